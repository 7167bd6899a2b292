package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.model.NewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab's news lists: 综合消息 and 社保消息, paged, each row opening MessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /** Opens row i of the 消息 tab and waits for its first page of 10. */
    private static Activity openList(int i, Class<? extends Activity> type) {
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(R.id.tab_re_message).performClick();
        ListView rows = tabs.findViewById(R.id.messagelist);
        rows.performItemClick(rows.getChildAt(i), i, i);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(type, intent).setup().get();
        ListView content = list.findViewById(R.id.content_list);
        assertTrue(TestSupport.idleUntil(() -> content.getCount() == 10, 15));
        return list;
    }

    /** Pulls up twice: page 2 brings the last two items, then the list says it has no more. */
    private static void pageToTheEnd(Activity list) {
        ListView content = list.findViewById(R.id.content_list);
        TestSupport.pull(list, true);
        assertTrue(TestSupport.idleUntil(() -> content.getCount() == 12, 15));
        TestSupport.pull(list, true);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    /** Taps row i; MessageActivity shows the title; the URL it loads. */
    private static String openRow(Activity list, int i, String title) {
        ListView content = list.findViewById(R.id.content_list);
        content.performItemClick(null, i, i);
        Activity message = Robolectric.buildActivity(MessageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("返回", title), TestSupport.visibleText(message.findViewById(R.id.top_bar)));
        return shadowOf((WebView) message.findViewById(R.id.message_web)).getLastLoadedUrl();
    }

    @Test
    public void generalNewsPagesAndOpensAnItemsPage() {
        Activity list = openList(0, GeneralMessageActivity.class);
        assertEquals(Arrays.asList("返回", "综合消息"), TestSupport.visibleText(list.findViewById(R.id.top_bar)));
        assertEquals(Arrays.asList("本市调整最低工资标准", "2016-03-12"), TestSupport.item(list, 0));
        pageToTheEnd(list);
        assertEquals(Arrays.asList("人才引进政策解读", "2016-01-12"), TestSupport.item(list, 11));

        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/201603/t20160309_2.shtml",
                openRow(list, 1, "养老金网上查询开通"));
    }

    @Test
    public void socialNewsPagesWithListImagesAndOpensAContentImage() {
        Activity list = openList(1, SocialMessageActivity.class);
        assertEquals(Arrays.asList("返回", "社保消息"), TestSupport.visibleText(list.findViewById(R.id.top_bar)));
        assertEquals(Arrays.asList("城乡居民医保参保登记开始", "2016-03-15"), TestSupport.item(list, 0));
        ListView content = list.findViewById(R.id.content_list);
        String image = ((NewsModel) content.getAdapter().getItem(0)).getListimg();
        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/201603/L1.png", image);
        // offline, a pull-up says so and stops; back online it loads the next page
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        TestSupport.pull(list, true);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        pageToTheEnd(list);
        assertEquals(Arrays.asList("个人账户余额查询开通", "2016-01-18"), TestSupport.item(list, 11));

        assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/201603/C2.png",
                openRow(list, 1, "养老保险关系转移接续办理"));
    }
}
