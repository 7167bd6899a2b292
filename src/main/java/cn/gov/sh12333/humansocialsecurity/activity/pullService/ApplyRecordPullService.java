/*
 * Turns an XML list of applications into ApplyRecordModel objects and stores the total page count
 * in the shared StaticData.allpage. Parsing starts at START_DOCUMENT, which creates the list. Each
 * ypb start tag opens a new record, the field tags inside it fill that record through setters, and
 * the closing ypb appends it. The jls count only updates the page total and is read wherever it
 * appears.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.ApplyRecordModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ApplyRecordPullService {


    /**
     * The result is an empty list rather than null when no ypb element occurs, because the parser
     * always reports START_DOCUMENT first. Malformed XML or an unsupported encoding makes the
     * method throw.
     */
    public static List<ApplyRecordModel> getData(String xml) throws Exception {

        List<ApplyRecordModel> records = null;
        ApplyRecordModel record = null;

        Log.e("content", xml);
        // The string is encoded to GBK bytes and read back with the same charset, so the parser
        // decodes exactly what was encoded.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "GBK");
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    records = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("jls")) {
                        // nextText leaves the parser on the matching end tag, so the loop's next()
                        // moves past this element.
                        String recordCount = parser.nextText();
                        // Integer.parseInt throws NumberFormatException when the jls text is blank
                        // or not a number, which aborts the whole parse.
                        int page = Integer.parseInt(recordCount) / 20;
                        int page1 = Integer.parseInt(recordCount) % 20 > 0 ? 1 : 0;
                        // The page count is the ceiling of the record count over 20 per page: 45
                        // gives 2 + 1 = 3 pages, 40 gives 2 + 0 = 2, and 0 gives 0.
                        StaticData.allpage = page + page1;
                    } else if (parser.getName().equals("ypb"))// 到某个标签主要是用于到某一级节点
                    {
                        record = new ApplyRecordModel();
                    }

                    else if (parser.getName().equals("sj_id")) {
                        // Field tags assume an enclosing ypb already created record; one outside
                        // ypb throws NullPointerException.
                        record.setRecordId(parser.nextText());
                    } else if (parser.getName().equals("gwb_id")) {
                        record.setPositionId(parser.nextText());
                    } else if (parser.getName().equals("grjlb_id")) {
                        record.setResumeId(parser.nextText());
                    } else if (parser.getName().equals("be_created_date")) {
                        record.setApplyDate(parser.nextText());
                    } else if (parser.getName().equals("company_name")) {
                        record.setApplyCompany(parser.nextText());
                    } else if (parser.getName().equals("name")) {
                        record.setApplyPosition(parser.nextText());
                    } else if (parser.getName().equals("situation_type_dmfy")) {
                        record.setIsDelete(parser.nextText());
                    } else if (parser.getName().equals("zt")) {
                        record.setZt(parser.nextText());
                    } else if (parser.getName().equals("situation_type")) {
                        // situation_type writes the same zt field as the zt tag, so whichever of
                        // the two comes later inside a ypb wins.
                        record.setZt(parser.nextText());
                    } else if (parser.getName().equals("qzid")) {
                        record.setQzid(parser.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:

                    // A record is committed only when its ypb closes; clearing record keeps
                    // stray fields from landing in the previous record.
                    if (parser.getName().equals("ypb")) {
                        records.add(record);
                        record = null;
                    }
                    break;
            }
            type = parser.next();
        }
        // Records appear in document order, one for each closed ypb element.
        return records;
    }


}
