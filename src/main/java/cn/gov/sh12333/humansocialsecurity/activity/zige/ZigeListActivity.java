/*
 * Shows a three-row menu and opens a different screen for each tapped row: row 0 opens
 * ZigeActivity, row 1 opens ZigeScoreLoginActivity and row 2 opens CardLoginActivity. onCreate
 * sets the layout and the top-bar title, then calls initView. initView fills three parallel arrays
 * of icons, titles and descriptions and hands them to a PositionAdapter.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.tab.PositionAdapter;

public class ZigeListActivity extends BaseActivity {
	private ListView zigeviewlist;
	private PositionAdapter adapter;
	private int[] icons;
	private String[] titles, contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zige_list);
		TextView txt = (TextView) findViewById(R.id.top_bar_title);
		txt.setText("职业资格");
		initView();
	}

	private void initView() {
		zigeviewlist = (ListView) findViewById(R.id.zigeviewlist);
		// The three arrays are parallel: index i of icons, titles and contents together form row
		// i. They must keep the same length and order as the cases in ListItemClickListener.
		icons = new int[] { R.drawable.zige1, R.drawable.zige2,
				R.drawable.zige3 };
		titles = new String[] { "职业资格查询", "鉴定成绩查询", "鉴定准考证查询" };
		contents = new String[] { "查询国家职业资格证书", "查询2年内鉴定或竞赛成绩情况",
				"查询个人鉴定准考证情况" };
		adapter = new PositionAdapter(this, icons, titles, contents, "position");
		zigeviewlist.setAdapter(adapter);
		zigeviewlist.setOnItemClickListener(new ListItemClickListener());

	}

	private class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// position is the row index as built from the arrays in initView, and any index
			// outside 0 to 2 starts nothing.
			switch (position) {
			case 0:
				intent.setClass(ZigeListActivity.this, ZigeActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(ZigeListActivity.this, ZigeScoreLoginActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(ZigeListActivity.this, CardLoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

}
