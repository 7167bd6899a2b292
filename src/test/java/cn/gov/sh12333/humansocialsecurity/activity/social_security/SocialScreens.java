package cn.gov.sh12333.humansocialsecurity.activity.social_security;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pickerview.OptionsPopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the social-insurance tests share: the 社保 rows and home tiles as a user taps them, screens, pickers. */
public final class SocialScreens {

    /**
     * The class holds static helpers only.
     */
    private SocialScreens() {
    }

    /** Taps a row of the 社保 tab; the intent it starts. */
    public static Intent row(int position) {
        // A new tab screen is built on each call, so the rows follow the login state of that
        // moment.
        return tap(socialTab(), position);
    }

    /** The rows of the 社保 tab, shown on a new tab screen. */
    public static ListView socialTab() {
        // The tab screen sends requests as soon as it is set up, so the server has to run first.
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(R.id.tab_re_social).performClick();
        // Runs the posted work of the tab switch, so that the 社保 page is attached and shown.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = tabs.findViewById(R.id.fragment_container);
        // Every tab's page sits in the container and only the current one is shown; the loop stops
        // at that one.
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i).isShown()) {
                return pages.getChildAt(i).findViewById(R.id.positionlist);
            }
        }
    }

    public static Intent tap(ListView rows, int position) {
        // position also serves as the child index and the id, so only rows laid out from the top
        // can be tapped.
        rows.performItemClick(rows.getChildAt(position), position, position);
        return next();
    }

    /** Taps a tile of the home tab; the intent it starts. */
    public static Intent tile(int id) {
        stubs.server.ReplacementServer.ensureStarted();
        Robolectric.buildActivity(TabBarActivity.class).setup().get().findViewById(id).performClick();
        return next();
    }

    public static Intent next() {
        // This removes the intent from the queue; it is null when no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next intent a screen starts (after a server reply). */
    public static Intent awaitNext() {
        // Peeking leaves the intent queued for next().
        assertTrue(TestSupport.idleUntil(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15));
        return next();
    }

    /** Starts the activity the intent names, after checking it names that class. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent, when nothing was started, fails here as well.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen shows all the texts (in any order). */
    public static void await(Activity activity, String... texts) {
        // Order is ignored, and a text found once also satisfies its repeats.
        boolean all = TestSupport.idleUntil(() -> TestSupport.shown(activity).containsAll(Arrays.asList(texts)), 15);
        assertTrue(TestSupport.shown(activity) + " lacks " + Arrays.toString(texts), all);
    }

    /** The content text of a function row. */
    public static String content(Activity activity, int row) {
        return field(activity, row).getText().toString();
    }

    /** The content view of a function row (an EditText in forms). */
    public static <T extends TextView> T field(Activity activity, int row) {
        // The row id names a container; its content child holds the value.
        return activity.findViewById(row).findViewById(R.id.content);
    }

    /** Turns the wheels of the options popup that shows to the given indices and confirms. */
    public static void pick(int... options) {
        // This is the last popup opened, so the click before must have opened the picker.
        OptionsPopupWindow popup = (OptionsPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A missing second index counts as 0, and the third wheel is always 0.
        popup.setSelectOptions(options[0], options.length > 1 ? options[1] : 0, 0);
        click(popup.getContentView(), "确定");
    }

    /** Clicks the button with the text under root. */
    public static void click(View root, String text) {
        // Every matching button under root is clicked, not only the first.
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
