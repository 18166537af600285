package com.cyvolio.common.httpclient;

import android.content.Context;

import org.apache.http.Header;

/**
 * An HTTP client whose requests run in the background and report to a listener. The context
 * groups the requests so that they can be cancelled together.
 */
public interface BaseHttpClient {

    void get(Context context, String url, Header[] headers, BaseHttpClientListener listener);

    void post(Context context, String url, Header[] headers, byte[] body, BaseHttpClientListener listener);
}
