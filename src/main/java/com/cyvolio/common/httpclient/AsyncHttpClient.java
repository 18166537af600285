/*
 * Sends GET and POST requests through OkHttp's asynchronous queue and delivers results to
 * listeners on the main thread through a main-looper Handler. Requests made with a Context are
 * recorded in a weak map keyed by that Context so cancelRequests can cancel them together, and
 * each completion removes its own call. Statuses 200–299 go to onSuccess, other statuses and I/O
 * failures go to onFailure, and canceled calls report nothing. setSSLSocketFactory replaces the
 * OkHttp client, so only calls made after it use the new sockets.
 */
package com.cyvolio.common.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * BaseHttpClient over OkHttp: requests run on OkHttp's threads, listeners are called on the main
 * thread. Every request carries the User-Agent given to the constructor. setSSLSocketFactory
 * makes https requests use the given factory's sockets.
 */
public class AsyncHttpClient implements BaseHttpClient {

    /**
     * Body type for POSTs whose headers carry no Content-Type.
     */
    private static final MediaType BODY_TYPE = MediaType.parse("application/octet-stream");

    private final String userAgent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let a Context be collected without an explicit cancel; every access is
     * synchronized on the map because OkHttp callbacks run on other threads.
     */
    private final Map<Context, List<Call>> requestMap = new WeakHashMap<Context, List<Call>>();
    /**
     * Not final because setSSLSocketFactory swaps in a rebuilt client; newBuilder carries over the
     * old client's other settings.
     */
    private OkHttpClient client = new OkHttpClient();

    public AsyncHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Has https connections made by sf (null keeps the default). Certificates are checked by
     * the platform's default trust store.
     */
    public void setSSLSocketFactory(org.apache.http.conn.ssl.SSLSocketFactory sf) {
        if (sf == null) {
            return;
        }
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // OkHttp's sslSocketFactory overload needs an X509 trust manager beside the factory,
            // so the first one from the default factory is taken.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509 manager, or on any exception, the client stays as it was.
            if (trustManager != null) {
                client = client.newBuilder().sslSocketFactory(new LayeredFactory(sf), trustManager).build();
            }
        } catch (Exception e) {
            // keep the default TLS setup
        }
    }

    @Override
    public void get(Context context, String url, Header[] headers, BaseHttpClientListener listener) {
        Request.Builder builder = new Request.Builder().url(url).get();
        send(context, builder, headers, listener);
    }

    @Override
    public void post(Context context, String url, Header[] headers, byte[] body, BaseHttpClientListener listener) {
        String type = null;
        if (headers != null) {
            // The Content-Type header's value becomes the body's media type; with several such
            // headers the last one wins, and all headers are still sent by send.
            for (Header h : headers) {
                if (h != null && "Content-Type".equalsIgnoreCase(h.getName())) {
                    type = h.getValue();
                }
            }
        }
        MediaType mediaType = type != null ? MediaType.parse(type) : BODY_TYPE;
        // A null body is sent as an empty one.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(mediaType, body != null ? body : new byte[0]));
        send(context, builder, headers, listener);
    }

    /**
     * Cancels the unfinished requests that were made with context. mayInterruptIfRunning is
     * accepted for the callers; a running OkHttp call is always interrupted.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<Call> calls;
        // The whole list is removed under the lock and cancel runs outside it; the canceled calls
        // then reach the callbacks, where isCanceled stops delivery to the listener.
        synchronized (requestMap) {
            calls = requestMap.remove(context);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    private void send(final Context context, Request.Builder builder, Header[] headers,
                      final BaseHttpClientListener listener) {
        if (userAgent != null) {
            // header replaces any earlier User-Agent on the builder; a User-Agent inside headers
            // is then added as a second value by addHeader.
            builder.header("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Header h : headers) {
                if (h != null) {
                    builder.addHeader(h.getName(), h.getValue());
                }
            }
        }
        // The call is registered before enqueue so even a fast completion finds it in the list and
        // removes it.
        final Call call = client.newCall(builder.build());
        if (context != null) {
            synchronized (requestMap) {
                List<Call> calls = requestMap.get(context);
                if (calls == null) {
                    calls = new ArrayList<Call>();
                    requestMap.put(context, calls);
                }
                calls.add(call);
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                // Removal comes first so the map loses finished calls even when no listener is
                // told.
                finished(context, call);
                // A canceled call reports nothing, though OkHttp delivers the cancellation here as
                // an IOException.
                if (listener == null || c.isCanceled()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 with null headers and body marks a failure that never produced
                        // an HTTP response.
                        listener.onFailure(0, null, null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                finished(context, call);
                final int code = response.code();
                final Header[] responseHeaders = toHeaders(response.headers());
                // The body is read fully on OkHttp's thread before the response is closed, so the
                // main-thread runnable only handles a byte array.
                final byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
                response.close();
                if (listener == null || c.isCanceled()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200–299 count as success; a 404 reaches onFailure with its headers,
                        // body and an IOException "HTTP 404".
                        if (code >= 200 && code < 300) {
                            listener.onSuccess(code, responseHeaders, body);
                        } else {
                            listener.onFailure(code, responseHeaders, body,
                                    new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }

    private void finished(Context context, Call call) {
        if (context == null) {
            return;
        }
        synchronized (requestMap) {
            List<Call> calls = requestMap.get(context);
            if (calls != null) {
                // Matches by identity; an emptied list stays in the map until its Context is
                // collected or cancelRequests removes it.
                for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                    if (it.next() == call) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Keeps every name/value pair in order, so repeated header names stay separate entries.
     */
    private static Header[] toHeaders(Headers headers) {
        Header[] out = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            out[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return out;
    }

    /**
     * A javax SSLSocketFactory that makes its TLS sockets with the Apache socket factory.
     */
    private static final class LayeredFactory extends javax.net.ssl.SSLSocketFactory {
        private final org.apache.http.conn.ssl.SSLSocketFactory sf;
        /**
         * Cipher suite lists come from the platform default factory; only socket creation goes
         * through the Apache factory.
         */
        private final javax.net.ssl.SSLSocketFactory platform =
                (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();

        LayeredFactory(org.apache.http.conn.ssl.SSLSocketFactory sf) {
            this.sf = sf;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return platform.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return platform.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket; autoClose set to true means closing the
            // TLS socket also closes s.
            return sf.createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // The plain overloads first open a TCP socket to the host, then layer TLS over it with
            // autoClose true.
            return createSocket(new Socket(host, port), host, port, true);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            // The host name passed on comes from getHostName, which may need a reverse lookup when
            // the address was created without a name.
            return createSocket(new Socket(host, port), host.getHostName(), port, true);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
        }
    }
}
