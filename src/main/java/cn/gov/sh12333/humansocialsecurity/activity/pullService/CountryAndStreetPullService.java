/*
 * Turns an XML reply into a list of id/name maps, one per sj_dm1 element. It re-encodes the string
 * as gb18030 bytes and walks them with an Android pull parser. The list exists only once an
 * sj_dmlist start tag is met, so input without that tag returns null.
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

public class CountryAndStreetPullService {
	public static List<Map<String,Object>> getData(String content) throws Exception
	{
		Log.e("message", content);
		List<Map<String,Object>> list=null;
		Map<String,Object> map=null;
		ByteArrayInputStream bs=new ByteArrayInputStream(content.getBytes("gb18030"));
		XmlPullParser parser=Xml.newPullParser();
		parser.setInput(bs, "gb18030");
		int type=parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT)
		{
			switch (type) {
			case XmlPullParser.START_TAG:
				Log.e("name", parser.getName());
				if(parser.getName().equals("sj_dmlist"))
				{
					list=new ArrayList<Map<String,Object>>();
				}
				else if(parser.getName().equals("sj_dm1"))
				{
					map=new TreeMap<>();
					// Values are taken by attribute position, not by name: the first attribute
					// becomes id and the second becomes name, so the attribute order in the reply
					// must match.
					String id=parser.getAttributeValue(0);
					String name=parser.getAttributeValue(1);
					map.put("id", id);
					map.put("name", name);
				}
				break;
			case XmlPullParser.END_TAG:
				if(parser.getName().equals("sj_dm1"))
				{
					list.add(map);
				}
				break;
			default:
				break;
			}
			type=parser.next();
		}
		
		return list;
	}

}
