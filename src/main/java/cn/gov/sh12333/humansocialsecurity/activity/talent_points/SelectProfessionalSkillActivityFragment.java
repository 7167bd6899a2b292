/*
 * Builds the four-way selection screen for technical title and skill level, and records the
 * choices in an IntegralItemModel that the host activity reads on exit. Tapping one of the four
 * top-level rows marks it, clears all three sub-row containers, inflates that option's detail rows
 * and sets the post type code. Tapping a detail row opens SelectItemActivity for a result, with a
 * request code taken from IntegralFieldType. onActivityResult maps that code back, shows the
 * chosen text and stores its key in the model. It writes "" into the fields of the other groups so
 * the activity's null checks accept them.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.IntegralFieldType;

import java.util.Map;
import java.util.Set;

/**
 * The host activity must implement TransferData, because onAttach casts to it and every model
 * update is pushed through it.
 */
public class SelectProfessionalSkillActivityFragment extends Fragment implements
		View.OnClickListener {
	private View rootView;
	private LinearLayout skillRankContainLinerLayout;// 技能等级
	private LinearLayout titlesContainLinerLayout;// 专业技术职称
	private LinearLayout nationalLinerlayout;// 国家资格
	/**
	 * Parallel to titles and views: index i is one top-level option, in the order none, skill
	 * level, title, national qualification.
	 */
	private int[] functionIds;
	private TextView[] skillRankTextViews;
	private TextView[] titlesTextViews;
	private TextView[] nationalTextViews;
	private IntegralItemModel model;
	private Map<String, Object> contentMap;
	private String techniqueTypeCode;
	private String[] titles;
	private View[] views;
	private TransferData transferData;
	private String postTypeCode;
	/**
	 * Indexed like functionIds, so option i sets postTypeCodes[i]. For example, the skill-level
	 * row (index 1) stores "11".
	 */
	private final String[] postTypeCodes = { "1", "11", "12", "10" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_select_professional_skill,
				container, false);
		// A fresh model per view creation. The activity's reference is replaced on the next line,
		// so earlier selections are not carried over.
		model=new IntegralItemModel();
		initView();
		transferData.setData("data", model);
		return rootView;
	}

	private void initView() {
		View title_bar = rootView.findViewById(R.id.top_bar);
		TextView title = (TextView) title_bar
				.findViewById(R.id.top_bar_title);
		title.setText("专业技术职称和技能等级");
		titles = new String[] { "无专业技术职称和技能等级", "有技能等级", "有专业技能职称",
				"有国家专业技术类资格", };
		skillRankContainLinerLayout = (LinearLayout) rootView
				.findViewById(R.id.skill_rank_contain);
		titlesContainLinerLayout = (LinearLayout) rootView
				.findViewById(R.id.titles_contain);
		nationalLinerlayout = (LinearLayout) rootView
				.findViewById(R.id.national_technical_contain);
		functionIds = new int[] { R.id.function_nothing,
				R.id.function_skill_rank, R.id.function_titles,
				R.id.function_national_technical };
		views = new View[titles.length];
		// Each top-level row has no tag set here, so its clicks are told apart by view id in
		// onClick.
		for (int i = 0; i < titles.length; i++) {
			views[i] = rootView.findViewById(functionIds[i]);
			TextView type = (TextView) views[i].findViewById(R.id.type_text);
			type.setText(titles[i]);
			views[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag is non-null only for detail rows created through addListener. It routes the
		// second half of this method.
		String flag = (String) v.getTag();
		// Choosing "none" builds no detail rows and fills every detail field with "". The activity
		// then finds no null field and accepts at once.
		if (id == R.id.function_nothing) {
			skillRankContainLinerLayout.removeAllViews();
			titlesContainLinerLayout.removeAllViews();
			nationalLinerlayout.removeAllViews();
			views[0].findViewById(R.id.select).setVisibility(View.VISIBLE);
			views[1].findViewById(R.id.select).setVisibility(View.GONE);
			views[2].findViewById(R.id.select).setVisibility(View.GONE);
			views[3].findViewById(R.id.select).setVisibility(View.GONE);
			postTypeCode=postTypeCodes[0];
			model.setTechnicalPostType(postTypeCode);
			model.setSkillName("");
			model.setSkillRang("");
			model.setKickOverBase1("");
			model.setTechniqueRang("");
			model.setKickOverBase2("");
			model.setTechniqueName("");
			model.setTechniqueType("");
			model.setKickOverBase3("");

		} else if (id == R.id.function_skill_rank) {
			skillRankContainLinerLayout.removeAllViews();
			titlesContainLinerLayout.removeAllViews();
			nationalLinerlayout.removeAllViews();
			views[0].findViewById(R.id.select).setVisibility(View.GONE);
			views[1].findViewById(R.id.select).setVisibility(View.VISIBLE);
			views[2].findViewById(R.id.select).setVisibility(View.GONE);
			views[3].findViewById(R.id.select).setVisibility(View.GONE);
			// Each detail row's tag is its label plus a group suffix. The shared label
			// "一年内累计6个月缴纳社保基数" becomes three different tags, for example
			// "一年内累计6个月缴纳社保基数skillRang", so the same label can open different request codes.
			String[] skillRanks = new String[] { "技能名称", "技能等级",
					"一年内累计6个月缴纳社保基数", };
			skillRankTextViews = new TextView[skillRanks.length];
			for (int i = 0; i < skillRanks.length; i++) {
				View skillRank = getActivity().getLayoutInflater().inflate(
						R.layout.second_select_textview_item2, null);
				TextView textView = (TextView) skillRank.findViewById(R.id.title);
				textView.setText(skillRanks[i]);
				skillRank.findViewById(R.id.icon).setVisibility(View.VISIBLE);
				addListener(skillRank, skillRanks[i] + "skillRang");
				skillRankTextViews[i] = (TextView) skillRank
						.findViewById(R.id.content);
				skillRankContainLinerLayout.addView(skillRank);
			}
			// Re-tapping a top-level row rebuilds its rows empty but does not clear fields already
			// stored in the model.
			postTypeCode=postTypeCodes[1];
			model.setTechnicalPostType(postTypeCode);
		} else if (id == R.id.function_titles) {
			skillRankContainLinerLayout.removeAllViews();
			titlesContainLinerLayout.removeAllViews();
			nationalLinerlayout.removeAllViews();
			views[0].findViewById(R.id.select).setVisibility(View.GONE);
			views[1].findViewById(R.id.select).setVisibility(View.GONE);
			views[2].findViewById(R.id.select).setVisibility(View.VISIBLE);
			views[3].findViewById(R.id.select).setVisibility(View.GONE);
			String[] titlesStrings = new String[] { "技术职称等级",
					"一年内累计6个月缴纳社保基数" };
			titlesTextViews = new TextView[titlesStrings.length];
			for (int i = 0; i < titlesStrings.length; i++) {
				View titles = getActivity().getLayoutInflater().inflate(
						R.layout.second_select_textview_item2, null);
				TextView textView = (TextView) titles.findViewById(R.id.title);
				textView.setText(titlesStrings[i]);
				titles.findViewById(R.id.icon).setVisibility(View.VISIBLE);
				addListener(titles, titlesStrings[i] + "titles");
				titlesTextViews[i] = (TextView) titles.findViewById(R.id.content);
				titlesContainLinerLayout.addView(titles);
			}
			postTypeCode=postTypeCodes[2];
			model.setTechnicalPostType(postTypeCode);
		} else if (id == R.id.function_national_technical) {
			skillRankContainLinerLayout.removeAllViews();
			titlesContainLinerLayout.removeAllViews();
			nationalLinerlayout.removeAllViews();
			views[0].findViewById(R.id.select).setVisibility(View.GONE);
			views[1].findViewById(R.id.select).setVisibility(View.GONE);
			views[2].findViewById(R.id.select).setVisibility(View.GONE);
			views[3].findViewById(R.id.select).setVisibility(View.VISIBLE);

			String[] nationalStrings = new String[] { "技术类资格类别", "技术类资格名称",
					"一年内累计6个月缴纳社保基数" };
			nationalTextViews = new TextView[nationalStrings.length];
			for (int i = 0; i < nationalStrings.length; i++) {
				View national = getActivity().getLayoutInflater().inflate(
						R.layout.second_select_textview_item2, null);
				TextView textView = (TextView) national.findViewById(R.id.title);
				textView.setText(nationalStrings[i]);
				national.findViewById(R.id.icon).setVisibility(View.VISIBLE);
				addListener(national, nationalStrings[i] + "national");
				nationalTextViews[i] = (TextView) national.findViewById(R.id.content);
				nationalLinerlayout.addView(national);
			}
			postTypeCode=postTypeCodes[3];
			model.setTechnicalPostType(postTypeCode);
		}
		// Each request code is an IntegralFieldType code. onActivityResult turns it back into the
		// type with fromInt to know which row and field the answer fills.
		if (flag != null) {
			Intent intent = new Intent(getActivity(), SelectItemActivity.class);
			if (flag.equals("技能名称skillRang")) {
				intent.putExtra("title", "技能名称");
				startActivityForResult(intent,
						IntegralFieldType.SKILL_NAME.getCode());
			} else if (flag.equals("技能等级skillRang")) {
				intent.putExtra("title", "技能等级");
				startActivityForResult(intent,
						IntegralFieldType.SKILL_RANK.getCode());
			} else if (flag.equals("一年内累计6个月缴纳社保基数skillRang")) {
				intent.putExtra("title", "一年内累计6个月缴纳社保基数");
				startActivityForResult(intent,
						IntegralFieldType.SKILL_RANK_BASE_KICK_OVER.getCode());
			} else if (flag.equals("技术职称等级titles")) {
				intent.putExtra("title", "技术职称等级");
				startActivityForResult(intent,
						IntegralFieldType.TECHNICAL_GRADE.getCode());
			} else if (flag.equals("一年内累计6个月缴纳社保基数titles")) {
				intent.putExtra("title", "一年内累计6个月缴纳社保基数");
				startActivityForResult(intent,
						IntegralFieldType.TECHNICAL_GRADE_BASE_KICK_OVER.getCode());
			} else if (flag.equals("技术类资格类别national")) {
				intent.putExtra("title", "技术类资格类别");
				startActivityForResult(intent,
						IntegralFieldType.TECHNICAL_QUALIFICATIONS_TYPE.getCode());
			} else if (flag.equals("技术类资格名称national")) {
				// The name list depends on the chosen category. Its key, kept in
				// techniqueTypeCode, is sent as "content", so the name row is blocked while the
				// category row shows no text.
				if (nationalTextViews[0].getText().toString().isEmpty()) {
					Toast.makeText(getActivity(), "请先选择技术类资格类别！", Toast.LENGTH_SHORT)
							.show();
				} else {
					intent.putExtra("title", "技术类资格名称");
					intent.putExtra("content", techniqueTypeCode);
					startActivityForResult(intent, IntegralFieldType.TECHNICAL_QUALIFICATIONS_NAME.getCode());
				}
			}else if(flag.equals("一年内累计6个月缴纳社保基数national")){
				intent.putExtra("title", "一年内累计6个月缴纳社保基数");
				startActivityForResult(intent,
						IntegralFieldType.NATIONAL_BASE_KICK_OVER.getCode());
			}
		}
		// Passes the same model object again after every click, so the activity always holds the
		// latest post type.
		transferData.setData("data", model);
	}

	/**
	 * The tag doubles as the route key that onClick compares against the labelled strings.
	 */
	private void addListener(View view, Object data) {
		view.setTag(data);
		view.setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the row and the model unchanged.
		if (resultCode == Activity.RESULT_OK) {
			Map<String, Object> dataMap = (Map<String, Object>) data
					.getSerializableExtra("INTEGRAL");
			if (dataMap != null) {
				// The result is a map nested under "INTEGRAL" inside the extra of the same name.
				// Each inner entry maps a stored key to its display text.
				contentMap = (Map<String, Object>) dataMap.get("INTEGRAL");
				IntegralFieldType type = IntegralFieldType.fromInt(requestCode);
				if (type == IntegralFieldType.SKILL_NAME) {
					Set<String> set = contentMap.keySet();
					// Every entry is applied in turn, so with several entries the last one
					// iterated is what remains shown and stored.
					for (String key : set) {
						skillRankTextViews[0].setText((String) contentMap.get(key));
						model.setSkillName(key);
						// Choosing within the skill group blanks the title and national fields
						// with "", leaving the other two skill fields as they were.
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setTechniqueType("");
						model.setTechniqueName("");
						model.setKickOverBase3("");
					}

				} else if (type == IntegralFieldType.SKILL_RANK) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						skillRankTextViews[1].setText((String) contentMap.get(key));
						model.setSkillRang(key);
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setTechniqueType("");
						model.setTechniqueName("");
						model.setKickOverBase3("");
					}
				} else if (type == IntegralFieldType.SKILL_RANK_BASE_KICK_OVER) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						skillRankTextViews[2].setText((String) contentMap.get(key));
						model.setKickOverBase1(key);
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setTechniqueType("");
						model.setTechniqueName("");
						model.setKickOverBase3("");
					}
				} else if (type == IntegralFieldType.TECHNICAL_GRADE) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						titlesTextViews[0].setText((String) contentMap.get(key));
						// The title group blanks the skill and national fields but keeps
						// KickOverBase2. A grade and its base can therefore be chosen in either
						// order.
						model.setSkillName("");
						model.setSkillRang("");
						Log.e("type","222");
						model.setKickOverBase1("");
						model.setTechniqueRang(key);
						model.setTechniqueType("");
						model.setTechniqueName("");
						model.setKickOverBase3("");
					}
				} else if (type == IntegralFieldType.TECHNICAL_GRADE_BASE_KICK_OVER) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						titlesTextViews[1].setText((String) contentMap.get(key));
						model.setSkillName("");
						model.setSkillRang("");
						Log.e("type","222");
						model.setKickOverBase1("");
						model.setKickOverBase2(key);
						model.setTechniqueType("");
						model.setTechniqueName("");
						model.setKickOverBase3("");
					}
				} else if (type == IntegralFieldType.TECHNICAL_QUALIFICATIONS_TYPE) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						nationalTextViews[0].setText((String) contentMap.get(key));
						// Saved for the later name request, which passes it as "content".
						techniqueTypeCode = key;
						// A name belongs to its category's list, so a new category drops it.
						nationalTextViews[1].setText("");
						// Null rather than "" makes the activity refuse to close with the
						// "请选择技术类资格名称" toast until a name is chosen again for the new category.
						model.setTechniqueName(null);
						model.setSkillName("");
						model.setSkillRang("");
						Log.e("type","222");
						model.setKickOverBase1("");
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setTechniqueType(key);
					}
				} else if (type == IntegralFieldType.TECHNICAL_QUALIFICATIONS_NAME) {
					Set<String> set = contentMap.keySet();
					for (String key : set) {
						nationalTextViews[1].setText((String) contentMap.get(key));
						// Keeps TechniqueType and KickOverBase3, the other two fields of the
						// national group.
						model.setSkillName("");
						model.setSkillRang("");
						Log.e("type","222");
						model.setKickOverBase1("");
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setTechniqueName(key);
					}
				}else if(type == IntegralFieldType.NATIONAL_BASE_KICK_OVER){
					Set<String> set = contentMap.keySet();
					for (String key : set){
						nationalTextViews[2].setText((String) contentMap.get(key));
						// Like the name branch, it leaves the national category and name intact
						// and blanks only the skill and title fields.
						model.setSkillName("");
						model.setSkillRang("");
						Log.e("type","222");
						model.setKickOverBase1("");
						model.setTechniqueRang("");
						model.setKickOverBase2("");
						model.setKickOverBase3(key);
					}
				}
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement TransferData.
		transferData = (TransferData) activity;
	}
}
