package cn.gov.sh12333.humansocialsecurity.activity.human_resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the jobs area's tests do on screen: start from the tab screen, open screens, wait for and tap rows. */
public final class HrScreens {

    /**
     * Only static helpers; no instances.
     */
    private HrScreens() {
    }

    /** The intent the tab screen starts for a row of a tab's list (R.id.positionlist in 招聘, messagelist in 消息). */
    public static Intent row(int tab, int list, int row) {
        // The server must be up before the tab screen loads its lists.
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = tabs.findViewById(list);
        // The list is fresh, so its first child is row 0 and the row indexes the children
        // directly; row is passed as both position and id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** The activity an intent names, created and shown as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked: a T that does not match the started class fails at the
            // caller's assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that does not exist fails the test.
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, opened. */
    public static <T extends Activity> T next(Activity from) {
        // If the activity started nothing, the intent is null and open fails.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Waits until the screen's list holds the given number of rows. */
    public static void awaitRows(Activity activity, int rows) {
        // The list may not exist until the screen's content has loaded, hence the null check.
        assertTrue("rows: " + rows, TestSupport.idleUntil(() -> TestSupport.list(activity) != null && TestSupport.list(activity).getCount() == rows, 15));
    }

    /** Taps a row of the screen's list. */
    public static void tapRow(Activity activity, int row) {
        ListView list = TestSupport.list(activity);
        // Only visible rows are children, so the child is the row less the first visible position:
        // row 11 with 8 first visible is child 3.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    /** The back control of a top bar. */
    public static void back(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.top_bar)).getChildAt(0).performClick();
    }
}
