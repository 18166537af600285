// Stand-in for okhttputils' HasParamsable (not served): a builder that takes request parameters.
package com.zhy.http.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);
}
