/*
 * Shows the message thread of one job application. The id and state code zt are read from the
 * hosting activity's intent, and the notices for that id are fetched on a background thread. They
 * are parsed on the main thread with NoticePullService, and each notice is drawn as its own view
 * in a container, with separate layouts for company notices (type 01) and user replies. In state
 * 03, the first notice also carries buttons to accept or decline an interview; a tap sends the
 * answer as a GET request and, on success, replaces the buttons with a result line. In states 02
 * and 03, a top-bar button opens ReplayCompanyInfoActivity with ids taken from the first notice.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.NoticeModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.NoticePullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivityFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private Button noticeReplayButton;
	private TextView topBarTitleTextView;
	private RelativeLayout relativeLayout;
	private LinearLayout containerLinearLayout;
	private HttpGetService httpGetService;
	/**
	 * Notices in server order. The list is empty until a parse finishes, and its first entry
	 * supplies sj_id and ypb_id for replies and interview answers.
	 */
	private List<NoticeModel> dataList;
	private String id;
	private String zt;
	private TextView setClockTextView;
	private ImageView clockButton;
	private TextView interviewReplayTextView;
	private Button gotoInterviewButton;
	private Button noGotoInterviewButton;
	private LinearLayout interviewContentLinearLayout;
	private LinearLayout timingLinearLayout;
	private ImageView line;
	
	public NoticeActivityFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notice, container, false);

		// zt must be set before initView runs, because initView compares it to decide whether the
		// reply button shows.
		Intent intent = getActivity().getIntent();
		id = intent.getStringExtra("id");
		zt = intent.getStringExtra("zt");

		initView();
		requestData("https://www.12333sh.gov.cn/zp1/grdl/fkxxblistApp.jsp?sj_cx40="+id);
		return rootView;
	}

	private void initView() {
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
		topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
		topBarTitleTextView.setText("通知");
		noticeReplayButton = (Button) relativeLayout.findViewById(R.id.notice_replay);
		// Only states 02 and 03 show the reply button. The listener is attached either way.
		if(zt.equals("02")||zt.equals("03")){
			noticeReplayButton.setVisibility(View.VISIBLE);
		}
		noticeReplayButton.setOnClickListener(this);
		containerLinearLayout = (LinearLayout) rootView.findViewById(R.id.container);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.notice_replay:
				// Reply data comes from the first loaded notice, so the tap does nothing until
				// dataList is loaded and non-empty.
				if(dataList == null || dataList.isEmpty()){
					break;
				}
				Intent intent = new Intent(getActivity(), ReplayCompanyInfoActivity.class);
				// Both ids come from the first notice, which is the same source answerInterview
				// uses.
				intent.putExtra("sj_id", dataList.get(0).getSj_id());
				intent.putExtra("ypb_id", dataList.get(0).getYpb_id());
				intent.putExtra("zt", zt);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case R.id.goto_interview_button:
				//参加面试
				answerInterview(InterviewStateType.GOTO_INTERVIEW);
				break;
			case R.id.no_goto_interview_button:
				//不参加面试
				answerInterview(InterviewStateType.NO_GOTO_INTERVIEW);
				break;
			default:
				break;
		}
	}

	/**
	 * The result of connectHttp is not checked: whatever getInput yields is read as GBK text.
	 * Parsing and setData run on the main thread because setData inflates and adds views.
	 */
	private void requestData(final String url) {
		CustomProgress.show(getActivity(), null);
		new Thread() {

			@Override
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				httpGetService.connectHttp(url);
				final String noticeInput = HttpGetService.stream2string(
						httpGetService.getInput(), "GBK");
				// dataList is replaced with an empty list before parsing, so a reply tap during
				// the load finds it empty and does nothing.
				dataList = new ArrayList<NoticeModel>();
				final Activity activity = getActivity();
				// If the fragment left its activity while the request ran, nothing is parsed or
				// drawn.
				if(activity == null){
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomProgress.stop();
						// A failure is only logged. If it came from setData partway through, the
						// views added before the failure stay in the container.
						try{
							dataList = NoticePullService.getData(noticeInput);
							setData();
						}catch(Exception e){
							Log.e("message",String.valueOf(e.getMessage()));
						}
					}
				});
			}

		}.start();
	}

	/**
	 * Appends one view per notice to the container without clearing it, so each call adds the
	 * whole thread again. State 03 reads the first notice unconditionally, so it needs at least
	 * one entry in dataList.
	 */
	private void setData(){
		if(zt.equals("03")){
			//面试通知
			View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_from_company_info,  null);
			interviewReplayTextView = (TextView) view.findViewById(R.id.interview_replay_result);

			line = (ImageView) view.findViewById(R.id.line);
			line.setVisibility(View.VISIBLE);

			interviewContentLinearLayout = (LinearLayout) view.findViewById(R.id.interview_content);
			interviewContentLinearLayout.setVisibility(View.VISIBLE);
			gotoInterviewButton = (Button) view.findViewById(R.id.goto_interview_button);
			gotoInterviewButton.setOnClickListener(this);
			noGotoInterviewButton = (Button) view.findViewById(R.id.no_goto_interview_button);
			noGotoInterviewButton.setOnClickListener(this);
			TextView fromCompanyInfoTextView = (TextView) view.findViewById(R.id.from_company_info);
			TextView fromCompanyInfoTextTextView = (TextView) view.findViewById(R.id.from_company_info_text);
			TextView replayDateTextView = (TextView) view.findViewById(R.id.replay_date);

			fromCompanyInfoTextView.setText(dataList.get(0).getConpanyName());
			fromCompanyInfoTextTextView.setText(dataList.get(0).getNoticeContent());
			replayDateTextView.setText(dataList.get(0).getDate());
			containerLinearLayout.addView(view);

			// The loop starts at 1 because entry 0 was drawn above. Type 01 uses the company
			// layout, and every other type uses the user layout.
			for(int i=1;i<dataList.size();i++){
				if(dataList.get(i).getNoticeType().equals("01")){
					View fromCompanyInfoView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_from_company_info,  null);
					TextView fromCompanyInfoTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.from_company_info);
					TextView fromCompanyInfoTextTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.from_company_info_text);
					TextView replayDateTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.replay_date);

					fromCompanyInfoTextView1.setText(dataList.get(i).getConpanyName());
					fromCompanyInfoTextTextView1.setText(dataList.get(i).getNoticeContent());
					replayDateTextView1.setText(dataList.get(i).getDate());
					containerLinearLayout.addView(fromCompanyInfoView);
				}else{
					View fromUserInfoView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_from_user_info, null);
					TextView userReplayDateTextView = (TextView) fromUserInfoView.findViewById(R.id.user_replay_date);
					TextView userInfoTextTextView = (TextView) fromUserInfoView.findViewById(R.id.user_info_text);
					userReplayDateTextView.setText(dataList.get(i).getDate());
					userInfoTextTextView.setText(dataList.get(i).getNoticeContent());
					containerLinearLayout.addView(fromUserInfoView);
				}
			}

		}else{
			// Outside state 03, every notice, including the first, is drawn this way, with no
			// interview buttons.
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).getNoticeType().equals("01")){
					View fromCompanyInfoView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_from_company_info,  null);
					TextView fromCompanyInfoTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.from_company_info);
					TextView fromCompanyInfoTextTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.from_company_info_text);
					TextView replayDateTextView1 = (TextView) fromCompanyInfoView.findViewById(R.id.replay_date);

					fromCompanyInfoTextView1.setText(dataList.get(i).getConpanyName());
					fromCompanyInfoTextTextView1.setText(dataList.get(i).getNoticeContent());
					replayDateTextView1.setText(dataList.get(i).getDate());
					containerLinearLayout.addView(fromCompanyInfoView);
				}else{
					View fromUserInfoView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_from_user_info, null);
					TextView userReplayDateTextView = (TextView) fromUserInfoView.findViewById(R.id.user_replay_date);
					TextView userInfoTextTextView = (TextView) fromUserInfoView.findViewById(R.id.user_info_text);
					userReplayDateTextView.setText(dataList.get(i).getDate());
					userInfoTextTextView.setText(dataList.get(i).getNoticeContent());
					containerLinearLayout.addView(fromUserInfoView);
				}
			}
		}
	}

	/**
	 * Builds the save request. The reply text is percent-encoded as GBK, and by1 is 04 for
	 * attending and 06 for declining, followed by the ids from the first notice and the current
	 * zt. This method is reached only from the buttons that setData adds in state 03, when
	 * dataList has a first entry.
	 */
	private void answerInterview(InterviewStateType stateType){
		try{
			if(stateType==InterviewStateType.GOTO_INTERVIEW){
				Log.e("type","+++++");
				String replay = "参加面试";
				replay = URLEncoder.encode(replay, "GBK");
				replayCompany("https://www.12333sh.gov.cn/zp1/grdl/fkxxblistApp.jsp?content="+replay+"&action=save&by1=04&sj_id="+dataList.get(0).getSj_id()+"&ypb_id="+ dataList.get(0).getYpb_id()+"&zt="+zt, stateType);
			}else if(stateType==InterviewStateType.NO_GOTO_INTERVIEW){
				String replay = "不参加面试";
				replay = URLEncoder.encode(replay, "GBK");
				replayCompany("https://www.12333sh.gov.cn/zp1/grdl/fkxxblistApp.jsp?content="+replay+"&action=save&by1=06&sj_id="+dataList.get(0).getSj_id()+"&ypb_id="+ dataList.get(0).getYpb_id()+"&zt="+zt, stateType);
			}
		}catch(UnsupportedEncodingException e){
			Log.e("message",e.getMessage());
		}

	}

	/**
	 * Sends the answer on a background thread and updates views on the main thread. On success,
	 * the buttons are hidden and a line confirms which answer was sent. Any other result only
	 * closes the progress dialog and leaves the buttons in place for another try.
	 */
	private void replayCompany(final String url, final InterviewStateType stateType){
		CustomProgress.show(getActivity(), null);
		new Thread(){
			@Override
			public void run() {
				super.run();
				httpGetService = new HttpGetService();
				final String type = httpGetService.connectHttp(url);
				final Activity activity = getActivity();
				if(activity == null){
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomProgress.stop();
						if(type.equals("success")){
							if(stateType==InterviewStateType.GOTO_INTERVIEW){
								interviewContentLinearLayout.setVisibility(View.GONE);
								interviewReplayTextView.setText("参加面试发送成功");
								interviewReplayTextView.setVisibility(View.VISIBLE);
							}else if(stateType==InterviewStateType.NO_GOTO_INTERVIEW){
								interviewContentLinearLayout.setVisibility(View.GONE);
								interviewReplayTextView.setText("不参加面试发送成功");
								interviewReplayTextView.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		}.start();
	}
	/**
	 * Which interview answer a button sent. It selects the reply text and by1 code in
	 * answerInterview, and the confirmation text in replayCompany.
	 */
	enum InterviewStateType{
		GOTO_INTERVIEW,NO_GOTO_INTERVIEW
	}
}
