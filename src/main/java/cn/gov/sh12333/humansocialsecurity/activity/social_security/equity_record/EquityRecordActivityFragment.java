/*
 * Shows the personal equity record. requestData fetches one XML response on a worker thread, the
 * UI thread parses it into contentList, and setData fills five info rows, a year label and a
 * three-row period list. Taps then pass contentList on: a period row opens
 * DuringDateRecordActivity with its position as "type", and the supplementary row opens
 * AddInfoActivity. Both detail screens read the first record, so the list must hold at least one
 * record before a tap can show data. The form row opens FormExplainActivity without any record
 * data.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CommonPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EquityRecordActivityFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private TextView timeTextView;
    private TextView[] contents;
    private String[] titles;
    /**
     * Row ids are in the same order as titles in initView; indices 5 and 6 are the clickable rows.
     */
    private int[] functionIds = {R.id.function_user_name, R.id.function_id_card,
    		R.id.function_company_name, R.id.function_service_years,
    		R.id.function_remainder_count, R.id.function_rest,
    		R.id.function_check_form};
    private HttpGetService httpGetService;
    private ArrayList<PersonalBaseInfoModel> contentList;
    private List<Map<String, Object>> timeList;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_equity_record, container, false);
        initView();
        requestData("http://social-security.example/sbsjb/sjb/qydcx.jsp?userid=USER_ID&userpw=USER_PASSWORD");
        return rootView;
     }

    private void initView() {
    	relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
    	topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
    	topBarTitleTextView.setText("个人权益记录");
    	listView = (ListView) rootView.findViewById(R.id.list_item);
    	listView.setOnItemClickListener(this);
    	timeTextView = (TextView) rootView.findViewById(R.id.time);
    	titles = new String[] { "参保人姓名", "个人账号（身份证号）", "参保单位名称", 
    	    	"连续工龄（92年年底前）", "预缴剩余月数", "补充材料", 
    	    	"点击查看表式相关说明" };
    	contents = new TextView[titles.length];
    	for (int index=0; index<titles.length; index++) {
    		View view = rootView.findViewById(functionIds[index]);
    		TextView titleTextView = (TextView) view.findViewById(R.id.title);
    		titleTextView.setText(titles[index]);
    		contents[index] = (TextView) view.findViewById(R.id.content);
    		// Rows 0 to 4 are display-only; rows 5 (supplementary material) and 6 (form notes) get
    		// the click listener and a visible icon.
    		if (index == 0 || index == 1 || index == 2 || index ==3 || index == 4) {
    		} else {
    			view.setClickable(true);
    			view.setOnClickListener(this);
    			ImageView icon = (ImageView) view.findViewById(R.id.icon);
    			icon.setVisibility(View.VISIBLE);
    		}
    	}
     }

    @Override
	public void onClick(View v) {
    	Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.function_check_form:
			intent.setClass(getActivity(), FormExplainActivity.class);
			intent.putExtra("FORM_EXPLAIN", "EQUITY_RECORD");
			startActivity(intent);
			break;
		case R.id.function_rest:
			// contentList stays empty unless parsing returns records; in that case a toast is
			// shown instead of navigating.
			if (contentList.size() == 0) {
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(getActivity(), AddInfoActivity.class);
				intent.putParcelableArrayListExtra("FURTHER_INFORMATION", contentList);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), DuringDateRecordActivity.class);
		// The list position (0, 1 or 2) becomes the "type" that DuringDateRecordActivityFragment
		// switches on, matching the jsjs31, jsjs32, jsjs33 order built in setData.
		intent.putExtra("type", position);
		intent.putParcelableArrayListExtra("DURING_DATE", contentList);
		startActivity(intent);
	}

    private void requestData(String url) {
    	CustomProgress.show(getActivity(), null);
    	new Thread() {
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				// The status string decides the branch on the UI thread: "success" parses the
				// body, while "failed" or "error" shows the expired-login toast.
				final String type = httpGetService.connectHttp1(url);
				// Reset to an empty list before the UI step, so a non-success response leaves the
				// click handlers an empty list.
				contentList = new ArrayList<PersonalBaseInfoModel>();
				final String equityRecordInput = HttpGetService
						.stream2string(httpGetService.getInput(), "gb18030");
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							CustomProgress.stop();
							if (type.equals("success")) {
								// The whole body is parsed as one document here, unlike the
								// payment screen, which splits its response on "</xml>".
								contentList = CommonPullService.getData(equityRecordInput);
								if (contentList.size() == 0) {
									Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
								} else {
									setData();
								}
							} else if (type.equals("failed") || type.equals("error")) {
								Toast.makeText(activity, "您的身份验证已失效，请重新登录！", 
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any exception from parsing or from setData, including setData's
							// substring call, is logged under the tag "message".
							Log.e("message", e.getMessage());
						}
					}
				});
			}
		}.start();
     }

    private void setData() {
    	timeList = new ArrayList<Map<String, Object>>();
    	PersonalBaseInfoModel model = contentList.get(0);
    	// Field mapping: jsjs4 is the name, jsjs2 the ID number, jsjs1 the unit name, jsjs7 the
    	// service years and jsjs6 the remaining prepaid months.
    	contents[0].setText(model.getJsjs4());
    	contents[1].setText(model.getJsjs2());
    	contents[2].setText(model.getJsjs1());
    	contents[3].setText(model.getJsjs7());
    	contents[4].setText(model.getJsjs6());
    	// The year label takes the first four characters of jsjs32, so a value starting "2013"
    	// shows "2013年度"; a value shorter than four characters makes substring throw.
    	String year = model.getJsjs32().substring(0, 4);
    	timeTextView.setText(year+"年度");
    	List<String> dateList = new ArrayList<String>();
    	dateList.add(model.getJsjs31());
    	dateList.add(model.getJsjs32());
    	dateList.add(model.getJsjs33());
    	// Each date becomes a one-key map under "time", bound to R.id.title in the row layout;
    	// list positions 0 to 2 follow this order.
    	for (int index = 0; index < dateList.size(); index++) {
			Map<String, Object> map = new TreeMap<String, Object>();
			map.put("time", dateList.get(index));
			timeList.add(map);
		}
    	SimpleAdapter adapter = new SimpleAdapter(getActivity(), timeList,
				R.layout.fragment_equity_record_list_item,
				new String[] { "time" },
				new int[] { R.id.title });
		listView.setAdapter(adapter);
		// Must run after setAdapter, because the height is measured through the adapter's rows.
		setListViewHeight(listView);
    }
    /**
     * Sets the ListView's height to fit every row so that all items show at once. Each row is
     * built with getView, measured with an unspecified size, and the heights are summed with one
     * divider between each pair. For example, three rows of 120 px with a 2 px divider give 360 +
     * 2 × 2 = 364 px. Nothing changes when the ListView has no adapter.
     */
    public void setListViewHeight(ListView listView) {
    	// 获取ListView对应的Adapter
    	ListAdapter listAdapter = listView.getAdapter();
    	if (listAdapter != null) {
    	int totalHeight = 0;
    	int len = listAdapter.getCount();
    	for (int i = 0; i < len; i++) {
    	// listAdapter.getCount()返回数据项的数目
    	View listItem = listAdapter.getView(i, null, listView);
    	listItem.measure(0, 0);
    	// 统计所有子项的总高度
    	totalHeight += listItem.getMeasuredHeight();
    	}
    	//listView.getDividerHeight()获取子项间分隔符占用的高度
    	//params.height最后得到整个ListView完整显示需要的高度
    	ViewGroup.LayoutParams params = listView.getLayoutParams();
    	params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    	listView.setLayoutParams(params); }
    	}
}
