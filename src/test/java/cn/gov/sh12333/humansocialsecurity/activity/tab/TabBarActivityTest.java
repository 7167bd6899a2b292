/*
 * Exercises TabBarActivity, the app's tab shell, against the replacement server. It covers
 * switching tabs with their title, icon, colour and page, the side menu, leaving with two Back
 * presses and logging out after a confirmation. It also covers the home news banner and its
 * auto-advance, a failed news request, recreation of the screen, and every tile and row of every
 * tab. Each test gets its own shell through the field initializers. shown() lets a second of
 * looper time pass before reading visible text, so work that was posted has run. The tables TILES,
 * LISTS, TARGETS and GATED drive a single loop over all entries, first logged out and then logged
 * in.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.briralin.insurance.affair.query.QueryPlanActivity;
import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.AboutApplicationActivity;
import cn.gov.sh12333.humansocialsecurity.activity.GuideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record.ApplyRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment.RecruitmentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume.ResumeActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchPositionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchResultListActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling.VocationalCounsellingActivity;
import cn.gov.sh12333.humansocialsecurity.activity.medicinal_query.MedicinalActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.GeneralMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.InterviewMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.MessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.RecruitMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.SocialMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.CityAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.TownAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_treatment.AgedTreatmentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info.ChangeInfoActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.checking_condition.CheckingConditionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.PersonalPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.EquityRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count.SupplementaryPaymentCountActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate.TreatmentEstimateActivity;
import cn.gov.sh12333.humansocialsecurity.activity.talent_points.IntegralActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.activity.zige.ZigeListActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;
import stubs.server.ReplacementServer;
import stubs.server.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: tabs, side menu, logout, the home banner, the entries of each tab, leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {

    /**
     * The tab arrays below are parallel, indexed by tab 0 to 4 (home, recruit, social, message,
     * all); e.g. tab 2 has tab_img_social, social_press or social_normal, and the title 社保.
     */
    private static final int[] TABS = {R.id.tab_re_home, R.id.tab_re_recruit, R.id.tab_re_social, R.id.tab_re_message, R.id.tab_re_all};
    private static final int[] ICONS = {R.id.tab_img_home, R.id.tab_img_recruit, R.id.tab_img_social, R.id.tab_img_message, R.id.tab_img_all};
    private static final int[] TEXTS = {R.id.tab_tv_home, R.id.tab_tv_recruit, R.id.tab_tv_social, R.id.tab_tv_message, R.id.tab_tv_all};
    private static final int[] PRESSED = {R.drawable.home_press, R.drawable.recruit_press, R.drawable.social_press, R.drawable.message_press, R.drawable.all_press};
    private static final int[] NORMAL = {R.drawable.home_normal, R.drawable.recruit_normal, R.drawable.social_normal, R.drawable.message_normal, R.drawable.all_normal};
    private static final String[] TITLES = {"上海人社", "招聘", "社保", "消息", "全部"};
    // a text only each tab's page shows
    private static final String[] PAGES = {"模拟计算", "招聘会预告", "城保养老发放", "综合消息", "公共招聘"};

    /**
     * JUnit builds a new instance for each test, so every test starts with a freshly set-up shell.
     */
    private final ActivityController<TabBarActivity> controller = start();
    private final TabBarActivity tabs = controller.get();

    /**
     * The server must be up before setup, since the shell asks it for the home news while being
     * created.
     */
    private static ActivityController<TabBarActivity> start() {
        ReplacementServer.ensureStarted();
        return Robolectric.buildActivity(TabBarActivity.class).setup();
    }

    private List<String> shown() {
        // Advances the main looper by a second so posted and slightly delayed UI work has run
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.visibleText(tabs.getWindow().getDecorView());
    }

    /**
     * For the chosen tab, the title bar shows its title, its icon is the pressed drawable, its
     * label takes the pressed colour and its page text is visible; every other tab must show the
     * normal drawable and colour and have its page hidden.
     */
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
        // Ending on 0 also checks that home can be selected again after the other tabs.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.findViewById(TABS[tab]).performClick();
            assertTab(tab);
        }
        // The 全部 page's links public_position and social_insurance must switch to tabs 1 and 2 as
        // a tab click would.
        for (int tab : new int[]{1, 2}) {
            tabs.findViewById(R.id.tab_re_all).performClick();
            tabs.findViewById(tab == 1 ? R.id.public_position : R.id.social_insurance).performClick();
            assertTab(tab);
        }
    }

    @Test
    public void sideMenuOpensAboutAndTheOperationGuide() {
        tabs.findViewById(R.id.menu).performClick();
        // 未登录 shows that the menu header reflects the logged-out state.
        assertTrue(shown().containsAll(Arrays.asList("未登录", "首页", "关于我们", "操作指南")));
        ListView rows = tabs.findViewById(R.id.item);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        AboutApplicationActivity about = Robolectric.buildActivity(AboutApplicationActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("返回", "关于我们", "上海人社", "版本号  Ver 1.0"),
                TestSupport.visibleText(about.getWindow().getDecorView()));

        rows.performItemClick(rows.getChildAt(2), 2, 2);
        intent = shadowOf(tabs).getNextStartedActivity();
        // The guide is opened in MAIN mode, which the assertions below rely on.
        assertEquals("MAIN", intent.getStringExtra("type"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // Jumps to the last page without animation, then idles so it is laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the last page has no button in this mode; the top bar leads back
        assertEquals(Arrays.asList("返回", "操作指南"), TestSupport.visibleText(guide.getWindow().getDecorView()));
        ((ViewGroup) guide.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());

        // Row 0 (首页) closes the menu, so its rows are no longer visible.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(shown().contains("关于我们"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        // The first press, down and up, only warns with the toast.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出上海人社", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        // The window is measured with System.currentTimeMillis, in real time. Past it a press only
        // asks again.
        Thread.sleep(2100);
        // A key down alone is enough to count as a press: the toast count rises to 2.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(tabs.isFinishing());
        // A second press within it finishes and ends the process; the exit is caught so that the
        // test run goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in any case so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(tabs.isFinishing());
    }

    /**
     * The login flag of the first row of the LOGIN table the app keeps in its database; 0 means
     * logged out.
     */
    private int loginFlag() {
        Cursor cursor = new DBHelper(tabs).getReadableDatabase().query("LOGIN", null, null, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("loginFlag"));
    }

    @Test
    public void theHeaderLogsOutAfterConfirming() throws InterruptedException {
        // Account 1 of the server data; its name must appear in the menu header after login.
        Map<String, String> account = ServerData.table("accounts").get(1);
        assertTrue(TestSupport.login(account.get("idcard"), account.get("password")));
        // back from the login screen
        controller.pause().stop().restart().resume();
        tabs.findViewById(R.id.menu).performClick();
        assertTrue(shown().contains(account.get("name")));

        tabs.findViewById(R.id.reside_menu).findViewById(R.id.relativeLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleText(dialog.getWindow().getDecorView()).contains("您确定要退出登录吗？"));
        // The confirming button is the negative one, so its 确定 label is asserted before clicking
        // it.
        Button confirm = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        List<String> shown = shown();
        // Logout must clear the stored flag as well as the header.
        assertEquals(0, loginFlag());
        assertTrue(shown.contains("未登录"));
        assertFalse(shown.contains(account.get("name")));
    }

    /** The banner page on screen. */
    private static View currentPage(ViewPager pager) {
        // The page on screen is the child whose left edge equals the pager's horizontal scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void theHomeBannerShowsTheServersNewsAndOpensAnItem() {
        // Base URL that both the image paths and the item ids of the news are resolved against.
        String dir = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/02/";
        List<Map<String, String>> items = new ArrayList<>(ServerData.rows("news", "channel", "02"));
        // Newest first by date string, the order the banner is expected to show.
        items.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // The adapter is only set once the news reply has arrived.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null, 10));
        // the pager scrolls to the first item on frames, which nothing draws here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the pending scroll, since no frames are drawn to run it.
        pager.computeScroll();
        // the items between a copy of the last and a copy of the first
        assertEquals(items.size() + 2, pager.getAdapter().getCount());
        Intent first = null;
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> item = items.get(i);
            // Page i+1 holds item i, because page 0 is the copy of the last item.
            pager.setCurrentItem(i + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = currentPage(pager);
            String image = ((SimpleDraweeView) page.findViewById(R.id.homeviewimg)).getController().toString();
            // The image controller's text must contain uri= and the image path without its leading
            // "./", ended by a comma so a longer path does not match.
            assertTrue(image, image.contains("uri=" + dir + item.get("img").replace("./", "") + ","));
            page.performClick();
            Intent intent = shadowOf(tabs).getNextStartedActivity();
            // An item whose id is the string "null" opens nothing when tapped.
            if (item.get("id").equals("null")) {
                assertNull(intent);
                continue;
            }
            assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item.get("title"), intent.getStringExtra("title"));
            // The item's page URL is passed under the extra "img", built like the image URL.
            assertEquals(dir + item.get("id").replace("./", ""), intent.getStringExtra("img"));
            // Keeps the first item that opened a screen, for the check below.
            first = first == null ? intent : first;
        }

        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, first).setup().get();
        assertTrue(TestSupport.visibleText(message.getWindow().getDecorView()).contains(first.getStringExtra("title")));
        WebView web = message.findViewById(R.id.message_web);
        // The message screen loads exactly the URL it was given.
        assertEquals(first.getStringExtra("img"), shadowOf(web).getLastLoadedUrl());

        // leaving the screen ends the banner's auto-advance
        HomeFragment home = (HomeFragment) tabs.getFragmentManager().getFragments().get(0);
        // A pending message 0 on the handler is the next auto-advance; destroying the screen must
        // remove it.
        assertTrue(home.autoAdvanceHandler.hasMessages(0));
        controller.pause().stop().destroy();
        assertFalse(home.autoAdvanceHandler.hasMessages(0));
    }

    @Test
    public void aFailedNewsRequestStopsTheSpinnerWithAMessage() {
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null, 10));
        // a server without the home news: its list page answers 404
        List<Map<String, String>> news = ServerData.rows("news", "channel", "02");
        // Moving every home news row to another channel leaves a fresh shell with nothing to load.
        news.forEach(row -> row.put("channel", "none"));
        try {
            // A second shell is built because this one has already loaded its news.
            Robolectric.buildActivity(TabBarActivity.class).setup();
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog);
            TestSupport.awaitToast("请求数据失败，请重试！");
            assertFalse(spinner.isShowing());
        } finally {
            // Puts the rows back on channel 02 so later tests see the news.
            news.forEach(row -> row.put("channel", "02"));
        }
    }

    @Test
    public void aRecreatedScreenHasEachPageOnce() {
        controller.recreate();
        TabBarActivity again = controller.get();
        // Five fragments, one per tab: the recreated screen must not add its pages again next to
        // the restored ones.
        assertEquals(5, again.getFragmentManager().getFragments().size());
        again.findViewById(TABS[1]).performClick();
        List<String> shown = TestSupport.shown(again);
        assertTrue(shown.contains(PAGES[1]));
        assertFalse(shown.contains(PAGES[0]));
    }

    // per tab: its tiles (null: the rows of its list), and what each tile or row opens
    private static final int[][] TILES = {
            {R.id.position_search, R.id.pension_search, R.id.superior_search, R.id.integral_search,
                    R.id.medicinal_search, R.id.qualification_search},
            null, null, null,
            {R.id.drugs_inquiries, R.id.person_point, R.id.vocational_qualification}};
    /**
     * Per tab, the id of the list whose rows are the entries, 0 where the entries are tiles.
     */
    private static final int[] LISTS = {0, R.id.positionlist, R.id.positionlist, R.id.messagelist, 0};
    /**
     * Per tab, the screen each tile or row opens, in the order of TILES or of the list rows.
     */
    private static final Class<?>[][] TARGETS = {
            {SearchPositionActivity.class, TreatmentEstimateActivity.class, PersonalPaymentActivity.class,
                    IntegralActivity.class, MedicinalActivity.class, ZigeListActivity.class},
            {SearchPositionActivity.class, RecruitmentActivity.class, ApplyRecordActivity.class, ResumeActivity.class,
                    SearchResultListActivity.class},
            {PersonalPaymentActivity.class, CityAgedProvideActivity.class, AgedTreatmentActivity.class,
                    EquityRecordActivity.class, CheckingConditionActivity.class, TownAgedProvideActivity.class,
                    ChangeInfoActivity.class, TreatmentEstimateActivity.class, SupplementaryPaymentCountActivity.class,
                    QueryPlanActivity.class},
            {GeneralMessageActivity.class, SocialMessageActivity.class, RecruitMessageActivity.class,
                    InterviewMessageActivity.class, VocationalCounsellingActivity.class},
            {MedicinalActivity.class, IntegralActivity.class, ZigeListActivity.class}};
    /**
     * Screens that need a login; logged out, each of their entries must open LoginActivity
     * instead.
     */
    private static final List<Class<?>> GATED = Arrays.asList(PersonalPaymentActivity.class, ApplyRecordActivity.class,
            ResumeActivity.class, SearchResultListActivity.class, CityAgedProvideActivity.class,
            AgedTreatmentActivity.class, EquityRecordActivity.class, CheckingConditionActivity.class,
            TownAgedProvideActivity.class, ChangeInfoActivity.class);

    /**
     * Clicks every tile or row of every tab and checks the class of the started screen, that the
     * manifest resolves it and the extras or flags some screens need.
     */
    private void assertEachEntryOpens(boolean loggedIn) {
        for (int tab = 0; tab < TABS.length; tab++) {
            tabs.findViewById(TABS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = tabs.findViewById(R.id.fragment_container);
            View page = null;
            for (int i = 0; i < container.getChildCount(); i++) {
                // The visible child is the current tab's page; any earlier hidden child is
                // overwritten.
                page = container.getChildAt(i).isShown() ? container.getChildAt(i) : page;
            }
            for (int i = 0; i < TARGETS[tab].length; i++) {
                if (TILES[tab] != null) {
                    page.findViewById(TILES[tab][i]).performClick();
                } else {
                    ListView list = page.findViewById(LISTS[tab]);
                    // getView builds row i from the adapter, so rows beyond the laid-out children,
                    // such as the tenth 社保 row, can be clicked too.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
                Intent intent = shadowOf(tabs).getNextStartedActivity();
                // Logged in, or for an ungated screen, the listed target; otherwise the login
                // screen.
                Class<?> target = loggedIn || !GATED.contains(TARGETS[tab][i]) ? TARGETS[tab][i] : LoginActivity.class;
                assertEquals(tab + "/" + i, target.getName(), intent.getComponent().getClassName());
                // Fails for a target the manifest does not declare.
                assertNotNull(tabs.getPackageManager().resolveActivity(intent, 0));
                if (target == SearchResultListActivity.class) {
                    assertEquals("COLLECT", intent.getStringExtra("type"));
                } else if (target == IntegralActivity.class) {
                    // the points screen tells the home tile (true) from the 全部 tile
                    assertEquals(tab == 0, StaticData.isPoint);
                }
            }
        }
    }

    @Test
    public void tilesAndRowsOpenTheirScreensTheGatedOnesTheLoginWhileLoggedOut() throws InterruptedException {
        // Checked logged out first, so the gate is seen before account 0 logs in.
        assertEachEntryOpens(false);
        Map<String, String> account = ServerData.table("accounts").get(0);
        assertTrue(TestSupport.login(account.get("idcard"), account.get("password")));
        assertEachEntryOpens(true);
    }
}
