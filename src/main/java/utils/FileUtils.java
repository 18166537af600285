/*
 * Resolves and creates the app's storage directories. getAppRootDir joins the external storage
 * root with appDirName, and the image, log and cache getters append their own directory name to
 * that root. Each getter caches its path in a public static field and creates the directory
 * whenever it is missing. The gift directory sits under the app's internal files directory
 * instead. getDefaultStorageDir chooses between the public DCIM folder and the app cache, and
 * copyFile is a standalone channel copy.
 */
package utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {

    private final static Logger2 logger = new Logger2("FileUtils");

    /**
     * Captured once at class initialisation; getDefaultStorageDir and getGiftDir both call through
     * this captured value.
     */
    private static Context appContext = AppUtils.context;

    /**
     * 程序文件根目录
     */
    public static String rootPath;
    /**
     * 程序根目录名称
     */
    public static String appDirName = "starzone" + File.separator;

    /**
     * 程序中用户使用的资源目录名称
     */
    public static String imgDirName = "img" + File.separator;

    /**
     * 头像存放的目录
     */
    public static String avatarDirName = "avatar" + File.separator;

    /**
     * 程序日志存放的目录
     */
    public static String logDirName = "log" + File.separator;

    /**
     * 程序缓存文件目录名
     */
    public static String cacheDirName = "cache" + File.separator;

    /**
     * 程序根目录
     */
    public static String appRootPath = null;

    /**
     * 程序资源目录
     */
    public static String imgDir = null;

    /**
     * 程序头像目录
     */
    public static String avatarDir = null;

    /**
     * 程序日志目录
     */
    public static String logDir = null;

    /**
     * 程序缓存目录
     */
    public static String cacheDir = null;

    /**
     * An empty string rather than null marks the gift path as not yet resolved; getGiftDir fills
     * it with an absolute path.
     */
    private static String giftDir = "";

    /**
     * 各种视频的格式常量
     */
    private static String[] videoExtensions = {"wmv", "avi", "dat", "asf", "rm", "rmvb", " ram ", "mpg", "mpeg ", "3gp", "mov ", "mp4", "m4v",
            "dvix", "dv ", "mkv", "flv", "vob", "qt", "divx", "cpk ", "fli ", "flc", "mod"};

    /**
     * 获取app 图片目录地址
     */
    public static String getImgDir() {
        // The path is computed only while the field is null, so changing imgDirName or the root
        // after the first call has no effect. The existence check still runs on every call,
        // recreating a deleted folder.
        if (null == imgDir) {
            imgDir = getAppRootDir() + imgDirName;
        }
        File fd = new File(imgDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        return imgDir;
    }

    /**
     * Java文件操作 复制文件
     *
     * @param src 源文件
     * @param dst 目标文件
     * @throws IOException IO异常
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // The whole file goes to a single transferTo call starting at offset 0; opening the
            // output stream truncates an existing dst first.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            // The exception is rethrown after logging, and the finally block still closes both
            // channels.
            throw ioexception;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * 获取app 日志目录地址
     */
    public static String getLogDir() {
        if (null == logDir) {
            logDir = getAppRootDir() + logDirName;
        }
        File fd = new File(logDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        return logDir;
    }

    /**
     * 获取外部存储的DCIM目录，外部存储不可用时返回缓存目录
     */
    public static String getDefaultStorageDir() {

        boolean isMounted;
        boolean isRemovable;
        // Check for SD card (external storage) availability first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            isRemovable = Environment.isExternalStorageRemovable();
        } else {
            // Assume external is removable and builtin isn't if device doesn't
            // support new methods as such.
            isRemovable = true;
        }
        String state = Environment.getExternalStorageState();
        // Non-removable primary storage is treated as usable even when not reported as mounted, so
        // the DCIM path is returned in that case as well.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Yes, SD-card is mounted.
            isMounted = true;
        } else if (!isRemovable) {
            // Device doesn't support removable storage (SD-card is
            // non-removable), check if built-in storage is also available
            isMounted = true;
        } else {
            isMounted = false;
        }

        if (isMounted) {
            return Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath();
        } else {
            // Return the path where we store data files in case device does not
            // have external storage.
            return appContext.getCacheDir().getPath();
        }
    }

    /**
     * 获取app 缓存目录地址
     */
    public static String getCacheDir() {
        if (null == cacheDir) {
            cacheDir = getAppRootDir() + cacheDirName;
        }
        File fd = new File(cacheDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获得礼物存储路径
     */
    public static String getGiftDir() {
        File f;
        // f is built in both branches so that the mkdirs check below always has a File for the
        // cached or new path.
        if (TextUtils.isEmpty(giftDir)) {
            f = new File(appContext.getFilesDir(), "gift");
            giftDir = f.getAbsolutePath();
        } else {
            f = new File(giftDir);
        }
        if (!f.exists())
            f.mkdirs();
        return giftDir;
    }

    private static String getAppRootDir() {

        // rootPath ends with a slash and appDirName with File.separator, so every directory built
        // on appRootPath ends with a separator. Callers can then append file names directly, as
        // Logger2 does with "log.txt".
        if (null == rootPath) {
            rootPath = Environment.getExternalStorageDirectory() + "/";
        }
        if (null == appRootPath) {
            appRootPath = rootPath + appDirName;
        }
        File fd = new File(appRootPath);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        return appRootPath;
    }
}
