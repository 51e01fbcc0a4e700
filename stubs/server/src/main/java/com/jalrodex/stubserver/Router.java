package com.jalrodex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The core: routes by exact path (a few by path prefix), zbhui's command table behind POST /gnw/cmd,
 * and the answer envelopes. Requests run one at a time on the server's thread.
 */
public class Router implements HttpHandler {

    /** Answers a request: an envelope from ok()/fail(), any other JSON, or a Raw answer. */
    public interface Route {
        Object handle(Req r);
    }

    /** Answers one zbhui command: returns its "result"; throw Fail for another status. */
    public interface Command {
        JsonObject run(Req r, JsonObject data);
    }

    /** An area of routes/commands, listed in StubServer.areas(). */
    public interface Area {
        void register(Router router, Store store);
    }

    /** Thrown by a route or command: answers fail(code, msg), or status {code, msg} for a command. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer, e.g. file bytes. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Code for a plain failure that the apps only show (wrong code, missing input). */
    public static final int ERROR = 1;
    public static final int NOT_SIGNED_IN = 1002;
    public static final int CMD_OK = 1001;

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
        route("/gnw/cmd", this::command);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for every path that starts with prefix. */
    public void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    public void command(String cmd, Command command) {
        commands.put(cmd, command);
    }

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = new Req(ex, store);
            JsonObject user = r.userOrNull();
            System.out.println(r.method + " " + r.path + (user == null ? "" : " (user " + user.get("id").getAsString() + ")"));
            Route route = routes.get(r.path);
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (route == null && r.path.startsWith(e.getKey())) route = e.getValue();
            }
            if (route == null) {
                System.out.println("  no route for " + r.path);
                answer = new Raw(404, "text/plain", ("no route: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    answer = route.handle(r);
                } catch (Fail f) {
                    answer = fail(f.code, f.getMessage());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    /** zbhui: {"cmd":"<id>","data":{...}} -> {"status":{"code","msg"},"result":{...}}. */
    private Object command(Req r) {
        JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String id = body.get("cmd").getAsString();
        System.out.println("  cmd " + id);
        Command command = commands.get(id);
        if (command == null) {
            System.out.println("  no command " + id);
            return new Raw(404, "text/plain", ("no command: " + id).getBytes(StandardCharsets.UTF_8));
        }
        JsonElement data = body.get("data");
        JsonObject status = new JsonObject();
        JsonObject result;
        try {
            result = command.run(r, data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
            status.addProperty("code", CMD_OK);
            status.addProperty("msg", "ok");
        } catch (Fail f) {
            result = new JsonObject();
            status.addProperty("code", f.code);
            status.addProperty("msg", f.getMessage());
        }
        JsonObject o = new JsonObject();
        o.add("status", status);
        o.add("result", result);
        return o;
    }
}
