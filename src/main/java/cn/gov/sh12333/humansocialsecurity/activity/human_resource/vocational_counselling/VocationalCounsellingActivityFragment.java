/*
 * Shows a list of employment news titles scraped from paged HTML pages. Pulling down reloads page
 * one, pulling up appends the next page, and tapping a row opens
 * VocationalCounsellingDetailActivity. requestData fetches and parses on a new thread through
 * HttpGetService and RecruitmentFairPullService. It then posts a Message whose what carries the
 * status and whose arg1 carries the page type. The handler either replaces or extends the rows and
 * stops the progress indicators. currentPage holds the last loaded page and is compared with
 * StaticData.allpage to stop paging.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.RecruitmentFairPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VocationalCounsellingActivityFragment extends Fragment implements AdapterView.OnItemClickListener ,
        SwipyRefreshLayout.OnRefreshListener
{
    private View rootView ;
    private RelativeLayout relativeLayout ;
    private TextView topBarTitleTextView ;
    private SwipyRefreshLayout swipeList ;
    private ListView contentListView ;

    private VocationalCounsellingAdapter listAdapter ;
    private String vocationalCounsellingInput ;
    private HttpGetService httpGetService ;

    private List<Map<String, Object>> contentList ;

    /**
     * 1-based number of the last page shown. It is reset to 1 on pull-down and advanced only after
     * a next-page load succeeds.
     */
    private int currentPage = 1 ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_vocational_counselling, container, false);

        // 实例化控件
        initView() ;

        // The adapter is given this list object. After a first-page load, contentList becomes a
        // separate copy, and both lists receive every appended page, so onItemClick can index
        // contentList by the adapter's row position.
        contentList = new ArrayList<>() ;
        listAdapter = new VocationalCounsellingAdapter(contentList) ;


        contentListView.setAdapter(listAdapter);

        // 加载资讯列表
        requestData("http://jobs.12333sh.gov.cn/jyzxsj/index.shtml",HandlerFieldType.IS_FIRST.getCode(),false) ;

        return rootView;
    }

    private void initView()
    {
        relativeLayout = (RelativeLayout)rootView.findViewById(R.id.top_bar) ;
        topBarTitleTextView = (TextView)relativeLayout.findViewById(R.id.top_bar_title) ;
        topBarTitleTextView.setText("就业资讯") ;
        swipeList = (SwipyRefreshLayout)rootView.findViewById(R.id.swipe_list) ;
        contentListView = (ListView)rootView.findViewById(R.id.content_list) ;
        contentListView.setOnItemClickListener(this);

        //  设置加载图标颜色变化
        swipeList.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);
        // 设置列表刷新
        swipeList.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection)
    {

        // A pull-down passes isRefresh true, so no progress dialog opens; the swipe spinner
        // already shows.
        if(swipyRefreshLayoutDirection   == SwipyRefreshLayoutDirection.TOP)
        {
            currentPage = 1 ;
            requestData( "http://jobs.12333sh.gov.cn/jyzxsj/index.shtml" ,  HandlerFieldType.IS_FIRST.getCode(),true) ;

        }
        else if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM)
        {
            // Paging stops when the last loaded page equals the page count or the count is 0. For
            // example, with allpage 3 and currentPage 3 a toast shows. The spinner is turned off
            // here because no request will end it.
            if (currentPage == StaticData.allpage || StaticData.allpage == 0)
            {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_LONG).show() ;

                swipeList.setRefreshing(false);
            }
            else
            {
                // Page numbers after the first are appended to the path. For example, currentPage
                // 1 asks for the page with suffix _2, and the handler raises currentPage to 2 only
                // once that page arrives.
                requestData("http://jobs.12333sh.gov.cn/jyzxsj/index_" + (currentPage + 1) + ".shtml" ,  HandlerFieldType.IS_NOT_FIRST.getCode(),false) ;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row's "id" value is passed on; the detail screen appends it to the base path to
        // build its URL.
        String vocationalCounsellingId = (String)contentList.get(position).get("id") ;

        Intent intent = new Intent(getActivity() , VocationalCounsellingDetailActivity.class) ;
        intent.putExtra("vocationalCounsellingId" , vocationalCounsellingId) ;

        startActivity(intent) ;
    }

    private void requestData(final String url , final int pageType ,final boolean isRefresh)
    {
        // The dialog is shown only for the initial load. Refreshes and next-page loads rely on the
        // swipe spinner instead.
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh)
            CustomProgress.show(getActivity(), null);


        new Thread()
        {
            @Override
            public void run() {
                super.run();

                // 连接网站
                httpGetService = new HttpGetService();
                // connectHttp returns a status word, "success", "failed" or "error", that is
                // checked below. The body is read and parsed whatever the status.
                String type = httpGetService.connectHttp(url);

                Log.e("type" , type);

                //返回的资讯列表
                vocationalCounsellingInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");

                // 初始化返回信息列表
                List<Map<String, Object>> dataList = new ArrayList<>();

                try {
                    // 抽取数据到列表中
                    dataList = RecruitmentFairPullService.getRecruitmentFairList(vocationalCounsellingInput);

                    // If parsing throws, dataList stays the empty list created above.
                    Log.e("size", String.valueOf(dataList.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = Message.obtain();

                // Only "success" sets arg1 and obj; on the failure codes the handler stops the
                // progress dialog and the spinner and says the request failed.
                if (type.equals("success")) {
                    Log.e("ddddd" , "+++++++") ;
                    msg.obj = dataList;
                    // arg1 tells the handler whether to replace the rows (IS_FIRST) or append them
                    // (IS_NOT_FIRST).
                    msg.arg1 = pageType ;
                    msg.what = HandlerFieldType.SUCCESS.getCode();
                } else if (type.equals("failed")) {
                    msg.what = HandlerFieldType.FIELD.getCode();
                } else if (type.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                }

                // The handler processes the message on the thread whose looper it was created
                // with, so the list and view changes below are not run on this worker thread.
                handler.sendMessage(msg);
            }

        }.start();

    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS)
            {
                Log.e("vvvvvv" , "+++++++");

                // A first-page result replaces every row in the adapter with the new page and
                // closes the progress dialog.
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST)
                {
                    Log.e("fffff" , "+++++++");

                    contentList = new ArrayList<>((List)msg.obj) ;

                    listAdapter.getArrayList().clear();

                    listAdapter.getArrayList().addAll(contentList);

                    listAdapter.notifyDataSetChanged();

                    CustomProgress.stop();
                }
                else if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST)
                {
                    // Next-page result: the page counter advances and the same rows are appended
                    // to both lists so their indexes stay aligned.
                    currentPage ++ ;
                    contentList.addAll((List)msg.obj) ;
                    listAdapter.getArrayList().addAll((List)msg.obj) ;

                    listAdapter.notifyDataSetChanged();
                }

                // Reached for both page types, so the spinner stops after any successful load.
                swipeList.setRefreshing(false);
            }
            else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR)
            {
                CustomProgress.stop();
                swipeList.setRefreshing(false);
                // getActivity() returns null once the fragment is detached. The dialog and spinner
                // are stopped before this check, so only the toast is skipped.
                final Activity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                Toast.makeText(activity, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }

        }
    } ;

    /**
     * getCount and getView read arrayList, so the rows shown are whatever that list holds at
     * notifyDataSetChanged time.
     */
    private class VocationalCounsellingAdapter extends ArrayAdapter
    {
        private List<Map<String, Object>> arrayList ;

        public VocationalCounsellingAdapter(List<Map<String, Object>> arrayList)
        {
            super(getActivity(),0,arrayList) ;

            this.arrayList = arrayList ;
        }

        public List<Map<String, Object>> getArrayList() {
            return arrayList;
        }

        public void setArrayList(List<Map<String, Object>> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.recruitment_fair_list_item, null);
            }


            TextView titleTextView = (TextView) convertView.findViewById(R.id.title);

            // Each row map is expected to hold its title under "title" as a String.
            titleTextView.setText((String)arrayList.get(position).get("title"));
            return convertView;
        }

    }
}
