/*
 * Wraps Universal Image Loader. initIML configures the shared ImageLoader singleton, and the
 * display helpers then load a URI into an ImageView with option sets that differ in placeholder
 * drawable, memory and disk caching, and bitmap format. initIML must run before any display call,
 * because the library's singleton will not load images until it has a configuration. The option
 * getters build fresh DisplayImageOptions for callers that use ImageLoader directly, and
 * getBaseDisplayOptionsBuilder hands out builders seeded from one shared base set.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.L;
import com.quavelio.starspace.R;

public class ImgLoader {
    /**
     * Built lazily on the first call to getBaseDisplayOptionsBuilder and then reused; callers only
     * ever get copies of it.
     */
    private static DisplayImageOptions baseDisplayImageOptions;

    public static void displayImage(Uri uri, ImageView imageView) {
        // cacheOnDisk is set to true and later to false; the builder keeps the last value, so this
        // Uri variant caches in memory only.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.bg_default_live)
                        .cacheOnDisk(false).considerExifParams(true)
                        .resetViewBeforeLoading(true).build();
        // The false flag tells the wrapper not to check the view's actual measured size, so decode
        // size follows the layout parameters.
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri.toString(), imageAware, options);
    }

    public static void displayImage(String uri, ImageView imageView) {
        // Same settings as the Uri variant, but with the feed placeholder and the string URI
        // passed straight to the loader.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.bg_default_feed)
                        .cacheOnDisk(false).considerExifParams(true)
                        .resetViewBeforeLoading(true).build();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    /**
     * Differs from displayImage(String, ImageView) only in also caching on disk.
     */
    public static void displayImageDiskCache(String uri, ImageView imageView) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.bg_default_feed)
                        .cacheOnDisk(true).considerExifParams(true)
                        .resetViewBeforeLoading(true).build();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    public static void displayImageNoCache(String uri, ImageView imageView) {
        // No placeholder and nothing kept in either cache, so every call decodes again; RGB_565
        // uses 2 bytes per pixel with no alpha, half of ARGB_8888.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(false)
                        .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true).resetViewBeforeLoading(true).build();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    /**
     * Memory cache on, disk cache off, RGB_565, with the live placeholder; the overload below
     * takes the placeholder as a Drawable instead.
     */
    public static void displayImageNoDiskCache(String uri, ImageView imageView) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.bg_default_live)
                        .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true).resetViewBeforeLoading(true).build();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    public static void displayImageNoDiskCache(String uri, ImageView imageView,
            Drawable defaultDrawable) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(defaultDrawable)
                        .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true).resetViewBeforeLoading(true).build();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    /**
     * Uses the user-icon option set, whose placeholder also covers failed loads and empty URLs.
     */
    public static void displayProtrait(String iconUrl, ImageView imageView) {
        DisplayImageOptions options = getUserIconOptions();
        ImageViewAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(iconUrl, imageAware, options);
    }

    /**
     * Returns a new builder on each call, cloned from the shared base, so a caller can change
     * settings without affecting other callers. The base matches the defaults set in initIML.
     */
    public static DisplayImageOptions.Builder getBaseDisplayOptionsBuilder() {
        if (baseDisplayImageOptions == null) {
            baseDisplayImageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(false).cacheInMemory(true).cacheOnDisk(true).build();
        }
        return new DisplayImageOptions.Builder().cloneFrom(baseDisplayImageOptions);
    }


    /**
     * Each getter builds a new options object per call: one drawable stands in while loading, on
     * failure and for an empty URI, with both caches on and RGB_565.
     */
    public static DisplayImageOptions getDefImgCoverOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_feed)
                .showImageOnFail(R.drawable.bg_default_feed)
                .showImageForEmptyUri(R.drawable.bg_default_feed)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    public static DisplayImageOptions getDefVideoCoverOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_live)
                .showImageOnFail(R.drawable.bg_default_live)
                .showImageForEmptyUri(R.drawable.bg_default_live)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }


    public static DisplayImageOptions getGiftIconOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .showImageForEmptyUri(R.drawable.icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }

    public static DisplayImageOptions getStarPortraitOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_user_top)
                .showImageOnFail(R.drawable.bg_default_user_top)
                .showImageForEmptyUri(R.drawable.bg_default_user_top)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

    public static DisplayImageOptions getUserIconOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_user_buttom)
                .showImageOnFail(R.drawable.bg_default_user_buttom)
                .showImageForEmptyUri(R.drawable.bg_default_user_buttom)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

    /**
     * The memory cache takes 30% of the app's available memory and keeps only one decoded size per
     * URI. Loads queue FIFO on 3 threads, disk cache files are named by the MD5 of the URI, and
     * the library's own logging is turned off before init.
     */
    public synchronized static void initIML(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                        .denyCacheImageMultipleSizesInMemory()
                        .defaultDisplayImageOptions(defaultOptions).memoryCacheSizePercentage(30)
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator()).threadPoolSize(3)
                        .build();
        L.writeLogs(false);
        ImageLoader.getInstance().init(config);
    }
}
