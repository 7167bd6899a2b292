package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.AboutApplicationActivity;
import cn.gov.sh12333.humansocialsecurity.activity.GuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: tabs, side menu, leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {

    private static final int[] TABS = {R.id.tab_re_home, R.id.tab_re_recruit, R.id.tab_re_social, R.id.tab_re_message, R.id.tab_re_all};
    private static final int[] ICONS = {R.id.tab_img_home, R.id.tab_img_recruit, R.id.tab_img_social, R.id.tab_img_message, R.id.tab_img_all};
    private static final int[] TEXTS = {R.id.tab_tv_home, R.id.tab_tv_recruit, R.id.tab_tv_social, R.id.tab_tv_message, R.id.tab_tv_all};
    private static final int[] PRESSED = {R.drawable.home_press, R.drawable.recruit_press, R.drawable.social_press, R.drawable.message_press, R.drawable.all_press};
    private static final int[] NORMAL = {R.drawable.home_normal, R.drawable.recruit_normal, R.drawable.social_normal, R.drawable.message_normal, R.drawable.all_normal};
    private static final String[] TITLES = {"上海人社", "招聘", "社保", "消息", "全部"};
    // a text only each tab's page shows
    private static final String[] PAGES = {"模拟计算", "招聘会预告", "城保养老发放", "综合消息", "公共招聘"};

    private final TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();

    private List<String> shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.visibleText(tabs.getWindow().getDecorView());
    }

    private void assertTab(int tab) {
        List<String> shown = shown();
        assertEquals(TITLES[tab], ((TextView) tabs.findViewById(R.id.area_interview)).getText().toString());
        for (int i = 0; i < TABS.length; i++) {
            ImageView icon = tabs.findViewById(ICONS[i]);
            assertEquals((i == tab ? PRESSED : NORMAL)[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            int color = tabs.getColor(i == tab ? R.color.tab_text_pressed : R.color.tab_text_normal);
            assertEquals(color, ((TextView) tabs.findViewById(TEXTS[i])).getCurrentTextColor());
            assertEquals(i == tab, shown.contains(PAGES[i]));
        }
    }

    @Test
    public void eachTabShowsItsTitleIconTextAndPage() {
        assertTab(0);
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.findViewById(TABS[tab]).performClick();
            assertTab(tab);
        }
        tabs.findViewById(R.id.tab_re_all).performClick();
        tabs.findViewById(R.id.social_insurance).performClick();
        assertTab(2);
    }

    @Test
    public void sideMenuOpensAboutAndTheOperationGuide() {
        tabs.findViewById(R.id.menu).performClick();
        assertTrue(shown().containsAll(Arrays.asList("未登录", "首页", "关于我们", "操作指南")));
        ListView rows = tabs.findViewById(R.id.item);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        AboutApplicationActivity about = Robolectric.buildActivity(AboutApplicationActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("返回", "关于我们", "上海人社", "版本号  Ver 1.0"),
                TestSupport.visibleText(about.getWindow().getDecorView()));

        rows.performItemClick(rows.getChildAt(2), 2, 2);
        intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals("MAIN", intent.getStringExtra("type"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the last page has no button in this mode; the top bar leads back
        assertEquals(Arrays.asList("返回", "操作指南"), TestSupport.visibleText(guide.getWindow().getDecorView()));
        ((ViewGroup) guide.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(shown().contains("关于我们"));
    }

    @Test
    public void backAsksForASecondPressWithinTwoSeconds() throws InterruptedException {
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出上海人社", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        // The window is measured with System.currentTimeMillis, in real time. Past it a press only
        // asks again. A second press within it ends the process with System.exit(0), which would
        // end the test run too, so it is not made here.
        Thread.sleep(2100);
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(tabs.isFinishing());
    }
}
