/*
 * Sets up a DiskCache in a subfolder of the app cache directory plus the bitmap compression
 * settings.
 */
package utils.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import utils.FileUtils;

public final class BitmapCacheWriter {

    private DiskCache cache;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 70;

    public BitmapCacheWriter(String dir, Bitmap.CompressFormat format) {
        try {
            // If open throws, cache stays null and the JPEG, 70 defaults remain.
            cache = DiskCache.open(new File(FileUtils.getCacheDir() + File.separator + dir));
            this.format = format;
            quality = 80;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
