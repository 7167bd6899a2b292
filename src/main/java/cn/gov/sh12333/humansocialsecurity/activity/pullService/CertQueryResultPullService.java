/*
 * Reads a GBK-encoded XML list of certificates into CertModel objects. A certi start tag creates a
 * model, and the child tags listed below fill its fields through setters. The closing certi
 * appends the model to the list created at START_DOCUMENT. Unlisted tags are ignored.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.CertModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CertQueryResultPullService {


    /**
     * The result is empty rather than null when no certi element exists. A field tag outside a
     * certi meets a null certModel and throws NullPointerException. Malformed XML, or a field
     * element that has child elements, throws from the parser or from nextText.
     */
    public static List<CertModel> getData(String xml) throws Exception {

        List<CertModel> certModels = null;
        CertModel certModel = null;

        Log.e("content", "length " + xml.length());
        // Encoding and decoding with the same GBK charset keeps the bytes and the parser's input
        // encoding in agreement.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "GBK");
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {


            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    certModels = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    if (parser.getName().equals("certi")) {
                        certModel = new CertModel();
                    } else if (parser.getName().equals("idcard")) {
                        // Each field is read with nextText, which leaves the parser on that
                        // element's end tag, so the loop's next() continues after it.
                        String idcard = parser.nextText();
                        certModel.setIdcard(idcard);
                    } else if (parser.getName().equals("xm")) {
                        String username = parser.nextText();
                        certModel.setXm(username);
                    } else if (parser.getName().equals("xb")) {
                        String sex = parser.nextText();
                        certModel.setXb(sex);
                    } else if (parser.getName().equals("fzrq")) {
                        String activetime = parser.nextText();
                        certModel.setFzrq(activetime);
                    } else if (parser.getName().equals("zymc")) {
                        String zy = parser.nextText();
                        certModel.setZymc(zy);
                    } else if (parser.getName().equals("zydjmc")) {
                        String jb = parser.nextText();
                        certModel.setZydjmc(jb);
                    } else if (parser.getName().equals("zscj1")) {
                        String zscj = parser.nextText();
                        certModel.setZscj1(zscj);
                    } else if (parser.getName().equals("czcj1")) {
                        String czcj = parser.nextText();
                        certModel.setCzcj1(czcj);
                    } else if (parser.getName().equals("zhcj1")) {
                        String zhcj = parser.nextText();
                        certModel.setZhcj1(zhcj);
                    } else if (parser.getName().equals("nlcj1")) {
                        String nlcj = parser.nextText();
                        certModel.setNlcj1(nlcj);
                    } else if (parser.getName().equals("pdcj1")) {
                        String pdcj = parser.nextText();
                        certModel.setPdcj1(pdcj);
                    } else if (parser.getName().equals("szshm")) {
                        String certno = parser.nextText();
                        certModel.setSzshm(certno);
                    }
                    break;
                case XmlPullParser.END_TAG:

                    if (parser.getName().equals("certi")) {
                        // The model is committed only here. Clearing the reference stops fields
                        // that fall between two certi elements from reaching the model already in
                        // the list.
                        certModels.add(certModel);
                        certModel = null;
                    }
                    break;
            }
            type = parser.next();
        }
        // Models appear in document order, one for each closed certi element.
        return certModels;
    }


}
