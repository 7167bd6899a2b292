/*
 * Shows the details of one recruitment fair. It reads the fair id from the hosting activity's
 * intent, fetches the detail page on a worker thread, and fills ten labelled rows on the UI
 * thread. initView must run before requestData because the UI callback writes into
 * contentTextView, and only initView fills that array. The parsed result is kept in dataMap, which
 * the worker thread resets and the UI callback then overwrites.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.RecruitmentFairDetailPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.Map;
import java.util.TreeMap;

public class RecruitmentFairDetailActivityFragment extends Fragment {

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 标题栏相关
     */
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;

    /**
     * 显示功能
     */
    private TextView[] contentTextView;
    /**
     * titles and functionIDs are parallel arrays: index i gives the label and the layout id of row
     * i, and contentTextView[i] holds that row's value view.
     */
    private String[] titles;
    private int[] functionIDs;

    /**
     * httpclient请求数据
     */
    private HttpGetService httpGetService;

    /**
     * 解析完成后数据
     */
    private Map<String, Object> dataMap;

    public RecruitmentFairDetailActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recruitment_fair_detail, container, false);
        initView();
        // The id is the "id" extra that the list fragment's item click puts into the intent; it is
        // appended unchanged to the fixed detail path.
        String recruitmentId = getActivity().getIntent().getStringExtra("id");
        Log.e("id",recruitmentId);
        requestData("http://jobs.12333sh.gov.cn/zphsj/" + recruitmentId);
        return rootView;
    }

    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("招聘会信息");
        titles = new String[]{"主题", "时间", "地点", "交通","主办单位", "承办单位", "招聘单位", "招聘岗位", "其他补充","咨询电话"};
        functionIDs = new int[]{R.id.function_theme, R.id.function_time, R.id.function_address, R.id.function_traffic,R.id.function_host_unit,R.id.function_undertake_unit,R.id.function_recruitment_unit,R.id.function_job_title,R.id.function_rest,R.id.function_telephone};
        // The array is sized from titles but the loop is bounded by functionIDs; both have ten
        // entries, so a row added to one array must be added to the other as well.
        contentTextView = new TextView[titles.length];

        for (int i = 0; i < functionIDs.length; i++) {
            View view = rootView.findViewById(functionIDs[i]);
            // Every row layout uses the same inner ids, title and content, so each lookup is
            // scoped to its row view rather than to rootView.
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            titleTextView.setText(titles[i]);
            contentTextView[i] = (TextView) view.findViewById(R.id.content);
        }
    }

    private void requestData(final String url) {
        CustomProgress.show(getActivity(), null);
        new Thread() {
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                final String type = httpGetService.connectHttp(url);
                Log.e("type",type);
                // The body is decoded as GBK whatever connectHttp reported, but it is only parsed
                // later when type is "success".
                final String recruitmentFairDetailInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                // Reset to an empty map so that if parsing fails, every lookup below returns null
                // instead of reusing a result from an earlier request.
                dataMap = new TreeMap<>();
                final Activity activity = getActivity();
                // If the fragment was detached while the request ran, there is no activity to post
                // to, so the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress indicator is stopped before the type check, so it closes
                        // for every outcome.
                        CustomProgress.stop();
                        if (type.equals("success")) {
                            try {
                                dataMap = RecruitmentFairDetailPullService.getData(recruitmentFairDetailInput);
                            } catch (Exception e) {
                                Log.e("message",String.valueOf(e.getMessage()));
                            }
                            // The key order must follow the titles array, from index 0 for the
                            // theme to index 9 for the telephone; reordering either side puts
                            // values under the wrong labels.
                            contentTextView[0].setText((String) dataMap.get("title"));
                            contentTextView[1].setText((String) dataMap.get("time"));
                            contentTextView[2].setText((String) dataMap.get("address"));
                            contentTextView[3].setText((String) dataMap.get("traffic"));
                            contentTextView[4].setText((String) dataMap.get("hostUnit"));
                            contentTextView[5].setText((String) dataMap.get("undertakeUnit"));
                            contentTextView[6].setText((String) dataMap.get("recruitmentUnit"));
                            contentTextView[7].setText((String) dataMap.get("jobTitle"));
                            contentTextView[8].setText((String) dataMap.get("other"));
                            contentTextView[9].setText((String) dataMap.get("telephone"));
                        } else if (type.equals("failed")) {
                        } else if (type.equals("error")) {
                        }
                    }
                });
            }
        }.start();
    }
}
