package cn.gov.sh12333.humansocialsecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import stubs.server.ServerData;
import stubs.server.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The silent login at process start, from the stored CONTACT. */
@RunWith(RobolectricTestRunner.class)
public class HumanSocialSecurityApplicationTest {

    /** The account a session cookie ("JSESSIONID=...") is bound to on the server, or null. */
    private static String boundTo(String cookie) {
        return Sessions.idCard(cookie.substring(cookie.indexOf('=') + 1));
    }

    @Test
    public void aRestartBindsBothSessionsToTheStoredLoginAgain() throws InterruptedException {
        Map<String, String> account = ServerData.table("accounts").get(2);
        assertTrue(TestSupport.login(account.get("idcard"), account.get("password")));
        String jobs = StaticData.JSESSIONID;
        String insurance = StaticData.JSESSIONID1;

        // a new process: no sessions in memory, the Application starts again over the same data
        StaticData.JSESSIONID = null;
        StaticData.JSESSIONID1 = null;
        RuntimeEnvironment.getApplication().onCreate();
        TestSupport.awaitStartupLogin();

        assertNotEquals(jobs, StaticData.JSESSIONID);
        assertNotEquals(insurance, StaticData.JSESSIONID1);
        assertEquals(account.get("idcard"), boundTo(StaticData.JSESSIONID));
        assertEquals(account.get("idcard"), boundTo(StaticData.JSESSIONID1));
    }
}
