/*
 * Shows a list of job positions in one of two modes, picked by the "type" intent extra. In
 * "SEARCH" mode it pages through results for criteria taken from the "SEARCH_RESULT" bundle. In
 * "COLLECT" mode it shows a saved list whose rows can be deleted. requestData fetches a page on a
 * worker thread, parses it with the parser chosen by type and posts a Message to handler. On the
 * main thread, handler replaces the rows for a first page or appends them for a later page. A top
 * swipe reloads page 1, and a bottom swipe loads the next page while more pages remain.
 * contentList and the adapter's list must hold the same rows in the same order, because click
 * positions index contentList.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.SearchResultModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.FavorPullService;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.SearchResultListPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for three kinds of event: row clicks open the detail screen, swipe
 * gestures reload or extend the list, and view clicks handle per-row delete buttons and the
 * top-bar delete icon.
 */
public class SearchResultListActivityFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Either "SEARCH" or "COLLECT"; every request, parser choice and click branch compares against
     * these two strings, and any other value makes no request.
     */
    private String type;
    /**
     * One-based count of result pages already shown. A bottom swipe asks for currentPage + 1 and
     * only the handler advances it once that page arrives; for example 1 becomes 2 after
     * gwbpageno=2 is appended.
     */
    private int currentPage = 1;
    private TextView topBarTitle;
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    private HttpGetService httpGetService;
    /**
     * Raw response text written by the worker thread in requestData just before parsing.
     */
    private String searchResultInput;
    /**
     * Mirrors the adapter's list row for row; onItemClick and onClick index it with adapter
     * positions.
     */
    private List<SearchResultModel> contentList;
    private SearchResultAdapter listAdapter;

    /**
     * Search criteria read once from the intent bundle and re-sent unchanged with every page
     * request in SEARCH mode.
     */
    private String payHeight;
    private String payLow;
    private String keyword;
    private String age;
    private String education;
    private String jobArea;
    private String jobNature;
    private RelativeLayout relativeLayout;
    /**
     * Overlay made visible when a delete succeeds and hidden again when the row is removed.
     */
    private LinearLayout linearLayout;
    /**
     * Row index saved by a delete-button click and read later by handler when DELETE_SUCCESSFUL
     * arrives.
     */
    private int deletePosition;
    private ImageView deleteImageView;
    private View rootView;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment. Worker
     * threads send their results here, so every list and view change runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST) {
                    // Copies the page into a new contentList and refills the adapter's own list,
                    // which is a separate object. After this the two lists are distinct but hold
                    // the same rows in the same order.
                    contentList = new ArrayList<SearchResultModel>((List<SearchResultModel>) msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    CustomProgress.stop();
                } else if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    // Advanced only when an appended page arrives, so a bottom swipe that is still
                    // loading does not skip a page.
                    currentPage++;
                    contentList.addAll((List<SearchResultModel>) msg.obj);
                    listAdapter.getArrayList().addAll((List<SearchResultModel>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                // Clears the swipe spinner for both top and bottom pulls.
                swipeList.setRefreshing(false);
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD) {
                // Both failure codes stop the progress and spinner and then show the same toast.
                // The activity check skips the toast once the fragment is detached.
                CustomProgress.stop();
                swipeList.setRefreshing(false);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
            }
            else if (HandlerFieldType.fromInt(msg.what)==HandlerFieldType.DELETE_SUCCESSFUL){
                // Hides the overlay shown by deleteCollect, then removes the same index from both
                // lists so later positions stay aligned.
                linearLayout.setVisibility(View.GONE);
                Log.e("position",String.valueOf(deletePosition));
                listAdapter.getArrayList().remove(deletePosition);
                contentList.remove(deletePosition);
                listAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set before initView, which looks up every child view through it.
        rootView = inflater.inflate(R.layout.fragment_search_result_list, container, false);

        initView();

        //为列表设置适配器，准备数据
        contentList = new ArrayList<>();
        // The adapter is backed by the initial contentList; handler later refills this same
        // adapter list rather than swapping it.
        listAdapter = new SearchResultAdapter(contentList);
        contentListView.setAdapter(listAdapter);

        Intent intent = getActivity().getIntent();
        type = intent.getStringExtra("type");
        Log.e("type",type);
        //判断是职位搜索还是职位收藏
        if (type.equals("SEARCH")) {
            topBarTitle.setText("职位搜索");
            Bundle bundle = intent.getBundleExtra("SEARCH_RESULT");
            keyword = bundle.getString("keyword");
            payHeight = bundle.getString("payHeight");
            payLow = bundle.getString("payLow");
            education = bundle.getString("education");
            age = bundle.getString("age");
            jobNature = bundle.getString("jobNature");
            jobArea = bundle.getString("jobArea");

            Log.e("param", keyword + "---" + payLow + "---" + payHeight + "---" + education + "---" + age + "---" + jobNature + "----" + jobArea);

            // Each criterion goes through encodeParam; a criterion missing from the bundle is sent
            // as the text "null".
            requestData("https://www.12333sh.gov.cn/zp1/grdl/gwblistApp.jsp?gwbpageno=1&sj_cx3="
                    + encodeParam(payLow) + "&sj_cx4=" + encodeParam(payHeight) + "&sj_cx10=" + encodeParam(education) +
                    "&sj_cx11=" + encodeParam(age) + "&sj_cx14=" + encodeParam(jobNature) + "&sj_cx7=" + encodeParam(jobArea) + "&sj_cx1=" + encodeParam(keyword), HandlerFieldType.IS_FIRST.getCode(), false);
        } else if (type.equals("COLLECT")) {
            topBarTitle.setText("职位收藏");
            // Only COLLECT mode shows the top-bar icon that toggles delete buttons on all rows.
            deleteImageView.setVisibility(View.VISIBLE);
            deleteImageView.setOnClickListener(this);
            //当为职位收藏时，上拉不会刷新数据。
            swipeList.setDirection(SwipyRefreshLayoutDirection.TOP);

            // The saved list is fetched without paging or criteria parameters.
            requestData("https://www.12333sh.gov.cn/zp1/grdl/gwshclistApp.jsp", HandlerFieldType.IS_FIRST.getCode(), false);
        }


        return rootView;
    }

    /**
     * 获取控件对象
     */
    private void initView() {
        // The title and delete icon are looked up inside the top bar, not the whole root view.
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.basic_info_linearLayout);
        topBarTitle = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        deleteImageView = (ImageView) relativeLayout.findViewById(R.id.collect_delete_icon);
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light);//设置刷新进度圆圈的颜色
        swipeList.setOnRefreshListener(this);

    }

    /**
     * 为View告诉Item的position。当按钮被点击时，从而得到当前是哪项被点击了。
     *
     * @param view
     * @param object
     */
    private void addListener(View view, Object object) {
        view.setTag(object);
        view.setOnClickListener(this);
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java
     * platform must support, so the wrapped exception is not expected in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A top pull resets to page 1 and replaces the list. isRefresh is true so no modal dialog
        // appears over the swipe spinner.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            currentPage = 1;
            if (type.equals("SEARCH")) {

                requestData("https://www.12333sh.gov.cn/zp1/grdl/gwblistApp.jsp?gwbpageno=1&sj_cx3="
                        + encodeParam(payLow) + "&sj_cx4=" + encodeParam(payHeight) + "&sj_cx10=" + encodeParam(education) +
                        "&sj_cx11=" + encodeParam(age) + "&sj_cx14=" + encodeParam(jobNature) + "&sj_cx7=" + encodeParam(jobArea) + "&sj_cx1=" + encodeParam(keyword), HandlerFieldType.IS_FIRST.getCode(), true);
            } else if (type.equals("COLLECT")) {
                requestData("https://www.12333sh.gov.cn/zp1/grdl/gwshclistApp.jsp", HandlerFieldType.IS_FIRST.getCode(), true);
            }
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // Loads the next page only when a shared page total is known (non-zero) and not yet
            // reached. For example, with allpage 3 and currentPage 2 it requests page 3; with
            // currentPage 3 it shows the last-page toast.
            if (currentPage != StaticData.allpage && StaticData.allpage != 0) {
                requestData("https://www.12333sh.gov.cn/zp1/grdl/gwblistApp.jsp?gwbpageno=" + (currentPage + 1) +
                        "&sj_cx3=" + encodeParam(payLow) + "&sj_cx4=" + encodeParam(payHeight) + "&sj_cx10=" + encodeParam(education) +
                        "&sj_cx11=" + encodeParam(age) + "&sj_cx14=" + encodeParam(jobNature) + "&sj_cx7=" + encodeParam(jobArea) + "&sj_cx1=" + encodeParam(keyword), HandlerFieldType.IS_NOT_FIRST.getCode(), true);

            } else {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_LONG).show();
                // No request is made here, so the spinner must be stopped directly.
                swipeList.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //传递必要的参数，启动职位详细信息页面。

        String positionId = "";
        // The position comes from the adapter and is used to index contentList, which relies on
        // the two lists staying in step.
        String intentType = contentList.get(position).getIsAudition();
        Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
        intent.putExtra("type", type);
        if (type.equals("SEARCH")) {
            positionId = contentList.get(position).getId();
        } else if (type.equals("COLLECT")) {
            // For saved rows the detail screen receives getId1 followed by an extra ypb_id query
            // parameter holding getId.
            positionId = contentList.get(position).getId1() + "&ypb_id=" + contentList.get(position).getId();
        }
        intent.putExtra("id", positionId);
        intent.putExtra("intentType", intentType);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        String id = "";
        switch (view.getId()) {
            case R.id.delete:
                // The position was attached by addListener while getView bound this row.
                deletePosition = (int) view.getTag();
                id = contentList.get(deletePosition).getId();
                // Sends the row's getId, URL-encoded, as ypb_id in a delete request for the saved
                // list.
                deleteCollect("https://www.12333sh.gov.cn/zp1/grdl/gwshclistApp.jsp?action=del&ypb_id=" + encodeParam(id));
                break;
            case R.id.collect_delete_icon:
                // Flips isDelete on every row, so one tap shows all delete buttons and the next
                // tap hides them.
                for (int i = 0; i < contentList.size(); i++) {
                    SearchResultModel bean = contentList.get(i);
                    if (bean.getIsDelete()) {
                        bean.setIsDelete(false);
                    } else if (bean.getIsDelete() == false) {
                        bean.setIsDelete(true);
                    }
                }
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 职位搜索列表的数据适配器
     */
    private class SearchResultAdapter extends ArrayAdapter {
        /**
         * The same list handed to the ArrayAdapter constructor; getCount and getView read this
         * field.
         */
        private List<SearchResultModel> arrayList;

        public SearchResultAdapter(List<SearchResultModel> arrayList) {
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<SearchResultModel> getArrayList() {
            return arrayList;
        }

        /**
         * Replaces only this field, which getCount and getView read.
         */
        public void setArrayList(List<SearchResultModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of failing.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The view holder pattern: a row layout is inflated once, its children are cached in
            // the tag, and recycled rows reuse them.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.position_list_item, null);
                viewHolder.jobNameTextView = (TextView) convertView.findViewById(R.id.job_name);
                viewHolder.companyNameTextView = (TextView) convertView.findViewById(R.id.company_name);
                viewHolder.salaryTextView = (TextView) convertView.findViewById(R.id.salary_text);
                viewHolder.ageTextView = (TextView) convertView.findViewById(R.id.age_text);
                viewHolder.educationTextView = (TextView) convertView.findViewById(R.id.education_text);
                viewHolder.totalNumberTextView = (TextView) convertView.findViewById(R.id.number_text);
                viewHolder.auditionImageView = (ImageView) convertView.findViewById(R.id.audition);
                viewHolder.outplacementImageView = (ImageView) convertView.findViewById(R.id.outplacement);
                viewHolder.deleteButton = (Button) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SearchResultModel bean = arrayList.get(position);
            // Each bind reattaches the listener with the current position, so a recycled button
            // always carries the row it now shows.
            if (bean.getIsDelete()) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                addListener(viewHolder.deleteButton, position);
            } else if (bean.getIsDelete() == false) {
                viewHolder.deleteButton.setVisibility(View.GONE);
            }

            SearchResultModel searchResultModel = arrayList.get(position);
            viewHolder.jobNameTextView.setText(searchResultModel.getPositionName());
            viewHolder.companyNameTextView.setText(searchResultModel.getCompanyName());
            viewHolder.salaryTextView.setText(searchResultModel.getSalary());
            // Shows the age range as min-max, e.g. 18-35.
            viewHolder.ageTextView.setText(searchResultModel.getMinAge() + "-" + searchResultModel.getMaxAge());
            viewHolder.educationTextView.setText(searchResultModel.getEducation());
            viewHolder.totalNumberTextView.setText(searchResultModel.getTotalNumber());
            String isAudition = searchResultModel.getIsAudition();
            // The flags are the strings "true" and "false". Any other value leaves a recycled
            // row's earlier icon visibility unchanged.
            if (isAudition.equals("false")) {
                viewHolder.auditionImageView.setVisibility(View.GONE);
            } else if (isAudition.equals("true")) {
                viewHolder.auditionImageView.setVisibility(View.VISIBLE);
            }
            String isOutplacement = searchResultModel.getIsOutplacement();
            if (isOutplacement.equals("false")) {
                viewHolder.outplacementImageView.setVisibility(View.GONE);
            } else if (isOutplacement.equals("true")) {
                viewHolder.outplacementImageView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView jobNameTextView;
            private TextView companyNameTextView;
            private TextView salaryTextView;
            private TextView ageTextView;
            private TextView educationTextView;
            private TextView totalNumberTextView;
            private ImageView auditionImageView;
            private ImageView outplacementImageView;
            private Button deleteButton;
        }
    }

    //开启子线程请求数据的方法
    private void requestData(final String url, final int pageType, final boolean isRefresh) {
        // pageType is IS_FIRST or IS_NOT_FIRST as a code. The modal progress appears only for a
        // first page that is not a swipe, since swipes show their own spinner.
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh) {
            CustomProgress.show(getActivity(), null);
        }
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The field is replaced on each call; deleteCollect reuses whichever instance was
                // made last.
                httpGetService = new HttpGetService();
                String status = httpGetService.connectHttp(url);
                //取到网站返回的数据流。
                searchResultInput = HttpGetService.stream2string(
                        httpGetService.getInput(), "GBK");
                List<SearchResultModel> data = new ArrayList<>();
                Message msg = Message.obtain();
                if (status.equals("success")) {
                    // A parse failure is only logged, leaving data as an empty list, which then
                    // takes the empty-result path.
                    try {
                        if (type.equals("SEARCH")) {
                            //取到列表数据
                            data = SearchResultListPullService.getData(searchResultInput);
                        } else if (type.equals("COLLECT")) {
                            data = FavorPullService.getData(searchResultInput);
                        }
                        Log.e("size", String.valueOf(data.size()));
                    } catch (Exception e) {
                        Log.e("message", String.valueOf(e.getMessage()));
                    }
                    if (data.size() == 0) {
                        // If the fragment has lost its activity, the thread returns without
                        // sending any message.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // Toasts must run on the UI thread, so the empty-result notice is posted
                        // through the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                if (type.equals("SEARCH")) {
                                    Toast.makeText(activity, "抱歉!没有搜索到与您输入的搜索条件相匹配的职位。", Toast.LENGTH_SHORT).show();

                                } else if (type.equals("COLLECT")) {
                                    Toast.makeText(activity, "您还没有收藏任何职位。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        //没有数据时，第一页清空列表，下一页不加行
                        msg.obj = data;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    } else {
                        //data为数据，pageType标明是否是第一页
                        msg.obj = data;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }
                } else if (status.equals("failed")) {
                    // Failure statuses carry no data; handler reacts only to msg.what for them.
                    msg.what = HandlerFieldType.FIELD.getCode();
                } else if (status.equals("error")) {
                    msg.what = HandlerFieldType.ERROR.getCode();
                }
                // Hands the result to handler so list changes happen on its thread, not this
                // worker thread.
                handler.sendMessage(msg);

            }
        }.start();
    }

    //收藏列表删除数据的方法
    private void deleteCollect(final String url) {
        // Shows the progress dialog before the delete request starts on a worker thread.
        CustomProgress.show(getActivity(), null);

        new Thread() {
            @Override
            public void run() {
                super.run();

                //返回的是请求网页的结果
                final String result = httpGetService.connectHttp(url);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        // Only a "success" result shows the overlay and schedules removal of the
                        // row; any other result just stops the progress.
                        if (result.equals("success")) {
                            linearLayout.setVisibility(View.VISIBLE);
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    // Keeps the overlay visible for half a second before handler
                                    // hides it and removes the row.
                                    SystemClock.sleep(500);
                                    Message message=Message.obtain();
                                    message.what=HandlerFieldType.DELETE_SUCCESSFUL.getCode();
                                    handler.sendMessage(message);
                                }
                            }.start();
                        }
                    }
                });
            }
        }.start();
    }
}
