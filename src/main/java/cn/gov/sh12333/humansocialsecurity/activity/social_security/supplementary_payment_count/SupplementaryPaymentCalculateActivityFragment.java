/*
 * Shows the result of a supplementary payment calculation in two lists, the employer's share and
 * the individual's share, plus a total. The parsed list of SupplementaryPaymentModel comes from
 * the activity's intent. initView builds each list through getData, which matches fixed insurance
 * titles to entries by position, then sizes each list to its full height.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.SupplementaryPaymentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SupplementaryPaymentCalculateActivityFragment extends Fragment {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView, totalAmountTextView;
    /**
     * Needs at least six entries: the first six supply the employer rows and entries 0, 1, 2 and 5
     * supply the individual rows. The last entry's total is shown as the overall amount.
     */
    private ArrayList<SupplementaryPaymentModel> dataList;
    private ListView unitSupplementaryListView;
    private ListView personalSupplementListView;

    private List<String> companyList;
    private List<String> personalList;

    private List<Map<String, Object>> contentList;
    /**
     * Employer row labels are pension, unemployment, medical, work injury, maternity and subtotal,
     * matched by index to the first six entries.
     */
    private String[] unitTitles = new String[]{
            "养老保险",
            "失业保险",
            "医疗保险",
            "工伤保险",
            "生育保险",
            "小计"};
    /**
     * Individual row labels are pension, unemployment, medical and subtotal, taken from entries 0,
     * 1, 2 and 5, which skips entries 3 and 4 (work injury and maternity).
     */
    private String[] personalTitles = new String[]{
            "养老保险",
            "失业保险",
            "医疗保险",
            "小计"};

    /**
     * Picks which of the two row sets getData builds.
     */
    enum DataType {UNIT, PERSONAL}

    public SupplementaryPaymentCalculateActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_supplementary_payment_calculate, container, false);

        dataList = new ArrayList<>();
        // Replaces the empty list created just above with the list from the intent.
        dataList = getActivity().getIntent().getParcelableArrayListExtra("SUPPLEMENTARY_PAYMENT_CALCULATE");

        initView();
        return rootView;
    }

    private void initView() {
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("补缴计算结果");

        totalAmountTextView = (TextView) rootView.findViewById(R.id.total_amount);
        // The last entry's total is shown as given, as text.
        totalAmountTextView.setText(dataList.get(dataList.size() - 1).getTotal());

        unitSupplementaryListView = (ListView) rootView.findViewById(R.id.unit_supplementary_payment);
        SimpleAdapter unitAdapter = new SimpleAdapter(getActivity(), getData(DataType.UNIT),
                R.layout.fragment_supplementary_payment_list_item,
                new String[]{"title", "content"}, new int[]{R.id.title, R.id.content});
        unitSupplementaryListView.setAdapter(unitAdapter);
        setListViewHeight(unitSupplementaryListView);

        personalSupplementListView = (ListView) rootView.findViewById(R.id.personal_supplementary_payment);
        SimpleAdapter personalAdapter = new SimpleAdapter(getActivity(), getData(DataType.PERSONAL),
                R.layout.fragment_supplementary_payment_list_item,
                new String[]{"title", "content"}, new int[]{R.id.title, R.id.content});
        personalSupplementListView.setAdapter(personalAdapter);
        setListViewHeight(personalSupplementListView);
    }

    /**
     * Both share lists are rebuilt from dataList on every call, and contentList gets a fresh list
     * each time, so the unit adapter keeps its own rows after the personal call reassigns the
     * field. Each row is a map whose "title" and "content" keys the SimpleAdapters bind to the
     * title and content views.
     */
    private List<Map<String, Object>> getData(DataType dataType) {
        companyList = new ArrayList<>();
        personalList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            companyList.add(dataList.get(i).getCompanySupplementaryPayment());
        }
        personalList.add(dataList.get(0).getPersonalSupplementaryPayment());
        personalList.add(dataList.get(1).getPersonalSupplementaryPayment());
        personalList.add(dataList.get(2).getPersonalSupplementaryPayment());
        // Index 5 is the sixth entry, the subtotal position, matching its place in unitTitles.
        personalList.add(dataList.get(5).getPersonalSupplementaryPayment());

        contentList = new ArrayList<>();
        if (dataType == DataType.UNIT) {
            for (int i = 0; i < unitTitles.length; i++) {
                Map<String, Object> map = new TreeMap<>();
                map.put("title", unitTitles[i]);
                map.put("content", companyList.get(i));
                contentList.add(map);
            }
        } else if (dataType == DataType.PERSONAL) {
            for (int i = 0; i < personalTitles.length; i++) {
                Map<String, Object> map = new TreeMap<>();
                map.put("title", personalTitles[i]);
                map.put("content", personalList.get(i));
                contentList.add(map);
            }
        }
        return contentList;
    }

    /**
     * Uses the same sizing as the input screen: each row's natural height plus one divider between
     * rows, so both lists show in full. For four rows of 80 px and a 1 px divider the height is
     * 320 + 3 = 323.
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
}
