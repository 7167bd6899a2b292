/*
 * Converts a GBK XML reply into a list of TreeMap records, one per grjlxlb element. Each record
 * holds the start and end year and month, school, educationBackground and professionalDisciplines.
 * Each start tag either opens the list, opens a new record or copies its text into the current
 * record, and the end tag of grjlxlb appends that record.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class EducationPullService {
	public static List<Map<String, Object>> getData(String content)
			throws Exception {
		List<Map<String, Object>> list = null;
		Map<String, Object> map = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		// nextText leaves the parser on the matching end tag, and the following next call moves
		// past it, so END_TAG only sees container tags such as grjlxlb.
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				Log.e("wwww",parser.getName());
				if (parser.getName().equals("grjlxlblist")) {
					list = new ArrayList<Map<String, Object>>();
				} else if (parser.getName().equals("grjlxlb")) {
					map = new TreeMap<String, Object>();
				} else if (parser.getName().equals("nf1")) {
					map.put("startYear", parser.nextText());
				} else if (parser.getName().equals("yf1")) {
					map.put("startMonth", parser.nextText());
				} else if (parser.getName().equals("nf2")) {
					map.put("endYear", parser.nextText());
				} else if (parser.getName().equals("yf2")) {
					map.put("endMonth", parser.nextText());
				} else if (parser.getName().equals("xxmc")) {
					String school=parser.nextText();
					map.put("school", school);
					Log.e("school",school);
				} else if (parser.getName().equals("whcds_id_dmfy")) {
					map.put("educationBackground", parser.nextText());
				} else if (parser.getName().equals("sxzy_id_dmfy")) {
					map.put("professionalDisciplines", parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("grjlxlb")) {
					list.add(map);
					// With the reference cleared, a field tag outside a grjlxlb element meets a
					// null map, so field tags are expected only inside one.
					map = null;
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
