package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab's 招聘会 and 面试会 rows. */
@RunWith(RobolectricTestRunner.class)
public class FairMessageTest {

    @Test
    public void jobFairsPage() {
        Activity fairs = open(row(R.id.tab_re_message, R.id.messagelist, 2));
        awaitRows(fairs, 10);
        assertEquals(Arrays.asList("返回", "招聘会", "2016年3月30日春季大型综合招聘会", "2016年3月28日高校毕业生专场招聘会"),
                shown(fairs).subList(0, 4));
        pull(fairs, true);
        awaitRows(fairs, 12);
        pull(fairs, true);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interviewFairsOfADistrict() {
        Activity districts = open(row(R.id.tab_re_message, R.id.messagelist, 3));
        assertEquals(Arrays.asList("返回", "面试会", "黄浦区", "徐汇区"), shown(districts).subList(0, 4));
        tapRow(districts, 11);
        Intent start = shadowOf(districts).getNextStartedActivity();
        assertEquals(Arrays.asList("浦东新区", "015"), Arrays.asList(start.getStringExtra("title"), start.getStringExtra("code")));
        Activity fairs = open(start);
        awaitRows(fairs, 2);
        assertEquals(Arrays.asList("返回", "浦东新区面试会", "浦东新区3月17日面试会", "浦东新区3月10日面试会"), shown(fairs));
        // a district without interview fairs
        tapRow(districts, 0);
        open(shadowOf(districts).getNextStartedActivity());
        awaitToast("暂无数据");
    }
}
