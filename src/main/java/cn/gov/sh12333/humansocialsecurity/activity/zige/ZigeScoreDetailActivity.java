/*
 * Shows one score record in thirteen fixed label/value rows. The record is not passed in the
 * Intent; setData reads it from StaticData.scroedata, which ZigeScoreAdapte sets just before
 * starting this screen, so that field must be non-null when onCreate runs. initview must run
 * before setData because setData writes to and hides the views it looks up. Optional rows are
 * hidden together with their divider line when the record has no label for them.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

public class ZigeScoreDetailActivity extends BaseActivity {

	/**
	 * Each row n pairs a label view scoreNnameTxt with a value view scoreNTxt, and the label text
	 * also comes from the record rather than from the layout.
	 */
	private TextView score1nameTxt, score1Txt, score2nameTxt, score2Txt,
			score3nameTxt, score3Txt, score4nameTxt, score4Txt, score5nameTxt,
			score5Txt, score6nameTxt, score6Txt, score7nameTxt, score7Txt,
			score8nameTxt, score8Txt, score9nameTxt, score9Txt, score10nameTxt,
			score10Txt, score11nameTxt, score11Txt, score12nameTxt,
			score12Txt, score13nameTxt, score13Txt;
	/**
	 * Container and divider views exist only for rows 2 to 13, because row 1 is never hidden and
	 * so needs neither.
	 */
	private LinearLayout score2content, score3content, score4content,
			score5content, score6content, score7content, score8content,
			score9content, score10content, score11content, score12content,
			score13content;
	private View score2line, score3line, score4line, score5line, score6line,
			score7line, score8line, score9line, score10line, score11line,
			score12line, score13line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zige_score_detail);
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("结果详情");

		initview();
		setData();
	}

	/**
	 * Looks up every row view once so that setData can fill or hide it; each id must be present in
	 * activity_zige_score_detail for the later calls to have a view to act on.
	 */
	private void initview() {
		score1nameTxt = (TextView) findViewById(R.id.score1nameTxt);
		score1Txt = (TextView) findViewById(R.id.score1Txt);
		score2content = (LinearLayout) findViewById(R.id.score2content);
		score2nameTxt = (TextView) findViewById(R.id.score2nameTxt);
		score2Txt = (TextView) findViewById(R.id.score2Txt);
		score3content = (LinearLayout) findViewById(R.id.score3content);
		score3nameTxt = (TextView) findViewById(R.id.score3nameTxt);
		score3Txt = (TextView) findViewById(R.id.score3Txt);
		score4content = (LinearLayout) findViewById(R.id.score4content);
		score4nameTxt = (TextView) findViewById(R.id.score4nameTxt);
		score4Txt = (TextView) findViewById(R.id.score4Txt);
		score5content = (LinearLayout) findViewById(R.id.score5content);
		score5nameTxt = (TextView) findViewById(R.id.score5nameTxt);
		score5Txt = (TextView) findViewById(R.id.score5Txt);
		score6content = (LinearLayout) findViewById(R.id.score6content);
		score6nameTxt = (TextView) findViewById(R.id.score6nameTxt);
		score6Txt = (TextView) findViewById(R.id.score6Txt);
		score7content = (LinearLayout) findViewById(R.id.score7content);
		score7nameTxt = (TextView) findViewById(R.id.score7nameTxt);
		score7Txt = (TextView) findViewById(R.id.score7Txt);
		score8content = (LinearLayout) findViewById(R.id.score8content);
		score8nameTxt = (TextView) findViewById(R.id.score8nameTxt);
		score8Txt = (TextView) findViewById(R.id.score8Txt);
		score9content = (LinearLayout) findViewById(R.id.score9content);
		score9nameTxt = (TextView) findViewById(R.id.score9nameTxt);
		score9Txt = (TextView) findViewById(R.id.score9Txt);
		score10content = (LinearLayout) findViewById(R.id.score10content);
		score10nameTxt = (TextView) findViewById(R.id.score10nameTxt);
		score10Txt = (TextView) findViewById(R.id.score10Txt);
		score11content = (LinearLayout) findViewById(R.id.score11content);
		score11nameTxt = (TextView) findViewById(R.id.score11nameTxt);
		score11Txt = (TextView) findViewById(R.id.score11Txt);
		score12content = (LinearLayout) findViewById(R.id.score12content);
		score12nameTxt = (TextView) findViewById(R.id.score12nameTxt);
		score12Txt = (TextView) findViewById(R.id.score12Txt);
		score13content = (LinearLayout) findViewById(R.id.score13content);
		score13nameTxt = (TextView) findViewById(R.id.score13nameTxt);
		score13Txt = (TextView) findViewById(R.id.score13Txt);
		score2line = findViewById(R.id.score2line);
		score3line = findViewById(R.id.score3line);
		score4line = findViewById(R.id.score4line);
		score5line = findViewById(R.id.score5line);
		score6line = findViewById(R.id.score6line);
		score7line = findViewById(R.id.score7line);
		score8line = findViewById(R.id.score8line);
		score9line = findViewById(R.id.score9line);
		score10line = findViewById(R.id.score10line);
		score11line = findViewById(R.id.score11line);
		score12line = findViewById(R.id.score12line);
		score13line = findViewById(R.id.score13line);
	}

	private void setData() {
		// Rows 1 to 3 and row 13 are filled whatever the record holds; only rows 4 to 12 can be
		// hidden.
		score1nameTxt.setText(StaticData.scroedata.getIdcardname());
		score1Txt.setText(StaticData.scroedata.getIdcard());
		score2nameTxt.setText(StaticData.scroedata.getSbzymcname());
		score2Txt.setText(StaticData.scroedata.getSbzymc());
		score3nameTxt.setText(StaticData.scroedata.getSbzydjmcname());
		score3Txt.setText(StaticData.scroedata.getSbzydjmc());
		// An optional row is shown only when its label getter returns non-null. The value getter
		// plays no part in this choice, so a row with a label but no value is still shown.
		if (StaticData.scroedata.getZhcj1name() != null) {
			score4nameTxt.setText(StaticData.scroedata.getZhcj1name());
			score4Txt.setText(StaticData.scroedata.getZhcj1());
		} else {
			// Setting both the container and its divider to GONE removes the row from the layout,
			// leaving neither a blank gap nor a stray line.
			score4content.setVisibility(View.GONE);
			score4line.setVisibility(View.GONE);
		}
		if (StaticData.scroedata.getZscj1name() != null) {
			score5nameTxt.setText(StaticData.scroedata.getZscj1name());
			score5Txt.setText(StaticData.scroedata.getZscj1());
		} else {
			score5content.setVisibility(View.GONE);
			score5line.setVisibility(View.GONE);
		}
		if (StaticData.scroedata.getCzcj1name() != null) {
			score6nameTxt.setText(StaticData.scroedata.getCzcj1name());
			score6Txt.setText(StaticData.scroedata.getCzcj1());
		} else {
			score6content.setVisibility(View.GONE);
			score6line.setVisibility(View.GONE);
		}
		if (StaticData.scroedata.getPdcj1name() != null) {
			score7nameTxt.setText(StaticData.scroedata.getPdcj1name());
			score7Txt.setText(StaticData.scroedata.getPdcj1());
		} else {
			score7content.setVisibility(View.GONE);
			score7line.setVisibility(View.GONE);
		}
		// Row 8 is hidden every time, without looking at the record.
		score8content.setVisibility(View.GONE);
		score8line.setVisibility(View.GONE);
		// Rows 9 to 11 apply the same label-null rule to the Mkdkcj1, Mkdkcj2 and Mkdkcj3 pairs,
		// each independently, so any mix of them can appear.
		if (StaticData.scroedata.getMkdkcj1name() != null) {
			score9nameTxt.setText(StaticData.scroedata.getMkdkcj1name());
			score9Txt.setText(StaticData.scroedata.getMkdkcj1());
		} else {
			score9content.setVisibility(View.GONE);
			score9line.setVisibility(View.GONE);
		}
		if (StaticData.scroedata.getMkdkcj2name() != null) {
			score10nameTxt.setText(StaticData.scroedata.getMkdkcj2name());
			score10Txt.setText(StaticData.scroedata.getMkdkcj2());
		} else {
			score10content.setVisibility(View.GONE);
			score10line.setVisibility(View.GONE);
		}
		if (StaticData.scroedata.getMkdkcj3name() != null) {
			score11nameTxt.setText(StaticData.scroedata.getMkdkcj3name());
			score11Txt.setText(StaticData.scroedata.getMkdkcj3());
		} else {
			score11content.setVisibility(View.GONE);
			score11line.setVisibility(View.GONE);
		}
		// Row 12 follows the same rule using the Jdrq label and value.
		if (StaticData.scroedata.getJdrqname() != null) {
			score12nameTxt.setText(StaticData.scroedata.getJdrqname());
			score12Txt.setText(StaticData.scroedata.getJdrq());
		} else {
			score12content.setVisibility(View.GONE);
			score12line.setVisibility(View.GONE);
		}
		// Row 13 is written without any check, like rows 1 to 3.
		score13nameTxt.setText(StaticData.scroedata.getDwmcname());
		score13Txt.setText(StaticData.scroedata.getDwmc());
	}

	@Override
	protected void onDestroy() {
		// Before teardown the content is swapped for the empty layout and a garbage collection is
		// requested, which releases this screen's many row views.
		setContentView(R.layout.empty);
		System.gc();
		super.onDestroy();
	}

}
