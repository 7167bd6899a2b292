/*
 * Provides a qualification-certificate query form. Three alternative identifier rows are checked
 * in fixed priority order, and the first non-empty one becomes the query parameter. A fourth row
 * holds a check code that must match the image produced by the Code singleton before any request
 * is sent. The request runs on a background thread and the GBK response is parsed into CertModel
 * objects. A non-empty result opens ZigeJieguoActivity, passing the same parameter so that screen
 * can repeat the query and list the certificates.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.CertModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CertQueryResultPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.nobeg.util.Code;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link ZigeFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class ZigeFragment extends Fragment implements View.OnClickListener{

	// ARG
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	// PARAM
	private String mParam1;
	private String mParam2;

	private OnFragmentInteractionListener mListener;
	private EditText idEditText;// 身份证号
	private String param;
	private EditText productNameEditText;//证书信息
	private String searchResultInput;
	private EditText certIdEditText;//职业资格证号码
	private EditText otherIdEditText;
	private EditText checkCodeEditText;
	private Button queryButton;
	private ImageView acquireCodeImageView;
	private Code code;

	private HttpGetService httpGetService;
	private View rootView;
	/**
	 * Index-parallel with titles; initView relies on indexes 0 to 3 mapping to ID number, other
	 * ID, certificate number and check code.
	 */
	private int[] functionIds = new int[] { R.id.function_product_name,
			R.id.function_produce_name, R.id.function_zige_id,
			R.id.function_check_code }; // 控件ID
	private String[] titles = new String[] {"身份证号", "其它证件号码",
			"职业资格证号码", "检验码"}; // 控件名称

	/**
	 * Stores both strings in the arguments Bundle, so onCreate can restore them after the system
	 * recreates the fragment.
	 */
	public static ZigeFragment newInstance(String param1, String param2) {
		ZigeFragment fragment = new ZigeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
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
		rootView =	inflater
				.inflate(R.layout.fragment_zige, container, false);
		TextView top_bar_title = (TextView) rootView.findViewById(R.id.top_bar_title);
		top_bar_title.setText("职业资格查询");
		// Must be obtained before initView, which draws the first check-code image from it.
		code = Code.getInstance();
		initView();
		return rootView;
	}

	private void initView() {
		queryButton = (Button)rootView.findViewById(R.id.zigequery);
		queryButton.setOnClickListener(this);
		for (int i = 0; i < functionIds.length; i++) {
			View view = rootView.findViewById(functionIds[i]);
			Log.e("view", view.toString());
			if (i == 0) {
				TextView title = (TextView)view.findViewById(R.id.title);
				title.setText(titles[0]);
				idEditText = (EditText)view.findViewById(R.id.content);
				idEditText.setHint("三个请任意选填一个");
			}else if(i==1){
				TextView title = (TextView)view.findViewById(R.id.title);
				title.setText(titles[1]);
				otherIdEditText = (EditText)view.findViewById(R.id.content);
				otherIdEditText.setHint("三个请任意选填一个");
			}else if(i==2){
				TextView title = (TextView)view.findViewById(R.id.title);
				title.setText(titles[2]);
				certIdEditText = (EditText)view.findViewById(R.id.content);
				certIdEditText.setHint("三个请任意选填一个");
			}else if(i==3){
				TextView title = (TextView)view.findViewById(R.id.title);
				title.setText(titles[3]);
				checkCodeEditText = (EditText)view.findViewById(R.id.content);
				// Tapping the code container routes to onClick with R.id.code, which draws a new
				// image and code.
				RelativeLayout codeRelativeLayout = (RelativeLayout)view.findViewById(R.id.code);
				codeRelativeLayout.setOnClickListener(this);
				acquireCodeImageView = (ImageView)view.findViewById(R.id.acquire_code);
				acquireCodeImageView.setImageBitmap(code.createBitmap());
			}
		}
	}

	/**
	 * Forwards the Uri only when a listener is set; nothing in this class assigns mListener, and
	 * onDetach clears it.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// code.createBitmap() replaces the image; the value later compared in query() comes
			// from code.getCode().
			case R.id.code:
				acquireCodeImageView.setImageBitmap(code.createBitmap());
				break;
			case R.id.zigequery:
				query();
				break;
		}
	}

	/**
	 * 点击查询按钮
	 */
	private void query() {
		String idcard= idEditText.getText().toString();
		String qtzjhm= otherIdEditText.getText().toString();
		String zshm=certIdEditText.getText().toString();
		param = null;
		// Priority runs ID number, then other ID, then certificate number. For example, with the
		// ID number empty, other ID "A1" and certificate "Z9", param becomes "qtzjhm=A1", and "Z9"
		// is ignored.
		if (!idcard.equals("")) {
			param = "idcard=" + idcard;
		} else if (!qtzjhm.equals("")) {
			param = "qtzjhm=" + qtzjhm;
		}else if(!zshm.equals("")){
			param = "zshm=" + zshm;
		}
		if (param == null) {
			Toast.makeText(getActivity(), "三个请任意选填一个", Toast.LENGTH_SHORT).show();
		} else {
			String checkCode = checkCodeEditText.getText().toString();
			// The check code is validated only after an identifier was found, so an empty form
			// reports the missing identifier first.
			if(checkCode.isEmpty()) {
				Toast.makeText(getActivity(), "检验码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!checkCode.equalsIgnoreCase(code.getCode())){
				Toast.makeText(getActivity(), "检验码错误", Toast.LENGTH_SHORT).show();
			} else {
				CustomProgress.show(getActivity(), null);
				new Thread() {
					@Override
					public void run() {
						super.run();
						httpGetService = new HttpGetService();
						// The request uses "action=query" plus the single chosen parameter;
						// ZigeJieguoActivityFragment builds the same URL from the passed param.
						String url = "https://www.12333sh.gov.cn/wsbs/zypxjd/jnjd/jdcx/app/zscxForApp.jsp?" + "action=query&"  +
								param;
						String resultType = httpGetService.connectHttp(url);
						// This response is decoded as GBK, unlike the card query, which uses
						// UTF-8.
						searchResultInput = HttpGetService.stream2string(
								httpGetService.getInput(), "GBK");
						Log.e("searchResultInput : ", "length " + searchResultInput.length());
						List<CertModel> dataList = new ArrayList<CertModel>();
						// getActivity() returns null once the fragment is detached. The thread
						// then ends here without posting anything to the UI.
						final Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						if (resultType.equals("success")) {
							try {
								dataList = CertQueryResultPullService
										.getData(searchResultInput);
								Log.e("size", String.valueOf(dataList.size()));
							} catch (Exception e) {
								// A parse failure is logged and leaves dataList empty, so the
								// no-data branch runs.
								Log.e("message", String.valueOf(e.getMessage()));
							}
							if(dataList.size() == 0) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										CustomProgress.stop();
										Toast.makeText(activity, "没有数据",
												Toast.LENGTH_SHORT).show();
									}
								});
							} else {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										CustomProgress.stop();
									}
								});
								Intent intent = new Intent(
										activity,ZigeJieguoActivity.class);
								// Only the query string is passed, not the parsed list; the next
								// screen fetches the data again itself.
								intent.putExtra("param", param);
								startActivity(intent);
							}
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CustomProgress.stop();
									Toast.makeText(activity, "数据请求失败，请重试！",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Lets the containing activity receive interaction events from this
	 * fragment.
	 * <p/>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Implemented by the host activity; receives the Uri passed to onButtonPressed.
		 */
		void onFragmentInteraction(Uri uri);
	}

}
