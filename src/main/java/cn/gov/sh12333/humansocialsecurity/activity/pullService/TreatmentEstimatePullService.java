/*
 * Reads an estimate reply in XML into a sorted map of up to eight string fields. The string is
 * encoded with GB18030 and parsed with the same charset. The map is created at START_DOCUMENT, and
 * at each known start tag the text is stored under a fixed key while all other tags are ignored.
 * Parse and encoding errors go to the caller.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class TreatmentEstimatePullService {
    public static Map<String,Object>getData(String content)throws Exception{
        Log.e("content", content);
        Map<String,Object>data=null;
        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("gb18030"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "gb18030");
        int event=parser.getEventType();

        while(event!=XmlPullParser.END_DOCUMENT){
            switch (event){
                case XmlPullParser.START_DOCUMENT:
                    // The map is created before any tag, so a reply with none of the known tags
                    // yields an empty map rather than null.
                    data=new TreeMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    // Values are stored as text with no conversion, so dates and amounts stay
                    // strings for the caller to parse, and a repeated tag keeps only its last
                    // value.
                    if(parser.getName().equals("jrgl2")){
                        data.put("service92",parser.nextText());
                    }
                    else if(parser.getName().equals("jsjfys2")){
                        data.put("service93",parser.nextText());
                    }
                    else if(parser.getName().equals("txny2")){
                        data.put("retireDate",parser.nextText());
                    }
                    else if(parser.getName().equals("csny2")){
                        data.put("birthday",parser.nextText());
                    }
                    else if(parser.getName().equals("grypjjfgzzs2")){
                        data.put("paymentIndex",parser.nextText());
                    }
                    else if(parser.getName().equals("ljbxcce2")){
                        data.put("personalAmount",parser.nextText());
                    }
                    else if(parser.getName().equals("xzsjbxcce2")){
                        data.put("temporaryAccount",parser.nextText());
                    }
                    else if(parser.getName().equals("yljje")){
                        // yljje is stored as estimateResult; like the other keys, it is absent
                        // from the map when the reply lacks the tag.
                        data.put("estimateResult",parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            event=parser.next();
        }
        return data;
    }
}
