/*
 * Parses a GBK XML news reply into NewsModel objects, one per channel element, with title, id,
 * time and two image links. It also saves the page count in StaticData.allpage. Tag names are
 * compared in lower case. The list is created at START_DOCUMENT and grows as each channel end tag
 * closes its model.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.NewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NewsPullService {
	public static List<NewsModel> getData(String content) throws Exception {
		Log.e("content", content);
		List<NewsModel> list = null;
		NewsModel model = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<NewsModel>();
				break;
			case XmlPullParser.START_TAG:
				Log.e("name", parser.getName());

				if (parser.getName().toLowerCase().equals("page")) {
					String allPage = parser.nextText();
					StaticData.allpage = Integer.valueOf(allPage);
				} else if (parser.getName().toLowerCase().equals("channel")) {
					model = new NewsModel();
				} else if (parser.getName().toLowerCase().equals("document")) {
					String title = parser.nextText();
					model.setTitle(title);
				} else if (parser.getName().toLowerCase().equals("id")) {
					String id = parser.nextText();
					model.setId(id);
				} else if (parser.getName().toLowerCase().equals("sj")) {
					String time = parser.nextText();
					model.setTime(time);
				} else if (parser.getName().toLowerCase().equals("img")) {
					// The second attribute picks the slot: the literal 头部 sends the link to
					// listimg, and anything else sends it to contentimg. An img with fewer than
					// two attributes makes getAttributeValue throw.
					if (parser.getAttributeValue(1).equals("头部")) {
						// Every "../.." in the first attribute is removed and the rest appended to
						// a fixed site prefix, so "../../pic/a.jpg" becomes the prefix plus
						// "/pic/a.jpg".
						String imgsrc = "http://www.12333sh.gov.cn/wsbs/wsbg" + parser.getAttributeValue(0).replace("../..", "");
						model.setListimg(imgsrc);
					} else {
						String imgsrc = "http://www.12333sh.gov.cn/wsbs/wsbg" + parser.getAttributeValue(0).replace("../..", "");
						model.setContentimg(imgsrc);
					}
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
