// Stand-in for okhttputils' OkHttpRequestBuilder (not served): common part of the request builders.
// Subclasses (also outside this package) fill url/tag/headers/params and turn them into a RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<String, String>();
    protected Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** A later value for the same name replaces the earlier one. */
    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();

    /** A request builder with this builder's url, tag and headers; the subclass adds the method and body. */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
