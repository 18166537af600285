/*
 * Shows scrolling live comments for a mobile live stream by inflating a layout that holds a
 * DanmakuView and feeding it styled text items. requestDanmuDate fetches a list of DanmuBean
 * through ApiClient, and on a non-empty result dealMsg maps each bean's DanMuType and user fields
 * onto addComment. addComment builds a SpannableStringBuilder with expression parsing and a
 * background color. For type 2 with an image URL it also adds a round avatar loaded
 * asynchronously, then wraps the text in an a_2 and hands it to the view's b or a method.
 * mImageSize is computed once in init and shared by every avatar load.
 */
package com.quavelio.starspace.ui.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.opendanmaku.DanmakuView;
import com.opendanmaku.a_2;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.result.DanmuBean;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.utils.FaceParser;

import java.util.HashMap;
import java.util.List;

/**
 * 移动直播 ，弹幕
 */
public class MobileLiveDanmakuView extends RelativeLayout {

    /**
     * Looked up in the inflated layout by init; every addComment call reads its current width and
     * queues items on it.
     */
    public DanmakuView mDanmakuView;
    /**
     * Square avatar size, set once in init and used both to request avatars and to bound the
     * loaded drawables.
     */
    ImageSize mImageSize;
    Context mContext;
    /** 弹幕的字体,dip */
    private int textSizeInDip = 14;

    public MobileLiveDanmakuView(Context context) {
        this(context, null, 0);
    }

    public MobileLiveDanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileLiveDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before any addComment, since it sets mContext, mDanmakuView and
        // mImageSize, which that method reads.
        init(context);
    }

    /**
     * @Description:发消息
     */
    final void dealMsg(List<DanmuBean> danmuList) {

        // Null entries and any DanMuType other than 1, 2 or 3 add nothing; needVipTag is true only
        // for userType 3.
        for (DanmuBean info : danmuList) {
            if (info != null) {
                if (info.getDanMuType() == 1) {
                    // Types 1 and 3 send no avatar URL and pass sendToStart false, so they take
                    // the plain text branch and the a method.
                    addComment(info.getContent(),
                            info.getUserType() == 3,
                            1,
                            info.getStarName(),
                            "",//暂无url
                            false);
                } else if (info.getDanMuType() == 2) {
                    // Type 2 passes the user's image URL and sendToStart true, so it takes the
                    // avatar branch and the b method; an empty image URL falls back to text with a
                    // highlighted name.
                    addComment(info.getContent(),
                            info.getUserType() == 3,
                            2,
                            info.getStarName(),
                            info.getUserImg(),
                            true);

                } else if (info.getDanMuType() == 3) {
                    addComment(info.getContent(),
                            info.getUserType() == 3,
                            3,
                            info.getStarName(),
                            "",//暂无url
                            false);
                }

            }

        }
    }

    /**
     * 根据字体大小，得到一行文字的高度
     */
    private int getFontSize(int size) {
        // Measures with a new default Paint, so the result ignores any typeface used elsewhere;
        // bottom minus top spans one full line and is rounded up.
        Paint textPaint = new Paint();
        textPaint.setTextSize(size);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fm.bottom - fm.top);

        return fontHeight;
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.mobile_live_danmaku_layout, this);
        mDanmakuView = (DanmakuView) findViewById(R.id.mobile_live_danmakuview);

        /** 初始化弹幕头像*/
        mImageSize = new ImageSize(getFontSize(textSizeInDip * 2), getFontSize(textSizeInDip * 2));
    }

    /**
     * Argument order differs from the full overload: here commentType comes before userName, there
     * usrName comes before commentType. Fills in the default text size, a duration of 5.5 and no
     * runnable.
     */
    public void addComment(String comment, boolean needVipTag, int commentType, String userName, String url, boolean sendToStart) {
        addComment(comment, needVipTag, userName, commentType, url, this.textSizeInDip, 5.5F, sendToStart, null);
    }

    public void addComment(final String comment, final boolean needVipTag, final String usrName, final int commentType,
            String url, final int textSize, float duration, final boolean sendToStart, final Runnable runnable) {
        // Empty or null text adds nothing and never runs runnable.
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        // The value given to a_2 is half the duration, so the default 5.5 becomes 2.75.
        final double speed = duration / 2;
        int bgResourceId = R.color.bg_tranparent;

        // Type 1 and unknown types keep the plain transparent background; types 2 and 3 use the
        // contacts background.
        if (commentType == 1) {
            bgResourceId = R.color.bg_tranparent;
        } else if (commentType == 2) {
            bgResourceId = R.color.bg_tranparent_contacts;
        } else if (commentType == 3) {
            bgResourceId = R.color.bg_tranparent_contacts;
        }

        if (commentType != 2) {
            // Non-avatar comments get one leading space, and FaceParser is then applied with
            // argument 1 to the spanned text.
            SpannableStringBuilder comment_ssb = new SpannableStringBuilder(" "
                    + comment);
            comment_ssb = FaceParser.getExpressionString(comment_ssb, 1);
            final a_2 br = new a_2(mContext,
                    comment_ssb,
                    mDanmakuView.getWidth(),
                    bgResourceId, textSize, (float) speed);
            // sendToStart picks b over a on the DanmakuView; the same choice is repeated in both
            // avatar-branch cases.
            if (sendToStart) {
                mDanmakuView.b(br);
            } else {
                mDanmakuView.a(br);
            }

        } else {//发送用户头像

            if (TextUtils.isEmpty(url)) {
                // 没有头像时只显示文字，并高亮用户名
                String comment_all = "    " + comment;

                SpannableStringBuilder comment_ssb = new SpannableStringBuilder().append(comment_all);
                comment_ssb = FaceParser.getExpressionString(comment_ssb, 1);

                // With an empty usrName, indexOf("") returns 0 and the span length is 0, so
                // nothing is colored; otherwise the first occurrence of the name in the text is
                // colored green.
                int startSetUserNameIndex = comment_all.indexOf(TextUtils.isEmpty(usrName) ? "" : usrName);
                comment_ssb.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.color_starspace_green)), startSetUserNameIndex, startSetUserNameIndex + (TextUtils.isEmpty(usrName) ? 0 : usrName.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                final a_2 br = new a_2(mContext, comment_ssb, mDanmakuView.getWidth(), R.color.bg_tranparent_contacts, textSize, (float) speed);
                if (sendToStart) {
                    mDanmakuView.b(br);
                } else {
                    mDanmakuView.a(br);
                }
                // In this branch runnable runs right after the item is queued, on the caller's
                // thread.
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                // Loading is asynchronous, so this item may appear after comments added later;
                // only onLoadingComplete is overridden, so a failed load adds nothing and never
                // runs runnable.
                ImageLoader.getInstance().loadImage(url, mImageSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        if (loadedImage != null) {

                            String comment_all = "    " + comment;

                            Drawable d = new CircleBitmapDisplayer.CircleDrawable(loadedImage, Color.TRANSPARENT, 0);
                            // Bounds equal mImageSize, making the avatar as tall as one measured
                            // line of text.
                            d.setBounds(0, 0, mImageSize.getWidth(), mImageSize.getHeight());
                            final ImageSpan imgspan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);


                            SpannableStringBuilder comment_ssb = new SpannableStringBuilder().append(comment_all);
                            comment_ssb = FaceParser.getExpressionString(comment_ssb, 1);
                            // Covers index 0, the first of the four leading spaces, with the
                            // circular avatar.
                            comment_ssb.setSpan(imgspan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            int startSetUserNameIndex = comment_all.indexOf(TextUtils.isEmpty(usrName) ? "" : usrName);
                            comment_ssb.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.color_starspace_green)), startSetUserNameIndex, startSetUserNameIndex + (TextUtils.isEmpty(usrName) ? 0 : usrName.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                            // Avatar comments always use the contacts background, whatever
                            // bgResourceId held.
                            final a_2 br = new a_2(mContext, comment_ssb, mDanmakuView.getWidth(), R.color.bg_tranparent_contacts, textSize, (float) speed);
                            if (sendToStart) {
                                mDanmakuView.b(br);
                            } else {
                                mDanmakuView.a(br);
                            }
                            // runnable runs only after a load that produced a non-null bitmap.
                            if (runnable != null) {
                                runnable.run();
                            }


                        }
                    }
                });


            }

        }


    }

    /**
     * @Description:请求弹幕数据
     */
    public void requestDanmuDate(String vedioId, final int start, String distance) {
        // start is sent as its decimal string; vedioId and distance are sent as given.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vedioId", vedioId);
        paramsMap.put("start", Integer.toString(start));
        paramsMap.put("distance", distance);

        ApiClient.get("http://api.danmu.example/starLive/queryDanMuData", paramsMap, new RespCallback<List<DanmuBean>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(List<DanmuBean> result) {
                if (null != result && result.size() > 0) {
                    // The batch is shown only if (start + 10) * 1000 is less than the current
                    // epoch time in milliseconds; for example start = 0 gives 10000, which any
                    // current clock exceeds.
                    if ((start + 10) * 1000 < System.currentTimeMillis()) {
                        dealMsg(result);

                    }
                }

            }
        });

    }


}
