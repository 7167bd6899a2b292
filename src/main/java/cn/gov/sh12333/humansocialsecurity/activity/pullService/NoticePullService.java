/*
 * Converts a GBK XML feedback reply into NoticeModel objects, one per fkxxb element, copying
 * sj_id, content, date, type code, ypb_id, name and company_name into each. The list exists only
 * after an fkxxblist start tag, so a reply without one returns null. The fkxxb end tag appends the
 * model being filled.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.NoticeModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NoticePullService {
	public static List<NoticeModel> getData(String content) throws Exception {
		Log.e("content", content);
		List<NoticeModel> list = null;
		NoticeModel model = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				// Matching is exact and case-sensitive. Child tags must appear inside an fkxxb
				// element, where model is non-null, under precisely these names.
				if (parser.getName().equals("fkxxblist")) {
					list = new ArrayList<NoticeModel>();
				} else if (parser.getName().equals("fkxxb")) {
					model = new NoticeModel();
				} else if (parser.getName().equals("sj_id")) {
					model.setSj_id(parser.nextText());
				} else if (parser.getName().equals("teedack_content")) {
					model.setNoticeContent(parser.nextText());
				} else if (parser.getName().equals("teedback_date")) {
					model.setDate(parser.nextText());
				} else if (parser.getName().equals("teedback_type_code")) {
					model.setNoticeType(parser.nextText());
				} else if (parser.getName().equals("ypb_id")) {
					model.setYpb_id(parser.nextText());
				} else if (parser.getName().equals("name")) {
					model.setName(parser.nextText());
				} else if (parser.getName().equals("company_name")) {
					model.setConpanyName(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("fkxxb")) {
					list.add(model);
					model = null;
				}
				break;
			default:
				break;
			}
			type = parser.next();
		}
		return list;
	}
}
