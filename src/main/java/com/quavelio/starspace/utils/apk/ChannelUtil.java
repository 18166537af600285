/*
 * Resolves the app's distribution channel. The first lookup reads it from manifest meta-data,
 * falling back to dev, and saves it under channel in default SharedPreferences. Later calls return
 * the saved value until an update method overwrites it.
 */
package com.quavelio.starspace.utils.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import utils.AppVisibilityUtil;

public class ChannelUtil {
    public static String getChannel(Context context) {

        // A null context yields an empty string and nothing is stored.
        if (context == null) return "";

        String channel = PreferenceManager.getDefaultSharedPreferences(context).getString("channel", "");
        // An empty stored value counts as unset, so the channel is resolved and saved here.
        if (channel.isEmpty()) {
            channel = focusChannel(context);
            saveChannel(context, channel);
        }
            return channel;
    }
    public static void updateChannel(@NonNull Context context) {
        // Re-reads the meta-data and overwrites whatever was stored before.
        saveChannel(context, focusChannel(context));
    }
    public static void updateChannel(@NonNull Context context,String channel) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("channel", channel)
                .apply();
    }
    protected static void saveChannel(@NonNull Context context, String channel) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("channel", channel)
                .apply();
    }

    /**
     * A missing or empty meta-data value falls back to dev.
     */
    protected static String focusChannel(@NonNull Context context) {
        String channel = AppVisibilityUtil.getMetaData(context,"UMENG_CHANNEL");

        if( !TextUtils.isEmpty(channel)) return channel;
        return "dev";
    }

   /**
    * Takes the first non-empty value of publicSourceDir, sourceDir and getPackageCodePath, in that
    * order.
    */
   public static String getSourceDir(Context context) {
       ApplicationInfo appInfo = context.getApplicationInfo();
       String sourceDir = appInfo.publicSourceDir;
       if (TextUtils.isEmpty(sourceDir)) sourceDir = appInfo.sourceDir;
       if (TextUtils.isEmpty(sourceDir)) sourceDir = context.getPackageCodePath();
       return sourceDir;
   }
}
