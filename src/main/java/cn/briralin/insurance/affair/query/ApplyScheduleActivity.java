/*
 * Shows the progress of social-security applications for one ID number. onCreate reads the number,
 * builds the views, then posts it to the server with a loading dialog showing. The callback either
 * ends the screen when the reply is the fixed empty reply, or parses the reply into dataList.
 * setData then shows a masked name and ID and adds one row view for each record of a known type.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.model.ApplyScheduleModel;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;
import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class ApplyScheduleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout containerFunction;

    private TextView name;
    private TextView idCardTextView;
    private TextView noContent;
    private ProgressDialog dialog;
    private List<ApplyScheduleModel> dataList;
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_schedule);
        // Must be non-null: httpPost upper-cases it, and setData keeps only its first 6 and last
        // characters from index 14.
        idCard = getIntent().getStringExtra("idCard");
        initView();
        httpPost();

    }

    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText("受理进度结果");
        containerFunction = (LinearLayout) findViewById(R.id.container_function);
        noContent = (TextView) findViewById(R.id.no_content);
        name = (TextView) findViewById(R.id.name);
        idCardTextView = (TextView) findViewById(R.id.id_card);




    }

    @Override
    public void onClick(View v) {
        finish();

    }

    public void httpPost() {
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...",
                true);
        // Touching outside dismisses the dialog, but the request goes on and the callback still
        // runs.
        dialog.setCanceledOnTouchOutside(true);
        Map<Object, Object> outParamMap = new HashMap<Object, Object>();
        // Upper-casing turns a lower-case letter in the ID into a capital, as in "…123x" to
        // "…123X", before it is sent as zjhm.
        outParamMap.put("zjhm", idCard.toUpperCase());
        List<NameValuePair> params = UtilHttp.getParams(
                getApplicationContext(), outParamMap);

        HttpAsyncConnection httpAsyncConnection = new HttpAsyncConnection();
        httpAsyncConnection.post("http://www.12333sh.gov.cn/sbsjb/test_social.jsp", params,
                dataCallbackListener);
    }

    /**
     * With nothing to show, the user sees a short notice and the screen closes.
     */
    private void noDataPrompt() {

        Toast toast = Toast.makeText(this, "暂无此项数据", Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    // 回调方法
    private HttpAsyncConnection.CallbackListener dataCallbackListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {

            Log.e("message", result);

            // Only this exact text, an empty xml element plus its trailing newline characters,
            // counts as "no data". Any other reply, even one that differs only in whitespace, goes
            // to the parser.
            if (result.equals("<xml id='scoialAuditProcessInfo'>\n" + "</xml>" + "\n\r\n")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noDataPrompt();
                        dialog.dismiss();

                    }
                });
            } else {

                InputStream is = UtilMethod.getStringInputStream(result);

                try {
                    // The stream is decoded as gb18030 so Chinese text in the reply reads
                    // correctly. Views are touched only inside runOnUiThread.
                    dataList = PullXmlTools.parseApplyScheduleXml(is, "gb18030");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            setData();
                            dialog.dismiss();

                        }
                    });
                } catch (XmlPullParserException e1) {
                    dialog.dismiss();
                    e1.printStackTrace();
                } catch (IOException e1) {
                    dialog.dismiss();
                    e1.printStackTrace();
                }
            }

        }
    };

    /**
     * An empty or null list shows the no_content text and adds no rows.
     */
    private void setData() {
        if (dataList != null && !dataList.isEmpty()) {
            Log.e("size", String.valueOf(dataList.size()));
            String fullName = dataList.get(0).getApplyPersonName();


            // 姓名脱敏：保留姓氏，第二个字替换为*
            String givenName = fullName.substring(1);
            String maskedGivenName = "";
            if (givenName.length() == 1){
                maskedGivenName = "*";
            } else {
                maskedGivenName = "*" + givenName.substring(1);
            }

            String surname = fullName.substring(0, 1);
            name.setText(surname + maskedGivenName);
            // An 18-character number keeps its first 6 and last 4 characters with 8 asterisks
            // between them, for example "110101********1234".
            idCardTextView.setText(idCard.substring(0, 6) + "********" + idCard.substring(14));


            // Each applyType picks a layout and how many times are shown. "1" shows accept, verify
            // and finish times. "2" and "3" show accept and verify times in different layouts. "4"
            // shows only the accept time. Records of any other type add no view.
            for (int i = 0; i < dataList.size(); i++) {

                if (dataList.get(i).getApplyType().equals("1")) {
                    View itemView = getLayoutInflater().inflate(R.layout.apply_schedule_style_one, null);
                    TextView applyName = (TextView) itemView.findViewById(R.id.apply_name);
                    TextView acceptTime = (TextView) itemView.findViewById(R.id.accept_time);
                    TextView verifyTime = (TextView) itemView.findViewById(R.id.verify_time);
                    TextView finishTime = (TextView) itemView.findViewById(R.id.finish_time);

                    applyName.setText(dataList.get(i).getApplyName());
                    acceptTime.setText(dataList.get(i).getAcceptTime());
                    verifyTime.setText(dataList.get(i).getVerifyTime());
                    finishTime.setText(dataList.get(i).getFinishTime());

                    containerFunction.addView(itemView);
                } else if (dataList.get(i).getApplyType().equals("2")) {
                    View itemView = getLayoutInflater().inflate(R.layout.apply_schedule_style_four, null);
                    TextView applyName = (TextView) itemView.findViewById(R.id.apply_name);
                    TextView acceptTime = (TextView) itemView.findViewById(R.id.accept_time);
                    TextView verifyTime = (TextView) itemView.findViewById(R.id.verify_time);

                    applyName.setText(dataList.get(i).getApplyName());
                    acceptTime.setText(dataList.get(i).getAcceptTime());
                    verifyTime.setText(dataList.get(i).getVerifyTime());


                    containerFunction.addView(itemView);
                } else if (dataList.get(i).getApplyType().equals("3")) {
                    View itemView = getLayoutInflater().inflate(R.layout.apply_schedule_style_second, null);
                    TextView applyName = (TextView) itemView.findViewById(R.id.apply_name);
                    TextView acceptTime = (TextView) itemView.findViewById(R.id.accept_time);
                    TextView verifyTime = (TextView) itemView.findViewById(R.id.verify_time);

                    applyName.setText(dataList.get(i).getApplyName());
                    acceptTime.setText(dataList.get(i).getAcceptTime());
                    verifyTime.setText(dataList.get(i).getVerifyTime());


                    containerFunction.addView(itemView);
                } else if (dataList.get(i).getApplyType().equals("4")) {
                    View itemView = getLayoutInflater().inflate(R.layout.apply_schedule_style_third, null);
                    TextView applyName = (TextView) itemView.findViewById(R.id.apply_name);
                    TextView acceptTime = (TextView) itemView.findViewById(R.id.accept_time);

                    applyName.setText(dataList.get(i).getApplyName());
                    acceptTime.setText(dataList.get(i).getAcceptTime());


                    containerFunction.addView(itemView);
                }





            }

        } else {
            noContent.setVisibility(View.VISIBLE);
        }
    }



}
