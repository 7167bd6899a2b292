/*
 * Fragment screen that collects a start year-month, an end year-month and a payment type through
 * bottom picker popups, checks them, and fetches a result from the server. A click on any of the
 * three rows rebuilds the shared option1Item/option2Item lists through getData before the picker
 * shows them, and that row's listener writes the chosen value into the matching slot of contents.
 * The confirm button reads contents back in setParam, which maps the type label to a code and
 * calls requestData. requestData runs the HTTP request on a worker thread, parses one section of
 * the reply and starts one of two result activities with the parsed list.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.SupplementaryPaymentModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.SupplementaryPaymentPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.pickerview.OptionsPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 补缴计算Fragment
 */
public class SupplementaryPaymentCountActivityFragment extends Fragment implements View.OnClickListener{

    private TextView topBarTitleTextView;
    private RelativeLayout relativeLayout;
    private Button sureButton;
    private View rootView;
    /**
     * titles, functionIds and contents are parallel arrays indexed 0 for start, 1 for end and 2
     * for type; setParam and the picker listeners rely on this order.
     */
    private String[] titles;
    private int[] functionIds;
    private HttpGetService httpGetService;
    private TextView[] contents;
    /**
     * Year labels for the date picker, or the type labels for the type picker; replaced by getData
     * on every row click.
     */
    private ArrayList<String> option1Item;
    /**
     * Entry i holds the months offered for the year at option1Item index i, so both lists must be
     * built together.
     */
    private ArrayList<ArrayList<String>> option2Item;
    /**
     * A new instance is created on every click, including clicks on the confirm button.
     */
    private OptionsPopupWindow dateOptionsPopupWindow;
    private String startDate;
    private String endDate;
    private ArrayList<SupplementaryPaymentModel> toEntryList;
    private ArrayList<SupplementaryPaymentModel> noToEntryList;
    /**
     * Code sent as the sj_cx2 parameter; if no label matches in setParam it keeps its value from
     * the previous press.
     */
    private String typeNumber = "";
    /**
     * The picker lists these labels in this order, and setParam compares against the same strings
     * to choose a code.
     */
    private String[] typeStr = {"封顶","社平","保底","自行录入"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_supplementary_payment_count, container, false);
        // initView looks up every view through rootView, so the inflate must come first.
        initView();
        return rootView;
    }

    private void initView(){
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("城保补缴计算");
        sureButton = (Button) rootView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);

        titles = new String[]{"补缴起始年月","补缴截止年月","当前补缴类型"};
        functionIds = new int[]{R.id.function_start_supplementary_payment_time,
                R.id.function_end_supplementary_payment_time,R.id.function_supplementary_payment_type};
        contents = new TextView[titles.length];

        // Each included row has its own title, content and icon views, so the shared ids resolve
        // within that row only.
        for (int index = 0; index < titles.length; index ++){
            View view = rootView.findViewById(functionIds[index]);
            view.setOnClickListener(this);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titles[index]);
            contents[index] = (TextView) view.findViewById(R.id.content);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        dateOptionsPopupWindow = new OptionsPopupWindow(getActivity());
        switch (v.getId()) {
            case R.id.sure:
                setParam();
                break;
            case R.id.function_start_supplementary_payment_time:
                Log.e("type","补缴起始日期");
                dateOptionsPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                // getData must run before setPicker because it replaces the lists that both the
                // picker and the listener read.
                getData(ButtonType.START_AND_END);
                dateOptionsPopupWindow.setPicker(option1Item, option2Item, null, true);
                dateOptionsPopupWindow.setSelectOptions(0, 0,0);
                dateOptionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The text is the year followed by the two-digit month, so indices 0 and 0
                        // give "199301", the form setParam parses as a number.
                        contents[0].setText(option1Item.get(options1) + option2Item.get(options1).get(option2));
                    }
                });
                break;
            case R.id.function_end_supplementary_payment_time:
                dateOptionsPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                getData(ButtonType.START_AND_END);
                dateOptionsPopupWindow.setPicker(option1Item, option2Item, null, true);
                dateOptionsPopupWindow.setSelectOptions(0, 0,0);
                dateOptionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                            contents[1].setText(option1Item.get(options1) + option2Item.get(options1).get(option2));
                    }
                });
                break;
            case R.id.function_supplementary_payment_type:
                dateOptionsPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                getData(ButtonType.TYPE);
                // Only the first column is used here; getData leaves option2Item empty for the
                // type list.
                dateOptionsPopupWindow.setPicker(option1Item, null, null, false);
                dateOptionsPopupWindow.setSelectOptions(0, 0,0);
                dateOptionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        contents[2].setText(option1Item.get(options1));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置参数，向网络请求数据
     */
    private void setParam(){
        // The row texts are read fresh on each press, so a new selection replaces the earlier one.
        startDate = contents[0].getText().toString();
        endDate = contents[1].getText().toString();


        // 验证信息是否填写完整
        if ("".equals(contents[2].getText().toString()) || startDate.isEmpty() ||
                endDate.isEmpty()) {
            Toast.makeText(getActivity(), "请将信息填写完整", Toast.LENGTH_SHORT).show();
        } else {
            //验证开始时间不能大于截止时间
            if (Integer.parseInt(startDate) > Integer.parseInt(endDate)){
                Toast.makeText(getActivity(), "起始日期不能大于截止日期", Toast.LENGTH_SHORT).show();
            }else {
                // Maps the four labels to the codes 10, 20, 30 and 40 in typeStr order.
                if (contents[2].getText().equals("封顶")) {
                    typeNumber = "10";
                } else if (contents[2].getText().equals("社平")) {
                    typeNumber = "20";
                } else if (contents[2].getText().equals("保底")) {
                    typeNumber = "30";
                } else if (contents[2].getText().equals("自行录入")) {
                    typeNumber = "40";
                }

                // Code 40 goes to a different endpoint, and the tag passed along decides which
                // reply section is parsed and which activity opens.
                if (typeNumber.equals("40")){
                    Log.e("++","======");
                    requestData("http://www.12333sh.gov.cn/sbsjb/sjb/sbbj1.jsp?action=save&sj_cx0="+startDate+"&sj_cx1="+ endDate+"&sj_cx2="+ typeNumber,"自行录入");
                    }else{
                    Log.e("__","+++++++");
                    requestData("http://www.12333sh.gov.cn/sbsjb/sjb/sbbj.jsp?action=save&sj_cx0="+startDate+"&sj_cx1="+ endDate+"&sj_cx2="+ typeNumber,"非自行录入");
                        }
                }
            }
    }

    /**
     * 根据set参数请求网络数据
     */
    private void requestData(final String url, final String supplementaryPaymentType){
        // Stopped inside the UI-thread runnable once the reply has been read.
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // The returned string is only logged; the body is then read from getInput, so
                // connectHttp has to run first.
                final String type = httpGetService.connectHttp(url);
                Log.e("type",type);
                // The reply body is decoded as GB18030.
                final String supplementaryPaymentInput = HttpGetService.stream2string(httpGetService.getInput(),"gb18030");
                final Activity activity = getActivity();
                // The worker can finish after the fragment is detached; in that case the result is
                // dropped.
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停止加载菊花转
                        CustomProgress.stop();
                        // The reply is split on each closing xml tag; the two request kinds read
                        // different sections.
                        String[] dataArr = supplementaryPaymentInput.split("</xml>");

                        try {
                            Intent intent = new Intent();
                            if (supplementaryPaymentType.equals("自行录入")){
                                intent.setClass(activity,CommonSupplementaryPaymentActivity.class);
                                toEntryList = new ArrayList<SupplementaryPaymentModel>();
                                // Self-entry uses the first section, and the parsed list travels
                                // with both dates inside one bundle extra.
                                toEntryList = SupplementaryPaymentPullService.getData(dataArr[0]);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list",toEntryList);
                                bundle.putString("startDate",startDate);
                                bundle.putString("endDate",endDate);
                                intent.putExtra("COMMON_SUPPLEMENTARY_PAYMENT",bundle);
                            }else if (supplementaryPaymentType.equals("非自行录入")){
                                intent.setClass(activity,SupplementaryPaymentCalculateActivity.class);
                                noToEntryList = new ArrayList<SupplementaryPaymentModel>();
                                // Other types use the third section; a reply with fewer than three
                                // sections throws here, the catch below logs it and no activity
                                // starts.
                                noToEntryList = SupplementaryPaymentPullService.getData(dataArr[2]);
                                intent.putParcelableArrayListExtra("SUPPLEMENTARY_PAYMENT_CALCULATE",noToEntryList);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            // String.valueOf turns a null message into the text "null" before it
                            // is logged.
                            Log.e("message",String.valueOf(e.getMessage()));
                        }

                        }

                });
            }
        }.start();
    }

    /**
     * 获取日期信息
     */
    private void getData(ButtonType type){
        // Both lists are recreated, so a picker opened earlier keeps its own lists while the
        // fields move on to the new ones.
        option1Item = new ArrayList<String>();
        option2Item = new ArrayList<ArrayList<String>>();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // The year and month come from the current date formatted as yyyy-MM-dd, split on the
        // dashes.
        int currentYear = Integer.parseInt(currentTime.split("-")[0]);
        int currentMonth = Integer.parseInt(currentTime.split("-")[1]);

        if (type == ButtonType.START_AND_END){

            // Years run from 1993 through the current year, and each year appends one month list
            // so the indices stay aligned.
            for (int index = 1993; index <= currentYear; index ++){
                option1Item.add(String.valueOf(index));
                ArrayList<String> month = new ArrayList<String>();
                // The current year only offers months up to the current month; with a current
                // month of 3, it gets 01, 02 and 03.
                if (index == currentYear){
                    for (int n = 1; n <= currentMonth; n ++){
                        // Single-digit months get a leading zero so every label is two characters
                        // long.
                        if (n < 10){
                            month.add("0"+n);
                        }else {
                            month.add(String.valueOf(n));
                        }
                    }

                }else {
                    for (int n = 1; n <= 12; n ++){
                        if (n < 10){
                            month.add("0"+n);
                        }else {
                            month.add(String.valueOf(n));
                        }
                    }

                }
                option2Item.add(month);
            }

        }else if (type == ButtonType.TYPE){
            // For the type picker only the first column is filled, copied from typeStr in order.
            for (int index = 0; index < typeStr.length; index++) {
                option1Item.add(typeStr[index]);
            }

        }

    }

    /**
     * 开始时间、截止时间、补缴类型
     */
    enum ButtonType{
        /**
         * START_AND_END builds the year and month lists for both date rows; TYPE builds the
         * single-column type list.
         */
        START_AND_END,TYPE
    }
}
