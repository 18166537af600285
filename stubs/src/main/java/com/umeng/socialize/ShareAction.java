// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize, not served). The platform
// SDKs are not here: when the platform's app is installed (same check as UMShareAPI.isInstall)
// the text and link are handed to that app with a plain ACTION_SEND intent and onResult is
// reported; otherwise onError tells that the app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            if (mListener != null) {
                mListener.onError(mPlatform, new IllegalStateException(mPlatform + " app is not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(UMShareAPI.packageOf(mPlatform));
        if (mWeb != null && !TextUtils.isEmpty(mWeb.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            // This is reported as soon as the target app opens, not when the platform confirms the
            // share as in the SDK, so a share the user abandons still counts as a result; onCancel
            // is never called here.
            mListener.onResult(mPlatform);
        }
    }

    private String shareText() {
        StringBuilder sb = new StringBuilder();
        append(sb, mText);
        if (mWeb != null) {
            append(sb, mWeb.getTitle());
            append(sb, mWeb.getDescription());
            append(sb, mWeb.toUrl());
        }
        if (mImage != null) {
            // The picture goes only as its address inside the text, unlike the SDK, which sends
            // the image itself.
            append(sb, mImage.toUrl());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
    }
}
