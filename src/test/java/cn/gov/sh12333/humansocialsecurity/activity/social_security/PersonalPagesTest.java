/*
 * Logs in as three accounts of the replacement server's data and walks the personal 社保 pages.
 * These are city payments with payable and actual records, city and town pension by month, pension
 * benefit, rights record, town reconciliation and contact change. Each page is started from the
 * intent its row or home tile fires, then checked by waiting for server-filled texts. One test
 * covers the login gate, each page's empty-data toast and an expired session. The contact tests
 * save through the server into a contact row they hold as a map, and they restore that row in
 * finally so later tests see the original values.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.model.ChangeInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.CityAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide.TownAgedProvideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_treatment.AgedTreatmentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info.ChangeInfoActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info.EditInfoActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.checking_condition.CheckingConditionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.FactPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.PayableActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.PersonalPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.AddInfoActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.DuringDateRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.EquityRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record.FormExplainActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import stubs.server.ServerData;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.social_security.SocialScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 社保 pages of the logged-in account (jobs 1-7 of gaps/social.md), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    /**
     * Idcard keys of three accounts in the server data, each logged in below with its own
     * password.
     */
    private static final String ZHANG = "310104198506010017";
    private static final String WANG = "310115197811200031";
    private static final String LI = "310101199003150024";

    @Test
    public void personalPaymentWithRecentPayableAndActualPayments() throws Exception {
        assertTrue(TestSupport.login(ZHANG, "123456"));
        Activity payment = start(PersonalPaymentActivity.class, tile(R.id.superior_search));
        // Waits for the header and the cumulative figures together, since all arrive with one
        // server reply.
        await(payment, "城保个人缴费", "张三", ZHANG, "累计缴费（截至2026-09）", "219", "231084.31", "168061.30");

        payment.findViewById(R.id.function_payable).performClick();
        // next() takes the intent synchronously: the payable page opens on the click without
        // waiting for the server.
        Activity payable = start(PayableActivity.class, next());
        await(payable, "近期应缴情况", "202611", "202610", "10000", "800.00", "200.00", "50.00");
        // Only the two due months 202611 and 202610 are listed.
        assertEquals(2, ((ListView) payable.findViewById(R.id.content_list)).getCount());

        payment.findViewById(R.id.function_fact_payment).performClick();
        Activity fact = start(FactPaymentActivity.class, next());
        await(fact, "养保实缴记录", "2026", "9", "7200.00", "2025", "12", "9600.00");
        LinearLayout records = fact.findViewById(R.id.content_list);
        assertEquals(19 + 2, records.getChildCount());
        // The last child, at index 20 of the 21, holds the 200807-201503 period with its paying
        // unit.
        assertEquals(Arrays.asList("缴费时间：200807-201503", "缴费单位：上海浦江电子有限公司"), texts(records.getChildAt(20)));
    }

    @Test
    public void cityPensionPaidByMonth() throws Exception {
        assertTrue(TestSupport.login(WANG, "888888"));
        Activity city = start(CityAgedProvideActivity.class, row(1));
        await(city, "城保养老发放", "2026-11", "2026-10", "4500.00", "银行代发", "10日");
        ListView amounts = city.findViewById(R.id.content);
        // Twelve monthly rows, newest first from 2026-11, so positions 2 and 4 are 2026-09 and
        // 2026-07.
        assertEquals(12, amounts.getCount());
        // 2026-09 had a deduction, 2026-07 a back payment
        assertEquals(Arrays.asList("4450.00", "4500.00", "0.00", "50.00", "银行代发", "10日"),
                texts(amounts.getAdapter().getView(2, null, amounts)));
        // 5100.00 = the standard 4500.00 plus the 600.00 back payment.
        assertEquals(Arrays.asList("5100.00", "4500.00", "600.00", "0.00", "银行代发", "10日"),
                texts(amounts.getAdapter().getView(4, null, amounts)));
    }

    @Test
    public void townPensionPaidByMonth() throws Exception {
        assertTrue(TestSupport.login(LI, "abc123"));
        Activity town = start(TownAgedProvideActivity.class, row(5));
        await(town, "镇保养老发放", "2026-11", "2026-06", "1870.00", "1550.00", "1800.00", "15日");
        // The town page lists its months in the date list rather than by amount rows.
        assertEquals(11, ((ListView) town.findViewById(R.id.date)).getCount());
    }

    @Test
    public void cityPensionBenefit() throws Exception {
        assertTrue(TestSupport.login(WANG, "888888"));
        await(start(AgedTreatmentActivity.class, row(2)), "城保养老待遇", "王五", WANG, "2023-12", "宝山区社会保险事业管理中心",
                "4500.00");
    }

    @Test
    public void personalPagesNeedTheInsuranceSessionAndSayWhenThereIsNoData() throws Exception {
        // logged out, the home tile and the rows of the personal pages open the login screen
        start(LoginActivity.class, tile(R.id.superior_search));
        ListView rows = socialTab();
        // Rows 0 to 6 are the seven personal pages; each one tapped while logged out must lead to
        // the login screen.
        for (int position = 0; position <= 6; position++) {
            start(LoginActivity.class, tap(rows, position));
        }
        // 张三 has no pension and no town insurance; each page has its own form of "nothing"
        assertTrue(TestSupport.login(ZHANG, "123456"));
        // A fresh tab screen is built after login so the rows take the new session into account.
        rows = socialTab();
        Class<?>[] pages = {CityAgedProvideActivity.class, AgedTreatmentActivity.class, CheckingConditionActivity.class};
        int[] positions = {1, 2, 4};
        Activity[] shown = new Activity[pages.length];
        for (int i = 0; i < pages.length; i++) {
            // Cleared before each page so the awaited 暂无数据 toast is the one that page raised.
            ShadowToast.reset();
            // asSubclass turns the Class<?> into a Class of an Activity so the generic start
            // helper accepts it.
            shown[i] = start(pages[i].asSubclass(Activity.class), tap(rows, positions[i]));
            awaitToast("暂无数据");
        }
        // the pension benefit page still shows whom it is for
        await(shown[1], "张三", ZHANG);
        // 李四's first city month is still due: her data shows, the sum paid so far does not
        assertTrue(TestSupport.login(LI, "abc123"));
        ShadowToast.reset();
        // Unlike the tile path, the 社保 row opens the same payment page for LI; the page still
        // shows her name and idcard despite the toast.
        Activity payment = start(PersonalPaymentActivity.class, row(0));
        awaitToast("暂无数据");
        await(payment, "李四", LI);
        // a session the server no longer knows
        StaticData.JSESSIONID1 = "JSESSIONID=expired";
        ShadowToast.reset();
        start(AgedTreatmentActivity.class, tap(rows, 2));
        awaitToast("您的身份验证已失效，请重新登录！");
    }

    @Test
    public void rightsRecordWithAPeriodSupplementaryMaterialAndExplanation() throws Exception {
        assertTrue(TestSupport.login(ZHANG, "123456"));
        Activity record = start(EquityRecordActivity.class, row(3));
        await(record, "个人权益记录", "张三", ZHANG, "上海申城软件有限公司", "2", "2026年度", "2025年末", "2026年末");

        // Rows 1 and 2 of the record list open the details of the year and of its end.
        Activity period = start(DuringDateRecordActivity.class, tap(record.findViewById(R.id.list_item), 1));
        await(period, "2026年度", "9个月", "9900.00元", "7200.00元", "5394.74元");
        period = start(DuringDateRecordActivity.class, tap(record.findViewById(R.id.list_item), 2));
        await(period, "2026年末", "219个月", "231084.31元", "168061.30元");

        record.findViewById(R.id.function_rest).performClick();
        // The supplementary material lists the arrears: 2 months, 2100.00 in all, over
        // 202610-202611.
        await(start(AddInfoActivity.class, next()), "补充材料", "欠费情况", "个人欠费月数：2个月", "个人欠费金额：2100.00元",
                "欠费期间：202610-202611");

        record.findViewById(R.id.function_check_form).performClick();
        await(start(FormExplainActivity.class, next()), "相关说明", "个人权益记录表式相关说明");
    }

    @Test
    public void townAccountReconciliationWithExplanation() throws Exception {
        assertTrue(TestSupport.login(LI, "abc123"));
        Activity account = start(CheckingConditionActivity.class, row(4));
        await(account, "镇保对账情况", "李四", LI, "上海闵行区七宝镇经济合作社", "36", "2025年度", "2024年末", "3893.34",
                "1380.00", "2025年末", "5375.35");
        assertEquals("小城镇补充社会保险个人账户情况（不含补充医疗保险账户）截至2025年",
                ((TextView) account.findViewById(R.id.title_content)).getText().toString());
        // The three amounts add up: 2687.67 + 10018.04 = 12705.71.
        assertEquals("2687.67", content(account, R.id.function_supply_amount));
        assertEquals("10018.04", content(account, R.id.function_land_expropriation_amount));
        assertEquals("12705.71", content(account, R.id.function_total));

        account.findViewById(R.id.function_check_form).performClick();
        Activity explain = start(FormExplainActivity.class, next());
        await(explain, "相关说明");
        // Only the opening of the town explanation is checked.
        assertTrue(((TextView) explain.findViewById(R.id.content)).getText().toString().startsWith("1. 本表列示参保人的小城镇"));
    }

    @Test
    public void contactChangeWithDistrictAndStreetPickers() throws Exception {
        // The map is the server's own row, so a save is visible in contact; before keeps a copy
        // for the finally block.
        Map<String, String> contact = ServerData.row("social_contacts", "idcard", WANG);
        Map<String, String> before = new HashMap<>(contact);
        try {
            assertTrue(TestSupport.login(WANG, "888888"));
            Activity info = start(ChangeInfoActivity.class, row(6));
            await(info, "联系信息更改", "王五", "上海市宝山区友谊路1号", "宝山区", "友谊路街道", "201900", "021-56690000", "13712345678");

            info.findViewById(R.id.change_info).performClick();
            Activity edit = start(EditInfoActivity.class, next());
            await(edit, "宝山区", "友谊路街道", "201900");
            // district and street as they were, an address with a '#': the ids of both are sent
            SocialScreens.<EditText>field(edit, R.id.function_contact_address).setText("上海市宝山区友谊路1号3#楼");
            edit.findViewById(R.id.save_change).performClick();
            // Waits until the latest dialog is no longer the save spinner, which means the reply
            // has been handled.
            assertTrue(TestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 15));
            assertEquals("上海市宝山区友谊路1号3#楼", contact.get("address"));
            SocialScreens.<EditText>field(edit, R.id.function_contact_address).setText("上海市静安区南京西路1601号");
            SocialScreens.<EditText>field(edit, R.id.function_zip_code).setText("200040");
            edit.findViewById(R.id.function_locality_area).performClick();
            // Index 2 of the district list is 静安区, while the street field still holds a street of
            // the previous district.
            pick(2);
            // the street still is one of the old district: the server refuses the save
            edit.findViewById(R.id.save_change).performClick();
            // Waits until the spinner closes; the latest dialog still being that spinner shows no
            // confirmation dialog followed.
            assertTrue(TestSupport.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            // The refused save surfaces as the session-expired toast.
            awaitToast("您的身份验证已失效，请重新登录！");

            edit.findViewById(R.id.function_locality_street).performClick();
            // Index 0 of the new district's streets is 静安寺街道, which makes district and street
            // agree.
            pick(0);
            await(edit, "静安区", "静安寺街道");
            edit.findViewById(R.id.save_change).performClick();
            assertTrue(TestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 15));
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您申报地址信息修改的内容，系统将在二天内自动完成，请在二天后查询修改结果。", shadowOf(done).getMessage());
            // Confirming the notice closes the edit screen.
            done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(TestSupport.idleUntil(edit::isFinishing, 5));

            // Reopening the page reads the saved values back from the server.
            await(start(ChangeInfoActivity.class, row(6)), "上海市静安区南京西路1601号", "静安区", "静安寺街道", "200040");
        } finally {
            // Puts back each value the saves changed, so tests that read this row later see it as
            // before.
            contact.putAll(before);
        }
    }

    @Test
    public void contactEditWithoutDetailsOrWithADistrictNoLongerListed() throws Exception {
        // Started here because the edit screen is built directly, not through the tab helpers that
        // start the server.
        stubs.server.ReplacementServer.ensureStarted();
        // 编辑 tapped before the details have loaded
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        awaitToast("暂无数据");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        edit.findViewById(R.id.function_locality_street).performClick();
        // The street picker needs a district first and says so.
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        pick(0);
        // a district of the record that the list no longer has
        ChangeInfoModel model = new ChangeInfoModel();
        model.setLocalityCountry("闸北区");
        model.setLocalityStreet("天目西路街道");
        // The record names a district the picker list does not have.
        edit = Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra("EDIT_INFO", model)).setup().get();
        await(edit, "闸北区", "天目西路街道");
        edit.findViewById(R.id.function_locality_street).performClick();
        pick(0);
        // With the district missing from the list, confirming the street picker keeps the recorded
        // street.
        assertEquals("天目西路街道", content(edit, R.id.function_locality_street));
    }
}
