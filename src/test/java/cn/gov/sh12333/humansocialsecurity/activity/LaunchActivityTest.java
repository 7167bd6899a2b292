/*
 * Drives the start-up path under Robolectric against a local replacement server. The launch screen
 * shows the installed version, pauses, finishes and starts the next screen. Meanwhile a version
 * check reads the first row of the server's version table and records its url in StaticData, along
 * with whether the server's number is higher. State is shared across tests: StaticData's static
 * fields, the server's table and the app's preferences. So every test that edits the version row
 * puts it back in a finally block. launch() is the common first step, and the intent it returns is
 * built into the guide or tab screen.
 */
package cn.gov.sh12333.humansocialsecurity.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import stubs.server.ReplacementServer;
import stubs.server.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's path: launch screen and version check, then the guide on a first run and the tab screen later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The Robolectric application for the running test; its package manager and shadow record the
     * intents each screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the app from its launcher intent; returns what the launch screen starts after its pause,
     * once the version check has read the server's version file.
     */
    private Intent launch() {
        // The server has to be up before the screen is built, because the version check starts
        // together with the launch screen.
        ReplacementServer.ensureStarted();
        // Cleared so the wait below can only succeed once this launch's own check has stored a
        // url, not one left from an earlier launch.
        StaticData.newVersionUrl = null;
        // The intent a home-screen launcher would send, so the activity starts as the app's entry
        // point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        TextView version = launch.findViewById(R.id.launch_text);
        // The label reads the installed version from the app itself, so it appears without the
        // server.
        assertTrue(TestSupport.idleUntil(() -> "版本号  Ver 1.0".equals(version.getText().toString()), 10));
        // Advancing the main looper's clock by one second lets the launch screen's delayed step
        // run, which starts the next screen and finishes this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launch.isFinishing());
        // The check's result is polled for rather than assumed after the pause, since it does not
        // arrive through the main looper's pause.
        assertTrue(TestSupport.idleUntil(() -> StaticData.newVersionUrl != null, 10));
        // The stored url must be exactly the one in the server's version row.
        assertEquals(version().get("url"), StaticData.newVersionUrl);
        // The intent the launch screen started after its pause, for the caller to check or build.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The server's version row as a map; tests put values into it to change what the server
     * reports and put the saved value back afterwards.
     */
    private static Map<String, String> version() {
        return ServerData.table("version").get(0);
    }

    /** The update prompts on screen. */
    private static List<Dialog> prompts() {
        // Keeps only dialogs whose visible text contains the update title, so other dialogs shown
        // in the same run are not counted.
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (TestSupport.visibleText(dialog.getWindow().getDecorView()).contains("更新提示")) {
                prompts.add(dialog);
            }
        }
        return prompts;
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnceOnTheTabScreen() {
        String saved = version().get("version");
        // "2" is above the installed versionCode 1, so the check should find a newer version.
        version().put("version", "2");
        try {
            // a later run
            app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
            Intent next = launch();
            // With isFirstIn false the launch screen skips the guide and starts the tab screen.
            assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
            TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, next).setup().get();
            // Idling lets the tab screen show the prompt left by the version check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, prompts().size());
            AlertDialog prompt = (AlertDialog) prompts().get(0);
            // Title, message and the two buttons, in their on-screen order.
            assertEquals(Arrays.asList("更新提示", "有新的版本是否更新", "取消", "确定更新"),
                    TestSupport.visibleText(prompt.getWindow().getDecorView()));
            // a device without the browser the intent names, whose browser is another app
            ResolveInfo other = new ResolveInfo();
            other.activityInfo = new ActivityInfo();
            other.activityInfo.packageName = "org.example.browser";
            other.activityInfo.name = "org.example.browser.Browser";
            // Registers the other browser for a VIEW intent on the update url. With
            // checkActivities on, starting an intent that nothing resolves would throw instead of
            // being recorded.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(version().get("url"))), other);
            shadowOf(app).checkActivities(true);
            // The positive button is 确定更新; it must open the url in whatever browser the device
            // has.
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The started intent is read from the tab screen, since the prompt's click starts it
            // from there.
            Intent browser = shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(version().get("url"), browser.getDataString());
            assertFalse(prompt.isShowing());

            // A second tab screen built from the same intent must show no prompt, so a found
            // version is offered only once.
            Robolectric.buildActivity(TabBarActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prompts().isEmpty());
        } finally {
            // Restoring the row and clearing the flag keeps later tests from seeing this version
            // or a pending offer.
            version().put("version", saved);
            StaticData.isFoundNewVersion = false;
        }
    }

    @Test
    public void theVersionIsReadAsDigitsAndOnlyAHigherOnePrompts() {
        String saved = version().get("version");
        // versionCode 1; "1.0.2" reads as 102
        String[] versions = {"0", "1", "1.0.2"};
        try {
            for (int i = 0; i < versions.length; i++) {
                version().put("version", versions[i]);
                launch();
                // i == 2 holds only for "1.0.2". The flag is not reset between rounds, so the
                // first two rounds also prove it stays false.
                assertEquals(versions[i], i == 2, StaticData.isFoundNewVersion);
            }
        } finally {
            version().put("version", saved);
            StaticData.isFoundNewVersion = false;
        }
    }

    @Test
    public void aVersionThatIsNoNumberOffersNothing() throws InterruptedException {
        String saved = version().get("version");
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is saved and replaced so uncaught exceptions from any thread are
        // collected instead of ending the run; a crash in the check then fails the equality below.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Letters and a space, so the value cannot be read as digits alone.
        version().put("version", "1.1 beta");
        try {
            ReplacementServer.ensureStarted();
            // Built without the launcher intent, since only the version check's outcome matters
            // here.
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            TextView version = launch.findViewById(R.id.launch_text);
            // the check has started once the screen shows the installed version
            assertTrue(TestSupport.idleUntil(() -> "版本号  Ver 1.0".equals(version.getText().toString()), 10));
            // Every live thread running code of LaunchActivity's inner classes is joined for up to
            // 15 seconds, so the check has ended before its result is read. Joining an ended
            // thread again returns at once.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    if (frame.getClassName().startsWith(LaunchActivity.class.getName() + "$")) {
                        thread.join(15000);
                    }
                }
            }
            // No throwable was reported, and below, the unreadable version did not count as newer.
            assertEquals(new ArrayList<Throwable>(), crashes);
            assertFalse(StaticData.isFoundNewVersion);
        } finally {
            version().put("version", saved);
            // Puts back the original handler so other tests run with default crash handling.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void firstRunGoesThroughTheGuideLaterRunsStraightToTheTabs() {
        // Preferences start empty in each test, so this is a first run and the launch screen
        // starts the guide.
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide is told it came from start-up; in that mode its top bar is hidden.
        assertEquals("LAUNCH", next.getStringExtra("type"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.top_bar).getVisibility());
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // Four pages; 立即体验 is only on the last, index 3, so it is not visible at first.
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(TestSupport.visibleText(pager).contains("立即体验"));
        // Jumps to the last page without animation, then idles so the pager lays it out.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleText(pager).contains("立即体验"));
        // The pager also keeps neighbouring pages as children, so only the button actually shown
        // is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.isShown()) {
                button.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(TabBarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second launch now goes straight to the tabs, so finishing the guide must have recorded
        // that the first run is over.
        assertEquals(TabBarActivity.class.getName(), launch().getComponent().getClassName());
    }
}
