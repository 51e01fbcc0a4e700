package com.jalrodex.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The replacement for the apps' servers: answers flybuyer's and flylamp's HTTP API and zbhui's
 * command protocol from data in memory (seed.json), changing it as requests come.
 */
public final class StubServer {

    /** Each area registers its routes and commands here. */
    private static Router.Area[] areas() {
        return new Router.Area[]{new FlybuyerCommentRoutes(), new CommonRoutes(), new FlybuyerRoutes(), new FlylampRoutes(), new FlylampShopRoutes(), new FlybuyerItemRoutes(), new ZbhuiCommands(), new ZbhuiShopCommands(), new FlylampGoodsRoutes(), new FlybuyerAccountRoutes(), new FlybuyerOrderRoutes(), new FlylampMoneyRoutes(), new FlylampOrderRoutes(), new ZbhuiOrderCommands(), new FlybuyerPointsRentRoutes(), new FlybuyerLuckRoutes(), new ZbhuiUserCommands(), new FlybuyerBrowseRoutes(), new FlybuyerGroupRoutes(), new FlylampMediaRoutes()};
    }

    private final HttpServer http;
    private final Store store;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        Store store = new Store();
        Router router = new Router(store);
        for (Router.Area area : areas()) {
            area.register(router, store);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router);
        http.start();
        return new StubServer(http, store);
    }

    /** The data the server holds now (tests read what requests changed). */
    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
    }
}
