/*
 * Shows the signed-in user's city insurance payment summary. onCreateView sets up the rows, then
 * requestData fetches one response on a worker thread and hands it to the UI thread. There the
 * response is split into five XML segments, parsed into the list fields, and setData fills the
 * rows. The two detail rows open PayableActivity or FactPaymentActivity with the parsed lists as
 * parcelable extras, so those lists must be assigned before either row is tapped. All view work
 * happens on the UI thread; the worker thread only does the network read and resets the lists.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.JFDWInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CommonPullService;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.JFDWPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;

public class PersonalPaymentActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private TextView paymentTextView;
    private TextView[] contents;
    private String[] titles = {"姓名", "身份证号",
     		"连续工龄", "累计月数",
     		"本息总额", "个人本息总额",
     		"近期应缴情况","养保实缴记账"};
    /**
     * Parallel to titles: titles[i] labels the row whose layout id is functionIds[i], and
     * contents[i] receives that row's content view; indices 6 and 7 are the two rows that open
     * detail screens.
     */
    private int[] functionIds = {R.id.function_user_name, R.id.function_id_card,
     		R.id.function_service_years, R.id.function_months,
     		R.id.function_total_amount, R.id.function_personal_total_amount,
     		R.id.function_payable,R.id.function_fact_payment};
    private HttpGetService httpGetService;
    /**
     * Each list is set to a new empty list on the worker thread before the UI step, so after a
     * failed or non-success response the click handlers see empty lists.
     */
    private ArrayList<PersonalBaseInfoModel> baseInfo,addUpPayment,recentPayable,factPayment;
    private ArrayList<JFDWInfoModel> jfdwList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_personal_payment, container, false);
        // initView must run before requestData so the content views exist when the response is
        // applied.
        initView();
        requestData("http://social-security.example/sbsjb/sjb/sbsjbcx_1.jsp?userid=USER_ID&userpw=USER_PASSWORD");
        return rootView;
     }

    /**
     * 初始化页面元素
     */
    private void initView() {
    	relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
    	topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
    	paymentTextView = (TextView) rootView.findViewById(R.id.payment_text);
    	topBarTitleTextView.setText("城保个人缴费");
    	contents = new TextView[titles.length];
    	for (int index=0; index<titles.length; index++) {
    		View view = rootView.findViewById(functionIds[index]);
    		TextView titleTextView = (TextView) view.findViewById(R.id.title);
    		titleTextView.setText(titles[index]);
    		contents[index] = (TextView) view.findViewById(R.id.content);
    		view.setClickable(false);
    		// Only the rows at indices 6 and 7 become clickable and show their icon; every other
    		// row is explicitly made non-clickable.
    		if (index==6 || index==7) {
    			view.setClickable(true);
    			view.setOnClickListener(this);
    			ImageView icon = (ImageView) view.findViewById(R.id.icon);
    			icon.setVisibility(View.VISIBLE);
    		}
    	}
     }

    /**
     * 点击事件监听
     */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.function_payable:
			// An empty list shows a "no data" toast instead of opening an empty detail screen.
			if (recentPayable.size() == 0) {
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(getActivity(), PayableActivity.class);
				intent.putParcelableArrayListExtra("RECENT_PAYABLE", recentPayable);
				startActivity(intent);
			}
			break;
		case R.id.function_fact_payment:
			if (factPayment.size() == 0) {
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(getActivity(), FactPaymentActivity.class);
				intent.putParcelableArrayListExtra("FACT_PAYMENT", factPayment);
				// The actual-payment screen also receives jfdwList, which is parsed from the fifth
				// response segment.
				intent.putParcelableArrayListExtra("JFDW", jfdwList);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
     * 从网络端获取数据
     */
    private void requestData(String url) {
    	// The progress dialog stays up until the UI-thread runnable calls CustomProgress.stop().
    	CustomProgress.show(getActivity(), null);
    	new Thread() {
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				// connectHttp1 returns a status string, and getInput is read only after it; the
				// body is decoded as GB18030.
				final String type = httpGetService.connectHttp1(url);
				final String personalPaymentInput = HttpGetService
						.stream2string(httpGetService.getInput(), "gb18030");
				baseInfo = new ArrayList<PersonalBaseInfoModel>();
				addUpPayment = new ArrayList<PersonalBaseInfoModel>();
				recentPayable = new ArrayList<PersonalBaseInfoModel>();
				factPayment = new ArrayList<PersonalBaseInfoModel>();
				jfdwList = new ArrayList<JFDWInfoModel>();
				final Activity activity = getActivity();
				// If the fragment was detached while the request ran, getActivity returns null and
				// the result is dropped.
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CustomProgress.stop();
						if (type.equals("success")) {
							// 响应由多段 XML 组成，以 </xml> 分隔
							String[] dataArr = personalPaymentInput.split("</xml>");
							try {
								// Segment order is fixed: 0 is base info, 1 is recent payable, 2
								// is actual payment, 3 is accumulated totals and 4 is the JFDW
								// list. A response with fewer than five segments makes an index
								// throw, which the catch below absorbs, so the rows stay blank.
								baseInfo = CommonPullService.getData(dataArr[0]);
								addUpPayment = CommonPullService.getData(dataArr[3]);
								recentPayable = CommonPullService.getData(dataArr[1]);
								factPayment = CommonPullService.getData(dataArr[2]);
								jfdwList = JFDWPullService.getData(dataArr[4]);
								// jfdwList is not part of this check, so a response with only JFDW
								// records still counts as no data.
								if (baseInfo.size() == 0 && addUpPayment.size() == 0
										&& recentPayable.size() == 0
										&& factPayment.size() == 0) {
									Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
								} else {
									setData();
								}
							} catch (Exception e) {
								
							}
						} else if (type.equals("failed") || type.equals("error")) {
							// Both "failed" and "error" are reported as an expired login; any
							// other status shows nothing.
							Toast.makeText(activity, "您的身份验证已失效，请重新登录！", 
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
     }

    /**
     * 添加数据到页面元素
     */
    private void setData() {
    	// Only the first record of each list is read, and baseInfo must hold at least one. Because
    	// setData is called inside requestData's try block, an exception here is caught there.
    	PersonalBaseInfoModel baseModel = baseInfo.get(0);
    	PersonalBaseInfoModel addUpModel = addUpPayment.size() == 0 ? null : addUpPayment.get(0);
    	contents[0].setText(baseModel.getName());
    	contents[1].setText(baseModel.getIdCard());
    	contents[2].setText(baseModel.getJsjs1());
    	// Without accumulated totals, the name, ID and service-years rows stay filled, the header
    	// and rows 3 to 5 are left unchanged, and a "no data" toast shows.
    	if (addUpModel == null) {
    		Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// jsjs1 of the accumulated record is the cut-off shown in the header; jsjs2 to jsjs4 fill
    	// months, total amount and personal total in rows 3 to 5.
    	paymentTextView.setText("累计缴费（截至"+ addUpModel.getJsjs1() +"）");
    	contents[3].setText(addUpModel.getJsjs2());
    	contents[4].setText(addUpModel.getJsjs3());
    	contents[5].setText(addUpModel.getJsjs4());
    }
}
