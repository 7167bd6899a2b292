/*
 * Parses a gb18030-encoded XML reply into PersonalBaseInfoModel objects, one for each jsjs
 * element. Each model holds a name, an id number and up to 37 numbered jsjs values. START_DOCUMENT
 * creates the list and a jsjs start tag creates a model. The xm, zjhm and jsjs1 to jsjs37 child
 * tags fill the model through setters, and the closing jsjs appends it. Tags outside that set are
 * ignored.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CommonPullService {


    /**
     * The returned list is empty, not null, when no jsjs element occurs, because the parser always
     * reports START_DOCUMENT first. Malformed XML throws from the parser. A field tag read before
     * the first jsjs opens hits a null pbi and throws NullPointerException.
     */
    public static ArrayList<PersonalBaseInfoModel> getData(String xml) throws Exception {

        ArrayList<PersonalBaseInfoModel> pbis = null;
        PersonalBaseInfoModel pbi = null;
        // Only the reply's length is logged, while each start tag's name is logged below.
        Log.e("message", "length " + xml.length());
        // Encoding with gb18030 and declaring the same charset to the parser keeps bytes and
        // decoding in step. Because gb18030 covers all of Unicode, no character is lost.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("gb18030"));
        XmlPullParser parser = Xml.newPullParser();// 获取xml解析器
        parser.setInput(in, "gb18030");
        int type = parser.getEventType();
        // Each pass handles the current event and then advances with next(), and the loop ends on
        // END_DOCUMENT. A branch that consumes extra events, as nextText does, must leave the
        // parser on an event the switch can safely see or skip.
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    pbis = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    // Matching uses equals on the whole name, so the container jsjs and numbered
                    // fields such as jsjs1 or jsjs10 never match one another even though they
                    // share a prefix.
                    if (parser.getName().equals("jsjs"))// 到某个标签主要是用于到某一级节点
                    {
                        pbi = new PersonalBaseInfoModel();
                    } else if (parser.getName().equals("xm")) {
                        String name = parser.nextText();
                        // Values are stored as the raw element text, with no trimming or
                        // conversion.
                        pbi.setName(name);
                    } else if (parser.getName().equals("zjhm")) {
                        // Every field branch calls nextText, which reads the text and leaves the
                        // parser on the field's end tag. The loop's next() then steps past it, so
                        // the END_TAG case never sees field elements.
                        String idcard = parser.nextText();
                        pbi.setIdCard(idcard);
                    } else if (parser.getName().equals("jsjs1")) {
                        // jsjs1 through jsjs37 each go to the setter with the same number. A
                        // number outside that range, such as jsjs38, falls through the whole chain
                        // and is dropped.
                        String jsjs1 = parser.nextText();
                        pbi.setJsjs1(jsjs1);
                    } else if (parser.getName().equals("jsjs2")) {
                        String jsjs2 = parser.nextText();
                        pbi.setJsjs2(jsjs2);
                    } else if (parser.getName().equals("jsjs3")) {
                        String jsjs3 = parser.nextText();
                        pbi.setJsjs3(jsjs3);
                    } else if (parser.getName().equals("jsjs4")) {
                        String jsjs4 = parser.nextText();
                        pbi.setJsjs4(jsjs4);
                    } else if (parser.getName().equals("jsjs5")) {
                        String jsjs5 = parser.nextText();
                        pbi.setJsjs5(jsjs5);
                    } else if (parser.getName().equals("jsjs6")) {
                        String jsjs6 = parser.nextText();
                        pbi.setJsjs6(jsjs6);
                    } else if (parser.getName().equals("jsjs7")) {
                        String jsjs7 = parser.nextText();
                        pbi.setJsjs7(jsjs7);
                    } else if (parser.getName().equals("jsjs8")) {
                        String jsjs8 = parser.nextText();
                        pbi.setJsjs8(jsjs8);
                    } else if (parser.getName().equals("jsjs9")) {
                        String jsjs9 = parser.nextText();
                        pbi.setJsjs9(jsjs9);
                    } else if (parser.getName().equals("jsjs10")) {
                        String jsjs10 = parser.nextText();
                        pbi.setJsjs10(jsjs10);
                    } else if (parser.getName().equals("jsjs11")) {
                        String jsjs11 = parser.nextText();
                        pbi.setJsjs11(jsjs11);
                    } else if (parser.getName().equals("jsjs12")) {
                        String jsjs12 = parser.nextText();
                        pbi.setJsjs12(jsjs12);
                    } else if (parser.getName().equals("jsjs13")) {
                        String jsjs13 = parser.nextText();
                        pbi.setJsjs13(jsjs13);
                    } else if (parser.getName().equals("jsjs14")) {
                        String jsjs14 = parser.nextText();
                        pbi.setJsjs14(jsjs14);
                    } else if (parser.getName().equals("jsjs15")) {
                        String jsjs15 = parser.nextText();
                        pbi.setJsjs15(jsjs15);
                    } else if (parser.getName().equals("jsjs16")) {
                        String jsjs16 = parser.nextText();
                        pbi.setJsjs16(jsjs16);
                    } else if (parser.getName().equals("jsjs17")) {
                        String jsjs17 = parser.nextText();
                        pbi.setJsjs17(jsjs17);
                    } else if (parser.getName().equals("jsjs18")) {
                        String jsjs18 = parser.nextText();
                        pbi.setJsjs18(jsjs18);
                    } else if (parser.getName().equals("jsjs19")) {
                        String jsjs19 = parser.nextText();
                        pbi.setJsjs19(jsjs19);
                    } else if (parser.getName().equals("jsjs20")) {
                        // The chain is tested in order for every start tag, so a tag near the end,
                        // such as jsjs37, is compared against every earlier name first.
                        String jsjs20 = parser.nextText();
                        pbi.setJsjs20(jsjs20);
                    } else if (parser.getName().equals("jsjs21")) {
                        String jsjs21 = parser.nextText();
                        pbi.setJsjs21(jsjs21);
                    } else if (parser.getName().equals("jsjs22")) {
                        String jsjs22 = parser.nextText();
                        pbi.setJsjs22(jsjs22);
                    } else if (parser.getName().equals("jsjs23")) {
                        String jsjs23 = parser.nextText();
                        pbi.setJsjs23(jsjs23);
                    } else if (parser.getName().equals("jsjs24")) {
                        String jsjs24 = parser.nextText();
                        pbi.setJsjs24(jsjs24);
                    } else if (parser.getName().equals("jsjs25")) {
                        String jsjs25 = parser.nextText();
                        pbi.setJsjs25(jsjs25);
                    } else if (parser.getName().equals("jsjs26")) {
                        String jsjs26 = parser.nextText();
                        pbi.setJsjs26(jsjs26);
                    } else if (parser.getName().equals("jsjs27")) {
                        String jsjs27 = parser.nextText();
                        pbi.setJsjs27(jsjs27);
                    } else if (parser.getName().equals("jsjs28")) {
                        String jsjs28 = parser.nextText();
                        pbi.setJsjs28(jsjs28);
                    } else if (parser.getName().equals("jsjs29")) {
                        String jsjs29 = parser.nextText();
                        pbi.setJsjs29(jsjs29);
                    } else if (parser.getName().equals("jsjs30")) {
                        String jsjs30 = parser.nextText();
                        pbi.setJsjs30(jsjs30);
                    } else if (parser.getName().equals("jsjs31")) {
                        String jsjs31 = parser.nextText();
                        pbi.setJsjs31(jsjs31);
                    } else if (parser.getName().equals("jsjs32")) {
                        String jsjs32 = parser.nextText();
                        pbi.setJsjs32(jsjs32);
                    } else if (parser.getName().equals("jsjs33")) {
                        String jsjs33 = parser.nextText();
                        pbi.setJsjs33(jsjs33);
                    } else if (parser.getName().equals("jsjs34")) {
                        String jsjs34 = parser.nextText();
                        pbi.setJsjs34(jsjs34);
                    } else if (parser.getName().equals("jsjs35")) {
                        String jsjs35 = parser.nextText();
                        pbi.setJsjs35(jsjs35);
                    } else if (parser.getName().equals("jsjs36")) {
                        String jsjs36 = parser.nextText();
                        pbi.setJsjs36(jsjs36);
                    } else if (parser.getName().equals("jsjs37")) {
                        String jsjs37 = parser.nextText();
                        pbi.setJsjs37(jsjs37);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Appending on the closing jsjs rather than the opening one means the model
                    // enters the list only after all its fields have been read.
                    if (parser.getName().equals("jsjs")) {
                        pbis.add(pbi);
                    }
                    break;
            }
            type = parser.next();
        }
        // Models appear in document order, one for each closed jsjs element.
        return pbis;
    }


}
