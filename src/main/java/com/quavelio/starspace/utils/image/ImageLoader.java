/*
 * Public entry point for image loading. Every method passes its arguments unchanged to the
 * matching ImageLoaderWrapper method, whose protected members it can reach because both classes
 * are in the same package. The wrapper builds the Glide requests, checks the context and rewrites
 * URLs in save-flow mode.
 */
package com.quavelio.starspace.utils.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * ImageLoader
 */
public class ImageLoader {

    /**
     * 下载并返回bitmap
     * @param context
     * @param target    target
     * @param url
     * @param <T>
     */
    public static <T extends Target> void  displayAsBitmap(Context context, T target, String url){
        // Loads the URL as a Bitmap into any Glide Target with normal memory and disk caching.
        // Nothing happens if the context is null or belongs to a destroyed Activity.
        ImageLoaderWrapper.displayAsBitmap(context, target, url);
    }

    /**
     * url 下载返回bitmap，都不缓存
     * @param context
     * @param target
     * @param url
     * @param <T>
     */
    public static <T extends Target> void  displayAsBitmapNoCache(Context context, T target, String url) {
        // Like displayAsBitmap, but it skips the memory cache and writes nothing to disk, so every
        // call downloads the image again.
        ImageLoaderWrapper.displayAsBitmapNoCache(context, target, url);
    }

    /**
     * 不显示加载gif图
     *
     * @param loadUrl
     * @param img
     * @param imgDisplayConfig
     * @param <T>
     */
    public static <T extends ImageView> void displayGifAsBitmap(T img, String loadUrl, ImgDisplayConfig imgDisplayConfig) {
        // asBitmap makes Glide decode a GIF as a still image, and the downloaded source is
        // disk-cached. imgDisplayConfig must be non-null because its ids are read.
        ImageLoaderWrapper.displayGifAsBitmap(img, loadUrl, imgDisplayConfig);
    }


    /**
     * gif用
     */
    public static <T extends ImageView> void displayGif(T img, String url, ImgDisplayConfig imgDisplayConfig) {
        // Passes a null listener. The GIF plays animated, is not disk-cached, and any earlier
        // request on the view is cleared first.
        ImageLoaderWrapper.displayGif(img, url, imgDisplayConfig);
    }


    /**
     * glide加载监听回调
     *
     * @param img
     * @param url
     * @param imgDisplayConfig
     * @param listener
     * @param <T>
     */
    public static <T extends ImageView> void displayGif(T img, String url, ImgDisplayConfig imgDisplayConfig, RequestListener listener) {
        ImageLoaderWrapper.displayGif(img, url, imgDisplayConfig, listener);
    }


    /**
     * string 加载Blur图
     */
    public static <T extends ImageView> void displayBlurImg(T img, String url, ImgDisplayConfig imgDisplayConfig) {
        // Blurs with a BlurTransformation of radius 15. Because the request goes through
        // init_config, save-flow size parameters may be appended to the URL.
        ImageLoaderWrapper.displayBlurImg(img, url, imgDisplayConfig);
    }


    /**
     * no cache
     *
     * @param img
     * @param uri
     * @param imgDisplayConfig
     * @param <T>
     */
    public static <T extends ImageView> void displayNoCache(T img, String uri, ImgDisplayConfig imgDisplayConfig) {
        // Bypasses both caches. Only an error image is set, with no placeholder.
        ImageLoaderWrapper.displayNoCache(img, uri, imgDisplayConfig);
    }
    public static <T extends ImageView> void displayNoCache(T img, String uri) {
        // No placeholder or error image is set, and both caches are bypassed.
        ImageLoaderWrapper.displayNoCache(img, uri);
    }



    /**
     * 显示封面，过高的图片按最大高度缩放
     *
     * @param img           展示的view
     * @param url           加载的URL
     * @param displayConfig 显示配置
     */
    public static <T extends ImageView> void displayOrImg(T img, String url, ImgDisplayConfig displayConfig) {
        // Bitmaps taller than four screen widths are scaled down to that height with their aspect
        // ratio kept.
        ImageLoaderWrapper.displayOrImg(img, url, displayConfig);
    }

    /**
     * 展示普通网络图片
     *
     * @param img           展示的view
     * @param url           加载的URL
     * @param displayConfig 显示配置
     */
    public static <T extends ImageView> void display(T img, String url, ImgDisplayConfig displayConfig) {
        // Passes a null listener. The config must be non-null.
        ImageLoaderWrapper.display(img, url, displayConfig);
    }

    public static <T extends ImageView> void display(T img, Uri uri, ImgDisplayConfig displayConfig) {
        // Uri sources are never rewritten for save-flow, because that rewriting only applies to
        // String URLs.
        ImageLoaderWrapper.display(img, uri, displayConfig);
    }

    /**
     * 带有监听回调的
     */
    public static <T extends ImageView> void display(T img, String url, ImgDisplayConfig displayConfig, RequestListener<String, GlideDrawable> listener) {
        // Only this String overload with a listener keeps the config's placeholder and error image
        // together with the callback.
        ImageLoaderWrapper.display(img, url, displayConfig, listener);
    }

    public static <T extends ImageView> void display(T img, int resId) {
        // Resource ids are loaded through Glide like remote images, without animation.
        ImageLoaderWrapper.display(img, resId);

    }

    /**
     * @desc byte
     */
    public static <T extends ImageView> void display(T img, Byte[] bytes) {
        // The boxed Byte array is unboxed to byte[] before loading, so none of its elements may be
        // null.
        ImageLoaderWrapper.display(img, bytes);
    }

    /**
     * 展示普通网络图片
     */
    public static <T extends ImageView> void display(T img, String url) {
        ImageLoaderWrapper.display(img, url);
    }

    /**
     * @desc 文件加载
     */
    public static <T extends ImageView> void display(T img, File file, ImgDisplayConfig config, RequestListener listener) {
        // With a null config the file is shown with no placeholder, no error image and no
        // transformation.
        ImageLoaderWrapper.display(img, file, config, listener);
    }

    public static <T extends ImageView> void display(T img, String url, float thumbnail) {
        // thumbnail is a size multiplier. For example, 0.1f first loads a version one tenth the
        // size and shows it until the full image arrives.
        ImageLoaderWrapper.display(img, url,  thumbnail);
    }

    public static <T extends ImageView> void display(T img, String url, RequestListener listener) {
        // Attaches the listener and applies save-flow rewriting, but sets no placeholder or error
        // image.
        ImageLoaderWrapper.display(img, url, listener);
    }
}
