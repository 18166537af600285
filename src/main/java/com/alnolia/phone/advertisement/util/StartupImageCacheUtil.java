/*
 * Lazily created BaseCacheUtil singleton whose constructor sets the cache directory and the file
 * name prefix used for startup image files.
 */
package com.alnolia.phone.advertisement.util;

import com.alnolia.logging.Logger;

public class StartupImageCacheUtil extends BaseCacheUtil {

    private StartupImageCacheUtil() {
        CACHE_DIR = "Images";
        CACHE_FILENAME_PREFIX = "start_cache_";
    }

    private static final Logger LOG = Logger.getLogger(StartupImageCacheUtil.class);

    private static StartupImageCacheUtil instance;

    public static StartupImageCacheUtil getInstance() {
        if (instance == null) {
            instance = new StartupImageCacheUtil();
        }
        return instance;
    }

}
