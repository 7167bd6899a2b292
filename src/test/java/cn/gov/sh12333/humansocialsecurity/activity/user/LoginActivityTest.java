/*
 * Drives login from the side menu's header and checks what a login leaves behind. The form gives
 * toasts for empty fields, and a wrong password changes nothing. A right password finishes the
 * screen, opens a session on both sites, stores the account in the local CONTACT and LOGIN tables,
 * and puts the name in the menu header. The second test logs in with a password full of characters
 * that carry meaning in a URL.
 */
package cn.gov.sh12333.humansocialsecurity.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;
import stubs.server.ReplacementServer;
import stubs.server.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the side menu's header, to the jobs site and the insurance site. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {


    @Test
    public void theHeaderLogsInOnlyWithTheRightPasswordAndThenShowsTheName() throws Exception {
        // Starts the server and lets the startup login finish before the header is used, so its
        // effects do not mix with this test's.
        ReplacementServer.ensureStarted();
        TestSupport.awaitStartupLogin();
        // The first account in the server's accounts table supplies the credentials and the name
        // expected afterwards.
        Map<String, String> account = ServerData.table("accounts").get(0);
        ActivityController<TabBarActivity> controller = Robolectric.buildActivity(TabBarActivity.class).setup();
        TabBarActivity tabs = controller.get();
        tabs.findViewById(R.id.menu).performClick();
        tabs.findViewById(R.id.reside_menu).findViewById(R.id.relativeLayout).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        // Pausing and stopping the tab bar here lets restart and resume later follow the path of
        // returning from the login screen.
        controller.pause().stop();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("返回", "用户登录", "身份证号", "密码", "登录"),
                TestSupport.visibleText(login.getWindow().getDecorView()));
        EditText idCard = login.findViewById(R.id.id_card);
        EditText password = login.findViewById(R.id.password);
        View button = login.findViewById(R.id.login_button);
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        idCard.setText(account.get("idcard"));
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A trailing 0 makes the password wrong while the id card stays valid.
        password.setText(account.get("password") + "0");
        button.performClick();
        // A failed login shows nothing to wait on, so the test joins every thread whose class is
        // nested in the login fragment, for up to 15 seconds each, then runs what they posted to
        // the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(LoginActivityFragment.class.getName() + "$")) {
                thread.join(15000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // nothing happens: the screen stays, nothing is stored, no session is bound
        assertFalse(login.isFinishing());
        SQLiteDatabase db = new DBHelper(login).getReadableDatabase();
        // No account row is stored.
        assertEquals(0, db.query("CONTACT", null, null, null, null, null, null).getCount());
        // A null insurance page means no session was opened there.
        assertNull(TestSupport.fetch(TestSupport.INSURANCE_PAGE, true));

        password.setText(account.get("password"));
        button.performClick();
        // Success finishes the login screen; the wait gives the requests time to complete.
        assertTrue(TestSupport.idleUntil(login::isFinishing, 15));
        // Both sites now show the account's name.
        assertTrue(TestSupport.fetch(TestSupport.JOBS_PAGE, false).contains(account.get("name")));
        assertTrue(TestSupport.fetch(TestSupport.INSURANCE_PAGE, true).contains(account.get("name")));
        Cursor contact = db.query("CONTACT", null, null, null, null, null, null);
        assertTrue(contact.moveToFirst());
        // The stored row keeps the name, id card and password exactly as sent.
        assertEquals(Arrays.asList(account.get("name"), account.get("idcard"), account.get("password")),
                Arrays.asList(contact.getString(contact.getColumnIndex("name")),
                        contact.getString(contact.getColumnIndex("idCard")),
                        contact.getString(contact.getColumnIndex("password"))));
        Cursor flag = db.query("LOGIN", null, null, null, null, null, null);
        assertTrue(flag.moveToFirst());
        // The login flag is set to 1.
        assertEquals(1, flag.getInt(flag.getColumnIndex("loginFlag")));

        // Returning to the tab bar refreshes the menu header, which now shows the name.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleText(tabs.findViewById(R.id.reside_menu)).contains(account.get("name")));
    }

    @Test
    public void aPasswordWithSignsThatMeanSomethingInAUrlLogsInToBothSites() throws Exception {
        Map<String, String> account = ServerData.table("accounts").get(0);
        String saved = account.get("password");
        // The password is changed in the server's table so that the server accepts it; +, &, =, %
        // and # would change meaning if sent unencoded in a URL or form body.
        account.put("password", "a+b&c=d%#1");
        try {
            assertTrue(TestSupport.login(account.get("idcard"), account.get("password")));
            assertTrue(TestSupport.fetch(TestSupport.JOBS_PAGE, false).contains(account.get("name")));
            assertTrue(TestSupport.fetch(TestSupport.INSURANCE_PAGE, true).contains(account.get("name")));
        } finally {
            // Restoring the password keeps later tests on the account's usual credentials.
            account.put("password", saved);
        }
    }
}
