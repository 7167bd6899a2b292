/*
 * Loads one news article named by the "vocationalCounsellingId" intent extra and shows its title
 * and body. requestData fetches the page on a new thread and turns <br> tags into line breaks,
 * indented more on denser screens. It then extracts a title/content map with
 * VocationalCounsellingDetailPullService. The worker thread writes dataMap, and a runnable posted
 * with runOnUiThread reads it to fill the two text views.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.VocationalCounsellingDetailPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.Map;
import java.util.TreeMap;

public class VocationalCounsellingDetailActivityFragment extends Fragment
{

    private View rootView ;
    private RelativeLayout relativeLayout ;
    private TextView topBarTitleTextView ;
    private TextView titleTextView ;
    private TextView contentTextView ;
    private HttpGetService httpGetService ;
    /**
     * Written by the worker thread and read by the runnable it posts; it is replaced on each
     * request.
     */
    private Map<String, Object> dataMap ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_vocational_counselling_detail, container, false);

        initView() ;

        String vocationalCounsellingId = getActivity().getIntent().getStringExtra("vocationalCounsellingId") ;

        // The id comes from the row tapped in the list screen and is appended to the base path.
        requestData("http://jobs.12333sh.gov.cn/jyzxsj/" + vocationalCounsellingId) ;

        return rootView;
    }

    private void initView()
    {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar) ;
        topBarTitleTextView = (TextView)relativeLayout.findViewById(R.id.top_bar_title) ;
        topBarTitleTextView.setText("就业资讯信息");
        titleTextView = (TextView)rootView.findViewById(R.id.vocational_counselling_title) ;
        contentTextView = (TextView)rootView.findViewById(R.id.vocational_counselling_content) ;
    }

    private void requestData(final String url)
    {
        // The dialog is closed on the UI thread once the request ends, and a failed request
        // says so.
        CustomProgress.show(getActivity() ,null);


        new Thread()
        {
            @Override
            public void run() {
                super.run();

                // 连接网站
                httpGetService = new HttpGetService();
                // The status word decides below which runnable is posted. The body is converted
                // and parsed in either case.
                String type = httpGetService.connectHttp(url);

                Log.e("type" , type);

                //返回的就业资讯详情
                String vocationalCounsellingDetailInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");

                // 初始化返回信息map
                dataMap = new TreeMap<>();


                // If the fragment is already detached, the thread ends here and touches no views.
                final Activity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                // xdpi is the screen's physical pixels per inch along the x axis; it decides the
                // indent used below.
                DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();



                // 按屏幕密度调整换行后的缩进
                String vocationalCounselling;
                // More tab characters are used after each line break on denser screens: up to 180
                // xdpi one tab and a space, up to 240 two tabs, above that three. "&nbsp;"
                // entities are dropped.
                if(dm.xdpi <= 180){

                    vocationalCounselling = vocationalCounsellingDetailInput.replace("<br>","\n\t ").replace("&nbsp;","");
                }
                else if(dm.xdpi <= 240 && dm.xdpi > 180)
                {
                    // Example: an xdpi of 200 fails the first test and passes this one, so each
                    // <br> becomes a newline followed by two tabs.
                    vocationalCounselling = vocationalCounsellingDetailInput.replace("<br>","\n\t\t").replace("&nbsp;","");
                }
                else
                {
                    vocationalCounselling = vocationalCounsellingDetailInput.replace("<br>","\n\t\t\t").replace("&nbsp;","");
                }

                // If extraction throws, dataMap stays the empty TreeMap, so the views are set to
                // null text instead of crashing.
                try
                {

                    // 抽取数据到map中
                    dataMap = VocationalCounsellingDetailPullService.getData(vocationalCounselling);

                    Log.e("size", String.valueOf(dataMap.size()));
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    Log.e("message" , String.valueOf(e.getMessage())) ;


                }

                if(type.equals("success"))
                {

                    // Views may only be touched on the UI thread; the activity is the one taken
                    // above, as getActivity() is null once the fragment detaches.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgress.stop();

                            Log.e("ssssss" ,"----------");

                            // The pull service's map is expected to hold String values under
                            // "title" and "content". A missing key gives the view null text.
                            titleTextView.setText((String)dataMap.get("title"));
                            contentTextView.setText((String)dataMap.get("content"));
                        }
                    });
                }
                else if (type.equals("failed") || type.equals("error"))
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgress.stop();
                            Toast.makeText(activity, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }.start();
    }

}
