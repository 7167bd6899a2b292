/*
 * Reads a gb18030-encoded XML reply into a single ChangeInfoModel holding contact address, phone,
 * postcode, mobile, district and street. The model is created at START_DOCUMENT and filled from
 * matching tags wherever they are nested, with no grouping element.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.ChangeInfoModel;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class ChangeInfoPullService {


    /**
     * Never returns null, since START_DOCUMENT is always the first event. When a tag repeats, the
     * last occurrence overwrites earlier ones. Missing tags leave their fields at the model's
     * defaults.
     */
    public static ChangeInfoModel getData(String xml) throws Exception {

        ChangeInfoModel model = null;
        // gb18030 is used both for encoding and as the parser's input charset, and it covers all
        // of Unicode, so no character is replaced on the round trip.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("gb18030"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "gb18030");
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    model = new ChangeInfoModel();
                    break;
                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("lxdz")) {
                        String contactAddress = parser.nextText();
                        model.setContactAddress(contactAddress);
                    } else if (parser.getName().equals("lxdh")) {
                        String contactNumber = parser.nextText();
                        model.setContactNumber(contactNumber);
                    } else if (parser.getName().equals("lxdzyb")) {
                        String zipCode = parser.nextText();
                        model.setZipCode(zipCode);
                    } else if (parser.getName().equals("sjh")) {
                        String mobile = parser.nextText();
                        model.setMobile(mobile);
                    } else if (parser.getName().equals("qx_id_dmfy")) {
                        String district = parser.nextText();
                        model.setLocalityCountry(district);
                    } else if (parser.getName().equals("jd_id_dmfy")) {
                        String street = parser.nextText();
                        model.setLocalityStreet(street);
                    }
                    break;
            }
            // End tags need no handling here because the single model is filled in place rather
            // than committed per element.
            type = parser.next();
        }
        return model;
    }


}
