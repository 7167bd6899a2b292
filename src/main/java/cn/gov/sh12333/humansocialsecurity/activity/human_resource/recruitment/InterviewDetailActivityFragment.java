/*
 * Shows the details of one interview event. code and interviewId from the host intent build the
 * page path, which is fetched, decoded as GBK and parsed into an InterviewDetailModel. initView
 * pairs seven titles with seven included row layouts. requestData fetches and parses on a
 * background thread, then on the UI thread either fills the rows or shows a failure toast. The
 * index order of titles, functionIDs and contentTextView must match the order of model getters
 * used in the success runnable.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.InterviewDetailModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.InterviewDetailPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

public class InterviewDetailActivityFragment extends Fragment {

    // layout
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    /**
     * Filled by initView; indices 0 to 6 line up with the model fields set after a successful
     * load.
     */
    private TextView[] contentTextView;
    private String[] titles;
    /**
     * Each id is an included row that holds its own R.id.title and R.id.content, so those child
     * ids repeat and must be looked up inside the row view.
     */
    private int[] functionIDs;

    // value
    private HttpGetService httpGetService;
    /**
     * Written by the background thread and read in the UI runnable. It stays null if parsing fails
     * on the first load.
     */
    private InterviewDetailModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interview_detial,
                container, false);

        // 取出intent过来的值
        Intent intent = getActivity().getIntent();
        String code = intent.getStringExtra("code");
        String interviewId = intent.getStringExtra("interviewId");
        // Concatenation prints "null" for a missing extra instead of failing.
        Log.e("code", code + interviewId);

        initView();

        // 拼接URL
        String url = "http://jobs.12333sh.gov.cn/mshsj/" + code + "/" + interviewId;
        // The request starts before the view is returned. This works because the rows were already
        // resolved by initView above.
        requestData(url);

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout
                .findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("面试会信息");
        titles = new String[] { "主题", "面试单位", "面试岗位", "面试时间", "面试地点", "附近交通",
                "其他补充" };
        functionIDs = new int[] { R.id.function_theme, R.id.function_interview_unit,
                R.id.function_interview_post, R.id.function_interview_time,
                R.id.function_interview_address, R.id.function_traffic,
                R.id.function_rest };
        // Sized from titles while the loop runs over functionIDs; both arrays must keep the same
        // length of seven.
        contentTextView = new TextView[titles.length];
        for (int index = 0; index < functionIDs.length; index++) {
            // Searching inside each row keeps the repeated title and content ids apart.
            View view = rootView.findViewById(functionIDs[index]);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            contentTextView[index] = (TextView) view.findViewById(R.id.content);
            titleTextView.setText(titles[index]);
        }
    }

    /**
     * 请求数据
     * @param url 请求URL
     */
    private void requestData(final String url) {
        Log.e("url", url);
        // 开始加载
        CustomProgress.show(getActivity(), null);

        new Thread() {
            @Override
            public void run() {
                super.run();

                // 开始连接
                httpGetService = new HttpGetService();
                // The body is read below whatever this result is, and success also needs a parsed
                // model.
                final String type = httpGetService.connectHttp(url);
                String interviewDetailInput = HttpGetService
                        .stream2string(httpGetService.getInput(), "GBK");

                // 开始解析
                try {
                    // If parsing throws, the exception is only logged and model keeps its earlier
                    // value.
                    model = InterviewDetailPullService
                            .getInterviewData(interviewDetailInput);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    Log.e("message", String.valueOf(e.getMessage()));
                }

                // After detachment the result is discarded and no UI runnable is posted.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // 如果成功并解析出数据
                if (type.equals("success") && model != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 停止加载
                            CustomProgress.stop();

                            // 显示
                            contentTextView[0].setText(model.getInterviewTitle());
                            // Each index is bound to one getter, so reordering titles or
                            // functionIDs would put values under the wrong labels.
                            contentTextView[1].setText(model.getInterviewCompany());
                            contentTextView[2].setText(model.getInterviewJob());
                            contentTextView[3].setText(model.getInterviewTime());
                            contentTextView[4].setText(model.getInterviewAddress());
                            contentTextView[5].setText(model.getInterviewTraffic());
                            contentTextView[6].setText(model.getOther());
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 停止加载
                            CustomProgress.stop();
                            Toast.makeText(activity, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}
