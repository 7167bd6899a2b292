/*
 * Turns an application-progress XML reply into a list of ApplyScheduleModel objects using a pull
 * parser. A record starts at each scoialAuditProcessInfoDetail tag, its known child tags fill in
 * its fields, and it joins the list at the matching end tag.
 */
package cn.briralin.insurance.affair.util;

import android.util.Log;

import cn.briralin.insurance.affair.model.ApplyScheduleModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXmlTools {


    //受理进度Xml解析
    public static List<ApplyScheduleModel> parseApplyScheduleXml(InputStream is, String filecoding) throws XmlPullParserException, IOException
    {

        Log.e("111", "88888");
         // Holds the record being filled; it is null outside a detail element.
         ApplyScheduleModel applyScheduleModel = null;
        List<ApplyScheduleModel> data = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser =  factory.newPullParser();
        // The caller's encoding overrides what the XML declares, so the caller must pass the
        // stream's real charset.
        parser.setInput(is,filecoding);
        int eventType = parser.getEventType();
        while(eventType!=XmlPullParser.END_DOCUMENT)
        {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The parser starts at START_DOCUMENT, so the list is always created and an
                    // input with no records returns an empty list.
                    data = new ArrayList<ApplyScheduleModel>();
                    break;
                case XmlPullParser.START_TAG:

                  Log.e("name", parser.getName());

                    // The field tags must sit inside a detail element; if one comes before any
                    // detail tag, applyScheduleModel is null. Tags not listed here are skipped.
                    if (parser.getName().equals("scoialAuditProcessInfoDetail")){
                        applyScheduleModel = new ApplyScheduleModel();
                    } else if (parser.getName().equals("slyw")){
                        // nextText reads the text and moves onto the element's end tag. Field tags
                        // therefore never reach the END_TAG case.
                        applyScheduleModel.setApplyName(parser.nextText());
                    } else if (parser.getName().equals("xm")){
                        applyScheduleModel.setApplyPersonName(parser.nextText());
                    } else if (parser.getName().equals("zjhm")) {
                        applyScheduleModel.setIdCard(parser.nextText());
                    } else if (parser.getName().equals("sljd")) {
                        applyScheduleModel.setApplyType(parser.nextText());
                    } else if (parser.getName().equals("slsj")) {
                        applyScheduleModel.setAcceptTime(parser.nextText());
                    } else if (parser.getName().equals("shsj")) {
                        applyScheduleModel.setVerifyTime(parser.nextText());
                    } else if (parser.getName().equals("bjsj")) {
                        applyScheduleModel.setFinishTime(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the detail end tag saves the record. Resetting to null keeps a later
                    // stray field from changing a record already added.
                    if(parser.getName().equals("scoialAuditProcessInfoDetail")){
                        data.add(applyScheduleModel);
                        applyScheduleModel = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return data;

    }

}
