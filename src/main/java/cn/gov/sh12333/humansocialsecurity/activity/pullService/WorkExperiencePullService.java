/*
 * Parses a GBK-encoded XML list of work-history records into a list of TreeMaps, one per "grjlgzb"
 * element. A "grjlgzblist" start tag creates the list, and a "grjlgzb" start tag opens a fresh
 * map. The child elements nf1, yf1, nf2, yf2, dwmc, zyyj and zw are copied into that map under
 * English keys. The "grjlgzb" end tag appends the finished map to the list. Field tags must sit
 * inside a record, and records inside the list tag.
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

public class WorkExperiencePullService {
    public static List<Map<String,Object>> getData(String content) throws Exception {
        // Both stay null until their tags open. A field tag outside any grjlgzb, or a record
        // outside grjlgzblist, would throw NullPointerException on put or add.
        List<Map<String,Object>> list = null;
        Map<String,Object> map = null;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes("GBK"));
        // 取得解析器
        XmlPullParser parser = Xml.newPullParser();
        // 初始化解析
        parser.setInput(inputStream, "GBK");
        // 循环迭代
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    Log.e("eeeeeee",parser.getName());
                    if (parser.getName().equals("grjlgzblist")) {
                        // A second grjlgzblist tag would replace the list and drop the records
                        // collected so far.
                        list = new ArrayList<Map<String, Object>>();
                    } else if (parser.getName().equals("grjlgzb")) {
                        map=new TreeMap<String,Object>();
                    } else if (parser.getName().equals("nf1")) {
                        Log.e("+++++","---------");
                        // nextText consumes the text and moves to nf1's end tag, and parser.next()
                        // then steps past it. The END_TAG case below therefore never sees field
                        // tags, only container tags.
                        String workStartYear=parser.nextText();
                        map.put("workStartYear",workStartYear);
                    }else if (parser.getName().equals("yf1")) {
                        String workStartMonth=parser.nextText();
                        map.put("workStartMonth",workStartMonth);
                    }else if (parser.getName().equals("nf2")) {
                        String workEndYear=parser.nextText();
                        map.put("workEndYear",workEndYear);
                    }else if (parser.getName().equals("yf2")) {
                        String workEndMonth=parser.nextText();
                        map.put("workEndMonth",workEndMonth);
                    }else if (parser.getName().equals("dwmc")) {
                        String companyName=parser.nextText();
                        map.put("companyName",companyName);
                    }else if (parser.getName().equals("zyyj")) {
                        String keyPerformance = parser.nextText();
                        map.put("keyPerformance",keyPerformance);
                    }else if (parser.getName().equals("zw")) {
                        String position=parser.nextText();
                        map.put("position",position);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the record's end tag commits the map. Resetting map to null means a
                    // stray field after the record cannot change the map already stored in the
                    // list.
                    if (parser.getName().equals("grjlgzb")) {
                        list.add(map);
                        map=null;
                    }
                    break;
                default:
            }
            eventType = parser.next();
        }
        // The result is null when no grjlgzblist tag appears, and an empty list when the tag is
        // present but holds no records.
        return list;
    }
}
