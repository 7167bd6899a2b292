/*
 * Parses a job search reply into a list of SearchResultModel objects and stores the derived page
 * count in StaticData.allpage. The reply is encoded as GBK and parsed with the same charset. A gwb
 * start tag creates a model marked as not deleted, the field tags that follow fill it through
 * setters, and the gwb end tag appends it to the list and clears the reference. A jls tag holding
 * the total record count sets the page count.
 */
package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import android.util.Log;
import android.util.Xml;

import cn.gov.sh12333.humansocialsecurity.activity.model.SearchResultModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchResultListPullService {
    public static List<SearchResultModel> getData(String content) throws Exception {

        Log.e("content", content);
        List<SearchResultModel> data = null;
        SearchResultModel model = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(
                content.getBytes("GBK"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(bais, "GBK");

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    data = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    Log.e("name", parser.getName());
                    if(parser.getName().equals("jls")) {
                        // total record count, 20 records per page
                        String recordCount = parser.nextText();
                        // Integer division counts the full pages and any remainder adds one
                        // partial page: 45 records give 45 / 20 = 2 plus 1 because 45 % 20 = 5, so
                        // 3 pages; 40 give 2, and 0 give 0. Non-integer text throws
                        // NumberFormatException.
                        int fullPages = Integer.valueOf(recordCount) / 20;
                        StaticData.allpage = (Integer.valueOf(recordCount) % 20 > 0 ? 1 : 0) + fullPages;
                    }
                    else if (parser.getName().equals("gwb")) {
                        // model is non-null only between a gwb start tag and its end tag, so the
                        // field tags below must lie inside a gwb element.
                        model = new SearchResultModel();
                        model.setIsDelete(false);
                    }
                    else if (parser.getName().equals("sj_id")) {
                        String id = parser.nextText();
                        model.setId(id);
                    }
                    else if (parser.getName().equals("name")) {
                        String positionName = parser.nextText();
                        model.setPositionName(positionName);
                    }
                    else if (parser.getName().equals("company_name")) {
                        String companyName = parser.nextText();
                        model.setCompanyName(companyName);
                        Log.e("companyName", companyName);
                    }
                    else if (parser.getName().equals("min_age")) {
                        String minAge = parser.nextText();
                        model.setMinAge(minAge);
                    }
                    else if (parser.getName().equals("max_age")) {
                        String maxAge = parser.nextText();
                        model.setMaxAge(maxAge);
                    }
                    else if (parser.getName().equals("salary2")) {
                        String salary = parser.nextText();
                        model.setSalary(salary);
                    }
                    else if (parser.getName().equals("sfzjms")) {
                        String isAudition = parser.nextText();
                        // Empty text or N gives "false" and Y gives "true", both as strings; any
                        // other value calls no setter, so the model keeps whatever it held before.
                        if(isAudition.equals("")||isAudition.equals(null)) {
                            model.setIsAudition("false");
                        } else if (isAudition.equals("N")) {
                            model.setIsAudition("false");
                        } else if (isAudition.equals("Y")) {
                            model.setIsAudition("true");
                        }
                    }
                    else if (parser.getName().equals("total_number")) {
                        String totalNumber = parser.nextText();
                        model.setTotalNumber(totalNumber);
                    }
                    else if (parser.getName().equals("is_zjs")) {
                        // is_zjs uses the same mapping: <is_zjs>Y</is_zjs> gives "true" and
                        // <is_zjs/> gives "false".
                        String isOutplacement = parser.nextText();
                        if(isOutplacement.equals("")||isOutplacement.equals(null)) {
                            model.setIsOutplacement("false");
                        } else if (isOutplacement.equals("N")) {
                            model.setIsOutplacement("false");
                        } else if (isOutplacement.equals("Y")) {
                            model.setIsOutplacement("true");
                        }
                    }
                    else if (parser.getName().equals("whcd_id_dmfy")) {
                        String education = parser.nextText();
                        model.setEducation(education);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Field end tags are consumed by nextText, so only container end tags such as
                    // gwb reach this case; clearing model means the next record waits for its own
                    // gwb start tag.
                    if (parser.getName().equals("gwb")) {
                        data.add(model);
                        model = null;
                    }
                    break;
            }
            event = parser.next();
        }
        // Models are returned in document order, and the list is empty if no gwb element appears.
        return data;

    }
}
