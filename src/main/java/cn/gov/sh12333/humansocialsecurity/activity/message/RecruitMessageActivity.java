/*
 * Shows a paged list of recruitment fairs. Each row is a map whose "title" is displayed and whose
 * "id" is passed to RecruitmentFairDetailActivity when the row is tapped. A worker thread
 * downloads and parses each page with RecruitmentFairPullService and passes the rows to the
 * main-thread handler. On a first-page load the handler replaces the list; on a next-page load it
 * appends. currentPage counts from 1, with page 1 at index.shtml and page n at index_n.shtml, and
 * the handler rolls it back when a next-page request fails. No network check is made before a
 * request.
 */
package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment.RecruitmentFairDetailActivity;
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

public class RecruitMessageActivity extends BaseActivity implements  SwipyRefreshLayout.OnRefreshListener
        ,AdapterView.OnItemClickListener{
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    private RecruitmentFairAdapter listAdapter;
    /**
     * After the first load this is a separate list from the adapter's, filled in the same order,
     * because onItemClick reads the id from here by row position.
     */
    private List<Map<String,Object>> contentList;
    /**
     * Reset to 1 by a top pull and raised before each next-page request.
     */
    private int currentPage = 1;
    private View rootView;
    private HttpGetService httpGetService;
    private String recruitmentFairInput;
    /**
     * Written by the worker thread on each request; the handler receives this same list through
     * msg.obj.
     */
    private List<Map<String, Object>> dataList;
    private OnFragmentInteractionListener mListener;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS){
                if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST){
                    // Copying detaches contentList from the list the adapter wraps, which is then
                    // cleared and refilled with the same rows.
                    contentList = new ArrayList<Map<String, Object>>((List<Map<String, Object>>)msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    // Only an initial first-page load shows the progress dialog, so only this
                    // branch stops it.
                    CustomProgress.stop();
                }else if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST){
                    contentList.addAll((List<Map<String, Object>>)msg.obj);
                    listAdapter.getArrayList().addAll((List<Map<String, Object>>)msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                swipeList.setRefreshing(false);
            }else if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR){
                // A failed first page leaves currentPage at 1, the value a top pull already set.
                if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST){
                    currentPage--;
                }
                CustomProgress.stop();
                swipeList.setRefreshing(false);
                Toast.makeText(RecruitMessageActivity.this, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_message);

        TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        topBarTitle.setText("招聘会");

        initView();
        contentList = new ArrayList<Map<String, Object>>();

        listAdapter = new RecruitmentFairAdapter(contentList);
        contentListView.setAdapter(listAdapter);
        // This is a first-page load that is not a refresh, so the progress dialog is shown.
        requestData("http://jobs.12333sh.gov.cn/zphsj/index.shtml", HandlerFieldType.IS_FIRST.getCode(), false);

    }

    private void initView() {
        swipeList = (SwipyRefreshLayout) findViewById(R.id.swipe_list);
        contentListView = (ListView) findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(android.R
                .color.holo_blue_light, android.R.color.holo_blue_light, android
                .R.color.holo_blue_light, android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);

    }

    /**
     * A top pull always reloads page 1 without a dialog; a bottom pull asks for the next page
     * unless the limit in StaticData.allpage is reached.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
            currentPage = 1;
            requestData("http://jobs.12333sh.gov.cn/zphsj/index.shtml",HandlerFieldType.IS_FIRST.getCode(),true);
        }else if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM){
            // Counting from 1, paging stops at allpage; for example, with allpage = 3 it stops
            // at page 3. An allpage of 0 means no known page count.
            if(currentPage == StaticData.allpage ||StaticData.allpage == 0){
                Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_LONG).show();
                swipeList.setRefreshing(false);
            }else{
                // The handler undoes the increment on failure, so a failed page is tried again on
                // the next pull-up.
                currentPage++;
                // With currentPage = 2 this requests index_2.shtml; page 1 is only ever fetched as
                // index.shtml.
                String  url = "http://jobs.12333sh.gov.cn/zphsj/index_"+ currentPage +".shtml";
                // No dialog appears for this request, because the dialog is only for IS_FIRST
                // loads.
                requestData(url,HandlerFieldType.IS_NOT_FIRST.getCode(),false);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
       // The "id" value is cast to String, so the cast throws if the parser stored any other type
       // there.
       String recruitmentFairId = (String) contentList.get(position).get("id");
        Intent intent = new Intent(RecruitMessageActivity.this, RecruitmentFairDetailActivity.class);
        intent.putExtra("id",recruitmentFairId);
        startActivity(intent);
    }
    /**
     * 获取招聘会信息
     */
    private void requestData(final String url,final int pageType,final boolean isRefresh) {
        // A dialog is shown only for the initial first-page load; refreshes rely on the swipe
        // spinner.
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh) {
            CustomProgress.show(RecruitMessageActivity.this, null);
        }
        new Thread() {
            public void run() {
                super.run();
                Log.e("url",url);
                httpGetService = new HttpGetService();
                String resultType = httpGetService.connectHttp(url);
                Log.e("type",resultType);
                // The response body is decoded as GBK before parsing.
                recruitmentFairInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                dataList = new ArrayList<Map<String, Object>>();
                Message msg = Message.obtain();
                if (resultType.equals("success")) {
                    // Every '&', including those inside entities such as &amp;, is rewritten to
                    // "and" before the list parser sees the text.
                    String inputWithoutAmpersands = recruitmentFairInput.replace("&", "and");
                    try {
                        dataList = RecruitmentFairPullService.getRecruitmentFairList(inputWithoutAmpersands);
                        Log.e("size", String.valueOf(dataList.size()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("message", String.valueOf(e.getMessage()));

                    }
                    // An empty result shows "暂无数据" and still sends the blank message, whose
                    // what 0 (SUCCESS) and missing page type make the handler only stop the spinner.
                    if (dataList.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                Toast.makeText(RecruitMessageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        msg.arg1 = pageType;
                        msg.obj = dataList;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }
                } else if (resultType.equals("failed")) {
                    // Both "failed" and "error" carry the page type, so the handler knows whether
                    // to undo the page increment.
                    msg.what = HandlerFieldType.FIELD.getCode();
                    msg.arg1 = pageType;
                } else if (resultType.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                    msg.arg1 = pageType;
                }
                // Sent in every outcome, even blank, so the handler can clear the swipe spinner.
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Forwards the URI to mListener when one is set; with no listener the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruit_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * RecruitmentFairAdapter
     */
    private class RecruitmentFairAdapter extends ArrayAdapter {
        /**
         * The same list object is passed to the ArrayAdapter superclass; the handler edits it in
         * place and then calls notifyDataSetChanged.
         */
        private List<Map<String, Object>> arrayList;
        public RecruitmentFairAdapter(List<Map<String, Object>> arrayList) {
            super(RecruitMessageActivity.this,0,arrayList);
            this.arrayList = arrayList;
        }
        public List<Map<String, Object>> getArrayList() {
            return arrayList;
        }
        /**
         * Replaces only this field, not the superclass's list; getCount and getView read this
         * field, so they follow the new list.
         */
        public void setArrayList(List<Map<String, Object>> arrayList) {
            this.arrayList = arrayList;
        }
        /**
         * 设置行数
         * @return
         */
        @Override
        public int getCount() {
            return arrayList != null ? arrayList.size() : 0;
        }


        /**
         * 得到view
         * [Arguments]
         * int postion item的位置
         * view convertView 可复用的view
         * view parent ListView
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only a fresh row is inflated; the title view
            // is looked up again on every bind.
            if(convertView == null){

                convertView = getLayoutInflater().inflate(R.layout.recruitment_fair_list_item,null);

            }
            TextView titleTextView = (TextView) convertView.findViewById(R.id.title);

            // The row text is the map's "title" value cast to String.
            String  title = (String) arrayList.get(position).get("title");
            titleTextView.setText(title);
            return convertView;

        }
    }

}
