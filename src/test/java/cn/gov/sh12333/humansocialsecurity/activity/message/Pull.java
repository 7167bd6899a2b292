package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.app.Activity;
import android.os.Looper;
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

    /** Drags the list upwards past its last row, which asks for the next page. */
    public static void up(Activity screen) {
        TestSupport.pull((ListView) screen.findViewById(R.id.content_list), true);
    }

    /** The texts row i of the screen's list shows (scrolled into view). */
    public static List<String> row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.content_list);
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TestSupport.visibleText(list.getChildAt(i - list.getFirstVisiblePosition()));
    }
}
