package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data: seed.json (from the class path) as a JsonObject that the routes read and
 * change, plus the sessions, SMS codes and uploaded files.
 */
public class Store {

    /** seed.json: lists of objects by name ("users", "items", ...), ids as strings. */
    public final JsonObject data;
    /** sign -> user id. Users with a "sign" in the seed start signed in. */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone -> the last SMS code sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    /** uploaded file name -> bytes. */
    public final Map<String, byte[]> files = new HashMap<>();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        for (JsonElement e : list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("sign")) sessions.put(user.get("sign").getAsString(), user.get("id").getAsString());
        }
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first object in the list whose string field key equals value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject byId(String list, String id) {
        return find(list, "id", id);
    }

    public JsonObject userBySign(String sign) {
        String id = sessions.get(sign);
        return id == null ? null : byId("users", id);
    }

    /** Starts a session for the user and returns its sign. */
    public String newSign(String userId) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sign, userId);
        return sign;
    }
}
