package com.cyvolio.common.httpclient;

import org.apache.http.Header;

/**
 * Result of a BaseHttpClient request, called on the main thread.
 */
public interface BaseHttpClientListener {

    /** A response with a 2xx status. */
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * Any other status (with its headers and body), or no response at all: then statusCode is 0,
     * headers and body are null and error tells why.
     */
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
