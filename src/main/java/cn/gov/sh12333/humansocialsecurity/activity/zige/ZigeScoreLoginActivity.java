/*
 * Collects either an ID card number or another document number, plus a check code, and validates
 * them on the UI thread. It then queries a remote score service on a background thread and parses
 * the response with CertScoreQueryResultPullService into StaticData.scroelist, which
 * ZigeScoreJieguoActivity reads once it is started. CustomProgress is shown before the thread
 * starts and is stopped through runOnUiThread on each outcome. The check-code image comes from the
 * shared Code instance and is redrawn when the code area is tapped.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CertScoreQueryResultPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import com.nobeg.util.Code;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ZigeScoreLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private Button queryButton;
	private View rootView;

	private EditText idEditText;
	private EditText otherIdEditText;
	private EditText checkCodeEditText;
	private ImageView acquireCodeImageView;

	private Code code;
	/**
	 * functionIds and titles are parallel, and initView relies on indexes 0, 1 and 2 meaning the
	 * ID card row, the other-document row and the check-code row.
	 */
	private int[] functionIds = { R.id.function_product_name,
			R.id.function_other_produce_name, R.id.function_check_code };
	private String[] titles = { "身份证", "护照、军官/士兵证", "检验码" };

	private String searchResultInput;
	private String param;
	private HttpGetService httpGetService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zige_score_login);
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("鉴定成绩查询");
		code = Code.getInstance();
		initView();
	}

	private void initView() {
		queryButton = (Button) findViewById(R.id.scorequery);
		queryButton.setOnClickListener(this);
		// All three row layouts use the same child ids title and content, so the loop tells them
		// apart only by index. Only row 2 also has the tappable code area and its image.
		for (int i = 0; i < functionIds.length; i++) {
			View view = findViewById(functionIds[i]);
			Log.e("view", view.toString());
			if (i == 0) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[0]);
				idEditText = (EditText) view.findViewById(R.id.content);
				idEditText.setHint("");
			} else if (i == 1) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[1]);
				otherIdEditText = (EditText) view.findViewById(R.id.content);
				otherIdEditText.setHint("");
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
		switch (v.getId()) {
		case R.id.scorequery:
			query();
			break;
		case R.id.code:
			acquireCodeImageView.setImageBitmap(code.createBitmap());
			break;
		default:
			break;
		}

	}

	private void query() {
		String idcard = idEditText.getText().toString();
		String zjhm = otherIdEditText.getText().toString();
		// param is reset on each query so that a value from an earlier attempt cannot be sent
		// again. The ID card field wins when both are filled: an ID card of 123 and a document
		// number of A1 give "idcard=123".
		param = null;
		if (!idcard.equals("")) {
			param = "idcard=" + encodeParam(idcard);
		} else if (!zjhm.equals("")) {
			param = "zjhm=" + encodeParam(zjhm);
		}

		if (param == null) {
			Toast.makeText(this, "两个任意选填一个", Toast.LENGTH_SHORT).show();
			
		} else {

			String checkCode = checkCodeEditText.getText().toString();
			// Checks run in order: an identity field is present, the code is not empty, and the
			// code matches getCode() ignoring case, so "AbC" matches "abc". The network call
			// starts only after all three pass.
			if (checkCode.isEmpty()) {
				Toast.makeText(this, "检验码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!checkCode.equalsIgnoreCase(code.getCode())) {
				Toast.makeText(this, "检验码错误", Toast.LENGTH_SHORT).show();
			} else {
				CustomProgress.show(this, null);

				// The request runs off the UI thread, and every toast and progress change inside
				// it is posted back with runOnUiThread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						httpGetService = new HttpGetService();
						String resultType = httpGetService
								.connectHttp("https://www.12333sh.gov.cn/wsbs/zypxjd/jnjd/jdcx/app/cjcxForApp.jsp?action=query&"
										+ param);
						// The body is read from the same HttpGetService instance that made the
						// connection and is decoded as GBK, the same charset encodeParam uses for
						// the query value.
						searchResultInput = HttpGetService
								.stream2string(
										httpGetService
												.getInput(),"GBK");
						Log.e("searchResultInput : ", "length " + searchResultInput.length());
						// The list is first replaced with an empty one, so if parsing throws, the
						// size check below sees zero records and shows the no-data toast.
						StaticData.scroelist = new ArrayList<>();
						// connectHttp reports its outcome as a string; only "success" leads to
						// parsing, and any other value shows the request-failed toast.
						if (resultType.equals("success")) {
							try {
								StaticData.scroelist = CertScoreQueryResultPullService
										.getData(searchResultInput);
								Log.e("size",
										String.valueOf(StaticData.scroelist
												.size()));
							} catch (Exception e1) {
								
								
							}
								if (StaticData.scroelist.size() == 0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											CustomProgress.stop();
											Toast.makeText(
													ZigeScoreLoginActivity.this,
													"没有数据", Toast.LENGTH_SHORT)
													.show();
										}
									});
								} 
								else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											CustomProgress.stop();
										}
									});
									// Results reach the next screen through StaticData.scroelist
									// rather than the Intent, which is why the list is filled
									// before startActivity.
									Intent intent = new Intent(
											ZigeScoreLoginActivity.this,
											ZigeScoreJieguoActivity.class);
									 
									startActivity(intent);
								

							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CustomProgress.stop();
									Toast.makeText(ZigeScoreLoginActivity.this,
											"数据请求失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}

					};
				}.start();

			}

		}
	}

	/**
	 * URL-encodes a value using GBK, so a space becomes "+". The checked
	 * UnsupportedEncodingException is rethrown as an unchecked IllegalStateException, so callers
	 * need no try block.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onDestroy() {
		// The same teardown as the other screens: swap in the empty layout, then request a
		// collection before the base class runs.
		setContentView(R.layout.empty);
		System.gc();
		super.onDestroy();
	}

}
