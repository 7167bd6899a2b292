package cn.gov.sh12333.humansocialsecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import stubs.server.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The silent login at process start, from the stored CONTACT. */
@RunWith(RobolectricTestRunner.class)
public class HumanSocialSecurityApplicationTest {


    @Test
    public void aRestartBindsBothSessionsToTheStoredLoginAgain() throws InterruptedException {
        Map<String, String> account = ServerData.table("accounts").get(0);
        String saved = account.get("password");
        // a password with signs that mean something in a URL
        account.put("password", "a+b&c=d%#1");
        try {
            // This login stores the changed password, so the restart below logs in again with it.
            assertTrue(TestSupport.login(account.get("idcard"), account.get("password")));
            String jobs = StaticData.JSESSIONID;
            String insurance = StaticData.JSESSIONID1;

            // a new process: no sessions in memory, the Application starts again over the same data
            StaticData.JSESSIONID = null;
            StaticData.JSESSIONID1 = null;
            RuntimeEnvironment.getApplication().onCreate();
            TestSupport.awaitStartupLogin();

            // New session ids show the startup login really ran, rather than the old ids
            // surviving.
            assertNotEquals(jobs, StaticData.JSESSIONID);
            assertNotEquals(insurance, StaticData.JSESSIONID1);
            // Both pages answer only a logged-in session, so the name shows each new session
            // works.
            assertTrue(TestSupport.fetch(TestSupport.JOBS_PAGE, false).contains(account.get("name")));
            assertTrue(TestSupport.fetch(TestSupport.INSURANCE_PAGE, true).contains(account.get("name")));
        } finally {
            // Restored even when an assertion fails, so later tests in this process see the
            // original password.
            account.put("password", saved);
        }
    }
}
