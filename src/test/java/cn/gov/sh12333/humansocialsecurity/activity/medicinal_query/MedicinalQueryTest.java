package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nobeg.util.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 药品查询: the form, the drug list and a basic drug's prices per institution (with 机构查询). */
@RunWith(RobolectricTestRunner.class)
public class MedicinalQueryTest {

    /** Logs in, then opens 药品查询 from the home tile, or from the 全部 tab. */
    private static Activity openForm(boolean fromAllTab) throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        if (fromAllTab) {
            tabs.findViewById(R.id.tab_re_all).performClick();
        }
        tabs.findViewById(fromAllTab ? R.id.drugs_inquiries : R.id.medicinal_search).performClick();
        return Robolectric.buildActivity(MedicinalActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    private static EditText field(View screen, int row) {
        return screen.findViewById(row).findViewById(R.id.content);
    }

    /** Types the form, the shown code unless one is given, and taps 查询 (or 确定); the screen started, if any. */
    private static Intent submit(Activity form, int button, String first, String second, String code) {
        field(form.getWindow().getDecorView(), R.id.function_product_name).setText(first);
        field(form.getWindow().getDecorView(), R.id.function_produce_name).setText(second);
        field(form.getWindow().getDecorView(), R.id.function_check_code).setText(code != null ? code : Code.getInstance().getCode());
        form.findViewById(button).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private static <T extends Activity> T loaded(Class<T> type, Intent intent, int rows) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ListView list = screen.findViewById(R.id.content_list);
        assertTrue(TestSupport.idleUntil(() -> list.getCount() == rows, 15));
        return screen;
    }

    /** A pull-down on a screen that found nothing finds nothing again and stops its spinner. */
    private static void pullDownFindsNothing(Activity screen) {
        TestSupport.pull(screen, false);
        assertTrue(TestSupport.spinning(screen));
        assertTrue(TestSupport.idleUntil(() -> !TestSupport.spinning(screen), 15));
    }

    private static void sortBy(Activity screen, int tab, int rows) {
        ListView list = screen.findViewById(R.id.content_list);
        Object first = list.getAdapter().getItem(0);
        screen.findViewById(tab).performClick();
        // the list is replaced by page 0 of the new order
        assertTrue(TestSupport.idleUntil(() -> list.getCount() == rows && list.getAdapter().getItem(0) != first, 15));
    }

    @Test
    public void searchSortAndPageDrugsThenBackClearsTheForm() throws InterruptedException {
        Activity form = openForm(false);
        assertEquals(Arrays.asList("返回", "药品查询", "产品名称", "生产厂家", "检验码", "查询"),
                TestSupport.visibleText(form.getWindow().getDecorView()).subList(0, 6));
        assertEquals(null, submit(form, R.id.medicalquery, "片", "上海", "0000"));
        assertEquals("检验码错误！！！", ShadowToast.getTextOfLatestToast());

        String code = Code.getInstance().getCode();
        Intent query = submit(form, R.id.medicalquery, "片", "上海", null);
        assertEquals("上海", query.getStringExtra("produceName"));
        Activity result = loaded(MedicinalQueryResultActivity.class, query, 10);
        // 13 tablets by Shanghai makers, cheapest first
        assertEquals(Arrays.asList("维生素C片", "西药", "规格：0.1g*100片", "类型：片剂", "生产厂家：上海华康制药有限公司",
                "参考采购价：2.50", "参考零售价：2.88"), TestSupport.item(result, 0));
        assertEquals("类型：无", TestSupport.item(result, 3).get(3));
        TestSupport.pull(result, true);
        ListView list = result.findViewById(R.id.content_list);
        assertTrue(TestSupport.idleUntil(() -> list.getCount() == 13, 15));
        TestSupport.pull(result, true);
        assertEquals("已经是最后一页了！！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("头孢呋辛酯片(舒福)", "西药", "规格：0.25g*12片", "类型：片剂",
                "生产厂家：上海东方制药有限公司", "参考采购价：25.40", "参考零售价：29.21"), TestSupport.item(result, 12));
        // no basic-drug icon on a non-basic drug, which has no prices per institution
        assertEquals(View.GONE, list.getAdapter().getView(12, null, list).findViewById(R.id.image).getVisibility());
        list.performItemClick(null, 12, 12);
        assertEquals("本药品不是国家规定的基本药品！", ShadowToast.getTextOfLatestToast());

        sortBy(result, R.id.purchase_quantity, 10);
        assertEquals("二甲双胍片", TestSupport.item(result, 0).get(0));
        sortBy(result, R.id.framework_count, 10);
        assertEquals("阿司匹林肠溶片", TestSupport.item(result, 0).get(0));

        ((ViewGroup) result.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        assertTrue(result.isFinishing());
        ShadowActivity shadowResult = shadowOf(result);
        shadowOf(form).receiveResult(query, shadowResult.getResultCode(), shadowResult.getResultIntent());
        View screen = form.getWindow().getDecorView();
        for (int row : new int[]{R.id.function_product_name, R.id.function_produce_name, R.id.function_check_code}) {
            assertEquals("", field(screen, row).getText().toString());
        }
        assertNotEquals(code, Code.getInstance().getCode());
    }

    @Test
    public void theFormNeedsALoginAndAnEmptyResultSaysSo() throws InterruptedException {
        Activity form = Robolectric.buildActivity(MedicinalActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                submit(form, R.id.medicalquery, "片", "", null).getComponent().getClassName());
        assertTrue(TestSupport.login("310101199003150024", "abc123"));
        assertEquals(null, submit(form, R.id.medicalquery, "片", "", ""));
        assertEquals("检验码不能为空！！！", ShadowToast.getTextOfLatestToast());
        Activity none = Robolectric.buildActivity(MedicinalQueryResultActivity.class,
                submit(form, R.id.medicalquery, "青霉素", "", null)).setup().get();
        TestSupport.awaitToast("没有找到符合条件的药品！！");
        pullDownFindsNothing(none);
    }

    @Test
    public void aBasicDrugsPricesPerInstitutionSortPageAndNarrow() throws InterruptedException {
        Activity form = openForm(true);
        Activity result = loaded(MedicinalQueryResultActivity.class, submit(form, R.id.medicalquery, "阿司匹林", "", null), 1);
        ((ListView) result.findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(result).getNextStartedActivity();
        Activity detail = loaded(MedicinalQueryDetailActivity.class, detailIntent, 10);
        assertEquals("阿司匹林肠溶片", ((TextView) detail.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(Arrays.asList("浦东新区人民医院", "浦东新区川环南路490号", "参考采购价：8.30", "参考零售价：9.55"),
                TestSupport.item(detail, 0));
        TestSupport.pull(detail, true);
        ListView list = detail.findViewById(R.id.content_list);
        assertTrue(TestSupport.idleUntil(() -> list.getCount() == 13, 15));
        TestSupport.pull(detail, true);
        assertEquals("已经是最后一页了！！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("宝山区中心医院", "宝山区友谊路180号", "参考采购价：无", "参考零售价：无"), TestSupport.item(detail, 12));
        sortBy(detail, R.id.retail_price, 10);
        assertEquals("普陀区人民医院", TestSupport.item(detail, 0).get(0));
        sortBy(detail, R.id.purchase_count, 10);
        assertEquals("徐汇区中心医院", TestSupport.item(detail, 0).get(0));

        detail.findViewById(R.id.query).performClick();
        Activity filter = Robolectric.buildActivity(FrameworkQueryActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        assertEquals(Arrays.asList("返回", "机构查询", "区县名称", "机构名称", "检验码"),
                TestSupport.visibleText(filter.getWindow().getDecorView()).subList(0, 5));
        assertEquals(null, submit(filter, R.id.sure_query, "黄浦区", "", ""));
        assertEquals("检验码不能为空！！！", ShadowToast.getTextOfLatestToast());
        Activity narrowed = loaded(MedicinalQueryDetailActivity.class, submit(filter, R.id.sure_query, "黄浦区", "", null), 2);
        assertEquals(View.GONE, narrowed.findViewById(R.id.query).getVisibility());
        assertEquals("黄浦区外滩社区卫生服务中心", TestSupport.item(narrowed, 0).get(0));
        assertEquals("黄浦区中心医院", TestSupport.item(narrowed, 1).get(0));
        Activity none = Robolectric.buildActivity(MedicinalQueryDetailActivity.class,
                submit(filter, R.id.sure_query, "金山区", "", null)).setup().get();
        TestSupport.awaitToast("暂无数据！！");
        pullDownFindsNothing(none);
    }
}
