/*
 * Second step of the estimate. It reads the first step's values from the host activity's intent
 * and prefills the two editable rows with the payment index and account amount from the first
 * reply. On Calculate it sends everything, with the user's two numbers, as a second GET request.
 * Checks run in requestData before any network work. The reply is decoded on a background thread,
 * parsed on the UI thread with TreatmentEstimatePullService, and its estimateResult is shown in a
 * dialog. onClick serves both the Calculate button and that dialog's OK button, because showDialog
 * registers this fragment as the OK button's listener.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.TreatmentEstimatePullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.Map;
import java.util.TreeMap;

public class TreatmentEstimateSecondStepActivityFragment extends Fragment implements View.OnClickListener {
    private Button calculateButton;
    private TextView topBarTitleTextView;
    private RelativeLayout relativeLayout;
    private EditText[] contents;
    private String[] titles;
    private int[] functionIds;
    private View rootView;
    //网络请求
    private HttpGetService httpGetService;
    //传递过来的数据
    private String service92, service93, retireDate, birthday, indexStr, accountStr, paymentIndex, personalAmount, temporaryAccount;
    //对话框
    private Dialog dialog;
    private Button sureButton;

    public TreatmentEstimateSecondStepActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_treatment_estimate_second_step, container, false);
        Intent intent = getActivity().getIntent();
        service92 = intent.getStringExtra("service92");
        service93 = intent.getStringExtra("service93");
        retireDate = intent.getStringExtra("retireDate");
        birthday = intent.getStringExtra("birthday");
        paymentIndex = intent.getStringExtra("paymentIndex");
        personalAmount = intent.getStringExtra("personalAmount");
        temporaryAccount = intent.getStringExtra("temporaryAccount");
        // Missing extras become empty strings, so the rows start blank and the empty check in
        // requestData stops the request.
        if (paymentIndex == null) paymentIndex = "";
        if (temporaryAccount == null) temporaryAccount = "";
        initView();
        return rootView;
    }

    //初始化视图
    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("计算结果");
        calculateButton = (Button) rootView.findViewById(R.id.calculate);
        calculateButton.setOnClickListener(this);
        //标题数组
        titles = new String[] {"个人平均月缴费指数", "个人“虚账实记”本息存储额"};
        //ID
        functionIds = new int[] {R.id.function_pay_cost_index, R.id.function_total_amount};
        contents = new EditText[titles.length];
        for (int i = 0; i < titles.length; i ++) {
            View view = rootView.findViewById(functionIds[i]);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(titles[i]);
            contents[i] = (EditText) view.findViewById(R.id.content);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            if (i == 0) {
                contents[i].setHint("请输入");
            } else if (i == 1) {
                contents[i].setHint("请输入存储额(元)");
            }
        }
        // Prefilled with the server's first-step figures; the user may change them before
        // calculating.
        contents[0].setText(paymentIndex);
        contents[1].setText(temporaryAccount);
    }

    @Override
    public void onClick(View view) {
        String url = "";
        switch (view.getId()) {
            // The OK button of the result dialog finishes the host activity and then dismisses the
            // dialog.
            case R.id.sure:
                getActivity().finish();
                dialog.dismiss();
                break;
            case R.id.calculate:
                // The two fields are stored before the URL is built because requestData checks
                // these fields, not its url argument. A URL built from bad input is discarded when
                // a check fails.
                indexStr = contents[0].getText().toString();
                accountStr = contents[1].getText().toString();
                url = "http://www.12333sh.gov.cn/sbsjb/sjb/yljjsq1.jsp?action=step2&csny2=" + birthday +
                        "&txny2=" + retireDate + "&jrgl2=" + service92 + "&jsjfys2=" + service93 + "&ljbxcce2=" +
                        personalAmount + "&xzsjbxcce2=" + accountStr + "&grypjjfgzzs2=" + indexStr;
                requestData(url);
                Log.e("param", retireDate + " " + birthday + " " + service92 + " " + service93 + " " + personalAmount + " " + accountStr +
                        " " + indexStr);
                break;
            default:
                break;
        }
    }

    //请求数据
    private void requestData(final String url) {
        // Checks run in order: empty, numeric, index at most 3, both positive. For example, 3.5
        // fails the cap and 0 fails the positive check.
        if (indexStr.equals("") || indexStr.isEmpty() || accountStr.isEmpty() || accountStr.equals("")) {
            Toast.makeText(getActivity(), "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        double indexDouble, accountDouble;
        try {
            indexDouble = Double.parseDouble(indexStr);
            accountDouble = Double.parseDouble(accountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "无法匹配数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Written as a negated <= so a NaN index also fails here, because every comparison with
        // NaN is false.
        if (!(indexDouble <= 3.00)) {
            Toast.makeText(getActivity(), "月平均缴费指数不能大于3", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero or negative values are rejected, such as an account of 0 with a valid index of 1.2.
        if (!(indexDouble > 0 && accountDouble > 0)) {
            Toast.makeText(getActivity(), "无法匹配数据", Toast.LENGTH_SHORT).show();
            return;
        }
        CustomProgress.show(getActivity(), null);
        new Thread(){
            public void run(){
                super.run();
                httpGetService = new HttpGetService();
                // connectHttp returns a string, which is logged together with the request.
                String type = httpGetService.connectHttp(url);
                Log.e("type", type);
                final String treatmentEstimateInput = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new TreeMap<String, Object>();
                        CustomProgress.stop();
                        try {
                            map = TreatmentEstimatePullService.getData(treatmentEstimateInput);
                            // The reply's text result is shown in a dialog; an empty result
                            // produces a toast instead.
                            String result = (String)map.get("estimateResult");
                            if (result.isEmpty() && result.equals("")) {
                                Toast.makeText(activity, "无法匹配数据！", Toast.LENGTH_SHORT).show();
                            } else {
                                showDialog(result);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, so the user sees neither a toast nor
                            // a dialog.
                            Log.e("message", String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        }.start();
    }

    //显示对话框
    private void showDialog(String result) {
        // Inflates the result layout and sets the OK button's listener to this fragment, so case
        // R.id.sure handles it. The dialog is kept in a field for that dismissal. A tap outside
        // cancels the dialog without finishing the activity.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.result, null);
        sureButton = (Button) contentView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        TextView resultTextView = (TextView) contentView.findViewById(R.id.result);
        resultTextView.setText(result);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
