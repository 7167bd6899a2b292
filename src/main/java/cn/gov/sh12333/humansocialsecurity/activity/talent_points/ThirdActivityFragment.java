/*
 * Collects the three deduction answers of a points application, merges them with the answers from
 * earlier steps, sends everything to the scoring service and shows the returned score in a dialog.
 * Each row click opens SelectItemActivity with a request code taken from IntegralFieldType.
 * onActivityResult maps that code back to the row, shows the chosen label and keeps the chosen key
 * in a code field. The next-step button checks that all three rows show text, builds paramMap,
 * posts it, and on success shows the score dialog, whose confirm button routes back to onClick.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HTTPUtil;
import cn.gov.sh12333.humansocialsecurity.activity.util.IntegralFieldType;

import com.squareup.okhttp.Response;

import java.util.Map;
import java.util.TreeMap;

public class ThirdActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Carries the answers from the earlier steps and supplies most of the request parameters in
     * setParamMap.
     */
    private IntegralItemModel model;

    private Button nextStepButton;
    /**
     * Holds the most recently created score dialog so that the confirm button case in onClick can
     * dismiss it.
     */
    private AlertDialog dialog;
    private String[] titles;
    private int[] functionIds;
    private TextView[] contentTextViews;
    /**
     * Holds the key of the chosen option, not its label; it stays null until onActivityResult
     * fills it and is sent as "xjcl".
     */
    private String tellLieCode;
    private Map<String, Object> contentMap;

    private String administrativeDetentionCode;
    private String criminalDetentionCode;
    private Map<String, Object> paramMap;

    public ThirdActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_third, container, false);

        // onCreateView needs the launching intent to carry this parcelable, because the log call
        // below reads model at once and a missing extra would fail there.
        model = getActivity().getIntent().getParcelableExtra("INTEGRAL_THIRD");
        Log.e("data", "0、" + model.getAge() + "1、" +model.getEducation() + "2、" + model.getPaySafetyYears() +
                "3、" + model.getIsPaySafety()+ "4、" + model.getTechnicalPostType() + "5、" + model.getSkillName()
                +"6、" + model.getShortage() + "7、" + model.getDriveJob() +
                "8、" + model.getRatePaymentCount() + "9、" + model.getPaySafetyBase() +
                 "10、" + model.getIsServe() + "11、" + model.getServeYears() +
                 "12、" + model.getIsLive() + "13、" + model.getLiveYears() +
                 "14、" + model.getFullTimeCollege() + "15、" + model.getHonor() +
                "16、" + model.getHonorDetail1() +
                 "17、" + model.getRoom()  +"18、" + model.getTechnologyTransferServices()+
                 "19、" + model.getMateNative() + "20、" + model.getMarryYears() +
                "21、" + model.getMarryYears() +"22、" + model.getMateNativeYears() +"23、" + tellLieCode +
                "24、" + criminalDetentionCode
        );

        initView();

        return rootView;
    }

    private void initView() {

        TextView titleTextView = (TextView) rootView.findViewById(R.id.top_bar)
                .findViewById(R.id.top_bar_title);
        titleTextView.setText("减分指标及分值");
        nextStepButton = (Button) rootView.findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);

        // titles, functionIds and contentTextViews are parallel arrays, so index 0 is the
        // false-materials row, 1 the administrative detention row and 2 the criminal detention
        // row. onClick and onActivityResult hard-code the same indexes.
        titles = new String[]{
                "三年内申请积分时提供虚假材料",
                "三年内行政拘留记录",
                "三年内刑事拘留记录"
        };

        functionIds = new int[]{
                R.id.function_tell_lie,
                R.id.function_detain_record,
                R.id.function_criminal_offence_record
        };

        contentTextViews = new TextView[titles.length];
        // Each row layout must contain title, content and icon children. The content view starts
        // empty, and isIntent treats an empty content view as an unanswered row.
        for (int i = 0; i < titles.length; i++) {
            View view = rootView.findViewById(functionIds[i]);
            TextView titleTextView1 = (TextView) view.findViewById(R.id.title);
            titleTextView1.setText(titles[i]);
            contentTextViews[i] = (TextView) view.findViewById(R.id.content);
            view.setOnClickListener(this);
            View iconImageView = view.findViewById(R.id.icon);
            iconImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but is used only by the three row cases. The request
        // code doubles as the row identifier, so the result can be routed back through
        // IntegralFieldType.fromInt.
        Intent intent = new Intent(getActivity(), SelectItemActivity.class);
        switch (v.getId()) {
            case R.id.next_step:
                isIntent();
                break;
            case R.id.function_tell_lie:
                intent.putExtra("title", titles[0]);
                startActivityForResult(intent, IntegralFieldType.TELL_LIE.getCode());
                break;
            case R.id.function_detain_record:
                intent.putExtra("title", titles[1]);
                startActivityForResult(intent, IntegralFieldType.DETAIN_RECORD.getCode());
                break;
            case R.id.function_criminal_offence_record:
                intent.putExtra("title", titles[2]);
                startActivityForResult(intent, IntegralFieldType.CRIMINAL_OFFENCE_RECORD.getCode());
                break;
            // The confirm button lives in the dialog inflated by showDialog, which registers this
            // fragment as its listener.
            case R.id.sure:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Rows are checked in order and only the first empty one is reported, so one click shows at
     * most one toast. The request is sent only when all three rows show text.
     */
    private void isIntent() {

        if(contentTextViews[0].getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "请选择三年内申请积分时提供的材料是否有虚假材料！", Toast.LENGTH_SHORT).show();
        } else if (contentTextViews[1].getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "请选择三年内是否被行政拘留过！", Toast.LENGTH_SHORT).show();
        } else if (contentTextViews[2].getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "请选择三年内是否有过刑事犯罪的记录！", Toast.LENGTH_SHORT).show();
        } else {
            setParamMap();
        }


    }
    private void setParamMap() {
        // The map holds the model's values under the server's field names, with "jzz" fixed to
        // "1". The last three entries come from the keys stored by onActivityResult. TreeMap keeps
        // the keys sorted.
        paramMap = new TreeMap<>();
        paramMap.put("age", model.getAge());
        paramMap.put("jzz", "1");
        paramMap.put("education", model.getEducation());
        paramMap.put("zhicheng", model.getTechnicalPostType());
        paramMap.put("zhicheng111", model.getSkillName());
        paramMap.put("zhicheng112", model.getSkillRang());
        paramMap.put("sbjs_zhicheng1", model.getKickOverBase1());
        paramMap.put("zhicheng121", model.getTechniqueRang());
        paramMap.put("sbjs_zhicheng2", model.getKickOverBase2());
        paramMap.put("zyzg1", model.getTechniqueType());
        paramMap.put("zyzg2", model.getTechniqueName());
        paramMap.put("sbjs_zhicheng3", model.getKickOverBase3());
        paramMap.put("baoxian", model.getIsPaySafety());
        paramMap.put("czzgshbx", model.getPaySafetyYears());
        paramMap.put("rencai", model.getShortage());
        paramMap.put("touzhi", model.getDriveJob());
        paramMap.put("nashui", model.getRatePaymentCount());
        paramMap.put("touzibi", model.getInvestPercent());
        paramMap.put("pyry", model.getEmployNumber());
        paramMap.put("jishu", model.getPaySafetyBase());
        paramMap.put("ggfwlyjy", model.getIsServe());
        paramMap.put("ggfwgz", model.getServeYears());
        paramMap.put("yjqygzjz", model.getIsLive());
        paramMap.put("gzbjz", model.getLiveYears());
        paramMap.put("biyesheng", model.getFullTimeCollege());
        paramMap.put("biaozhang", model.getHonor());
        paramMap.put("biaozhangzxx", model.getHonorDetail1());
        paramMap.put("biaozhangzhx", model.getHonorDetail2());
        paramMap.put("biaozhangsbj", model.getHonorDetail3());
        paramMap.put("qyfhq", model.getRoom());
        paramMap.put("kjzyfwjg", model.getTechnologyTransferServices());
        paramMap.put("peio", model.getMateNative());
        paramMap.put("jiehun", model.getMarryYears());
        paramMap.put("jiehunlh", model.getMateNativeYears());
        paramMap.put("xjcl",tellLieCode);
        paramMap.put("xzjl", administrativeDetentionCode);
        paramMap.put("xsfz", criminalDetentionCode);

        getData();
    }

    private void getData() {
        // The progress indicator is stopped only inside the response handler below.
        CustomProgress.show(getActivity(), null);
        HTTPUtil.post("https://www.12333sh.gov.cn/jzzsbapp/pingfen", paramMap,
                new HTTPUtil.MapCallback(getActivity()) {
            @Override
            public void onFilteredResponse(Response response, final Map<String, Object>
                    responseData) {
                // View and toast work is moved onto the UI thread before anything is touched. Code
                // "0" shows the score only while the fragment is still added, code "1" shows a
                // retry toast, and any other code just stops the progress indicator.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        String code = (String) responseData.get("code");
                        if(code.equals("0") && isAdded()){
                            // The score arrives as a Double, so it is unboxed and then truncated;
                            // 85.0 becomes 85 and 85.7 also becomes 85.
                            int score = (int)((double)responseData.get("score"));
                                    showDialog(score);
                        } else if(code.equals("1")){
                            Toast.makeText(getActivity(), "申请积分失败，请重试！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        });

    }


    /**
     * Each call inflates a new dialog view, writes the score into the mark view and replaces the
     * dialog field. A tap outside the dialog also closes it.
     */
    private void showDialog(int score) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_integral_third_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView mark = (TextView) view.findViewById(R.id.mark);
        mark.setText(String.valueOf(score));
        Button button = (Button) view.findViewById(R.id.sure);
        button.setOnClickListener(this);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and intents without the "INTEGRAL" extra leave the row unchanged. The
        // extra is a map that nests a second map under the same key, from option key to display
        // label.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> dataMap = (Map<String, Object>) data.getSerializableExtra("INTEGRAL");
            if (dataMap != null) {
                contentMap = (Map<String, Object>) dataMap.get("INTEGRAL");
                IntegralFieldType type = IntegralFieldType.fromInt(requestCode);
                if (type == IntegralFieldType.TELL_LIE) {
                    // Each entry overwrites both the label and the code, so with several entries
                    // the last one iterated wins. A single entry {k: label} shows label and stores
                    // k.
                    for (String key : contentMap.keySet()) {
                        contentTextViews[0].setText((String) contentMap.get(key));
                        tellLieCode = key;
                    }
                } else if (type == IntegralFieldType.DETAIN_RECORD) {
                    for (String key : contentMap.keySet()) {
                        contentTextViews[1].setText((String) contentMap.get(key));
                        administrativeDetentionCode = key;
                    }
                } else if (type == IntegralFieldType.CRIMINAL_OFFENCE_RECORD) {
                    for (String key : contentMap.keySet()) {
                        contentTextViews[2].setText((String) contentMap.get(key));
                        criminalDetentionCode = key;
                    }
                }
            }
        }

    }
}
