package com.jalrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One parsed request: query and form params together (urlencoded or multipart), the multipart
 * part named "file", the raw body, and the session's user from the "sign" param.
 */
public class Req {

    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final byte[] body;
    /** The multipart part named "file", or null. */
    public byte[] file;
    public String fileName;

    private final Store store;
    private final String host;

    Req(HttpExchange ex, Store store) {
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        host = ex.getRequestHeaders().getFirst("Host");
        body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(m.group(1));
        }
    }

    /** The param's value, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The platform the request names, else the seed's default platform. */
    public String platformId() {
        String id = param("platformId");
        return id.isEmpty() ? store.data.get("defaultPlatformId").getAsString() : id;
    }

    /** The signed-in user, or null. */
    public JsonObject userOrNull() {
        return store.userBySign(param("sign"));
    }

    /** The signed-in user; without a valid sign the request answers 1002. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) throw new Router.Fail(Router.NOT_SIGNED_IN, "请先登录");
        return user;
    }

    /** One page of the list: 10 rows from the offset in param wp, with the next wp and isEnd. */
    public JsonObject page(JsonArray all) {
        int from = param("wp").isEmpty() ? 0 : Integer.parseInt(param("wp"));
        int to = Math.min(from + 10, all.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(all.get(i));
        JsonObject bean = new JsonObject();
        bean.add("list", list);
        bean.addProperty("wp", String.valueOf(to));
        bean.addProperty("isEnd", to >= all.size());
        return bean;
    }

    /** This server's address as the client reached it, e.g. http://127.0.0.1:8080. */
    public String base() {
        return "http://" + host;
    }

    /** The URL at which GET /files/<name> serves a stored file; "" for an empty name. */
    public String fileUrl(String name) {
        return name.isEmpty() ? "" : base() + "/files/" + name;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(decode(pair), "");
            else params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** Bytes map 1:1 to ISO-8859-1 chars, so the parts can be cut as strings and turned back. */
    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if ("file".equals(name)) {
                file = bytes;
                fileName = attribute(headers, "filename");
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
