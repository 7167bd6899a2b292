/*
 * Checks the rules the server applies on the jobs screens. An apply for a searched position is
 * refused with a message that depends on the logged-in account and the position's state. An
 * account with no records gets a toast on each record screen. Without a session, apply asks for
 * login and the records screen reports the lapsed session. Tests log in through TestSupport, which
 * changes the shared session in StaticData, and open screens with HrScreens.open.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record.ApplyRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume.ResumeActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.PositionDetailActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchResultListActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the jobs screens rest on: the account's fit for a position, empty records, the session. */
@RunWith(RobolectricTestRunner.class)
public class HrRulesTest {

    /**
     * An explicit intent for a screen class of the test application.
     */
    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The message applying for a searched position gets. */
    private static String apply(String id) {
        // Opens the detail of a position found by search, with the given id.
        Activity detail = open(screen(PositionDetailActivity.class).putExtra("type", "SEARCH").putExtra("id", id)
                .putExtra("intentType", "false"));
        // The detail is loaded from the server, so the wait lasts until its fragment shows the id.
        assertTrue(TestSupport.idleUntil(() -> texts(detail.findViewById(R.id.fragment_container)).contains(id), 15));
        detail.findViewById(R.id.apply).performClick();
        // The apply button answers with an alert; its message is what callers compare.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void applyingChecksTheAccountAndThePosition() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        // The same position G1001 is refused for age with this account and for education with the
        // account logged in below.
        assertEquals("对不起，招聘单位要求应聘者符合招聘年龄要\n求，您的年龄不符合岗位要求，请选择其他岗位应聘。", apply("G1001"));
        // G1020 is refused because the position is frozen.
        assertEquals("该岗位已经被冻结，请选择其他岗位应聘。", apply("G1020"));
        // its one place is taken by another account's application
        assertEquals("该岗位已经被应聘完。", apply("G1021"));
        // A second login switches the account the next apply uses.
        assertTrue(TestSupport.login("310101199003150024", "abc123"));
        assertEquals("对不起，招聘单位要求应聘者符合招聘学历要求，\n您的学历不符合岗位要求，请选择其他岗位应聘。", apply("G1001"));
    }

    @Test
    public void anAccountWithoutRecords() throws InterruptedException {
        // An account with no applications, no saved positions and no resume.
        assertTrue(TestSupport.login("310101199003150024", "abc123"));
        open(screen(ApplyRecordActivity.class));
        awaitToast("您最近没有申请任何职位");
        // type COLLECT opens the result list as the saved-positions list.
        open(screen(SearchResultListActivity.class).putExtra("type", "COLLECT"));
        awaitToast("您还没有收藏任何职位。");
        open(screen(ResumeActivity.class));
        awaitToast("您还没有建立简历");
    }

    @Test
    public void withoutLoginApplyAsksForItAndRecordsAreRefused() throws InterruptedException {
        // The start-up login is awaited before the session is cleared, so it cannot set the
        // session again afterwards.
        stubs.server.ReplacementServer.ensureStarted();
        TestSupport.awaitStartupLogin();
        StaticData.JSESSIONID = null;
        Activity detail = open(screen(PositionDetailActivity.class).putExtra("type", "SEARCH").putExtra("id", "G1009")
                .putExtra("intentType", "true"));
        assertTrue(TestSupport.idleUntil(() -> texts(detail.findViewById(R.id.fragment_container)).contains("G1009"), 15));
        detail.findViewById(R.id.apply).performClick();
        ShadowAlertDialog ask = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("你尚未登录，请登录。", ask.getMessage().toString());
        // Confirming the alert starts the login screen from the detail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(detail);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Records are refused with the lapsed-session toast rather than the empty-records one.
        open(screen(ApplyRecordActivity.class));
        awaitToast("您的身份验证已失效，请重新登录！");
    }
}
