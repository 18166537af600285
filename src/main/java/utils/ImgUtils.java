/*
 * Image helpers for EXIF rotation, rotating, scaling and saving bitmaps, and resolving a Uri to a
 * file path. They also load a file as a downsampled, re-encoded bitmap. The static initialiser
 * builds a default AnimationFrame from a bundled drawable sized to half the screen width and
 * creates a KB-sized LRU bitmap cache. It then starts an AsyncTask that creates the
 * BitmapCacheWriter under lock and clears firstRun. Loading runs loadBitmap →
 * compressImageToBytes, which samples with calculateInSampleSize, rescales to about 614400 pixels
 * and returns JPEG bytes.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;

import com.alnolia.quavelio.libxc.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.image.AnimationFrame;
import utils.image.BitmapCacheWriter;

public final class ImgUtils {
    private static BitmapCacheWriter loadedCache;
    private static Logger2 logger = new Logger2("ImgUtils");
    private static Context appContext = AppUtils.getContext();
    /**
     * Guards loadedCache and firstRun. The loader thread calls notifyAll on it once the writer
     * exists, so code waiting on this lock can proceed.
     */
    private final static Object lock = new Object();
    private static boolean firstRun = true;
    private static AnimationFrame defaultFrame;
    private static LruCache<String, Bitmap> bitmapCache; // 缓存加载完成的图片
    private static Map<String, String> pathMap;
    private static Map<String, AnimationFrame> loadingTasks; // 多少个加载的任务

    static {
        // Runtime.maxMemory is converted to KB so that the cache limit and sizeOf below use the
        // same unit. For example, a 256 MB heap gives 262144 KB and a limit of 16384.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        defaultFrame = new AnimationFrame();
        defaultFrame.source = null;
        defaultFrame.frameCount = 1;
        Resources resources = appContext.getResources();
        defaultFrame.loadingBitmap = BitmapFactory.decodeResource(resources, R.mipmap.t_man);
        defaultFrame.failedBitmap = BitmapFactory.decodeResource(resources, R.mipmap.t_man);
        int halfScreenWidth = (int) Math.floor(appContext.getResources().getDisplayMetrics().widthPixels / 2);
        defaultFrame.height = halfScreenWidth;
        defaultFrame.width = halfScreenWidth;
        // 内存缓存占最大可用内存的 1/16，单位为 KB
        bitmapCache = new LruCache<String, Bitmap>(maxMemory / 16) {
            @Override
            protected final int sizeOf(String key, Bitmap bitmap) {
                // An entry costs its pixel buffer in KB, row bytes times rows, matching the KB
                // capacity. A 1000x750 ARGB_8888 bitmap costs 3000000 / 1024 = 2929.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        // The writer is created on a background thread; pathMap and loadingTasks are assigned
        // after execute returns, and that task does not touch them.
        new ImageLoadTask().execute(new String[]{"img"});
        pathMap = new ConcurrentHashMap<>();
        loadingTasks = new ConcurrentHashMap<>();
    }

    static final class ImageLoadTask extends AsyncTask<String, Boolean, Void> {
        @Override
        protected final Void doInBackground(String... s) {
            return loadImage(s);
        }

        /**
         * 初始化图片缓存写入器并唤醒等待的线程
         */
        private static Void loadImage(String... paths) {
            synchronized (lock) {
                loadedCache = new BitmapCacheWriter(paths[0],
                        Bitmap.CompressFormat.JPEG);
                firstRun = false;
                lock.notifyAll();
            }
            return null;
        }

    }

    /**
     * 计算采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        // The ratio is sqrt(w*h / 819200), rounded up. Up to 8 it is raised to a power of two, and
        // above 8 to a multiple of 8. For 4000x3000, sqrt(14.65) = 3.83 rounds up to 4, which
        // stays 4; a ratio of 9 becomes 16.
        int maxCenterSize = 800;
        double samplerAtom = Math.sqrt((double) options.outWidth
                * options.outHeight / (1024.0 * maxCenterSize));
        int sampler = (int) Math.ceil(samplerAtom);
        if (sampler <= 8) {
            int atom = 1;
            while (atom < sampler) {
                atom <<= 1;
            }
            sampler = atom;
        } else {
            sampler = ((sampler + 7) / 8) * 8;
        }
        return sampler;
    }

    public static int readImageRotation(String filename) {
        // Any other orientation value, the mirrored ones included, and any IOException while
        // reading the file leave the result at 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filename);
            // We only recognize a subset of orientation tag values
            //只写这三个判断就可以基本上解决图片被旋转的问题
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap returns a new filtered, rotated bitmap; the input is not recycled here, so
        // the caller still owns it.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * uri  to filepath
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme, or with file:, yields its path directly. content: is resolved
        // through the MediaStore DATA column, and any other scheme returns null.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 保存bitmap 到本地
     */
    public static void saveBitmap(Bitmap b, String path) throws IOException {
        File f = new File(path);
        // An existing file is deleted and recreated, so the output always replaces it; the bitmap
        // is written as JPEG at quality 80.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveScaledBitmap(Bitmap b, String filePath,
                                        int maxWidth, int maxHeight) throws IOException {
        if (b != null) {
            Matrix m = new Matrix();
            // Width and height scale independently to exactly maxWidth x maxHeight, so the aspect
            // ratio is not kept. For example, 1000x500 into 200x200 uses factors 0.2 and 0.4.
            float wscal = (maxWidth + 0.0f) / b.getWidth();
            float hscal = (maxHeight + 0.0f) / b.getHeight();
            m.postScale(wscal, hscal);
            Bitmap bit = Bitmap
                    .createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
                            true
                    );
            saveBitmap(bit, filePath);
            // The source is recycled only after a successful save; if saveBitmap throws, b is left
            // intact.
            b.recycle();
        }
    }

    public static Bitmap loadBitmap(String srcPath) {
        byte[] bytes = compressImageToBytes(srcPath);
        // bytes is null only when the sampled decode returned null; otherwise it holds JPEG data
        // re-encoded at quality 100.
        return (bytes == null) ? null : BitmapFactory.decodeByteArray(bytes, 0,
                bytes.length
        );
    }

    /**
     * 将图片转换成byte字节流
     */
    private static byte[] compressImageToBytes(String imgPath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads dimensions into options, so the sample size is chosen
        // before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inTempStorage = new byte[16 * 1024];
        FileInputStream fs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fs = new FileInputStream(imgPath);
            Bitmap bmp = null, tempBitmap = null;
            if (fs != null) {
                bmp = BitmapFactory
                        .decodeFileDescriptor(fs.getFD(), null, options);
                if (bmp == null) {
                    return null;
                }
                // After the real decode, outWidth and outHeight hold the sampled size. This factor
                // rescales that size to about 614400 pixels, enlarging small images too. A
                // 1000x750 result gives sqrt(0.8192) = 0.905, so 905x678.
                double scale = Math.sqrt(614400.0 / (options.outWidth
                        * options.outHeight));
                tempBitmap = Bitmap.createScaledBitmap(bmp,
                        (int) (options.outWidth * scale),
                        (int) (scale * options.outHeight), true
                );
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bmp.recycle();
                tempBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null)
                    fs.close();
                if (baos != null)
                    baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Both bitmaps are already recycled. After a caught read error the method returns whatever
        // reached baos, which may be empty.
        System.gc();
        return baos.toByteArray();
    }


}
