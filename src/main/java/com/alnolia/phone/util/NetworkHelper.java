/*
 * Fetches remote or local content as InputStreams and checks network state. The three static
 * stream methods do blocking HTTP GETs on the caller's thread with a 4 s connect and 6 s read
 * timeout. They differ in how failure shows: a null result, a thrown exception, or a logged
 * warning with null. The instance loadUrl methods run a UrlLoadThread on a new thread and pass its
 * stream, or null on failure, to a listener or a Handler message. A static field keeps at most one
 * no-network dialog open.
 */
package com.alnolia.phone.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.alnolia.logging.Logger;
import com.quavelio.player.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkHelper {

    /**
     * Interface definition for a callback to be invoked when some resource has
     * been loaded.
     */
    public interface OnLoadFinishedListener {
        /**
         * Called when some resource has been finished loading. The input stream
         * represents the loaded resource. It may be null indicating failure.
         * 
         * @param inputStream The resource stream or null indicating failure
         */
        void onFinish(InputStream inputStream);
    }

    /**
     * Connection timeout in milliseconds (4000) for the HttpClient-based getContent and
     * getStreamFromUrl.
     */
    public static final int TIMEOUT_IN_MILL = 4 * 1000;

    /**
     * 连接超时 4s
     */
    public static final int CONNECTION_TIMEOUT = 4 * 1000;

    /**
     * 获取数据超时 6s
     */
    public static final int GET_DATA_TIMEOUT = 6 * 1000;

    /**
     * Same 6000 ms value as GET_DATA_TIMEOUT; getInputStream uses it as the read timeout.
     */
    public final static int GEY_DATA_TIMEOUT = 6 * 1000;

    /**
     * Only one settings dialog exists at a time. Dismissing the dialog in any way resets this field.
     */
    static AlertDialog mSetNetDialog = null;

    /**
     * Each call builds a new DefaultHttpClient. The entity stream is returned only for status 200
     * with a non-null entity; any other case returns null. Errors from execute propagate as
     * IOException, and the caller must close a returned stream.
     */
    public static InputStream getContent(String url) throws IOException {
        InputStream inputStream = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_IN_MILL);
        HttpConnectionParams.setSoTimeout(httpParams, GET_DATA_TIMEOUT);
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpGet);
        if (200 == response.getStatusLine().getStatusCode()) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                inputStream = httpEntity.getContent();
            }
        }
        // The client is shut down only when nothing is returned, because a returned stream is
        // still read through this client's connection.
        if (inputStream == null) {
            httpClient.getConnectionManager().shutdown();
        }
        return inputStream;

    }

    /**
     * Unlike getContent, any status other than 200 is reported by throwing, not by returning null.
     * For example, a 404 disconnects and raises UnknownHostException with the URL in its message,
     * so callers must handle that exception type for HTTP errors as well.
     */
    public static InputStream getInputStream(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECTION_TIMEOUT);
        conn.setReadTimeout(GEY_DATA_TIMEOUT);
        conn.setRequestMethod("GET");
        int code = conn.getResponseCode();

        if (code == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        throw new UnknownHostException("Url is not found: " + urlString);
    }

    /**
     * No request is set up explicitly; reading the header makes the connection connect. A server
     * that sends no Last-Modified header makes getLastModified return 0, which gives the epoch
     * date rather than null. Null comes back only when building the URL or opening the connection
     * throws.
     */
    public static Date getLastModified(String url) {

        HttpURLConnection conn = null;
        Date date = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            long mls = conn.getLastModified();
            date = new Date(mls);
            conn.disconnect();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also disconnects on the exception paths, where the disconnect
            // inside the try is skipped.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * Never throws for bad URLs or I/O: IllegalArgumentException and IOException are logged, and
     * null is returned, as for a non-200 status or a missing entity. The text first passes through
     * Util.formatUrl, and the request advertises gzip and deflate support.
     */
    public static InputStream getStreamFromUrl(String urlText) {
        InputStream in = null;

        try {
            String url = Util.formatUrl(urlText, null);
            HttpGet httpGet = new HttpGet(url);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_IN_MILL);
            HttpConnectionParams.setSoTimeout(params, GET_DATA_TIMEOUT);
            httpGet.setHeader("Accept-Encoding", "gzip,deflate");
            HttpClient client = new DefaultHttpClient(params);
            HttpResponse response = client.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    Header contentEncodingHeader = entity.getContentEncoding();
                    // Only a Content-Encoding of exactly "gzip" is wrapped in a GZIPInputStream.
                    // Any other encoding hands back the entity stream as received.
                    if (contentEncodingHeader != null && "gzip".equals(contentEncodingHeader.getValue())) {
                        in = new GZIPInputStream(entity.getContent());
                    } else {
                        in = entity.getContent();
                    }
                }
            } else {
                LOG.warn("Request HTTP resource failed. Response Code = {} Url: {}", statusCode, url);
            }
        } catch (IllegalArgumentException e) {
            LOG.warn(e);
        } catch (ClientProtocolException e) {
            LOG.warn(e);
        } catch (IOException e) {
            LOG.warn(e);
        }
        return in;
    }

    /**
     * True exactly when getActiveNetworkInfo returns a non-null object; the method reads nothing
     * else from it.
     */
    public static boolean hasAvailableNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();

        return networkinfo != null;
    }

    /**
     * Shows the dialog only when none is open: while mSetNetDialog is set, further calls do
     * nothing. The dialog keeps the context from the call that created it. That context also
     * launches the wireless settings screen when the positive button is pressed.
     */
    public static void showNotWifiNotic(final Context context) {

        if (mSetNetDialog == null) {
            mSetNetDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.tops_no_network)
                    .setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    try {
                                        dialog.dismiss();
                                        context.startActivity(new Intent(
                                                android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The reset sits in finally, so a failed startActivity
                                        // still lets a later call build a new dialog.
                                        mSetNetDialog = null;
                                    }

                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        mSetNetDialog = null;
                                    }
                                }
                            }).create();
            // Clears the field on any dismissal, including ones not made through the buttons, such
            // as the back key. Without it, a dialog closed that way would block all later prompts.
            mSetNetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSetNetDialog = null;
                }
            });
            mSetNetDialog.show();
        }

    }

    static final Logger LOG = Logger.getLogger(NetworkHelper.class);

    /**
     * Open url with http get process.
     */
    private void urlGet(String strUrl, Handler handler, OnLoadFinishedListener listener) {
        // Each load gets its own new thread. The runnable's fields are filled before start, so run
        // sees them.
        UrlLoadThread runnable = new UrlLoadThread();
        Thread thread = new Thread(runnable);
        runnable.setUrl(strUrl, handler, listener, thread);
        thread.start();
    }

    /**
     * The stream, or null on failure, arrives as Message.obj through this handler. A null handler
     * fails inside the worker, where the error is caught and logged.
     */
    public void loadUrl(String strUrl, Handler handler) {
        LOG.debug("load {}.", strUrl);
        urlGet(strUrl, handler, null);
    }

    /**
     * onFinish runs on the worker thread, not the caller's, so UI work must be posted elsewhere.
     * Its argument is null on failure, and the listener owns the stream.
     */
    public void loadUrl(String strUrl, OnLoadFinishedListener listener) {
        LOG.debug("load {}.", strUrl);
        urlGet(strUrl, null, listener);
    }

    /**
     * Loads one target in run. A listener, when present, takes precedence over the handler.
     */
    class UrlLoadThread implements Runnable {
        private String mUrl;
        private Handler mHListener;
        private OnLoadFinishedListener mOListener;

        @Override
        public void run() {

            HttpGet httpGet = new HttpGet(mUrl);
            HttpClient httpClient = new DefaultHttpClient();

            InputStream stream = null;
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    // A non-200 status is only logged and leaves the stream null, which the
                    // receiver sees as failure.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = response.getEntity();
                        stream = entity.getContent();
                        LOG.debug("http get success.");
                    } else {
                        LOG.warn("http get failed. status: {}", response.getStatusLine());
                    }
                } catch (ClientProtocolException e) {
                    LOG.warn(e);
                } catch (IOException e) {
                    LOG.warn(e);
                }
            } else {
                File file = new File(mUrl);
                try {
                    stream = new BufferedInputStream(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    LOG.warn(e);
                }
            }

            // Exceptions thrown by the listener or while sending the message are caught and
            // logged, so the worker thread ends quietly.
            try {
                if (null != mOListener) {
                    mOListener.onFinish(stream);
                } else {
                    Message message = mHListener.obtainMessage();
                    message.obj = stream;
                    message.sendToTarget();
                }
            } catch (Exception e) {
                LOG.warn(e);
            }
        }

        /**
         * Must run before the thread starts, since run reads these fields at once; urlGet keeps
         * that order.
         */
        public void setUrl(String strUrl, Handler handler, OnLoadFinishedListener listener,
                Thread thread) {
            mUrl = strUrl;
            mHListener = handler;
            mOListener = listener;
        }
    }
}
