/*
 * Batches the statistics records held in StatApi.listTask and posts them as JSON to a stats
 * endpoint. startReport clears the list and schedules a repeating alarm that broadcasts ACTION,
 * and onReceive handles each firing by serializing the list with toJsonString, posting it through
 * reportData and clearing it. stopReport cancels that alarm by building an equal PendingIntent.
 * saveExitReport keeps a serialized payload in Preferences under "report", and reportExitData
 * later resends it if its "statisticslist" array is not empty.
 */
package com.quavelio.starspace.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.http.internal.GzipRequestInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Preferences;

public class ReportReceiver extends BroadcastReceiver {
    /**
     * startReport and stopReport both build their intents with this action, so the PendingIntent
     * that stopReport cancels matches the one that was scheduled.
     */
    public static final String ACTION = "android.intent.action.REPORT_DATA";  //action，设计成常量

    /**
     * 5 * 60 * 1000 = 300000 ms, so the alarm fires every five minutes.
     */
    public static final long STAT_INTERVAL_TIME = 5 * 60 * 1000L; //广播间隔，单位：毫秒


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Empty batches are skipped, so no request goes out when nothing has been recorded
            // since the last clear.
            if (StatApi.listTask != null && StatApi.listTask.size() > 0) {
                // toJsonString turns the list into a string before clear() empties it; reportData
                // only enqueues the call, so it returns before the upload finishes.
                reportData(toJsonString(StatApi.listTask));
                StatApi.listTask.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new client on each call, with redirects off and the gzip interceptor added, then
     * posts postData as UTF-8 JSON without waiting for the response.
     */
    public static void reportData(String postData) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient okHttpClient = builder.followRedirects(false).followSslRedirects(false).addInterceptor(new GzipRequestInterceptor()).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);
        final Request request = new Request.Builder().url("http://stats.example/vip").post(body).tag("http://stats.example/vip").build();
        // OkHttp runs these callbacks on its own background threads, and they only print the
        // outcome.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, final IOException e) {
                System.out.println("call = [" + call + "], e = [" + e + "]");
            }

            @Override
            public final void onResponse(Call call, final Response response) {
                System.out.println("call = [" + call + "], response = [" + response + "]");
                // Closing the body releases the connection for reuse.
                response.body().close();
            }
        });
    }

    public static void reportExitData() {
        String postData = new Preferences(SZApp.getAppContext()).getString("report", "");
        // Nothing is stored under "report", so there is nothing to resend.
        if (postData == null || postData == "") {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(postData);
            String stateList = jsonObject.optString("statisticslist");
            // optString gives "" when the key is missing, so a saved {"statisticslist":[]} yields
            // "[]" and a payload without the key yields ""; neither is sent.
            if (TextUtils.isEmpty(stateList) || stateList.equals("[]")) {
                return;
            } else {
                // The stored string is posted unchanged, and the "report" entry stays in
                // Preferences after this call.
                reportData(postData);    //上次统计数据还存在
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void saveExitReport(String postData) {
        new Preferences(SZApp.getAppContext()).put("report", postData);
        // Emptying the in-memory list here keeps the next alarm from sending records that are
        // already part of the saved payload.
        StatApi.listTask.clear();
    }


    /**
     * Earlier records are dropped first; the alarm first fires at the current elapsed time, so the
     * first report goes out at once, then every STAT_INTERVAL_TIME.
     */
    public static void startReport(Context context) {
        StatApi.listTask.clear();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(ACTION);  //用action区分广播系统
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device to
        // deliver the broadcast.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), STAT_INTERVAL_TIME, sender);
    }


    public static void stopReport() {
        AlarmManager am = (AlarmManager) SZApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(ACTION);  //用action区分广播系统
        // The application context, request code 0 and the same action reproduce the scheduled
        // PendingIntent, which is what am.cancel needs to find the alarm.
        PendingIntent sender = PendingIntent.getBroadcast(SZApp.getAppContext(), 0, intent, 0);
        am.cancel(sender);
    }

    /**
     * Wraps the list as {"statisticslist":[...]}, with each map becoming a JSON object; for
     * example, [{a=1}] becomes {"statisticslist":[{"a":"1"}]}.
     */
    public static String toJsonString(List<TreeMap<String, String>> lst) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray(lst);
        try {
            jsonObject.put("statisticslist", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
