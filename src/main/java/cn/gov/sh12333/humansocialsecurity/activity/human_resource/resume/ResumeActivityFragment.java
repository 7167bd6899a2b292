/*
 * Shows a user's resume in five tabs: basic info, education, work experience, vocational skills
 * and contact details. When the hosting activity's intent has no "type" extra, onCreateView calls
 * requestData. requestData fetches the resume on a worker thread, decodes it as GBK, cuts it into
 * XML sections for three pull parsers and stores their results in StaticData, then opens the
 * basic-info tab on the UI thread. With a "type" extra no request is made, and the chosen tab is
 * built from whatever StaticData already holds. Each tab press goes through onClick to switchUI,
 * which clears the container and rebuilds it from StaticData.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.EducationPullService;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.UserBasicPullService;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.WorkExperiencePullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for the five tab buttons and for every footer preview button that
 * switchUI creates, dispatching on view id.
 */
public class ResumeActivityFragment extends Fragment implements View.OnClickListener{

	/**
	 * Tab buttons; switchUI marks exactly one as selected and gives it select_color, and gives the
	 * other four normal_color.
	 */
	private Button basicInfoButton, educationButton, workExperienceButton,
			vocationalSkillButton, telephoneNumberButton;
	/**
	 * Receives all rows of the active tab; switchUI empties it before each rebuild.
	 */
	private LinearLayout containerLinearLayout;
	private TextView topBarTitleTextView;
	private RelativeLayout relativeLayout;
	private View rootView;
	private double workSpan;
	/**
	 * Loaded in onCreateView before any switchUI call, which needs both.
	 */
	private ColorStateList normal_color, select_color;
	/**
	 * Raw response text, written on the worker thread in requestData and read by the UI-thread
	 * runnable that follows it.
	 */
	private String resumeInput;
	private HttpGetService httpGetService;
	/**
	 * Row labels; each label's index must match the index switchUI uses when filling
	 * content_views, e.g. index 1 here pairs with the "gender" key, so reordering a label array
	 * means reordering those setText calls too.
	 */
	private final String[] basic_info = { "姓名：", "性别：", "文化程度：", "政治面貌：" };
	private final String[] education = { "学校：", "专业：", "学历：" };
	/**
	 * Paired in order with companyName, position and keyPerformance for each list entry.
	 */
	private final String[] work_experience = { "单位：", "职位：", "主要业绩：" };
	/**
	 * Six labels filled from six keys of userBasicInfoMap, vocationalCertificate through
	 * otherLevel, in this order.
	 */
	private final String[] vocational_skill = { "国家职业资格证书：", "计算机应用能力：",
			"计算机证书：", "外语语种：", "熟练程度：", "其他职业和技能证书：" };
	/**
	 * Five labels paired in order with contactAddress, telephone, mobile, otherContacts and email.
	 */
	private final String[] telephone_number = { "联系地址：", "联系电话：", "手机：",
			"其他联系方式：", "email：" };

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		rootView = inflater
				.inflate(R.layout.fragment_resume, container, false);
		normal_color = getActivity().getResources().getColorStateList(
				R.color.common_top_bar_blue_background);
		select_color = getActivity().getResources().getColorStateList(
				R.color.white);
		// initView must run before addListener and switchUI, since both use the view fields it
		// assigns.
		initView();
		addListener();

		// The hosting activity's intent decides the start state: each of three known values opens
		// its tab directly, with no network request, so those tabs rely on StaticData from an
		// earlier load.
		String type = getActivity().getIntent().getStringExtra("type");
		// An unrecognized value opens no tab and makes no request, so the container keeps only
		// what the layout itself holds.
		if (type != null) {
			Log.e("type",type);
			if(type.equals("职业技能")) {
				switchUI(ButtonType.VOCATIONAL_SKILL);
			} else if(type.equals("学习经历")) {
				switchUI(ButtonType.EDUCATION);
			} else if(type.equals("工作经历")) {
				switchUI(ButtonType.WORK_EXPERIENCE);
			}
		} else {
			// Reached only when there is no type extra; requestData opens the basic-info tab
			// itself once data has arrived.
			requestData("https://www.12333sh.gov.cn/zp1/grdl/grjlbApp.jsp");
		}
		return rootView;
	}

	/**
	 * Registers this fragment for the five tabs; preview buttons are registered later, one per
	 * footer, inside switchUI.
	 */
	private void addListener() {
		basicInfoButton.setOnClickListener(this);
		educationButton.setOnClickListener(this);
		workExperienceButton.setOnClickListener(this);
		vocationalSkillButton.setOnClickListener(this);
		telephoneNumberButton.setOnClickListener(this);
	}

	private void initView() {
		relativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.top_bar);
		topBarTitleTextView = (TextView) relativeLayout
				.findViewById(R.id.top_bar_title);
		topBarTitleTextView.setText("我的简历");
		basicInfoButton = (Button) rootView.findViewById(R.id.user_basic_info);
		educationButton = (Button) rootView.findViewById(R.id.user_education);
		workExperienceButton = (Button) rootView
				.findViewById(R.id.user_work_experience);
		vocationalSkillButton = (Button) rootView
				.findViewById(R.id.user_vocational_skill);
		telephoneNumberButton = (Button) rootView
				.findViewById(R.id.user_telephone_number);
		containerLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.fragment_container);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to one ButtonType; the preview id belongs to the footer that every
		// branch of switchUI appends.
		switch (v.getId()) {
		case R.id.user_basic_info:
			switchUI(ButtonType.BASIC_INFO);
			break;
		case R.id.user_education:
			switchUI(ButtonType.EDUCATION);
			break;
		case R.id.user_work_experience:
			switchUI(ButtonType.WORK_EXPERIENCE);
			break;
		case R.id.user_vocational_skill:
			switchUI(ButtonType.VOCATIONAL_SKILL);
			break;
		case R.id.user_telephone_number:
			switchUI(ButtonType.TELEPHONE_NUMBER);
			break;
		case R.id.preview:
			// Opens PreviewResumeActivity without extras.
			Intent intent=new Intent(getActivity(), PreviewResumeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the container for one tab: marks the tab button, inflates a title/content row per
	 * label, appends a footer whose preview button calls back into onClick, then fills the content
	 * from StaticData. The education and work branches repeat a dated header plus rows for each
	 * list entry and show only the footer when their list is null.
	 */
	private void switchUI(ButtonType type) {
		// Without this, rows of the previous tab would stay above the new ones.
		containerLinearLayout.removeAllViews();
		if (type == ButtonType.BASIC_INFO) {
			basicInfoButton.setSelected(true);
			educationButton.setSelected(false);
			workExperienceButton.setSelected(false);
			vocationalSkillButton.setSelected(false);
			telephoneNumberButton.setSelected(false);
			basicInfoButton.setTextColor(select_color);
			educationButton.setTextColor(normal_color);
			workExperienceButton.setTextColor(normal_color);
			vocationalSkillButton.setTextColor(normal_color);
			telephoneNumberButton.setTextColor(normal_color);
			// Holds the content views in label order so they can be filled after the footer has
			// been added.
			TextView[] content_views = new TextView[basic_info.length];
			for (int i = 0; i < basic_info.length; i++) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.fragment_resume_info_item_content, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				content_views[i] = (TextView) view.findViewById(R.id.content);
				title.setText(basic_info[i]);
				containerLinearLayout.addView(view);
			}
			View foot = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_resume_info_item_foot, null);
			Button previewButton= (Button) foot.findViewById(R.id.preview);
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setOnClickListener(this);
			// The basic-info footer shows info_text, while every other tab shows info_text1.
			foot.findViewById(R.id.info_text).setVisibility(View.VISIBLE);
			containerLinearLayout.addView(foot);
			// A key with no value gives null from get, and the row shows empty text; requestData
			// swaps a null map for an empty TreeMap before opening this tab.
			content_views[0].setText((String) StaticData.userBasicInfoMap
					.get("userName"));
			content_views[1].setText((String) StaticData.userBasicInfoMap.get("gender"));
			content_views[2].setText((String) StaticData.userBasicInfoMap
					.get("education"));
			content_views[3].setText((String) StaticData.userBasicInfoMap
					.get("politicsStatus"));
		} else if (type == ButtonType.EDUCATION) {
			basicInfoButton.setSelected(false);
			educationButton.setSelected(true);
			workExperienceButton.setSelected(false);
			vocationalSkillButton.setSelected(false);
			telephoneNumberButton.setSelected(false);
			basicInfoButton.setTextColor(normal_color);
			educationButton.setTextColor(select_color);
			workExperienceButton.setTextColor(normal_color);
			vocationalSkillButton.setTextColor(normal_color);
			telephoneNumberButton.setTextColor(normal_color);
			// Reused for every list entry: each pass overwrites the three slots and fills them
			// before the next pass starts.
			TextView[] content_views = new TextView[education.length];
			if (StaticData.studyExperienceList != null) {
				for (int k = 0; k < StaticData.studyExperienceList.size(); k++) {
					Map<String, Object> studyExperience = StaticData.studyExperienceList
							.get(k);
					View content = getActivity()
							.getLayoutInflater()
							.inflate(
									R.layout.fragment_resume_info_item_header,
									null);
					TextView time = ((TextView) content.findViewById(R.id.time));
					// Values are joined as they are; a missing key prints "null" through string
					// concatenation. startYear "2008" and startMonth "9" give "2008年9月" for the
					// start.
					time.setText(studyExperience.get("startYear") + "年"
							+ studyExperience.get("startMonth") + "月" + "-"
							+ studyExperience.get("endYear") + "年"
							+ studyExperience.get("endMonth") + "月");
					containerLinearLayout.addView(content);
					for (int i = 0; i < education.length; i++) {
						View view = getActivity()
								.getLayoutInflater()
								.inflate(
										R.layout.fragment_resume_info_item_content,
										null);
						TextView title = (TextView) view
								.findViewById(R.id.title);
						title.setText(education[i]);
						content_views[i] = (TextView) view
								.findViewById(R.id.content);
						containerLinearLayout.addView(view);
					}
					content_views[0].setText((String) studyExperience.get("school"));
					content_views[1].setText((String) studyExperience
							.get("professionalDisciplines"));
					content_views[2].setText((String) studyExperience
							.get("educationBackground"));
				}
			}
			// The footer goes after all entries, also when the list is null or empty.
			View foot = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_resume_info_item_foot, null);
			Button previewButton = (Button) foot.findViewById(R.id.preview);
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setOnClickListener(this);
			foot.findViewById(R.id.info_text1).setVisibility(View.VISIBLE);
			containerLinearLayout.addView(foot);
		} else if (type == ButtonType.WORK_EXPERIENCE) {
			basicInfoButton.setSelected(false);
			educationButton.setSelected(false);
			workExperienceButton.setSelected(true);
			vocationalSkillButton.setSelected(false);
			telephoneNumberButton.setSelected(false);
			basicInfoButton.setTextColor(normal_color);
			educationButton.setTextColor(normal_color);
			workExperienceButton.setTextColor(select_color);
			vocationalSkillButton.setTextColor(normal_color);
			telephoneNumberButton.setTextColor(normal_color);
			// Reused per entry in the same way as in the education branch.
			TextView[] content_views = new TextView[work_experience.length];
			if (StaticData.workExperienceList != null) {
				for (int k = 0; k < StaticData.workExperienceList.size(); k++) {
					Map<String, Object> workExperience = StaticData.workExperienceList
							.get(k);
					View content = getActivity()
							.getLayoutInflater()
							.inflate(
									R.layout.fragment_resume_info_item_header,
									null);
					TextView time = ((TextView) content.findViewById(R.id.time));
					// Second header line, made visible only for the first entry.
					TextView work_time=((TextView) content.findViewById(R.id.work_time));
					// A ParseException from the date parse below is caught, but a
					// NumberFormatException thrown here is not.
					int startMonth = Integer.parseInt((String) workExperience.get("workStartMonth"));
					int endMonth = Integer.parseInt((String) workExperience.get("workEndMonth"));
					String startTime="";
					String endTime="";
					// The month is padded to two digits so that startTime fits the "yyyy-MM"
					// pattern; startMonth = 3 with year 2010 gives "2010-03".
					if(startMonth<10){
						startTime=workExperience.get("workStartYear")+"-0"+startMonth;
					}else{
						startTime=workExperience.get("workStartYear")+"-"+startMonth;
					}
					if(endMonth<10){
						endTime=workExperience.get("workEndYear")+"-0"+endMonth;
					}else{
						endTime=workExperience.get("workEndYear")+"-"+endMonth;
					}
					// Created for each entry; the parsed dates are midnight on the first day of
					// each month in the default time zone, so the span runs from month start to
					// month start.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
					try{
						Date startDate = formatter.parse(startTime);
						Date endDate = formatter.parse(endTime);
						Log.e("workStart",startDate.toString());
						Log.e("workEnd",endDate.toString());
						// milliseconds over seconds per 365-day year; divided by 1000 below to get years
						workSpan=(endDate.getTime()-startDate.getTime())/(365L*24*60*60);
					} catch (ParseException e) {
						Log.e("message",e.getMessage());
					}
					// Only the first entry in the list shows the total-years line. For 2010-01 to
					// 2015-01 the difference is 1826 days × 86,400,000 ms, divided by 31,536,000,
					// which gives 5002 in whole numbers; workSpan / 1000 then rounds to 5. workSpan is a field,
					// so if parsing fails, the value left by an earlier entry or an earlier call
					// is shown.
					if(k==0){
						work_time.setVisibility(View.VISIBLE);
						work_time.setText("参加工作年数："+Math.round(workSpan/1000)+"年");
					}
					// The header shows the raw month strings.
					time.setText(workExperience.get("workStartYear") + "年"
							+ workExperience.get("workStartMonth") + "月" + "-"
							+ workExperience.get("workEndYear") + "年"
							+ workExperience.get("workEndMonth") + "月");
					containerLinearLayout.addView(content);
					// Rows for this entry are added after its header, so the container reads
					// header, company, position, performance for each entry in list order.
					for (int i = 0; i < work_experience.length; i++) {
						View view = getActivity()
								.getLayoutInflater()
								.inflate(
										R.layout.fragment_resume_info_item_content,
										null);
						TextView title = (TextView) view
								.findViewById(R.id.title);
						title.setText(work_experience[i]);
						content_views[i] = (TextView) view.findViewById(R.id.content);
						containerLinearLayout.addView(view);
					}
					content_views[0].setText((String) workExperience.get("companyName"));
					content_views[1].setText((String) workExperience.get("position"));
					content_views[2].setText((String) workExperience.get("keyPerformance"));
				}
			}
			// Appended after all work entries, so it always ends the tab.
			View foot = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_resume_info_item_foot, null);
			Button previewButton =(Button) foot.findViewById(R.id.preview);
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setOnClickListener(this);
			foot.findViewById(R.id.info_text1).setVisibility(View.VISIBLE);
			containerLinearLayout.addView(foot);
		} else if (type == ButtonType.VOCATIONAL_SKILL) {
			basicInfoButton.setSelected(false);
			educationButton.setSelected(false);
			workExperienceButton.setSelected(false);
			vocationalSkillButton.setSelected(true);
			telephoneNumberButton.setSelected(false);
			basicInfoButton.setTextColor(normal_color);
			educationButton.setTextColor(normal_color);
			workExperienceButton.setTextColor(normal_color);
			vocationalSkillButton.setTextColor(select_color);
			telephoneNumberButton.setTextColor(normal_color);
			TextView[] content_views = new TextView[vocational_skill.length];
			for (int i = 0; i < vocational_skill.length; i++) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.fragment_resume_info_item_content, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				content_views[i] = (TextView) view.findViewById(R.id.content);
				title.setText(vocational_skill[i]);
				containerLinearLayout.addView(view);
			}
			View foot = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_resume_info_item_foot, null);
			Button previewButton = (Button)foot.findViewById(R.id.preview);
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setOnClickListener(this);
			foot.findViewById(R.id.info_text1).setVisibility(View.VISIBLE);
			containerLinearLayout.addView(foot);
			// Vocational skills come from the same basic-info map, not from a list of their own.
			content_views[0].setText((String) StaticData.userBasicInfoMap
					.get("vocationalCertificate"));
			content_views[1]
					.setText((String) StaticData.userBasicInfoMap
							.get("computerLevel"));
			content_views[2].setText((String) StaticData.userBasicInfoMap
					.get("computerCertificate"));
			content_views[3].setText((String) StaticData.userBasicInfoMap
					.get("language"));
			content_views[4].setText((String) StaticData.userBasicInfoMap
					.get("languageLevel"));
			content_views[5].setText((String) StaticData.userBasicInfoMap
					.get("otherLevel"));
		} else if (type == ButtonType.TELEPHONE_NUMBER) {
			basicInfoButton.setSelected(false);
			educationButton.setSelected(false);
			workExperienceButton.setSelected(false);
			vocationalSkillButton.setSelected(false);
			telephoneNumberButton.setSelected(true);
			basicInfoButton.setTextColor(normal_color);
			educationButton.setTextColor(normal_color);
			workExperienceButton.setTextColor(normal_color);
			vocationalSkillButton.setTextColor(normal_color);
			telephoneNumberButton.setTextColor(select_color);
			TextView[] content_views = new TextView[telephone_number.length];
			for (int i = 0; i < telephone_number.length; i++) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.fragment_resume_info_item_content, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				content_views[i] = (TextView) view.findViewById(R.id.content);
				title.setText(telephone_number[i]);
				containerLinearLayout.addView(view);
			}
			View foot = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_resume_info_item_foot, null);
			Button previewButton = (Button) foot.findViewById(R.id.preview);
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setOnClickListener(this);
			foot.findViewById(R.id.info_text1).setVisibility(View.VISIBLE);
			containerLinearLayout.addView(foot);
			// Contact details come from userBasicInfoMap as well, so they update together with the
			// basic-info tab.
			content_views[0].setText((String) StaticData.userBasicInfoMap
					.get("contactAddress"));
			content_views[1].setText((String) StaticData.userBasicInfoMap
					.get("telephone"));
			content_views[2].setText((String) StaticData.userBasicInfoMap
					.get("mobile"));
			content_views[3].setText((String) StaticData.userBasicInfoMap
					.get("otherContacts"));
			content_views[4].setText((String) StaticData.userBasicInfoMap
					.get("email"));
		}
	}

	/**
	 * Fetches the resume off the UI thread and hands the result back through runOnUiThread, where
	 * StaticData is replaced and the basic-info tab is opened. The progress indicator shown here
	 * is stopped at the start of that runnable.
	 */
	private void requestData(final String url) {
		CustomProgress.show(getActivity(), null);
		new Thread() {
			@Override
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				// connectHttp returns a status string; "success", "failed" and "error" are handled
				// below, and any other value only stops the progress indicator.
				final String type = httpGetService.connectHttp(url);
				// The body is read and decoded as GBK whatever the status was.
				resumeInput = HttpGetService.stream2string(
						httpGetService.getInput(), "GBK");
				// getActivity returns null once the fragment is detached; returning here skips
				// every UI update.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// StaticData and the views are changed only inside this runnable, on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomProgress.stop();
						if (type.equals("success")) {
							try {
								// The map is parsed from the piece after the first "</zylist>",
								// cut at its first "</xml>"; for "<zylist>a</zylist>B</xml>" that
								// is "B". Without the tag the map keeps the value of an earlier
								// load, while the two lists below are reset to null.
								if (resumeInput.contains("<zylist>")) {
									StaticData.userBasicInfoMap = UserBasicPullService
											.getData(resumeInput
													.split("</zylist>")[1]
													.split("</xml>")[0]);
								}
								if (resumeInput.contains("<grjlxlblist>")) {
									// The substring runs from the opening tag through the end of
									// the closing tag, so the parser gets the whole element; with
									// start 100 and the closing tag at 500, end is 500 + 14 = 514.
									int start = resumeInput
											.indexOf("<grjlxlblist>");
									int end = resumeInput.indexOf("</grjlxlblist>")
											+ "</grjlxlblist>".length();
								Log.e("xuexiao","length " + (end - start));
									StaticData.studyExperienceList = EducationPullService
											.getData(resumeInput.substring(
													start, end));
								} else {
									StaticData.studyExperienceList = null;
								}
								// Cut out the same way as the education section, from the opening
								// tag through its closing tag.
								if (resumeInput.contains("<grjlgzblist>")) {
									int start = resumeInput
											.indexOf("<grjlgzblist>");
									int end = resumeInput.indexOf("</grjlgzblist>")
											+ "</grjlgzblist>".length();
								Log.e("gongzuo","length " + (end - start));
									StaticData.workExperienceList = WorkExperiencePullService
											.getData(resumeInput.substring(
													start, end));
								} else {
									StaticData.workExperienceList = null;
								}
								// The resume counts as missing only when all three sources are
								// null; then no tab is opened and the container stays as it was.
								if (StaticData.userBasicInfoMap == null
										&& StaticData.workExperienceList == null
										&& StaticData.studyExperienceList == null) {
									Toast.makeText(activity,
											"您还没有建立简历", Toast.LENGTH_SHORT)
											.show();
								} else {
									// An empty map lets the basic-info, skill and contact tabs
									// build with empty rows when only the lists arrived.
									if (StaticData.userBasicInfoMap == null) {
										StaticData.userBasicInfoMap = new TreeMap<String, Object>();
									}
									switchUI(ButtonType.BASIC_INFO);
								}
							} catch (Exception e) {
							}
						} else if (type.equals("failed") || type.equals("error")) {
							// "failed" and "error" show the same re-login message and leave
							// StaticData unchanged.
							Toast.makeText(
									activity,
									"您的身份验证已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The five tabs switchUI can build; onClick, onCreateView and requestData each pick one and
	 * compare it with ==.
	 */
	enum ButtonType {
		BASIC_INFO, EDUCATION, WORK_EXPERIENCE, VOCATIONAL_SKILL, TELEPHONE_NUMBER;
	}
}
