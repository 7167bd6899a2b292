/*
 * Parses a UTF-8 XML reply into a list of string maps, one for each test element. As a side effect
 * it copies the xm, xb and zjhm values into static StaticData fields. START_DOCUMENT creates the
 * list, and a test start tag opens a new map. The listed child tags are stored under keys equal to
 * their tag names, and the closing test appends the map. Any other tag is skipped.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CardQueryResultPullService {


    public static ArrayList<HashMap<String, Object>> getData(String xml) throws Exception {

        ArrayList<HashMap<String, Object>> list = null;
        HashMap<String, Object> map = null;

        Log.e("content", "length " + xml.length());
        // getBytes() uses the platform default charset, which has to be UTF-8 for the bytes to
        // match the encoding declared to the parser below.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "utf-8");
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {


            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList();

                    break;

                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    if (parser.getName().equals("xm")) {
                        // These three checks are independent of the test chain and fire wherever
                        // the tags appear. After nextText the parser sits on an end tag of the
                        // same name, so none of the later comparisons match it.
                        StaticData.cardname = parser.nextText();
                    }
                    if (parser.getName().equals("xb")) {
                        StaticData.sex = parser.nextText();
                    }
                    if (parser.getName().equals("zjhm")) {
                        StaticData.cardid = parser.nextText();
                    }
                    if (parser.getName().equals("test")) {
                        map = new HashMap<String, Object>();
                    } else if (parser.getName().equals("mkmc"))// 到某个标签主要是用于到某一级节点
                    {
                        // Values are stored under the tag name itself, so readers look up "mkmc",
                        // "zymc" and so on. A mkmc outside a test element finds map null and
                        // throws NullPointerException.
                        String content = parser.nextText();
                        map.put("mkmc", content);

                    } else if (parser.getName().equals("zymc")) {
                        String content = parser.nextText();
                        map.put("zymc", content);
                    } else if (parser.getName().equals("zydj")) {
                        String content = parser.nextText();
                        map.put("zydj", content);
                    } else if (parser.getName().equals("jdrq")) {
                        String content = parser.nextText();
                        map.put("jdrq", content);
                    } else if (parser.getName().equals("jdsj")) {
                        String content = parser.nextText();
                        map.put("jdsj", content);
                    } else if (parser.getName().equals("zkzh")) {
                        String content = parser.nextText();
                        map.put("zkzh", content);
                    } else if (parser.getName().equals("kch")) {
                        String content = parser.nextText();
                        map.put("kch", content);
                    } else if (parser.getName().equals("kwh")) {
                        String content = parser.nextText();
                        map.put("kwh", content);
                    } else if (parser.getName().equals("jddz")) {
                        String content = parser.nextText();
                        map.put("jddz", content);
                    } else if (parser.getName().equals("sbdwmc")) {
                        String content = parser.nextText();
                        map.put("sbdwmc", content);
                    }

                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName().equals("test")) {
                        // Only maps whose test element closes are added. Resetting map to null
                        // makes any field tag before the next test throw, instead of altering the
                        // map already in the list.
                        list.add(map);
                        map = null;
                    }
                    break;
            }
            type = parser.next();
        }
        // The StaticData values outlive this call and are overwritten by the next parse that
        // contains those tags.
        return list;
    }


}
