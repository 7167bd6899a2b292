/*
 * Loads the user's job applications from the server one page at a time and shows them in a
 * ListView that can be pulled from the top or the bottom. requestData fetches a page URL on a new
 * thread, reads the reply as GBK text, parses it with ApplyRecordPullService and posts the list to
 * the handler. On the main thread, the handler replaces the rows when page 1 arrives and appends
 * them when a later page arrives. A pull from the top reloads page 1, and a pull from the bottom
 * asks for currentPage + 1 until StaticData.allpage is reached. Rows whose state allows a reply
 * show a button that opens NoticeActivity for that record's id and state.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.ApplyRecordModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.ApplyRecordPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class HistoryApplyRecordFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View rootView;
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    /**
     * Rows loaded so far, indexed by the positions stored in the reply-button tags. After the
     * first page arrives, this is a separate list from the adapter's, and the two are kept with
     * the same contents in the same order.
     */
    private List<ApplyRecordModel> contentList;
    /**
     * Number of the last page merged into the list. It starts at 1 and is set back to 1 by a top
     * pull before page 1 is requested again.
     */
    private int currentPage = 1;
    private HttpGetService httpGetService;
    private String applyRecordInput;
    private HistoryApplyRecordAdapter listAdapter;
    /**
     * new Handler() binds to the looper of the thread that builds the fragment. handleMessage runs
     * on that thread, which is what lets it change the adapter and views after a request thread
     * finishes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has left its activity. In that case it is
            // dropped without touching the list, the spinner or a toast.
            if(getActivity() == null){
                return;
            }
            if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS){
                if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_FIRST){
                    // The first page replaces everything: contentList becomes a fresh copy, and
                    // the adapter's own list is emptied and refilled, so a top pull shows no
                    // leftover rows from later pages. currentPage is not changed here, because it
                    // is already 1.
                    contentList = new ArrayList<ApplyRecordModel>((List<ApplyRecordModel>)msg.obj);
                    listAdapter.getArrayList().clear();
                    listAdapter.getArrayList().addAll(contentList);
                    listAdapter.notifyDataSetChanged();
                    CustomProgress.stop();
                }else if(HandlerFieldType.fromInt(msg.arg1) == HandlerFieldType.IS_NOT_FIRST){
                    // A later page is appended to both lists, so positions used by onClick keep
                    // matching the rows the adapter shows; only now does the page count as loaded.
                    currentPage++;
                    contentList.addAll((List<ApplyRecordModel>)msg.obj);
                    listAdapter.getArrayList().addAll((List<ApplyRecordModel>)msg.obj);
                    listAdapter.notifyDataSetChanged();
                }
                swipeList.setRefreshing(false);
            }else if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR){
                swipeList.setRefreshing(false);
                CustomProgress.stop();
                Toast.makeText(getActivity(), "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryApplyRecordFragment.
     */
    public static HistoryApplyRecordFragment newInstance(String param1, String param2) {
        HistoryApplyRecordFragment fragment = new HistoryApplyRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Keeping the values in the arguments Bundle lets onCreate read them back, even when the
        // fragment is rebuilt through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }
    public HistoryApplyRecordFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_history_apply_record, container, false);
        // initView must run first so that contentListView exists. The list and adapter are created
        // before the first request so that the handler always has an adapter to fill.
        initView();
        contentList = new ArrayList<ApplyRecordModel>();
        listAdapter = new HistoryApplyRecordAdapter(contentList);
        contentListView.setAdapter(listAdapter);
        // Passing false for isRefresh makes requestData show the progress dialog for this first
        // load.
        requestData("https://www.12333sh.gov.cn/zp1/grdl/qzjllistApp.jsp?ypbpageno=1", HandlerFieldType.IS_FIRST.getCode(), false);
        return rootView;
    }
    /**
     * Finds the two views and registers this fragment for pulls in both directions. onRefresh
     * decides which direction fired.
     */
    private void initView(){
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        swipeList.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);
    }
    /**
     * Puts the row position in the view's tag so onClick can read it back. This is called on every
     * bind, so a recycled row's button always carries its current position.
     */
    private void addListener(View view, Object tag){
        view.setTag(tag);
        view.setOnClickListener(this);
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
            // The reset comes before the request so that later bottom pulls count from page 1
            // again. Passing true for isRefresh keeps the progress dialog off, since the swipe
            // spinner is already showing.
            currentPage = 1;
            requestData("https://www.12333sh.gov.cn/zp1/grdl/qzjllistApp.jsp?ypbpageno=1", HandlerFieldType.IS_FIRST.getCode(), true);
        }else if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM){
            // An allpage of 0 counts as having no next page. Example: with allpage 3 and
            // currentPage 3 the pull stops here; with currentPage 2 the else branch asks for page
            // 3.
            if(currentPage==StaticData.allpage||StaticData.allpage==0){
                Toast.makeText(getActivity(),"已经是最后一页了",Toast.LENGTH_LONG).show();
                swipeList.setRefreshing(false);
            }else{
                // Asks for the page after currentPage; the handler advances currentPage only when
                // that page arrives, so a failed or empty page is asked for again.
                requestData("https://www.12333sh.gov.cn/zp1/grdl/qzjllistApp.jsp?ypbpageno=" + (currentPage + 1), HandlerFieldType.IS_NOT_FIRST.getCode(), false);
            }

        }
    }
    @Override
    public void onClick(View v) {
        // Only views registered through addListener reach this method, and each of them carries an
        // Integer position tag.
        int location = (Integer)v.getTag();
        switch(v.getId()) {
            case R.id.replay:
                // contentList holds the same rows in the same order as the adapter, so the
                // position selects the record that the tapped row shows.
                String id = contentList.get(location).getRecordId();
                String zt = contentList.get(location).getZt();
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("zt", zt);
                startActivity(intent);
                break;
        }
    }
    /**
     * Runs one page request. pageType travels back in arg1 so the handler knows whether to replace
     * or append. The dialog is shown only for a first page that is not a refresh.
     */
    private void requestData(final String url, final int pageType, boolean isRefresh){
        if(HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST && !isRefresh){
            CustomProgress.show(getActivity(), null);
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                List<ApplyRecordModel> dataList = new ArrayList<ApplyRecordModel>();
                httpGetService = new HttpGetService();
                // The result string from connectHttp chooses the branch below. getInput is read as
                // GBK text whatever that result is.
                String type = httpGetService.connectHttp(url);
                applyRecordInput = HttpGetService.stream2string(httpGetService.getInput(), "GBK");
                Message msg = Message.obtain();
                if(type.equals("success")){
                    // A parse failure is only logged. dataList stays the empty list created above
                    // and takes the empty-result path.
                    try{
                        dataList = ApplyRecordPullService.getData(applyRecordInput);
                    }catch (Exception e){
                        Log.e("message1",String.valueOf(e.getMessage()));
                    }
                    // An empty result clears the progress dialog and toasts here, and still sends a
                    // message with what left at 0, which is SUCCESS with no page type, so the
                    // handler only stops the swipe spinner.
                    if(dataList.size()==0){
                        // If the fragment was detached while the request ran, nothing is shown and
                        // no message is sent.
                        final Activity activity = getActivity();
                        if(activity == null){
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                Toast.makeText(activity, "您没有申请任何职位", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }else{
                        msg.obj = dataList;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                        // Carries the page type back, so the handler replaces the rows for
                        // IS_FIRST and appends them for IS_NOT_FIRST.
                        msg.arg1 = pageType;
                    }
                }else if(type.equals("failed")){
                    msg.what = HandlerFieldType.FIELD.getCode();
                }else if(type.equals("error")){
                    msg.what = HandlerFieldType.ERROR.getCode();
                }
                // Every path except the detached case reaches this line, so the main thread gets
                // to stop the swipe spinner after each finished request.
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Renders ApplyRecordModel rows from its own arrayList field. getCount and getView read that
     * field rather than the list ArrayAdapter stored, so a list passed to setArrayList is what
     * gets shown after notifyDataSetChanged.
     */
    public class HistoryApplyRecordAdapter extends ArrayAdapter{
        private List<ApplyRecordModel> arrayList;


        public HistoryApplyRecordAdapter(List<ApplyRecordModel> arrayList){
            // Resource id 0 is passed because getView inflates apply_record_list_item itself.
            // getActivity must already return an activity, which is true when onCreateView builds
            // the adapter.
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<ApplyRecordModel> getArrayList() {
            return arrayList;
        }

        public void setArrayList(List<ApplyRecordModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            ViewHolder viewHolder = null;
            // Inflation and child lookups happen only for a new row. A recycled row brings its
            // ViewHolder back in its tag.
            if(view == null){
                view = getActivity().getLayoutInflater().inflate(R.layout.apply_record_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.applyDateTextView = (TextView) view.findViewById(R.id.apply_date);
                viewHolder.newRequestRelativeLayout = (RelativeLayout) view.findViewById(R.id.new_request);
                viewHolder.noticeStateTextView = (TextView) view.findViewById(R.id.notice_state);
                viewHolder.companyNameTextView = (TextView) view.findViewById(R.id.company_name);
                viewHolder.applyPositionTextView = (TextView) view.findViewById(R.id.apply_position);
                viewHolder.replayButton = (Button) view.findViewById(R.id.replay);
                viewHolder.moveButton = (LinearLayout) view.findViewById(R.id.move);
                viewHolder.deleteButton = (LinearLayout) view.findViewById(R.id.delete);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            ApplyRecordModel applyRecordModel = arrayList.get(position);
            viewHolder.applyDateTextView.setText("应聘日期："+applyRecordModel.getApplyDate());
            viewHolder.companyNameTextView.setText(applyRecordModel.getApplyCompany());
            viewHolder.applyPositionTextView.setText(applyRecordModel.getApplyPosition());
            String zt =applyRecordModel.getZt();
            // Only records in these states can be opened for a reply
            if(zt.equals("02")||zt.equals("03")||zt.equals("07")||zt.equals("08")
                    ||zt.equals("11")||zt.equals("12")){
                viewHolder.replayButton.setVisibility(View.VISIBLE);
                addListener(viewHolder.replayButton, position);
            }else{
                // Recycled rows must hide the button explicitly. Otherwise a row whose state is
                // outside the list above would keep the button from the record it showed before.
                viewHolder.replayButton.setVisibility(View.GONE);
            }
            return view;
        }
        /**
         * Holds a row's child views, found once when the row is inflated.
         */
        private class ViewHolder{
            private ImageView clockIcon;
            private TextView applyDateTextView;
            private TextView applyClockTextView;
            private RelativeLayout newRequestRelativeLayout;
            private TextView noticeStateTextView;
            private TextView companyNameTextView;
            private TextView applyPositionTextView;
            private Button replayButton;
            private LinearLayout moveButton;
            private LinearLayout deleteButton;

        }

    }
}
