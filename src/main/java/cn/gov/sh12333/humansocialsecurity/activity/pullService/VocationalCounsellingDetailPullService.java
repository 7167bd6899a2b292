/*
 * Parses a GBK-encoded XML string with Android's pull parser into a TreeMap. The text of the
 * "title" element goes under key "title", and the text of the "zw" element goes under key
 * "content". Every start-tag name is logged as it is read.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class VocationalCounsellingDetailPullService {
    public static Map<String, Object> getData(String content) throws Exception {
        Log.e("content",content);
        Map<String,Object> map = null;
        // The string is encoded as GBK bytes here, and the parser is set to the same charset
        // below, so both ends agree on the encoding.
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
                    // START_DOCUMENT is the first event, so the map exists before any put in the
                    // START_TAG branch.
                    map=new TreeMap<String, Object>();
                    break;
                case XmlPullParser.START_TAG:
                    Log.e("name",parser.getName());
                    if (parser.getName().equals("title")) {
                        // nextText reads the element's text and leaves the parser on its end tag.
                        // If the tag repeats, the later text overwrites the earlier value.
                        String title=parser.nextText();
                        map.put("title", title);
                        Log.e("title", title);
                    } else if (parser.getName().equals("zw")) {
                        String mes=parser.nextText();
                        map.put("content",mes);
                        Log.e("content",mes);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
            }
            eventType = parser.next();
        }
        return map;
    }
}
