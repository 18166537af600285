package com.quavelio.starspace.ui.giftshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import java.util.Random;

/**
 * @name 气泡动画中的一颗星星
 * Rises from the bottom of the view to its top along a random Bezier curve, growing in at the
 * start and fading out over the last part, in DURATION ms from its creation. BubbleStarView's draw
 * thread calls draw for each frame; isEnd turns true when the time is up or after stop().
 */
public class BubbleStarBean {

    private static final long DURATION = 3000;
    private static final Random RANDOM = new Random();

    public volatile boolean isEnd = false;

    private final Bitmap mBitmap;
    private final long mStartTime;
    private final PointF mStart;
    private final PointF mControl1;
    private final PointF mControl2;
    private final PointF mEnd;
    private final Matrix mMatrix = new Matrix();

    /**
     * @param parent  the view the star rises in (its size must be known)
     * @param bitmap  the star's picture
     * @param offSetX how far left of the bottom centre the star starts, in pixels
     */
    public BubbleStarBean(View parent, Bitmap bitmap, int offSetX) {
        mBitmap = bitmap;
        int width = parent.getWidth();
        int height = parent.getHeight();
        int bw = bitmap == null ? 0 : bitmap.getWidth();
        int bh = bitmap == null ? 0 : bitmap.getHeight();
        mStart = new PointF((width - bw) / 2f - offSetX, height - bh);
        mControl1 = new PointF(RANDOM.nextFloat() * Math.max(1, width - bw), height * (0.5f + RANDOM.nextFloat() / 2));
        mControl2 = new PointF(RANDOM.nextFloat() * Math.max(1, width - bw), height * RANDOM.nextFloat() / 2);
        mEnd = new PointF(RANDOM.nextFloat() * Math.max(1, width - bw), 0);
        mStartTime = System.currentTimeMillis();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (isEnd || mBitmap == null || mBitmap.isRecycled()) {
            isEnd = true;
            return;
        }
        float t = (System.currentTimeMillis() - mStartTime) / (float) DURATION;
        if (t >= 1) {
            isEnd = true;
            return;
        }
        float u = 1 - t;
        float x = u * u * u * mStart.x + 3 * u * u * t * mControl1.x + 3 * u * t * t * mControl2.x + t * t * t * mEnd.x;
        float y = u * u * u * mStart.y + 3 * u * u * t * mControl1.y + 3 * u * t * t * mControl2.y + t * t * t * mEnd.y;
        float scale = t < 0.1f ? 0.5f + 5 * t : 1f;
        int alpha = t < 0.6f ? 255 : (int) (255 * (1 - t) / 0.4f);
        mMatrix.reset();
        mMatrix.postScale(scale, scale, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        mMatrix.postTranslate(x, y);
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawBitmap(mBitmap, mMatrix, paint);
        paint.setAlpha(oldAlpha);
    }

    public void stop() {
        isEnd = true;
    }
}
