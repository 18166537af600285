package com.quavelio.starspace.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quavelio.starspace.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import utils.AppUtils;
import utils.ui.ToastUtil;

/**
 * Sharing through the Umeng share SDK. Media types as the share dialogs give them: 0 Weibo,
 * 1 WeChat friends, 2 WeChat moments, 3 QQ, 4 QQ zone, 5 copy the link.
 */
public class UmengUtils {

    /**
     * Told whether a share went through.
     */
    public static abstract class UMListener {
        public abstract void onShareSuccess();

        public abstract void onShareFailed();
    }

    /** Registers the app with the share platforms; called once by the Application. */
    public static void initPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "YOUR_WEIBO_REDIRECT_URL");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private static SHARE_MEDIA toMedia(int mediaType) {
        switch (mediaType) {
            case 0:
                return SHARE_MEDIA.SINA;
            case 1:
                return SHARE_MEDIA.WEIXIN;
            case 2:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 3:
                return SHARE_MEDIA.QQ;
            case 4:
                return SHARE_MEDIA.QZONE;
            default:
                return null;
        }
    }

    /**
     * Shares a link with title, text and cover picture to the platform of mediaType.
     */
    public static void share(Activity activity, int mediaType, String title, String content, String cover,
                             String contentUrl, final UMListener listener) {
        if (mediaType == 5) {
            AppUtils.copy(contentUrl);
            ToastUtil.show(R.string.copy_to_system_clip);
            if (listener != null) {
                listener.onShareSuccess();
            }
            return;
        }
        SHARE_MEDIA media = toMedia(mediaType);
        if (media == null) {
            if (listener != null) {
                listener.onShareFailed();
            }
            return;
        }
        UMWeb web = new UMWeb(contentUrl);
        web.setTitle(title);
        web.setDescription(content);
        if (!TextUtils.isEmpty(cover)) {
            web.setThumb(new UMImage(activity, cover));
        }
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(toShareListener(listener))
                .share();
    }

    /**
     * Shares to Weibo as a text (weiboTitle, else title and content, followed by the link) with
     * the cover picture.
     */
    public static void shareOnWeibo(Activity activity, String title, String content, String weiboTitle,
                                    String cover, String contentLink) {
        String text = !TextUtils.isEmpty(weiboTitle) ? weiboTitle
                : (TextUtils.isEmpty(content) ? title : title + " " + content);
        if (!TextUtils.isEmpty(contentLink)) {
            text = text + " " + contentLink;
        }
        ShareAction action = new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(text);
        if (!TextUtils.isEmpty(cover)) {
            action.withMedia(new UMImage(activity, cover));
        }
        action.share();
    }

    /** Hands an activity result on to the share SDK (sign-in and share callbacks). */
    public static void ssoCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private static UMShareListener toShareListener(final UMListener listener) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (listener != null) {
                    listener.onShareFailed();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onShareFailed();
                }
            }
        };
    }
}
