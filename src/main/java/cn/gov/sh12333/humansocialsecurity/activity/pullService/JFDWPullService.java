/*
 * Parses a gb18030 XML reply into JFDWInfoModel objects, one per jfdwInfo element, each carrying
 * its jfsj and jfdw text. The list is made on START_DOCUMENT, so a reply with no jfdwInfo elements
 * gives an empty list. The jfdwInfo end tag adds the current model to it.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.JFDWInfoModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class JFDWPullService {
	public static ArrayList<JFDWInfoModel> getData(String content) throws Exception {
		ArrayList<JFDWInfoModel> list = null;
		JFDWInfoModel model = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("gb18030"));
		XmlPullParser parse = Xml.newPullParser();
		// Encoding and decoding with the same charset lets the parser recover the original
		// characters of the Java string.
		parse.setInput(bs, "gb18030");
		int type = parse.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parse.getName().equals("jfdwInfo")) {
					model = new JFDWInfoModel();
				} else if (parse.getName().equals("jfsj")) {
					model.setJfsj(parse.nextText());
				} else if (parse.getName().equals("jfdw")) {
					model.setJfdw(parse.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parse.getName().equals("jfdwInfo")) {
					list.add(model);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<JFDWInfoModel>();
				break;
			default:
				break;
			}
			type = parse.next();
		}
		return list;
	}
}
