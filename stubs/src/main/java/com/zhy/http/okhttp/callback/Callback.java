// Stand-in for okhttputils' Callback (not served). The request runs on okhttp3's threads;
// parseNetworkResponse runs there, every other method on the main thread.
package com.zhy.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Before the request is sent. */
    public void onBefore(Request request) {
    }

    /** After onResponse or onError. */
    public void onAfter() {
    }

    /** Upload progress of the request body, 0..1. */
    public void inProgress(float progress) {
    }

    /** A response that fails this check goes to onError instead of parseNetworkResponse. */
    public boolean validateReponse(Response response) {
        return response.isSuccessful();
    }

    /**
     * Turns the response into T. Subclasses that receive something other than the raw body
     * override this; without an override a byte[] or String callback gets the body as it is.
     */
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        Type type = resultType();
        if (type == byte[].class) {
            return (T) response.body().bytes();
        }
        if (type == String.class) {
            return (T) response.body().string();
        }
        throw new IllegalStateException(getClass().getName() + " has no parser for " + type);
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    private Type resultType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != Callback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return null;
    }
}
