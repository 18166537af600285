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

import com.bumptech.glide.d_2;
import com.bumptech.glide.g.a_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.resource.a.b_2;
import com.bumptech.glide.request.a.c_2;
import com.bumptech.glide.request.b.d;
import com.bumptech.glide.request.b.g;
import com.bumptech.glide.request.b.j;
import com.bumptech.glide.request.e;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * ImageLoaderWrapper
 */
public class ImageLoaderWrapper {
    public static boolean isSaveFlow = false;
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
            return uri + "?w=" + img.getMeasuredWidth() + "&h=" + img.getMeasuredHeight();
        }
        return uri;
    }


    /**
     * 获取context，在主线程中向下解包到Application或Activity
     */
    private static Context getContext(Context context){
        Context ctx = context;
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
        return getContext(view != null ? view.getContext() : null);
    }

    private static boolean isContextValid(Context context) {

        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                    !((Activity) context).isDestroyed() : !((Activity) context).isFinishing();
        }

        return true;
    }


    /**
     * 简单的初始化加载请求
     *
     * @param img
     * @param uri
     * @return
     */
    protected static <T extends ImageView> com.bumptech.glide.c_2<String> init_config(T img, String uri) {
        Context context = getContext(img);
        uri = checkSaveFlow(img, uri);
        return g_2.b(context).a(uri).a();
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

        g_2.b(context).a(url).h().a().a(imgDisplayConfig.getId_holder_image()).b(imgDisplayConfig.getId_err_image())
                .a(Integer.MIN_VALUE, Integer.MIN_VALUE).a(new g<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                container.setImageResource(config.getId_holder_image());
            }

            @Override
            public void onResourceReady(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
                if(resource != null) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    if (height > MAX_DISPLAY_HEIGHT) {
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
        init_config(img, uri).a(img);
    }


    /**
     * 展示资源图片
     */
    protected static <T extends ImageView> void display(T img, int resId){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        i requestManager = g_2.b(context);
        d_2 requestBuilder = (d_2) requestManager.a(Integer.class).b(a_2.a(requestManager.a));
        ((d_2) requestBuilder.b((Integer) resId)).a().a(img);

    }

    protected static <T extends ImageView> void display(T img, Uri uri, ImgDisplayConfig imgDisplayConfig){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        ((d_2) g_2.b(context).a(Uri.class).b(uri)).a(imgDisplayConfig.getId_holder_image())
                .b(imgDisplayConfig.getId_err_image()).a().a(img);
    }

    /**
     * @desc byte
     */
    protected static <T extends ImageView> void display(T img, Byte[] bytes){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        ((d_2) g_2.b(context).a(i.a(bytes)).b(bytes)).a().a(img);
    }



    /**
     * @desc 加载文件
     */
    protected static <T extends ImageView> void display(T img, File file, ImgDisplayConfig imgDisplayConfig, e listener){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        if(imgDisplayConfig != null) {
            i requestManager = g_2.b(context);
            requestManager.a(file).a().a(imgDisplayConfig.getId_holder_image()).b(imgDisplayConfig.getId_err_image()).b(listener).a(img);
        } else{
            i requestManager = g_2.b(context);
            requestManager.a(file).a().b(listener).b().a(img);

        }
    }

    /**
     * 展示普通网络图片，带缩略图比例
     */
    protected static <T extends ImageView> void display(T img, String uri, float thumbnail){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        g_2.b(context).a(uri).b(thumbnail).a().a(img);
    }

    protected static <T extends ImageView> void display(T img, String uri, e listener){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        init_config(img, uri, listener).a(img);
    }

    protected static <T extends ImageView> void display(T img, String uri, ImgDisplayConfig imgDisplayConfig){
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        display(img, uri, imgDisplayConfig, null);
    }

    protected static <T extends j> void displayAsBitmap(Context context, T target, String uri){
        if(!isContextValid(context)) return;
        g_2.b(context).a(uri).h().a(target);
    }

    protected static <T extends j> void displayAsBitmapNoCache(Context context, T target, String uri){
        if(!isContextValid(context)) return;
        g_2.b(context).a(uri).h().c().a(DiskCacheStrategy.NONE)
                .a(target);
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
        g_2.b(context).a(loadUrl).h().b().a(imgDisplayConfig.getId_holder_image())
                .b(imgDisplayConfig.getId_err_image()).a(DiskCacheStrategy.SOURCE).a(img);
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
    protected static <T extends ImageView> void displayGif(final T img, String url, ImgDisplayConfig imgDisplayConfig, e listener) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        if(context == null) return;
        g_2.a(img);
        g_2.b(context).a(url).b().a(imgDisplayConfig.getId_holder_image())
                .b(imgDisplayConfig.getId_err_image()).a(DiskCacheStrategy.NONE).b(listener).a(img);
    }


    protected static <T extends ImageView> void displayBlurImg(T img, String url, ImgDisplayConfig imgDisplayConfig) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        init_config(img, url).a(imgDisplayConfig.getId_holder_image()).b(imgDisplayConfig.getId_err_image())
                        .b(new f[]{new BlurTransformation(context, 15)}).a(img);
    }

    protected static <T extends ImageView> void displayNoCache(T img, String uri, ImgDisplayConfig imgDisplayConfig) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        g_2.b(context).a(uri).b(imgDisplayConfig.getId_err_image()).c().a(DiskCacheStrategy.NONE).a(img);
    }

    protected static <T extends ImageView> void displayNoCache(T img, String uri) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        g_2.b(context).a(uri).c().a(DiskCacheStrategy.NONE).a(img);
    }

    /**
     * simple目前用于 展示普通网络图片
     *
     * @param img
     * @param uri
     * @param imgDisplayConfig
     * @param <T>
     */
    protected static <T extends ImageView> void display(T img, String uri, ImgDisplayConfig imgDisplayConfig, e<String, b_2> listener) {
        Context context = getContext(img);
        if(!isContextValid(context)) return;
        init_config(img, uri).b().a(imgDisplayConfig.getId_holder_image()).b(imgDisplayConfig.getId_err_image()).b(listener).a(img);
    }



    /**
     * @desc 带监听的回调
     */
    protected static <T extends ImageView> com.bumptech.glide.c_2<String> init_config(T img, String uri, e listener) {
        Context context = getContext(img);
        uri = checkSaveFlow(img, uri);
        return g_2.b(context).a(uri).b(listener).a();
    }

    protected static <T extends ImageView> void display(final String uri, final d target){
        Context context = getContext(target.a());
        if(!isContextValid(context)) return;
        if(context == null) return;
        final String finalUri = checkSaveFlow((ImageView) target.a(), uri);
        g_2.b(context).a(finalUri).a().a(target);
    }
}
