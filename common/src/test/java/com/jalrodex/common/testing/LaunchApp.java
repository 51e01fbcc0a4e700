/*
 * Starts an app the way a user would and reports what it shows. main runs the single test through
 * JUnitCore so that the Robolectric runner and native graphics apply, then prints failures and the
 * elapsed time and exits with the result. launch starts the server and builds the manifest's
 * launcher activity. For a fixed number of rounds it runs the main looper and follows each
 * activity the current one starts, then dumps the text of the screen it ends on and saves a
 * picture of it.
 */
package com.jalrodex.common.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of an app: starts stubs/server, runs the launcher activity that the app's manifest names under
 * Robolectric, prints the visible text of its view tree and writes target/screenshots/launch.png. Serves all
 * three apps (each app's test class path holds its own manifest). Not a test (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) {
        long start = System.nanoTime();
        // Goes through JUnitCore so that @RunWith and @GraphicsMode take effect when the class is
        // started from main.
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Elapsed nanoseconds divided by 1e9; for example, 12 345 000 000 ns prints as 12.3 s.
        System.out.printf("LaunchApp %s in %.1f s%n",
                result.wasSuccessful() ? "OK" : "FAILED", (System.nanoTime() - start) / 1e9);
        // The exit code follows the result, so a calling script can tell pass from fail.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Started before the activity, so its first requests find a server that answers.
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // the launcher may hand on to the main screen after its own delays and network answers
        for (int i = 0; i < 50; i++) {
            // Each round waits 100 ms of real time for worker threads and advances the looper by
            // 500 ms. The 50 rounds therefore cover about 5 s of real time and 25 s of looper
            // time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // getNextStartedActivity removes the intent it returns. Intents without a component,
            // such as implicit links, are not followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The previous activity is left as it is; from here on, the new one is the one
                // watched and then dumped.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("launched " + activity.getClass().getName() + " in " + context.getPackageName());
        dump(activity.getWindow().getDecorView(), 0);
        // The launch.screenshot system property can replace the default path.
        File png = new File(System.getProperty("launch.screenshot", "target/screenshots/launch.png"));
        System.out.println("screenshot " + png.getAbsolutePath() + " " + save(activity, png));
    }

    static String save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the screenshot folder when it is not there yet.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the size as "widthxheight" for the printed line.
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static void dump(View view, int depth) {
        // A view that is not VISIBLE ends the walk there, so none of its children are printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Indents by two spaces per level below the decor view, which has depth 0.
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }
}
