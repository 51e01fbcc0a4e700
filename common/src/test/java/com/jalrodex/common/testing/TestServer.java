package com.jalrodex.common.testing;

import com.jalrodex.stubserver.StubServer;

/** Starts stubs/server in-process on a free port, once per JVM, and points the apps at it (api.server). */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }
}
