/*
 * Finds where the installed APK lives and reads the channel name through ChannelReader.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.channel.apk.reader.ChannelReader;

public class ChannelUtil {
    /**
     * Falls back from publicSourceDir to sourceDir to the package code path, taking the first
     * non-empty one.
     */
    public String getSourceDir(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.publicSourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            sourceDir = appInfo.sourceDir;
        }
        if (TextUtils.isEmpty(sourceDir)) {
            sourceDir = context.getPackageCodePath();
        }
        return sourceDir;
    }

    public static String getChannel(Context context) {
        return ChannelReader.readChannel(context.getApplicationContext(), "");
    }
}
