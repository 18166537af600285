/*
 * Reacts to a download-complete broadcast. If the finished download's id equals the "load_id"
 * saved in the "config" preferences, it opens the package installer on the downloaded file. The
 * file path comes from the download's URI, or, when that path lacks an .apk ending, from the
 * public Download folder plus the "load_info" name.
 */
package com.quavelio.starspace.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class UpdateVersionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference defaults to 0 and the intent extra to -1, so a broadcast without an id
        // never matches an unset preference.
        long loadId = context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("load_id", 0);
        String loadInfo = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("load_info", "");
        //下载完成监听
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (loadId == downloadId) {
            try {
                // Any failure from here on, such as a null URI or a failed activity start, is
                // caught and only printed.
                Uri downloadFileUri = downManager.getUriForDownloadedFile(loadId);
                // 启动安装页面
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The context belongs to a receiver rather than an activity, so the install screen
                // needs a new task to start.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String encodePath = downloadFileUri.getEncodedPath();
                String filePath;
                // For example, a path without an .apk ending and a load_info of "app.apk" becomes
                // <external storage>/Download/app.apk; otherwise the encoded URI path is used as
                // the file path.
                if (!encodePath.endsWith(".apk") && !TextUtils.isEmpty(loadInfo))
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + loadInfo;
                else {
                    filePath = encodePath;
                }
                mIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
