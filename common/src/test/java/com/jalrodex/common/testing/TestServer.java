package com.jalrodex.common.testing;

import android.app.Application;

import com.jalrodex.stubserver.StubServer;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts stubs/server in-process on a free port and points the apps at it (api.server). Each test gets a
 * server of its own, fresh from the seed data, so that tests don't see each other's changes. The first call
 * in a test also lets go of the screens of earlier tests: Robolectric does not destroy them, and their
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
