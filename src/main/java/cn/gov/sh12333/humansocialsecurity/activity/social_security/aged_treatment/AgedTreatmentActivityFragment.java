/*
 * Shows the pension-benefit page. It inflates a five-row layout, labels each row, and fetches one
 * record over HTTP on a worker thread. The response text is split on the "</xml>" closing tag: the
 * first part is parsed into personal base info (name, ID card) and the second into pension
 * details. The first model from each list fills the rows. initView must run before requestData,
 * because the UI-thread callback writes into the contents array that initView builds.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_treatment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CommonPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;

/**
 * 城保养老待遇Fragment
 */
public class AgedTreatmentActivityFragment extends Fragment {
    // Declare variable
    /**数据加载到的view*/
    private View rootView;
    /**头部标题栏*/
    private RelativeLayout relativeLayout;
    /**标题栏上的<b>title</b>TextView*/
    private TextView topBarTitleTextView;
    /**标题文字集合*/
    private String[] titles;
    /**功能布局id集合*/
    private int[] functionIds;
    /**内容集合*/
    private TextView[] contents;
    /**Http请求类*/
    private HttpGetService httpGetService;
    /**存放基本信息*/
    private ArrayList<PersonalBaseInfoModel>baseInfoList;
    /**存放城保信息*/
    private ArrayList<PersonalBaseInfoModel> agedInfoList;

    /**
     * The layout is inflated with attachToRoot false because the framework attaches the returned
     * view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_aged_treatment, container, false);
        // Init view
        initView();

        // The same request, with userid and userpw in the query string, is sent each time the view
        // is created.
        String url = "http://www.social-insurance.example/sbsjb/sjb/cbyldy.jsp?userid=USER_ID&userpw=USER_PASSWORD";
        // Http request
        requestData(url);

        // Return container
        return rootView;
    }

    //==========================================================================
    // Private method
    //==========================================================================
    private void initView() {
        // Init top bar
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText( "城保养老待遇");
        // Init functions
        titles = new String[5];
        // titles and functionIds are parallel: index i pairs a label with a row layout id, and
        // contents[i] later receives that row's value. The three arrays must keep the same order
        // and length.
        titles[0] = "姓名";
        titles[1] = "身份证";
        titles[2] = "享受养老金起始时间";
        titles[3] = "办理单位";
        titles[4] = "当前月养老金金额";

        functionIds = new int[5];
        functionIds[0] = R.id.function_user_name;
        functionIds[1] = R.id.function_id_card;
        functionIds[2] = R.id.function_start_time;
        functionIds[3] = R.id.function_transact_unit;
        functionIds[4] = R.id.function_current_money;

        contents = new TextView[titles.length];
        for ( int i=0; i< titles.length; i++ ) {
            // Each row layout is found by id and then searched for its own title and content
            // children, so every row layout must contain views with those two ids.
            View view = rootView.findViewById( functionIds[i] );
            TextView textView = (TextView) view.findViewById( R.id.title );
            textView.setText( titles[i] );
            contents[i] = (TextView) view.findViewById( R.id.content );
        }

    }

    /**
     * 加载数据
     * @param url http请求链接
     */
    private void requestData ( final String url ){
        // The progress indicator shown here is stopped at the start of the UI-thread callback,
        // before the status is checked.
        CustomProgress.show( getActivity(),null );
        // Network I/O runs on a plain worker thread, and every view update is posted back with
        // runOnUiThread.
        new Thread (){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // connectHttp1 returns a status string. Only "success", "failed" and "error" are
                // handled below; any other value leaves the rows unchanged.
                final String type = httpGetService.connectHttp1( url );
                baseInfoList =new ArrayList<> ();
                agedInfoList =new ArrayList<> ();
                // The response body is read into a string with the gb18030 charset while still on
                // the worker thread.
                final String agedTreatmentInput = HttpGetService.stream2string( httpGetService.getInput(),"gb18030" );

                // getActivity() returns null once the fragment is detached, so the thread stops
                // here instead of posting to a missing activity.
                final Activity activity = getActivity();
                if ( activity == null ) {
                    return;
                }
                activity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        if ( type.equals( "success" ) ) {
                            try {

                                // For example, "P</xml>Q</xml>" splits into "P" and "Q", because
                                // split drops the trailing empty part. Index 0 is parsed as base
                                // info and index 1 as pension info. A body with fewer than two
                                // parts throws ArrayIndexOutOfBoundsException, which the catch
                                // below logs.
                                String dataArr[] = agedTreatmentInput.split("</xml>");
                                baseInfoList = CommonPullService.getData(dataArr[0]);
                                agedInfoList = CommonPullService.getData(dataArr[1]);
                                // When both lists are empty only a toast appears, and the content
                                // views stay as they were.
                                if (0 == baseInfoList.size() && 0 == agedInfoList.size()) {
                                    Toast.makeText( activity,"暂无数据",Toast.LENGTH_SHORT ) .show();
                                } else {
                                    // 赋值（缺少的一部分留空）
                                    PersonalBaseInfoModel base = baseInfoList.isEmpty() ? new PersonalBaseInfoModel() : baseInfoList.get( 0 );
                                    // If just one list is empty, a newly constructed
                                    // PersonalBaseInfoModel is used for that side, so the other
                                    // side's rows are still filled; the toast below still warns.
                                    PersonalBaseInfoModel aged = agedInfoList.isEmpty() ? new PersonalBaseInfoModel() : agedInfoList.get( 0 );
                                    if ( baseInfoList.isEmpty() || agedInfoList.isEmpty() ) {
                                        Toast.makeText( activity,"暂无数据",Toast.LENGTH_SHORT ) .show();
                                    }
                                    contents[0].setText( base.getName() );
                                    contents[1].setText( base.getIdCard() );
                                    // jsjs1, jsjs2 and jsjs3 fill the rows labelled start date,
                                    // handling unit and current monthly amount, in that order.
                                    contents[2].setText( aged.getJsjs1() );
                                    contents[3].setText( aged.getJsjs2() );
                                    contents[4].setText( aged.getJsjs3() );

                                }
                            } catch (Exception e) {
                                Log.e("message",e.getMessage());
                            }

                        } else if ( type.equals( "failed" )){
                            Toast.makeText( activity,"您的身份验证已失效，请重新登录！",Toast.LENGTH_SHORT )
                                    .show();
                        } else if ( type.equals( "error" ) ) {
                            Toast.makeText( activity,"您的身份验证已失效，请重新登录！",Toast.LENGTH_SHORT )
                                    .show();
                        }
                    }
                } );
            }
        }.start();
    }
}
