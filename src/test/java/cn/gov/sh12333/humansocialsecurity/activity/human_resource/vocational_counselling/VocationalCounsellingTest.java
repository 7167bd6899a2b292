package cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 就业资讯, the 消息 tab's last row: the list with paging and an item's text. */
@RunWith(RobolectricTestRunner.class)
public class VocationalCounsellingTest {

    @Test
    public void newsPageAndOpenAnItem() {
        Activity news = open(row(R.id.tab_re_message, R.id.messagelist, 4));
        awaitRows(news, 10);
        assertEquals(Arrays.asList("返回", "就业资讯", "就业失业登记办理指南", "高校毕业生就业见习政策解读"), shown(news).subList(0, 4));
        pull(news, true);
        awaitRows(news, 12);
        pull(news, true);
        awaitToast("已经是最后一页了");
        tapRow(news, 11);
        Activity item = next(news);
        assertTrue(TestSupport.idleUntil(() -> shown(item).contains("春季招聘求职安全提示"), 15));
        assertEquals("就业资讯信息", shown(item).get(1));
        // each <br> starts an indented line
        String text = texts(item.findViewById(R.id.vocational_counselling_content)).get(0);
        assertEquals("春季招聘求职安全提示的适用对象为本市登记人员。|办理地点为各区就业促进中心，办理时请携带身份证。|咨询电话12333。",
                text.trim().replaceAll("\n\t+ ?", "|"));
        // an item the site no longer has: the dialog closes and says so
        open(new Intent(item.getIntent()).putExtra("vocationalCounsellingId", "gone.shtml"));
        awaitToast("请求数据失败，请重试！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
