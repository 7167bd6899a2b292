/*
 * Shows a read-only preview of the user's resume, filled from the shared map and lists held in
 * StaticData. onCreateView inflates the layout, then initView looks up the views and registers
 * this fragment as click listener on three "more" rows, then fillData copies the stored values
 * into them. fillData must run after initView, because it writes through the fields that initView
 * sets. Tapping one of those rows opens ResumeActivity with a "type" extra naming the section and
 * closes the hosting activity. Only the first entry of each experience list is previewed.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.util.Map;

public class PreviewResumeActivityFragment extends Fragment implements OnClickListener {
	private View rootView;
	/**
	 * Each field is bound once in initView and stays valid for the lifetime of rootView.
	 */
	private TextView userNameTextView,sexTextView,educationTextView,politicsStatusTextView,contactAddressTextView,telephoneTextView,mobileTextView,otherContactTextView,emailTextView,
	timeTextView,schoolTextView,courseTextView,qualificationTextView,workTimeTextView,companyNameTextView,positionTextView,outstandingTextView,topBarTitle;
	/**
	 * Tapping this row, or either of the two below, is handled by onClick, which opens
	 * ResumeActivity for the matching section.
	 */
	private LinearLayout moreSkillLinearLayout;
	private LinearLayout moreStudyExperienceLinearLayout;
	private LinearLayout moreWorkExperienceLinearLayout;
	/**
	 * edu_relativelayout and work_relativelayout are hidden by fillData when their source list is
	 * null.
	 */
	private RelativeLayout basic_relativelayout,edu_relativelayout,work_relativelayout,contact_relativelayout,relativelayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the fragment system adds the view to container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_preview_resume, container, false);
		initView();
		fillData();
		return rootView;
	}
	
	private void initView(){
		// The title view is looked up inside the included top bar rather than from rootView
		// directly.
		relativelayout=(RelativeLayout)rootView.findViewById(R.id.top_bar);
		topBarTitle=(TextView)relativelayout.findViewById(R.id.top_bar_title);
		topBarTitle.setText("简历预览");
		basic_relativelayout=(RelativeLayout)rootView.findViewById(R.id.basic_info);
		edu_relativelayout=(RelativeLayout)rootView.findViewById(R.id.edu_info);
		work_relativelayout=(RelativeLayout)rootView.findViewById(R.id.work_info);
		contact_relativelayout=(RelativeLayout)rootView.findViewById(R.id.contact_info);
		userNameTextView=(TextView)rootView.findViewById(R.id.user_name_text);
		sexTextView=(TextView)rootView.findViewById(R.id.sex_text);
		educationTextView=(TextView)rootView.findViewById(R.id.education_text);
		politicsStatusTextView=(TextView)rootView.findViewById(R.id.politics_status_text);
		moreSkillLinearLayout=(LinearLayout)rootView.findViewById(R.id.more_skill);
		moreSkillLinearLayout.setOnClickListener(this);
		contactAddressTextView=(TextView)rootView.findViewById(R.id.contact_address_text);
		telephoneTextView=(TextView)rootView.findViewById(R.id.telephone_text);
		mobileTextView=(TextView)rootView.findViewById(R.id.mobile_text);
		otherContactTextView=(TextView)rootView.findViewById(R.id.other_contact_text);
		emailTextView=(TextView)rootView.findViewById(R.id.email_text);
		timeTextView=(TextView)rootView.findViewById(R.id.time_text);
		schoolTextView=(TextView)rootView.findViewById(R.id.school_text);
		courseTextView=(TextView)rootView.findViewById(R.id.course_text);
		qualificationTextView=(TextView)rootView.findViewById(R.id.qualification_text);
		moreStudyExperienceLinearLayout=(LinearLayout)rootView.findViewById(R.id.more_study_experience);
		moreStudyExperienceLinearLayout.setOnClickListener(this);
		workTimeTextView=(TextView)rootView.findViewById(R.id.work_time_text);
		companyNameTextView=(TextView)rootView.findViewById(R.id.company_name_text);
		positionTextView=(TextView)rootView.findViewById(R.id.position_text);
		outstandingTextView=(TextView)rootView.findViewById(R.id.outstanding_text);
		moreWorkExperienceLinearLayout=(LinearLayout)rootView.findViewById(R.id.more_work_experience);
		moreWorkExperienceLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch, so a click from any other view id still starts
		// ResumeActivity, just without a "type" extra.
		Intent intent=new Intent(getActivity(),ResumeActivity.class);
		switch (v.getId()) {
		case R.id.more_skill:
			intent.putExtra("type","职业技能");
			break;
		case R.id.more_work_experience:
			intent.putExtra("type","工作经历");
			break;
		case R.id.more_study_experience:
			intent.putExtra("type","学习经历");
			break;
		default:
			break;
		}
		// NEW_TASK with CLEAR_TOP reuses an existing ResumeActivity instance in the back stack and
		// drops the activities above it, rather than stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The preview's host activity is closed, so pressing back from ResumeActivity does not
		// return to this preview.
		getActivity().finish();
	}
	
	private void fillData(){
		// Each cast requires the stored value for that key to be a String or null. Any other type
		// raises ClassCastException here.
		userNameTextView.setText((String)StaticData.userBasicInfoMap.get("userName"));
		sexTextView.setText((String)StaticData.userBasicInfoMap.get("gender"));
		educationTextView.setText((String)StaticData.userBasicInfoMap.get("education"));
		politicsStatusTextView.setText((String)StaticData.userBasicInfoMap.get("politicsStatus"));
		contactAddressTextView.setText((String)StaticData.userBasicInfoMap.get("contactAddress"));
		telephoneTextView.setText((String)StaticData.userBasicInfoMap.get("telephone"));
		mobileTextView.setText((String)StaticData.userBasicInfoMap.get("mobile"));
		otherContactTextView.setText((String)StaticData.userBasicInfoMap.get("otherContacts"));
		emailTextView.setText((String)StaticData.userBasicInfoMap.get("email"));
		// A null list hides the whole education block. Otherwise only element 0 is shown, and the
		// full list is reached through the "more" row.
		if (StaticData.studyExperienceList!=null) {
			Map<String, Object> studyExperience=StaticData.studyExperienceList.get(0);
			// The parts are joined by string concatenation, so numeric values also work. For
			// example, 2010, 9, 2014, 6 yields "2010年9月-2014年6月".
			timeTextView.setText(studyExperience.get("startYear")+"年"+studyExperience.get("startMonth")+"月-"+studyExperience.get("endYear")+"年"+studyExperience.get("endMonth")+"月");
			schoolTextView.setText((String)studyExperience.get("school"));
			courseTextView.setText((String)studyExperience.get("professionalDisciplines"));
			qualificationTextView.setText((String)studyExperience.get("educationBackground"));
		}else {
			edu_relativelayout.setVisibility(View.GONE);
		}
		// Follows the same rule as the study block: the work block is hidden only when the list is
		// null, and only its first entry is shown.
		if (StaticData.workExperienceList!=null) {
			Map<String, Object> workExperience=StaticData.workExperienceList.get(0);
			workTimeTextView.setText(workExperience.get("workStartYear")+"年"+workExperience.get("workStartMonth")+"月-"+workExperience.get("workEndYear")+"年"+workExperience.get("workEndMonth")+"月");
			companyNameTextView.setText((String)workExperience.get("companyName"));
			positionTextView.setText((String)workExperience.get("position"));
			outstandingTextView.setText((String)workExperience.get("keyPerformance"));
		}else {
			work_relativelayout.setVisibility(View.GONE);
		}
	}
}
