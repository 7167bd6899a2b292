/*
 * Shows the details of one job position, lets the user switch between three tabs of fields, and
 * lets a logged-in user collect or apply for the position. The position id and mode come from the
 * hosting activity's intent. onCreateView reads those extras, builds the views and starts
 * requestData on a worker thread. The parsed result replaces dataMap, and a message to handler
 * then fills the company name and shows the basic tab. Every click goes through onClick, which
 * first refreshes loginFlag from the local database and then routes to switchUI, a detail dialog,
 * collectPosition or applyForPosition, whose network work also runs on plain threads and returns
 * to the UI thread.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.ApplyPositionPullService;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.PositionDetailPullService;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import java.util.Map;
import java.util.TreeMap;

/**
 * The fragment is its own click listener for the three tab buttons, the per-row detail buttons,
 * the collect icon and the apply button, so onClick dispatches on the clicked view's id.
 */
public class PositionDetailActivityFragment extends Fragment implements View.OnClickListener{

    // Shows the loaded position details once the background request succeeds, else says it failed
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // SUCCESS is sent only after requestData has replaced dataMap, so reading it here sees
            // the parsed data. The null check skips UI work if the fragment has already left its
            // activity.
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS){
                if (getActivity() == null){
                    return;
                }
                companyNameTextView.setText((String) dataMap.get("companyName"));
                // The basic tab is first drawn here, once data is present, not in onCreateView.
                switchUI(PositionInfoType.BASIC_INFO);
                CustomProgress.stop();
            }else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD){
                // ERROR and FIELD both end here, so a network failure, a parse failure and a
                // failed status all show the same re-login toast. The progress indicator is
                // stopped before the activity check, so it is stopped even when the fragment is
                // detached.
                CustomProgress.stop();
                final Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A new instance is created by requestData and by applyForPosition on their worker threads;
     * collectPosition uses whichever instance was stored last.
     */
    private HttpGetService httpGetService;
    private View rootView;
    private TextView companyNameTextView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private ImageView collectImageView;
    private Button applyButton;
    /**
     * Taken from the intent extra "type": "SEARCH" or "COLLECT" chooses which page loads the
     * details, and only "SEARCH" makes the collect icon visible.
     */
    private String type;
    /**
     * Taken from the intent extra "id" and appended to every request URL.
     */
    private String positionId;
    /**
     * The value "true" makes the apply request send flag "Y"; any other value makes it send "N".
     */
    private String intentType;
    /**
     * Set on the UI thread just before the apply thread starts, and read inside that thread when
     * it builds the URL.
     */
    private String flag;

    /**
     * Row counts for the switchUI loops. Each must equal its title array's length (9, 4 and 6),
     * because the contents arrays are sized by the titles and every index is filled afterwards.
     */
    private final int BASIC_INFO_ITEM = 9;
    private final int POSITION_INFO_ITEM = 4;
    private final int SKILL_REQUIRED = 6;
    private final String[] basicInfoTitle = {"岗位名称:", "岗位编号:", "单位经济类型:", "月收入:", "招聘人数:", "年龄范围:", "文化程度:", "工作地区:", "工作性质:"};
    private final String[] positionInfoTitle = {"工作内容:", "任职要求:", "员工福利:", "其它补充:"};
    private final String[] skillRequiredTitle = {"外语语种要求:", "熟练程度:", "专业技术职称要求:", "专业技术职称等级要求:", "职业资格证书要求:", "资格等级:"};

    private Button basicInfoButton;
    private Button positionInfoButton;
    private Button skillRequiredButton;
    private LinearLayout linearLayout;
    /**
     * An empty TreeMap until requestData's worker thread replaces it with the parsed response;
     * applyForPosition treats an empty map as not yet loaded.
     */
    private Map<String, Object> dataMap;

    /**
     * Text colours for the selected tab and for the two unselected tabs, resolved once in
     * onCreateView.
     */
    private ColorStateList select_color;
    private ColorStateList normal_color;
    /**
     * A value of 0 triggers the login prompt and 1 allows collecting or applying; for any other
     * value the collect and apply clicks do nothing.
     */
    private int loginFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_position_detail, container, false);
        dataMap = new TreeMap<String, Object>();
        select_color = getActivity().getResources().getColorStateList(R.color.white);
        normal_color = getActivity().getResources().getColorStateList(R.color.common_top_bar_blue_background);

        // The extras are read from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        type = intent.getStringExtra("type");
        positionId = intent.getStringExtra("id");
        intentType = intent.getStringExtra("intentType");
        Log.e("id", type+" "+positionId+" "+intentType);
        // initView reads type, so it must run after the extras above are read.
        initView();

        // Only these two type values start a load. Any other value leaves dataMap empty, so the
        // tabs are never filled and apply returns early.
        if (type.equals("SEARCH")) {
            requestData("https://www.12333sh.gov.cn/zp1/grdl/gwbxgApp.jsp?sj_cx400=" + positionId);
        } else if (type.equals("COLLECT")) {
            requestData("https://www.12333sh.gov.cn/zp1/grdl/gwbscApp.jsp?sj_cx400=" + positionId);
        }

        return rootView;
    }

    /**
     * Looks up the views and wires the click listeners. The tab content itself is added later by
     * switchUI into the fragment_container layout.
     */
    private void initView(){
        companyNameTextView = (TextView) rootView.findViewById(R.id.company_name);

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        collectImageView = (ImageView) relativeLayout.findViewById(R.id.collect_icon);

        applyButton = (Button) rootView.findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        topBarTitleTextView.setText("职位详情");
        // The collect icon is made visible and clickable only when arriving from search; otherwise
        // it keeps whatever visibility the layout gives it.
        if (type.equals("SEARCH")){
            collectImageView.setVisibility(View.VISIBLE);
            collectImageView.setOnClickListener(this);
        }

        basicInfoButton = (Button) rootView.findViewById(R.id.basic_info);
        positionInfoButton = (Button) rootView.findViewById(R.id.position_info);
        skillRequiredButton = (Button) rootView.findViewById(R.id.skill_required);
        basicInfoButton.setOnClickListener(this);
        positionInfoButton.setOnClickListener(this);
        skillRequiredButton.setOnClickListener(this);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_container);
    }

    /**
     * Reads loginFlag from the first row of the LOGIN table. When the table is empty, the field
     * keeps its previous value, which starts at 0.
     */
    private void readLoginFlag(){
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("LOGIN", null, null, null, null, null, null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
        }
        cursor.close();
    }


    /**
     * Stores object as the view's tag so onClick can tell which row's detail button was pressed;
     * switchUI passes the row index, which is autoboxed to an Integer.
     */
    private void addListener(View view, Object object){
        view.setTag(object);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // This builder serves the detail dialog and the already-collected dialog; the two login
        // prompts build their own.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("提示");
        // Refreshed on every click, so logging in from the prompt and returning takes effect
        // without reloading the fragment.
        readLoginFlag();

        switch (v.getId()){
            case R.id.basic_info:
                switchUI(PositionInfoType.BASIC_INFO);
                break;
            case R.id.position_info:
                switchUI(PositionInfoType.POSITION_INFO);
                break;
            case R.id.skill_required:
                switchUI(PositionInfoType.SKILL_REQUIRED);
                break;
            case R.id.detail_info:
                // The tag is the row index set in switchUI, and only rows 3, 5 and 6 get a detail
                // button. Row 3, monthly income, shows the trial-period time and pay; row 5, age
                // range, shows ageRequired; row 6, education, shows educationRequired.
                int index = (int)v.getTag();
                if (index == 3){
                    alertDialogBuilder.setMessage("试用期时间: "+dataMap.get("tryTime")+"\n试用期薪资: "+dataMap.get("tryPay"));
                }else if (index == 5){
                    alertDialogBuilder.setMessage((String) dataMap.get("ageRequired"));
                }else if (index == 6){
                    alertDialogBuilder.setMessage((String) dataMap.get("educationRequired"));
                }
                Dialog detailDialog = alertDialogBuilder.create();
                detailDialog.setCanceledOnTouchOutside(true);
                detailDialog.show();
                break;
            case R.id.collect_icon:
                // "true" sends the collect request and "false" shows the already-collected dialog.
                // Any other value, including null before the load finishes, does nothing.
                String isCollect = (String) dataMap.get("isCollect");
                if (loginFlag == 0){
                    // The positive button opens LoginActivity, and the negative button just closes
                    // the dialog.
                    AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(getActivity());
                    loginDialogBuilder.setTitle("提示");
                    loginDialogBuilder.setMessage("你尚未登录，请登录。");
                    loginDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    loginDialogBuilder.setNegativeButton("取消", null);
                    Dialog loginDialog = loginDialogBuilder.create();
                    loginDialog.setCanceledOnTouchOutside(true);
                    loginDialog.show();
                }else if (loginFlag == 1){
                    if ("true".equals(isCollect)){
                        collectPosition("https://www.12333sh.gov.cn/zp1/grdl/ypbxzApp.jsp?gwb_id="+positionId+"&action=sc");
                    }else if ("false".equals(isCollect)){
                        alertDialogBuilder.setMessage("您已经收藏过该岗位，不能重复收藏同一岗位。");
                        Dialog dialog = alertDialogBuilder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                break;
            case R.id.apply:
                // Same login gate as the collect icon; a logged-in user goes on to the eligibility
                // checks in applyForPosition.
                if (loginFlag == 0){
                    AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(getActivity());
                    loginDialogBuilder.setTitle("提示");
                    loginDialogBuilder.setMessage("你尚未登录，请登录。");
                    loginDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    loginDialogBuilder.setNegativeButton("取消", null);
                    Dialog loginDialog = loginDialogBuilder.create();
                    loginDialog.setCanceledOnTouchOutside(true);
                    loginDialog.show();
                }else if (loginFlag == 1){
                    applyForPosition();
                }
                break;
        }
    }

    private void applyForPosition(){
        // Guards against taps before the load finishes, while dataMap is still the empty map
        // created in onCreateView.
        if (dataMap.size() == 0){
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("提示");

        String isActive = (String) dataMap.get("isActive");
        // These casts unbox, so isNumber and isFull must be present as Integer values in the
        // parsed map.
        int isNumber = (int) dataMap.get("isNumber");
        int isFull = (int) dataMap.get("isFull");
        String isApply = (String) dataMap.get("isApply");
        String isEducation = (String) dataMap.get("isEducation");
        String isAge = (String) dataMap.get("isAge");

        // The checks run in this order, and only the first one that fails shows its dialog. For
        // example, a frozen position with no attempts left reports only the frozen message.
        if (isActive.equals("false")){
            alertDialogBuilder.setMessage("该岗位已经被冻结，请选择其他岗位应聘。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else if (isNumber < 0){
            alertDialogBuilder.setMessage("您的应聘次数已经用完。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else if (isFull < 0){
            alertDialogBuilder.setMessage("该岗位已经被应聘完。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else if (isApply.equals("false")){
            alertDialogBuilder.setMessage("您已经应聘过该岗位，不能重复应聘同一岗位。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else if (isEducation.equals("false")){
            alertDialogBuilder.setMessage("对不起，招聘单位要求应聘者符合招聘学历要求，\n您的学历不符合岗位要求，请选择其他岗位应聘。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else if (isAge.equals("false")){
            alertDialogBuilder.setMessage("对不起，招聘单位要求应聘者符合招聘年龄要\n" +
                    "求，您的年龄不符合岗位要求，请选择其他岗位应聘。");
            Dialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else {
            // Turns intentType into the Y or N value sent as the sfzjms parameter of the apply
            // request.
            if (intentType.equals("true")){
                flag = "Y";
            }else {
                flag = "N";
            }
            // The progress indicator shown here is stopped inside the runOnUiThread block once the
            // response has been read.
            CustomProgress.show(getActivity(), null);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    httpGetService = new HttpGetService();
                    httpGetService.connectHttp("https://www.12333sh.gov.cn/zp1/grdl/ypbxzApp.jsp?gwb_id="+positionId+"&action=sq&sfzjms="+flag);
                    // The response is decoded as GBK before ApplyPositionPullService turns it into
                    // the text shown in the toast.
                    final String applyPosition = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                    // The fragment may have been detached during the request; in that case the
                    // result is dropped and the progress indicator stays up.
                    final Activity activity = getActivity();
                    if (activity == null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgress.stop();
                            // A parse failure is only logged; the progress indicator has already
                            // been stopped just above.
                            try {
                                String info = ApplyPositionPullService.getData(applyPosition);
                                Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Log.e("message", String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Rebuilds the row list for the chosen tab from dataMap and marks that tab's button as
     * selected.
     */
    private void switchUI(PositionInfoType index){
        // Every switch rebuilds the rows from scratch, so no rows from the previous tab remain.
        linearLayout.removeAllViews();
        if (index == PositionInfoType.BASIC_INFO){
            TextView[] contents = new TextView[basicInfoTitle.length];

            // Exactly one tab is selected and drawn with select_color; the other two get
            // normal_color.
            basicInfoButton.setSelected(true);
            basicInfoButton.setTextColor(select_color);
            positionInfoButton.setSelected(false);
            positionInfoButton.setTextColor(normal_color);
            skillRequiredButton.setSelected(false);
            skillRequiredButton.setTextColor(normal_color);

            for (int i=0; i<BASIC_INFO_ITEM; i++){
                // Inflated with no parent; the row is attached by addView at the end of the loop.
                View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_position_detail_item, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                contents[i] = (TextView) view.findViewById(R.id.content);
                Button detailInfoButton = (Button) view.findViewById(R.id.detail_info);
                title.setText(basicInfoTitle[i]);
                // Rows 3, 5 and 6 get a visible detail button tagged with their index, which
                // onClick maps to its dialog text.
                if (i==3||i==5||i==6){
                    detailInfoButton.setText("详细信息");
                    detailInfoButton.setTextColor(getActivity().getResources().getColor(R.color.fragment_detail_info_button_color));
                    detailInfoButton.setVisibility(View.VISIBLE);
                    addListener(detailInfoButton, i);
                }
                linearLayout.addView(view);
            }

            // Assignments must follow basicInfoTitle's order. Each value is cast to String, so
            // each key must hold a String or be absent.
            contents[0].setText((String) dataMap.get("positionName"));
            contents[1].setText((String) dataMap.get("positionId"));
            contents[2].setText((String) dataMap.get("economicType"));
            contents[3].setText((String) dataMap.get("pay"));
            contents[4].setText((String) dataMap.get("number"));
            contents[5].setText((String) dataMap.get("age"));
            contents[6].setText((String) dataMap.get("education"));
            // The work area row joins address and addressNear with a space, using string
            // concatenation rather than a cast.
            contents[7].setText(dataMap.get("address")+" "+dataMap.get("addressNear"));
            contents[8].setText((String) dataMap.get("workType"));

        }else if (index == PositionInfoType.POSITION_INFO){
            TextView[] contents = new TextView[positionInfoTitle.length];

            basicInfoButton.setSelected(false);
            basicInfoButton.setTextColor(normal_color);
            positionInfoButton.setSelected(true);
            positionInfoButton.setTextColor(select_color);
            skillRequiredButton.setSelected(false);
            skillRequiredButton.setTextColor(normal_color);

            for (int i=0; i<POSITION_INFO_ITEM; i++){
                View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_position_detail_item, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                contents[i] = (TextView) view.findViewById(R.id.content);
                title.setText(positionInfoTitle[i]);
                linearLayout.addView(view);
            }

            // Assignments follow positionInfoTitle's order: work content, requirements, benefits,
            // other notes.
            contents[0].setText((String) dataMap.get("workInfo"));
            contents[1].setText((String) dataMap.get("workRequired"));
            contents[2].setText((String) dataMap.get("welfare"));
            contents[3].setText((String) dataMap.get("other"));

        }else if (index == PositionInfoType.SKILL_REQUIRED){
            TextView[] contents = new TextView[skillRequiredTitle.length];

            basicInfoButton.setSelected(false);
            basicInfoButton.setTextColor(normal_color);
            positionInfoButton.setSelected(false);
            positionInfoButton.setTextColor(normal_color);
            skillRequiredButton.setSelected(true);
            skillRequiredButton.setTextColor(select_color);

            for (int i=0; i<SKILL_REQUIRED; i++){
                View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_position_detail_item, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                contents[i] = (TextView) view.findViewById(R.id.content);
                title.setText(skillRequiredTitle[i]);
                linearLayout.addView(view);
            }

            // Assignments follow skillRequiredTitle's order, from foreign language through
            // qualification grade.
            contents[0].setText((String) dataMap.get("language"));
            contents[1].setText((String) dataMap.get("proficiency"));
            contents[2].setText((String) dataMap.get("specialtyRequired"));
            contents[3].setText((String) dataMap.get("specialtyGradeRequired"));
            contents[4].setText((String) dataMap.get("specialityLevel"));
            contents[5].setText((String) dataMap.get("grade"));

        }
    }

    /**
     * Loads the position details on a worker thread, then posts the outcome to handler for the UI
     * thread.
     */
    private void requestData(final String url){
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // connectHttp returns the status string checked below; the input stream is read
                // whichever status comes back.
                String status = httpGetService.connectHttp(url);
                Log.e("type", status);
                Log.e("input", String.valueOf(httpGetService.getInput()));
                final String positionDetailInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                Message message = Message.obtain();
                // "success" plus a clean parse maps to SUCCESS, "failed" maps to FIELD, and
                // "error" or a parse exception maps to ERROR.
                if (status.equals("success")){
                    try {
                        // dataMap is replaced from this worker thread; the handler message sent
                        // afterwards is what tells the UI thread to read it.
                        dataMap = PositionDetailPullService.getData(positionDetailInput);
                        message.what = HandlerFieldType.SUCCESS.getCode();
                    }catch (Exception e){
                        Log.e("message", String.valueOf(e.getMessage()));
                        message.what = HandlerFieldType.ERROR.getCode();
                    }
                }else if (status.equals("failed")){
                    message.what = HandlerFieldType.FIELD.getCode();
                }else if (status.equals("error")){
                    message.what = HandlerFieldType.ERROR.getCode();
                }
                // The message is handled on the looper the handler was created with, which is
                // where the views are touched.
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Sends the collect request for positionId on a worker thread and reports the result in a
     * toast.
     */
    private void collectPosition(final String url){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Uses the httpGetService instance stored by an earlier request. Only the returned
                // status is used: "success" shows the success toast, and any other value shows the
                // retry toast.
                final String isSave = httpGetService.connectHttp(url);
                Log.e("saveMessage", isSave);
                // Skips the toast if the fragment has left its activity while the request ran.
                final Activity activity = getActivity();
                if (activity == null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSave.equals("success")){
                            Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Tells switchUI which of the three tabs to build and highlight.
     */
    enum PositionInfoType{
        BASIC_INFO, POSITION_INFO, SKILL_REQUIRED
    }
}
