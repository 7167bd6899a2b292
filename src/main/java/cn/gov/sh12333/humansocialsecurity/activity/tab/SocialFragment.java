/*
 * Lists ten social-security functions in a ListView and opens the screen for a tapped row, with
 * each row built by PositionAdapter from matching icon and title arrays. ListItemClickListener
 * routes taps by row position. The first seven rows go through isLogin, which calls setData to
 * reload the login flag from the local database and then opens either LoginActivity or the chosen
 * screen. The last three rows open their screen directly. initView runs only after inflation,
 * because the list is looked up inside rootView.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.briralin.insurance.affair.query.QueryPlanActivity;
import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.CityAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.TownAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_treatment.AgedTreatmentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info.ChangeInfoActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.checking_condition.CheckingConditionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.PersonalPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.EquityRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count.SupplementaryPaymentCountActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate.TreatmentEstimateActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

public class SocialFragment extends Fragment {

	/**
	 * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
	 * them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Holds the last value read by setData; it starts at 0, so until a LOGIN row is found every
	 * guarded tap leads to the login screen.
	 */
	private int loginFlag;

	private String mParam1;
	private String mParam2;

	private View rootView;

	private ListView positionlist;
	private String[] titles;
	private String[] contents;
	private int[] icons;
	private int[] functionIDs;
	private PositionAdapter adapter;
	private ImageView[] imageViews;

	private OnFragmentInteractionListener mListener;

	/**
	 * The arguments go into the fragment's Bundle rather than into fields, so they are restored
	 * when the system recreates the fragment through the empty constructor.
	 */
	public static SocialFragment newInstance(String param1, String param2) {
		SocialFragment fragment = new SocialFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SocialFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment was built with the constructor instead of
		// newInstance; the two fields then stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_position, null);
		initView();
		return rootView;
	}

	private void initView() {
		positionlist = (ListView) rootView.findViewById(R.id.positionlist);
		// icons and titles are matched by index, so both arrays must keep the same length and
		// order as the switch in ListItemClickListener.
		icons = new int[] { R.drawable.social1, R.drawable.social2,
				R.drawable.social3, R.drawable.social4, R.drawable.social5,
				R.drawable.social6, R.drawable.social7, R.drawable.social8,
				R.drawable.social9, R.drawable.social10 };
		titles = new String[] { "城保个人缴费", "城保养老发放", "城保养老待遇", "个人权益记录",
				"镇保对账情况", "镇保养老发放", "联系信息变更", "养老待遇估算", "城保补缴计算", "受理进度查询" };
		// No row subtitles are supplied: the adapter gets an empty contents array next to the ten
		// icons and titles.
		contents = new String[] {};
		adapter = new PositionAdapter(getActivity(), icons, titles, contents,
				"social");
		positionlist.setAdapter(adapter);
		positionlist.setOnItemClickListener(new ListItemClickListener());
	}

	/**
	* 功能名称：ListView点击事件类
	*/
	private class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// position is the row index, so it follows the order of titles; for example, tapping
			// row 3, "个人权益记录", passes EquityRecordActivity to isLogin.
			switch (position) {
			case 0:
				isLogin(PersonalPaymentActivity.class);
				break;
			case 1:
				isLogin(CityAgedProvideActivity.class);
				break;
			case 2:
				isLogin(AgedTreatmentActivity.class);
				break;
			case 3:
				isLogin(EquityRecordActivity.class);
				break;
			case 4:
				isLogin(CheckingConditionActivity.class);
				break;
			case 5:
				isLogin(TownAgedProvideActivity.class);
				break;
			case 6:
				isLogin(ChangeInfoActivity.class);
				break;
			// Rows 7 to 9 need no login and start their screen at once.
			case 7:
				intent.setClass(getActivity(), TreatmentEstimateActivity.class);
				startActivity(intent);
				break;
			case 8:
				intent.setClass(getActivity(),
						SupplementaryPaymentCountActivity.class);
				startActivity(intent);
				break;
			case 9:
				intent.setClass(getActivity(), QueryPlanActivity.class);
				startActivity(intent);
				break;
			// The list has ten rows, so no other position occurs.
			default:
				break;
			}
		}

	}

	// Reads the stored login flag from the local LOGIN table
	private void setData() {
		DBHelper dbHelper = new DBHelper(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// All rows and columns are fetched, but only the first row's loginFlag column is read.
		Cursor c = db.query("LOGIN", null, null, null, null, null, null);
		// With an empty table, loginFlag keeps whatever value it held before, which is 0 on first
		// use.
		if (c.getCount() > 0) {
			c.moveToFirst();
			loginFlag = c.getInt(c.getColumnIndex("loginFlag"));
		}
		c.close();
		db.close();
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	// Opens the login screen when not logged in (flag 0), otherwise the given activity
	private void isLogin(Class<?> classType) {
		Intent intent = new Intent();
		// The flag is reloaded on every guarded tap, so a login finished after this fragment was
		// shown takes effect on the next tap.
		setData();
		if (loginFlag == 0) {
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else if (loginFlag == 1) {
			intent.setClass(getActivity(), classType);
			startActivity(intent);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener here pairs with the null check in onButtonPressed.
		mListener = null;
	}

}
