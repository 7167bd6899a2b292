/*
 * Shows a person's points-query result. The name and ID number come from the hosting activity's
 * intent and are posted to a query service while a progress indicator runs. When the reply's "msg"
 * is "ok", rows are filled for basic details and point dates, then an optional spouse section with
 * up to three child rows, and the hidden content view is revealed. initView must run before
 * getData, because the reply handler writes into the views that initView looks up.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HTTPUtil;

import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointQueryActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private AlertDialog dialog;
    private String name,identify;
    private View content_view;
    private LinearLayout basicLL, pointLL, sponceLL, childLL;
    private RelativeLayout relativeLayout2, relativeLayout3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_point_query, container, false);

        // The extras come from the host activity's intent, not from fragment arguments; they are
        // sent as-is and reused as the displayed basic details.
        name = getActivity().getIntent().getStringExtra("INTEGRAL_NAME");
        identify = getActivity().getIntent().getStringExtra("INTEGRAL_ID");

        // Order matters: setData, reached from the request callback, dereferences the layout
        // fields that initView assigns.
        initView();
        getData();

        return rootView;
    }

    private void initView() {
        content_view = rootView.findViewById(R.id.content_view);
        basicLL = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        pointLL = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
        sponceLL = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        childLL = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
        relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);
        TextView title = (TextView) rootView.findViewById(R.id.top_bar_title);
        title.setText("积分查询结果");
    }

    private void getData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("PersonName", name);
        paramMap.put("Pid", identify);
        // The indicator is stopped only inside the UI-thread runnable of the response callback.
        CustomProgress.show(getActivity(), null);
        HTTPUtil.post("http://app.sample-bureau.example/jzzsbapp/query", paramMap, new HTTPUtil.MapCallback(getActivity()) {

            @Override
            public void onFilteredResponse(Response response, final Map<String, Object> responseData) {
                // View updates and the toast are posted to the UI thread, as Android requires for
                // touching views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        String msg = (String) responseData.get("msg");
                        // The reply must contain "msg", since it is compared with equals; any
                        // value other than "ok" is shown as a toast and the content view stays
                        // hidden.
                        if (!msg.equals("ok")) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            setData(responseData);
                        }
                    }
                });
            }
        });
    }

    /**
     * 数据展示
     */
    public void setData(Map data) {

        // Each row under basicLL holds a title and a content TextView; the three arrays are paired
        // by index.
        int[] functionIds = {R.id.basic_1,R.id.basic_2};
        String[] titles = {"姓名", "身份证号"};
        String[] contents = {name,identify};
        View view;
        for (int i = 0; i < functionIds.length; i++) {
            view = basicLL.findViewById(functionIds[i]);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titles[i]);

            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(contents[i]);
        }

        int[] functionIds1 = {R.id.point_1, R.id.point_2, R.id.point_3};
        String[] titles1 = {"积分达到标准值","积分有效期至","居住证有效期至"};
        // The first point row always gets empty content; the two dates come from the reply keys.
        String[] contents1 = {"", (String) data.get("validitydayJf"), (String) data.get("validitydayJzz")};
        for (int i = 0; i < functionIds1.length; i++) {
            view = pointLL.findViewById(functionIds1[i]);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titles1[i]);

            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(contents1[i]);
        }

        // The spouse section depends only on "sponcePid" being non-null, and the children block is
        // nested inside it, so children are never shown without a spouse ID.
        if (data.get("sponcePid") != null) {
            relativeLayout2.setVisibility(View.VISIBLE);
            sponceLL.setVisibility(View.VISIBLE);

            int[] functionIds2 = {R.id.sponce_1, R.id.sponce_2, R.id.sponce_3};
            String[] titles2 = {"姓名", "身份证号", "是否享受积分相关待遇"};
            // The third row reads "是" only when "baseScore" equals "ok", otherwise "否";
            // "baseScore" must be present here.
            String[] contents2 = {(String) data.get("sponceName"), (String) data.get("sponcePid"), (data.get("baseScore").equals("ok") ? "是" : "否")};
            for (int i = 0; i < functionIds2.length; i++) {
                view = sponceLL.findViewById(functionIds2[i]);

                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(titles2[i]);

                TextView content = (TextView) view.findViewById(R.id.content);
                content.setText(contents2[i]);
            }

            if (data.get("childrenList") != null) {
                relativeLayout3.setVisibility(View.VISIBLE);
                childLL.setVisibility(View.VISIBLE);

                int[] functionIds3 = {R.id.child_1, R.id.child_2, R.id.child_3};
                List childList = (List) data.get("childrenList");
                // Capped at three because there are only three child row ids: five children give
                // count 3, two give count 2 and the third row is left untouched.
                int count = childList.size() > 3 ? 3 : childList.size();
                for (int i = 0; i < count; i++) {
                    view = childLL.findViewById(functionIds3[i]);
                    view.setVisibility(View.VISIBLE);
                    // Each child row nests a "name" and an "identify" sub-row, each with its own
                    // title and content views.
                    TextView title = (TextView) view.findViewById(R.id.name).findViewById(R.id.title);
                    title.setText("姓名");

                    TextView content = (TextView) view.findViewById(R.id.name).findViewById(R.id.content);
                    content.setText((String) ((Map) childList.get(i)).get("childname"));

                    title = (TextView) view.findViewById(R.id.identify).findViewById(R.id.title);
                    title.setText("身份证号");

                    content = (TextView) view.findViewById(R.id.identify).findViewById(R.id.content);
                    content.setText((String) ((Map) childList.get(i)).get("childpid"));
                }
            }
        }

        // Reached only on the "ok" path, after every section has been filled.
        content_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure: {
                dialog.dismiss();
                break;
            }
        }
    }

}
