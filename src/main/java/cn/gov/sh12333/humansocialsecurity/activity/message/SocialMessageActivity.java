/*
 * Shows a pull-to-refresh list of news items read from paged web pages and opens a detail screen
 * when a row is tapped. Each fetch runs on a new worker thread in requestData. That thread
 * downloads the page, decodes it as GBK, parses it with NewsPullService and posts a Message to
 * handler on the main thread. The handler replaces the rows for a first-page result and appends
 * them for a later page. onRefresh picks which page to ask for from currentPage and
 * StaticData.allpage. contentList and the adapter's list are filled in the same order, so row
 * positions passed to onItemClick index contentList.
 */
package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.model.NewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.NewsPullService;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in initView as the row-tap and refresh listener.
 */
public class SocialMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,SwipyRefreshLayout.OnRefreshListener,View.OnClickListener{
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    private List<NewsModel> contentList;
    private NewsAdapter listAdapter;
    /**
     * Zero-based index of the last page requested; page 0 is index.shtml and page n is
     * index_n.shtml, so currentPage 2 maps to index_2.shtml.
     */
    private int currentPage = 0;
    private HttpGetService httpGetService;
    /**
     * Raw page text from the latest fetch, written and parsed on the worker thread.
     */
    private String newsListInput;

    private String keyword;
    private String type;
    private String age;
    private String education;
    private String jobArea;
    private String jobNature;
    private String payLow;
    private String payHeight;

    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private ImageView deleteImageView;

    /**
     *记录删除item的位置
     */
    private int deletePosition;

    public TabBarActivity currentActivity;

    /**
     * Filled by setData from the LOGIN table; isLogin treats 0 as logged out and 1 as logged in.
     */
    private int loginFlag;

    private TextView topBarTitle;
    private ImageView[] imageViews;
    private int[] functionIDs;
    private String[] titles;
    private int[] icons;
    private View rootView;

    private OnFragmentInteractionListener mListener;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; worker results update the list and views here rather than on the worker
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                // First page: contentList becomes a new copy of the result and the adapter's list
                // is cleared and refilled, so a top refresh replaces rows instead of adding to
                // them.
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST) {
                    contentList = new ArrayList<NewsModel>((List<NewsModel>) msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    // Closes the dialog that requestData opens for the non-refresh first load.
                    CustomProgress.stop();
                } else if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    // Later page: the same items go onto both lists so positions in contentList
                    // keep matching adapter rows.
                    contentList.addAll((List<NewsModel>) msg.obj);
                    listAdapter.getArrayList().addAll((List<NewsModel>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                // Also reached for a fetch with no items, whose blank message has what 0
                // (SUCCESS) and no page type; a failed fetch has its own branch below.
                swipeList.setRefreshing(false);
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.DELETE_SUCCESSFUL) {
                linearLayout.setVisibility(View.GONE);
                Log.e("position", String.valueOf(deletePosition));
                // deletePosition must hold a valid adapter row index before this message arrives.
                listAdapter.getArrayList().remove(deletePosition);
                listAdapter.notifyDataSetChanged();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR) {
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    // Undoes the advance made in onRefresh, e.g. a failed page 2 returns
                    // currentPage to 1, so the next bottom pull asks for index_2 again.
                    currentPage--;
                }
                CustomProgress.stop();
                swipeList.setRefreshing(false);
                Toast.makeText(SocialMessageActivity.this, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_message);
        ((TextView) findViewById(R.id.top_bar_title)).setText("社保消息");
        initView();
        // The adapter must exist before requestData runs, since the handler's first-page branch
        // calls listAdapter.
        contentList = new ArrayList<>();
        listAdapter = new NewsAdapter(contentList);
        contentListView.setAdapter(listAdapter);
        if (StaticData.isNetworkConnected(SocialMessageActivity.this)) {
            // Initial load asks for page 0 with isRefresh false, so requestData shows the progress
            // dialog.
            requestData("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/index.shtml",HandlerFieldType.IS_FIRST.getCode(),false);
        } else {
            Toast.makeText(SocialMessageActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(){
        swipeList = (SwipyRefreshLayout) findViewById(R.id.swipe_list);
        contentListView = (ListView) findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);

    }

    /**
     * Reads loginFlag from the first row of the LOGIN table; with no rows loginFlag keeps its
     * previous value, 0 at start.
     */
    private void setData(){
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("LOGIN", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
        }
    }

    /**
     * A top pull reloads page 0; a bottom pull loads the next page unless the last one is already
     * shown.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            currentPage = 0;
            if (StaticData.isNetworkConnected(SocialMessageActivity.this)) {
                requestData("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/index.shtml",HandlerFieldType.IS_FIRST.getCode(),true);
            } else {
                Toast.makeText(SocialMessageActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                // The spinner is stopped here because no message will reach the handler to stop
                // it.
                swipeList.setRefreshing(false);
            }
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // With allpage 3, pages 0, 1 and 2 exist, so at currentPage 2 the bottom pull stops;
            // an allpage of 0 also blocks paging.
            if (currentPage == StaticData.allpage-1 || StaticData.allpage == 0) {
                Toast.makeText(SocialMessageActivity.this, "已经是最后一页了", Toast.LENGTH_LONG).show();
                swipeList.setRefreshing(false);
            } else {
                // The page is advanced before the request and stepped back when the request fails
                // or cannot be made offline.
                currentPage = currentPage + 1;
                if (StaticData.isNetworkConnected(SocialMessageActivity.this)) {
                    requestData("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/index_"+currentPage+".shtml",HandlerFieldType.IS_NOT_FIRST.getCode(),true);
                } else {
                    Toast.makeText(SocialMessageActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    currentPage--;
                    swipeList.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Reads the tapped row from contentList, not the adapter, and passes its title and content
     * image to MessageActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SocialMessageActivity.this,MessageActivity.class);
        intent.putExtra("title",contentList.get(position).getTitle());
        intent.putExtra("img",contentList.get(position).getContentimg());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    /**
     * ArrayAdapter built with resource id 0, so getView inflates news_list_item itself; it keeps
     * its own reference to the list so the handler can clear and refill it in place.
     */
    private class NewsAdapter extends ArrayAdapter{
        private List<NewsModel> arrayList;
        public NewsAdapter (List<NewsModel> arrayList){
            super(SocialMessageActivity.this,0,arrayList);
            this.arrayList = arrayList;
        }

        public List<NewsModel> getArrayList(){
            return arrayList;
        }

        /**
         * Swaps the list that getCount and getView read; it does not call notifyDataSetChanged.
         */
        public void setArrayList(List<NewsModel> arrayList){
            this.arrayList = arrayList;
        }

        @Override
        public int getCount(){
            // Returns 0 when setArrayList was given null.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewholder;
            // A new row inflates the layout once and caches its three child views in a ViewHolder
            // tag; recycled rows reuse the cached views.
            if(convertView == null){
                viewholder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.news_list_item,null);
                viewholder.newsimg = (SimpleDraweeView) convertView.findViewById(R.id.newsimg);
                viewholder.newstitle = (TextView) convertView.findViewById(R.id.newstitle);
                viewholder.newstime = (TextView) convertView.findViewById(R.id.newstime);
                convertView.setTag(viewholder);
            }else{
                viewholder = (ViewHolder) convertView.getTag();
            }
            NewsModel newsModel = arrayList.get(position);
            // The list image string is parsed as a URI and handed to the drawee view, which loads
            // the picture.
            Uri uri = Uri.parse(newsModel.getListimg());
            viewholder.newsimg.setImageURI(uri);
            viewholder.newstitle.setText(newsModel.getTitle());
            viewholder.newstime.setText(newsModel.getTime());
            return convertView;
        }
        private class ViewHolder{
            private SimpleDraweeView newsimg;
            private TextView newstitle;
            private TextView newstime;
        }
    }

    /**
     * Only a first-page request that is not a refresh shows the progress dialog; each call starts
     * a new thread and results come back through handler.
     */
    private void requestData (final String url,final int pageType,final boolean isRefresh){
        if(HandlerFieldType.fromInt(pageType)==HandlerFieldType.IS_FIRST){
            if(!isRefresh){
                CustomProgress.show(this,null);
            }
        }
        new Thread() {
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                String resultType = httpGetService.connectHttp(url);
                // The body is read and decoded as GBK whatever resultType says.
                newsListInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                List<NewsModel> dataList = new ArrayList<NewsModel>();
                // A resultType other than success, failed or error still sends this message with
                // its default fields.
                Message msg = Message.obtain();
                if (resultType.equals("success")) {
                    try{
                        dataList = NewsPullService.getData(newsListInput);
                        Log.e("size",String.valueOf(dataList.size()));
                    }catch (Exception e){
                        Log.e("message",String.valueOf(e.getMessage()));
                    }
                    // With no items only the progress dialog is stopped here; the message sent
                    // afterwards has what 0 (SUCCESS) and no page type, so the handler only stops
                    // the swipe spinner.
                    if(dataList.size() == 0){
                        // Posted to the UI thread because the dialog belongs to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                /**
                                 * 数据为空
                                 */
                                CustomProgress.stop();
                            }
                        });
                    }else{
                        msg.obj = dataList;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }

                } else if (resultType.equals("failed")) {
                    // Both failed and error carry pageType so the handler can step back
                    // currentPage for a later-page request.
                    msg.what = HandlerFieldType.FIELD.getCode();
                    msg.arg1 = pageType;
                } else if (resultType.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                    msg.arg1 = pageType;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Forwards the URI to mListener and does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Reloads loginFlag first, then opens LoginActivity for 0, the requested screen for 1, and
     * nothing for any other value.
     */
    private void isLogin(Class<?> type){
        Intent intent = new Intent();
        setData();
        if (loginFlag == 0){
            intent.setClass(SocialMessageActivity.this,LoginActivity.class);
            startActivity(intent);
        }else if (loginFlag == 1){
            intent.setClass(SocialMessageActivity.this,type);
            startActivity(intent);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_social_message, menu);
        return true;
    }

    /**
     * action_settings is consumed without any action; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback that onButtonPressed notifies with a URI.
     */
    public interface OnFragmentInteractionListener{
        void onFragmentInteraction(Uri uri);
    }

}
