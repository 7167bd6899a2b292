/*
 * Reads a user's basic profile from an XML reply into a sorted map of string fields. The reply is
 * encoded as GBK and parsed with the same charset. The map is created when a grjlblist start tag
 * is met, and each known field tag after it stores its text under a fixed key such as userName,
 * education or email. Parse and encoding errors go to the caller.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class UserBasicPullService {
    public static Map<String, Object> getData(String content) throws Exception {
        Log.e("content", "length " + content.length());
        Map<String, Object> data = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "GBK");

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The map is not made here. It is created only when grjlblist opens.
                    break;
                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    // This plain if runs before the field chain; grjlblist matches no field name,
                    // so it only creates the map. A second grjlblist tag replaces the map and
                    // loses fields read before it, and field tags must come after grjlblist
                    // because data is null until then.
                    if (parser.getName().equals("grjlblist")) {
                        data = new TreeMap<>();
                    }
                    if (parser.getName().equals("name")) {
                        // nextText gives "" for an empty <name/> element, so the logged length is
                        // then 0; an element with child elements throws.
                        String userName = parser.nextText();
                        data.put("userName", userName);
                        // Only the name's length is logged, as with the reply at the start.
                        Log.e("userNmae", "length " + userName.length());
                    } else if (parser.getName().equals("gender")) {
                        String gender = parser.nextText();
                        data.put("gender", gender);
                    } else if (parser.getName().equals("whcd_id_dmfy")) {
                        String education = parser.nextText();
                        data.put("education", education);
                    } else if (parser.getName().equals("zzmm_dmfy")) {
                        String politicsStatus = parser.nextText();
                        data.put("politicsStatus", politicsStatus);
                    } else if (parser.getName().equals("gjzyzgzs")) {
                        String vocationalCertificate = parser.nextText();
                        data.put("vocationalCertificate", vocationalCertificate);
                    } else if (parser.getName().equals("dic_computer_level_id")) {
                        String computerLevel = parser.nextText();
                        data.put("computerLevel", computerLevel);
                    } else if (parser.getName().equals("computerzs")) {
                        String computerCertificate = parser.nextText();
                        data.put("computerCertificate", computerCertificate);
                    } else if (parser.getName().equals("yz_id_1_dmfy")) {
                        String language = parser.nextText();
                        data.put("language", language);
                    } else if (parser.getName().equals("yzslcd_id_1_dmfy")) {
                        String languageLevel = parser.nextText();
                        data.put("languageLevel", languageLevel);
                    } else if (parser.getName().equals("qtzyjnzs")) {
                        String otherLevel = parser.nextText();
                        data.put("otherLevel", otherLevel);
                    } else if (parser.getName().equals("contact_address")) {
                        // The contact fields store nextText directly without a local variable, and
                        // a repeated tag overwrites the earlier value under the same key.
                        data.put("contactAddress", parser.nextText());
                    }
                    else if (parser.getName().equals("telephone")) {
                        data.put("telephone", parser.nextText());
                    }
                    else if (parser.getName().equals("mobile")) {
                        data.put("mobile", parser.nextText());
                    }
                    else if (parser.getName().equals("other_contacts")) {
                        data.put("otherContacts", parser.nextText());
                    }
                    else if (parser.getName().equals("e_mail")) {
                        data.put("email", parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // Field end tags are consumed by nextText, so next moves straight to the following
            // element.
            event = parser.next();
        }
        // Returns null if the reply has no grjlblist tag; otherwise the map holds only the keys
        // whose tags appeared, so missing fields read back as null from get.
        return data;
    }
}
