package com.quavelio.starspace.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 图片裁剪控件：可拖动、缩放的图片（ClipZoomImageView）上盖一个裁剪框（ClipImageBorderView）。
 * The frame is as wide as the view less a margin on each side, and as high as its width times the
 * ratio given to setRotate (1 by default: a square); a frame too high for the view is shrunk to
 * fit, keeping the ratio. The image always covers the frame, and clip() returns the part of the
 * source bitmap that lies under the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Left and right margin of the frame, in dp.
     */
    private static final int FRAME_MARGIN_DP = 20;

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mBorderView;
    private int mFrameMargin;
    /**
     * Frame height / frame width.
     */
    private float mRatio = 1.0f;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrameMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FRAME_MARGIN_DP,
                getResources().getDisplayMetrics());
        mZoomImageView = new ClipZoomImageView(context);
        mBorderView = new ClipImageBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * Sets the frame's height-to-width ratio (the crop's aspect); 0 or less keeps a square.
     */
    public void setRotate(float ratio) {
        mRatio = ratio > 0 ? ratio : 1.0f;
        mZoomImageView.setRatio(mRatio);
        updateFrame(getWidth(), getHeight());
    }

    /**
     * @return the part of the source bitmap under the frame, in the source's own pixels; null
     * when no image is set
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame(w, h);
    }

    private void updateFrame(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float frameWidth = width - 2 * mFrameMargin;
        float frameHeight = frameWidth * mRatio;
        float maxHeight = height - 2 * mFrameMargin;
        if (frameHeight > maxHeight) {
            frameHeight = maxHeight;
            frameWidth = frameHeight / mRatio;
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        RectF frame = new RectF(left, top, left + frameWidth, top + frameHeight);
        mBorderView.setFrame(frame);
        mZoomImageView.setFrame(frame);
    }
}
