/*
 * Ties a media player's lifecycle to the surface: the player is created in openVideo(), which runs
 * from setVideoPath() and from surfaceCreated() and does nothing until both a path and a holder
 * exist. openVideo() drops any older player, wires the private listeners, and prepares
 * asynchronously; those listeners update the prepared, size and pending-start state before
 * forwarding to the caller's listeners. When the surface is destroyed the player is released, but
 * the path and any pending start are kept, so a new surface reopens the stream and starts it
 * again. onMeasure fits the view to the video size reported by the player.
 */
package com.quavelio.livestream.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnolia.media.MediaPlayer;
import com.alnolia.media.TimedText;

import java.io.IOException;

/**
 * Plays one stream on its surface through the kankan MediaPlayer. The player is opened once both
 * a path and the surface exist; start() before the player is prepared starts it when prepared.
 */
public class VideoView extends SurfaceView {

    /**
     * Kept after opening so a recreated surface can reopen the same stream.
     */
    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPrepared;
    /**
     * Pending start: set by start(), cleared by completion, error or release(true); release(false)
     * keeps it.
     */
    private boolean mStartWhenPrepared;
    private boolean mAutoAjustSize = true;
    /**
     * Both stay 0 until prepare or a size callback reports them, and onMeasure then skips aspect
     * fitting.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener;
    private MediaPlayerReleaseListener mMediaPlayerReleaseListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(mSurfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Does nothing while the surface is not yet created; surfaceCreated() opens the stream
        // later.
        openVideo();
        requestLayout();
        invalidate();
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
        // Set even when playback started at once, so that a reopen after the surface is recreated
        // starts playback again on its own.
        mStartWhenPrepared = true;
    }

    /**
     * Releases the player. With clearTargetState a pending start is dropped as well.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            // Called only when a player existed; a release with no player does not notify.
            if (mMediaPlayerReleaseListener != null) {
                mMediaPlayerReleaseListener.onRelease();
            }
        }
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * true: keep the video's aspect ratio inside the view; false: fill the whole view.
     */
    public void setAutoAjustSize(boolean autoAjustSize) {
        mAutoAjustSize = autoAjustSize;
        requestLayout();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) {
        mOnTimedTextListener = l;
    }

    public void setmMediaPlayerReleaseListener(MediaPlayerReleaseListener l) {
        mMediaPlayerReleaseListener = l;
    }

    private void openVideo() {
        if (mPath == null || mSurfaceHolder == null) {
            return;
        }
        // release(false) drops the previous player but keeps a pending start for the new one.
        release(false);
        mMediaPlayer = new MediaPlayer(getContext());
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
        try {
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Setup failures take the same path as player errors: the pending start is cleared and
            // the caller's error listener is told; the player stays assigned but never becomes
            // prepared.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only for an UNSPECIFIED spec; for AT_MOST and EXACTLY
        // it takes the spec size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mAutoAjustSize && mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares aspect ratios by cross-multiplying; e.g. a 1280x720 video in 1080x1080
            // gives 1280*1080 > 1080*720, so height becomes 1080*720/1280 = 607 (607.5 truncated);
            // a 720x1280 video there gives width 607 instead.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp, int prepared) {
            mPrepared = true;
            // Size is stored before the caller's listener runs, so it can already read it, and
            // requestLayout() then refits the view.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp, prepared);
            }
            requestLayout();
            // Honors a start() that came before preparing finished.
            if (mStartWhenPrepared) {
                mp.start();
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    requestLayout();
                }
            };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Cleared so a reopen after the surface is recreated does not replay the finished
            // stream.
            mStartWhenPrepared = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mStartWhenPrepared = false;
            // Reports false when no caller listener is set.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (mOnTimedTextListener != null) {
                mOnTimedTextListener.onTimedText(mp, text);
            }
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            // Opens the stream now if a path was already set.
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared first so any openVideo() before the next surfaceCreated()
            // returns early; release(false) keeps the pending start.
            mSurfaceHolder = null;
            release(false);
        }
    };

    /**
     * Told each time the view releases its player.
     */
    public interface MediaPlayerReleaseListener {
        void onRelease();
    }
}
