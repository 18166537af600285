// Stand-in for the APK channel reader library (com.channel.apk.reader, not served).
// Reads the channel name stored as the comment of the installed APK's zip file; when the APK
// has no comment or cannot be read, the given default is returned.
package com.channel.apk.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.zip.ZipFile;

public final class ChannelReader {

    private ChannelReader() {
    }

    public static String readChannel(Context context, String defaultChannel) {
        if (context == null) {
            return defaultChannel;
        }
        ApplicationInfo info = context.getApplicationInfo();
        String apkPath = info != null ? info.sourceDir : null;
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return defaultChannel;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            String comment = zip.getComment();
            return TextUtils.isEmpty(comment) ? defaultChannel : comment.trim();
        } catch (Exception e) {
            return defaultChannel;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
