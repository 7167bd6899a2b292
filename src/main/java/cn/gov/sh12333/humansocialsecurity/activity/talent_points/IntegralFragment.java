/*
 * Runs a two-tab talent-points screen. The simulate tab collects age, education, skill level and
 * insurance years, checks them, and passes an IntegralItemModel to SecondActivity. The query tab
 * fills in name and ID number from the local database once logged in, checks a drawn captcha,
 * posts the pair to a server and opens PointQueryActivity on success. onCreateView builds every
 * view through initView, and onClick dispatches on the clicked view id. onActivityResult takes
 * back the choices from the pickers, routed by IntegralFieldType request codes. State shared
 * across these steps lives in model, educationCode, clickCount and loginFlag, and loginFlag is
 * re-read from the LOGIN table on every click.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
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
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HTTPUtil;
import cn.gov.sh12333.humansocialsecurity.activity.util.IntegralFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.nobeg.util.Code;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class IntegralFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Every findViewById lookup in this fragment goes through this inflated layout.
     */
    private View rootView;//缓存Fragment view
    /**
     * The two tab bodies: the selected tab's body is set VISIBLE and the other GONE.
     */
    private View simulate_sv;
    private View point_sv;
    /**
     * Tab labels: the selected tab is colored #129bdb and the other #808080.
     */
    private TextView simulate_button;
    private TextView point_button;
    private Button nextStepButton;
    /**
     * Used only in onCreateView to measure the window's visible frame.
     */
    private RelativeLayout contentRelativeLayout;

    /**
     * Last education choice returned by the picker; its key becomes educationCode and its value is
     * shown in the education row.
     */
    private Map<String,Object> contentMap;

    /**
     * 显示整体的控件总高度
     */
    private int totalHeight;
    /**
     * 标题
     */
    private String[] titles;
    /**
     * function布局的整体id
     */
    private int[] functionIds;
    /**
     * Underline markers under the tabs; the unselected one is INVISIBLE rather than GONE, so it
     * keeps its space.
     */
    private View simulate_line;
    private View point_line;

    /**
     * 存储id和标题的对应关系
     */
    private Map<Integer,String> titleMap;
    /**
     * 内容TextView
     */
    private TextView[] contentTextViews;
    /**
     * 内容EditText
     */
    private EditText[] contentEditTexts;
    /**
     * 教育背景代码
     */
    private String educationCode;
    /**
     * 验证码
     */
    private Code code;

//    积分积点界面

    /**
     * 姓名、身份证号、验证码输入框
     */
    private EditText nameEditText;
    /**
     * Disabled for typing; set from the CONTACT table when the user is logged in.
     */
    private EditText idCardEditText;
    /**
     * Compared with code.getCode() ignoring case when the query is sent.
     */
    private EditText checkCodeEditText;
    /**
     * 查询按钮
     */
    private Button queryButton;
    /**
     * 验证码图片
     */
    private ImageView acquireCodeImageView;
    /**
     * 用户数据**/
    private IntegralItemModel model;



    /**
     * The arguments Bundle is kept by the framework when it recreates the fragment, so values
     * passed here come back in onCreate.
     */
    public static IntegralFragment newInstance(String param1, String param2) {
        IntegralFragment fragment = new IntegralFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreate from the arguments; they stay null when the fragment was created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * onButtonPressed forwards to this only when it is non-null, and onDetach sets it back to
     * null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so parameters go
     * through newInstance rather than this constructor.
     */
    public IntegralFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come before initView, which draws the first captcha with code.createBitmap().
        code = Code.getInstance();//初始化Code
        rootView = inflater.inflate(R.layout.fragment_integral, container, false);

        //顶部栏
        TextView title = (TextView)rootView.findViewById(R.id.top_bar_title);
        title.setText("人才积分");
        // Collects the form values; the skill picker result in onActivityResult replaces the whole
        // object.
        model = new IntegralItemModel();

        initView();//初始化控件

        // Runs after initView because contentRelativeLayout is assigned there. The frame is the
        // window area left visible by system bars, so top 50 and bottom 1920 would give
        // totalHeight 1870.
        Rect rect= new Rect();
        contentRelativeLayout.getWindowVisibleDisplayFrame(rect);
        totalHeight = rect.bottom - rect.top;//所有控件的总高度

        return rootView;
    }

    /**
     * 初始化控件，并添加数据
     */
    private void initView(){
        simulate_sv = rootView.findViewById(R.id.simulate_sv);
        point_sv = rootView.findViewById(R.id.point_sv);
        //模拟积分按钮
        simulate_button = (TextView)rootView.findViewById(R.id.simulate_button);
        point_line = rootView.findViewById(R.id.point_line);
        simulate_line = rootView.findViewById(R.id.simulate_line);
        // The simulate tab starts selected; the StaticData.isPoint block below can switch to the
        // query tab.
        simulate_line.setVisibility(View.VISIBLE);
        point_line.setVisibility(View.INVISIBLE);
        simulate_button.setOnClickListener(this);
        //积点查询按钮
        point_button = (TextView)rootView.findViewById(R.id.point_button);
        point_button.setOnClickListener(this);
        simulate_button.setTextColor(Color.parseColor("#129bdb"));
        point_button.setTextColor(Color.parseColor("#808080"));

        //下一步
        nextStepButton = (Button)rootView.findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(this);

        //所有控件的参照物
        contentRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);

        TextView title;

        // The loop below branches on the index, so this order matters: 0 is age (EditText), 1 is
        // education and 2 is skill (picker rows shown in TextViews), and 3 is years (EditText).
        // contentTextViews[0] and [3] and contentEditTexts[1] and [2] stay null.
        titles = new String[]{"年龄","教育背景","专业技术职称和技能等级","缴纳城镇职工社会保险年数"};
        functionIds = new int[]{R.id.function_age,R.id.function_education,R.id.function_professional_skill,R.id.function_kick_over_years};

        titleMap = new HashMap<>();
        // Both arrays are sized by titles.length (4), so the same index addresses the same row in
        // titles, functionIds and the arrays.
        contentTextViews = new TextView[titles.length];
        contentEditTexts = new EditText[titles.length];
        /*添加数据到对应的控件中*/
        for (int i = 0; i < titles.length; i++) {
            titleMap.put(functionIds[i],titles[i]);
            View view = rootView.findViewById(functionIds[i]);
            // The whole row view is the click target, so onClick receives function_education or
            // function_professional_skill as the id.
            if(i == 1 || i ==2){//设置内容框为文字框  textView
                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[i]);
                contentTextViews[i] = (TextView)view.findViewById(R.id.content);
                view.setOnClickListener(this);
                View icon = view.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
            }else if(i == 0){//输入框  EditText
                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[i]);
                contentEditTexts[i] = (EditText)view.findViewById(R.id.content);
                contentEditTexts[i].setHint("请输入年龄");
                View icon = view.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
            }else if (i == 3) {
                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[i]);
                contentEditTexts[i] = (EditText)view.findViewById(R.id.content);
                contentEditTexts[i].setHint("请输入年数");
                View icon = view.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
            }
        }
        // Both arrays are reassigned for the query tab after the first loop has finished with
        // them, so titleMap gains three more entries under the new ids.
        titles = new String[]{"姓名","身份证号","验证码"};
        functionIds = new int[]{R.id.function_product_name,R.id.function_produce_name,R.id.function_check_code};

        queryButton = (Button)rootView.findViewById(R.id.intquery);
        queryButton.setOnClickListener(this);
        RelativeLayout relativeLayout;
        /*添加数据到对应的控件中*/
        for (int i = 0; i < functionIds.length; i++) {
            titleMap.put(functionIds[i],titles[i]);
            View view = rootView.findViewById(functionIds[i]);
            if(i == 0){

                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[0]);
                nameEditText = (EditText)view.findViewById(R.id.content);
                // Name and ID number cannot be typed in; they are only filled from the database
                // below or in the point_button branch.
                nameEditText.setEnabled(false);
                nameEditText.setHint("请输入姓名");
            }else if(i == 1){
                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[1]);
                idCardEditText = (EditText)view.findViewById(R.id.content);
                idCardEditText.setEnabled(false);
                idCardEditText.setHint("请输入身份证号");
            }else if(i == 2){
                title = (TextView)view.findViewById(R.id.title);
                title.setText(titles[2]);
                checkCodeEditText = (EditText)view.findViewById(R.id.content);//验证码
                checkCodeEditText.setHint("请输入验证码");
                // Tapping this area reaches onClick with R.id.code and redraws the captcha.
                relativeLayout = (RelativeLayout)view.findViewById(R.id.code);
                relativeLayout.setOnClickListener(this);
                acquireCodeImageView = (ImageView)view.findViewById(R.id.acquire_code);
                // The first captcha image; the text typed later is checked against this one until
                // it is redrawn.
                acquireCodeImageView.setImageBitmap(code.createBitmap());
            }
        }

        // Opening directly on the point-query tab: readLoginFlag must run first so loginFlag holds the
        // stored value rather than its default 0, which would always send the user to
        // LoginActivity.
        if(StaticData.isPoint){
            readLoginFlag();
            simulate_button.setTextColor(Color.parseColor("#808080"));
            point_button.setTextColor(Color.parseColor("#129bdb"));
            simulate_line.setVisibility(View.INVISIBLE);
            point_line.setVisibility(View.VISIBLE);
            if (loginFlag == 0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else if (loginFlag == 1) {
                // Same path as the point_button branch in onClick: the name and idCard columns of
                // the first CONTACT row fill the two disabled fields, then the query tab is shown.
                DBHelper helper = new DBHelper(getActivity());
                SQLiteDatabase database = helper.getReadableDatabase();
                database.query("LOGIN", null, null, null, null, null, null);
                Cursor cursor1 = database.query("CONTACT", null, null, null, null, null, null);
                cursor1.moveToFirst();
                String name = cursor1.getString(cursor1.getColumnIndex("name"));
                String idCard = cursor1.getString(cursor1.getColumnIndex("idCard"));
                nameEditText.setText(name);
                idCardEditText.setText(idCard);
                simulate_sv.setVisibility(View.GONE);
                point_sv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts taps that open the skill picker since the last successful next step. Validation
     * treats 0 as "not chosen", and the count is reset to 0 after SecondActivity is started.
     */
    private int clickCount=0;

    @Override
    public void onClick(View v) {
        // Shared by the picker branches and the next_step branch, each of which sets its own
        // target class.
        Intent intent  = new Intent();
        int id = v.getId();
        // Re-read on every click, so a login finished in LoginActivity in the meantime takes
        // effect on the next tap of the query tab.
        readLoginFlag();
        if (id==R.id.code){
            // A new image replaces the old one, so the value returned by code.getCode() now
            // belongs to the new image.
            acquireCodeImageView.setImageBitmap(code.createBitmap());
        }
        else if (id == R.id.function_education) {//选择教育水平
            intent.setClass(getActivity(), SelectItemActivity.class);//跳转到选择item页面
            intent.putExtra("title","教育背景");
            // The request code comes from IntegralFieldType.EDUCATION.getCode(); onActivityResult
            // maps it back with fromInt.
            startActivityForResult(intent, IntegralFieldType.EDUCATION.getCode());
        } else if (id == R.id.function_professional_skill) {//选择专业技术
            ++clickCount;
            intent.setClass(getActivity(),SelectProfessionalSkillActivity.class);//跳转到选择item页面
            startActivityForResult(intent, IntegralFieldType.PROFESSIONAL_SKILL.getCode());
        }
        else if (id==R.id.simulate_button){
            // Switching back to simulate needs no login check.
            simulate_sv.setVisibility(View.VISIBLE);
            point_sv.setVisibility(View.GONE);
            simulate_line.setVisibility(View.VISIBLE);
            point_line.setVisibility(View.INVISIBLE);
            simulate_button.setTextColor(Color.parseColor("#129bdb"));
            point_button.setTextColor(Color.parseColor("#808080"));
        } else if (id==R.id.point_button){
            // The highlight always moves. With loginFlag 0 the query body stays hidden and
            // LoginActivity opens; with 1 the fields are filled and the body shown; with any other
            // value only the highlight changes.
            simulate_line.setVisibility(View.INVISIBLE);
            point_line.setVisibility(View.VISIBLE);
            simulate_button.setTextColor(Color.parseColor("#808080"));
            point_button.setTextColor(Color.parseColor("#129bdb"));
            if (loginFlag == 0) {
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent1);
            }else if (loginFlag == 1) {
                DBHelper helper = new DBHelper(getActivity());
                SQLiteDatabase database = helper.getReadableDatabase();
                database.query("LOGIN", null, null, null, null, null, null);
                Cursor cursor1 = database.query("CONTACT", null, null, null, null, null, null);
                cursor1.moveToFirst();
                String name = cursor1.getString(cursor1.getColumnIndex("name"));
                String idCard = cursor1.getString(cursor1.getColumnIndex("idCard"));
                nameEditText.setText(name);
                idCardEditText.setText(idCard);
                simulate_sv.setVisibility(View.GONE);
                point_sv.setVisibility(View.VISIBLE);
            }
        }
        /*各项目输入完毕，点击下一步按钮*/
        else if (id == R.id.next_step) {
            // Checks run in this order and the first failure shows its toast and stops. Empty
            // checks come before decimal checks, so "25.5" with all other rows filled gives the
            // integer-age message.
            if (contentEditTexts[0].getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "请输入您的年龄！", Toast.LENGTH_SHORT).show();
            } else if (contentTextViews[1].getText().toString().isEmpty()) {//如果教育背景不选
                Toast.makeText(getActivity(), "请选择教育背景！", Toast.LENGTH_SHORT).show();
            } else if (clickCount == 0) {//如果专业技术职称不选
                Toast.makeText(getActivity(), "请选择专业技术职称和技能等级！", Toast.LENGTH_SHORT).show();
            } else if (contentEditTexts[3].getText().toString().isEmpty()) {//如果缴纳社会保险年数不填
                Toast.makeText(getActivity(), "请输入缴纳社会保险年数！", Toast.LENGTH_SHORT).show();
            } else if (contentEditTexts[0].getText().toString().contains(".")){
                Toast.makeText(getActivity(), "年龄只能输入正整数！", Toast.LENGTH_SHORT).show();
            } else if (contentEditTexts[3].getText().toString().contains(".")){
                Toast.makeText(getActivity(), "缴纳保险年数只能输入正整数！", Toast.LENGTH_SHORT).show();
            } else {
                model.setAge(contentEditTexts[0].getText().toString()); //保存年龄
                model.setEducation(educationCode); //保存教育背景

                // "0" years sets isPaySafety "0" with empty years, and "5" sets "1" and "5". The
                // match is on exact text, so "00" takes the else branch with years "00".
                if (contentEditTexts[3].getText().toString().equals("0")) {
                    model.setIsPaySafety("0");
                    model.setPaySafetyYears("");
                } else {
                    /*保存本地社会保险填写的年数*/
                    model.setIsPaySafety("1");
                    model.setPaySafetyYears(contentEditTexts[3].getText().toString());
                }

                // Reset so the next submission must tap the skill picker again.
                clickCount = 0;
                intent.setClass(getActivity(), SecondActivity.class);
                intent.putExtra("INTEGRAL_SECOND",model);
                startActivity(intent);
            }
        } else if (id == R.id.intquery) {
            // Name, ID number and captcha are checked for emptiness in that order before the
            // captcha is compared.
            if(nameEditText.getText().toString().isEmpty()){
                Toast.makeText(getActivity(),"请输入姓名！",Toast.LENGTH_SHORT).show();
            }
            else if(idCardEditText.getText().toString().isEmpty()){
                Toast.makeText(getActivity(),"请输入身份证号！",Toast.LENGTH_SHORT).show();
            }
            else if(checkCodeEditText.getText().toString().isEmpty()){
                Toast.makeText(getActivity(),"检验码不能为空！",Toast.LENGTH_SHORT).show();
            }
            else {
                // The comparison ignores case, so a typed "ab3d" matches "AB3D".
                if(!checkCodeEditText.getText().toString().equalsIgnoreCase(code.getCode())){
                    Toast.makeText(getActivity(),"检验码错误！",Toast.LENGTH_SHORT).show();
                }else{
                    final String name = nameEditText.getText().toString();
                    final String identify = idCardEditText.getText().toString();
                    // Request body keys are PersonName and Pid; name and identify are final so the
                    // callback can put them into the Intent.
                    Map<String, Object> map = new HashMap<>();
                    map.put("PersonName", name);
                    map.put("Pid", identify);
                    // Shown before posting and stopped as the first step of the response handling.
                    CustomProgress.show(getActivity(), null);
                    HTTPUtil.post("https://www.12333sh.gov.cn/jzzsbapp/query", map, new HTTPUtil.MapCallback(getActivity()) {
                        @Override
                        public void onFilteredResponse(Response response, final Map<String, Object> responseData) {
                            // The progress stop, toast and activity start are posted to the UI
                            // thread through runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgress.stop();
                                    String msg = (String) responseData.get("msg");
                                    // Only a "msg" of exactly "ok" opens PointQueryActivity, and only
                                    // while this screen is still shown; any other message is shown
                                    // to the user as a toast.
                                    if (!msg.equals("ok")) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else if (isAdded()) {
                                        Intent intent = new Intent(getActivity(), PointQueryActivity.class);
                                        intent.putExtra("INTEGRAL_NAME", name);
                                        intent.putExtra("INTEGRAL_ID", identify);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    private void getData(){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the earlier values in place.
        if (resultCode == Activity.RESULT_OK) {
            //选择item后返回数据
            IntegralFieldType type = IntegralFieldType.fromInt(requestCode);
            if (type == IntegralFieldType.EDUCATION) {
                //获取选择的教育背景
                Map<String, Object> dataMap = (Map<String, Object>) data.getSerializableExtra("INTEGRAL");
                if (dataMap != null) {
                    contentMap = (Map<String, Object>) dataMap.get("INTEGRAL");
                    for (String key : contentMap.keySet()) {
                        contentTextViews[1].setText((String) contentMap.get(key));
                        educationCode = key;
                    }
                }
            } else if (type == IntegralFieldType.PROFESSIONAL_SKILL) {//专业技术职称
                // Replaces model completely. Age, education and insurance fields are written onto
                // it at next_step, after this point, so they are not lost.
                model = data.getParcelableExtra("data");
                Log.e("data",model.getTechnicalPostType());
            }
        }
    }


    /**
     * Callback that a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stays 0 until readLoginFlag finds a LOGIN row, and keeps its last value when the table is
     * empty.
     */
    private int loginFlag;

    /**
     * Reads the loginFlag column of the first LOGIN row when at least one row exists; otherwise
     * leaves the field unchanged.
     */
    private void readLoginFlag() {
        DBHelper helper = new DBHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("LOGIN", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
        }
    }
}
