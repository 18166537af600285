/*
 * An ImageView that draws overlays on its image in onDraw. A dark cover with "+N" appears when
 * moreNum is above zero. A circle with a play triangle appears for video. A "GIF" badge appears in
 * the bottom-right corner only when no "+N" cover is shown. Each setter stores its flag and calls
 * invalidate so the next draw reflects it. The overlays are drawn in that order, so the play mark
 * sits above the cover.
 */
package com.quavelio.starspace.module.starnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 九宫格中的一格图片：可在图上标出“+N”（还有 N 张没显示，整格盖一层灰）、播放键（视频）
 * 或右下角的“GIF”角标。
 */
public class NineGridViewWrapper extends ImageView {

    private int moreNum = 0;
    private boolean isVideo;
    private boolean isGif;
    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path playPath = new Path();
    private final RectF badgeRect = new RectF();
    /**
     * Screen density, used to turn the badge padding from dp into pixels.
     */
    private final float density;

    public NineGridViewWrapper(Context context) {
        this(context, null);
    }

    public NineGridViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // The cover is a translucent black, so the image still shows through under the count.
        coverPaint.setColor(Color.parseColor("#88000000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        badgePaint.setColor(Color.parseColor("#99000000"));
    }

    /**
     * @param moreNum how many pictures do not fit; 0 or less shows no "+N"
     */
    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        invalidate();
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        invalidate();
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (moreNum > 0) {
            canvas.drawRect(0, 0, width, height, coverPaint);
            // The text size is set on every draw because textPaint is shared with the 10sp GIF
            // label.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                    getResources().getDisplayMetrics()));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so
            // the glyphs sit vertically centred on the cell.
            canvas.drawText("+" + moreNum, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        }
        if (isVideo) {
            // The radius is a sixth of the shorter side. On a 300x300 cell it is 50, and the
            // triangle spans from cx-17.5 to cx+27.5 horizontally and cy±25 vertically.
            float radius = Math.min(width, height) / 6f;
            float cx = width / 2f;
            float cy = height / 2f;
            canvas.drawCircle(cx, cy, radius, badgePaint);
            playPath.reset();
            playPath.moveTo(cx - radius * 0.35f, cy - radius * 0.5f);
            playPath.lineTo(cx + radius * 0.55f, cy);
            playPath.lineTo(cx - radius * 0.35f, cy + radius * 0.5f);
            playPath.close();
            // The triangle is filled with textPaint's white.
            canvas.drawPath(playPath, textPaint);
        }
        // Hidden when the "+N" cover is shown, so the two never overlap.
        if (isGif && moreNum <= 0) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                    getResources().getDisplayMetrics()));
            float textWidth = textPaint.measureText("GIF");
            float pad = 3 * density;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float badgeHeight = fm.descent - fm.ascent + pad;
            // The badge is textWidth plus two pads wide and one pad in from the right and bottom
            // edges. At density 2 the pad is 6 pixels.
            badgeRect.set(width - textWidth - 3 * pad, height - badgeHeight - pad, width - pad, height - pad);
            canvas.drawRoundRect(badgeRect, pad, pad, badgePaint);
            canvas.drawText("GIF", badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
