/*
 * Static helpers over java.io.File and path strings. They copy a file with a choice to overwrite,
 * make directories and files, choose a cache directory, test and measure paths, split names and
 * extensions out of path strings, and guess a text file's encoding from its first bytes. Most
 * return a flag or a default instead of throwing. On failure paths, streams are released through
 * closeQuietly.
 */
package com.quavelio.livestream.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Copy File
     *
     * @param sourceFileName
     * @param targetFileName
     * @return 0 success, 1 err, -1 chongfu
     */
    public static int copyFile(String sourceFileName, String targetFileName, Boolean isCover) {
        // Returns -1 when the source is missing, not a plain file or unreadable, or when the
        // target exists and isCover is false. Returns 1 when an exception stops the copy, and 0
        // once both streams have closed normally. isCover is unboxed, so it must not be null when
        // the target exists.
        File sourceFile = new File(sourceFileName);
        File targetFile = new File(targetFileName);
        int returnNumber = -1;
        if (sourceFile.exists() && sourceFile.isFile()) {
            if (sourceFile.canRead()) {

                // Missing parent directories are made before the output stream opens. A parent
                // that can't be made shows up later as an exception from FileOutputStream, which
                // gives 1.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                if (targetFile.exists()) {
                    if (!isCover) {
                        return returnNumber;
                    } else {
                        targetFile.delete();
                    }
                }
                // Setting 1 before the stream work means any exception inside the try leaves the
                // result at 1.
                returnNumber = 1;
                FileInputStream fiStream = null;
                FileOutputStream foStream = null;
                try {
                    fiStream = new FileInputStream(sourceFile);
                    foStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = fiStream.read(buffer)) > 0) {
                        foStream.write(buffer, 0, len);
                    }
                    fiStream.close();
                    foStream.close();
                    returnNumber = 0;
                } catch (Exception e) {
                    closeQuietly(fiStream);
                    closeQuietly(foStream);
                }
            }

        }
        return returnNumber;
    }
    /**
     * True only when the storage state equals MEDIA_MOUNTED, ignoring case, so a read-only mount
     * counts as not mounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * Prefers the external cache directory when it exists or can be made. When that is null or not
     * a directory, it falls back to the internal cache directory, which is returned even if making
     * it failed.
     */
    public static String getCacheDirectory(Context context) {
        String cachePath = null;
        File file = context.getExternalCacheDir();
        if (file != null) {
            cachePath = file.getAbsolutePath();
            createDirectory(cachePath);
            if (isDirectory(cachePath)) {
                return cachePath;
            }
        }
        cachePath = context.getCacheDir().getAbsolutePath();
        createDirectory(cachePath);
        return cachePath;
    }

    /**
     * Create directory. Return true if the specified directory exist or create
     * successfully; false otherwise.
     *
     * @param path
     * @return
     */
    public static boolean createDirectory(String path) {
        boolean state = false;
        if (!TextUtils.isEmpty(path)) {
            File directory = new File(path);
            if (directory.exists() && directory.isDirectory()) {
                state = true;
            } else {
                try {
                    state = directory.mkdirs();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Appends a trailing slash to each path and compares them ignoring case, so "/sdcard/DCIM" and
     * "/SDCARD/dcim/" match. Either argument being null gives false. Paths are not resolved, so
     * "a/../b" and "b" differ.
     */
    public static boolean isSamePath(String path1, String path2) {
        boolean isSame = false;
        if (path1 != null && path2 != null) {
            if (!path1.endsWith("/")) {
                path1 += "/";
            }
            if (!path2.endsWith("/")) {
                path2 += "/";
            }
            isSame = path1.equalsIgnoreCase(path2);
        }
        return isSame;
    }

    /**
     * Returns null for a path with no parent part, such as "file.txt". createParentDirectory then
     * passes null on, and TextUtils.isEmpty turns that into false.
     */
    public static String getParentPath(String path) {
        File file = new File(path);
        return file.getParent();
    }

    public static boolean createParentDirectory(String path) {
        return createDirectory(getParentPath(path));
    }

    /**
     * Create file. Return true if the file exist or create successful; return
     * false otherwise.
     *
     * @param path
     * @return
     */
    public static boolean createFile(String path) {
        // The result is false only for a null path or when createNewFile throws an IOException.
        boolean state = false;
        if (path == null) {
            return state;
        }
        File file = new File(path);
        state = true;
        if (!file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                state = false;
            }
        }
        return state;
    }

    public static boolean isFile(String path) {
        return TextUtils.isEmpty(path) ? false : new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return TextUtils.isEmpty(path) ? false : new File(path).isDirectory();
    }

    /**
     * Size of the file at the given path, or 0 if it is not a file.
     *
     * @param path
     * @return
     */
    public static long getFileSize(String path) {
        long size = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Remove single file.
     *
     * @param path
     * @return If the path is null or corresponding file does not exist, return
     * false by default
     */
    public static boolean deleteFile(String path) {
        boolean state = false;
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                state = file.delete();
            }
        }
        return state;
    }

    /**
     * Get extension of the specified path. If does not exist, return default
     * string
     *
     * @param path
     * @param defStr
     * @return
     */
    public static String getExtensionOrDefault(String path, String defStr) {
        // Takes everything after the last dot, even when the dot comes first, so ".nomedia" gives
        // "nomedia" and "a.tar.gz" gives "gz". A dot in a directory name counts too: "dir.v2/file"
        // gives "v2/file".
        String ext = defStr;
        if (path != null) {

            int index = path.lastIndexOf(".");
            if (index != -1) {
                ext = path.substring(index + 1, path.length());
            }
        }

        return ext;
    }

    /**
     * Get file extension. If does not exist, return null.
     *
     * @param path
     * @return
     */
    public static String getFileExtension(String path) {
        // Needs the last dot to be past index 0, so ".nomedia" gives null. The extension is
        // lowercased, so "Clip.MP4" gives "mp4".
        String ext = null;
        if (path != null) {
            int index = path.lastIndexOf(".");
            if (index > 0) {
                ext = path
                        .substring(index + 1, path.length())
                        .toLowerCase();
            }
        }
        return ext;
    }

    /**
     * Returns the lowercased text after the last slash only when that slash is past index 0.
     * "/sdcard/Clip.MP4" gives "clip.mp4", while "/Clip.MP4" and "Clip.MP4" come back unchanged
     * with their case kept.
     */
    public static String getFileName(String path) {
        if (path != null) {
            int index = path.lastIndexOf("/");
            if (index > 0) {
                path = path
                        .substring(index + 1, path.length())
                        .toLowerCase();
            }
        }

        return path;
    }

    /**
     * Reads up to three leading bytes and matches them against the byte-order marks the code maps
     * to UTF-16LE, UTF-16BE and UTF-8. Any other start, an empty file or an exception gives GBK.
     * The finally block closes the stream on every path.
     */
    public static String detectFileEncoding(File sourceFile) {
        String encoding = "GBK";
        byte[] head = new byte[3];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(
                    new FileInputStream(sourceFile));
            inputStream.mark(0);
            int read = inputStream
                    .read(head, 0, 3);
            System.out.println("字节大小：" + read);

            if (read != -1) {
                if (head[0] == -1 && head[1] == -2) {
                    encoding = "UTF-16LE";
                } else if (head[0] == -2 && head[1] == -1) {
                    encoding = "UTF-16BE";
                } else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                    encoding = "UTF-8";
                }
                inputStream.reset();
                inputStream.close();
                return encoding;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return encoding;
        } finally {
            closeQuietly(inputStream);
        }
        return encoding;
    }

    /**
     * Swallows the IOException from close so cleanup on an error path doesn't replace the original
     * outcome. A null argument is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }



}
