package cn.gov.sh12333.humansocialsecurity.activity.human_resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the jobs area's tests do on screen: start from the tab screen, pull lists, read texts and toasts. */
public final class HrScreens {

    private HrScreens() {
    }

    /** The intent the tab screen starts for a row of a tab's list (R.id.positionlist in 招聘, messagelist in 消息). */
    public static Intent row(int tab, int list, int row) {
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = tabs.findViewById(list);
        rows.performItemClick(rows.getChildAt(row), row, row);
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** The activity an intent names, created and shown as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, opened. */
    public static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static List<String> shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TestSupport.visibleText(activity.getWindow().getDecorView());
    }

    /** The texts of the text views under a view that are not hidden, on screen or scrolled off it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The screen's list (of two tabs' lists, the one not hidden). */
    public static ListView list(Activity activity) {
        return shownList(activity.getWindow().getDecorView());
    }

    private static ListView shownList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (view.getId() == R.id.content_list) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Waits until the screen's list holds the given number of rows. */
    public static void awaitRows(Activity activity, int rows) {
        assertTrue("rows: " + rows, TestSupport.idleUntil(() -> list(activity) != null && list(activity).getCount() == rows, 15));
    }

    /** Waits until the latest toast says the text. */
    public static void awaitToast(String text) {
        assertTrue("toast: " + text, TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15));
    }

    /** The texts a row of the screen's list shows. */
    public static List<String> item(Activity activity, int row) {
        ListView list = list(activity);
        return texts(list.getAdapter().getView(row, null, list));
    }

    /** Taps a row of the screen's list. */
    public static void tapRow(Activity activity, int row) {
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    /** The back control of a top bar. */
    public static void back(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.top_bar)).getChildAt(0).performClick();
    }

    /** A finger pulls the list down from its top (up = false) or up past its end (up = true). */
    public static void pull(Activity activity, boolean up) {
        TestSupport.pull(list(activity), up);
    }
}
