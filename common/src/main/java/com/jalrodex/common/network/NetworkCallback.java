package com.jalrodex.common.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of one request, called on the main thread. T comes from the anonymous subclass's type
 * argument and the answer's "data" is parsed into it; a raw subclass gets "data" as its JSON text
 * (null for a JSON null). Code 0 calls onSuccess, any other code onFail(code, msg); a network or
 * parse failure calls onFail(-1, message).
 */
public abstract class NetworkCallback<T> {
    private static final Gson GSON = new Gson();

    private final Type type;

    public NetworkCallback() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : null;
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFail(int code, String message);

    /**
     * Runs on the request thread, so a bean that does not fit fails there as a parse failure.
     */
    Object parse(JsonElement data) {
        if (type == null) {
            return data == null || data.isJsonNull() ? null : data.toString();
        }
        return GSON.fromJson(data, type);
    }

    @SuppressWarnings("unchecked")
    void deliver(int code, String message, Object data) {
        if (code == 0) {
            onSuccess((T) data);
        } else {
            onFail(code, message);
        }
    }
}
