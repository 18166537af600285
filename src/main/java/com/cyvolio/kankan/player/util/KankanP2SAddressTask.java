/*
 * Turns a video URL into a signed server address in the background. It extracts the URL's GCID,
 * fetches that GCID's resource page with a fixed referer, and builds the address from the page's
 * first server entry and two numbers. startTask cancels any running fetch before starting another,
 * and stopTask cancels it. The callback gets the result on the main thread, or null when fetching
 * or parsing fails.
 */
package com.cyvolio.kankan.player.util;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.data.URLLoader;
import com.alnolia.phone.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KankanP2SAddressTask {
    private static final String REFERER = "http://m.video.example/";
    private static final String GET_RESOURCE_URL = "http://cdn.video.example/getCdnresource_flv?gcid=%s";
    /**
     * Read when a fetch finishes, so a callback set after startTask still gets the result.
     */
    Callback mCallback;
    private P2SAddressAsyncTask mP2SAddressAsyncTask;

    public static interface Callback {
        public void onFetchP2SAddress(String p2sUrl);
    }

    class P2SAddressAsyncTask extends AsyncTask<String, Void, String> {

        final KankanP2SAddressTask mTask;

        P2SAddressAsyncTask(KankanP2SAddressTask task) {
            mTask = task;
        }

        @Override
        protected String doInBackground(String... params) {
            // With no GCID this is null, and String.format writes the text null into the request.
            String gcid = mTask.getGCID(params[0]);
            Log.d("P2SAddressAsyncTask gcid = %s ", gcid);
            URLLoader loader = new URLLoader();
            loader.setReferer(REFERER);
            String content = loader.load(String.format(GET_RESOURCE_URL, gcid));
            String result = null;
            if (content != null) {
                result = mTask.getP2SURL(content);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String targetUrl) {
            if (!isCancelled()) {
                Log.d("P2SAddressAsyncTask targetUrl = %s ", targetUrl);
                if (mTask.mCallback != null) {
                    mTask.mCallback.onFetchP2SAddress(targetUrl);
                }
            }
        }
    }

    final String getGCID(String url) {
        // Captures the 40 hex digits that follow pubnet, any non-slash text, a slash, a run of
        // digits and a slash. Returns null when nothing matches.
        Pattern pattern = Pattern.compile("pubnet[^\\/]+\\/\\d+\\/([0-9a-fA-F]{40})");
        Matcher matcher = pattern.matcher(url);
        String gcid = null;
        if (matcher.find()) {
            gcid = matcher.group(1);
        }
        return gcid;
    }

    final String getP2SURL(String content) {
        String p2sURL = null;
        // Line breaks are removed so the later dot can span the whole page. Quoting the five key
        // words turns a script object into JSON, and every occurrence of them is quoted, not just
        // the keys.
        content = content.replaceAll("\r", "");
        content = content.replaceAll("\n", "");
        content = content.replaceAll("ip", "\"ip\"");
        content = content.replaceAll("port", "\"port\"");
        content = content.replaceAll("path", "\"path\"");
        content = content.replaceAll("param1", "\"param1\"");
        content = content.replaceAll("param2", "\"param2\"");
        // Group 1 is the first bracketed array, and group 2 is the jsCheckOutObj object that comes
        // after it.
        Pattern pattern = Pattern.compile("(\\[[^\\]]+\\]).*jsCheckOutObj\\s*=\\s*(\\{[^\\}]+\\})");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            String param = matcher.group(1);
            String cdnparam = matcher.group(2);
            try {
                JSONArray array = new JSONArray(param);
                JSONObject o = new JSONObject(cdnparam);
                long param1 = o.getLong("param1");
                long param2 = o.getLong("param2");
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    // Only the first entry's ip and path are used. key is the MD5 of a fixed
                    // prefix plus param1 and param2 in decimal, so 5 and 7 hash the prefix plus
                    // 57.
                    p2sURL = "http://" + obj.getString("ip") + "/"
                            + obj.getString("path") + "?key="
                            + Util.md5("SALT_PLACEHOLDER" + param1 + param2) + "&key1="
                            + param2;
                }
            } catch (JSONException e) {
            }
        }
        return p2sURL;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void startTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d("P2SAddressAsyncTask startTask");
            if (mP2SAddressAsyncTask != null) {
                mP2SAddressAsyncTask.cancel(true);
            }
            mP2SAddressAsyncTask = new P2SAddressAsyncTask(this);
            //在3.0以下只能使用execute方法
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mP2SAddressAsyncTask.execute(url);
            } else {
                // The shared thread pool lets this fetch run beside other AsyncTasks rather than
                // queue behind them.
                mP2SAddressAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        }
    }

    public void stopTask() {
        if (mP2SAddressAsyncTask != null) {
            Log.d("P2SAddressAsyncTask stopTask");
            mP2SAddressAsyncTask.cancel(true);
            mP2SAddressAsyncTask = null;
        }
    }
}
