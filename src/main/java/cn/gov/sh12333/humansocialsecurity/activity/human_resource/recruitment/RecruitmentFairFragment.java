/*
 * Lists recruitment fairs page by page and opens the detail screen for a tapped row. Each request
 * runs on a new worker thread that fetches and parses one page, then posts a Message whose what
 * field is the outcome and whose arg1 is the page type. The handler, on the fragment's thread,
 * either replaces the rows for page 1 or appends them for later pages. A pull from the top reloads
 * page 1, and a pull from the bottom loads the next page while StaticData.allpage allows it.
 * contentList and the adapter's list must keep the same order, because a click position indexes
 * contentList.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RecruitmentFairFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecruitmentFairFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Bundle keys under which newInstance stores its two parameters and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 上拉下拉刷新
     */
    private SwipyRefreshLayout swipeList;

    /**
     * 当前页数
     */
    private int currentPage = 1;

    /**
     * 内容ListView
     */
    private ListView contentListView;

    /**
     * 内容适配器
     */
    private RecruitmentFairAdapter listAdapter;

    /**
     * 招聘会列表数据
     */
    private List<Map<String, Object>> contentList;

    /**
     * httpclient请求数据
     */
    private HttpGetService httpGetService;

    private String recruitmentFairInput;

    private List<Map<String, Object>> dataList;

    private String mParam1;
    private String mParam2;

    /**
     * onButtonPressed forwards to this listener only while it is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    public RecruitmentFairFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecruitmentFairFragment.
     */
    public static RecruitmentFairFragment newInstance(String param1, String param2) {
        RecruitmentFairFragment fragment = new RecruitmentFairFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set through setArguments are kept by the framework when the fragment is
        // recreated, which is why the parameters go into a bundle rather than into constructor
        // fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recruitment_fair, container, false);
        initView();
        // At this point contentList and the adapter share one list object; the first successful
        // page later makes contentList a separate copy.
        contentList = new ArrayList<>();
        listAdapter = new RecruitmentFairAdapter(contentList);
        contentListView.setAdapter(listAdapter);
        // isRefresh is false here, so the first load shows the full-screen progress indicator
        // rather than only the swipe spinner.
        requestData("http://jobs.12333sh.gov.cn/zphsj/index.shtml", HandlerFieldType.IS_FIRST.getCode(), false);
        return rootView;
    }

    private void initView() {
        /**控件初始化*/
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            // Resetting to 1 means the next bottom pull asks for page 2 again, matching the
            // freshly reloaded first page.
            currentPage = 1;
            requestData("http://jobs.12333sh.gov.cn/zphsj/index.shtml", HandlerFieldType.IS_FIRST.getCode(), true);
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // Paging stops when currentPage reaches allpage or when allpage is 0, so no
            // next-page request is made before a page count is known. For example, with allpage 3,
            // pages 2 and 3 are loaded and the next bottom pull shows the last-page toast.
            if (currentPage < StaticData.allpage && StaticData.allpage != 0) {
                // Page 1 is index.shtml and later pages are index_N.shtml; currentPage is
                // increased by the handler only when the page has come, so a failed request
                // asks for the same page again.
                requestData("http://jobs.12333sh.gov.cn/zphsj/index_" + (currentPage + 1) + ".shtml", HandlerFieldType.IS_NOT_FIRST.getCode(), false);
            } else {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_LONG).show();
                swipeList.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes contentList, so a row whose map has no "id" key passes a null extra
        // to the detail screen.
        String recruitmentFairId = (String) contentList.get(position).get("id");
        Intent intent = new Intent(getActivity(), RecruitmentFairDetailActivity.class);
        intent.putExtra("id", recruitmentFairId);
        startActivity(intent);
    }

    /**
     * Keeps its own reference to the row list; getCount and getView read that reference, and the
     * handler changes the list in place through getArrayList.
     */
    private class RecruitmentFairAdapter extends ArrayAdapter {
        private List<Map<String, Object>> arrayList;

        public RecruitmentFairAdapter(List<Map<String, Object>> arrayList) {
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<Map<String, Object>> getArrayList() {
            return arrayList;
        }

        public void setArrayList(List<Map<String, Object>> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // With a null list the adapter reports zero rows instead of failing.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is; only its title text is set again for the new
            // position.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.recruitment_fair_list_item, null);
            }
            TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
            String title = (String) arrayList.get(position).get("title");
            titleTextView.setText(title);
            return convertView;
        }
    }

    private void requestData(final String url, final int pageType, boolean isRefresh) {
        // Only a non-refresh first-page load shows the progress indicator; a pull-down already
        // shows the swipe spinner, and later pages rely on that spinner too.
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST) {
            if (!isRefresh) {
                CustomProgress.show(getActivity(), null);
            }
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("url",url);
                httpGetService = new HttpGetService();
                String type = httpGetService.connectHttp(url);
                Log.e("type",type);
                // The worker thread writes the shared fields httpGetService, recruitmentFairInput
                // and dataList, so overlapping requests replace each other's values.
                recruitmentFairInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                // Starts empty so that a parse exception leaves dataList empty, which falls into
                // the no-data branch below.
                dataList = new ArrayList<>();
                Message msg = Message.obtain();
                if (type.equals("success")) {
                    // Every "&" in the page text becomes "and" before the text is handed to the
                    // parser.
                    String recruitmentFairInputReplaced = recruitmentFairInput.replace("&", "and");
                    try {
                        dataList = RecruitmentFairPullService.getRecruitmentFairList(recruitmentFairInputReplaced);
                        Log.e("size",String.valueOf(dataList.size()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("message",String.valueOf(e.getMessage()));
                    }
                    // An empty result is handled here on the UI thread, and msg.what stays 0. It
                    // is still sent below and reaches the handler as SUCCESS with no page type,
                    // which only stops the swipe spinner.
                    if (dataList.size() == 0) {
                        // The toast needs an activity, so a detached fragment skips it and returns
                        // without sending the message.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // arg1 tells the handler whether to replace the rows or append them, and
                        // obj carries the parsed page.
                        msg.arg1 = pageType;
                        msg.obj = dataList;
                        //成功标志
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }
                } else if (type.equals("failed")) {
                    //请求失败
                    msg.what = HandlerFieldType.FIELD.getCode();
                } else if (type.equals("error")) {
                    //错误
                    msg.what = HandlerFieldType.ERROR.getCode();
                }
                // The Handler is bound to the looper of the thread that built the fragment, so
                // handleMessage runs there rather than on this worker thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A detached fragment has no activity for views or toasts, so the message is ignored.
            if (getActivity() == null) {
                return;
            }
            /**返回成功*/
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                /**第一次请求*/
                if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST) {
                    // A copy is taken so that contentList and the adapter's list are separate
                    // objects from here on; each later page must therefore be added to both.
                    contentList = new ArrayList<>((List<Map<String, Object>>) msg.obj);
                    // The adapter's list is cleared and refilled in place rather than replaced,
                    // because the adapter keeps the list object it was constructed with.
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    /**停止加载图标*/
                    CustomProgress.stop();
                    /**加载更多*/
                } else if (HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST) {
                    // A later page is appended to both lists so that click positions stay in line
                    // with the rows, and only now counts as loaded.
                    currentPage++;
                    contentList.addAll((List<Map<String, Object>>) msg.obj);
                    listAdapter.getArrayList().addAll((List<Map<String, Object>>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                // The swipe spinner is stopped for both page types after the rows are updated.
                swipeList.setRefreshing(false);
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD) {
                // Failure and error are handled the same way: both spinners stop and a retry toast
                // is shown, and currentPage is left unchanged.
                swipeList.setRefreshing(false);
                CustomProgress.stop();
                Toast.makeText(getActivity(), "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR) {
                swipeList.setRefreshing(false);
                CustomProgress.stop();
                Toast.makeText(getActivity(), "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that onButtonPressed does nothing once the fragment has left its
        // activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
