/*
 * Reads a GBK-encoded XML reply and returns the text of the second zt element it meets. Every
 * other element, and any later zt, is ignored.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class ApplyPositionPullService {


    public static String getData(String xml) throws Exception {
        String content = "";
        // Counts the zt start tags seen so far, and text is captured only while the count is 1.
        // With zt texts "a", "b", "c" the result is "b". With fewer than two zt elements the
        // initial empty string is returned.
        int flag = 0;

        Log.e("content", xml);

        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "GBK");
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:

                    // 取第二个 zt 标签的内容
                    if (parser.getName().equals("zt")) {
                        if (flag == 1) {
                            content = parser.nextText();
                        }
                        flag = flag + 1;
                    }
                    break;

            }
            type = parser.next();

        }

        return content;
    }


}
