package cn.gov.sh12333.humansocialsecurity.activity.pullService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.briralin.insurance.affair.model.ApplyScheduleModel;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilMethod;
import cn.gov.sh12333.humansocialsecurity.activity.model.GeneralNewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.NewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.SearchResultModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers the jobs read the servers' bodies with. */
@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {

    @Test
    public void listsCountTheirPages() throws Exception {
        List<SearchResultModel> positions = SearchResultListPullService.getData("<xml><jls>41</jls>"
                + "<gwb><sj_id>7</sj_id><name>会计</name><sfzjms>Y</sfzjms><is_zjs></is_zjs></gwb>"
                + "<gwb><sj_id>8</sj_id><name>出纳</name><sfzjms>N</sfzjms><is_zjs>Y</is_zjs></gwb></xml>");
        assertEquals(3, StaticData.allpage);
        assertEquals(2, positions.size());
        assertEquals("会计", positions.get(0).getPositionName());
        assertEquals("true", positions.get(0).getIsAudition());
        assertEquals("false", positions.get(0).getIsOutplacement());
        assertEquals("true", positions.get(1).getIsOutplacement());

        List<GeneralNewsModel> news = GeneralNewsPullService.getData("<list><page>4</page>"
                + "<channel><document>社保卡服务指南</document><id>./201601/t1.html</id><sj>2016-01-01</sj>"
                + "<img src=\"./201601/W1.jpg\"/></channel></list>");
        assertEquals(4, StaticData.allpage);
        assertEquals("社保卡服务指南", news.get(0).getDocument());
        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/201601/W1.jpg", news.get(0).getImg());
    }

    @Test
    public void recordsAreReadPerXmlPiece() throws Exception {
        String body = "<xml><jsjs><xm>张三</xm><zjhm>310101198001010011</zjhm><jsjs1>2016-01</jsjs1></jsjs></xml>\n"
                + "<xml><jsjs><jsjs1>3000.00</jsjs1><jsjs37>9</jsjs37></jsjs><jsjs><jsjs1>3100.00</jsjs1></jsjs></xml>\n";
        List<PersonalBaseInfoModel> first = CommonPullService.getData(body.split("</xml>")[0]);
        List<PersonalBaseInfoModel> second = CommonPullService.getData(body.split("</xml>")[1]);
        assertEquals("张三", first.get(0).getName());
        assertEquals(2, second.size());
        assertEquals("9", second.get(0).getJsjs37());
        assertEquals("3100.00", second.get(1).getJsjs1());
        assertEquals(0, CommonPullService.getData("<xml></xml>").size());
    }

    @Test
    public void rowsAreReadByAttributePosition() throws Exception {
        List<Map<String, Object>> streets = CountryAndStreetPullService.getData(
                "<sj_dmlist><sj_dm1 dm=\"01\" mc=\"南京东路街道\"/><sj_dm1 dm=\"02\" mc=\"外滩街道\"/></sj_dmlist>");
        assertEquals(2, streets.size());
        assertEquals("02", streets.get(1).get("id"));
        assertEquals("外滩街道", streets.get(1).get("name"));
        assertNull(CountryAndStreetPullService.getData("<other/>"));

        List<NewsModel> news = NewsPullService.getData("<list><page>2</page><channel><document>缴费基数调整</document>"
                + "<id>./201607/t1.shtml</id><sj>2016-07-01</sj>"
                + "<img src=\"../../sbsj/zxxx/201607/L1.jpg\" alt=\"头部\"/>"
                + "<img src=\"../../sbsj/zxxx/201607/C1.jpg\" alt=\"正文\"/></channel></list>");
        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/201607/L1.jpg", news.get(0).getListimg());
        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/201607/C1.jpg", news.get(0).getContentimg());
    }

    @Test
    public void applyScheduleItemsKeepTheirStage() throws Exception {
        String body = "<xml id='scoialAuditProcessInfo'>\n<scoialAuditProcessInfoDetail><slyw>退休审批</slyw><xm>张三</xm>"
                + "<zjhm>310101198001010011</zjhm><sljd>1</sljd><slsj>2015-01-05</slsj><shsj>2015-01-10</shsj>"
                + "<bjsj>2015-01-20</bjsj></scoialAuditProcessInfoDetail>\n<scoialAuditProcessInfoDetail><slyw>失业登记</slyw>"
                + "<xm>张三</xm><sljd>4</sljd><slsj>2015-02-01</slsj></scoialAuditProcessInfoDetail>\n</xml>\n";
        List<ApplyScheduleModel> items = PullXmlTools.parseApplyScheduleXml(UtilMethod.getStringInputStream(body), "gb18030");
        assertEquals(2, items.size());
        assertEquals("退休审批", items.get(0).getApplyName());
        assertEquals("2015-01-20", items.get(0).getFinishTime());
        assertEquals("4", items.get(1).getApplyType());
    }
}
