package com.jalrodex.common.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalrodex.stubserver.StubServer;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts stubs/server in-process on a free port and points the apps at it (api.server). Each test gets a
 * server of its own, fresh from the seed data, so that tests don't see each other's changes. The first call
 * in a test also lets go of the screens of earlier tests: Robolectric does not destroy them, so answers still
 * on their way to them land first (their failures belong to those screens, not to this test), and their
 * EventBus subscriptions would otherwise answer this test's events.
 */
public final class TestServer {

    private static StubServer server;
    private static Application application;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (RuntimeEnvironment.getApplication() != application) {
            application = RuntimeEnvironment.getApplication();
            if (server != null) {
                for (int i = 0; i < 6; i++) {
                    Thread.sleep(50);
                    try {
                        shadowOf(Looper.getMainLooper()).idle();
                    } catch (RuntimeException earlierScreen) {
                        // an answer for a screen of an earlier test
                    }
                }
                server.stop();
            }
            server = StubServer.start(0);
            System.setProperty("api.server", "http://127.0.0.1:" + server.port());
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
        return server;
    }
}
