/*
 * Runs a query screen with a single labelled ID-number row; the query button builds a "zjhm="
 * parameter, fetches the result on a background thread and parses it into the shared
 * StaticData.cardlist. When that list is non-empty, CardReslutActivity is opened, and it reads the
 * same static list instead of intent extras. When the list is empty or the request fails, a toast
 * is shown. The progress dialog is shown before the thread starts and stopped on the UI thread in
 * each of the three outcome branches.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CardQueryResultPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import com.nobeg.util.Code;

import java.util.ArrayList;

public class CardLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText idEditText;// 身份证号码
	private String param;
	private Button queryButton;
	private String searchResultInput;
	private ImageView acquireCodeImageView;
	private Code code;
	private HttpGetService httpGetService;
	private View rootView;
	// 控件ID
	private int[] functionIds = new int[] { R.id.function_product_name };
	// 控件名称
	private String[] titles = new String[] { "身份证" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_login);
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_title.setText("鉴定准考证查询");
		initView();
	}

	private void initView() {
		queryButton = (Button) findViewById(R.id.cardquery);
		queryButton.setOnClickListener(this);
		// Each included row exposes the same child ids (title, content), so rows are told apart by
		// index i rather than by their ids.
		for (int i = 0; i < functionIds.length; i++) {
			View view = findViewById(functionIds[i]);
			Log.e("view", view.toString());
			if (i == 0) {
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(titles[0]);
				idEditText = (EditText) view.findViewById(R.id.content);
				idEditText.setHint("");
				
			} 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case reads acquireCodeImageView and code, neither of which is assigned in this
		// class.
		case R.id.code:
			acquireCodeImageView.setImageBitmap(code.createBitmap());
			break;
		case R.id.cardquery:
			query();
			break;
		}
	}

	/**
	 * 点击查询按钮
	 */
	private void query() {
		String idcard = idEditText.getText().toString();
		param = null;
				
		// Only the exact empty string is rejected; whitespace-only input still builds a parameter.
		if (!idcard.equals("")) {
			param = "zjhm=" + idcard;
		} 
		// param is null only when the field was empty, so this branch is the sole input
		// validation.
		if (param == null) {
			Toast.makeText(this, "请输入身份证", Toast.LENGTH_SHORT).show();
		} else {
			
			// Shown before the thread starts; every branch below must call CustomProgress.stop()
			// on the UI thread, or the dialog stays up.
			CustomProgress.show(this, null);
			new Thread() {
				@Override
				public void run() {
					super.run();
					httpGetService = new HttpGetService();
					String url = "https://www.12333sh.gov.cn/wsbs/zypxjd/jnjd/jdcx/app/zkzcxForApp.jsp?"
							+ param;
					String resultType = httpGetService.connectHttp(url);
					// The body is decoded as UTF-8, whereas the certificate queries in
					// ZigeFragment use GBK.
					searchResultInput = HttpGetService.stream2string(
							httpGetService.getInput(), "utf-8");
					Log.e("searchResultInput : ", "length " + searchResultInput.length());
					// Reset before parsing so that a parse exception leaves an empty list, not a
					// stale or null one, for the size check below.
					StaticData.cardlist = new ArrayList<>();
					if (resultType.equals("success")) {
						try {
							StaticData.cardlist = CardQueryResultPullService
									.getData(searchResultInput);
							Log.e("size",
									String.valueOf(StaticData.scroelist.size()));
						} catch (Exception e) {

						}
						// Covers both a valid response with no entries and a parse failure caught
						// above.
						if (StaticData.cardlist.size() == 0) {
							CardLoginActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CustomProgress.stop();
									Toast.makeText(CardLoginActivity.this, "没有数据",
											Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							CardLoginActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									CustomProgress.stop();
								}
							});
							// No extras are attached; the result screen depends on
							// StaticData.cardlist having been filled just above.
							Intent intent = new Intent(
									CardLoginActivity.this,
									CardReslutActivity.class);
							
							startActivity(intent);
							
						}
					} else {
						CardLoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CustomProgress.stop();
								Toast.makeText(CardLoginActivity.this, "数据请求失败，请重试！",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();
		}
	}


	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base class tears down, dropping references to this
		// screen's views.
		setContentView(R.layout.empty);
		System.gc();
		super.onDestroy();
	}
}
