/*
 * Shows a paged news list downloaded from a web page. A worker thread fetches each page, parses it
 * into GeneralNewsModel items and hands them to the main-thread handler, which fills the list
 * adapter. A pull from the top reloads the first page and a pull from the bottom loads the next
 * one. currentPage tracks the last requested page and is rolled back when a request fails. Tapping
 * a row opens MessageActivity with that item's title and page address. After the first load, the
 * activity's list and the adapter's list are separate lists filled in the same order, so one row
 * position indexes both.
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
import cn.gov.sh12333.humansocialsecurity.activity.model.GeneralNewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.GeneralNewsPullService;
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

public class GeneralMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener
        , SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    private NewsAdapter listAdapter;
    /**
     * After the first successful load this is a separate list from the adapter's, filled in the
     * same order, because onItemClick reads rows from here by ListView position.
     */
    private List<GeneralNewsModel> contentList;
    /**
     * Zero-based index of the last page requested: 0 is index.shtml and any n above 0 is
     * index_n.shtml. It is raised before a next-page request and lowered again if that request
     * cannot run or fails.
     */
    private int currentPage = 0;
    private ImageView deleteImageView;
    private ImageView[] imageViews;
    private RelativeLayout relativeLayout;
    private String[] titles;
    private int[] icons;
    private int[] functionIDs;
    private View rootView;
    private TextView topBarTitle;
    private HttpGetService httpGetService;
    private String newsListInput;
    private String keyword, jobArea, payHeight, payLow, age, type, education, jobNature;
    public TabBarActivity currentActivity;
    /**
     * Copied from the LOGIN table by setData; isLogin opens the login screen for 0 and the target
     * page for 1.
     */
    private int loginFlag;
    private int deletePosition;
    private LinearLayout linearLayout;
    private OnFragmentInteractionListener mListener;


    /**
     * Runs on the main thread. IS_FIRST replaces the list and IS_NOT_FIRST appends to it. FIELD and
     * ERROR stop the progress dialog and refresh spinner, and a failed next page is tried again on
     * the next pull-up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST) {
                    // Copying the parsed page detaches contentList from the list the adapter
                    // wraps, which is then cleared and refilled with the same items.
                    contentList = new ArrayList<GeneralNewsModel>((List<GeneralNewsModel>) msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    // The progress dialog is only shown for an initial first-page load, so only
                    // this branch stops it.
                    CustomProgress.stop();
                } else if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    contentList.addAll((List<GeneralNewsModel>) msg.obj);
                    listAdapter.getArrayList().addAll((List<GeneralNewsModel>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                swipeList.setRefreshing(false);
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.DELETE_SUCCESSFUL) {

                linearLayout.setVisibility(View.GONE);
                Log.e("position", String.valueOf(deletePosition));
                listAdapter.getArrayList().remove(deletePosition);
                listAdapter.notifyDataSetChanged();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR) {
                // Only a failed next-page request rolls back currentPage; a failed first-page
                // request leaves it at 0.
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    currentPage--;
                }
                CustomProgress.stop();
                swipeList.setRefreshing(false);
                Toast.makeText(GeneralMessageActivity.this, "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Builds the list around an empty adapter, then loads the first page with the progress dialog
     * only if a network is reported; otherwise a toast appears and the list stays empty until a
     * top pull.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_message);

        TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        topBarTitle.setText("综合消息");
        initView();
        // The adapter wraps this first list object directly, so the first IS_FIRST load refills
        // this very object through getArrayList.
        contentList = new ArrayList<GeneralNewsModel>();

        listAdapter = new NewsAdapter(contentList);
        contentListView.setAdapter(listAdapter);

        if (StaticData.isNetworkConnected(GeneralMessageActivity.this)) {

            requestData("http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/index.shtml", HandlerFieldType.IS_FIRST.getCode(), false);
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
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
     * Reads loginFlag from the first row of the LOGIN table; with no rows, loginFlag keeps its
     * previous value, which starts at 0.
     */
    private void setData() {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("LOGIN", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));

        }
    }

    /**
     * Network absence at either end clears the spinner here, because no request is made and so no
     * message will reach the handler.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {

            // Reset before the network check, so a later bottom pull counts from page 0 even if
            // this reload never ran.
            currentPage = 0;

            if (StaticData.isNetworkConnected(GeneralMessageActivity.this)) {
                String url = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/index.shtml";
                requestData(url, HandlerFieldType.IS_FIRST.getCode(), true);
            } else {
                Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                swipeList.setRefreshing(false);
            }

        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // Pages are zero-based here, so with StaticData.allpage = 3 the pages are 0, 1 and 2,
            // and a pull at page 2 stops. RecruitMessageActivity reads the same static field but
            // counts from 1.
            if (currentPage == StaticData.allpage - 1 || StaticData.allpage == 0) {
                Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_LONG).show();
                swipeList.setRefreshing(false);
            } else {
                // Incremented before the request so the URL names the new page; both the
                // no-network branch below and the handler's failure branch undo it.
                currentPage++;
                if (StaticData.isNetworkConnected(GeneralMessageActivity.this)) {
                    // For currentPage = 2 this builds index_2.shtml in the same directory as the
                    // first page.
                    String url = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/" + "index_" + currentPage + ".shtml";

                    requestData(url, HandlerFieldType.IS_NOT_FIRST.getCode(), true);
                } else {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    currentPage--;
                    swipeList.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Reads the tapped row from contentList by position. Every "./" in the model id is removed and
     * the list directory is put in front, and the resulting page address is passed under the "img"
     * key together with the title.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(GeneralMessageActivity.this, MessageActivity.class);
        intent.putExtra("title", contentList.get(position).getDocument());
        String url = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/" + contentList.get(position).getId().replace("./", "");
        intent.putExtra("img", url);
        startActivity(intent);

    }

    /**
     * 控件的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * 网络请求
     *
     * @param url
     */
    private void requestData(final String url, final int pageType, final boolean isRefresh) {
        // A blocking dialog is shown only for the initial load; a top pull already shows the swipe
        // spinner, and next pages only extend the list.
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh) {
            CustomProgress.show(GeneralMessageActivity.this, null);
        }
        // The HTTP call and the parsing run off the main thread. Results reach the UI only through
        // handler, which was created on the main thread with the activity and so runs
        // handleMessage there.
        new Thread() {
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                String resultType = httpGetService.connectHttp(url);
                // The response body is decoded as GBK before parsing.
                newsListInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                List<GeneralNewsModel> dataList = new ArrayList<GeneralNewsModel>();
                // Message.obtain returns a pooled message whose fields start blank; a resultType
                // other than the three checked values sends it unchanged.
                final Message msg = Message.obtain();
                // resultType is compared without a null check, so connectHttp must return a
                // non-null string.
                if (resultType.equals("success")) {
                    try {
                        dataList = GeneralNewsPullService.getData(newsListInput);
                        Log.e("size", String.valueOf(dataList.size()));
                    } catch (Exception e) {
                        Log.e("message", String.valueOf(e.getMessage()));

                    }
                    // An empty or failed parse only stops the progress dialog. The message then
                    // goes out with what left at 0 (SUCCESS) and no page type, so the handler only
                    // stops the swipe spinner.
                    if (dataList.size() == 0) {
                        // Stopping the dialog is UI work, so it is posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();

                            }
                        });
                    } else {
                        msg.obj = dataList;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }
                } else if (resultType.equals("failed")) {
                    msg.what = HandlerFieldType.FIELD.getCode();
                    msg.arg1 = pageType;
                } else if (resultType.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                    msg.arg1 = pageType;
                }
                // Sent in every outcome, including the blank message, so the handler always gets
                // the chance to clear the spinner.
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

    /**
     * 未登录时跳转到登录页，已登录时跳转到目标页
     */
    private void isLogin(Class<?> type) {
        Intent intent = new Intent();
        setData();
        // A flag other than 0 or 1 opens nothing.
        if (loginFlag == 0) {
            intent.setClass(GeneralMessageActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (loginFlag == 1) {
            intent.setClass(GeneralMessageActivity.this, type);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_general_message, menu);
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
     * NewsAdapter
     */
    private class NewsAdapter extends ArrayAdapter {
        /**
         * The same list object is given to the ArrayAdapter superclass; the handler edits it in
         * place through getArrayList and then calls notifyDataSetChanged.
         */
        private List<GeneralNewsModel> arrayList;

        public NewsAdapter(List<GeneralNewsModel> arrayList) {
            super(GeneralMessageActivity.this, 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<GeneralNewsModel> getArrayList() {
            return arrayList;
        }

        /**
         * Replaces only this field, not the list held by the ArrayAdapter superclass; getCount and
         * getView read this field, so they follow the new list.
         */
        public void setArrayList(List<GeneralNewsModel> arrayList) {
            this.arrayList = arrayList;
        }

        /**
         * 设置行数
         *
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
            //当前position item 的holder
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.news_list_item, null);
                holder.newsimg = (SimpleDraweeView) convertView.findViewById(R.id.newsimg);
                holder.newstitle = (TextView) convertView.findViewById(R.id.newstitle);
                holder.newstime = (TextView) convertView.findViewById(R.id.newstime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GeneralNewsModel model = arrayList.get(position);

            // The model's image address goes to the Fresco SimpleDraweeView, which loads the
            // picture from that URI.
            Uri uri = Uri.parse(model.getImg());

            holder.newsimg.setImageURI(uri);


            holder.newstitle.setText(model.getDocument());
            holder.newstime.setText(model.getTime());
            return convertView;
        }



        /**
         * 类似item view的内部类
         */
        private class ViewHolder {
            private SimpleDraweeView newsimg;
            private TextView newstitle;
            private TextView newstime;
        }


    }

}
