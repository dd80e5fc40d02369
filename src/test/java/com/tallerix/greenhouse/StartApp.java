/*
 * Runs the app as its launcher would, with native graphics on a fixed 360 × 640 dp mdpi screen,
 * and saves what is drawn as PNG files. start() lets the looper run for a second after launch and
 * after the optional tap, so the drawer and fragment changes have settled before show() prints the
 * toolbar title and draws the decor view into a bitmap.
 */
package com.tallerix.greenhouse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=StartApp [-Dsection=N]
 * Starts the manifest's launcher activity as a tap on the icon does, prints the toolbar title
 * and saves the screen to target/start.png; with -Dsection=N taps drawer item N and saves
 * target/section-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so the activity class is the one the
        // manifest names rather than one written into the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup().get();
        // One second of looper time lets the start screen, with its drawer opening, settle before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(activity, "start");
        String section = System.getProperty("section");
        if (section != null && !section.isEmpty()) {
            int n = Integer.parseInt(section);
            ListView list = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
            // getChildAt counts from the first visible row, hence the subtraction. A row scrolled
            // out of view has no child view.
            View item = list.getChildAt(n - list.getFirstVisiblePosition());
            int[] at = new int[2];
            item.getLocationInWindow(at);
            // The row's centre in window coordinates. A down and an up at that point, 50 ms apart,
            // go through the decor view as a real tap would.
            float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity, "section-" + n);
        }
    }

    private static void show(android.app.Activity activity, String name) throws Exception {
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view; native graphics mode makes draw() produce real pixels. The path
        // is relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/" + name + ".png");
    }
}
