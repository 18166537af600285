package com.quavelio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Paths of the app's own directories.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * @throws IllegalStateException when path is null or empty, i.e. it was never set
     */
    public static void checkNotEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalStateException("path is not set");
        }
    }

    /**
     * The app's files directory on external storage, else its internal files directory, ending
     * with a separator.
     */
    public static String getDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
