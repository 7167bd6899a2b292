/*
 * Walks the app's qualification area from the home tab's tile into a three-row menu and on to the
 * certificate, exam-score and admission-ticket queries, after
 * stubs.server.ReplacementServer.ensureStarted has run. Robolectric only records the activities a
 * screen starts, so openRow, started and next build each following screen by hand from the
 * recorded intent. Forms check a captcha, so a query first types the code that the shared Code
 * instance drew last. Answers arrive later, so helpers wait with TestSupport.idleUntil before
 * anything is read, and assertions compare the ordered texts that TestSupport.shown gives for a
 * screen.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nobeg.util.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 职业资格: certificates, exam scores and admission tickets by id card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ZigeQueryTest {

    /** Home tile 职业资格, then the menu row; the screen that row opens. */
    private static <T extends Activity> T openRow(int position, Class<T> screen) {
        // All four tests begin with openRow, so this runs before any screen of theirs is built.
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // The click only records an intent on the tab activity's shadow; the next statement builds
        // the menu from it.
        tabs.findViewById(R.id.qualification_search).performClick();
        ZigeListActivity menu = Robolectric.buildActivity(ZigeListActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        ListView rows = menu.findViewById(R.id.zigeviewlist);
        // The tests use the three positions as 0 certificates, 1 exam scores and 2 admission
        // tickets.
        assertEquals(3, rows.getCount());
        // getChildAt only sees rows that are laid out, and the 2000dp height from @Config leaves
        // room for all three rows; the position doubles as the id.
        rows.performItemClick(rows.getChildAt(position), position, position);
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Every form row carries its input under the shared id content, so the row id picks the field
     * and the inner lookup finds its EditText.
     */
    private static void type(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.content)).setText(text);
    }

    /** The screen the form starts once its worker has the answer. */
    private static <T extends Activity> T next(Activity form, Class<T> screen) {
        return started(form, screen).get();
    }

    /** The same, with its controller, which can make it again as a turn does. */
    private static <T extends Activity> ActivityController<T> started(Activity form, Class<T> screen) {
        // Peeking lets the wait leave the intent in place; getNextStartedActivity then takes it.
        // The test fails if nothing starts within the limit of 10.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null, 10));
        // setup() takes the screen through create, start, resume and visible; the controller is
        // returned so a test can call recreate() as a turn would.
        return Robolectric.buildActivity(screen, shadowOf(form).getNextStartedActivity()).setup();
    }

    /** The certificate list the form opens, once its own request has filled it. */
    private static List<String> certificates(ZigeActivity form) {
        ZigeJieguoActivity result = next(form, ZigeJieguoActivity.class);
        ViewGroup certs = result.findViewById(R.id.cert_list);
        // The result screen sends its own request after opening, so cert_list stays empty until
        // that answer arrives.
        assertTrue(TestSupport.idleUntil(() -> certs.getChildCount() > 0, 10));
        return shown(result);
    }

    /** Fills the certificate form with one of its three fields and the captcha and queries. */
    private static void queryCertificates(ZigeActivity form, int row, String value) {
        type(form, row, value);
        // This is the same shared instance the form drew its captcha with, so getCode gives the
        // code now on screen.
        type(form, R.id.function_check_code, Code.getInstance().getCode());
        form.findViewById(R.id.zigequery).performClick();
    }

    @Test
    public void certificateListAndDetail() {
        ZigeActivity form = openRow(0, ZigeActivity.class);
        // With all three fields empty, the form answers with a toast.
        form.findViewById(R.id.zigequery).performClick();
        assertEquals("三个请任意选填一个", ShadowToast.getTextOfLatestToast());
        queryCertificates(form, R.id.function_product_name, "310104198506010017");

        ZigeJieguoActivity result = next(form, ZigeJieguoActivity.class);
        ViewGroup certs = result.findViewById(R.id.cert_list);
        assertTrue(TestSupport.idleUntil(() -> certs.getChildCount() > 0, 10));
        // Header, the holder's name, id card and sex, then one 证书名称 row per certificate, here two.
        assertEquals(Arrays.asList("返回", "职业资格查询结果", "姓名", "张三", "身份证号", "310104198506010017", "性别", "男",
                "证书名称", "电工", "证书名称", "焊工"), shown(result));
        // Child 1 is the 焊工 certificate: its detail ends with 1831000200867, the number that the
        // last test finds only 焊工 by.
        certs.getChildAt(1).performClick();
        ZigeXiangqingActivity detail = Robolectric.buildActivity(ZigeXiangqingActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // the rows' labels are blank in the app; empty scores show nothing
        assertEquals(Arrays.asList("返回", "2018-11-20", "三级", "78", "82", "80", "1831000200867"), shown(detail));
    }

    @Test
    public void examScoreListAndDetail() {
        ZigeScoreLoginActivity form = openRow(1, ZigeScoreLoginActivity.class);
        type(form, R.id.function_product_name, "310104198506010017");
        // Code draws from CHARS, which has no 0, so 0000 can never match and the form must refuse
        // it.
        type(form, R.id.function_check_code, "0000");
        form.findViewById(R.id.scorequery).performClick();
        assertEquals("检验码错误", ShadowToast.getTextOfLatestToast());
        type(form, R.id.function_check_code, Code.getInstance().getCode());
        form.findViewById(R.id.scorequery).performClick();

        // Kept as a controller so the end of the test can rebuild this screen.
        ActivityController<ZigeScoreJieguoActivity> turned = started(form, ZigeScoreJieguoActivity.class);
        ZigeScoreJieguoActivity result = turned.get();
        ListView list = result.findViewById(R.id.zigesrocelist);
        // Two applications, the 2025-09-02 retake first, then the 2025-03-10 one; each row ends
        // with its own 查看详情 button.
        assertEquals(Arrays.asList("返回", "查询结果",
                "申报职业", "焊工", "申报等级", "二级", "申报类型", "补考", "申报日期", "2025-09-02", "单位名称", "上海某机电工程有限公司",
                "状态", "不合格", "查看详情",
                "申报职业", "电工", "申报等级", "三级", "申报类型", "正常申报", "申报日期", "2025-03-10", "单位名称", "上海某机电工程有限公司",
                "状态", "合格", "查看详情"), shown(result));
        // Row 0 is the failed 焊工 retake, so its detail shows scores of 55 and 58.
        list.getChildAt(0).findViewById(R.id.scorelookBtn).performClick();
        ZigeScoreDetailActivity detail = Robolectric.buildActivity(ZigeScoreDetailActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // scores the exam has no value for are left out
        assertEquals(Arrays.asList("返回", "结果详情", "身份证号", "310104198506010017", "申报职业", "焊工", "申报等级", "二级",
                "综合成绩", "55", "评定成绩", "58", "模块一成绩", "71", "模块二成绩", "48", "鉴定日期", "2025-10-26",
                "单位名称", "上海某机电工程有限公司"), shown(detail));
        // turned, the list is made again with the same scores
        assertEquals(2, ((ListView) turned.recreate().get().findViewById(R.id.zigesrocelist)).getCount());
    }

    @Test
    public void admissionTicketDetails() {
        CardLoginActivity form = openRow(2, CardLoginActivity.class);
        // With no id card the form refuses at once; this form is never given a captcha.
        form.findViewById(R.id.cardquery).performClick();
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());
        type(form, R.id.function_product_name, "310104198506010017");
        form.findViewById(R.id.cardquery).performClick();

        ActivityController<CardReslutActivity> result = started(form, CardReslutActivity.class);
        // Two tickets for one holder, 理论知识 and then 操作技能, a week apart at the same place.
        List<String> tickets = Arrays.asList("返回", "查询结果", "姓名", "张三", "性别", "男", "证件号码", "310104198506010017",
                "模块名称", "理论知识", "职业名称", "电工", "职业等级", "二级", "鉴定日期", "2026-05-16", "鉴定时间", "09:00-10:30",
                "准考证号", "2605160012", "考场号", "03", "考位号", "17", "鉴定地点", "上海市漕宝路1000号",
                "申报单位", "上海某机电工程有限公司",
                "模块名称", "操作技能", "职业名称", "电工", "职业等级", "二级", "鉴定日期", "2026-05-23", "鉴定时间", "13:30-16:30",
                "准考证号", "2605230045", "考场号", "08", "考位号", "05", "鉴定地点", "上海市漕宝路1000号",
                "申报单位", "上海某机电工程有限公司");
        assertEquals(tickets, shown(result.get()));
        // turned, the screen is made again with the same tickets
        assertEquals(tickets, shown(result.recreate().get()));
    }

    /**
     * Covers the certificate form's other two fields and the score form's other-document field,
     * plus holders with nothing to show: 310101199003150024 has no certificates and
     * 310115197811200031 no tickets.
     */
    @Test
    public void otherIdsAndCertificateNumbersFindTheirHoldersAndNobodyFindsNothing() {
        ZigeActivity form = openRow(0, ZigeActivity.class);
        // The function_produce_name row takes a non-id-card document; E98765432 belongs to 王五, id
        // card 310115197811200031.
        queryCertificates(form, R.id.function_produce_name, "E98765432");
        List<String> shown = certificates(form);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("王五", "310115197811200031", "育婴员")));
        // Cleared so only the next field carries a value, as the form's 任意选填一个 rule asks.
        type(form, R.id.function_produce_name, "");
        queryCertificates(form, R.id.function_zige_id, "1831000200867");
        shown = certificates(form);
        // 1831000200867 is the 焊工 certificate's number, so 张三's other certificate, 电工, must be
        // absent.
        assertTrue(shown.toString(), shown.contains("焊工") && !shown.contains("电工"));
        type(form, R.id.function_zige_id, "");
        queryCertificates(form, R.id.function_product_name, "310101199003150024");
        // An unknown holder gets only the 没有数据 toast, so the wait is on the toast and not on a
        // started screen.
        assertTrue(TestSupport.idleUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()), 10));

        ZigeScoreLoginActivity scores = openRow(1, ZigeScoreLoginActivity.class);
        type(scores, R.id.function_other_produce_name, "E98765432");
        type(scores, R.id.function_check_code, Code.getInstance().getCode());
        scores.findViewById(R.id.scorequery).performClick();
        shown = shown(next(scores, ZigeScoreJieguoActivity.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("育婴员", "四级", "上海某家政服务有限公司")));

        CardLoginActivity tickets = openRow(2, CardLoginActivity.class);
        type(tickets, R.id.function_product_name, "310115197811200031");
        // Reset so the wait below cannot pass on the 没有数据 toast left over from the certificate
        // query.
        ShadowToast.reset();
        tickets.findViewById(R.id.cardquery).performClick();
        // 王五 has certificates and scores but no admission tickets.
        assertTrue(TestSupport.idleUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
