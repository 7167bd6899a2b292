/*
 * Parses a GBK XML news reply into GeneralNewsModel objects, one per channel element, taking
 * document, id, sj and an img link into each. It also records the page count in
 * StaticData.allpage. Tag names are lower-cased before comparison, so Channel and CHANNEL match
 * too. The list is created at START_DOCUMENT, and each channel end tag appends the model in
 * progress.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.GeneralNewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GeneralNewsPullService {
	public static List<GeneralNewsModel> getData(String content)
			throws Exception {
		Log.e("content", content);
		List<GeneralNewsModel> list = null;
		GeneralNewsModel model = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<GeneralNewsModel>();
				break;
			case XmlPullParser.START_TAG:
				Log.e("name", parser.getName());

				if (parser.getName().toLowerCase().equals("page")) {
					String allPage = parser.nextText();
					StaticData.allpage = Integer.valueOf(allPage);
				} else if (parser.getName().toLowerCase().equals("channel")) {
					model = new GeneralNewsModel();
				} else if (parser.getName().toLowerCase().equals("document")) {
					String title = parser.nextText();
					model.setDocument(title);
				} else if (parser.getName().toLowerCase().equals("id")) {
					String id = parser.nextText();
					model.setId(id);
				} else if (parser.getName().toLowerCase().equals("sj")) {
					String time = parser.nextText();
					model.setTime(time);
				} else if (parser.getName().toLowerCase().equals("img")) {
					// The image path comes from the first attribute, with every "./" removed,
					// appended to a fixed site prefix; for example "./pic/a.jpg" becomes the
					// prefix plus "pic/a.jpg". Unlike the other fields, the img element's text is
					// not read.
					String imgsrc = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/" + parser.getAttributeValue(0).replace("./", "");
					model.setImg(imgsrc);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().toLowerCase().equals("channel")) {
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
