/*
 * Builds CertScoreModel objects from a GBK-encoded XML list in which each field element carries a
 * label in its first attribute alongside its text value. A regtabBase start tag creates a model.
 * Each listed child stores both its text and that attribute value through a pair of setters. The
 * closing regtabBase appends the model to the list created at START_DOCUMENT, and unlisted tags
 * are skipped.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.CertScoreModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CertScoreQueryResultPullService {


    /**
     * The result is an empty list when no regtabBase element occurs. A listed field outside
     * regtabBase throws NullPointerException on the null model. Malformed XML throws from the
     * parser.
     */
    public static List<CertScoreModel> getData(String xml) throws Exception {

        List<CertScoreModel> certScoreModels = null;
        CertScoreModel certScoreModel = null;

        Log.e("content", xml);
        // Encoding to GBK and declaring GBK to the parser keeps both sides on one charset.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "GBK");
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {


            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    certScoreModels = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    if (parser.getName().equals("regtabBase")) {
                        certScoreModel = new CertScoreModel();
                    } else if (parser.getName().equals("idcard")) {
                        // The attribute must be read before nextText, because nextText moves the
                        // parser to the end tag, where attribute access is no longer valid. Index
                        // 0 requires at least one attribute; an element without any makes
                        // getAttributeValue throw IndexOutOfBoundsException.
                        String attName = parser.getAttributeValue(0);
                        String idcard = parser.nextText();
                        certScoreModel.setIdcard(idcard);
                        // The attribute value is kept as the field's display name next to its
                        // value, so each field carries its own label from the reply.
                        certScoreModel.setIdcardname(attName);
                    } else if (parser.getName().equals("sfmk")) {
                        String attName = parser.getAttributeValue(0);
                        String sfmk = parser.nextText();
                        certScoreModel.setSfmk(sfmk);
                        certScoreModel.setSfmkname(attName);
                    } else if (parser.getName().equals("zt")) {
                        String attName = parser.getAttributeValue(0);
                        String zt = parser.nextText();
                        certScoreModel.setZt(zt);
                        certScoreModel.setZtname(attName);
                    } else if (parser.getName().equals("isQualified")) {
                        String attName = parser.getAttributeValue(0);
                        // Boolean.valueOf gives true only for "true" in any letter case. "TRUE" is
                        // true, while "1", "yes" or an empty element all become false rather than
                        // raising an error.
                        Boolean isQualified = Boolean.valueOf(parser.nextText());
                        certScoreModel.setQualified(isQualified);
                        certScoreModel.setIsQualifiedname(attName);
                    } else if (parser.getName().equals("sblx")) {
                        String attName = parser.getAttributeValue(0);
                        String sblx = parser.nextText();
                        certScoreModel.setSblx(sblx);
                        certScoreModel.setSblxname(attName);
                    } else if (parser.getName().equals("status")) {
                        String attName = parser.getAttributeValue(0);
                        String status = parser.nextText();
                        certScoreModel.setStatus(status);
                        certScoreModel.setStatusname(attName);
                    } else if (parser.getName().equals("sbzymc")) {
                        // Every remaining field follows the same order: read the attribute first,
                        // then the text, then call the value setter and the name setter.
                        String attName = parser.getAttributeValue(0);
                        String sbzymc = parser.nextText();
                        certScoreModel.setSbzymc(sbzymc);
                        certScoreModel.setSbzymcname(attName);
                    } else if (parser.getName().equals("sbzydjmc")) {
                        String attName = parser.getAttributeValue(0);
                        String sbzydjmc = parser.nextText();
                        certScoreModel.setSbzydjmc(sbzydjmc);
                        certScoreModel.setSbzydjmcname(attName);
                    } else if (parser.getName().equals("sbrq")) {
                        String attName = parser.getAttributeValue(0);
                        String sbrq = parser.nextText();
                        certScoreModel.setSbrq(sbrq);
                        certScoreModel.setSbrqname(attName);
                    } else if (parser.getName().equals("zhcj1")) {
                        String attName = parser.getAttributeValue(0);
                        String zhcj1 = parser.nextText();
                        certScoreModel.setZhcj1(zhcj1);
                        certScoreModel.setZhcj1name(attName);
                    } else if (parser.getName().equals("zscj1")) {
                        String attName = parser.getAttributeValue(0);
                        String zscj1 = parser.nextText();
                        certScoreModel.setZscj1(zscj1);
                        certScoreModel.setZscj1name(attName);
                    } else if (parser.getName().equals("czcj1")) {
                        String attName = parser.getAttributeValue(0);
                        String czcj1 = parser.nextText();
                        certScoreModel.setCzcj1(czcj1);
                        certScoreModel.setCzcj1name(attName);
                    } else if (parser.getName().equals("pdcj1")) {
                        String attName = parser.getAttributeValue(0);
                        String pdcj1 = parser.nextText();
                        certScoreModel.setPdcj1(pdcj1);
                        certScoreModel.setPdcj1name(attName);
                    } else if (parser.getName().equals("mkdkcj1")) {
                        String attName = parser.getAttributeValue(0);
                        // The three mkdkcj elements map to separate numbered setters, so their
                        // order in the reply does not matter.
                        String mkdkcj1 = parser.nextText();
                        certScoreModel.setMkdkcj1(mkdkcj1);
                        certScoreModel.setMkdkcj1name(attName);
                    } else if (parser.getName().equals("mkdkcj2")) {
                        String attName = parser.getAttributeValue(0);
                        String mkdkcj2 = parser.nextText();
                        certScoreModel.setMkdkcj2(mkdkcj2);
                        certScoreModel.setMkdkcj2name(attName);
                    } else if (parser.getName().equals("mkdkcj3")) {
                        String attName = parser.getAttributeValue(0);
                        String mkdkcj3 = parser.nextText();
                        certScoreModel.setMkdkcj3(mkdkcj3);
                        certScoreModel.setMkdkcj3name(attName);
                    } else if (parser.getName().equals("jdrq")) {
                        String attName = parser.getAttributeValue(0);
                        String jdrq = parser.nextText();
                        certScoreModel.setJdrq(jdrq);
                        certScoreModel.setJdrqname(attName);
                    } else if (parser.getName().equals("dwmc")) {
                        String attName = parser.getAttributeValue(0);
                        String dwmc = parser.nextText();
                        certScoreModel.setDwmc(dwmc);
                        certScoreModel.setDwmcname(attName);
                    }


                    break;

                case XmlPullParser.END_TAG:


                    // Only a closing regtabBase commits a model. Nulling the reference makes a
                    // stray field tag between records fail instead of overwriting the model
                    // already stored.
                    if (parser.getName().equals("regtabBase")) {
                        certScoreModels.add(certScoreModel);
                        certScoreModel = null;
                    }
                    break;
            }
            type = parser.next();
        }

        // Each model in the list corresponds to one closed regtabBase, in document order.
        return certScoreModels;
    }

}
