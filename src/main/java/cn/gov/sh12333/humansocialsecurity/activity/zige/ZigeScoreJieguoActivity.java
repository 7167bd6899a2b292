/*
 * Lists the score records that the login screen left in StaticData.scroelist, using
 * ZigeScoreAdapte to build the rows. The list is read once, when the adapter is built. onDestroy
 * clears it only if the activity is really finishing, so a destroy caused by a configuration
 * change keeps the results for the recreated screen.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.model.CertScoreModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.util.ArrayList;

public class ZigeScoreJieguoActivity extends BaseActivity {

	private ZigeScoreAdapte adapter;
	private ListView zigesrocelist;
	private ArrayList<CertScoreModel> certdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zige_score_jieguo);
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("查询结果");
		zigesrocelist = (ListView) findViewById(R.id.zigesrocelist);
		initview();
	}

	private void initview() {
		// The shared list itself is handed to the adapter, and a null list shows as an empty list.
		adapter = new ZigeScoreAdapte(this, StaticData.scroelist);
		zigesrocelist.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		if (StaticData.scroelist != null && isFinishing()) {
			StaticData.scroelist = null;
		}

		// Swapping in the empty layout and requesting a collection follows the same teardown as
		// the detail screen.
		setContentView(R.layout.empty);
		System.gc();
		super.onDestroy();
	}

}
