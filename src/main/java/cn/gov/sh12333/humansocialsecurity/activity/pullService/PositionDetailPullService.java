/*
 * Reads one XML reply describing a job position into a sorted map of named fields. The reply
 * string is encoded to GBK bytes and handed to an XML pull parser with the same charset, so both
 * sides decode it alike. At each recognised start tag the element's text is read with nextText and
 * stored under a fixed key, while other tags, stray text and end tags change nothing. Most values
 * stay strings, several yes/no tags become the strings "true" or "false", and two counts become
 * Integer, so callers must cast per key.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class PositionDetailPullService {
    /**
     * Parse, encoding and number errors are not caught here, so one bad field makes the whole call
     * throw and no partial map is returned.
     */
    public static Map<String, Object> getData(String content)
            throws Exception
    {

        Log.e("content", content);
        Map<String, Object> data = null;
        // getBytes with a charset name replaces characters GBK cannot represent instead of
        // failing, so such characters reach the map as substitutes; an unknown charset name would
        // throw instead.
        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "GBK");

        // Before the first call to next the parser reports START_DOCUMENT, so the map below exists
        // before any tag is handled.
        int event = parser.getEventType();
        Log.e("event", String.valueOf(event));
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // A TreeMap keeps keys sorted, and a tag that appears twice overwrites the
                    // earlier value under the same key.
                    data = new TreeMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    // getName is compared with each tag name in turn using whole-string equals, so
                    // at most one branch runs per start tag and company_name never falls into the
                    // name branch.
                    Log.e("name",parser.getName());
                    if (parser.getName().equals("company_name")) {
                        // nextText returns the element's text, gives "" for an empty element such
                        // as <name/>, throws if the element holds child elements, and leaves the
                        // parser on the matching end tag so the following next call moves past it.
                        String companyName = parser.nextText();
                        data.put("companyName", companyName);
                    } else if (parser.getName().equals("name")) {
                        String positionName = parser.nextText();
                        data.put("positionName", positionName);
                    } else if (parser.getName().equals("position_id")) {
                        String positionId = parser.nextText();
                        data.put("positionId", positionId);
                    } else if (parser.getName().equals("dwlx_id_dmfy")) {
                        String economicType = parser.nextText();
                        data.put("economicType", economicType);
                    }
                    else if (parser.getName().equals("ysr")) {
                        String pay = parser.nextText();
                        data.put("pay", pay);
                    }
                    else if (parser.getName().equals("trytime")) {
                        String tryTime = parser.nextText();
                        data.put("tryTime", tryTime);
                    } else if (parser.getName().equals("syqsr")) {
                        String tryPay = parser.nextText();
                        data.put("tryPay", tryPay);
                    } else  if (parser.getName().equals("number")) {
                        String number = parser.nextText();
                        data.put("number", number);
                    } else if (parser.getName().equals("nl")) {
                        String age = parser.nextText();
                        data.put("age", age);
                    } else if (parser.getName().equals("nlxz_dmfy")) {
                        String ageRequired = parser.nextText();
                        data.put("ageRequired", ageRequired);
                    } else if (parser.getName().equals("whcd_id_dmfy")) {
                        String education = parser.nextText();
                        data.put("education", education);
                    } else if (parser.getName().equals("xlxz_dmfy")) {
                        String educationRequired = parser.nextText();
                        data.put("educationRequired", educationRequired);
                    } else if (parser.getName().equals("gzdq_dmfy")) {
                        String address = parser.nextText();
                        data.put("address", address);
                    } else if (parser.getName().equals("near")) {
                        String addressNear = parser.nextText();
                        data.put("addressNear", addressNear);
                    } else if (parser.getName().equals("gzxz_dmfy")) {
                        String workType = parser.nextText();
                        data.put("workType", workType);
                    } else if (parser.getName().equals("gznr")) {
                        String workInfo = parser.nextText();
                        data.put("workInfo", workInfo);
                    } else if (parser.getName().equals("jnyq")) {
                        String workRequired = parser.nextText();
                        data.put("workRequired", workRequired);
                    } else if (parser.getName().equals("other_boon")) {
                        String welfare = parser.nextText();
                        data.put("welfare", welfare);
                    } else if (parser.getName().equals("bz")) {
                        String other = parser.nextText();
                        data.put("other", other);
                    } else if (parser.getName().equals("yz_id_dmfy")) {
                        String language = parser.nextText();
                        data.put("language", language);
                    } else if (parser.getName().equals("yzslcd_id_dmfy")) {
                        String proficiency = parser.nextText();
                        data.put("proficiency", proficiency);
                    } else if (parser.getName().equals("technical_title_dmfy")) {
                        String specialtyRequired = parser.nextText();
                        data.put("specialtyRequired", specialtyRequired);
                    } else if (parser.getName().equals("dic_technical_title_id_dmfy")) {
                        String specialtyGradeRequired = parser.nextText();
                        data.put("specialtyGradeRequired", specialtyGradeRequired);
                    } else if (parser.getName().equals("speciality_level")) {
                        String specialityLevel = parser.nextText();
                        data.put("specialityLevel", specialityLevel);
                    } else if (parser.getName().equals("dic_speciality_level_id_dmfy")) {
                        String grade = parser.nextText();
                        data.put("grade", grade);
                    } else if (parser.getName().equals("xbpd")) {
                        String value = parser.nextText();
                        // The null check can never be true, and a null value would already throw on
                        // the equals call. In practice, empty text is treated like "Y", and any
                        // other value leaves the key unset.
                        if (value.equals("") || value.equals(null)) {
                            data.put("isSex", "true");
                        } else if (value.equals("N")) {
                            data.put("isSex", "false");
                        } else if (value.equals("Y")) {
                            data.put("isSex", "true");
                        }
                    } else if (parser.getName().equals("yppd")) {
                        // yppd, scpd, whpd, nlpd and djpd follow the same mapping as xbpd, each
                        // under its own key: <yppd>N</yppd> stores isApply as "false", while
                        // <yppd/> gives "" and stores "true".
                        String value = parser.nextText();
                        if (value.equals("") || value.equals(null)) {
                            data.put("isApply", "true");
                        } else if (value.equals("N")) {
                            data.put("isApply", "false");
                        } else if (value.equals("Y")) {
                            data.put("isApply", "true");
                        }
                    } else if (parser.getName().equals("scpd")) {
                        String value = parser.nextText();
                        if (value.equals("") || value.equals(null)) {
                            data.put("isCollect", "true");
                        } else if (value.equals("N")) {
                            data.put("isCollect", "false");
                        } else if (value.equals("Y")) {
                            data.put("isCollect", "true");
                        }
                    } else if (parser.getName().equals("whpd")) {
                        String value = parser.nextText();
                        if (value.equals("") || value.equals(null)) {
                            data.put("isEducation", "true");
                        } else if (value.equals("N")) {
                            data.put("isEducation", "false");
                        } else if (value.equals("Y")) {
                            data.put("isEducation", "true");
                        }
                    } else if (parser.getName().equals("nlpd")) {
                        String value = parser.nextText();
                        if (value.equals("") || value.equals(null)) {
                            data.put("isAge", "true");
                        } else if (value.equals("N")) {
                            data.put("isAge", "false");
                        } else if (value.equals("Y")) {
                            data.put("isAge", "true");
                        }
                    } else if (parser.getName().equals("full")) {
                        // Unlike the flag keys, isFull holds an Integer: text "3" becomes 3, but
                        // empty or non-numeric text throws NumberFormatException out of getData
                        // and discards everything parsed so far.
                        data.put("isFull", Integer.parseInt(parser.nextText()));
                    }

                    else if (parser.getName().equals("ypcs")) {
                        // isNumber follows the same Integer rule as isFull, so an empty ypcs
                        // element also aborts the parse.
                        data.put("isNumber", Integer.parseInt(parser.nextText()));
                    }
                    else if (parser.getName().equals("djpd")) {
                        String value = parser.nextText();
                        if (value.equals("") || value.equals(null)) {
                            data.put("isActive", "true");
                        } else if (value.equals("N")) {
                            data.put("isActive", "false");
                        } else if (value.equals("Y")) {
                            data.put("isActive", "true");
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // next steps through text, end-tag and other events, but only START_DOCUMENT and
            // START_TAG change the map; the END_TAG case does nothing.
            event = parser.next();
        }
        // The map holds only keys whose tags appeared, so a missing tag reads back as null from
        // get rather than as an empty string.
        return data;
    }
}
