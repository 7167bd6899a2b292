/*
 * Shows the user's contact details read-only and opens an editor for them. The account name comes
 * from the first row of the local CONTACT table. Address, district, street, zip, phone and mobile
 * come from an HTTP response, parsed into a ChangeInfoModel on a worker thread. The model is kept
 * in a field so the top-bar edit button can hand it to EditInfoActivity through the "EDIT_INFO"
 * extra. setData writes the seven rows in the order initView laid them out.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.ChangeInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.ChangeInfoPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

/**
 * The fragment is its own click listener. Only the top-bar edit button is registered, so onClick
 * does not check which view was clicked.
 */
public class ChangeInfoActivityFragment extends Fragment implements View.OnClickListener{
	// Declare variable
    /**头部标题栏*/
    private RelativeLayout relativeLayout;
    /**标题栏上面的<b>title</b>TextView*/
    private TextView topBarTitleTextView;
    /**标题栏上的<b>编辑按钮</b>*/
    private Button changeInfoButton;
    /**布局加载到的view*/
    private View rootView;
    /**列表项的标题TextView*/
    private TextView titleTextView;
    /**标题文字集合*/
	private String[] titles;
    /**功能区id集合*/
    private int[] functionIds;
    /**内容集合*/
    private TextView[] contents;
    /**Http请求类*/
    private HttpGetService httpGetService;
    /**bean*/
    private ChangeInfoModel model;
    /**姓名*/
    private String userName;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_change_info, container, false);
        // get user name
        DBHelper helper = new DBHelper( getActivity() );
        // The local database is opened and queried on the UI thread while the view is created, and
        // userName is read before the request starts.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query( "CONTACT", null, null, null, null, null, null );
        // Only the first row of CONTACT is used: moveToFirst positions the cursor there, and the
        // column index is looked up by the name "name".
        cursor.moveToFirst();
        int index = cursor.getColumnIndex( "name" );
        userName = cursor.getString( index );
        Log.e( "name",userName );
        // Init view
        initView();

        String url = "http://www.social-insurance.example/sbsjb/sjb/psnl_regxg.jsp?userid=USER_ID&userpw=USER_PASSWORD";
        // Http request
        requestData(url);
        // Return container
        return rootView;
    }

    //=========================================================================
    // Private method
    //=========================================================================

    private void initView() {
        // Init top bar
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("联系信息更改");
        // This screen makes the top bar's change_info button visible and routes its clicks to
        // onClick.
        changeInfoButton = (Button) relativeLayout.findViewById(R.id.change_info);
        changeInfoButton.setVisibility( View.VISIBLE );
        changeInfoButton.setOnClickListener(this);
        // Init function content
        titles = new String[7];
        // Index 0 shows the locally stored name, and indexes 1 to 6 map to model fields in
        // setData. titles, functionIds and setData must keep the same order.
        titles[0] = "当前账户";
        titles[1] = "联系地址";
        titles[2] = "所在区县";
        titles[3] = "所在街道";
        titles[4] = "邮政编码";
        titles[5] = "联系电话";
        titles[6] = "手机号码";

        functionIds = new int[7];
        functionIds[0] = R.id.function_user_name;
        functionIds[1] = R.id.function_contact_address;
        functionIds[2] = R.id.function_locality_area;
        functionIds[3] = R.id.function_locality_street;
        functionIds[4] = R.id.function_zip_code;
        functionIds[5] = R.id.function_contact_telephone;
        functionIds[6] = R.id.function_mobile;

        contents = new TextView[titles.length];
        for (int i = 0; i< titles.length; i++) {
            View view = rootView.findViewById(functionIds[i]);
            // titleTextView is a single field reused on each pass, so after the loop it refers to
            // the last row's title view.
            titleTextView = (TextView) view.findViewById(R.id.title);
            titleTextView.setText(titles[i]);
            contents[i] = (TextView) view.findViewById(R.id.content);
        }
    }

    //=========================================================================
    // On click
    //=========================================================================
    @Override
    public void onClick(View view) {
        // model is assigned only after a successful, non-null parse, so a tap before that puts
        // null in the extra. The editor reads the extra with getParcelableExtra, so
        // ChangeInfoModel travels as a Parcelable.
        Intent intent = new Intent( getActivity(),EditInfoActivity.class );
        intent.putExtra( "EDIT_INFO", model );
        startActivity( intent );
    }

    //=========================================================================
    // Request for data
    //=========================================================================
    private void requestData(final String url) {
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // The status string is computed here on the worker thread and compared later on
                // the UI thread.
                final String type = httpGetService.connectHttp1(url);
                final String input = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                // A detached fragment has no activity, so the thread ends without posting a
                // callback.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole callback, including stopping the progress indicator, runs
                        // inside try. Any exception from parsing or setData ends it with no toast
                        // or log.
                        try {
                            CustomProgress.stop();
                            // On success the body is parsed. A null model means there is nothing
                            // to show, so only a toast appears; otherwise setData fills the rows.
                            if (type.equals("success")) {
                                // pull service method
                                model = ChangeInfoPullService.getData( input );
                                // judge whether there is data
                                if ( null == model ) {
                                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    setData();
                                }
                            } else if (type.equals("failed")) {
                                Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT)
                                        .show();
                            } else if (type.equals("error")) {
                                Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch ( Exception e ) {

                        }

                    }
                });
            }
        }.start();
    }

    /**
     * 字段赋值
     */
    private void setData() {
        // Row 0 uses the name from the local database, not a value from the response.
        contents[0].setText( userName );
        contents[1].setText( model.getContactAddress() );
        contents[2].setText( model.getLocalityCountry() );
        contents[3].setText( model.getLocalityStreet() );
        contents[4].setText( model.getZipCode() );
        contents[5].setText( model.getContactNumber() );
        contents[6].setText( model.getMobile() );
    }
}
