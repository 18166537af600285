/*
 * Project-level name for the OkHttp utility library's generic callback base, adding nothing.
 */
package com.quavelio.starspace.http.callback;

public abstract class Callback<T> extends com.zhy.http.okhttp.callback.Callback<T> {
}
