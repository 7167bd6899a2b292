/*
 * Reads a list of supplementary payment records from an XML reply. The string is encoded with
 * GB18030 and parsed with the same charset. A sbbjgrlist start tag creates the list, each sbbjgr
 * start tag creates a SupplementaryPaymentModel, the zd tags inside it fill that model through
 * setters, and the sbbjgr end tag appends it.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.SupplementaryPaymentModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SupplementaryPaymentPullService {
    public static ArrayList<SupplementaryPaymentModel> getData(String content) throws Exception {
        Log.e("content", content);
        ArrayList<SupplementaryPaymentModel> data = null;
        SupplementaryPaymentModel model = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("gb18030"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "gb18030");

        int event = parser.getEventType();
        // There is no START_DOCUMENT case, so the result stays null unless a sbbjgrlist tag
        // appears; a second sbbjgrlist tag replaces the list and drops the records gathered before
        // it.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("sbbjgrlist")) {
                        data = new ArrayList<>();

                    } else if (parser.getName().equals("sbbjgr")) {
                        model = new SupplementaryPaymentModel();
                    } else if (parser.getName().equals("zd2")) {
                        // Text goes to the setters as read, with no trimming or number parsing;
                        // nextText gives "" for an empty element and throws if the element holds
                        // child elements.
                        model.setCompanySupplementaryPayment(parser.nextText());
                    } else if (parser.getName().equals("zd3")) {
                        model.setPersonalSupplementaryPayment(parser.nextText());
                    } else if (parser.getName().equals("zd4")) {
                        model.setTotal(parser.nextText());
                    } else if (parser.getName().equals("zd16")) {
                        model.setMaxBaseNumber(parser.nextText());
                    } else if (parser.getName().equals("zd17")) {
                        model.setMinBaseNumber(parser.nextText());
                    } else if (parser.getName().equals("zd18")) {
                        model.setStartDate(parser.nextText());
                    } else if (parser.getName().equals("zd19")) {
                        model.setEndDate(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only sbbjgr end tags add records, because the end tags of the zd fields are
                    // consumed by nextText and never reach this case.
                    if (parser.getName().equals("sbbjgr")) {
                        data.add(model);
                    }
                    break;
            }
            event = parser.next();
        }

        return data;
    }
}
