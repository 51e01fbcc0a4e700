package com.tallarix.zbhui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.testing.Answers;
import com.jalrodex.common.testing.TestServer;
import com.tallarix.zbhui.util.GNWUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts zbhui as its launcher does, for the tests: the guide, then the main screen it opens. */
public final class ZbhuiApp {

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private ZbhuiApp() {
    }

    /** Starts the server; uid and phone are kept on the phone from an earlier login (null: never signed in). */
    public static void start(String uid, String phone) throws Exception {
        TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        if (uid != null) {
            GNWUtil.bundleUserId(ctx, uid);
            GNWUtil.bundlePhone(ctx, phone);
        }
    }

    /** Opens the launcher activity and waits for the guide to hand on to the screen it starts. */
    public static Activity launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(guide.get()).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        launched.add(guide);
        launched.add(main);
        return main.get();
    }

    /** Destroys what launch() started, so that its late answers don't reach the next test. */
    public static void close() throws Exception {
        settle();
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /** Lets the answers still on their way land while their screens are there, before a test closes them. */
    public static void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets answers from the server arrive on the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        Answers.await(done);
    }

    /** The text of every TextView on screen. */
    public static String shownText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until text shows on the activity's screen; fails with what does show. */
    public static void assertShown(Activity activity, String text) throws Exception {
        try {
            waitFor(() -> shownText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in:\n" + shownText(activity));
        }
    }
}
