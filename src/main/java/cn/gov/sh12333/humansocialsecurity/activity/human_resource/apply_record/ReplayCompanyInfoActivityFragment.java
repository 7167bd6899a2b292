/*
 * Lets the user type a reply and submit it to the job site's save action as a GBK-encoded query
 * parameter in a GET URL, then opens the notice list. onCreateView reads sj_id, ypb_id, zt and id
 * from the hosting activity's intent, and onClick checks the input and builds the URL from sj_id,
 * ypb_id and zt. replay sends the request on a background thread and returns to the UI thread to
 * stop the progress dialog. On success it shows linearLayout, and a second thread waits one second
 * before signalling the handler. The handler opens NoticeActivity with id and zt and finishes the
 * host activity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReplayCompanyInfoActivityFragment extends Fragment implements
        View.OnClickListener {

    // layout
    private View rootView;
    /**
     * Shown only after a successful send, and hidden again just before leaving for the notice
     * list.
     */
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private EditText replayContentEditText;
    private Button replayButton;

    // value
    private String sj_id, ypb_id, zt, id;
    /**
     * A new instance is created for each send, and it is assigned from the background thread.
     */
    private HttpGetService httpGetService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_replay_company_info,
                container, false);

        // 取出intent过来的值
        Intent intent = getActivity().getIntent();
        // The extras come from the host activity's intent, not from fragment arguments; a missing
        // extra is null and would be concatenated into the URL as the text "null".
        sj_id = intent.getStringExtra("sj_id");
        ypb_id = intent.getStringExtra("ypb_id");
        zt = intent.getStringExtra("zt");
        id = intent.getStringExtra("id");

        // Must run after inflation, because every view lookup goes through rootView.
        initView();

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout
                .findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("回复");
        replayContentEditText = (EditText) rootView
                .findViewById(R.id.replay_content);
        replayButton = (Button) rootView.findViewById(R.id.replay_button);
        replayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 拿到用户的输入
        String replayContent = replayContentEditText.getText().toString();

        // Only a completely empty string is rejected; input made only of spaces is still sent.
        if (replayContent.isEmpty()) {
            Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // 拼接参数
            try {
                // Each character becomes its GBK bytes, percent-escaped, and spaces become '+'. If
                // the charset were unsupported, the catch below only logs it and nothing is sent.
                replayContent = URLEncoder.encode(replayContent, "GBK");
                // 拼接URL
                String url = "http://www.12333sh.gov.cn/zp1/grdl/fkxxblistApp.jsp?content=" + replayContent
                        + "&action=save&by1=10&sj_id=" + sj_id + "&ypb_id="
                        + ypb_id + "&zt=" + zt;

                // 发送回复
                replay(url);

            } catch (UnsupportedEncodingException e) {
                // The user gets no message here, and no request is made.
                Log.e("message", e.getMessage());
            }
        }
    }

    /**
     * 发送请求回复
     * @param url 请求URL
     */
    private void replay(final String url) {
        // 开始加载
        CustomProgress.show(getActivity(), null);

        // The HTTP call runs off the main thread, where Android does not allow network access.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // 开始连接
                httpGetService = new HttpGetService();
                // Only the exact string "success" counts as a sent reply; any other value is
                // treated as not sent.
                final String type = httpGetService.connectHttp(url);

                // If the fragment was detached while the request ran, the result is dropped
                // without touching any views.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停止加载
                        CustomProgress.stop();

                        // Any result other than "success" only hides the layout, with no message
                        // to the user.
                        linearLayout.setVisibility(type.equals("success") ? View.VISIBLE : View.GONE);
                        // 发送成功
                        if (type.equals("success")) {
                            // The one-second pause runs on its own thread so the UI thread is not
                            // blocked. The handler then receives the message on the looper it was
                            // created on.
                            new Thread() {
                                public void run() {
                                    super.run();
                                    SystemClock.sleep(1000);
                                    handler.sendEmptyMessage(0);
                                };
                            }.start();
                        }
                    }
                });
            }
        }.start();

    }
    
    /**
     * handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment can be detached during the one-second delay, and then there is no
            // activity to start from or to finish.
            if (getActivity() == null) {
                return;
            }
            
            // 进入回复列表
            linearLayout.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), NoticeActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("zt", zt);
            // With CLEAR_TOP, if a NoticeActivity is already in the task, the activities above it
            // are closed instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing the host means Back does not return to the reply form after it was sent.
            getActivity().finish();
        }
    };
}
