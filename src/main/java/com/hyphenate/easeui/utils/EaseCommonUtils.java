/*
 * Reports whether external storage is mounted by comparing its state with the mounted constant.
 */
package com.hyphenate.easeui.utils;

import android.os.Environment;

public class EaseCommonUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
