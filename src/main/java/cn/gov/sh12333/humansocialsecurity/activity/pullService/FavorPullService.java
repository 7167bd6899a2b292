/*
 * Parses a GBK XML job-search reply into SearchResultModel objects, one per ypb element. As a side
 * effect it stores the total from jls in StaticData.allpage, a field the news parsers in this
 * package also write. The list is created on START_DOCUMENT, so a reply without ypb elements
 * yields an empty list. Field tags fill the model opened by the latest ypb start tag, and the ypb
 * end tag adds it to the list.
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

public class FavorPullService {
	public static List<SearchResultModel> getData(String content) throws Exception {
		Log.e("content", content);
		List<SearchResultModel> list = null;
		SearchResultModel model = null;
		ByteArrayInputStream bs = new ByteArrayInputStream(content.getBytes("GBK"));
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(bs, "GBK");
		int type = parser.getEventType();
		Log.e("+++++", "-------");
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<SearchResultModel>();
				break;
			case XmlPullParser.START_TAG:
				Log.e("name", parser.getName());
				if (parser.getName().equals("jls")) {
					String allPage=parser.nextText();
					// Integer.valueOf throws NumberFormatException on empty or non-numeric text,
					// which leaves getData through its throws clause. A valid value such as "12"
					// overwrites the previous allpage.
					StaticData.allpage=Integer.valueOf(allPage);
				} else if (parser.getName().equals("ypb")) {
					model = new SearchResultModel();
				} else if (parser.getName().equals("ypb_id")) {
					model.setId(parser.nextText());
				} 
				
				else if(parser.getName().equals("gwb_id")){
					model.setId1(parser.nextText());
				}
				else if (parser.getName().equals("name")) {
					model.setPositionName(parser.nextText());
				} else if (parser.getName().equals("company_name")) {
					model.setCompanyName(parser.nextText());
				} else if (parser.getName().equals("min_age")) {
					model.setMinAge(parser.nextText());
				} else if (parser.getName().equals("max_age")) {
					model.setMaxAge(parser.nextText());
				} else if (parser.getName().equals("salary2")) {
					String salary=parser.nextText();
					model.setSalary(salary);
				}
				else if (parser.getName().equals("sfzjms")) {
					String isAudition = parser.nextText();
					 // The flag comes back as text: empty or N maps to "false" and Y maps to
					 // "true". Any other value leaves isAudition unset on the model.
					 if (isAudition.equals("")||isAudition.equals(null)) {
						 model.setIsAudition("false");
					} else if (isAudition.equals("N")) {
						model.setIsAudition("false");
					} else if (isAudition.equals("Y")) {
						model.setIsAudition("true");
					}
				}   else if (parser.getName().equals("total_number")) {
					String totalNumber = parser.nextText();
					model.setTotalNumber(totalNumber);
				} else if (parser.getName().equals("is_zjs")) {
					String isOutplacement = parser.nextText();
					// This uses the same mapping as sfzjms: empty or N gives "false", Y gives
					// "true", and other text sets nothing.
					if (isOutplacement.equals("")||isOutplacement.equals(null)) {
						model.setIsOutplacement("false");
					} else if (isOutplacement.equals("N")) {
						model.setIsOutplacement("false");
					} else if (isOutplacement.equals("Y")) {
						model.setIsOutplacement("true");
					}
				} else if (parser.getName().equals("whcd_id_dmfy")) {
					String education = parser.nextText();
					model.setEducation(education);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ypb")) {
					list.add(model);
					// With model cleared after it is added, field tags outside a ypb element meet
					// a null model, so the reply must nest them inside ypb.
					model = null;
				}
				break;
			default:
				break;
			}
			type = parser.next();
		}
		Log.e("dataList", String.valueOf(list.size()));
		return list;
	}
}
