package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;

import static org.robolectric.Shadows.shadowOf;

/** A finger on the app's pull-to-page lists (swipe_list around content_list). */
public final class Pull {

    private Pull() {
    }

    /** Scrolls to the last row and drags it upwards past the trigger, which asks for the next page. */
    public static void up(Activity screen) {
        ListView list = screen.findViewById(R.id.content_list);
        list.setSelection(list.getCount() - 1);
        View swipe = screen.findViewById(R.id.swipe_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = swipe.getWidth() / 2f;
        float y = swipe.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 80 * i, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, y - 480, 0));
    }

    /** The texts row i of the screen's list shows (scrolled into view). */
    public static List<String> row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.content_list);
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TestSupport.visibleText(list.getChildAt(i - list.getFirstVisiblePosition()));
    }
}
