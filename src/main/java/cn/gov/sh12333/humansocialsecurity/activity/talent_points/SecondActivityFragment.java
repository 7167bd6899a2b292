/*
 * Collects the second page of answers for a points assessment and passes them on in a shared
 * model. It receives an IntegralItemModel from its host activity's intent, shows ten selectable
 * rows, and opens SelectItemActivity for each row. It uses the row's IntegralFieldType code as the
 * request code. onActivityResult maps that code back to a type, writes the chosen label into the
 * row and keeps the chosen key as a code. For some answers of "是" it also builds extra input rows.
 * When next step is pressed, isIntent checks every answer in a fixed order. It then copies codes
 * and typed values into the model and forwards it to ThirdActivity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.IntegralFieldType;

import java.util.Map;

/**
 * One instance listens to clicks on every fixed row, the note, the next-step button and the
 * dynamically built honor rows, so onClick dispatches on view id and then on view tag.
 */
public class SecondActivityFragment extends Fragment implements View.OnClickListener {

    /**
     * Taken from the host intent on creation and filled in place by isIntent before being sent on;
     * it is never replaced after onCreateView.
     */
    private IntegralItemModel model;

    private View rootView;

    private Button nextStepButton; //下一步按钮
    private TextView noteTextView; //说明textView
    /**
     * Index i here matches titles[i] and functionIds[i]; isIntent and onActivityResult address
     * answers by these fixed indexes (0 specialty through 9 spouse).
     */
    private TextView[] contentTextViews; //需选择的item textView数组
    /**
     * Loaded from a string array resource; onClick sends titles[0] through titles[9], so the
     * resource is expected to list ten titles in functionIds order.
     */
    private String[] titles; //item的可选字段标题
    private int[] functionIds; //item控件id

    /**
     * Each of these arrays is created only when its question is answered "是", and it is replaced
     * with new views on every such answer. isIntent reads them only under the same "是" condition.
     */
    private EditText[] driveJobEditTexts; //纳税总额、投资百分比、聘用上海户籍人数
    private EditText[] serveEditTexts; //在公共服务领域工作的年数
    private EditText[] outerSuburbsEditTexts; //在远郊重点区域居住年数

    private EditText[] mateNativeEditTexts; //结婚年数 配偶落户上海年数

    private LinearLayout driveJobLinerLayout;
    private LinearLayout serveYearsLinerLayout;
    private LinearLayout outerSuburbsLinerLayout;
    private LinearLayout honorLinerLayout; //获得过表彰奖励 容器
    private TextView[] honorTextViews; //表彰奖励类型、表彰奖励详情
    private LinearLayout mateNativeLinerLayout; //配偶是否为本市户籍人员 容器

    /**
     * Inner map of the most recent selection result, whose keys are codes and whose values are
     * display labels; it is overwritten on each successful result.
     */
    private Map<String, Object> contentMap;

    /**
     * Each of these code fields holds the map key of the last selection for its row and stays null
     * until that row is answered; isIntent copies them into the model unchanged.
     */
    private String shortageCode; //是否为紧缺急需专业
    private String driveJobCode; //是否投资纳税或者带动本地就业
    private String paySafetyBaseCode; //缴纳职工保险费基数
    private String isServeCode; //是否在特定的公共服务领域工作过
    private String isLiveCode; //是否在远郊重点区域居住过
    private String fullTimeCollegeCode; //是否为全日制应届高校大学毕业生
    private String honorCode; //表彰奖励类型
    private String roomCode; //是否入住科技企业孵化器
    private String technologyTransferServicesCode; //是否为科技转移服务机构
    private String mateNativeCode; //配偶是否为本市户籍人员

    /**
     * Reset to null when the honor type changes, so a detail code never outlives the type it was
     * picked under.
     */
    private String honorDetailCode; //表彰奖励详情

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_second, container, false);
        // The model arrives as a Parcelable under "INTEGRAL_SECOND" in the host activity's own
        // intent, so this fragment depends on how that activity was started.
        model = getActivity().getIntent().getParcelableExtra("INTEGRAL_SECOND");
        initView();
        return rootView;
    }

    /**
     * Binds the fixed widgets and turns each of the ten included rows into a tappable selector
     * showing its title, with an empty content text that later holds the chosen label.
     */
    private void initView(){
        ((TextView) rootView.findViewById(R.id.top_bar).findViewById(R.id.top_bar_title)).setText(R.string.fragment_integral_second_title);

        nextStepButton = (Button) rootView.findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);
        noteTextView = (TextView) rootView.findViewById(R.id.note);
        noteTextView.setOnClickListener(this);

        driveJobLinerLayout = (LinearLayout) rootView.findViewById(R.id.drive_job_contain);
        serveYearsLinerLayout = (LinearLayout) rootView.findViewById(R.id.serve_years_contain);
        outerSuburbsLinerLayout = (LinearLayout) rootView.findViewById(R.id.outer_suburbs_years_contain);
        honorLinerLayout = (LinearLayout) rootView.findViewById(R.id.honor_contain);
        mateNativeLinerLayout = (LinearLayout) rootView.findViewById(R.id.mate_native_contain);

        // titles and functionIds are paired by position; the loop below is bounded by
        // titles.length while indexing functionIds, so the two must line up entry for entry.
        titles = getActivity().getResources().getStringArray(R.array.fragment_integral_title);
        functionIds = new int[]{
                R.id.function_need_specialty,
                R.id.function_drive_job,
                R.id.function_kick_over_base,
                R.id.function_serve_years,
                R.id.function_outer_suburbs_years,
                R.id.function_full_time_college,
                R.id.function_honor,
                R.id.function_room,
                R.id.function_technology_transfer_services,
                R.id.function_mate_native,
        };
        contentTextViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; ++i) {
            // Every row uses the same child ids (title, content, icon), so the lookups are scoped
            // to the row view rather than rootView to reach the right instance.
            View view = rootView.findViewById(functionIds[i]);
            ((TextView) view.findViewById(R.id.title)).setText(titles[i]);
            contentTextViews[i] = (TextView) view.findViewById(R.id.content);
            // The icon is made visible on each row.
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }
    }

    /**
     * The tag carries the row's title string, which onClick compares to pick the honor type or
     * honor detail selector; only views set up here get a tag.
     */
    private void addListener(View view, Object data) {
        view.setTag(data);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before dispatch so both the id branches and the tag branches below
        // can reuse it; for clicks that open nothing it is simply discarded.
        int id = v.getId();
        String contentTag = (String) v.getTag();
        Intent intent = new Intent(getActivity(), SelectItemActivity.class);
        // Each request code is the IntegralFieldType code, which onActivityResult turns back into
        // a type with fromInt to know which row the answer belongs to.
        if (id == R.id.function_need_specialty) {
            intent.putExtra("title", titles[0]);
            startActivityForResult(intent, IntegralFieldType.NEED_SPECIALTY.getCode());
        } else if (id == R.id.function_drive_job) {
            intent.putExtra("title", titles[1]);
            startActivityForResult(intent, IntegralFieldType.DRIVE_JOB.getCode());
        } else if (id == R.id.function_kick_over_base) {
            intent.putExtra("title", titles[2]);
            startActivityForResult(intent, IntegralFieldType.KICK_OVER_BASE.getCode());
        } else if (id == R.id.function_serve_years) {
            intent.putExtra("title", titles[3]);
            startActivityForResult(intent, IntegralFieldType.SERVE.getCode());
        } else if (id == R.id.function_outer_suburbs_years) {
            intent.putExtra("title", titles[4]);
            startActivityForResult(intent, IntegralFieldType.OUTER_SUBURBS.getCode());
        } else if (id == R.id.function_full_time_college) {
            intent.putExtra("title", titles[5]);
            startActivityForResult(intent, IntegralFieldType.FULL_TIME_COLLEGE.getCode());
        } else if (id == R.id.function_honor) {
            intent.putExtra("title", titles[6]);
            startActivityForResult(intent, IntegralFieldType.HONOR.getCode());
        } else if (id == R.id.function_room) {
            intent.putExtra("title", titles[7]);
            startActivityForResult(intent, IntegralFieldType.ROOM.getCode());
        } else if (id == R.id.function_technology_transfer_services) {
            intent.putExtra("title", titles[8]);
            startActivityForResult(intent, IntegralFieldType.TECHNOLOGY_TRANSFER_SERVICES.getCode());
        } else if (id == R.id.function_mate_native) {
            intent.putExtra("title", titles[9]);
            startActivityForResult(intent, IntegralFieldType.MATE_NATIVE.getCode());
        } else if (id == R.id.note) {
            // The note text opens an explanatory screen with no result expected.
            Intent intent1 = new Intent(getActivity(), PinchSpecialtyActivity.class);
            startActivity(intent1);
        } else if (id == R.id.next_step) {
            // Next step runs validation and, only if all checks pass, moves to the third page.
            isIntent();
        }

        // The tag test runs after the id chain rather than in it, so a tagged honor row is handled
        // here whatever its id.
        if(contentTag!=null){
            if(contentTag.equals("表彰奖励类型")){
                intent.putExtra("title", contentTag);
                startActivityForResult(intent, IntegralFieldType.HONOR_NAME.getCode());
            } else if(contentTag.equals("表彰奖励详情")){
                // The detail list depends on the chosen type, which is sent along as "content";
                // without a type the user is told to pick one first and nothing opens.
                if(honorTextViews[0].getText().toString().isEmpty())
                    Toast.makeText(getActivity(), "请先选择获得表彰奖励！", Toast.LENGTH_SHORT).show();
                else {
                    intent.putExtra("title", contentTag);
                    intent.putExtra("content", honorTextViews[0].getText().toString());
                    startActivityForResult(intent, IntegralFieldType.HONOR_DETAIL.getCode());
                }
            }
        }


    }

    /**
     * 下一步intent
     */
    private void isIntent(){

        // The checks run in a fixed order and stop at the first failure, showing one toast.
        // Presence checks come first; a dependent text field is required only when its question
        // reads "是". Only after every field is present are the year fields checked for a "." so
        // that, for example, "2.5" years is rejected. The model is filled only when no check
        // fires.
        if (contentTextViews[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否为紧缺急需专业！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[1].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否投资纳税或者带动本地就业！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[1].getText().toString().equals("是") &&
                driveJobEditTexts[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入最近三年的纳税总额！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[1].getText().toString().equals("是") &&
                driveJobEditTexts[1].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入投资百分比！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[1].getText().toString().equals("是") &&
                driveJobEditTexts[2].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入聘用上海户籍人数！", Toast.LENGTH_SHORT).show();

        else if (contentTextViews[2].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择缴纳职工保险费基数！", Toast.LENGTH_SHORT).show();

        else if (contentTextViews[3].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否在特定的公共服务领域工作过！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[3].getText().toString().equals("是") &&
                serveEditTexts[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入在公共服务领域工作的年数！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[4].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否在远郊重点区域居住过！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[4].getText().toString().equals("是") &&
                outerSuburbsEditTexts[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入远郊重点区域居住的年数！", Toast.LENGTH_SHORT).show();

        else if (contentTextViews[5].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否为全日制应届高校大学毕业生！", Toast.LENGTH_SHORT).show();

        else if (contentTextViews[6].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否获得过表彰奖励！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[6].getText().toString().equals("是") &&
                honorTextViews[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择获得的表彰奖励得类型！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[6].getText().toString().equals("是") &&
                honorTextViews[1].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择获得的表彰奖励的详情！", Toast.LENGTH_SHORT).show();

        else if (contentTextViews[7].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择是否入住科技企业孵化器！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[8].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择企业是否为科技转移服务机构",
                    Toast.LENGTH_SHORT).show();

        else if (contentTextViews[9].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请选择配偶是否为本市户籍人员！",
                    Toast.LENGTH_SHORT).show();
        else if (contentTextViews[9].getText().toString().equals("是") &&
                mateNativeEditTexts[0].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入结婚的年数！", Toast.LENGTH_SHORT).show();
        else if (contentTextViews[9].getText().toString().equals("是") &&
                mateNativeEditTexts[1].getText().toString().isEmpty())
            Toast.makeText(getActivity(), "请输入配偶落户上海年数！", Toast.LENGTH_SHORT).show();

        else if(contentTextViews[3].getText().toString().equals("是") && serveEditTexts[0].getText().toString().contains("."))
            Toast.makeText(getActivity(), "公共服务领域工作年数只能输入正整数！", Toast.LENGTH_SHORT).show();
        else if(contentTextViews[4].getText().toString().equals("是") && outerSuburbsEditTexts[0].getText().toString().contains("."))
            Toast.makeText(getActivity(), "远郊重点区域居住年数只能输入正整数！", Toast.LENGTH_SHORT).show();
        else if(contentTextViews[9].getText().toString().equals("是") && mateNativeEditTexts[0].getText().toString().contains("."))
            Toast.makeText(getActivity(), "结婚年数只能输入正整数！", Toast.LENGTH_SHORT).show();
        else if(contentTextViews[9].getText().toString().equals("是") && mateNativeEditTexts[1].getText().toString().contains("."))
            Toast.makeText(getActivity(), "配偶落户上海年数只能输入正整数！", Toast.LENGTH_SHORT).show();
        else {
            // The select-only answers are copied as their stored codes, not as the displayed
            // labels.
            model.setShortage(shortageCode);
            model.setDriveJob(driveJobCode);
            // An answer of "否" clears the dependent numbers to empty strings and "是" copies the
            // typed text. Since the rows are built only for "是", the edit-text arrays are touched
            // only in that branch.
            if(contentTextViews[1].getText().toString().equals("否")){
                model.setRatePaymentCount("");
                model.setInvestPercent("");
                model.setEmployNumber("");
            } else if(contentTextViews[1].getText().toString().equals("是")){
                model.setRatePaymentCount(driveJobEditTexts[0].getText().toString());
                model.setInvestPercent(driveJobEditTexts[1].getText().toString());
                model.setEmployNumber(driveJobEditTexts[2].getText().toString());
            }

            // paySafetyBaseCode has no dependent fields, so it is copied as is; the serve and live
            // pairs below follow the same 否/是 pattern as drive job.
            model.setPaySafetyBase(paySafetyBaseCode);
            model.setIsServe(isServeCode);
            if(contentTextViews[3].getText().toString().equals("否")){
                model.setServeYears("");
            } else if(contentTextViews[3].getText().toString().equals("是")){
                model.setServeYears(serveEditTexts[0].getText().toString());
            }
            model.setIsLive(isLiveCode);
            if(contentTextViews[4].getText().toString().equals("否")){
                model.setLiveYears("");
            } else if(contentTextViews[4].getText().toString().equals("是")){
                model.setLiveYears(outerSuburbsEditTexts[0].getText().toString());
            }
            model.setFullTimeCollege(fullTimeCollegeCode);
            // The honor answer keeps no code of its own. "否" is stored as "0" with all three
            // details cleared, and "是" stores the code of the chosen honor type instead.
            if(contentTextViews[6].getText().toString().equals("否")){
                model.setHonor("0");
                model.setHonorDetail1("");
                model.setHonorDetail2("");
                model.setHonorDetail3("");
            } else if(contentTextViews[6].getText().toString().equals("是")){
                model.setHonor(honorCode);
                // The type label picks which one of the three detail slots receives
                // honorDetailCode; the other two are cleared. A label matching none of the three
                // leaves all detail slots as they were.
                if(honorTextViews[0].getText().toString().equals("获得过上海市委办局等市级机关专项性表彰奖励")) {
                    model.setHonorDetail1(honorDetailCode);
                    model.setHonorDetail2("");
                    model.setHonorDetail3("");
                } else if(honorTextViews[0].getText().toString().equals("获得过上海市委办局等市级机关综合性表彰奖励")){
                    model.setHonorDetail1("");
                    model.setHonorDetail2(honorDetailCode);
                    model.setHonorDetail3("");
                } else if(honorTextViews[0].getText().toString().equals("获得过省部级及以上政府表彰奖励")){
                    model.setHonorDetail1("");
                    model.setHonorDetail2("");
                    model.setHonorDetail3(honorDetailCode);
                }
            }
            model.setRoom(roomCode);
            model.setTechnologyTransferServices(technologyTransferServicesCode);
            // The spouse answer uses the same 否/是 pattern: "否" blanks both year fields and "是"
            // copies the marriage years and the years since settling in Shanghai.
            model.setMateNative(mateNativeCode);
            if(contentTextViews[9].getText().toString().equals("否")){
                model.setMarryYears("");
                model.setMateNativeYears("");
            } else if(contentTextViews[9].getText().toString().equals("是")){
                model.setMarryYears(mateNativeEditTexts[0].getText().toString());
                model.setMateNativeYears(mateNativeEditTexts[1].getText().toString());
            }

            // The same model object, now filled, is forwarded under a new key for the next page.
            Intent intent = new Intent(getActivity(), ThirdActivity.class);
            intent.putExtra("INTEGRAL_THIRD", model);
            startActivity(intent);
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled selection leaves the row and its code
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The result carries a map under "INTEGRAL" whose own "INTEGRAL" entry is the inner
            // code-to-label map used below.
            Map<String, Object> intlMap = (Map<String, Object>) data.getSerializableExtra("INTEGRAL");
            if(intlMap != null) {
                contentMap = (Map<String, Object>) intlMap.get("INTEGRAL");
                // Both log lines read the "data" key, which the branches below never use; they
                // only log.
                Log.e("content", contentMap.get("data") + "");

                // fromInt maps the request code sent in onClick back to the row type, which
                // selects the branch below.
                IntegralFieldType type = IntegralFieldType.fromInt(requestCode);
                Log.e("content", contentMap.get("data") + "" + type);
                if (type == IntegralFieldType.NEED_SPECIALTY) {  //是否为紧缺急需专业
                    // Every key is visited and each pass overwrites the label and code, so the
                    // last key iterated wins. For example, a map holding one key with the value
                    // "是" shows "是" and stores that key.
                    for (String key : contentMap.keySet()) {
                        contentTextViews[0].setText((String) contentMap.get(key));
                        shortageCode = key;
                    }
                } else if (type == IntegralFieldType.DRIVE_JOB) {  //是否投资纳税或者带动本地就业
                    for (String key : contentMap.keySet()) {
                        contentTextViews[1].setText((String) contentMap.get(key));
                        driveJobCode = key;
                    }
                    // An empty or "否" answer just empties the container. Any other label rebuilds
                    // the rows from scratch, so choosing "是" again discards numbers typed earlier.
                    if (contentTextViews[1].getText().toString().isEmpty() ||
                            contentTextViews[1].getText().toString().equals("否")) {
                        driveJobLinerLayout.removeAllViews();
                    } else {
                        driveJobLinerLayout.removeAllViews();
                        String[] drive_titles = new String[]{
                                "最近三年内纳税总额",
                                "投资百分比",
                                "企业聘用上海户籍人员"
                        };
                        // Three input rows are built in this order: tax total, investment
                        // percentage and Shanghai-registered hires. isIntent reads them back at
                        // indexes 0, 1 and 2.
                        driveJobEditTexts = new EditText[drive_titles.length];
                        for (int i = 0; i < drive_titles.length; i++) {
                            // Each row is inflated without a parent, and addView attaches it to
                            // the container afterwards.
                            View view = getActivity().getLayoutInflater().inflate(R.layout.second_select_edittext_item, null);
                            ((TextView) view.findViewById(R.id.title)).setText(drive_titles[i]);
                            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            driveJobEditTexts[i] = (EditText) view.findViewById(R.id.content);
                            // The hint tells the unit expected: ten-thousand yuan for index 0, a
                            // percentage for index 1 and a head count for index 2.
                            if (i == 0)
                                driveJobEditTexts[0].setHint("请输入总额(万元)");
                            else if (i == 1)
                                driveJobEditTexts[1].setHint("请输入百分比(%)");
                            else if (i == 2)
                                driveJobEditTexts[2].setHint("请输入人数");
                            driveJobLinerLayout.addView(view);
                        }
                    }
                } else if (type == IntegralFieldType.KICK_OVER_BASE) {  //缴纳的职工保险费基数
                    for (String key : contentMap.keySet()) {
                        contentTextViews[2].setText((String) contentMap.get(key));
                        paySafetyBaseCode = key;
                    }
                } else if (type == IntegralFieldType.SERVE) {  //是否在特定的公共服务领域工作过
                    for (String key : contentMap.keySet()) {
                        contentTextViews[3].setText((String) contentMap.get(key));
                        isServeCode = key;
                    }
                    if (contentTextViews[3].getText().toString().isEmpty() ||
                            contentTextViews[3].getText().toString().equals("否")) {
                        serveYearsLinerLayout.removeAllViews();
                    } else {
                        serveYearsLinerLayout.removeAllViews();
                        String[] serve_titles = new String[]{"工作年数"};
                        // A single years field is built, read back as serveEditTexts[0].
                        serveEditTexts = new EditText[serve_titles.length];
                        for (int i = 0; i < serve_titles.length; i++) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.second_select_edittext_item, null);
                            ((TextView) view.findViewById(R.id.title)).setText(serve_titles[i]);
                            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            serveEditTexts[i] = (EditText) view.findViewById(R.id.content);
                            if (i == 0)
                                serveEditTexts[0].setHint("请输入年数");
                            serveYearsLinerLayout.addView(view);
                        }
                    }
                } else if (type == IntegralFieldType.OUTER_SUBURBS) {  //是否在远郊重点区域居住过
                    for (String key : contentMap.keySet()) {
                        contentTextViews[4].setText((String) contentMap.get(key));
                        isLiveCode = key;
                    }
                    if (contentTextViews[4].getText().toString().isEmpty() ||
                            contentTextViews[4].getText().toString().equals("否")) {
                        outerSuburbsLinerLayout.removeAllViews();
                    } else {
                        outerSuburbsLinerLayout.removeAllViews();
                        String[] outerSuburbs_titles = new String[]{"居住年数"};
                        // Likewise a single years field, read back as outerSuburbsEditTexts[0].
                        outerSuburbsEditTexts = new EditText[outerSuburbs_titles.length];
                        for (int i = 0; i < outerSuburbs_titles.length; i++) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.second_select_edittext_item, null);
                            ((TextView) view.findViewById(R.id.title)).setText(outerSuburbs_titles[i]);
                            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            outerSuburbsEditTexts[i] = (EditText) view.findViewById(R.id.content);
                            if (i == 0)
                                outerSuburbsEditTexts[0].setHint("请输入年数");
                            outerSuburbsLinerLayout.addView(view);
                        }
                    }
                } else if (type == IntegralFieldType.FULL_TIME_COLLEGE) {  //是否为全日制应届高校大学毕业生
                    for (String key : contentMap.keySet()) {
                        contentTextViews[5].setText((String) contentMap.get(key));
                        fullTimeCollegeCode = key;
                    }
                } else if (type == IntegralFieldType.HONOR) {  //是否获得过表彰奖励
                    // Only the label is kept here; isIntent turns "否" into "0" and uses honorCode
                    // for "是".
                    for (String key : contentMap.keySet()) {
                        contentTextViews[6].setText((String) contentMap.get(key));
                    }
                    if (contentTextViews[6].getText().toString().isEmpty() ||
                            contentTextViews[6].getText().toString().equals("否")) {
                        honorLinerLayout.removeAllViews();
                    } else {
                        honorLinerLayout.removeAllViews();
                        String[] honor_titles = new String[]{
                                "表彰奖励类型",
                                "表彰奖励详情"
                        };
                        // Both honor rows are selectors, not text inputs: index 0 holds the type
                        // and index 1 holds the detail.
                        honorTextViews = new TextView[honor_titles.length];
                        for (int i = 0; i < honor_titles.length; i++) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.second_select_textview_item2, null);
                            ((TextView) view.findViewById(R.id.title)).setText(honor_titles[i]);
                            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            honorTextViews[i] = (TextView) view.findViewById(R.id.content);
                            // Tagging each row with its title routes its clicks through the tag
                            // branch of onClick, to the HONOR_NAME or HONOR_DETAIL request.
                            addListener(view, honor_titles[i]);
                            honorLinerLayout.addView(view);
                        }
                    }
                } else if (type == IntegralFieldType.ROOM) {  //是否入住科技企业孵化器
                    for (String key : contentMap.keySet()) {
                        contentTextViews[7].setText((String) contentMap.get(key));
                        roomCode = key;
                    }
                } else if (type == IntegralFieldType.TECHNOLOGY_TRANSFER_SERVICES) {  //是否为科技转移服务机构
                    for (String key : contentMap.keySet()) {
                        contentTextViews[8].setText((String) contentMap.get(key));
                        technologyTransferServicesCode = key;
                    }
                } else if (type == IntegralFieldType.MATE_NATIVE) {  //配偶是否为本市户籍人员
                    for (String key : contentMap.keySet()) {
                        contentTextViews[9].setText((String) contentMap.get(key));
                        mateNativeCode = key;
                    }
                    if (contentTextViews[9].getText().toString().isEmpty() ||
                            contentTextViews[9].getText().toString().equals("否")) {
                        mateNativeLinerLayout.removeAllViews();
                    } else {
                        mateNativeLinerLayout.removeAllViews();
                        String[] mate_titles = new String[]{
                                "结婚年数",
                                "配偶落户上海年数"
                        };
                        // Two year fields are built, marriage years then years since the spouse
                        // settled in Shanghai, read back at indexes 0 and 1.
                        mateNativeEditTexts = new EditText[mate_titles.length];
                        for (int i = 0; i < mate_titles.length; i++) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.second_select_edittext_item, null);
                            ((TextView) view.findViewById(R.id.title)).setText(mate_titles[i]);
                            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            mateNativeEditTexts[i] = (EditText) view.findViewById(R.id.content);
                            mateNativeEditTexts[i].setHint("请输入年数");
                            mateNativeLinerLayout.addView(view);
                        }
                    }
                } else if (type == IntegralFieldType.HONOR_NAME) {
                    // The result for the honor type fills the first honor row and stores its key
                    // as honorCode.
                    for (String key : contentMap.keySet()) {
                        honorTextViews[0].setText((String) contentMap.get(key));
                        honorCode = key;
                        // A detail belongs to its type's list, so a new type drops it.
                        honorTextViews[1].setText("");
                        honorDetailCode = null;
                    }
                } else if (type == IntegralFieldType.HONOR_DETAIL) {
                    // The detail key picked here is placed into one of three model slots by
                    // isIntent, according to the type label shown in honorTextViews[0].
                    for (String key : contentMap.keySet()) {
                        honorTextViews[1].setText((String) contentMap.get(key));
                        honorDetailCode = key;
                    }
                }
            } else {
                // A successful result with no "INTEGRAL" map is only logged; no row changes.
                Log.e("type", "+++++++++++++++++");
            }
        }
    }
}
