package com.tallarix.zbhui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;
import com.tallarix.zbhui.GuideActivity;
import com.tallarix.zbhui.MainActivity;
import com.tallarix.zbhui.ZbhuiApp;
import com.tallarix.zbhui.cartpage.Shopper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screens a user-centre or wallet test opens, as the app opens them; destroy() ends them at the test's end. */
public final class UserScreens {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** Starts the app from its launcher, signed in as uid (phone 1390000<uid>) or, for null, never signed in. */
    public Activity main(String uid) throws Exception {
        ZbhuiApp.start(uid, uid == null ? null : "1390000" + uid);
        Context ctx = RuntimeEnvironment.getApplication();
        Activity guide = start(GuideActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        return next(guide, MainActivity.class);
    }

    /** The screen that from asked for last, started from its Intent. */
    public <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        ZbhuiApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + next[0]);
        return start(type, next[0]);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        return c.get();
    }

    public void destroy() throws Exception {
        ZbhuiApp.settle();
        for (ActivityController<? extends Activity> c : open) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** The in-process server's data. */
    public static Store store() {
        try {
            return TestServer.start().store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's zbUsers entry of uid. */
    public static JsonObject user(String uid) {
        return store().find("zbUsers", "uid", uid);
    }

    /** Taps the row (the nearest ancestor that takes taps) that shows text. */
    public static void tap(Activity activity, String text) throws Exception {
        Shopper.tapRow(activity, text, 0);
    }
}
