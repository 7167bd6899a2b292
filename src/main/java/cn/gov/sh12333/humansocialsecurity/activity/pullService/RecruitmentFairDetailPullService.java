/*
 * Reads one XML reply about a recruitment fair into a sorted map of string fields under fixed key
 * names. The reply is encoded as GBK and parsed with the same charset. At each known start tag the
 * text is read with nextText and stored, all other events pass without effect, and parse or
 * encoding errors go to the caller.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class RecruitmentFairDetailPullService {
    public static Map<String, Object> getData(String content)
            throws Exception
    {
        Log.e("content", content);
        Map<String, Object> data = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "GBK");
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // Created at START_DOCUMENT, which the parser reports before any tag, so the
                    // map exists for every tag; a tag missing from the reply leaves its key
                    // absent.
                    data = new TreeMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    // Several keys differ from the tag names: theme is stored as title, company1,
                    // company2 and company3 as hostUnit, undertakeUnit and recruitmentUnit, job as
                    // jobTitle and tel as telephone; a repeated tag overwrites its earlier value.
                    if (parser.getName().equals("theme")) {
                        data.put("title", parser.nextText());
                    }
                    else if (parser.getName().equals("time")) {
                        data.put("time", parser.nextText());
                    }
                    else if (parser.getName().equals("address")) {
                        data.put("address", parser.nextText());
                    }
                    else if (parser.getName().equals("traffic")) {
                        data.put("traffic", parser.nextText());
                    }
                    else if (parser.getName().equals("company1")) {
                        data.put("hostUnit", parser.nextText());
                    }
                    else if (parser.getName().equals("company2")) {
                        data.put("undertakeUnit", parser.nextText());
                    }
                    else if (parser.getName().equals("company3")) {
                        data.put("recruitmentUnit", parser.nextText());
                    }
                    else if (parser.getName().equals("job")) {
                        data.put("jobTitle", parser.nextText());
                    }
                    else if (parser.getName().equals("other")) {
                        data.put("other", parser.nextText());
                    }
                    else if (parser.getName().equals("tel")) {
                        data.put("telephone", parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // End tags of text fields are already consumed by nextText, so next moves on to the
            // following sibling or parent event.
            event = parser.next();
        }
        return data;
    }
}
