/*
 * Edits the contact details passed in the "EDIT_INFO" extra and submits them. On creation it
 * labels six rows: district and street are tappable TextViews that open a picker, and the other
 * four are EditTexts. It then loads district and street tables on a worker thread and fills the
 * rows from the model. countryId and streetId are first resolved from the model's names and later
 * changed by the pickers. They are sent with the typed fields when the top-bar save button is
 * pressed, and a successful save shows a notice whose OK button ends the activity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import cn.gov.sh12333.humansocialsecurity.activity.model.ChangeInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CountryAndStreetPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.pickerview.OptionsPopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑信息fragment
 */
public class EditInfoActivityFragment extends Fragment implements View.OnClickListener{
    // Declare variable
    /**地区类型：区县或者街道*/
    enum LocalityType{COUNTRY,STREET};
    /**头部标题栏*/
    private RelativeLayout relativeLayout;
    /**标题栏上的<b>title</b>TextView*/
    private TextView topBarTitleTextView;
    /**标题栏上的<b>保存修改按钮</b>*/
    private Button saveChangeButton;
    /**布局加载到的view*/
    private View rootView;
    /**标题文字集合*/
    private String[] titles;
    /**功能区id集合*/
    private int[] functionIds;
    /**内容TextView集合*/
    private TextView[] contentTextViews;
    /**内容EditText集合*/
    private EditText[] contentEditTexts;
    /**Http请求类*/
    private HttpGetService httpGetService;
    /**bean*/
    private ChangeInfoModel model;
    /**选择器*/
    private OptionsPopupWindow optionsPopupWindow;
    /**存放区县或者街道*/
    private ArrayList<String> option1List;
    /**区县id*/
    private String countryId = "";
    /**街道id*/
    private String streetId = "";
    /**区县LIST*/
    private List<Map<String,Object>> countryList;
    /**街道LIST*/
    private List<Map<String,Object>> streetList;
    /**选择的item位置*/
    private int currentPosition;
    /**联系地址*/
    private String address;
    /**邮政编码*/
    private String zipCode;
    /**联系电话*/
    private String phone;
    /**手机号*/
    private String mobile;
    /**选择的街道名*/
    private String streetName;

    /**
     * The model is read before initView and setCountryData because the load callback copies its
     * fields into the rows. Both the views and the model must exist before that callback runs.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_edit_info, container, false);
        // get model
        model = getActivity().getIntent().getParcelableExtra( "EDIT_INFO" );
        // Init view
        initView();

        //初始化地址信息
        setCountryData();

        // Return container
        return rootView;
    }

    //=========================================================================
    // Private method
    //=========================================================================

    private void initView() {
        // Init top bar
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        // The title is looked up from rootView, while the save button is looked up inside the top
        // bar. Both lie within the same inflated layout, since the top bar was found under
        // rootView.
        topBarTitleTextView = (TextView) rootView.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("联系信息更改");
        // predefine save change button
        saveChangeButton = (Button)relativeLayout.findViewById( R.id.save_change );
        // The save button's clicks reach the save_change case in onClick.
        saveChangeButton.setVisibility( View.VISIBLE );
        saveChangeButton.setOnClickListener(this);


        // Init function content
        titles = new String[6];
        // Indexes here are shifted by one from the read-only screen. 0 is the address, 1 and 2 are
        // district and street, and 3 to 5 are zip, phone and mobile. onClick and setCountryData
        // address the arrays by these same indexes.
        titles[0] = "联系地址";
        titles[1] = "所在区县";
        titles[2] = "所在街道";
        titles[3] = "邮政编码";
        titles[4] = "联系电话";
        titles[5] = "手机号码";

        functionIds = new int[6];
        functionIds[0] = R.id.function_contact_address;
        functionIds[1] = R.id.function_locality_area;
        functionIds[2] = R.id.function_locality_street;
        functionIds[3] = R.id.function_zip_code;
        functionIds[4] = R.id.function_contact_telephone;
        functionIds[5] = R.id.function_mobile;
        // init title and content
        contentTextViews = new TextView[titles.length];
        // Only one of the two arrays is filled per index: contentTextViews at 1 and 2, and
        // contentEditTexts at 0, 3, 4 and 5. The other slots stay null, so each index must be read
        // from its own array.
        contentEditTexts = new EditText[titles.length];
        for (int i = 0; i< titles.length; i++) {
            View view = rootView.findViewById(functionIds[i]);
            // set item title
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            titleTextView.setText(titles[i]);
            // stipulate EditText or TextView by position
            if ( i == 1 || i == 2 ) {
                // Rows 1 and 2 become clickable with this fragment as listener, and onClick tells
                // them apart by the row layout id. Their icon views are also made visible.
                view.setClickable( true );
                view.setOnClickListener( this );
                contentTextViews[i] = (TextView) view.findViewById(R.id.content);
                ImageView iconImageView = (ImageView) view.findViewById(R.id.icon);
                iconImageView.setVisibility( View.VISIBLE );
            } else {
                contentEditTexts[i] = (EditText) view.findViewById(R.id.content);
            }
            // stipulate empty icon
            if ( 3 == i ) {
                // Only the zip code row, index 3, shows the not_null indicator.
                TextView notNullTextView = (TextView) view.findViewById( R.id.not_null );
                notNullTextView.setVisibility( View.VISIBLE );
            }
        }
    }

    //=========================================================================
    // On click
    //=========================================================================
    @Override
    public void onClick(View view) {
        // One listener serves the save button and both picker rows by switching on the view id.
        switch ( view.getId() ) {
            case R.id.save_change:
                // Each branch leaves the field's text in a string field, and an empty field gives
                // "".
                if ( contentEditTexts[0].getText().toString().isEmpty() ) {
                    address = "";
                } else {
                    address = contentEditTexts[0].getText().toString();
                }
                if ( contentEditTexts[3].getText().toString().isEmpty() ) {
                    zipCode = "";
                } else {
                    zipCode = contentEditTexts[3].getText().toString();
                }
                if ( contentEditTexts[4].getText().toString().isEmpty() ) {
                    phone = "";
                } else {
                    phone = contentEditTexts[4].getText().toString();
                }
                if ( contentEditTexts[5].getText().toString().isEmpty() ) {
                    mobile = "";
                } else {
                    mobile = contentEditTexts[5].getText().toString();
                }

                try {
                    // The four typed values are URL-encoded as UTF-8; for example, an address "A
                    // B" becomes "A+B". countryId and streetId are appended unencoded. Both start
                    // as "" until setCountryData or a picker sets them.
                    String url = "http://www.social-insurance.example/sbsjb/sjb/psnl_regxg.jsp?action=save&psnl_reg_lxdz=" + URLEncoder.encode(address, "UTF-8") + "&psnl_reg_qx_id=" + countryId +
                    "&psnl_reg_jd_id=" + streetId + "&psnl_reg_lxdzyb=" + URLEncoder.encode(zipCode, "UTF-8") + "&psnl_reg_lxdh=" + URLEncoder.encode(phone, "UTF-8") + "&psnl_reg_sjh=" + URLEncoder.encode(mobile, "UTF-8");
                    // Http request
                    requestData(url);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this catch only
                    // logs.
                    Log.e("message", String.valueOf(e.getMessage()));
                }
                break;
            case R.id.function_locality_area:
                // create popup
                optionsPopupWindow = new OptionsPopupWindow( getActivity() );
                // A new popup is created on every tap and shown before its options are set.
                // getCountryData then fills option1List, which setPicker uses.
                optionsPopupWindow.showAtLocation( view, Gravity.BOTTOM,0,0 );
                // get data
                getCountryData(LocalityType.COUNTRY);
                // option1List holds district names in countryList order, so the picker's first
                // index is also a countryList index.
                optionsPopupWindow.setPicker(option1List, null, null, false);
                optionsPopupWindow.setSelectOptions(0, 0, 0);
                // pass data
                optionsPopupWindow.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // If the list holds no names there is nothing to apply, and the row and
                        // ids are left as they are.
                        if (option1List.isEmpty()) {
                            return;
                        }
                        contentTextViews[1].setText(option1List.get(options1));
                        currentPosition = options1;
                        // Only the district text and countryId change here. The street row and
                        // streetId keep their values until a street is picked.
                        countryId = (String) countryList.get(options1).get("id");
                    }
                } );
                break;
            case R.id.function_locality_street:
                // create popup
                optionsPopupWindow = new OptionsPopupWindow( getActivity() );
                optionsPopupWindow.showAtLocation( view, Gravity.BOTTOM,0,0 );
                // get data
                getCountryData(LocalityType.STREET);
                optionsPopupWindow.setPicker(option1List, null, null, false);
                optionsPopupWindow.setSelectOptions(0, 0, 0);
                // pass data
                optionsPopupWindow.setOnoptionsSelectListener( new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (option1List.isEmpty()) {
                            return;
                        }
                        contentTextViews[2].setText(option1List.get(options1));
                        // streetId is found by matching the chosen name across all of streetList,
                        // not just the current district's streets, and the last entry with that
                        // name wins. If nothing matches, for instance the single "不明" option,
                        // streetId keeps the value set earlier.
                        streetName = option1List.get( options1 );
                        for (int i=0;i<streetList.size();i++) {
                            Map<String,Object> map = streetList.get( i );
                            if (map.get("name").equals( streetName )) {
                                streetId = (String) map.get("id");
                            }
                        }
                    }
                } );
                break;
        }
    }

    //=========================================================================
    // Private method
    //=========================================================================

    /**
     * 加载区县及街道信息
     */
    private void setCountryData () {
        // On the worker thread both lists are first set to empty; the UI-thread callback then
        // replaces them with the parsed tables.
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                countryList = new ArrayList<>();
                streetList = new ArrayList<>();
                httpGetService = new HttpGetService();
                String url = "http://www.social-insurance.example/sbsjb/wzb/dm4.jsp";
                // This request uses connectHttp rather than connectHttp1. Its status is only
                // logged, and parsing is attempted whatever it is.
                final String type = httpGetService.connectHttp(url);
                Log.e( "type",type );
                final String input = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parts 1 and 2 of the split body hold the district and street tables, and
                        // part 0 is not used. A body with fewer than three parts throws inside the
                        // try below and ends in the no-data toast.
                        String dataArr[] = input.split("</xml>");
                        try {
                            // pull service
                            countryList = CountryAndStreetPullService.getData(dataArr[1]);
                            streetList = CountryAndStreetPullService.getData(dataArr[2]);
                            // put model data
                            contentEditTexts[0].setText( model.getContactAddress() );
                            contentTextViews[1].setText( model.getLocalityCountry() );
                            contentTextViews[2].setText( model.getLocalityStreet() );
                            contentEditTexts[3].setText( model.getZipCode() );
                            contentEditTexts[4].setText( model.getContactNumber() );
                            contentEditTexts[5].setText(model.getMobile());
                            // ids of the shown district and street, sent on save
                            for (Map<String,Object> map : countryList) {
                                if (map.get("name").equals(model.getLocalityCountry())) {
                                    countryId = (String) map.get("id");
                                }
                            }
                            for (Map<String,Object> map : streetList) {
                                if (map.get("name").equals(model.getLocalityStreet()) && ((String) map.get("id")).startsWith(countryId)) {
                                    streetId = (String) map.get("id");
                                }
                            }
                            // The progress indicator is stopped on both the success path and the
                            // catch path.
                            CustomProgress.stop();
                            Log.e("----", "+++++++++++");
                        } catch (Exception e) {
                            CustomProgress.stop();
                            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                            Log.e("message1",String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 获得区县或者街道信息
     */
    private void getCountryData (LocalityType type) {
        // option1List is replaced on each call, so every picker gets a list freshly built from the
        // loaded tables.
        option1List = new ArrayList<> ();
        if (type == LocalityType.COUNTRY) {
            // District names are added in countryList order, which keeps picker indexes aligned
            // with countryList.
            for ( int i=0 ; i<countryList.size(); i++) {
                Log.e("size", String.valueOf( countryList.size() ));
                Map<String, Object> map = countryList.get(i);
                Log.e("map",(String)map.get("name"));
                option1List.add((String)map.get("name"));
            }
        } else if ( type == LocalityType.STREET ) {
            // Streets depend on a chosen district. With the district row empty, only a toast is
            // shown and option1List stays empty.
            if (contentTextViews[1].getText().toString().isEmpty()) {
                Toast.makeText(getActivity(),"请选择区县",Toast.LENGTH_SHORT).show();
            } else {
                // get country
                String localityArea = contentTextViews[1].getText().toString();
                // countryId is recomputed from the displayed district name, last match winning, so
                // it follows whatever the district row shows.
                for (int i=0;i<countryList.size();i++) {
                    Map<String,Object> map = countryList.get( i );
                    if (map.get( "name" ).equals( localityArea)) {
                        countryId = (String) map.get("id");
                    }
                }


                // For district id "98", the code sets streetId to "9899" and shows "--" in the
                // street row at once. It then offers the single option "不明" instead of filtering
                // streetList.
                if (countryId.equals("98")) {
                    streetId = "9899";
                    contentTextViews[2].setText( "--" );
                    option1List.add("不明");
                } else {
                    for (int i=0; i< streetList.size(); i++) {
                        Map<String,Object> map = streetList.get( i );
                        // A street is listed when the first two characters of its id equal
                        // countryId; for example, street id "0512" is listed for countryId "05".
                        // This expects district ids of two characters and street ids of at least
                        // two.
                        if ( ((String)map.get("id")).substring(0,2).equals( countryId )) {
                            option1List.add((String)map.get("name"));
                        }

                    }
                }
            }
        }
    }

    /**
     * Only the save request's status is used, and the response body is not read here.
     */
    private void requestData(final String url) {
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                final String type = httpGetService.connectHttp1(url);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        // "success" opens a notice. Every other status, including "failed" and
                        // "error", shows the expired-login toast.
                        if (type.equals("success")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder( activity );
                            builder.setTitle( "提示" );
                            builder.setMessage("您申报地址信息修改的内容，系统将在二天内自动完成，请在二天后查询修改结果。");
                            // Pressing the OK button ends the hosting activity and then dismisses
                            // the dialog.
                            builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // finish this activity
                                    activity.finish();
                                    dialogInterface.dismiss();
                                }
                            } );
                            builder.create().show();
                        } else {
                            Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }.start();
    }
}
