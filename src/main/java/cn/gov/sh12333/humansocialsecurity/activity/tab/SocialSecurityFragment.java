/*
 * Shows ten social-security functions as fixed tiles that already exist in the inflated layout,
 * and opens the screen for a tapped tile. initView fills each tile's icon and label from three
 * index-matched arrays and registers this fragment as the click listener of every tile, so onClick
 * dispatches on the tapped view's ID. Seven tiles are guarded by isLogin, which calls setData to
 * reload the login flag from the local database. It then either shows a dialog offering login or
 * opens the chosen screen; the other three tiles open directly.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link SocialSecurityFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class SocialSecurityFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
	 * them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Holds the flag last read by setData; it is 0 until a LOGIN row is read, which makes every
	 * guarded tap show the login dialog.
	 */
	private int loginFlag;
	private String mParam1;
	private String mParam2;

	private View rootView;

	private String[] titles;
	private int[] icons;
	/**
	 * These equal the titles at index 1 and 5.
	 */
	private final String CITY_AGED_PROVIDE = "城保养老发放";
	private final String TOWN_AGED_PROVIDE = "镇保养老发放";

	/**
	 * View IDs of the tile containers in the layout; index i names the tile that shows titles[i]
	 * and icons[i].
	 */
	private int[] functionIDs;

	private OnFragmentInteractionListener mListener;

	/**
	 * The arguments go into the fragment's Bundle, so they are restored when the system recreates
	 * the fragment through the empty constructor.
	 */
	public static SocialSecurityFragment newInstance(String param1,
			String param2) {
		SocialSecurityFragment fragment = new SocialSecurityFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SocialSecurityFragment() {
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
		rootView = inflater.inflate(R.layout.fragment_social_security, null);
		initView();
		return rootView;
	}

	private void initView() {
		// titles, functionIDs and icons are matched by index and must keep the same length
		// and order. The loop runs over titles.length, so a shorter functionIDs or icons
		// array throws ArrayIndexOutOfBoundsException.
		titles = new String[] { "城保个人缴费", "城保养老发放", "城保养老待遇", "个人权益记录",
				"镇保对账情况", "镇保养老发放", "联系信息更改", "养老待遇估算", "城保补缴计算", "受理进度查询" };
		functionIDs = new int[] { R.id.function_personal_payment,
				R.id.function_city_pension_payment,
				R.id.function_pension_treatment, R.id.function_rights_record,
				R.id.function_account_reconciliation,
				R.id.function_town_pension_treatment,
				R.id.function_change_info,
				R.id.function_pension_benefits_estimates,
				R.id.function_city_pay_calculation, R.id.function_query_plan };
		icons = new int[] { R.drawable.personal_payment,
				R.drawable.pension_payment, R.drawable.pension_treatment,
				R.drawable.rights_record, R.drawable.account_reconciliation,
				R.drawable.town_pension_treatment, R.drawable.change_info,
				R.drawable.pension_benefits_estimates,
				R.drawable.city_pay_calculation, R.drawable.query_plan };
		// For example, i = 5 finds the tile function_town_pension_treatment, gives it the
		// town_pension_treatment icon and the label "镇保养老发放", and makes its taps reach onClick.
		for (int i = 0; i < titles.length; i++) {
			// findViewById returns null when the ID is absent from fragment_social_security, and
			// the following setOnClickListener would then throw a NullPointerException.
			View view = rootView.findViewById(functionIDs[i]);
			view.setOnClickListener(this);
			// The icon and text are looked up inside the tile rather than in rootView, because
			// every tile uses the same child IDs.
			ImageView iv = (ImageView) view
					.findViewById(R.id.function_item_icon);
			TextView tv = (TextView) view.findViewById(R.id.function_item_text);
			iv.setImageResource(icons[i]);
			tv.setText(titles[i]);
		}
	}

	// Reads the stored login flag from the local LOGIN table
	private void setData() {
		DBHelper dbHelper = new DBHelper(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("LOGIN", null, null, null, null, null, null);
		// An empty table leaves loginFlag at its previous value.
		if (c.getCount() > 0) {
			c.moveToFirst();
			loginFlag = c.getInt(c.getColumnIndex("loginFlag"));
		}
		c.close();
		db.close();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// All ten tiles share this listener, so the tile's view ID selects the destination.
		switch (v.getId()) {
		case R.id.function_personal_payment:
			isLogin(PersonalPaymentActivity.class);
			break;
		case R.id.function_city_pension_payment:
			isLogin(CityAgedProvideActivity.class);
			break;
		case R.id.function_pension_treatment:
			isLogin(AgedTreatmentActivity.class);
			break;
		case R.id.function_rights_record:
			isLogin(EquityRecordActivity.class);
			break;
		case R.id.function_account_reconciliation:
			isLogin(CheckingConditionActivity.class);
			break;
		case R.id.function_town_pension_treatment:
			isLogin(TownAgedProvideActivity.class);
			break;
		case R.id.function_change_info:
			isLogin(ChangeInfoActivity.class);
			break;
		case R.id.function_pension_benefits_estimates:
			intent.setClass(getActivity(), TreatmentEstimateActivity.class);
			startActivity(intent);
			break;
		case R.id.function_city_pay_calculation:
			intent.setClass(getActivity(),
					SupplementaryPaymentCountActivity.class);
			startActivity(intent);
			break;
		case R.id.function_query_plan:
			intent.setClass(getActivity(), QueryPlanActivity.class);
			startActivity(intent);
			break;
		}
	}

	// Asks the user to log in when not logged in (flag 0), otherwise opens the given activity
	private void isLogin(Class<?> classType) {
		// Declared final so the anonymous dialog listener below can capture and reuse it.
		final Intent intent = new Intent();
		setData();
		if (loginFlag == 0) {
			// The dialog only offers login; the tapped screen is not opened afterwards, so the
			// user taps the tile again once logged in.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("你尚未登录，请登录。");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});
			// A null listener means the cancel button simply dismisses the dialog.
			builder.setNegativeButton("取消", null);
			Dialog alertDialog = builder.create();
			// Touching outside the dialog also dismisses it without starting anything.
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		} else if (loginFlag == 1) {
			intent.setClass(getActivity(), classType);
			startActivity(intent);
		}
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener here pairs with the null check in onButtonPressed.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

}
