/*
 * Lets the user enter a contribution base for each period of a supplementary payment and sends
 * them off for calculation. onCreateView reads the start date, end date and list of periods from
 * the activity's intent bundle. It shows one row per period with the allowed base range as a hint,
 * then stretches the list to its full height. Pressing calculate runs setParam, which collects
 * each row's entry, checks it against its period's range through checkValue, and passes a query
 * string to requestData. requestData fetches the result on a worker thread, parses it and opens
 * SupplementaryPaymentCalculateActivity with the parsed list.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.SupplementaryPaymentModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.SupplementaryPaymentPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;
import java.util.List;

public class CommonSupplementaryPaymentActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private Button calculateButton;
    /**
     * Periods shown in the list; row i of the list, entry i of baseNumberList and entry i of
     * contentList all refer to the same period.
     */
    private ArrayList<SupplementaryPaymentModel> contentList;
    private CommonAdapter listAdapter;
    private ListView baseNumberListView;
    /**
     * Overall date range from the intent bundle, sent unchanged as the first two query parameters.
     */
    private String startDate, endDate;
    private HttpGetService httpGetService;
    /**
     * Rebuilt on each calculate press from the rows' text, in row order.
     */
    private List<String> baseNumberList;

    public CommonSupplementaryPaymentActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_common_supplementary_payment, container, false);

        contentList = new ArrayList<>();

        // The bundle must carry "startDate", "endDate" and a parcelable "list" of
        // SupplementaryPaymentModel.
        Bundle bundle = getActivity().getIntent().getBundleExtra("COMMON_SUPPLEMENTARY_PAYMENT");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");

        // Runs before the adapter is set because it is what finds baseNumberListView.
        initView();

        contentList = bundle.getParcelableArrayList("list");
        listAdapter = new CommonAdapter(contentList);
        baseNumberListView.setAdapter(listAdapter);
        // Called after setAdapter because it measures the rows through the list's adapter.
        setListViewHeight(baseNumberListView);

        return rootView;
    }

    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("一般补缴计算器");

        calculateButton = (Button) rootView.findViewById(R.id.calculate);
        calculateButton.setOnClickListener(this);

        baseNumberListView = (ListView) rootView.findViewById(R.id.base_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calculate:
                setParam();
                break;
        }
    }

    /**
     * Each row shows a period's date range and an empty EditText whose hint gives the allowed base
     * range in the form "min-max", for example "3000-15000".
     */
    private class CommonAdapter extends ArrayAdapter {
        private List<SupplementaryPaymentModel> arrayList;

        public CommonAdapter(List<SupplementaryPaymentModel> list) {
            super(getActivity(), 0, list);
            arrayList = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // New rows are inflated once and their child views are cached in a ViewHolder tag.
            // Recycled rows reuse the cached views, and only the text and hint are set again
            // below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.common_supplementary_payment_list_item, null);
                viewHolder.timeRangeTextView = (TextView) convertView.findViewById(R.id.time_range);
                viewHolder.baseNumberEditText = (EditText) convertView.findViewById(R.id.base_number);
                convertView.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SupplementaryPaymentModel model = arrayList.get(position);
            viewHolder.timeRangeTextView.setText(model.getStartDate() + "到" + model.getEndDate());
            viewHolder.baseNumberEditText.setHint(model.getMinBaseNumber() + "-" + model.getMaxBaseNumber());

            return convertView;
        }

        private class ViewHolder {
            private TextView timeRangeTextView;
            private EditText baseNumberEditText;
        }
    }

    /**
     * Adds up each row's natural height, measured with unspecified width and height, then adds one
     * divider between each pair of rows so the list needs no scrolling of its own. For 3 rows of
     * 100 px and a 2 px divider the height becomes 300 + 2 * 2 = 304. With the whole list shown,
     * setParam can read each row's EditText from the list's children.
     */
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 固定列表高度
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Parses each entry as an integer and compares it with the inclusive minimum and maximum of
     * the period at the same index, stopping at the first miss. With a range of 3000 to 15000,
     * "5000" passes and "2000" makes the result false. An empty list also returns false.
     */
    private boolean checkValue(List<String> baseNumberList) {
        boolean isRange = false;
        for (int i = 0; i < baseNumberList.size(); i++) {
            String minBaseNumber = contentList.get(i).getMinBaseNumber();
            String maxBaseNumber = contentList.get(i).getMaxBaseNumber();
            if (Integer.parseInt(baseNumberList.get(i)) >= Integer.parseInt(minBaseNumber)
                    && Integer.parseInt(baseNumberList.get(i)) <= Integer.parseInt(maxBaseNumber)) {
                isRange = true;
            } else {
                isRange = false;
                break;
            }
        }
        return isRange;
    }

    private void setParam() {
        baseNumberList = new ArrayList<>();
        // Reads text from the list's child views in order. The first empty field shows a toast and
        // returns without checking or sending anything.
        for (int i = 0; i < baseNumberListView.getChildCount(); i++) {
            EditText baseNumberEditText = (EditText) baseNumberListView.getChildAt(i).findViewById(R.id.base_number);
            String baseNumber = baseNumberEditText.getText().toString();

            if (baseNumber.isEmpty()) {
                Toast.makeText(getActivity(), "基数不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                baseNumberList.add(baseNumber);
            }
        }
        boolean isRange = checkValue(baseNumberList);
        if (!isRange) {
            Toast.makeText(getActivity(), "输入的基数不在范围内，重新输入", Toast.LENGTH_SHORT).show();
        } else {
            // Adds one sj_cs5 (period end date) and sj_cs6 (entered base) pair per period. Two
            // periods with bases 5000 and 6000 give
            // "&sj_cs5=<end1>&sj_cs6=5000&sj_cs5=<end2>&sj_cs6=6000".
            String periodParams = "";
            for (int i = 0; i < contentList.size(); i++) {
                periodParams += "&sj_cs5=" + contentList.get(i).getEndDate()
                        + "&sj_cs6=" + baseNumberList.get(i);
            }
            requestData("http://www.12333sh.gov.cn/sbsjb/sjb/sbbj.jsp?action=save"
                    + "&sj_cx0=" + startDate
                    + "&sj_cx1=" + endDate
                    + "&sj_cx2=" + "40"
                    + periodParams
            );
        }
    }

    private void requestData(final String url) {
        // The progress indicator is stopped on the UI thread once the response arrives.
        CustomProgress.show(getActivity(), null);

        new Thread() {
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                httpGetService.connectHttp(url);
                // The response bytes are decoded as GB18030 text.
                final String commonSupplementaryPaymentInput = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                final Activity activity = getActivity();
                // If the fragment has been detached while the request ran, the result is dropped
                // and the UI is not touched.
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopped before parsing so that the indicator closes even when parsing
                        // fails.
                        CustomProgress.stop();
                        ArrayList<SupplementaryPaymentModel> dataList = new ArrayList<>();
                        // The payload is the third piece after splitting on "</xml>". Fewer pieces
                        // or a parse error end in the catch block, which logs the message and
                        // starts no activity.
                        String[] dataArr = commonSupplementaryPaymentInput.split("</xml>");
                        try {
                            Intent intent = new Intent(activity, SupplementaryPaymentCalculateActivity.class);
                            dataList = SupplementaryPaymentPullService.getData(dataArr[2]);
                            intent.putParcelableArrayListExtra("SUPPLEMENTARY_PAYMENT_CALCULATE", dataList);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("message", String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        }.start();
    }
}
