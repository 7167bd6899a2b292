/*
 * Shows the supplementary-material screen for the equity record. onCreateView takes the record
 * list that EquityRecordActivityFragment put under "FURTHER_INFORMATION" in the hosting activity's
 * intent. initView labels the two arrears rows, and setData shows three text fields of the first
 * record as list rows and a fourth as the arrears heading.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddInfoActivityFragment extends Fragment {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private TextView[] contents;
    private String[] titles;
    private int[] functionIds;
    private ListView listView;
    private ArrayList<PersonalBaseInfoModel> contentList;
    /**
     * This is the arrears heading view. The loop in initView declares a local variable with the
     * same name for the row titles, so this field is not touched there.
     */
    private TextView titleTextView;
    private String checkYear = "2014";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_add_info, container, false);
        contentList = new ArrayList<PersonalBaseInfoModel>();
        // The intent extra replaces the empty list allocated on the previous line, and setData
        // needs at least one record in it.
        contentList = getActivity().getIntent().getParcelableArrayListExtra("FURTHER_INFORMATION");
        initView();
        setData();
        return rootView;
     }

    private void initView() {
    	relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
    	topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
    	topBarTitleTextView.setText("补充材料");
    	titleTextView = (TextView) rootView.findViewById(R.id.arrearage_title);
    	listView = (ListView) rootView.findViewById(R.id.list_item);
    	titles = new String[]{"个人欠费月数", "个人欠费金额"};
    	functionIds = new int[]{R.id.function_arrearage_month, R.id.function_arrearage_money};
    	contents = new TextView[titles.length];
    	for (int index=0; index<titles.length; index++) {
    		View view = rootView.findViewById(functionIds[index]);
    		TextView titleTextView = (TextView) view.findViewById(R.id.title);
    		contents[index] = (TextView) view.findViewById(R.id.content);
    		titleTextView.setText(titles[index]);
    	}
     }

    private void setData() {
    	// Only the first record is used: jsjs34 to jsjs36 become three list rows in that order,
    	// and jsjs37 becomes the heading.
    	PersonalBaseInfoModel model = contentList.get(0);
    	List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
		List<String> data = new ArrayList<String>();
		data.add(model.getJsjs34());
		data.add(model.getJsjs35());
		data.add(model.getJsjs36());
		for (int index = 0; index < data.size(); index++) {
			// Each row map has the single key "title", which the adapter binds to R.id.title in
			// the row layout.
			Map<String, Object> map = new TreeMap<String, Object>();
			map.put("title", data.get(index));
			titleList.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), titleList,
				R.layout.fragment_add_info_list_item, new String[] { "title" },
				new int[] { R.id.title});
		listView.setAdapter(adapter);
		titleTextView.setText(model.getJsjs37());
    }

}
