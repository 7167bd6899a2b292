/*
 * Drug search screen that checks the login state and a check code before searching by product name
 * and manufacturer. initView labels three rows and shows a bitmap from the shared Code instance.
 * Every click first reloads loginFlag from the LOGIN table through setData. The query button then
 * sends a logged-out user to LoginActivity, or, once the typed code matches code.getCode(), starts
 * MedicinalQueryResultActivity for a result. A RESULT_OK reply to request code 0 clears the form
 * and draws a new code.
 */
package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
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
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.nobeg.util.Code;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link MedicinalFragment#newInstance} factory method to create an instance
 * of this fragment.
 * 
 */
public class MedicinalFragment extends Fragment implements
		View.OnClickListener {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Together with ARG_PARAM1, this is a Bundle key that newInstance writes and onCreate reads
	 * back, so both sides must use the same constant.
	 */
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Row functionIds[i] is labelled titles[i]: index 0 is the product name, 1 the manufacturer
	 * and 2 the check code.
	 */
	private int[] functionIds = { R.id.function_product_name,
			R.id.function_produce_name, R.id.function_check_code };
	private String[] titles = { "产品名称", "生产厂家", "检验码" };

	private String mParam1;
	private String mParam2;

	private View rootView;

	private Button queryButton; // quick search of medicinal query
	private EditText produceNameEditText, productNameEditText, checkCodeEditText;
	private ImageView acquireCodeImageView;
	private Code code;

	/**
	 * Stays 0 until setData reads a row from LOGIN. On the query button, 0 leads to login, 1
	 * allows the search and any other value does nothing.
	 */
	private int loginFlag;

	private OnFragmentInteractionListener mListener;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment MedicinalFragment.
	 */
	public static MedicinalFragment newInstance(String param1, String param2) {
		// The values go through setArguments rather than the constructor, so the framework can
		// rebuild the fragment with its empty constructor and onCreate still finds them.
		MedicinalFragment fragment = new MedicinalFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public MedicinalFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built with the plain constructor, and both
		// params then stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_medicinal, container,
				false);
		TextView topTextView = (TextView) rootView
				.findViewById(R.id.top_bar_title);
		topTextView.setText("药品查询");
		// The instance is fetched before initView because initView draws the first bitmap from it.
		code = Code.getInstance();
		initView();
		return rootView;
	}

	private void initView() {
		queryButton = (Button) rootView.findViewById(R.id.medicalquery);
		queryButton.setOnClickListener(this);

		// Rows share the child ids title and content, so the index decides which field is bound;
		// only row 2 also gets the clickable code area and image.
		for (int i = 0; i < functionIds.length; i++) {
			View view = rootView.findViewById(functionIds[i]);
			if (i == 0) {
				TextView text = (TextView) view.findViewById(R.id.title);
				text.setText(titles[0]);
				productNameEditText = (EditText) view
						.findViewById(R.id.content);
			} else if (i == 1) {
				TextView text = (TextView) view.findViewById(R.id.title);
				text.setText(titles[1]);
				produceNameEditText = (EditText) view
						.findViewById(R.id.content);

			} else if (i == 2) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[2]);
				checkCodeEditText = (EditText) view.findViewById(R.id.content);
				RelativeLayout codeRelativeLayout = (RelativeLayout) view
						.findViewById(R.id.code);
				codeRelativeLayout.setOnClickListener(this);
				acquireCodeImageView = (ImageView) view
						.findViewById(R.id.acquire_code);
				acquireCodeImageView.setImageBitmap(code.createBitmap());
			}

		}
	}

	@Override
	public void onClick(View v) {
		String productName = productNameEditText.getText().toString();
		String produceName = produceNameEditText.getText().toString();
		String checkCode = checkCodeEditText.getText().toString();
		// This runs on every click, code refreshes included, so a login completed in LoginActivity
		// takes effect on the next press without rebuilding the fragment.
		setData();
		switch (v.getId()) {
		case R.id.medicalquery:
			if (loginFlag == 0) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else if (loginFlag == 1) {
				if (checkCode.isEmpty()) {
					Toast.makeText(getActivity(), "检验码不能为空！！！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The match ignores case, so typing "ab" passes against a code of "AB".
					if (!checkCode.equalsIgnoreCase(code.getCode())) {
						Toast.makeText(getActivity(), "检验码错误！！！",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(),
								MedicinalQueryResultActivity.class);

						// An empty field is sent as an empty string, so both extras always reach
						// the result screen and are never null.
						if (produceName.isEmpty()) {
							intent.putExtra("produceName", "");
						} else {
							intent.putExtra("produceName", produceName);
						}
						if (productName.isEmpty()) {
							intent.putExtra("productName", "");
						} else {
							intent.putExtra("productName", productName);
						}

						// Request code 0 is the value onActivityResult checks before it resets the
						// form.
						startActivityForResult(intent, 0);
					}
				}
			}
			break;
		case R.id.code:
			acquireCodeImageView.setImageBitmap(code.createBitmap());
			break;
		}
	}

	/**
	 * Reads only the first row of LOGIN. When the table is empty, loginFlag keeps its previous
	 * value, which is 0 on a fresh fragment.
	 */
	private void setData() {
		DBHelper dbHelper = new DBHelper(getActivity());
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("LOGIN", null, null, null, null, null,
				null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// getColumnIndex returns -1 for a missing column, and getInt then fails, so LOGIN must
			// have a loginFlag column.
			this.loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
		}
		cursor.close();
	}

	/**
	 * Does nothing unless a listener has been set.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference stops the detached fragment from calling into its former host.
		mListener = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from this fragment's own request empties all three inputs and
		// draws a new code, so the next search starts from a blank form.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				productNameEditText.setText("");
				produceNameEditText.setText("");
				checkCodeEditText.setText("");
				acquireCodeImageView.setImageBitmap(code.createBitmap());
			}
		}
	}

	/**
	 * Callback for interaction events from this fragment.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

}
