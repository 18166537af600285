/*
 * Resolves the directory for downloads from the stored path choice and the device's mount
 * information, with an empty string meaning no usable path. init must supply a Context first, and
 * fini clears it again. On API 11 and above, the stored code 47 or 77 picks the internal or
 * external mount from Dev_MountInfo. Below API 11, only the primary external storage is used, and
 * only while it is mounted.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alnolia.logging.Log;

public class SDCardPathUtil {
    /**
     * Shared by every static method here; while it is null, getCurrentDownloadPath and
     * getExternalPath return an empty string.
     */
    private static Context mContext;

    private static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static boolean isUnderMount(String path, String mount) {
        // Matches the mount itself or any path beneath it; adding "/" keeps mount "/mnt/sd" from
        // matching "/mnt/sdcard2/a" while still matching "/mnt/sd/a".
        return path.equals(mount) || path.startsWith(mount.endsWith("/") ? mount : mount + "/");
    }

    public static void fini() {
        mContext = null;
    }

    /**
     * @Title: getCurrentDownloadPath
     * @Description: 获取当前下载路径
     * @return String 当前的下载路径
     */
    public static String getCurrentDownloadPath() {

        // Stays empty when the stored code is neither 47 nor 77, for example when it was never set
        // and reads as 0.
        String ret = "";
        if (mContext == null) {
            return ret;
        }
        // API 11及以上
        if (Build.VERSION.SDK_INT >= 11) {
            // Code written by PreferenceManager.saveDownloadPath.
            int currentPathType = PreferenceManager.instance(mContext).retriveDownloadPathPreference();

            if (currentPathType == PreferenceManager.DOWNLOAD_INTERNAL_PATH) {

                ret = getInternalPath();
            } else if (currentPathType == PreferenceManager.DOWNLOAD_SD_PATH) {
                ret = getExternalPath();
            }

        } else { // API 11以下

            ret = getLowAPiPath();
        }

        return ret;
    }

    /**
     * @Title: getExternalPath
     * @Description: 外置sdcard存储路径
     * @return String 返回外置sdcard路径，如果没有外置存储则返回空串
     */
    public static String getExternalPath() {
        if (mContext == null) {

            Log.e("context is null, can not get the path");
            return "";
        }
        Dev_MountInfo.DevInfo info = Dev_MountInfo.getInstance().getExternalInfo(mContext);
        if (info != null && !TextUtils.isEmpty(info.getPath())) {
            return info.getPath();
        }
        return "";
    }

    /**
     * @Title: getInternalPath
     * @Description: 内置sdcard存储路径
     * @return String 返回内置sdcard路径，如果没有内置存储则返回空串
     */
    public static String getInternalPath() {
        Dev_MountInfo.DevInfo info = Dev_MountInfo.getInstance().getInternalInfo(mContext);
        if (info != null && !TextUtils.isEmpty(info.getPath())) {
            return info.getPath();
        }
        return "";
    }

    private static String getLowAPiPath() {
        if (externalMemoryAvailable()) {
            return Environment.getExternalStorageDirectory().getPath();
        }

        return "";
    }

    public static void init(Context ctx) {
        SDCardPathUtil.mContext = ctx;
    }

    /**
     * @Title: isDownloadPathOnSdCard
     * @Description: 下载路径是否设置在SDcard上
     * @return boolean TRUE:设置在SDCard上; FALSE:没有设置在SDCard上(但不能保证已成功将路径设置在内置存储结构上)
     */
    public static boolean isDownloadPathOnSdCard() {
        // Below API 11 this is false without reading the preference.
        return Build.VERSION.SDK_INT >= 11
                && PreferenceManager.instance(mContext).retriveDownloadPathPreference() == PreferenceManager.DOWNLOAD_SD_PATH;
    }

    /**
     * 判断当前sdcard路径是否可用
     * 
     * @return
     */
    public static boolean isHasUsablePath() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 11) {
            String exterPath = getExternalPath();

            String InterPath = getInternalPath();

            // True if either mount resolves to a non-empty path.
            ret = !TextUtils.isEmpty(exterPath) || !TextUtils.isEmpty(InterPath);
        } else {

            ret = Util.isSDCardExist();
        }

        return ret;
    }

    /**
     * @Title: isNeedSwitchDownloadPath
     * @Description: 根据内外置存储结构的存在与否来判断当前下载路径是否需要切换
     * @return boolean TRUE:需要切换; FALSE:不需要切换
     */
    public static boolean isNeedSwitchDownloadPath() {
        if (isDownloadPathOnSdCard()) {
            String exterPath = getExternalPath();

            String InterPath = getInternalPath();
            // Switches only when the chosen SD mount is gone and an internal one exists; if both
            // are missing, this returns false.
            return TextUtils.isEmpty(exterPath) && !TextUtils.isEmpty(InterPath);
        }
        return false;
    }

    public static boolean isPathSDCardUsable(String path) {
        boolean ret = true;

        if (Build.VERSION.SDK_INT >= 11) {
            String ext = getExternalPath();

            String inner = getInternalPath();

            // Marks the path unusable only when it lies under neither resolved mount; for example,
            // with external "/storage/sd1", "/storage/sd1/video" stays usable.
            if ((TextUtils.isEmpty(ext) || !isUnderMount(path, ext))
                    && (TextUtils.isEmpty(inner) || !isUnderMount(path, inner))) {
                ret = false;
            }

        } else {

            ret = Util.isSDCardExist();
        }

        return ret;
    }
}
