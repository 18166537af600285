/*
 * Base frame layout for player controllers that shows and hides itself through messages on
 * mHandler. While shown, it runs a once-per-second ticker that calls the subclass's onTimerTicker
 * and reports the player's current position to the click listener. Touches toggle visibility, and
 * show(timeout) schedules an automatic hide that a later show cancels and reschedules. Subclasses
 * supply onShow, onHide, onTimerTicker and playFreeVideoTime, and because these are
 * package-private abstract methods, subclasses must live in this package. setIMediaPlayerControl
 * must be called before any touch or show, because toggle and the ticker call the control without
 * a null check.
 */
package com.cyvolio.kankan.player.core.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvolio.kankan.player.core.videoview.IMediaPlayerControl;

/**
 * 控制器基类
 */
public abstract class XCKanKanControllerBase extends FrameLayout {
    /**
     * 无手势状态， 用于区分手势状态。
     */
    private static final int GESTURE_NONE = 0x00;

    protected static final int HIDE_TIMEOUT_DEFAULT = 3000;
    /**
     * Seek bar maximum, so progress 1000 means the end of the video.
     */
    protected static final int MAX_VIDEO_PROGRESS = 1000;
    protected static final int MSG_BOTTOM_NOTICE_TICKER = 0x68;
    /**
     * 获取试看时间的当前播放位置
     */
    protected static final int MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION = 0x69;
    protected static final int MSG_HIDE = 0x66;
    protected static final int MSG_SHOW = 0x65;
    protected static final int MSG_TIMER_TICKER = 0x67;
    /**
     * 定时器刷新间隔
     */
    protected static final int TIMER_TICKER_INTERVAL_DEFAULT = 1000;

    protected static final int TIME_GET_VIDEO_CURRENT_POSITION_DEFAULT = 1000;

    protected boolean isLiveBeforeOrEnd;

    /**
     * 按下后是否继续处理onTouchEvent
     */
    protected boolean mCanPaseEvent;

    /**
     * 播放器控制
     */
    protected IMediaPlayerControl mIMediaPlayerControl;

    protected LayoutInflater mLayoutInflater;

    protected OnBaseWidgeClickListener mOnBaseWidgeClickListener;

    /**
     * Handler() binds to the looper of the thread that builds the view, so all show, hide and tick
     * work below runs on that thread in queue order.
     */
    protected Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case MSG_SHOW:
                startTimerTicker();
                setVisibility(View.VISIBLE);
                onShow();
                break;

            case MSG_HIDE:
                // canHide is asked again when the message is delivered, so a hide scheduled by
                // show(timeout) can still be refused at that moment.
                if (mOnBaseWidgeClickListener == null || mOnBaseWidgeClickListener.canHide()) {
                    stopTimerTicker();
                    setVisibility(View.GONE);
                    onHide();
                }
                break;
            case MSG_TIMER_TICKER:
                // mNeedTimerTicker only gates the work; the message is reposted regardless, so the
                // loop runs until stopTimerTicker or clearHandlerMessage removes it.
                if (mNeedTimerTicker) {
                    onTimerTicker();
                    if (mOnBaseWidgeClickListener != null) {
                        // Needs mIMediaPlayerControl to be set, since the ticker starts on any
                        // show.
                        mOnBaseWidgeClickListener.onUpdateTimeByTimer(mIMediaPlayerControl.getCurrentPosition());
                    }
                }
                sendEmptyMessageDelayed(MSG_TIMER_TICKER, TIMER_TICKER_INTERVAL_DEFAULT);
                break;

            case MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION:
                playFreeVideoTime(msg.arg1);
                break;

            default:
                break;
            }
        };
    };
    protected GestureDetector mGestureDetector;
    protected boolean mIsLive = false;
    /**
     * Guards against starting a second ticker loop; it is reset whenever the pending tick messages
     * are removed.
     */
    private volatile boolean mIsTimerTickerStarted = false;
    private volatile int mCurrentGesture = GESTURE_NONE;

    private volatile boolean mNeedGestureDetector = false;
    /**
     * 锁屏操作
     */
    protected volatile boolean mScreenLock = false;

    private volatile boolean mNeedTimerTicker = true;

    public XCKanKanControllerBase(Context context) {
        super(context);
        init();
    }

    public XCKanKanControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCKanKanControllerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Toggles only when no other gesture is in progress; mCurrentGesture returns to
                // none on up or cancel unless the screen is locked.
                if (mCurrentGesture == GESTURE_NONE) {
                    toggle();
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        mLayoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * 停止ticker刷新
     */
    private void stopTimerTicker() {
        // Removing the pending tick breaks the self-reposting loop, and clearing the flag lets
        // startTimerTicker begin a new one.
        if (mIsTimerTickerStarted) {
            mIsTimerTickerStarted = false;
            mHandler.removeMessages(MSG_TIMER_TICKER);
        }

    }

    public void clearHandlerMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.removeMessages(MSG_TIMER_TICKER);
            // Reset together with the tick removal so the next show restarts the ticker instead of
            // being skipped by the started flag.
            mIsTimerTickerStarted = false;
            mHandler.removeMessages(MSG_BOTTOM_NOTICE_TICKER);
            mHandler.removeMessages(MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION);
        }
    }

    public void hide() {
        if (mOnBaseWidgeClickListener == null) {
            // The actual hide happens when MSG_HIDE is handled, where canHide is checked again.
            mHandler.sendEmptyMessage(MSG_HIDE);
        } else if (mOnBaseWidgeClickListener.canHide()) {
            mHandler.sendEmptyMessage(MSG_HIDE);
        }

    }

    public boolean isShowing() {
        // INVISIBLE and GONE both count as hidden.
        return getVisibility() == View.VISIBLE;
    }

    abstract void onHide();

    abstract void onShow();

    abstract void onTimerTicker();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Every press toggles visibility first; when mCanPaseEvent is false the event is
            // consumed here and the gesture detector never sees the down.
            toggle();
            if (!mCanPaseEvent) {
                return true;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // While the screen is locked, the current gesture is kept across up and cancel.
            if (mNeedGestureDetector && !mScreenLock) {
                mCurrentGesture = GESTURE_NONE;
            }
            break;
        default:
            break;
        }
        // Events reach the detector only after setNeedGestureDetector(true).
        if (mNeedGestureDetector && mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 播放免费试看时间
     */
    abstract void playFreeVideoTime(int currentPosition);

    public void setIMediaPlayerControl(IMediaPlayerControl mIMediaPlayerControl) {
        this.mIMediaPlayerControl = mIMediaPlayerControl;
    }

    public void setLive(boolean mIsLive) {
        this.mIsLive = mIsLive;
    }

    public void setLiveBeforeOrEnd(boolean isLiveBeforeOrEnd) {
        this.isLiveBeforeOrEnd = isLiveBeforeOrEnd;
    }

    public void setNeedGestureDetector(boolean mNeedGestureDetector) {
        this.mNeedGestureDetector = mNeedGestureDetector;
    }

    public void setOnBaseWidgeClickListener(OnBaseWidgeClickListener onBaseWidgeClickListener) {
        this.mOnBaseWidgeClickListener = onBaseWidgeClickListener;
    }

    public void setmCanPaseEvent(boolean mCanPaseEvent) {
        this.mCanPaseEvent = mCanPaseEvent;
    }

    public void show() {
        // Auto-hides after 3000 ms, the same value as HIDE_TIMEOUT_DEFAULT.
        show(3000);

    }

    /**
     * Makes the controller visible through MSG_SHOW and replaces any pending hide: show(3000) at
     * t=0 hides at t=3000, but another show at t=2000 moves the hide to t=5000. A timeout of zero
     * or less leaves the controller shown until hide or toggle.
     */
    public void show(int timeout) {
        mHandler.sendEmptyMessage(MSG_SHOW);
        // Removing after queuing SHOW also drops an immediate MSG_HIDE from an earlier hide() that
        // has not run yet.
        mHandler.removeMessages(MSG_HIDE);

        if (timeout <= 0) {
            return;
        }

        Message msg = mHandler.obtainMessage(MSG_HIDE);
        mHandler.sendMessageDelayed(msg, timeout);
    }

    protected void startTimerTicker() {
        // The flag plus the removal keep exactly one tick message chain alive even when show is
        // called repeatedly.
        if (!mIsTimerTickerStarted) {
            mIsTimerTickerStarted = true;
            mHandler.removeMessages(MSG_TIMER_TICKER);
            mHandler.sendEmptyMessage(MSG_TIMER_TICKER);
        }
    }

    /**
     * Hides when visible. Otherwise it shows with the 3000 ms auto-hide, except for a paused video
     * that is neither live nor marked live-before-or-end, which uses show(0) and stays shown.
     */
    public void toggle() {

        if (isShowing()) {
            hide();
        } else {
            if (!mIMediaPlayerControl.isPlaying()) {
                if (isLiveBeforeOrEnd || mIsLive) {
                    show();
                } else {
                    show(0);
                }
            } else {
                show();
            }

        }
    }

}
