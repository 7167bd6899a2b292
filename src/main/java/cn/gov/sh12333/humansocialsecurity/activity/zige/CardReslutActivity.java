/*
 * Displays one card-query result: three header fields come from static StaticData values, then one
 * card_detail_item row is inflated per map in StaticData.cardlist. It has no inputs of its own and
 * relies on CardLoginActivity filling cardlist before launching it. When the screen finishes for
 * good, it releases that shared list.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

public class CardReslutActivity extends BaseActivity {

	private TextView card1Txt;
	private TextView card2Txt;
	private TextView card3Txt;
	private LinearLayout othercontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_reslut);
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_title.setText("查询结果");
		initview();
	}

	private void initview(){
		card1Txt = (TextView) findViewById(R.id.card1Txt);
		card2Txt = (TextView) findViewById(R.id.card2Txt);
		card3Txt = (TextView) findViewById(R.id.card3Txt);

		othercontent = (LinearLayout) findViewById(R.id.othercontent);

		// The three header values are read straight from static fields; this screen does not
		// compute them.
		card1Txt.setText(StaticData.cardname);
		card2Txt.setText(StaticData.sex);
		card3Txt.setText(StaticData.cardid);
		// When the layout has no othercontent container, the header is still shown and the
		// per-entry rows are skipped.
		if (othercontent != null) {
			// Clearing first means a repeated initview call rebuilds the rows rather than
			// appending duplicates.
			othercontent.removeAllViews();
			// Precondition: StaticData.cardlist is non-null here. onDestroy below may set it to
			// null once the screen finishes.
			for (int i = 0; i < StaticData.cardlist.size(); i++) {
				View view = View.inflate(CardReslutActivity.this,
						R.layout.card_detail_item, null);
				TextView card4Txt = (TextView) view
						.findViewById(R.id.card4Txt);
				TextView card5Txt = (TextView) view
						.findViewById(R.id.card5Txt);
				TextView card6Txt = (TextView) view
						.findViewById(R.id.card6Txt);
				TextView card7Txt = (TextView) view
						.findViewById(R.id.card7Txt);
				TextView card8Txt = (TextView) view
						.findViewById(R.id.card8Txt);
				TextView card9Txt = (TextView) view
						.findViewById(R.id.card9Txt);
				TextView card10Txt = (TextView) view
						.findViewById(R.id.card10Txt);
				TextView card11Txt = (TextView) view
						.findViewById(R.id.card11Txt);
				TextView card12Txt = (TextView) view
						.findViewById(R.id.card12Txt);
				TextView card13Txt = (TextView) view
						.findViewById(R.id.card13Txt);

				// Each value is read with toString(), so every entry must contain all ten keys
				// with non-null values. A missing key makes get() return null and fails here.
				card4Txt.setText(StaticData.cardlist.get(i).get("mkmc")
						.toString());
				card5Txt.setText(StaticData.cardlist.get(i).get("zymc")
						.toString());
				card6Txt.setText(StaticData.cardlist.get(i).get("zydj")
						.toString());
				card7Txt.setText(StaticData.cardlist.get(i).get("jdrq")
						.toString());
				card8Txt.setText(StaticData.cardlist.get(i).get("jdsj")
						.toString());
				card9Txt.setText(StaticData.cardlist.get(i).get("zkzh")
						.toString());
				card10Txt.setText(StaticData.cardlist.get(i).get("kch")
						.toString());
				card11Txt.setText(StaticData.cardlist.get(i).get("kwh")
						.toString());
				card12Txt.setText(StaticData.cardlist.get(i).get("jddz")
						.toString());
				card13Txt.setText(StaticData.cardlist.get(i).get("sbdwmc")
						.toString());

				// Rows are appended in list order, so entry 0 appears at the top.
				othercontent.addView(view);
			}
		}

	}
	@Override
	protected void onDestroy() {
		// isFinishing() is false when the activity is destroyed only to be recreated (for example
		// on rotation). The list is kept in that case so the new instance can render it again.
		if (StaticData.cardlist != null && isFinishing()) {
			StaticData.cardlist = null;
		}
		setContentView(R.layout.empty);
		System.gc();
		super.onDestroy();
	}
}
