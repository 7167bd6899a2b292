package cn.gov.sh12333.humansocialsecurity;

import android.app.Activity;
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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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
            if (waited >= seconds * 1000) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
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
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(HumanSocialSecurityApplication.class.getName() + "$")) {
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
        return "success".equals(result) ? HttpGetService.stream2string(service.getInput(), "GBK") : null;
    }

    /**
     * A finger on a pull-to-refresh list (the list inside its swipe_list): pulls it down from its top
     * (up = false) or up past its end (up = true).
     */
    public static void pull(ListView list, boolean up) {
        View swipe = (View) list.getParent();
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = swipe.getWidth() / 2f;
        float from = swipe.getHeight() / 2f;
        float step = (up ? -1 : 1) * swipe.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], x, from + step * Math.min(i, 2), 0));
        }
    }

    /** A finger pulls the screen's list down from its top (up = false) or up past its end (up = true). */
    public static void pull(Activity activity, boolean up) {
        pull(list(activity), up);
    }

    /** Whether the pull-to-refresh spinner of the screen's list shows. */
    public static boolean spinning(Activity screen) {
        return ((ViewGroup) list(screen).getParent()).getChildAt(0).getVisibility() == View.VISIBLE;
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

    /** The texts a row of the screen's list shows. */
    public static List<String> item(Activity activity, int row) {
        ListView list = list(activity);
        return texts(list.getAdapter().getView(row, null, list));
    }

    /** Waits until the latest toast says the text. */
    public static void awaitToast(String text) {
        assertTrue("toast: " + text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15));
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

    /** The texts on the screen, once its due tasks have run. */
    public static List<String> shown(Activity activity) {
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
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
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
