/*
 * An OkHttp interceptor that swaps a request body for one that gzip-compresses the original bytes
 * as they are written, and adds the matching header. Compression happens while the body is
 * streamed, so nothing is buffered here.
 */
package com.quavelio.starspace.http.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and marks them "Content-Encoding: gzip". Requests without a
 * body, or already carrying a Content-Encoding, go out unchanged.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A request that already declares an encoding is passed through, so its body is never
        // compressed twice. A bodiless request has nothing to compress.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        // header() replaces any value, and method() keeps the original verb while swapping in the
        // wrapped body.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed length is not known in advance.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // GzipSink compresses into the network sink, and Okio.buffer lets the original
                // body write to it in small pieces.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream by writing the remaining compressed bytes and
                // the trailer. Without it the server receives a truncated body.
                gzipSink.close();
            }
        };
    }
}
