package com.renvatra.flylamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.common.util.UserConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps of the platform and shop tests: the owner signed in on p1, screens opened by their routes. */
public final class ShopTesting {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private ShopTesting() {
    }

    /** Signs the seed's owner in on p1 (what selecting the platform stores) and opens the route's screen. */
    public static <T extends Activity> T open(Class<T> screen, String uri) throws Exception {
        TestServer.start();
        UserConfig.setUserInfo("u2", "sign-u2-owner");
        UserConfig.setPlatform("", "p1");
        return start(screen, UriDispatcher.getInstance().getUriIntent(RuntimeEnvironment.getApplication(), Uri.parse(uri)));
    }

    /** Starts the screen that the activity started last, which must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(screen, intent);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Brings the screen to the front again (pause, resume), as when the screen it opened closes. */
    public static void back(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** Destroys the screens started, so none stays subscribed to the events of the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView text(Activity activity, String text) {
        return FlylampTesting.text(activity.getWindow().getDecorView(), text);
    }

    /** The seed's shop of the owner on p1, as the server holds it now. */
    public static JsonObject shop() throws Exception {
        return TestServer.start().store().byId("shops", "s1");
    }
}
