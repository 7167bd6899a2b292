package cn.gov.sh12333.humansocialsecurity.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's path: launch screen, then the guide on a first run and the tab screen later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher intent; returns what the launch screen starts after its pause. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        TextView version = launch.findViewById(R.id.launch_text);
        assertTrue(TestSupport.idleUntil(() -> "版本号  Ver 1.0".equals(version.getText().toString()), 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launch.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheGuideLaterRunsStraightToTheTabs() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LAUNCH", next.getStringExtra("type"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.top_bar).getVisibility());
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(TestSupport.visibleText(pager).contains("立即体验"));
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.visibleText(pager).contains("立即体验"));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.isShown()) {
                button.performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(TabBarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(TabBarActivity.class.getName(), launch().getComponent().getClassName());
    }
}
