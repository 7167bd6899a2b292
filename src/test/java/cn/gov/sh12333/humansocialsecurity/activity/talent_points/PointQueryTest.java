/*
 * Checks the points query reached from the home tile after logging in. The query form is filled
 * from the logged-in account, and a wrong captcha is refused at once. A right captcha leads, once
 * the server replies, to a result screen listing the record. Spouse and children sections appear
 * only when the record has them, and a holder with no record gets a toast and no screen.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.content.Intent;
import android.widget.EditText;

import com.nobeg.util.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 积分查询: the logged-in holder's points record, by name and id card from the login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PointQueryTest {

    /** Logs in, taps the home tile 积分查询 and queries with the captcha shown; the screen that opens, or null. */
    private static IntegralActivity queryAs(String idCard, String password) throws InterruptedException {
        // Fails the test at once if the login is rejected, since the form reads its name and id
        // card from that login.
        assertTrue(TestSupport.login(idCard, password));
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // The home tile starts the query screen; building it from that intent keeps whatever
        // extras the tile set.
        tabs.findViewById(R.id.integral_search).performClick();
        return Robolectric.buildActivity(IntegralActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    /**
     * Types the captcha into the check-code row and submits.
     */
    private static void query(IntegralActivity integral, String captcha) {
        ((EditText) integral.findViewById(R.id.function_check_code).findViewById(R.id.content)).setText(captcha);
        integral.findViewById(R.id.intquery).performClick();
    }

    @Test
    public void showsDatesSpouseAndChildren() throws InterruptedException {
        IntegralActivity integral = queryAs("310104198506010017", "123456");
        List<String> form = TestSupport.visibleText(integral.getWindow().getDecorView());
        assertTrue(form.toString(), form.containsAll(Arrays.asList("姓名", "张三", "身份证号", "310104198506010017")));
        // A fixed wrong code is refused with a toast straight away, with no wait for a reply.
        query(integral, "0000");
        assertEquals("检验码错误！", ShadowToast.getTextOfLatestToast());

        // The code the captcha singleton currently holds is the one the screen accepts.
        query(integral, Code.getInstance().getCode());
        // The result screen starts only after the reply; peeking waits for it without consuming
        // the intent.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(integral).peekNextStartedActivity() != null, 10));
        Intent started = shadowOf(integral).getNextStartedActivity();
        PointQueryActivity result = Robolectric.buildActivity(PointQueryActivity.class, started).setup().get();
        // The content view stays hidden until the record is loaded.
        assertTrue(TestSupport.idleUntil(() -> result.findViewById(R.id.content_view).isShown(), 10));
        assertEquals(Arrays.asList("返回", "积分查询结果", "基本信息", "姓名", "张三", "身份证号", "310104198506010017",
                "积分信息", "积分达到标准值", "积分有效期至", "2027-06-30", "居住证有效期至", "2028-03-31",
                "配偶信息", "姓名", "赵敏", "身份证号", "310104198703150028", "是否享受积分相关待遇", "是",
                "子女信息", "姓名", "张小明", "身份证号", "310104201205060011", "姓名", "张小红", "身份证号", "310104201509200022"),
                TestSupport.visibleText(result.getWindow().getDecorView()));
    }

    @Test
    public void aHolderWithoutSpouseOrWithoutRecord() throws InterruptedException {
        IntegralActivity integral = queryAs("310101199003150024", "abc123");
        query(integral, Code.getInstance().getCode());
        assertTrue(TestSupport.idleUntil(() -> shadowOf(integral).peekNextStartedActivity() != null, 10));
        PointQueryActivity result = Robolectric.buildActivity(PointQueryActivity.class,
                shadowOf(integral).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.idleUntil(() -> result.findViewById(R.id.content_view).isShown(), 10));
        List<String> shown = TestSupport.visibleText(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "2026-12-31", "2027-09-30")));
        // Without a spouse or children in the record, those headings are hidden, not shown empty.
        assertTrue(shown.toString(), !shown.contains("配偶信息") && !shown.contains("子女信息"));

        IntegralActivity other = queryAs("310115197811200031", "888888");
        query(other, Code.getInstance().getCode());
        // The no-record toast only follows the reply, so it is awaited; no result screen is
        // started.
        assertTrue(TestSupport.idleUntil(() -> "未查询到该人员的积分信息".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertNull(shadowOf(other).peekNextStartedActivity());
    }
}
