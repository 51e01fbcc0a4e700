package com.jalrodex.common.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.common.application.BaseApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on a background thread and hands each answer, in the envelope
 * {"code", "msg", "data"}, to its NetworkCallback on the main thread. UrlName addresses come from
 * the table of BaseApplication.getUrls. clear() drops every answer still on its way; an answer for
 * an Activity that is finishing is dropped too.
 */
public class NetworkRequest {
    /**
     * Daemon threads, so a request in flight does not keep a JVM host (tests, launcher) alive.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetworkRequest");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Activity activity;
    /**
     * Each clear() starts a new generation; answers of older generations are not delivered.
     */
    private volatile int generation;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        generation++;
    }

    /**
     * The boolean has no meaning the callers reveal; it is accepted and not used.
     */
    public <T> void get(String url, Map<String, String> params, boolean flag, NetworkCallback<T> callback) {
        send("GET", url, params, null, callback);
    }

    public <T> void get(UrlName url, Map<String, String> params, boolean flag, NetworkCallback<T> callback) {
        get(BaseApplication.getUrl(url), params, flag, callback);
    }

    public <T> void post(String url, Map<String, String> params, boolean flag, NetworkCallback<T> callback) {
        send("POST", url, params, null, callback);
    }

    public <T> void postImage(String url, Map<String, String> params, File file, boolean flag,
                              NetworkCallback<T> callback) {
        send("POST", url, params, file, callback);
    }

    public <T> void postImage(UrlName url, Map<String, String> params, File file, boolean flag,
                              NetworkCallback<T> callback) {
        postImage(BaseApplication.getUrl(url), params, file, flag, callback);
    }

    public <T> void postImageOnly(UrlName url, File file, boolean flag, NetworkCallback<T> callback) {
        postImage(BaseApplication.getUrl(url), null, file, flag, callback);
    }

    private void send(final String method, final String url, final Map<String, String> params, final File file,
                      final NetworkCallback<?> callback) {
        final int sent = generation;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                Object data = null;
                try {
                    String text = HttpConnection.getInstance().request(method, url, params, file);
                    JsonObject answer = new JsonParser().parse(text).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    JsonElement msg = answer.get("msg");
                    message = msg == null || msg.isJsonNull() ? null : msg.getAsString();
                    if (code == 0) {
                        data = callback.parse(answer.get("data"));
                    }
                } catch (Exception e) {
                    code = -1;
                    message = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final int resultCode = code;
                final String resultMessage = message;
                final Object result = data;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity current = activity;
                        if (sent != generation || (current != null && current.isFinishing())) {
                            return;
                        }
                        callback.deliver(resultCode, resultMessage, result);
                    }
                });
            }
        });
    }
}
