package cn.gov.sh12333.humansocialsecurity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper's due tasks until the condition holds, while the app's background
     * workers run; false if it still fails after the given seconds of real time.
     */
    public static boolean idleUntil(BooleanSupplier condition, long seconds) {
        // counted in sleeps: real time, whatever clock the sandbox shows
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so a zero timeout still idles and tests once. With 15
            // seconds, it makes up to 1501 checks 10 ms apart.
            if (waited >= seconds * 1000) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller and gives up as if the time ran out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Waits for the Application's startup login (its own Thread subclass), so that it can't replace
     * the sessions a test's login sets.
     */
    public static void awaitStartupLogin() throws InterruptedException {
        // A snapshot of the live threads: a startup thread that begins after this line is not
        // awaited.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class is nested in the Application (a name with "$"); other
            // threads are left to run.
            if (thread.getClass().getName().startsWith(HumanSocialSecurityApplication.class.getName() + "$")) {
                // At most 20 seconds per thread. After that the join returns even if the login
                // still runs.
                thread.join(20000);
            }
        }
    }

    /** Logs in through LoginActivity as a user does; true once the screen has closed itself. */
    public static boolean login(String idCard, String password) throws InterruptedException {
        stubs.server.ReplacementServer.ensureStarted();
        awaitStartupLogin();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_card)).setText(idCard);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // LoginActivity finishes itself only on success. A refused login leaves it open, and this
        // returns false after 15 seconds.
        return idleUntil(login::isFinishing, 15);
    }

    /** A page of the jobs site that answers only a logged-in session: the account's résumé. */
    public static final String JOBS_PAGE = "https://www.12333sh.gov.cn/zp1/grdl/grjlbApp.jsp";
    /** A page of the insurance site that answers only a logged-in session: the city pension list. */
    public static final String INSURANCE_PAGE = "http://www.12333sh.gov.cn/sbsjb/sjb/cbylff.jsp?userid=USER_ID_PLACEHOLDER&userpw=PASSWORD_PLACEHOLDER";

    /** The page as the app's screens fetch it, with the jobs or the insurance session; null when refused. */
    public static String fetch(String url, boolean insurance) {
        HttpGetService service = new HttpGetService();
        String result = insurance ? service.connectHttp1(url) : service.connectHttp(url);
        // Any answer other than "success" gives null. A page is decoded as GBK.
        return "success".equals(result) ? HttpGetService.stream2string(service.getInput(), "GBK") : null;
    }

    /**
     * A finger on a pull-to-refresh list (the list inside its swipe_list): pulls it down from its top
     * (up = false) or up past its end (up = true), then lets the view's spinner animation run; the view
     * calls its listener when that animation ends.
     */
    public static void pull(ListView list, boolean up) {
        ViewGroup swipe = (ViewGroup) list.getParent();
        // Puts the list at the edge where the pull starts: the first row for a pull down, the last
        // for a pull up.
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Runs any animation already going to its end, so the gesture starts from rest.
        animate(swipe);
        float x = swipe.getWidth() / 2f;
        float from = swipe.getHeight() / 2f;
        // past the view's trigger distance (at most 120dp, pulled at half rate)
        int moves = 8;
        // At xhdpi (density 2), 300 × 2 / 8 = 75 px per move, 600 px or 300 dp in all. At half
        // rate that is 150 dp, past the 120 dp trigger.
        float step = (up ? -1 : 1) * 300 * swipe.getResources().getDisplayMetrics().density / moves;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= moves; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + step * i, 0));
        }
        // UP lands where the last move ended, so the released distance is the full pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (moves + 1), MotionEvent.ACTION_UP, x, from + step * moves, 0));
        // Runs the spinner animation to its end, which is when the view calls its refresh
        // listener.
        animate(swipe);
    }

    /**
     * Runs the frames of the animations of the view's children until they have ended. Robolectric draws
     * no frames, and a view animation advances and ends (View.onAnimationEnd) only as its parent draws
     * the child, so each frame draws the animated children (at most a second of frames).
     */
    private static void animate(ViewGroup parent) {
        try {
            // drawChild is protected in ViewGroup, so it is reached through reflection.
            Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
            drawChild.setAccessible(true);
            // At least 1 × 1, since createBitmap rejects a zero size, as an unlaid-out parent has.
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, parent.getWidth()), Math.max(1, parent.getHeight()),
                    Bitmap.Config.ARGB_8888));
            // 60 frames of 16 ms is 960 ms, the "at most a second" of frames.
            for (int frame = 0; frame < 60 && animating(parent); frame++) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child.getAnimation() != null) {
                        // Drawing with the current uptime advances the child's animation to the
                        // clock that idleFor moves on.
                        drawChild.invoke(parent, canvas, child, SystemClock.uptimeMillis());
                    }
                }
                // no more frames once the animations have ended: what their end started (a refresh) runs on
                if (animating(parent)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or refused drawChild fails the test outright instead of leaving the pull
            // half done.
            throw new AssertionError(e);
        }
    }

    private static boolean animating(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getAnimation() != null) {
                return true;
            }
        }
        return false;
    }

    /** A finger pulls the screen's list down from its top (up = false) or up past its end (up = true). */
    public static void pull(Activity activity, boolean up) {
        pull(list(activity), up);
    }

    /** Whether the pull-to-refresh view of the screen's list shows it refreshing (its spinner turning). */
    public static boolean spinning(Activity screen) {
        return ((SwipyRefreshLayout) list(screen).getParent()).isRefreshing();
    }

    /** The screen's list (of two tabs' lists, the one not hidden). */
    public static ListView list(Activity activity) {
        return shownList(activity.getWindow().getDecorView());
    }

    private static ListView shownList(View view) {
        // A hidden view hides its whole subtree, so the list under a hidden tab is never returned,
        // even when the list itself is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (view.getId() == R.id.content_list) {
            return (ListView) view;
        }
        // Depth first; the first shown list wins, and null means the screen shows none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The texts a row of the screen's list shows. */
    public static List<String> item(Activity activity, int row) {
        ListView list = list(activity);
        // A fresh row view (no view to reuse) is built from the adapter, so rows scrolled off
        // screen can be read too.
        return texts(list.getAdapter().getView(row, null, list));
    }

    /** Waits until the latest toast says the text. */
    public static void awaitToast(String text) {
        // Fails after 15 seconds, and the message names the expected text.
        assertTrue("toast: " + text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15));
    }

    /** The texts of the text views under a view that are not hidden, on screen or scrolled off it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views add nothing, and hints are not read here, unlike in visibleText.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The texts on the screen, once its due tasks have run. */
    public static List<String> shown(Activity activity) {
        // Moves the clock 100 ms, so posted and short-delayed tasks run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return visibleText(activity.getWindow().getDecorView());
    }

    /** The texts (or hints of empty fields) of the text views on screen under root, in layout order. */
    public static List<String> visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown checks every ancestor too. getGlobalVisibleRect is false when the view is fully
        // clipped or off screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field shows its hint, so the hint is what the user sees there.
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            // Blank texts are dropped and kept ones trimmed, e.g. " OK " gives "OK".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
