/*
 * Builds and starts the Glide requests behind ImageLoader. Most methods resolve a Context from the
 * target view, return silently when it is null or belongs to a destroyed or finishing Activity,
 * and then set the placeholder and error image, cache policy and transformations. String URLs that
 * pass through init_config or checkSaveFlow get the view's measured size appended whenever the
 * shared static isSaveFlow flag is set.
 */
package com.quavelio.starspace.utils.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * ImageLoaderWrapper
 */
public class ImageLoaderWrapper {
    /**
     * Global mutable switch, read each time a request is built. When it is true, checkSaveFlow
     * adds w and h parameters to URLs.
     */
    public static boolean isSaveFlow = false;
    /**
     * Computed once when the class is initialised. For example, a 1080-pixel-wide screen gives
     * 4320, and later screen changes do not update it.
     */
    public static final int MAX_DISPLAY_HEIGHT = DisplayUtil.getScreenWidth() * 4;


    /**
     * 节省流量模式下，给url加上view的宽高参数
     *
     * @param img
     * @param uri
     * @param <T>
     * @return
     */
    protected static <T extends ImageView> String checkSaveFlow(T img, String uri) {
        if (isSaveFlow && !TextUtils.isEmpty(uri) && StringUtils.isUrl(uri)) {
            return uri + (uri.contains("?") ? "&" : "?") + "w=" + img.getMeasuredWidth() + "&h=" + img.getMeasuredHeight();
        }
        return uri;
    }


    /**
     * 获取context，在主线程中向下解包到Application或Activity
     */
    private static Context getContext(Context context){
        Context ctx = context;
        // On the main thread this unwraps ContextWrapper layers, such as a themed wrapper around
        // an Activity, until it reaches an Application or Activity, so that Glide.with and
        // isContextValid see the Activity itself. On other threads the context is returned
        // unchanged, and a null context skips the loop.
        while (Looper.myLooper() == Looper.getMainLooper()
                && !(ctx instanceof Application)
                && !(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return ctx;
    }


    /**
     * 获取context
     *
     * @param view
     * @return
     */
    protected static Context getContext(View view) {
        // A null view yields a null context, which isContextValid rejects.
        return getContext(view != null ? view.getContext() : null);
    }

    private static boolean isContextValid(Context context) {

        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17, so older devices fall back to
            // isFinishing. Glide.with throws for a destroyed Activity, and this check avoids
            // reaching that call.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                    !((Activity) context).isDestroyed() : !((Activity) context).isFinishing();
        }

        // An Application or any other context that is not an Activity is accepted.
        return true;
    }


    /**
     * 简单的初始化加载请求
     *
     * @param img
     * @param uri
     * @return
     */
    protected static <T extends ImageView> DrawableRequestBuilder<String> init_config(T img, String uri) {
        // init_config does not check the context itself. Every caller in this class validates it
        // first.
        Context context = getContext(img);
        uri = checkSaveFlow(img, uri);
        // dontAnimate turns off Glide's default crossfade.
        return Glide.with(context).load(uri).dontAnimate();
    }

    /**
     * 显示封面，过高的图片按最大高度缩放
     * @param url 加载的URL
     * @param imgDisplayConfig  显示配置
     */
    protected static <T extends ImageView> void displayOrImg(T img, String url, ImgDisplayConfig imgDisplayConfig){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        final T container = img;
        final ImgDisplayConfig config = imgDisplayConfig;

        // override(Integer.MIN_VALUE, Integer.MIN_VALUE) matches Glide's SIZE_ORIGINAL, so the
        // bitmap arrives at its original pixel size and the height check below sees the real
        // height. This path never applies save-flow rewriting.
        Glide.with(context).load(url).asBitmap().dontAnimate().placeholder(imgDisplayConfig.getId_holder_image()).error(imgDisplayConfig.getId_err_image())
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // A SimpleTarget is not bound to the ImageView, so Glide cannot draw the
                // placeholder there itself; this override sets it on the view by hand.
                container.setImageResource(config.getId_holder_image());
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource != null) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    if (height > MAX_DISPLAY_HEIGHT) {
                        // Width is multiplied before dividing so integer math keeps precision. For
                        // example, with a limit of 4320, a 1000x10000 bitmap becomes 432x4320;
                        // false selects nearest-neighbour filtering.
                        resource = Bitmap.createScaledBitmap(resource, width * MAX_DISPLAY_HEIGHT / height, MAX_DISPLAY_HEIGHT, false);
                        container.setImageBitmap(resource);
                    } else {
                        container.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * 展示普通网络图片
     */
    protected static <T extends ImageView> void display(T img, String uri){
        Context context = getContext(img);

        if(!isContextValid(context)) return;
        init_config(img, uri).into(img);
    }


    /**
     * 展示资源图片
     */
    protected static <T extends ImageView> void display(T img, int resId){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        RequestManager requestManager = Glide.with(context);
        // fromResource types the request as Integer, so load treats the value as a resource id;
        // the cast boxes the int to match.
        DrawableTypeRequest<Integer> requestBuilder = requestManager.fromResource();
        requestBuilder.load((Integer) resId).dontAnimate().into(img);

    }

    protected static <T extends ImageView> void display(T img, Uri uri, ImgDisplayConfig imgDisplayConfig){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        // Neither the placeholder nor the error image is optional here, so imgDisplayConfig must
        // be non-null.
        Glide.with(context).load(uri).placeholder(imgDisplayConfig.getId_holder_image())
                .error(imgDisplayConfig.getId_err_image()).dontAnimate().into(img);
    }

    /**
     * @desc byte
     */
    protected static <T extends ImageView> void display(T img, Byte[] bytes){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        // Glide's load overload for raw data takes a primitive byte[], hence the conversion.
        Glide.with(context).load(toPrimitive(bytes)).dontAnimate().into(img);
    }

    private static byte[] toPrimitive(Byte[] bytes) {
        // Null input stays null. Each element is auto-unboxed, so a null element throws
        // NullPointerException.
        if (bytes == null) return null;
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i];
        }
        return result;
    }



    /**
     * @desc 加载文件
     */
    protected static <T extends ImageView> void display(T img, File file, ImgDisplayConfig imgDisplayConfig, RequestListener listener){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        // With a config, Glide keeps its default fitting to the view's scale type. Without one,
        // dontTransform skips that fitting, so the file is drawn as decoded.
        if(imgDisplayConfig != null) {
            RequestManager requestManager = Glide.with(context);
            requestManager.load(file).dontAnimate().placeholder(imgDisplayConfig.getId_holder_image()).error(imgDisplayConfig.getId_err_image()).listener(listener).into(img);
        } else{
            RequestManager requestManager = Glide.with(context);
            requestManager.load(file).dontAnimate().listener(listener).dontTransform().into(img);

        }
    }

    /**
     * 展示普通网络图片，带缩略图比例
     */
    protected static <T extends ImageView> void display(T img, String uri, float thumbnail){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        // There is no checkSaveFlow here. For example, a thumbnail of 0.25f shows a quarter-size
        // version while the full image loads.
        Glide.with(context).load(uri).thumbnail(thumbnail).dontAnimate().into(img);
    }

    protected static <T extends ImageView> void display(T img, String uri, RequestListener listener){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        // The three-argument init_config attaches the listener and applies save-flow rewriting
        // before the load starts.
        init_config(img, uri, listener).into(img);
    }

    protected static <T extends ImageView> void display(T img, String uri, ImgDisplayConfig imgDisplayConfig){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        // Delegates with a null listener, which Glide treats as no listener.
        display(img, uri, imgDisplayConfig, null);
    }

    protected static <T extends Target> void displayAsBitmap(Context context, T target, String uri){
        if(!isContextValid(context)) return;
        // There is no view, so there is no save-flow rewriting, and the Target decides the size
        // that is requested.
        Glide.with(context).load(uri).asBitmap().into(target);
    }

    protected static <T extends Target> void displayAsBitmapNoCache(Context context, T target, String uri){
        if(!isContextValid(context)) return;
        // skipMemoryCache together with DiskCacheStrategy.NONE means neither cache is read or
        // written.
        Glide.with(context).load(uri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(target);
    }

    /**
     * 不显示加载gif图
     *
     * @param loadUrl
     * @param img
     * @param imgDisplayConfig
     * @param <T>
     */
    protected static <T extends ImageView> void displayGifAsBitmap(T img, String loadUrl, ImgDisplayConfig imgDisplayConfig) {
        Context context = getContext(img);

        // 转化为bitmap
        if(!isContextValid(context)) return;
        if(context == null) return;
        // asBitmap decodes a GIF as a still bitmap, and dontTransform keeps it from being fitted
        // to the view. DiskCacheStrategy.SOURCE caches the downloaded original rather than the
        // decoded result.
        Glide.with(context).load(loadUrl).asBitmap().dontTransform().placeholder(imgDisplayConfig.getId_holder_image())
                .error(imgDisplayConfig.getId_err_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
    }

    /**
     * gif用
     * @param img
     * @param url
     * @param imgDisplayConfig
     * @param <T>
     */
    protected static <T extends ImageView> void displayGif(T img, String url, ImgDisplayConfig imgDisplayConfig) {
        displayGif(img, url, imgDisplayConfig, null);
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
    protected static <T extends ImageView> void displayGif(final T img, String url, ImgDisplayConfig imgDisplayConfig, RequestListener listener) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        // Glide.clear cancels any earlier request on the view before the new load starts, so an
        // older GIF cannot replace the new one. DiskCacheStrategy.NONE then fetches the GIF again
        // on every call.
        Glide.clear(img);
        Glide.with(context).load(url).dontTransform().placeholder(imgDisplayConfig.getId_holder_image())
                .error(imgDisplayConfig.getId_err_image()).diskCacheStrategy(DiskCacheStrategy.NONE).listener(listener).into(img);
    }


    protected static <T extends ImageView> void displayBlurImg(T img, String url, ImgDisplayConfig imgDisplayConfig) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        // bitmapTransform replaces Glide's default scale-type fitting with the blur, which is
        // applied to the already-sized bitmap.
        init_config(img, url).placeholder(imgDisplayConfig.getId_holder_image()).error(imgDisplayConfig.getId_err_image())
                        .bitmapTransform(new BlurTransformation(context, 15)).into(img);
    }

    protected static <T extends ImageView> void displayNoCache(T img, String uri, ImgDisplayConfig imgDisplayConfig) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        // Only an error image is configured, and the view stays empty while the image downloads.
        Glide.with(context).load(uri).error(imgDisplayConfig.getId_err_image()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    protected static <T extends ImageView> void displayNoCache(T img, String uri) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        Glide.with(context).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    /**
     * simple目前用于 展示普通网络图片
     *
     * @param img
     * @param uri
     * @param imgDisplayConfig
     * @param <T>
     */
    protected static <T extends ImageView> void display(T img, String uri, ImgDisplayConfig imgDisplayConfig, RequestListener<String, GlideDrawable> listener) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        // dontTransform skips fitting to the scale type. The placeholder and error image come from
        // imgDisplayConfig, which must be non-null.
        init_config(img, uri).dontTransform().placeholder(imgDisplayConfig.getId_holder_image()).error(imgDisplayConfig.getId_err_image()).listener(listener).into(img);
    }



    /**
     * @desc 带监听的回调
     */
    protected static <T extends ImageView> DrawableRequestBuilder<String> init_config(T img, String uri, RequestListener listener) {
        Context context = getContext(img);
        uri = checkSaveFlow(img, uri);
        // The listener is attached before dontAnimate, and a null listener means no callbacks.
        return Glide.with(context).load(uri).listener(listener).dontAnimate();
    }

    protected static <T extends ImageView> void display(final String uri, final ViewTarget target){
        Context context = getContext(target.getView());
        if(!isContextValid(context)) return;
        if(context == null) return;
        // The view is cast to ImageView for checkSaveFlow, so the target must wrap an ImageView or
        // this throws ClassCastException.
        final String finalUri = checkSaveFlow((ImageView) target.getView(), uri);
        Glide.with(context).load(finalUri).dontAnimate().into(target);
    }
}
