/*
 * Covers 招聘会预告 against the replacement server. The job fairs tab pages 10 then 2 rows and opens a
 * fair's detail. The interview tab lists districts, each district's fairs and a fair's details,
 * plus the toast for a fair the server does not have. A recreated screen must keep two fragments.
 * fields() waits for a detail's first value and drops the first two texts so only the title and
 * content pairs are compared.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 招聘会预告: the job fairs tab with paging and a fair's detail; the interview fairs tab by district. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    /** A detail screen's title and content pairs, once they have come. */
    private static List<String> fields(Activity detail, String first) {
        // The detail comes from the server; its first value showing means it has loaded.
        assertTrue(TestSupport.idleUntil(() -> shown(detail).contains(first), 15));
        List<String> texts = texts(detail.findViewById(android.R.id.content));
        // The first two texts come before the field pairs and are dropped.
        return texts.subList(2, texts.size());
    }

    @Test
    public void fairsPageAndOpenADetail() {
        // Row 1 of the recruitment tab's list opens this screen.
        Activity fairs = open(row(R.id.tab_re_recruit, R.id.positionlist, 1));
        awaitRows(fairs, 10);
        assertEquals(Arrays.asList("返回", "招聘会预告", "招聘会", "面试会", "2016年3月30日春季大型综合招聘会"), shown(fairs).subList(0, 5));
        pull(fairs, true);
        awaitRows(fairs, 12);
        pull(fairs, true);
        awaitToast("已经是最后一页了");
        // Row 11 is the last of the two rows the second page added; its id extra is the fair's
        // page path.
        tapRow(fairs, 11);
        Intent start = shadowOf(fairs).getNextStartedActivity();
        assertEquals("201603/t20160308_1.shtml", start.getStringExtra("id"));
        assertEquals(Arrays.asList("主题", "2016年3月8日新春就业援助招聘会", "时间", "2016年3月8日 9:00-15:30", "地点",
                "静安区职业介绍所（某路21号）", "交通", "地铁1号线", "主办单位", "上海市就业促进中心", "承办单位", "静安区职业介绍所",
                "招聘单位", "参会单位115家", "招聘岗位", "会计、销售、技工等520个岗位", "其他补充", "请携带简历及身份证",
                "咨询电话", "021-62001011"), fields(open(start), "2016年3月8日新春就业援助招聘会"));
    }

    @Test
    public void interviewFairsByDistrict() {
        Activity fairs = open(row(R.id.tab_re_recruit, R.id.positionlist, 1));
        fairs.findViewById(R.id.interview).performClick();
        // The district list is checked without waiting for the server, so it must be present as
        // soon as the tab is shown.
        assertEquals(Arrays.asList("黄浦区", "徐汇区", "长宁区"), shown(fairs).subList(4, 7));
        assertEquals(17, list(fairs).getCount());
        tapRow(fairs, 1);
        Intent start = shadowOf(fairs).getNextStartedActivity();
        // A district row passes its name as title and its code as code.
        assertEquals(Arrays.asList("徐汇区", "004"), Arrays.asList(start.getStringExtra("title"), start.getStringExtra("code")));
        Activity district = open(start);
        awaitRows(district, 3);
        assertEquals(Arrays.asList("返回", "徐汇区面试会", "徐汇区3月22日面试会", "徐汇区3月15日面试会", "徐汇区3月8日面试会"),
                shown(district));
        // The district's three fairs fill one page, so a pull reports the last page.
        pull(district, true);
        awaitToast("已经是最后一页了");
        tapRow(district, 1);
        assertEquals(Arrays.asList("主题", "徐汇区3月15日面试会", "面试单位", "沪光贸易有限公司", "面试岗位", "会计、行政专员、仓库管理员",
                "面试时间", "2016年3月15日 13:30", "面试地点", "徐汇区漕宝路某号", "附近交通", "公交43路", "其他补充", "请携带身份证"),
                fields(next(district), "徐汇区3月15日面试会"));
        // a fair the site no longer has
        open(new Intent(district, InterviewDetailActivity.class).putExtra("code", "004").putExtra("interviewId", "gone.shtml"));
        // An id the server has no page for ends in the failure toast.
        awaitToast("请求数据失败，请重试！");
    }

    @Test
    public void aRecreatedScreenKeepsItsTwoTabs() {
        stubs.server.ReplacementServer.ensureStarted();
        ActivityController<RecruitmentActivity> screen = Robolectric.buildActivity(RecruitmentActivity.class).setup();
        awaitRows(screen.get(), 10);
        screen.recreate();
        Activity fairs = screen.get();
        // recreate must leave exactly two fragments in the container, and both tabs load again: 10
        // fairs, 17 districts.
        assertEquals(2, ((ViewGroup) fairs.findViewById(R.id.fragment_container)).getChildCount());
        awaitRows(fairs, 10);
        fairs.findViewById(R.id.interview).performClick();
        awaitRows(fairs, 17);
    }
}
