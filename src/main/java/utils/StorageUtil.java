package utils;

import java.io.File;

/**
 * Directories on storage used by the app.
 */
public final class StorageUtil {

    /**
     * The app's image directory (see FileUtils.getImgDir), created when missing.
     */
    public static String getImageDir() {
        String dir = FileUtils.getImgDir();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
