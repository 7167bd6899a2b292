/*
 * Shows a paged list of interview events for the category code in the host intent, with pull-down
 * refresh and pull-up loading. The first page comes from index.shtml and page N from
 * index_N.shtml. requestData fetches and parses on a background thread, then sends handler a
 * Message whose what holds the outcome and arg1 holds whether this is the first page. The handler
 * replaces the rows for a first page, or appends them and advances currentPage for a later page.
 * Loading more pages depends on the shared StaticData.allpage count. Tapping a row opens
 * InterviewDetailActivity with code and that row's id.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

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

public class InterviewListActivityFragment extends Fragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener {

    // layout
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitle;
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;

    // value
    private int currentPage = 0;
    /**
     * Category path segment used in every list URL and passed on to the detail screen.
     */
    private String code;
    private HttpGetService httpGetService;
    /**
     * Holds the last response body and is overwritten by each request.
     */
    private String interviewInput;
    /**
     * Mirrors the adapter's rows in the same order, so a clicked position can be looked up here.
     * At first it is the very list given to the adapter; after a first-page load it becomes a
     * separate copy with the same contents.
     */
    private List<Map<String, Object>> contentList;
    private InterviewListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interview_list, container,
                false);

        initView();

        // 取出intent过来的值
        Intent intent = getActivity().getIntent();
        String title = intent.getStringExtra("title");
        code = intent.getStringExtra("code");
        Log.e("code", String.valueOf(code));
        
        topBarTitle.setText(title + "面试会");
        // 准备列表数据的显示
        contentList = new ArrayList<Map<String, Object>>();
        // The adapter keeps this list object. The handler later clears and refills the adapter's
        // list in place, so the adapter never needs replacing.
        listAdapter = new InterviewListAdapter(contentList);
        contentListView.setAdapter(listAdapter);
        
        // 拼接first page请求url
        String url = "http://jobs.12333sh.gov.cn/mshsj/" + code + "/index.shtml";
        // isRefresh false lets the initial load show the blocking progress dialog.
        requestData(url, HandlerFieldType.IS_FIRST.getCode(), false);

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitle = (TextView) relativeLayout
                .findViewById(R.id.top_bar_title);
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_light, android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(
            SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // 下拉刷新
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            // Going back to page 0 before the request means a later pull-up continues from
            // index_1.
            currentPage = 0;
            String url = "http://jobs.12333sh.gov.cn/mshsj/" + code + "/index.shtml";
            requestData(url, HandlerFieldType.IS_FIRST.getCode(), true);
        }
        // 上拉加载
        else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // 判断当前页是不是最后一页；下一页到达后才在handler中增加currentPage
            if (currentPage != StaticData.allpage - 1
                    && StaticData.allpage != 0) {
                // The next page is currentPage + 1, so from page 0 this asks for index_1.shtml.
                // The first page has no numeric suffix.
                String url = "http://jobs.12333sh.gov.cn/mshsj/" + code + "/index_" + (currentPage + 1) + ".shtml";
                requestData(url, HandlerFieldType.IS_NOT_FIRST.getCode(), false);
            } else {
                // Reached on the last page or when the page count is 0. For example, with allpage
                // 3 the pages are 0 to 2, so at currentPage 2 the test 2 != 3 - 1 fails.
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_LONG).show();
                // No request was made, so the bottom spinner must be stopped here.
                swipeList.setRefreshing(false);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // This relies on contentList being in the same order as the adapter's rows. The id is
        // stored as a String by the parser.
        String interviewId = (String) contentList.get(position).get("id");
        Log.e("id", interviewId);
        Intent intent = new Intent(getActivity(), InterviewDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("interviewId", interviewId);
        startActivity(intent);
    }

    /**
     * 请求数据
     * @param url Url
     */
    private void requestData(final String url,final int pageType, final boolean isRefresh) {
        // 开始加载
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh) {
            // Only the initial load shows the dialog, because pull-to-refresh and pull-up loading
            // use the swipe spinner instead.
            CustomProgress.show(getActivity(), null);
        }
        
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("url", url);

                // 开始连接
                httpGetService = new HttpGetService();
                // Only "success", "failed" and "error" are mapped below; any other value leaves
                // msg.what unset.
                String type = httpGetService.connectHttp(url);
                Log.e("type", type);
                // The body is read whatever the outcome was.
                interviewInput = HttpGetService.stream2string(
                        httpGetService.getInput(), "GBK");
                // Starting from an empty list means a parse exception falls into the "no data"
                // branch instead of a null dereference.
                List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
                
                Message msg = Message.obtain();

                if (type.equals("success")) {
                    try {
                        dataList = RecruitmentFairPullService
                                .getRecruitmentFairList(interviewInput);
                        Log.e("size", String.valueOf(dataList.size()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty page, including one whose parse threw, is reported by a toast on
                    // the UI thread. msg is then still sent with none of its fields set.
                    if (dataList.size() == 0) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            // Returning here also skips sending msg.
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 停止加载
                                CustomProgress.stop();
                                Toast.makeText(activity, "暂无数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // arg1 carries the page type, which tells the handler whether to replace
                        // or append.
                        msg.obj = dataList;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }

                } else if (type.equals("failed")) {
                    msg.what = HandlerFieldType.FIELD.getCode();
                } else if (type.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                }

                // Sent from the worker thread and handled on the looper the handler was created
                // on.
                handler.sendMessage(msg);
            }
        }.start();

    }
    
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after detachment are dropped.
            if (getActivity() == null) {
                return;
            }

            // 请求数据成功
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST) {
                    // A copy of the parsed rows. The adapter's own list is then cleared and
                    // refilled in place, because the adapter reads that object.
                    contentList = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    // Only a first page opens the progress dialog, so only this branch stops it.
                    CustomProgress.stop();
                } else if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    // The page index moves forward only once the page has arrived, so a failed
                    // load asks for the same page again.
                    currentPage++;
                    contentList.addAll((List<Map<String, Object>>) msg.obj);
                    // Both lists are appended so that click positions keep matching the displayed
                    // rows.
                    listAdapter.getArrayList().addAll((List<Map<String, Object>>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                }

                // Stops whichever swipe spinner, top or bottom, started this request.
                swipeList.setRefreshing(false);

            }
            // 请求数据失败
            else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD) {
                // 停止加载
                swipeList.setRefreshing(false);
                CustomProgress.stop();
                Toast.makeText(getActivity(), "请求数据失败，请重试！", Toast.LENGTH_SHORT)
                        .show();

            }
        }
    };


    /**
     * 自定义listview的adapter
     */
    public class InterviewListAdapter extends ArrayAdapter {

        /**
         * The same list object is also handed to ArrayAdapter's constructor.
         */
        private List<Map<String, Object>> arrayList;

        public InterviewListAdapter(List<Map<String, Object>> arrayList) {
            // The layout resource is 0 because getView inflates its own row layout.
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<Map<String, Object>> getArrayList() {
            return arrayList;
        }

        /**
         * Changes only this field and not ArrayAdapter's internal list; getCount and getView
         * follow this field.
         */
        public void setArrayList(List<Map<String, Object>> arrayList) {
            this.arrayList = arrayList;
        }

        public int getCount() {
            
            // A null list shows as zero rows instead of throwing.
            return arrayList != null ? arrayList.size() : 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, and only the title text is reset for each position.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.recruitment_fair_list_item, null);
            }

            TextView titleTextView = (TextView) convertView
                    .findViewById(R.id.title);
            // Only the "title" value of each row map is shown.
            titleTextView.setText((String) arrayList.get(position).get("title"));

            return convertView;

        }
    }
}
