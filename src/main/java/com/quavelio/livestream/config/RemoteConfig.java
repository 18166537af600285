/*
 * Keeps live-streaming transmit, bitrate, GOP and device-compatibility settings, and refreshes
 * them from a remote JSON server. start() first restores values saved in SharedPrefs, then runs
 * two HTTP fetch tasks on its own HandlerThread. The config task parses numeric fields, stores
 * each accepted one in memory and in SharedPrefs, and reposts itself every ten minutes until
 * stop() clears the handler. The compatibility task checks Build.MODEL against per-feature model
 * lists, records the result as a flag and may start or stop the engine preview. Other code reads
 * the current values through the getters.
 */
package com.quavelio.livestream.config;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.liveplay.LivePlayEngine;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.prefs.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    // 远端配置开关
    private static final String KEY_MAX_DELAY = "max_delay";
    private static final String KEY_DISCARD_TYPE = "discard_type";
    private static final String KEY_WAIT_TIME = "wait_time";
    private static final String KEY_BUFFER_TIME = "buffer_time";
    private static final String KEY_RETRY_TIME = "retry_time";

    /**
     * Each KEY_ name serves both as the JSON field name in the fetched config and as the
     * SharedPrefs key, so renaming one changes both.
     */
    private static final String KEY_VIDEO_QUALITY_HIGH = "video_quality_high";
    private static final String KEY_VIDEO_QUALITY_MID = "video_quality_mid";
    private static final String KEY_VIDEO_QUALITY_LOW = "video_quality_low";
    private static final String KEY_VIDEO_GOP = "video_gop";


    // 兼容性配置
    public static final String OPENGL_RECORD = "opengl_record";
    /**
     * These public flags are stored as 1 when the device model is listed and -1 when it is not;
     * start() reads the two OpenGL flags to decide whether to fetch the lists again.
     */
    public static final String OPENGL_BEAUTY = "opengl_beauty";
    public static final String SUPPORT_HQ = "support_hq";

    /**
     * 10 * 60 * 1000 = 600000 ms, the delay between config refreshes.
     */
    private static final int REFRESH_INTERVAL_MS = 10 * 60 * 1000;
    private static final String URL_BASE = "http://conf.livestream.example/liveconf/";
    /**
     * The two resolution pairs are always assigned together with hqSupported: 1920x1080 when the
     * model is high-quality capable, else 640x368.
     */
    private static final int FULL_HD_WIDTH = 1920;
    private static final int FULL_HD_HEIGHT = 1080;
    private static final int SD_WIDTH = 640;
    private static final int SD_HEIGHT = 368;

    private static final String TAG = RemoteConfig.class.getSimpleName();
    /**
     * Created lazily by start() and nulled by stop(); the config task checks workHandler after
     * each run to decide whether to reschedule.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    // 远端配置开关
    private int maxDelay = 2000;
    /**
     * Defaults used until a stored or fetched value replaces them; each bitrate default is 640 *
     * 1024 = 655360.
     */
    private int waitTime = 100000;
    private int discardType = 0;
    private int bufferTime = 500;
    private int retryTime = 5000;
    private int videoQualityHigh = 640 * 1024;
    private int videoQualityMid = 640 * 1024;
    private int videoQualityLow = 640 * 1024;
    private int gop = 2;

    /**
     * Starts false, which matches the SD size below until a stored or fetched flag says otherwise.
     */
    private boolean hqSupported;
    private int videoWidth = SD_WIDTH;
    private int videoHeight = SD_HEIGHT;


    /**
     * Created eagerly when the class loads, so getInstance() never returns null and needs no
     * locking.
     */
    private static RemoteConfig INSTANCE = new RemoteConfig();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Connect and read each time out after 2000 ms, so a stalled server blocks the worker thread
     * for at most about that long per phase.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setRequestMethod("GET");
        httpConn.setReadTimeout(2000);
        httpConn.setConnectTimeout(2000);
        return httpConn;
    }

    /**
     * Runs on the worker looper: downloads the per-package config, applies it, and posts itself
     * again after REFRESH_INTERVAL_MS whether or not the fetch succeeded.
     */
    private class RtmpConfigFetchTask implements Runnable {
        @Override
        public void run() {

            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream os = null;
            // The package name appears both in the file name and as the productID query parameter.
            String configUrl = URL_BASE + "rtmp_config_android_" + AppEnvironment.getContext().getPackageName() + ".json" + "?os=android" + "&productID=" + AppEnvironment.getContext().getPackageName();
            try {
                URL url = new URL(configUrl);
                conn = openConnection(url);
                // Any status other than 200 leaves all settings unchanged; the task still
                // reschedules below.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // The body is decoded with the platform default charset before JSON parsing.
                    parseConfig(os.toString());
                }
            } catch (Exception e) {
                // Catches network errors and a JSONException from malformed JSON; since
                // parseConfig only throws while building the JSONObject, a malformed body applies
                // none of its values.
                Logger2.log(TAG, "Get RtmpConfig failed !");
            } finally {
                try {
                    if (is != null) is.close();
                    if (os != null) os.close();
                    if (conn != null) conn.disconnect();
                } catch (IOException Exception) {
                    Logger2.log(TAG, "Get RtmpConfig failed ! iostream close Excetion");
                }
            }
            // Reads the field once into a local so a concurrent stop() nulling it cannot cause a
            // null call between check and post; after stop() the refresh chain ends here.
            Handler handler = workHandler;
            if (handler != null) {
                handler.postDelayed(this, REFRESH_INTERVAL_MS); //递归定时
            }
        }

    }


    /**
     * Fetches the model lists once per post; unlike the config task it never reschedules itself.
     */
    private class CompatibilityFetchTask implements Runnable {

        @Override
        public void run() {

            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream os = null;
            String url = URL_BASE + "android_livesdk_compatibility.json";
            try {
                URL fileUrl = new URL(url);
                conn = openConnection(fileUrl);
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // Parsing can change the engine preview and SharedPrefs flags as a side
                    // effect.
                    applyDeviceLists(os.toString());
                }
            } catch (Exception e) {
                Logger2.log(TAG, "Get opengl beauty file failed !");
            } finally {
                try {
                    if (is != null) is.close();
                    if (os != null) os.close();
                    if (conn != null) conn.disconnect();
                } catch (IOException Exception) {
                    Logger2.log(TAG, "Get opengl beauty file failed ! iostream close Excetion");
                }
            }
        }
    }

    /**
     * Only a positive GOP is accepted; 0 and the -1 "absent" marker keep the current value.
     */
    private void setGop(int gop) {
        if (gop > 0) {
            this.gop = gop;
            SharedPrefs.putInt(KEY_VIDEO_GOP, this.gop);
        }
    }


    /**
     * A negative argument means the field was absent and is skipped; 0 is accepted and stored.
     */
    private void setVideoQuality(int videoQualityHigh, int videoQualityMid, int videoQualityLow) {
        if (videoQualityHigh >= 0) {
            this.videoQualityHigh = videoQualityHigh;
            SharedPrefs.putInt(KEY_VIDEO_QUALITY_HIGH, this.videoQualityHigh);
        }
        if (videoQualityMid >= 0) {
            this.videoQualityMid = videoQualityMid;
            SharedPrefs.putInt(KEY_VIDEO_QUALITY_MID, this.videoQualityMid);
        }
        if (videoQualityLow >= 0) {
            this.videoQualityLow = videoQualityLow;
            SharedPrefs.putInt(KEY_VIDEO_QUALITY_LOW, this.videoQualityLow);
        }

    }

    /**
     * Same rule as the bitrate setter: each value below 0 is skipped, so a config may update any
     * subset of the five fields.
     */
    private void setTransmitConfig(int maxDelay, int discardType, int waitTime, int bufferTime, int retryTime) {
        if (maxDelay >= 0) {
            this.maxDelay = maxDelay;
            SharedPrefs.putInt(KEY_MAX_DELAY, this.maxDelay);
        }
        if (discardType >= 0) {
            this.discardType = discardType;
            SharedPrefs.putInt(KEY_DISCARD_TYPE, this.discardType);
        }
        if (waitTime >= 0) {
            this.waitTime = waitTime;
            SharedPrefs.putInt(KEY_WAIT_TIME, this.waitTime);

        }
        if (bufferTime >= 0) {
            this.bufferTime = bufferTime;
            SharedPrefs.putInt(KEY_BUFFER_TIME, this.bufferTime);
        }
        if (retryTime >= 0) {
            this.retryTime = retryTime;
            SharedPrefs.putInt(KEY_RETRY_TIME, this.retryTime);
        }
    }


    /**
     * optInt returns -1 for a missing field or one that cannot be read as a number, and the
     * setters treat -1 as "leave unchanged"; e.g. {"max_delay":3000} updates only maxDelay.
     */
    private void parseConfig(String s) throws JSONException {
        // 解析json

        JSONObject json = new JSONObject(s);
        int max_delay = json.optInt(KEY_MAX_DELAY, -1);
        int discard_type = json.optInt(KEY_DISCARD_TYPE, -1);
        int wait_time = json.optInt(KEY_WAIT_TIME, -1);
        int buffer_time = json.optInt(KEY_BUFFER_TIME, -1);
        int retry_time = json.optInt(KEY_RETRY_TIME, -1);

        setTransmitConfig(max_delay, discard_type, wait_time, buffer_time, retry_time);


        int videoQualityHigh = json.optInt(KEY_VIDEO_QUALITY_HIGH, -1);
        int videoQualityMid = json.optInt(KEY_VIDEO_QUALITY_MID, -1);
        int videoQualityLow = json.optInt(KEY_VIDEO_QUALITY_LOW, -1);

        setVideoQuality(videoQualityHigh, videoQualityMid, videoQualityLow);


        int gop = json.optInt(KEY_VIDEO_GOP, -1);
        setGop(gop);
    }


    /**
     * 根据配置对 机型判断
     *
     * @param s json字符串
     * @throws JSONException 异常
     */
    private void applyDeviceLists(String s) throws JSONException {
        // Each of the three lists is optional; an absent array leaves its flag and any runtime
        // state untouched. Matching is an exact, case-sensitive comparison of Build.MODEL with the
        // list entries.
        List<String> l;
        JSONObject json = new JSONObject(s);

        //先判断录制是否兼容  opengl_record
        JSONArray array = json.optJSONArray("record");
        if (array != null) {
            l = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                l.add(array.getString(i));
                Logger2.log(TAG, "opengl beauty :" + array.getString(i));
            }
            // A listed model stops the engine preview and stores 1; an unlisted one stores -1,
            // which makes start() fetch again next time.
            if (l.contains(Build.MODEL)) {
                LivePlayEngine.getInstance().stopPreview();
                SharedPrefs.putInt(OPENGL_RECORD, 1);
            } else {
                SharedPrefs.putInt(OPENGL_RECORD, -1);
            }

        }
        //接着判断是不是美颜机型   opengl_beauty
        array = json.optJSONArray("beauty");
        if (array != null) {
            l = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                l.add(array.getString(i));
                Logger2.log(TAG, "opengl beauty :" + array.getString(i));
            }
            // A listed model starts the engine preview and stores 1; otherwise -1 is stored.
            if (l.contains(Build.MODEL)) {
                LivePlayEngine.getInstance().startPreview();
                SharedPrefs.putInt(OPENGL_BEAUTY, 1);
            } else {
                SharedPrefs.putInt(OPENGL_BEAUTY, -1);
            }

        }


        // 高清规格视频判断
        array = json.optJSONArray("hignQuality");
        // The key is read as spelled in the JSON, so the server must use the same spelling.
        if (array != null) {
            l = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                l.add(array.getString(i));
                Logger2.log(TAG, "hignQuality model :" + array.getString(i));
            }

            // Sets the in-memory flag and size immediately and persists the flag so loadSupportHq
            // restores the same size on the next start.
            if (l.contains(Build.MODEL)) {
                hqSupported = true;
                videoWidth = FULL_HD_WIDTH;
                videoHeight = FULL_HD_HEIGHT;
                SharedPrefs.putBoolean(SUPPORT_HQ, true);
            } else {
                hqSupported = false;
                videoWidth = SD_WIDTH;
                videoHeight = SD_HEIGHT;
                SharedPrefs.putBoolean(SUPPORT_HQ, false);
            }
        }
    }

    /**
     * Restores every persisted group before any fetch runs, so the getters return last-known
     * values while the network is slow or down.
     */
    private void loadSettings() {
        loadTransmitSettings();
        loadVideoQualitySettings();
        loadGopSettings();
        loadSupportHq();
    }

    /**
     * A negative stored value keeps the built-in default, so a missing or invalid entry never
     * overwrites a usable setting.
     */
    private void loadTransmitSettings() {
        int max_delay = SharedPrefs.getInt(KEY_MAX_DELAY);
        int discard_type = SharedPrefs.getInt(KEY_DISCARD_TYPE);
        int wait_time = SharedPrefs.getInt(KEY_WAIT_TIME);
        int buffer_time = SharedPrefs.getInt(KEY_BUFFER_TIME);
        int retry_time = SharedPrefs.getInt(KEY_RETRY_TIME);
        maxDelay = max_delay < 0 ? maxDelay : max_delay;
        discardType = discard_type < 0 ? discardType : discard_type;
        waitTime = wait_time < 0 ? waitTime : wait_time;
        bufferTime = buffer_time < 0 ? bufferTime : buffer_time;
        retryTime = retry_time < 0 ? retryTime : retry_time;
    }

    private void loadVideoQualitySettings() {
        int storedHigh = SharedPrefs.getInt(KEY_VIDEO_QUALITY_HIGH);
        int storedMid = SharedPrefs.getInt(KEY_VIDEO_QUALITY_MID);
        int storedLow = SharedPrefs.getInt(KEY_VIDEO_QUALITY_LOW);
        videoQualityHigh = storedHigh < 0 ? videoQualityHigh : storedHigh;
        // Same negative-means-keep rule as the high value, with the condition written the other
        // way round.
        videoQualityMid = storedMid >= 0 ? storedMid : videoQualityMid;
        videoQualityLow = storedLow >= 0 ? storedLow : videoQualityLow;
    }

    private void loadGopSettings() {
        int gop = SharedPrefs.getInt(KEY_VIDEO_GOP);
        // Stricter than the other loaders: a stored 0 is also rejected, matching setGop, which
        // never stores it.
        this.gop = gop <= 0 ? this.gop : gop;
    }

    /**
     * Unlike the other loaders there is no fallback: the stored boolean always decides both
     * hqSupported and the video size.
     */
    private void loadSupportHq() {
        hqSupported = SharedPrefs.getBoolean(SUPPORT_HQ);
        videoWidth = hqSupported ? FULL_HD_WIDTH : SD_WIDTH;
        videoHeight = hqSupported ? FULL_HD_HEIGHT : SD_HEIGHT;
    }

    /**
     * Loads saved values first, then creates the worker thread only if it does not already exist,
     * so calling start() twice reuses the same looper.
     */
    public void start() {
        loadSettings();
        if (workThread == null || workHandler == null) {
            workThread = new HandlerThread("getRtmpConfigThread");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        // Only a stored -1 (a previous fetch found the model unlisted) triggers a refetch; a
        // stored 1 skips it. What an unset key returns depends on SharedPrefs.getInt.
        boolean needRecord = SharedPrefs.getInt(RemoteConfig.OPENGL_RECORD) == -1;
        boolean needBeauty = SharedPrefs.getInt(RemoteConfig.OPENGL_BEAUTY) == -1;
        if (needRecord || needBeauty) {
            // Posted before the config task on the same looper, so the compatibility lists are
            // processed first.
            workHandler.post(new CompatibilityFetchTask());
        }

        // Starts the self-rescheduling refresh chain; calling start() again without stop() posts a
        // second chain on the same handler.
        workHandler.post(new RtmpConfigFetchTask());
    }

    /**
     * Quitting the looper drops pending posts, including the delayed refresh; a task already
     * running finishes and sees the null handler, so it does not reschedule.
     */
    public void stop() {
        if (workThread != null) {
            workThread.getLooper().quit();
            workThread = null;
            workHandler = null;
        }
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getDiscardType() {
        return discardType;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public int getVideoQualityHigh() {
        return videoQualityHigh;
    }

    public int getVideoQualityMid() {
        return videoQualityMid;
    }

    public int getVideoQualityLow() {
        return videoQualityLow;
    }

    public int getGop() {
        return gop;
    }

    public boolean isSupportHq() {
        return hqSupported;
    }

    /**
     * Returns 1920 or 640 depending on the last hqSupported value; height changes with it to 1080
     * or 368.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
