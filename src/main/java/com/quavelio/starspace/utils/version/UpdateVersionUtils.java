/*
 * Helpers for app updates: enqueue an APK download with the system DownloadManager and record it,
 * read the installed version and network type, pad dotted versions to six digits so that plain
 * string order matches version order, and turn a content or file Uri into a path.
 */
package com.quavelio.starspace.utils.version;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavelio.starspace.R;

import java.io.File;

/**
 * APP版本更新工具类
 * 版本号格式化为6位：前两位为大版本号，中间两位为小版本号，后两位为修补版本号
 * 如:1.2.3格式化为010203
 */
public class UpdateVersionUtils {

    /**
     * Creates the named public external directory when it is missing; returns false only if that
     * creation fails.
     */
    private static boolean isFolderExist(String folderPath) {
        File file = Environment.getExternalStoragePublicDirectory(folderPath);
        if (!file.exists() || !file.isDirectory()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * 通过系统下载管理器下载APK
     */
    public static void loadAPP(Context context, String url) {
        // A null context or empty url enqueues nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager _DownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMimeType("application/vnd.android.package-archive")
                .setAllowedOverRoaming(true);
        // The timestamp in the name keeps each download apart from any earlier APK.
        String destinationInExternalPublicDir = "star_zone_" + System.currentTimeMillis() + ".apk";
        // Prefers the public Downloads folder; if it can't be made, the app's own external
        // Downloads folder is used with the same file name.
        if (isFolderExist(Environment.DIRECTORY_DOWNLOADS)) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationInExternalPublicDir);
        } else {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, destinationInExternalPublicDir);
        }
        long id = _DownloadManager.enqueue(request);
        // Stores the download id and file name in the "config" prefs so they can be read back
        // after enqueueing.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong("load_id", id).commit();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("load_info", destinationInExternalPublicDir).commit();
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
    }

    /**
     * 判断是否有wifi联接,有wifi返回true
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, meaning no connection, counts as not Wi-Fi.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Stays null when the lookup throws; getVersionCode and getVersionInfo dereference it
        // without a check, so they need the lookup to succeed.
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        return pi;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取本地软件版本名
     */
    public static String getVersionInfo(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static boolean isEmpty(String str) {
        // True for null or "" only; whitespace counts as content.
        return str == null ? true : str.equals("");
    }

    /**
     * 检测当前版本号是否在最低版本与最高版本之间（含边界）,
     * 参数中的版本号会先格式化
     */
    public static boolean currentBetweenCeilAndFloor(String currentVersion, String ceilVersion, String floorVersion) {
        currentVersion = formatVersion(currentVersion);
        floorVersion = formatVersion(floorVersion);
        ceilVersion = formatVersion(ceilVersion);

        // A null or empty input stays as it is after formatting and makes the check false.
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(floorVersion) || TextUtils.isEmpty(ceilVersion)) {
            return false;
        }

        // Plain string comparison works because formatted versions share one width: "1.2" gives
        // 010200, which lies between 010000 and 020000. Note the ceiling comes before the floor in
        // the parameters.
        return currentVersion.compareTo(floorVersion) >= 0 && currentVersion.compareTo(ceilVersion) <= 0;
    }

    /**
     * 对版本号格式化
     * 如 1.1.2 -> 010102
     *
     * @param version 版本号
     */
    public static String formatVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] mayVersions = version.split("\\.");
            String[] realVersions = null;
            if (mayVersions.length == 3) {
                realVersions = mayVersions;
            } else if (mayVersions.length == 2) {
                realVersions = new String[]{mayVersions[0], mayVersions[1], "00"};
            } else {
                return version;
            }

            StringBuilder sb = new StringBuilder();
            for (String temp : realVersions) {
                // Prefixing "00" and keeping the last two chars gives each part two digits: "3"
                // becomes "03", "10" stays "10", "123" becomes "23".
                temp = "00" + temp;
                sb.append(temp.substring(temp.length() - 2, temp.length()));
            }
            version = sb.toString();
        }
        return version;
    }

    /**
     * 根据Uri获得文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        // A content Uri is resolved through the DATA column of its first row, a file Uri gives its
        // path directly, and any other scheme yields null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && index >= 0) {
                        filePath = cursor.getString(index);
                    }
                } finally {
                    // The finally block closes the cursor even if reading a column throws.
                    cursor.close();
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            filePath = new File(uri.getPath()).getAbsolutePath();
        }
        return filePath;
    }

}
