package cn.gov.sh12333.humansocialsecurity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program as its host does. Robolectric creates the Application from the
 * manifest; then LaunchActivity comes up from the launcher intent, and each activity that starts
 * without user input follows (the guide on a first run); then the launcher intent again, as a later
 * run (the tab screen). Each screen's visible text is printed and its picture written to
 * target/screens/. Its name keeps it out of the normal test run (surefire's default includes):
 *     mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        // Started before the Application's screens send their first requests, so those requests
        // get answers.
        stubs.server.ReplacementServer.ensureStarted();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== first run");
        run(app, launcher);
        System.out.println("== later run");
        // The same launcher intent again. What the first run stored decides which screen comes up
        // now.
        run(app, launcher);
    }

    private void run(Application app, Intent intent) throws Exception {
        // Follows screens until one starts nothing without user input; that ends the run.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is laid out and has a size for the picture.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(activity);
            // Timers such as the launch screen's pause run on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
            // Takes the next started intent off the queue; null when none was started, which ends
            // the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Gives the screen's background workers a second to answer. */
    private void settle() {
        // The condition never holds, so this always waits the full second.
        TestSupport.idleUntil(() -> false, 1);
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        System.out.println("-- " + name + ": " + String.join(" | ", TestSupport.visibleText(decor)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and have since closed are skipped.
            if (dialog.isShowing()) {
                System.out.println("   dialog " + TestSupport.visibleText(dialog.getWindow().getDecorView()));
            }
        }
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Numbered so the files sort in the order shown, e.g. the first screen gives
        // "01-LaunchActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", ++count, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file);
    }
}
