/*
 * Lets the user search medical institutions by district and institution name once a typed check
 * code passes. onCreateView reads productName and compiledCode from the host activity's intent.
 * initView then labels three included rows and shows the first bitmap from the shared Code
 * instance. onClick either redraws that bitmap, or, when the typed text matches code.getCode(),
 * forwards the search terms and the two intent values to MedicinalQueryDetailActivity with type
 * FRAMEWORK_INQUIRY.
 */
package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.app.Fragment;
import android.content.Intent;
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

import com.nobeg.util.Code;

public class FrameworkQueryActivityFragment extends Fragment implements
		View.OnClickListener {
	private View rootView;

	private RelativeLayout topBarRelativeLayout;
	private TextView topBarTitleTextView;

	private Button queryButton;
	private ImageView acquireCodeImageView;
	private EditText medicalAddressEditText, frameworkNameEditText,
			checkCodeEditText;

	/**
	 * Parallel to titles: row functionIds[i] gets label titles[i]. Index 0 becomes the district
	 * field, 1 the institution field and 2 the check-code field, whatever the id names say.
	 */
	private int[] functionIds = { R.id.function_product_name,
			R.id.function_produce_name, R.id.function_check_code };
	private String[] titles = { "区县名称", "机构名称", "检验码" };

	private Code code;

	/**
	 * Copied from the host activity's intent in onCreateView and passed on unchanged with each
	 * query; either is null when that extra is missing.
	 */
	private String productName, compiledCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_framework_query,
				container, false);
		code = Code.getInstance();
		// Both values come from the activity's intent, not from fragment arguments, so the
		// launching activity must supply them.
		Intent intent = getActivity().getIntent();
		productName = intent.getStringExtra("productName");
		compiledCode = intent.getStringExtra("compiledCode");
		initView();
		return rootView;

	}

	private void initView() {
		topBarRelativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.top_bar);
		topBarTitleTextView = (TextView) topBarRelativeLayout
				.findViewById(R.id.top_bar_title);
		topBarTitleTextView.setText("机构查询");
		queryButton = (Button) rootView.findViewById(R.id.sure_query);
		queryButton.setOnClickListener(this);

		// Every row uses the same child ids, title and content, so only the index decides which
		// EditText field is bound; just the last row also has the refreshable code image.
		for (int i = 0; i < functionIds.length; i++) {
			View view = rootView.findViewById(functionIds[i]);
			if (i == 0) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[0]);
				medicalAddressEditText = (EditText) view
						.findViewById(R.id.content);
			} else if (i == 1) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[1]);
				frameworkNameEditText = (EditText) view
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
				// A first bitmap is drawn here, so a code exists to compare against before the
				// user taps anything.
				acquireCodeImageView.setImageBitmap(code.createBitmap());
			}
		}

	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, including taps on the code area, before the
		// switch picks the action.
		String medicalAddress = medicalAddressEditText.getText().toString();
		String frameworkName = frameworkNameEditText.getText().toString();
		String checkCode = checkCodeEditText.getText().toString();
		switch (v.getId()) {
		case R.id.sure_query:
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
							MedicinalQueryDetailActivity.class);
					// An empty field is sent as an empty string, so both extras are always present
					// and never null for the detail screen.
					if (frameworkName.isEmpty()) {
						intent.putExtra("medicalInstitutions", "");
					} else {
						intent.putExtra("medicalInstitutions", frameworkName);
					}
					if (medicalAddress.isEmpty()) {
						intent.putExtra("medicalAddress", "");
					} else {
						intent.putExtra("medicalAddress", medicalAddress);
					}
					intent.putExtra("productName", productName);
					intent.putExtra("compiledCode", compiledCode);
					intent.putExtra("type", "FRAMEWORK_INQUIRY");
					// CLEAR_TOP finishes any activities above an existing
					// MedicinalQueryDetailActivity in the task instead of stacking another copy on
					// top of them.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			break;
		case R.id.code:
			// Only the image is redrawn; whatever is already typed in the check-code field stays
			// as it is.
			acquireCodeImageView.setImageBitmap(code.createBitmap());
			break;
		}
	}
}
