// Stand-in for okhttputils' GetBuilder (not served): a GET whose params go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    /**
     * This merges into params given earlier, while okhttputils' params replaces the whole map.
     */
    @Override
    public GetBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        String requestUrl = url;
        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        if (httpUrl != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            requestUrl = urlBuilder.build().toString();
        }
        return new RequestCall(newRequestBuilder(requestUrl).get().build());
    }
}
