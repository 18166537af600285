/*
 * Holds two DisplayImageOptions that are built lazily and shared, and differ only in their
 * placeholder image. Each getter builds its options on the first call and returns the same object
 * afterwards.
 */
package com.quavelio.starspace.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quavelio.starspace.R;

/**
 * Universal-Image-Loader options for portraits: the default portrait while loading and on error,
 * cached in memory and on disk. Verified users (stars) show the star placeholder instead.
 */
public class DisplayOptions {

    /**
     * Null until first requested.
     */
    private static DisplayImageOptions sPortraitOptions;
    private static DisplayImageOptions sVerifiedPortraitOptions;

    public static DisplayImageOptions getPortraitOptions() {
        if (sPortraitOptions == null) {
            // considerExifParams makes the loader rotate each image by its EXIF orientation. Every
            // caller receives this same instance.
            sPortraitOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_portrait)
                    .showImageForEmptyUri(R.mipmap.default_portrait)
                    .showImageOnFail(R.mipmap.default_portrait)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
        return sPortraitOptions;
    }

    public static DisplayImageOptions getVerifiedPortraitOptions() {
        if (sVerifiedPortraitOptions == null) {
            // Same settings as the portrait options, with the launcher icon shown while loading,
            // for an empty URI and on failure.
            sVerifiedPortraitOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
        return sVerifiedPortraitOptions;
    }
}
