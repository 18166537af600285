/*
 * A FrameLayout that inflates item_gv_square_video into itself and shows a video's cover, play
 * count, title and subtitle. setSquareVideoData takes a VideoInfo and hands each field to its own
 * setter. The cover setter remembers the last URL it loaded, so binding the same item again does
 * not reload the image.
 */
package com.quavelio.starspace.module.squarevideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

/**
 * 描述：单条视频展示
 */
public class SquareVideoItemView extends FrameLayout {
    /**
     * Last URL passed to the image loader. It starts empty, so the first non-empty URL always
     * triggers a load.
     */
    private String mCoverUrl;
    private ImageView mCoverImg;
    private TextView mPlayCountTV;
    private TextView mTitleTV;
    private TextView mSubTitle;
    private int mScreenW;

    public SquareVideoItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mCoverUrl = "";
        mScreenW = ScreenUtil.getScreenW(getContext());
        // Inflation has to come before the findViewById calls below, because they look up children
        // of the layout just attached to this view.
        inflate(getContext(), R.layout.item_gv_square_video, this);
        mCoverImg = (ImageView)findViewById(R.id.img_square_video_cover);
        mPlayCountTV = (TextView)findViewById(R.id.tv_square_video_playcount);
        mTitleTV = (TextView) findViewById(R.id.tv_square_video_title);
        mSubTitle = (TextView)findViewById(R.id.tv_square_video_subtitle);
    }

    public void setCover(String imgUrl) {
        // A null or empty URL is ignored, and the cover that is already shown stays.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            // When the URL equals the last one, the reload is skipped, e.g. when a recycled view
            // is bound to the same video again.
            if (!imgUrl.equals(mCoverUrl)) {
                ImageLoader.display(mCoverImg, imgUrl, DisplayConfig.get1To1DefImgOptions());
                mCoverUrl = imgUrl;
            }
        }
    }

    public void setPlayLen(long second) {
        TimeUtils.secondToDate(second);
    }

    public void setSquareVideoData(VideoInfo squareVideoData) {
        setCover(squareVideoData.getImgUrl());
        setTital(squareVideoData.getTitle());
        setPlayLen(squareVideoData.getPlayLen());
        setViews(squareVideoData.getViewNum());
        setSubTitle(squareVideoData.getSubtitle());
    }

    public void setSubTitle(String subtitle) {
        mSubTitle.setText(subtitle);
    }

    public void setTital(String tital) {
        mTitleTV.setText(tital);
    }

    public void setViews(int views) {
        // The raw count is formatted by FormatUtil.convertCount before it is shown.
        mPlayCountTV.setText(FormatUtil.convertCount(views));
    }
}
