/*
 * Locates, sizes and clears the app's cache directories, clears WebView cookies and form data, and
 * writes bitmaps as JPEG files. getCacheFile picks the external cache when external storage is
 * mounted and falls back to the internal cache, and both deleteCacheFile and getCacheSize work on
 * whichever directory it returns.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.quavelio.starspace.SZApp;

import java.io.File;
import java.io.FileOutputStream;

public class CacheFileUtils {

    public static void deleteCacheFile(Context context) {
        deleteFile(getCacheFile(context));
    }

    /**
     * Deletes files recursively; directories are walked but not removed themselves, so clearing
     * the cache leaves its folder tree in place. A null or missing file is ignored.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file_e : files) {
                    deleteFile(file_e);
                }
            }
        }
    }

    public static void deleteWebCookie() {
        // Any exception from the WebView classes is swallowed, so the call never fails for its
        // caller.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(SZApp.getAppContext());
            webViewDatabase.clearFormData();
        } catch (Exception e) {
        }
    }

    public static File getBitmapCacheFile(Context context) {
        File cacheFile;
        // When storage is mounted and the external cache is available, bitmaps go to a kankanBitmap
        // folder in the external cache; otherwise they go straight into the internal cache.
        if (isSDAvailable() && context.getExternalCacheDir() != null) {
            cacheFile = new File(context.getExternalCacheDir(), "kankanBitmap");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
        } else {
            cacheFile = context.getCacheDir();
        }
        return cacheFile;
    }

    public static File getCacheFile(Context context) {
        File cacheFile;
        // The external cache is preferred, but getExternalCacheDir can return null even when
        // storage is mounted, and in that case the internal cache is used.
        if (isSDAvailable()) {
            cacheFile = context.getExternalCacheDir();
            if (cacheFile == null) {
                cacheFile = context.getCacheDir();
            } else if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
        } else {
            cacheFile = context.getCacheDir();
        }
        return cacheFile;
    }

    public static String getCacheSize(Context context) {
        double d = getFileSize(getCacheFile(context));
        // Converts bytes to megabytes, then truncates (not rounds) to one decimal: 5,500,000 bytes
        // gives 5.245 MB and then 5.2 MB.
        d /= 1048576.0;
        d = ((int) (d * 10)) / 10.0;
        // Above 1024 MB the value switches to gigabytes with the same truncation: 2000.0 MB
        // becomes 1.95 GB and then 1.9 GB.
        if (d > 1024) {
            d /= 1024.0;
            d = ((int) (d * 10)) / 10.0;
            return d + " GB";
        } else {
            return d + " MB";
        }
    }

    public static long getFileSize(File file) {
        long size = 0;
        if (file.isFile()) {
            size = size + file.length();
        } else {
            File[] files = file.listFiles();
            for (File file_e : files) {
                size = size + getFileSize(file_e);
            }
        }
        return size;
    }

    public static File getVideoCoverCacheFile() {
        Context context = SZApp.getAppContext();
        return context.getCacheDir();
    }

    /**
     * Only the exact mounted state counts, so read-only external storage reports false.
     */
    public static boolean isSDAvailable() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    public static void saveBitmap(Bitmap bitmap, String filePath) {
        FileOutputStream os = null;
        try {
            File file = new File(filePath);
            os = new FileOutputStream(file);
            // Writes a JPEG at quality 60 and then recycles the bitmap, so the caller must not
            // draw or reuse it afterwards; any failure is swallowed, leaving no sign beyond a
            // missing or partial file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            os.close();
            bitmap.recycle();
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
