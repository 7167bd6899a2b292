/*
 * Reads a GBK XML interview notice into a single InterviewDetailModel, filling title, company,
 * job, time, address, traffic and other from the matching tags. The model is built at
 * START_DOCUMENT, the first event the parser reports, so every field tag met afterwards has a
 * model to write to. Tags are matched wherever they sit in the tree. When a non-job tag repeats,
 * its setter is called again with the later text.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.InterviewDetailModel;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class InterviewDetailPullService {
	public static InterviewDetailModel getInterviewData(String content)
			throws Exception {
		Log.e("content", content);
		InterviewDetailModel model = null;
		XmlPullParser parser = Xml.newPullParser();
		// This is the accumulator for job1 through job10; it lives only for this call, so each
		// parse starts from an empty string.
		String interviewJob = "";
		ByteArrayInputStream bs = new ByteArrayInputStream(
				content.getBytes("GBK"));
		parser.setInput(bs, "GBK");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				model = new InterviewDetailModel();
				break;
			case XmlPullParser.START_TAG:
				Log.i("http", "tag:" + parser.getName());
				if ("title".equals(parser.getName())) {
					String interviewTitle = parser.nextText();
					model.setInterviewTitle(interviewTitle);
				} else if ("company".equals(parser.getName())) {
					String interviewCompany = parser.nextText();
					model.setInterviewCompany(interviewCompany);
				} else if ("job1".equals(parser.getName())) {
					String jobName = parser.nextText();
					// Job texts are joined in document order with no separator, and the running
					// total is stored after each one. For example, job1 "Clerk" then job2 "Driver"
					// leaves interviewJob as "ClerkDriver". Tags beyond job10 are not matched.
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job2".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job3".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job4".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job5".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job6".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job7".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job8".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job9".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("job10".equals(parser.getName())) {
					String jobName = parser.nextText();
					interviewJob += jobName;
					model.setInterviewJob(interviewJob);
				} else if ("time".equals(parser.getName())) {
					String interviewTime = parser.nextText();
					model.setInterviewTime(interviewTime);
				} else if ("address".equals(parser.getName())) {
					String interviewAddress = parser.nextText();
					model.setInterviewAddress(interviewAddress);
				} else if ("traffic".equals(parser.getName())) {
					String interviewTraffic = parser.nextText();
					model.setInterviewTraffic(interviewTraffic);
				} else if ("other".equals(parser.getName())) {
					String other = parser.nextText();
					model.setOther(other);
				}
				break;
			// No end tag needs handling, because there is only one model and nothing to close.
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// A model is returned once parsing finishes, possibly with no fields set, because
		// START_DOCUMENT is always the first event and creates it.
		return model;
	}

}
