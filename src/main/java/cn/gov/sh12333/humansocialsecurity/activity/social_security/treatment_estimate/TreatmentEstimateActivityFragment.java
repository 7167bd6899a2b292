/*
 * Collects the first step of a pension estimate: two year-month values picked from a popup and
 * three typed numbers. It checks them and sends them as query parameters of an HTTP GET request.
 * Both date rows share one popup picker, and each click rebuilds the shared year and month lists
 * through getDate before handing them to the picker. The network read runs on a background thread.
 * The reply, decoded as GB18030, is parsed on the UI thread by TreatmentEstimatePullService into a
 * map whose string values are passed as extras to TreatmentEstimateSecondStepActivity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.TreatmentEstimatePullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.pickerview.OptionsPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class TreatmentEstimateActivityFragment extends Fragment implements View.OnClickListener {
    private Button nextStepButton;
    private TextView topBarTitleTextView;
    private RelativeLayout relativeLayout;
    /**
     * Both arrays are indexed by row position. Only slots 2 to 4 of the edit texts and slots 0 and
     * 1 of the text views are filled; the other slots stay null.
     */
    private EditText[] contentEditTexts;
    private TextView[] contentTextViews;
    private String[] titles;
    private int[] functionIds;
    private View rootView;
    private OptionsPopupWindow dateOptionsPopupWindow;
    //日期
    private ArrayList<String> option1Item;
    private ArrayList<ArrayList<String>> option2Item;
    //网络请求
    private HttpGetService httpGetService;
    //按钮类型
    enum ButtonType {
        BIRTHDAY, RETIRE_DATE
    }

    public TreatmentEstimateActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_treatment_estimate, container, false);
        //初始化
        dateOptionsPopupWindow = new OptionsPopupWindow(getActivity());
        initView();
        return rootView;
    }
    //初始化视图
    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("养老待遇估算");
        nextStepButton = (Button) rootView.findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);
        //标题数组
        titles = new String[] {"出生年月", "办理退休年月", "92年底前工龄", "93年底前工龄", "个人账户累计存储本息额"};
        //ID
        functionIds = new int[] {R.id.function_birthday, R.id.function_retire_date, R.id.function_length_service_92,
        R.id.function_length_service_93, R.id.function_personal_account};
        contentTextViews = new TextView[titles.length];
        contentEditTexts = new EditText[titles.length];
        for (int i = 0; i < titles.length; i ++) {
            View view = rootView.findViewById(functionIds[i]);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(titles[i]);
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            // Rows 0 and 1 are date rows that open the picker when the whole row is clicked, so
            // they show text instead of taking typed input.
            if (i == 0 || i == 1) {
                view.setClickable(true);
                view.setOnClickListener(this);
                contentTextViews[i] = (TextView) view.findViewById(R.id.content);
            } else if (i == 2 || i == 3) {
                contentEditTexts[i] = (EditText) view.findViewById(R.id.content);
                contentEditTexts[i].setHint("请输入月数");
            } else if (i == 4) {
                contentEditTexts[i] = (EditText) view.findViewById(R.id.content);
                contentEditTexts[i].setHint("请输入本息额(元)");
            }
        }
        // Defaults in yyyyMM form, so the birthday-before-retirement check in onClick has
        // six-digit values even if the picker is never opened.
        contentTextViews[0].setText("196001");
        contentTextViews[1].setText("200502");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                String birthday = contentTextViews[0].getText().toString();
                String retireDate = contentTextViews[1].getText().toString();
                String service92 = contentEditTexts[2].getText().toString();
                String service93 = contentEditTexts[3].getText().toString();
                String personalAmount = contentEditTexts[4].getText().toString();
                // These texts are set only by the defaults and the picker, both six-digit yyyyMM,
                // so comparing the integers compares the dates: 196001 < 200502 passes.
                int birthdayInt = Integer.parseInt(birthday);
                int retireDateInt = Integer.parseInt(retireDate);
                if (birthdayInt > retireDateInt) {
                    Toast.makeText(getActivity(), "出生年月不能大于办理退休年月", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The personal amount is only checked for being non-empty and is sent as typed;
                // only the two month counts are parsed.
                if (service92.isEmpty() || service93.isEmpty() || personalAmount.isEmpty()) {
                    Toast.makeText(getActivity(), "请将信息填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    int service92Int, service93Int;
                    try {
                        service92Int = Integer.parseInt(service92);
                        service93Int = Integer.parseInt(service93);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "数据无法匹配，无法估算！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The two month counts must total at least 180 months (15 years): 100 + 79 =
                    // 179 is rejected, while 100 + 80 passes.
                    if (service92Int + service93Int < 180) {
                        Toast.makeText(getActivity(), "92年底前工龄加上93年后缴费月数不能小于15年！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dates go as yyyyMM and the other three values as typed, under the
                    // parameter names of the first step of the estimate.
                    String url = "http://www.12333sh.gov.cn/sbsjb/sjb/yljjsq1.jsp?action=step1&csny3=" + birthday +
                            "&txny3=" + retireDate + "&jrgl3=" + service92 + "&jsjfys3=" + service93 + "&ljbxcce3=" + personalAmount;
                    requestData(url);
                }
                break;
            case R.id.function_birthday:
                // The popup is shown, then filled with birthday years. The listener is replaced on
                // every click so that a selection writes into row 0, and setSelectOptions(0, 0, 0)
                // starts on the earliest year and January.
                dateOptionsPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
                getDate(ButtonType.BIRTHDAY);
                dateOptionsPopupWindow.setPicker(option1Item, option2Item, null, true);
                dateOptionsPopupWindow.setSelectOptions(0, 0, 0);
                dateOptionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        // Joins year and two-digit month into yyyyMM, for example "1975" + "03"
                        // gives "197503".
                        contentTextViews[0].setText(option1Item.get(options1)+option2Item.get(options1).get(options2));
                    }
                });
                break;
            // Same as the birthday row, but with the retirement year range, and the selection goes
            // into row 1.
            case R.id.function_retire_date:
                dateOptionsPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
                getDate(ButtonType.RETIRE_DATE);
                dateOptionsPopupWindow.setPicker(option1Item, option2Item, null, true);
                dateOptionsPopupWindow.setSelectOptions(0, 0, 0);
                dateOptionsPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        contentTextViews[1].setText(option1Item.get(options1)+option2Item.get(options1).get(options2));
                    }
                });
                break;
            default:
                break;
        }
    }

    //获取日期信息
    private void getDate(ButtonType type) {
        // Rebuilds both lists from today's year and month. Birthday covers now-80 to now-20, which
        // is 61 years, each with all 12 months. Retirement covers now-20 to now, which is 21
        // years, and the current year stops at the current month: in April the last year lists 01
        // to 04.
        option1Item = new ArrayList<String>();
        option2Item = new ArrayList<ArrayList<String>>();
        // Formats today's date and splits it on "-" to read the year and month as integers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String[] nowDate = format.format(date).split("-");
        int yearNow = Integer.parseInt(nowDate[0]);
        int monthNow = Integer.parseInt(nowDate[1]);
        if (type == ButtonType.BIRTHDAY) {
            //循环获取年
            for (int i = yearNow - 80; i <= yearNow - 20; i ++) {
                option1Item.add(String.valueOf(i));
                ArrayList<String> month_item = new ArrayList<String>();
                //循环获取月
                for (int j = 1; j <= 12; j ++) {
                    // Zero-pads months to two digits so the joined value stays six digits and
                    // compares correctly as a number.
                    if (j < 10) {
                        month_item.add("0" + j);
                    } else {
                        month_item.add(String.valueOf(j));
                    }
                }
                option2Item.add(month_item);
            }
        } else if (type == ButtonType.RETIRE_DATE) {
            //循环获取年
            for (int i = yearNow - 20; i <= yearNow; i ++) {
                option1Item.add(String.valueOf(i));
                ArrayList<String> month_item = new ArrayList<String>();
                //当年为当下的年，则获取当前的月份作为终结点
                if (i == yearNow) {
                    for (int j = 1; j <= monthNow; j ++) {
                        if (j < 10) {
                            month_item.add("0" + j);
                        } else {
                            month_item.add(String.valueOf(j));
                        }
                    }
                } else {
                    //循环获取月
                    for (int j = 1; j <= 12; j ++) {
                        if (j < 10) {
                            month_item.add("0" + j);
                        } else {
                            month_item.add(String.valueOf(j));
                        }
                    }
                }
                option2Item.add(month_item);
            }
        }
    }

    //请求数据
    private void requestData(final String url) {
        // The progress indicator is shown on the calling UI thread. The blocking connect and read
        // run on a new thread, and CustomProgress.stop and all view work are posted back to the UI
        // thread.
        CustomProgress.show(getActivity(), null);
        new Thread(){
            public void run(){
                super.run();
                httpGetService = new HttpGetService();
                httpGetService.connectHttp(url);
                final String treatmentEstimateInput = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                // If the fragment was detached while the request ran, getActivity returns null and
                // the reply is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        // An empty reply means the server returned nothing usable for these
                        // inputs.
                        if (treatmentEstimateInput.isEmpty() || treatmentEstimateInput.equals("")) {
                            Toast.makeText(activity, "数据无法匹配，无法估算！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> map = new TreeMap<String, Object>();
                        // Any exception from parsing the reply or building the intent ends in the
                        // same "cannot estimate" toast.
                        try {
                            map = TreatmentEstimatePullService.getData(treatmentEstimateInput);
                            Intent intent = new Intent(activity, TreatmentEstimateSecondStepActivity.class);
                            // Each map value is passed under the same key that
                            // TreatmentEstimateSecondStepActivityFragment reads back from its
                            // intent.
                            intent.putExtra("service92", (String)map.get("service92"));
                            intent.putExtra("service93", (String)map.get("service93"));
                            intent.putExtra("retireDate", (String)map.get("retireDate"));
                            intent.putExtra("birthday", (String)map.get("birthday"));
                            intent.putExtra("paymentIndex", (String)map.get("paymentIndex"));
                            intent.putExtra("personalAmount", (String)map.get("personalAmount"));
                            intent.putExtra("temporaryAccount", (String)map.get("temporaryAccount"));
                            TreatmentEstimateActivityFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "数据无法匹配，无法估算！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
}
