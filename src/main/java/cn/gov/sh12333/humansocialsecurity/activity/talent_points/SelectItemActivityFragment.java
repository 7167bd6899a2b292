/*
 * Shows a single-choice list whose items depend on the "title" extra of the hosting activity.
 * Options come either from fixed local arrays and string resources or from a code-map service,
 * parsed by Gson into SelectItemModel objects on a background thread. Tapping an item marks it,
 * hands the host a one-entry map of code to text through TransferData under "INTEGRAL", and then
 * triggers back navigation. The field newIndex is shared with the adapter to place the check mark.
 * The host must implement TransferData and be a BaseActivity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;
import cn.gov.sh12333.humansocialsecurity.activity.model.SelectItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectItemActivityFragment extends Fragment implements AdapterView.OnItemClickListener {

    private SelectAdapter adapter;
    private View rootView;
    private RelativeLayout topBarRelativeLayout;
    private TextView topBarTitleTextView;
    private ListView contentListView;
    private TransferData transferData;
    /**
     * -1 means no row is selected; the adapter compares each position against this value.
     */
    private int newIndex = -1;
    private Intent intent;
    /**
     * Filled synchronously by the local branches, or replaced from the background thread in
     * getData; onItemClick reads it by position.
     */
    private List<SelectItemModel> dataList;
    private String title;
    /**
     * Parallel resource arrays: honor[i] is the text for code honorCode[i].
     */
    private String[] honor, honorCode;
    //接口地址
    private final String hostUrl = "http://app.sample-bureau.example/jzzsbapp",
            /*教育背景*/
    educationUrl = hostUrl + "/getCodeMap?dh=xl",
            /*技术职称*/
    techniqueRangUrl = hostUrl + "/getCodeMap?dh=zc",
            /*一年内累计6个月缴纳社保基数*/
    kickOverUrl = hostUrl + "/getCodeMap?dh=sbjs",
            /*是/否 选项*/
            yesNoOptions[] = {"是", "否"}, yesNoCodes[] = {"1", "0"},
            /*缴纳社会保险费基数*/
    kickOverInsuranceUrl = hostUrl + "/getCodeMap?dh=sbbl",
            /*三年内虚假材料、行政拘留、刑事拘留 次数选项*/
            insuredTimesOptions[] = {"无", "一次", "二次"}, insuredTimesCodes[] = {"0", "1", "2"},
            /*技能名称*/
    skillTypeUrl = hostUrl + "/getCodeMap?dh=gz1",
            /*技能等级*/
    skillRangUrl = hostUrl + "/getCodeMap?dh=gz2",
            /*技术类资格类别*/
    nationalTechnicalTypeUrl = hostUrl + "/getCodeMap?dh=zyzg1",
            /*技术类资格名称*/
    nationalTechnicalNameUrl = hostUrl + "/getCodeMap?dh=zyzg2&parentid=",
            /*表彰奖励详情*/
    honorDetail1Url = hostUrl + "/getCodeMap?dh=biaozhang_zxx",
            honorDetail2Url = hostUrl + "/getCodeMap?dh=biaozhang_zhx",
            honorDetail3Url = hostUrl + "/getCodeMap?dh=biaozhang_sbj";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_select_item, container, false);

        // Read before setData, which uses honor for both the award-type list and the award-detail
        // branch.
        honor = getActivity().getResources().getStringArray(R.array.honor);//表彰奖励类别
        honorCode = getActivity().getResources().getStringArray(R.array.honor_code);//表彰奖励代码

        intent = getActivity().getIntent();
        // The title selects both the heading and the list to load; it must be non-null, since
        // every branch calls equals on it.
        title = intent.getStringExtra("title");

        // initView must come first, because setData attaches adapters to contentListView.
        initView();
        setData();

        return rootView;
    }

    /**
     * UI初始化
     */
    private void initView() {
        topBarRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) topBarRelativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText(title);
        contentListView = (ListView) rootView.findViewById(R.id.list);

        contentListView.setOnItemClickListener(this);
    }

    /**
     * 数据传递
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redraws only when the selection moves, so the check mark follows the tapped row.
        if (position != newIndex) {
            newIndex = position;
            adapter.notifyDataSetChanged();
        }

        newIndex = position;
        // A single entry mapping the item's code to its text.
        Map<String, Object> dataMap = new TreeMap<String, Object>();
        if (title.equals("缴纳职工社会保险费基数")) {
            // Here the text carries the letter prefix added in getData: "B、…" split on "、" gives
            // "B", so only the letter is sent.
            dataMap.put(dataList.get(position).getContentCode(), dataList.get(position).getContent().split("、")[0]);
        } else {
            dataMap.put(dataList.get(position).getContentCode(), dataList.get(position).getContent());
        }
        // After the host receives the map, the back button action closes this screen.
        transferData.setData("INTEGRAL", dataMap);
        ((BaseActivity) getActivity()).backButtonClick(null);

    }

    /**
     * 数据展示
     */
    private void setData() {
        // For a title that matches no branch, the list stays empty and no adapter is set.
        dataList = new ArrayList<SelectItemModel>();
        if (title.equals("教育背景")) {
            getData(educationUrl);
        } else if (title.equals("一年内累计6个月缴纳社保基数") || title.equals("一年内累计6个月缴纳社保基数") || title.equals("一年内累计6个月缴纳社保基数")) {
            getData(kickOverUrl);
        } else if (title.equals("紧缺急需专业") || title.equals("投资纳税或带动本地就业") ||
                title.equals("全日制应届高校大学毕业生") || title.equals("是否入住科技企业孵化器")
                || title.equals("配偶是否为本市户籍人员") || title.equals("特定的公共服务领域工作") || title.equals("远郊重点区域居住")
                || title.equals("是否获得过表彰奖励") || title.equals("企业是否为科技转移服务机构")) {
            // Options and codes are paired by index, for example "是" with "1".
            for (int i = 0; i < yesNoOptions.length; i++) {
                SelectItemModel contentModel = new SelectItemModel();
                contentModel.setContent(yesNoOptions[i]);//设置类别内容
                contentModel.setContentCode(yesNoCodes[i]);//设置类别代号
                dataList.add(contentModel);
            }
            adapter = new SelectAdapter(dataList);
            contentListView.setAdapter(adapter);
        } else if (title.equals("缴纳职工社会保险费基数")) {//社保基数
            getData(kickOverInsuranceUrl);
        } else if (title.equals("表彰奖励类型")) {
            for (int i = 0; i < honor.length; i++) {
                SelectItemModel contentModel = new SelectItemModel();
                contentModel.setContent(honor[i]);//设置类别内容
                contentModel.setContentCode(honorCode[i]);//设置类别代号
                dataList.add(contentModel);
            }
            adapter = new SelectAdapter(dataList);
            contentListView.setAdapter(adapter);
        } else if (title.equals("表彰奖励详情")) {
            // The "content" extra must be non-null and equal one of the first three honor entries;
            // if none matches, no request is made.
            if (intent.getStringExtra("content").equals(honor[0])) {
                getData(honorDetail1Url);
            } else if (intent.getStringExtra("content").equals(honor[1])) {
                getData(honorDetail2Url);
            } else if (intent.getStringExtra("content").equals(honor[2])) {
                getData(honorDetail3Url);
            }
        } else if (title.equals("三年内申请积分时提供虚假材料") || title.equals("三年内行政拘留记录") || title.equals("三年内刑事拘留记录")) {
            for (int i = 0; i < insuredTimesOptions.length; i++) {
                SelectItemModel contentModel = new SelectItemModel();
                contentModel.setContent(insuredTimesOptions[i]);//设置类别内容
                contentModel.setContentCode(insuredTimesCodes[i]);//设置类别代号
                dataList.add(contentModel);
            }
            adapter = new SelectAdapter(dataList);
            contentListView.setAdapter(adapter);
        } else if (title.equals("技能名称")) {
            getData(skillTypeUrl);
        } else if (title.equals("技能等级")) {
            getData(skillRangUrl);
        } else if (title.equals("技术职称等级")) {
            getData(techniqueRangUrl);
        } else if (title.equals("技术类资格类别")) {
            getData(nationalTechnicalTypeUrl);
        } else if (title.equals("技术类资格名称")) {
            // The chosen category code is appended as the parentid parameter value.
            getData(nationalTechnicalNameUrl + intent.getStringExtra("content"));
        }

    }

    /**
     * 获取服务器数据
     */
    private void getData(final String url) {
        // The indicator is stopped in the UI runnable below; if the activity is gone by then, the
        // return at 383 skips stopping it.
        CustomProgress.show(getActivity(), null);
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpGetService httpGetService = new HttpGetService();
                // The status string is kept so that the UI step can compare it with "success"; the
                // body is read from the stream as UTF-8.
                final String resultType = httpGetService.connectHttp(url);
                String data = HttpGetService.stream2string(httpGetService.getInput(), "UTF-8");
                Gson gson = new Gson();
                // Builds the ArrayList<SelectItemModel> type so that Gson creates model objects
                // rather than generic maps.
                Type listType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, SelectItemModel.class);
                try {
                    dataList = gson.fromJson(data, listType);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON leaves dataList null, which sends the UI step to the failure
                    // toast.
                    dataList = null;
                }
                final Activity activity = getActivity();
                // The fragment may have been detached while the request ran; in that case nothing
                // is updated.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        if (resultType.equals("success") && dataList != null) {
                            if (title.equals("缴纳职工社会保险费基数")) {
                                // Prefixes the letters A to E onto the first five items; the reply
                                // must hold at least five, or get throws.
                                dataList.get(0).setContent("A、" + dataList.get(0).getContent());
                                dataList.get(1).setContent("B、" + dataList.get(1).getContent());
                                dataList.get(2).setContent("C、" + dataList.get(2).getContent());
                                dataList.get(3).setContent("D、" + dataList.get(3).getContent());
                                dataList.get(4).setContent("E、" + dataList.get(4).getContent());
                            }
                            adapter = new SelectAdapter(dataList);
                            contentListView.setAdapter(adapter);
                        } else {
                            Toast.makeText(activity, "数据请求失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement TransferData fails here with a ClassCastException.
        transferData = (TransferData) activity;
    }

    /**
     * Renders from its own list reference and shows a check mark on the row at newIndex.
     */
    private class SelectAdapter extends ArrayAdapter {
        private List<SelectItemModel> arrayList;

        public SelectAdapter(List<SelectItemModel> arrayList) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so an empty adapter draws nothing.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so a new row is inflated only when no old view is offered.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_integral_select_list_item, null);
            }
            TextView titleTextView = (TextView) convertView.findViewById(R.id.type_text);
            ImageView selectImageView = (ImageView) convertView.findViewById(R.id.select);
            titleTextView.setText(arrayList.get(position).getContent());

            // Both branches are needed, because a recycled row may still show the mark from an
            // earlier position.
            if (newIndex == position) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
