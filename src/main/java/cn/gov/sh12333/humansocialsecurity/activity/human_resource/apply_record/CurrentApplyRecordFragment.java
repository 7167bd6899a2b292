/*
 * Loads a list of job application records over HTTP, parses it with ApplyRecordPullService and
 * shows it in a swipe-to-refresh ListView through the inner adapter. onCreateView builds the views
 * and requests page 1, and a pull from the top requests it again. Network calls run on plain
 * worker threads, and their results come back to the UI thread through the handler or
 * runOnUiThread. Row buttons carry their row position as a tag, and onClick either opens
 * NoticeActivity for that record or sends a removal request and then drops the row. The adapter's
 * list is the one shown list, and the handler, the empty-result path and deleteItem all change it
 * on the UI thread.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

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
import android.widget.Button;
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

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for list item clicks, refresh gestures and row button clicks,
 * so all three callbacks are methods of this class.
 */
public class CurrentApplyRecordFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View rootView;
    private ListView contentListView;
    private SwipyRefreshLayout swipeList;

    /**
     * Starts as the same list object handed to the adapter, but the handler reassigns it to a
     * fresh copy after a successful load, so from then on it is no longer the list on screen.
     */
    private List<ApplyRecordModel> contentList;
    private CurrentApplyRecordAdapter listAdapter;

    /**
     * Written from worker threads, and each request replaces it with a new instance rather than
     * reusing one.
     */
    private HttpGetService httpGetService;
    private String applyRecordInput;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Putting the values in the arguments bundle, not in fields, lets them come back through
     * getArguments in onCreate when the system recreates the fragment.
     */
    public static CurrentApplyRecordFragment newInstance(String param1, String param2) {
        CurrentApplyRecordFragment fragment = new CurrentApplyRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CurrentApplyRecordFragment() {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_current_apply_record, container, false);

        initView();

        // Must be created before the adapter, because the adapter keeps and displays this exact
        // list object.
        contentList = new ArrayList<>();

        listAdapter = new CurrentApplyRecordAdapter(contentList);
        contentListView.setAdapter(listAdapter);

        String urlString = "http://www.12333sh.gov.cn/zp1/grdl/gwypblistApp.jsp?ypbpageno=1";

        // Passes false so the progress dialog is shown; the swipe spinner is not running on the
        // first load.
        requestData(urlString, false);

        return rootView;
    }

    /**
     * Relies on rootView already being inflated, so it has to run after the inflate call in
     * onCreateView.
     */
    private void initView() {
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);

        contentListView.setOnItemClickListener(this);

        // 设置刷新圆圈的颜色
        swipeList.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);

        swipeList.setOnRefreshListener(this);
    }

    /**
     * The tag holds the row position as an Integer, which onClick casts back. getView calls this
     * on every bind, so a recycled row view always carries its current position.
     */
    private void addListener(View view, Object tag) {

        view.setTag(tag);
        view.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {

        // Only a pull from the top reloads page 1; a pull from the bottom triggers no request.
        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            String urlString = "http://www.12333sh.gov.cn/zp1/grdl/gwypblistApp.jsp?ypbpageno=1";

            requestData(urlString, true);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the replay and move views get a tag, through addListener, so only their clicks
        // reach this handler.
        int position = (Integer) view.getTag();
        Log.e("postion", String.valueOf(contentList.size()));
        // 使用适配器中的列表，删除后位置与显示保持一致
        List<ApplyRecordModel> shownList = listAdapter.getArrayList();
        switch (view.getId()) {
            case R.id.replay:
                String id = shownList.get(position).getRecordId();
                String zt = shownList.get(position).getZt();
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("zt", zt);
                startActivity(intent);
                break;
            case R.id.move:
                String qzid = shownList.get(position).getQzid();
                Log.e("str", qzid);
                // Expects qzid to have at least 19 characters: index 0–17 become sj_cx40 and index
                // 18 becomes sj_cx39. For example, "123456789012345678X" gives
                // "123456789012345678" and "X".
                String sjCx40 = qzid.substring(0, 18);
                String sjCx39 = qzid.substring(18, 19);
                Log.e("type", sjCx40 + " " + sjCx39);
                String urlString = "http://www.12333sh.gov.cn/zp1/grdl/gwypblistApp.jsp?action=save&sj_cx39=" + sjCx39 + "&sj_cx40=" + sjCx40;
                deleteItem(urlString, position);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the request off the UI thread and hands back one of three outcomes. A non-empty list
     * goes through the handler, an empty list is applied directly with runOnUiThread, and failed
     * or error becomes a handler message code.
     */
    private void requestData(final String urlString, final boolean isSwipRefresh) {

        // A swipe refresh already shows its own spinner, so the modal progress dialog appears only
        // for non-swipe loads. Both indicators are stopped on every path that finishes.
        if (!isSwipRefresh) {
            CustomProgress.show(getActivity(), null);
        }

        new Thread() {
            @Override
            public void run() {
                super.run();

                // Starts empty, so when parsing throws, the exception is only logged and control
                // falls into the empty-result branch.
                List<ApplyRecordModel> dataList = new ArrayList<>();
                httpGetService = new HttpGetService();
                String type = httpGetService.connectHttp(urlString);
                // The response body is decoded as GBK before it is parsed.
                applyRecordInput = HttpGetService.stream2string
                        (httpGetService.getInput(), "GBK");

                Message msg = Message.obtain();

                // connectHttp reports its outcome as the strings "success", "failed" or "error",
                // and each one is mapped to a different handling path below.
                if (type.equals("success")) {

                    try {

                        dataList = ApplyRecordPullService.getData(applyRecordInput);
                        Log.e("+++++++++++++size", dataList.size() + "");

                    } catch (IOException e) {

                        Log.e("message", String.valueOf(e.getMessage()));
                    } catch (Exception e) {
                        Log.e("message1", String.valueOf(e.getMessage()));
                    }

                    // An empty result clears the rows already shown, so a refresh that finds
                    // nothing does not leave stale records on screen.
                    if (dataList.size() == 0) {
                        final Activity activity = getActivity();
                        // If the fragment is detached, getActivity returns null and there is no UI
                        // to update, so the thread just ends.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                swipeList.setRefreshing(false);
                                listAdapter.getArrayList().clear();
                                listAdapter.notifyDataSetChanged();
                                Toast.makeText(activity, "您最近没有申请任何职位", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The parsed list travels to the UI thread in msg.obj, and the handler
                        // copies it from there.
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                        Log.e("+++++++++++++size", dataList.size() + "");
                        msg.obj = dataList;
                        handler.sendMessage(msg);
                    }
                } else if (type.equals("failed")) {

                    // "failed" is sent as the FIELD code. The handler treats FIELD and ERROR the
                    // same way.
                    msg.what = HandlerFieldType.FIELD.getCode();
                    handler.sendMessage(msg);

                } else if (type.equals("error")) {

                    msg.what = HandlerFieldType.ERROR.getCode();
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }

    /**
     * Shows the progress dialog, sends the removal request on a worker thread, and removes the row
     * only if the result is "success". Any other result just closes the dialog.
     */
    private void deleteItem(final String urlString, final int itemPosition) {

        CustomProgress.show(getActivity(), null);

        new Thread() {
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                final String type = httpGetService.connectHttp(urlString);
                Log.e("type", type);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        if (type.equals("success")) {
                            Log.e("position", String.valueOf(itemPosition));
                            // Removes by the position captured when the button was clicked. This
                            // changes the adapter's list in place, which keeps it in step with
                            // what getCount reports.
                            listAdapter.getArrayList().remove(itemPosition);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Built by the no-argument constructor when the fragment is constructed, so it is tied to that
     * thread's looper, and handleMessage runs there.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Messages that arrive after the fragment has detached are dropped, so nothing touches
            // views or shows a toast without an activity.
            if (getActivity() == null) {
                return;
            }

            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {

                // Copies the list from the worker thread, and from here on contentList is a
                // separate list from the one the adapter shows.
                contentList = new ArrayList<>((List<ApplyRecordModel>) msg.obj);

                // Clearing and refilling the adapter's own list, instead of swapping in a new one,
                // keeps it the same object the ArrayAdapter superclass was built with.
                listAdapter.getArrayList().clear();
                listAdapter.getArrayList().addAll(contentList);
                listAdapter.notifyDataSetChanged();

                swipeList.setRefreshing(false);
                CustomProgress.stop();

                Log.e("type", "++++++++");

            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR ||
                    HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD) {
                // Both failure codes stop the two indicators and show the same re-login toast.
                swipeList.setRefreshing(false);
                CustomProgress.stop();
                Toast.makeText(getActivity(), "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment is no longer attached to its activity.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows ApplyRecordModel rows with a row view it inflates itself. Which banner and buttons
     * appear is driven by each record's zt and isDelete values.
     */
    public class CurrentApplyRecordAdapter extends ArrayAdapter {

        private List<ApplyRecordModel> arrayList;

        public CurrentApplyRecordAdapter(List<ApplyRecordModel> objects) {
            // Resource id 0 is passed because getView inflates its own layout, so the superclass
            // never uses that id.
            super(getActivity(), 0, objects);
            arrayList = objects;
        }

        public List<ApplyRecordModel> getArrayList() {
            return arrayList;
        }

        public void setArrayList(List<ApplyRecordModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null, so the ListView shows no rows.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is none to recycle, and its child views
            // are looked up once and kept in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().
                        inflate(R.layout.apply_record_list_item, null);
                holder = new ViewHolder();
                holder.applyDateTextView = (TextView) convertView.findViewById(R.id.apply_date);
                holder.newRequestRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.new_request);
                holder.noticeStateTextView = (TextView) convertView.findViewById(R.id.notice_state);
                holder.companyNameTextView = (TextView) convertView.findViewById(R.id.company_name);
                holder.applyPositionTextView = (TextView) convertView.findViewById(R.id.apply_position);
                holder.replayButton = (Button) convertView.findViewById(R.id.replay);
                holder.moveButton = (LinearLayout) convertView.findViewById(R.id.move);
                holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.delete);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ApplyRecordModel model = arrayList.get(position);

            holder.applyDateTextView.setText("应聘日期：" + model.getApplyDate());
            holder.companyNameTextView.setText(model.getApplyCompany());
            holder.applyPositionTextView.setText(model.getApplyPosition());

            String zt = model.getZt();

            // The banner is shown only for zt "02" or "03", each with its own label; every other
            // zt hides it, so a recycled row does not keep an old banner.
            if (zt.equals("02") || zt.equals("03")) {
                holder.newRequestRelativeLayout.setVisibility(View.VISIBLE);
                if (zt.equals("02")) {
                    holder.noticeStateTextView.setText("通知回复");
                } else if (zt.equals("03")) {
                    holder.noticeStateTextView.setText("面试通知");
                }
            } else {
                holder.newRequestRelativeLayout.setVisibility(View.GONE);
            }

            // The replay button and its position tag are set only for these six zt values. For
            // other values the button is hidden, so its stale tag cannot be clicked.
            if (zt.equals("02") || zt.equals("03") || zt.equals("07") || zt.equals("08")
                    || zt.equals("11") || zt.equals("12")) {

                holder.replayButton.setVisibility(View.VISIBLE);
                addListener(holder.replayButton, position);
            } else {
                holder.replayButton.setVisibility(View.GONE);
            }

            String isDelete = model.getIsDelete();

            // The move button is shown only for these two isDelete labels, and it leads to the
            // removal request in onClick.
            if(isDelete.equals("撤销") || isDelete.equals("不录用删除")) {
                Log.e("type", "11111111111111");
                holder.moveButton.setVisibility(View.VISIBLE);
                addListener(holder.moveButton, position);
            } else {
                holder.moveButton.setVisibility(View.GONE);
            }

            // Runs after the zt block and overrides it. For example, zt "01" with isDelete "不录用删除"
            // first hides the banner, then shows it again with the text "不录用new".
            if (isDelete.equals("不录用删除")) {
                holder.newRequestRelativeLayout.setVisibility(View.VISIBLE);
                holder.noticeStateTextView.setText("不录用new");
            }

            return convertView;
        }

        /**
         * Caches the child views of one row view so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView applyDateTextView;
            private RelativeLayout newRequestRelativeLayout;
            private TextView companyNameTextView;
            private TextView applyPositionTextView;
            private TextView noticeStateTextView;
            private Button replayButton;
            private LinearLayout moveButton;
            private LinearLayout deleteButton;

        }
    }
}
