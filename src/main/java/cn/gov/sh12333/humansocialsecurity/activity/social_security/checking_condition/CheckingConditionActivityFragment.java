/*
 * Shows one person's town-insurance account check results. onCreateView inflates the layout,
 * initView wires nine labelled rows, and requestData fetches the record on a worker thread. The
 * worker decodes the reply as GB18030 text and hands it to the UI thread. There
 * CommonPullService.getData turns it into models, and setData fills the rows from the first model
 * only. The contents array built in initView is the state setData writes into, so initView must
 * run before any reply is handled, and the ninth row is the only click target.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.checking_condition;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CommonPullService;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.FormExplainActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 镇保对账情况
 */
public class CheckingConditionActivityFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    /**
     * Value views of the nine rows, in the same order as titles and functionIds; setData writes to
     * them by index.
     */
    private TextView[] contents;

    private HttpGetService httpGetService;
    /**
     * Replaced on each request by the parsed reply; setData reads only element 0.
     */
    private ArrayList<PersonalBaseInfoModel> contentList;
    private ListView listView;

    private TextView titleContent;
    private TextView timeTextView;

    /**
     * Row layout ids kept parallel to titles; the initView loop indexes both with the same i, so
     * they must keep the same length and order.
     */
    private int[] functionIds;
    private String[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checking_condition, container, false);
        // initView runs before the request so that the contents array and the list view exist when
        // the reply is posted back.
        initView();
        String url = "https://www.12333sh.gov.cn/sbsjb/sjb/zbdzd.jsp?userid=USER_ID&userpw=USER_PASSWORD";
        requestData(url);
        return rootView;
    }

    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("镇保对账情况");

        listView = (ListView) rootView.findViewById(R.id.list_item);
        titleContent = (TextView) rootView.findViewById(R.id.title_content);
        timeTextView = (TextView) rootView.findViewById(R.id.time);

        functionIds = new int[]{R.id.function_user_name, R.id.function_id_card, R.id.function_company_name, R.id.function_service_years,
                R.id.function_one_time_payment_months, R.id.function_supply_amount, R.id.function_land_expropriation_amount,
                R.id.function_total,R.id.function_check_form};
        titles = new String[]{
                "参保人姓名", "个人账号（身份证号）", "参保单位名称", "连续工龄（92年年底前）", "一次性缴费月数",
                "补充养老保险账户金额及其利息", "征地人员生活补贴账户金额及其利息", "合计",
                 "点击查看表式相关说明"};

        // Sized from titles, so a title added without a matching id in functionIds would make the
        // loop below read past the end of functionIds.
        contents = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            View view = rootView.findViewById(functionIds[i]);
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            titleTextView.setText(titles[i]);
            contents[i] = (TextView) view.findViewById(R.id.content);

            // the last entry opens the form explanation page
            if (i==8){
                view.setClickable(true);
                view.setOnClickListener(this);
                ImageView icon =(ImageView) view.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the ninth row has this fragment as its listener, so every click handled here comes
        // from that row.
        Intent intent = new Intent(getActivity(), FormExplainActivity.class);
        intent.putExtra("FORM_EXPLAIN", "CHECKING_CONDITION");
        startActivity(intent);
    }


    private void requestData(final String url) {
        // The progress dialog stays up until the runnable posted back to the UI thread stops it.
        CustomProgress.show(getActivity(), null);
        new Thread() {
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // connectHttp1 returns a status string, compared below against success, failed and
                // error; the body itself is read separately through getInput.
                final String type = httpGetService.connectHttp1(url);
                contentList = new ArrayList<>();
                final String checkingConditionInput = HttpGetService.stream2string(httpGetService.getInput(),
                        "gb18030");

                // getActivity returns null once the fragment is detached, and in that case the
                // result is dropped instead of being posted.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Views may only be touched on the main thread, so parsing the reply and updating
                // widgets both happen inside this runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CustomProgress.stop();
                            if (type.equals("success")) {
                                contentList = CommonPullService.getData(checkingConditionInput);
                                // An empty parse result shows a short "no data" toast and leaves
                                // the rows untouched.
                                if (contentList.size() == 0) {
                                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    setData();
                                }
                            } else if (type.equals("failed") || type.equals("error")) {
                                Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("message", e.getMessage());
                        }
                    }
                });
            }
        }.start();
    }

    private void setData() {
        // Only the first parsed record is displayed; any later elements are ignored.
        PersonalBaseInfoModel infoModel = contentList.get(0);
        contents[0].setText(infoModel.getJsjs5());
        contents[1].setText(infoModel.getJsjs2());
        contents[2].setText(infoModel.getJsjs1());
        contents[3].setText(infoModel.getJsjs7());
        contents[4].setText(infoModel.getJsjs6());

        // The first four characters of getJsjs22 become the year label, e.g. a value "abcd-01"
        // gives "abcd年度"; a value shorter than four characters makes substring throw, which the
        // catch in requestData logs because setData runs inside that try.
        timeTextView.setText(infoModel.getJsjs22().substring(0, 4) + "年度");
        titleContent.setText("小城镇补充社会保险个人账户情况（不含补充医疗保险账户）" +
                "截至" + infoModel.getJsjs22().substring(0, 4) + "年");
        contents[5].setText(infoModel.getJsjs12());
        contents[6].setText(infoModel.getJsjs13());
        contents[7].setText(infoModel.getJsjs15());

        List<String> titleList = new ArrayList<>();
        // This local list shadows the field of the same name and only holds the three content
        // strings for the adapter.
        List<String> contentList = new ArrayList<>();
        List<Map<String, Object>> timeList = new ArrayList<>();

        titleList.add(infoModel.getJsjs21());
        contentList.add(infoModel.getJsjs8());

        titleList.add(infoModel.getJsjs22());
        contentList.add(infoModel.getJsjs9());

        titleList.add(infoModel.getJsjs23());
        contentList.add(infoModel.getJsjs10());

        // One map per title/content pair; the keys "title" and "content" must match the from-array
        // given to SimpleAdapter below, which binds them to R.id.title and R.id.content.
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> map = new TreeMap<>();
            map.put("title", titleList.get(i));
            map.put("content", contentList.get(i));
            timeList.add(map);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), timeList, R.layout.fragment_add_info_list_item,
                new String[]{"title", "content"}, new int[]{R.id.title, R.id.content});
        listView.setAdapter(simpleAdapter);
        // Called after setAdapter because it measures the rows the adapter produces.
        setListViewHeight(listView);
    }

    /**
     * Gives the list a fixed height equal to all its rows plus dividers, so it shows every row at
     * once instead of scrolling on its own; e.g. three rows of 60 px with a 2 px divider give 3*60
     * + 2*2 = 184 px.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows, hence count minus one.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }
}
