/*
 * Repeats the certificate query for the "param" extra in the host activity's intent, then renders
 * the result. A background thread fetches and parses the response into CertModel objects and sends
 * a Message to the handler. The handler fills name, ID number and gender from the first model, and
 * adds one tappable row per certificate, tagged with its list index. Tapping a row serializes that
 * CertModel to JSON with Gson and opens ZigeXiangqingActivity. The parsed list is kept in
 * certModels so onClick can look up the tapped row.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.CertModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CertQueryResultPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the results of a certificate query.
 */
public class ZigeJieguoActivityFragment extends Fragment implements
		View.OnClickListener {

	private HttpGetService httpGetService;
	private String searchResultInput;
	private String url;
	private View rootView;
	private List<CertModel> certModels;

	/**
	 * Messages run on the looper of the thread that built this fragment; every message stops the
	 * progress dialog first.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CustomProgress.stop();
			// no result list on failure, empty result or a detached screen
			if (msg.obj == null || getActivity() == null) {
				return;
			}
			LinearLayout cert_list_view;
			cert_list_view = (LinearLayout) rootView
					.findViewById(R.id.cert_list);
			// The list is non-empty here, so index 0 below exists. It is also kept for onClick.
			certModels = (List<CertModel>) msg.obj;

			int[] functionIds = new int[]{R.id.function_name,R.id.function_id_card,R.id.function_gender};
			String[] titles = new String[]{"姓名","身份证号","性别"};
			// Header values come from the first certificate alone, treating all entries as
			// belonging to the same person.
			String[] contents = new String[]{certModels.get(0).getXm(),certModels.get(0).getIdcard(),certModels.get(0).getXb()};
			int i;
			View view;
			TextView title,content;

			for( i = 0; i < functionIds.length; i++ ) {
				view = rootView.findViewById(functionIds[i]);
				title = (TextView)view.findViewById(R.id.title);
				title.setText(titles[i]);
				content = (TextView)view.findViewById(R.id.content);
				content.setText(contents[i]);
			}

			for (i = 0; i < certModels.size(); i++) {
				View cert_list_item = getActivity()
						.getLayoutInflater().inflate(R.layout.cert_list_item,
								null);
				// The index tag is what onClick uses to find this row's CertModel in certModels.
				cert_list_item.setTag(i);
				title = (TextView)cert_list_item.findViewById(
						R.id.title);
				title.setText("证书名称");
				content = (TextView)cert_list_item.findViewById(
						R.id.content);
				content.setText(certModels.get(i).getZymc());
				cert_list_view.addView(cert_list_item);
				cert_list_item.setOnClickListener(ZigeJieguoActivityFragment.this);
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_zige_jieguo, container, false);
		TextView top_bar_title = (TextView) rootView
				.findViewById(R.id.top_bar_title);
		top_bar_title.setText("职业资格查询结果");
		// Must match the URL ZigeFragment used, so the same parameter yields the same result set.
		url = "https://www.12333sh.gov.cn/wsbs/zypxjd/jnjd/jdcx/app/zscxForApp.jsp?" + "action=query&"
				+ getActivity().getIntent().getStringExtra("param");
		requestData();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only certificate rows register this listener, so every clicked view carries the Integer
		// tag set in the handler.
		int tag = (Integer) v.getTag();
		CertModel certModel = certModels.get(tag);
		Gson gson = new Gson();
		Intent intent = new Intent();
		intent.setClass(getActivity(),
				ZigeXiangqingActivity.class);
		// The model is passed as a JSON string, so the detail screen must parse it back with a
		// compatible CertModel shape.
		intent.putExtra("certModel",gson.toJson(certModel));
		startActivity(intent);
	}

	private void requestData() {
		CustomProgress.show(getActivity(), null);
		new Thread() {
			@Override
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				String resultType = httpGetService.connectHttp(url);
				searchResultInput = HttpGetService.stream2string(
						httpGetService.getInput(), "GBK");
				Log.e("searchResultInput : ", "length " + searchResultInput.length());
				List<CertModel> dataList = new ArrayList<CertModel>();
				// Taken from the shared pool with obj null and what 0; only the non-empty branch
				// fills obj.
				Message msg = Message.obtain();
				if (resultType.equals("success")) {
					try {
						dataList = CertQueryResultPullService
								.getData(searchResultInput);
						Log.e("size", String.valueOf(dataList.size()));
					} catch (Exception e) {
						Log.e("message", String.valueOf(e.getMessage()));
					}
					// An empty result shows its toast here, yet still falls through to sendMessage
					// with obj null. The handler then just stops the progress dialog again.
					if(dataList.size() == 0) {
						final Activity activity = getActivity();
						// When the fragment is detached, the thread returns before sendMessage, so
						// no message is sent at all.
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CustomProgress.stop();
								Toast.makeText(activity, "无相应数据。",
										Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						msg.obj = dataList;
						// The what codes are set for each outcome but are not read by the handler
						// above.
						msg.what = HandlerFieldType.SUCCESS.getCode();
					}
				} else if (resultType.equals("failed")) {
					msg.what = HandlerFieldType.FIELD.getCode();
				} else if (resultType.equals("error")) {
					msg.what = HandlerFieldType.ERROR.getCode();
				}
				// Sent for every outcome except the detached-empty case, including a resultType
				// matching none of the three strings.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
