/*
 * Extracts userName, birthday and education from a GBK XML login reply into one TreeMap, taking
 * them from the name, birthday and whcd tags wherever they appear. The map is created at
 * START_DOCUMENT, so it is returned empty, not null, when none of these tags occur. A repeated tag
 * replaces the earlier value under the same key.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class LoginPullService {
	public static Map<String, Object> getData(String content) throws Exception {
		Log.e("content", content);
		Map<String, Object> map = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				map = new TreeMap<String, Object>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("name")) {
					String userName = parser.nextText();
					map.put("userName", userName);
				} else if (parser.getName().equals("birthday")) {
					String birthday = parser.nextText();
					map.put("birthday", birthday);
				} else if (parser.getName().equals("whcd")) {
					String education = parser.nextText();
					map.put("education", education);
				}
				break;
			default:
				break;
			}
			type = parser.next();
		}
		return map;
	}

}
