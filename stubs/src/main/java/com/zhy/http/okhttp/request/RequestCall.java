// Stand-in for okhttputils' RequestCall (not served): runs a built request on the shared okhttp3
// client, synchronously or with a Callback whose methods run on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /** Synchronous: blocks the calling thread until the response headers arrive. */
    public Response execute() throws IOException {
        return client().newCall(request).execute();
    }

    /**
     * Asynchronous. onBefore, inProgress, onResponse/onError and onAfter run on the main thread;
     * parseNetworkResponse runs on the network thread.
     */
    public void execute(final Callback callback) {
        if (callback == null) {
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
            return;
        }
        Request toSend = request;
        if (request.body() != null) {
            toSend = request.newBuilder().method(request.method(), new ProgressBody(request.body(), callback)).build();
        }
        final Request before = toSend;
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(before);
            }
        });
        client().newCall(toSend).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!callback.validateReponse(response)) {
                        deliverError(callback, call, new IOException("request failed, response code " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    onMain(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        return client;
    }

    private static void deliverError(final Callback callback, final Call call, final Exception e) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Passes the body through and reports the written fraction to callback.inProgress. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback callback;

        ProgressBody(RequestBody delegate, Callback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Unlike okhttputils, which reports progress on every write even when the
                    // length is unknown, inProgress is skipped here unless contentLength is
                    // positive, so a body of unknown length (-1) never reports progress.
                    if (total > 0) {
                        final float fraction = written * 1.0f / total;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(fraction);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
