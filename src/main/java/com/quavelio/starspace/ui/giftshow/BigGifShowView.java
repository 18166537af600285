package com.quavelio.starspace.ui.giftshow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 大礼物帧动画：按每帧自己的时长依次画出各帧（MyFrame 的 bitmap、drawable 或 bytes）。
 * With loop false the frames play once; with loop true they repeat until duration seconds have
 * passed (once when duration is 0 or less). The listener hears onStart when the first frame shows
 * and onStop when the last one has had its time. A new startFrame replaces the running one.
 */
public class BigGifShowView extends View {

    public interface OnFrameFinishedListener {
        void onStart();

        void onStop();
    }

    /**
     * Time for a frame that gives none, in ms.
     */
    private static final int DEFAULT_FRAME_MS = 100;

    private List<MyFrame> mFrames;
    private int mIndex;
    private boolean mLoop;
    private long mEndTime;
    private OnFrameFinishedListener mFrameAnimListener;
    private ValueAnimator mScaleAnimator;
    private final Rect mDst = new Rect();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mFrames == null) {
                return;
            }
            if (mIndex + 1 < mFrames.size()) {
                mIndex++;
                showFrame();
            } else if (mLoop && SystemClock.uptimeMillis() < mEndTime) {
                mIndex = 0;
                showFrame();
            } else {
                stop();
            }
        }
    };

    public BigGifShowView(Context context) {
        super(context);
    }

    public BigGifShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigGifShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrameAnimListener(OnFrameFinishedListener listener) {
        mFrameAnimListener = listener;
    }

    /**
     * @param frames   the frames, each shown for its own duration (ms)
     * @param duration how long a looping animation lasts, in seconds
     * @param loop     repeat the frames until duration has passed
     */
    public void startFrame(List<MyFrame> frames, long duration, boolean loop) {
        mHandler.removeCallbacks(mNextFrame);
        if (frames == null || frames.isEmpty()) {
            mFrames = null;
            invalidate();
            if (mFrameAnimListener != null) {
                mFrameAnimListener.onStop();
            }
            return;
        }
        mFrames = frames;
        mIndex = 0;
        mLoop = loop && duration > 0;
        mEndTime = SystemClock.uptimeMillis() + duration * 1000L;
        setVisibility(VISIBLE);
        if (mFrameAnimListener != null) {
            mFrameAnimListener.onStart();
        }
        showFrame();
    }

    private void showFrame() {
        invalidate();
        int frameMs = mFrames.get(mIndex).duration;
        mHandler.postDelayed(mNextFrame, frameMs > 0 ? frameMs : DEFAULT_FRAME_MS);
    }

    private void stop() {
        mHandler.removeCallbacks(mNextFrame);
        mFrames = null;
        invalidate();
        if (mFrameAnimListener != null) {
            mFrameAnimListener.onStop();
        }
    }

    /**
     * Scales the view from scale from to scale to over time ms.
     */
    public void startScale(float from, float to, long time) {
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        mScaleAnimator = ValueAnimator.ofFloat(from, to);
        mScaleAnimator.setDuration(time);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        mScaleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view taken off the screen ends its animation, so whoever waits for onStop goes on.
        if (mFrames != null) {
            stop();
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrames == null || mIndex >= mFrames.size()) {
            return;
        }
        MyFrame frame = mFrames.get(mIndex);
        mDst.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (frame.bitmap == null && frame.drawable == null && frame.bytes != null) {
            frame.bitmap = BitmapFactory.decodeByteArray(frame.bytes, 0, frame.bytes.length);
        }
        Bitmap bitmap = frame.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, mDst, null);
        } else if (frame.drawable != null) {
            Drawable drawable = frame.drawable;
            drawable.setBounds(mDst);
            drawable.draw(canvas);
        }
    }
}
