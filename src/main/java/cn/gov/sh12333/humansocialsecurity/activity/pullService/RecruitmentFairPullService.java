/*
 * Builds a list of recruitment-fair entries from an XML reply and records the page count in shared
 * static state. Each CHANNEL element yields one sorted map holding its DOCUMENT text as title and
 * its ID text as id. The map is started at the CHANNEL start tag and appended at its end tag, so
 * list order follows the document. A page tag overwrites StaticData.allpage wherever it appears.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class RecruitmentFairPullService {
    public static List<Map<String, Object>> getRecruitmentFairList(String content)
            throws Exception
    {
        Log.e("rrrrrr","+++++++++++++++");
        List<Map<String, Object>> data = null;
        Map<String, Object> map = null;

        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes("GBK"));
        parser.setInput(bais, "GBK");
        Log.e("content", content);
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    data = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("page")) {
                        String page = parser.nextText();
                        Log.e("page", page);
                        // Integer.valueOf throws NumberFormatException on empty or non-numeric
                        // text; the value replaces the previous page count for every reader of
                        // StaticData.allpage.
                        StaticData.allpage = Integer.valueOf(page);
                    }
                    // This is a separate if: after nextText the parser sits on the page end tag
                    // and getName still returns page, which matches none of the names below, so
                    // nothing more happens for it.
                    if (parser.getName().equals("CHANNEL")) {
                        map = new TreeMap<>();
                    }
                    else if (parser.getName().equals("DOCUMENT")) {
                        String title = parser.nextText();
                        map.put("title", title);
                        Log.e("title", title);
                    }
                    else if (parser.getName().equals("ID")) {
                        String id = parser.nextText();
                        map.put("id", id);
                        Log.e("id", id);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only container end tags reach this case, since field end tags are consumed
                    // by nextText; map is set to null after adding so that each CHANNEL produces a
                    // distinct map object.
                    if (parser.getName().equals("CHANNEL")) {
                        data.add(map);
                        map = null;
                    }
                    break;
            }
            event = parser.next();
        }
        return data;
    }
}
