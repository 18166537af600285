/*
 * Small-screen controller that inflates a title bar, a bottom bar with play, fullscreen, time
 * labels and seek bar, and a center pause button, and forwards their clicks to the base class's
 * click listener. The base ticker calls onTimerTicker once per second, which refreshes the time
 * labels and seek bar from the player unless the user is dragging. Releasing the seek bar seeks
 * the player to the matching position and starts it. changeControllerMode picks which parts are
 * visible, and playFreeVideoTime polls the position until a free-preview limit is reached.
 */
package com.cyvolio.kankan.player.core.control;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavelio.player.R;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;

/**
 * 小屏播放控制器
 */
public class XControllerViewSmall extends XCKanKanControllerBase implements View.OnClickListener {
    /**
     * 中部播放按钮加快进条
     */
    public static final int ControllerMode_CENTER_WITH_SEEK_BTN = 11;
    /**
     * 没有中部播放按钮
     */
    public static final int ControllerMode_NOCENTER_BTN = 12;
    /**
     * 只显示中部播放按钮
     */
    public static final int ControllerMode_ONLY_CENTER_BTN = 13;

    private ImageView imgCenterPause;

    /**
     * Set by changeControllerMode; while true, onShow neither reveals the bars nor notifies the
     * listener.
     */
    public boolean isOnlyCenterBtn = false;
    /**
     * 是否观看预览达到了免费预览时间
     */
    protected boolean isCommpletFreeTime = false;

    /**
     * 当前播放时间
     */
    private TextView mCurrentProgressTv;
    /**
     * 视频总时长
     */
    private TextView mDurationTv;

    private ImageView mIvVideoFullScreen;
    /**
     * 视频播放或暂停
     */
    private ImageView mIvVideoPlayPause;
    /**
     * 返回
     */
    private RelativeLayout mLyBack;
    private RelativeLayout mLyControllerBottom;
    /**
     * 顶部控制
     */
    private RelativeLayout mLyControllerTop;
    private KankanVideoSeekBar mSeekBarVideoProgress;
    /**
     * 顶部标题
     */
    private TextView mTvTitle;
    /**
     * 当前视频进度跟手拖动标记 'true',拖动中。'false',未拖动时
     */
    protected volatile boolean mVideoProgressTrackingTouch = false;

    /**
     * Duration in milliseconds, set by setDurationTv as seconds times 1000.
     */
    private long initMm = 0;
    private Context mContext;
    private View view_seekbar_area;

    /**
     * The super constructor runs init first, so mLayoutInflater exists when initViews inflates the
     * layout; initViews must precede initListeners, which uses the views it finds.
     */
    public XControllerViewSmall(Context context) {
        super(context);
        this.mContext = context;
        initViews();
        initListeners();
    }

    public XControllerViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        initListeners();
    }

    public XControllerViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initViews();
        initListeners();
    }

    /**
     * Forwards every touch on the larger seek-bar area to the seek bar, keeping x and replacing y
     * with the center of the bar's hit rectangle, so touches above or below the thin bar still
     * move it.
     */
    private void enlargeSeekBar() {
        view_seekbar_area.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                mSeekBarVideoProgress.getHitRect(seekRect);
                MotionEvent seekEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(), seekRect.centerY(), event.getMetaState());
                return mSeekBarVideoProgress.onTouchEvent(seekEvent);
            }
        });
    }

    private void initListeners() {
        mLyBack.setOnClickListener(this);
        mIvVideoPlayPause.setOnClickListener(this);
        mIvVideoFullScreen.setOnClickListener(this);
        imgCenterPause.setOnClickListener(this);
        mSeekBarVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && isShowing()) {
                    // This only happens while the controller is already visible, so a drag never
                    // shows a hidden controller.
                    show(); // 防止因不操作而消失,手动跟新拖动时间
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // Stops ticker and free-preview updates from moving the thumb under the finger.
                mVideoProgressTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (null != mOnBaseWidgeClickListener) {
                    mOnBaseWidgeClickListener.seekToScrollStop();
                }
                // Cleared before seeking so the next tick may move the thumb again.
                mVideoProgressTrackingTouch = false;
                int progress = arg0.getProgress();
                int max = arg0.getMax();
                if (progress < 0 || progress > max) {
                    return;
                }
                // Example: progress 250 of max 1000 with a 200000 ms duration seeks to 50000 ms;
                // playback then starts even if it was paused.
                int newPosition = (int) (((float) progress / max) * mIMediaPlayerControl.getDuration());
                mIMediaPlayerControl.seekTo(newPosition);
                mIMediaPlayerControl.start();
            }
        });
    }

    private void initViews() {
        mLayoutInflater.inflate(R.layout.kankan_player_controller_small, this);
        mLyControllerTop = (RelativeLayout) findViewById(R.id.layout_controller_top);
        imgCenterPause = (ImageView) findViewById(R.id.imgCenterPause);
        mLyBack = (RelativeLayout) findViewById(R.id.layout_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLyBack.setOnClickListener(this);
        imgCenterPause.setOnClickListener(this);

        mLyControllerBottom = (RelativeLayout) findViewById(R.id.layout_controller_bottom);
        mSeekBarVideoProgress = (KankanVideoSeekBar) findViewById(R.id.seekbar_video_progress);
        mIvVideoPlayPause = (ImageView) findViewById(R.id.iv_video_playback);

        view_seekbar_area = findViewById(R.id.view_seekbar_area);

        mIvVideoPlayPause.setOnClickListener(this);
        mIvVideoFullScreen = (ImageView) findViewById(R.id.iv_video_fullscreen);
        mIvVideoFullScreen.setOnClickListener(this);
        // Progress runs from 0 to 1000, so each step is a thousandth of the duration; the bar
        // stays disabled until setSeekBarEable(true).
        mSeekBarVideoProgress.setMax(MAX_VIDEO_PROGRESS);
        mSeekBarVideoProgress.setProgress(0);
        this.setSeekBarEable(false);
        mCurrentProgressTv = (TextView) findViewById(R.id.video_current_progress_tv);
        mDurationTv = (TextView) findViewById(R.id.video_duration_tv);
        enlargeSeekBar();
    }

    public void changeControllerMode(int mode) {
        // Set before showing so onShow, which runs later from the handler, sees the new mode; an
        // unknown mode clears it and changes nothing else.
        isOnlyCenterBtn = mode == ControllerMode_ONLY_CENTER_BTN;
        if (ControllerMode_CENTER_WITH_SEEK_BTN == mode) {
            // With false, the labels and bar refresh only if the video is playing.
            updateVideoProgress(false);
            show();
            // Live streams hide the bottom bar and center button, and INVISIBLE keeps their space
            // in the layout.
            if (mIsLive) {
                mLyControllerBottom.setVisibility(View.INVISIBLE);
                imgCenterPause.setVisibility(View.INVISIBLE);
            } else {
                mLyControllerBottom.setVisibility(View.VISIBLE);
                imgCenterPause.setVisibility(View.VISIBLE);
            }

        } else if (ControllerMode_NOCENTER_BTN == mode) {

            // Starts the ticker without showing the controller, so progress keeps updating even
            // while it is hidden.
            startTimerTicker();
            if (mIsLive) {
                mLyControllerBottom.setVisibility(View.INVISIBLE);
            } else {
                mLyControllerBottom.setVisibility(View.VISIBLE);
            }
            imgCenterPause.setVisibility(View.GONE);

        } else if (ControllerMode_ONLY_CENTER_BTN == mode) {
            // After 20 ms the view is made visible directly rather than through MSG_SHOW, so no
            // ticker, no onShow and no auto-hide follow; the bottom bar and center button are left
            // invisible.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setVisibility(View.VISIBLE);
                    mLyControllerBottom.setVisibility(View.INVISIBLE);
                    imgCenterPause.setVisibility(View.INVISIBLE);
                }
            }, 20);
        }
    }

    public void hideBottom() {
        mLyControllerBottom.setVisibility(View.INVISIBLE);
    }

    public void hideCenterPause() {
        imgCenterPause.setVisibility(View.GONE);
    }

    public boolean isCenterPauseShowing() {
        boolean isShowing = isShowing();
        // True only when both the whole controller and the center button are VISIBLE.
        if (isShowing && imgCenterPause.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener, clicks do nothing; the back button passes step 1.
        if (mOnBaseWidgeClickListener != null) {
            if (id == R.id.layout_back) {
                mOnBaseWidgeClickListener.onBackPress(1);
            } else if (id == R.id.imgCenterPause) {
                mOnBaseWidgeClickListener.onCenterPauseBtn();
            } else if (id == R.id.iv_video_fullscreen) {
                mOnBaseWidgeClickListener.onOrientationLandspace();
            } else if (id == R.id.iv_video_playback) {
                mOnBaseWidgeClickListener.onLeftPauseBtn();
            }
        }

    }

    @Override
    void onHide() {
        mLyControllerTop.setVisibility(View.INVISIBLE);
        mLyControllerBottom.setVisibility(View.INVISIBLE);
        // Requires a listener to be set.
        mOnBaseWidgeClickListener.hide();
    }

    @Override
    void onShow() {
        // In only-center mode nothing is revealed and the listener is not told. For live streams
        // the bars keep their current visibility, but the listener is still notified.
        if (!isOnlyCenterBtn) {
            if (!mIsLive) {
                mLyControllerTop.setVisibility(View.VISIBLE);
                mLyControllerBottom.setVisibility(View.VISIBLE);
            }
            mOnBaseWidgeClickListener.show();

        }

    }

    @Override
    void onTimerTicker() {
        // With false, each tick leaves the labels and bar unchanged while the video is paused.
        updateVideoProgress(false);
    }

    /**
     * Polls once per second through MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION, carrying the
     * limit currentPosition in arg1, until the player reaches it. It then stops polling, calls
     * start and moves the bar to the limit unless the user is dragging. Example: a 30000 ms limit
     * on a 120000 ms video gives progress 250.
     */
    @Override
    public void playFreeVideoTime(int currentPosition) {
        if (mIMediaPlayerControl != null) {
            int current = mIMediaPlayerControl.getCurrentPosition();
            int total = mIMediaPlayerControl.getDuration();
            // With an unknown duration or no control, the flag keeps its last value, so polling
            // repeats only while it is still false.
            if (total > 0 && current <= total) {

                if (current >= currentPosition) {
                    isCommpletFreeTime = true;
                    // Removes any other queued poll so that none fires after the limit is reached.
                    mHandler.removeMessages(MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION);
                    mIMediaPlayerControl.start();
                    int progress = (int) (((float) currentPosition / total) * mSeekBarVideoProgress.getMax());
                    if (!mVideoProgressTrackingTouch) {
                        mSeekBarVideoProgress.setProgress(progress);
                    }

                } else {
                    isCommpletFreeTime = false;
                }
            }
        }

        if (!isCommpletFreeTime) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_GET_PLAY_FREE_VIDEO_TIME_CURRENTPOSITION;
            msg.arg1 = currentPosition;
            mHandler.sendMessageDelayed(msg, TIME_GET_VIDEO_CURRENT_POSITION_DEFAULT);
        }
    }

    public void setDurationTv(long duration) {
        // Takes seconds, so 90 becomes 90000 ms. Converting through a String to Integer throws
        // NumberFormatException once the milliseconds exceed int range.
        initMm = duration * 1000;
        mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(Integer.valueOf("" + initMm)));
    }

    public void setPauseBtnVisiAble(int visiallity) {
        mIvVideoPlayPause.setVisibility(visiallity);
    }

    public void setSeekBarEable(boolean eable) {
        mSeekBarVideoProgress.setEnabled(eable);
    }

    public void setTitle(String title) {
        // An empty or null title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    public void showCenterPause() {
        changeControllerMode(ControllerMode_ONLY_CENTER_BTN);
    }

    public void updateScreenState(boolean isFullScreen) {
        if (isFullScreen) {
            mIvVideoFullScreen.setImageResource(R.drawable.ic_play_controller_fullscreen_normal_in);
        } else {
            mIvVideoFullScreen.setImageResource(R.drawable.ic_play_controller_fullscreen_normal);
        }
    }

    /**
     * The selected state always follows playingState, but the icon changes only when the
     * listener's canPause or canStart allows it; a listener must be set.
     */
    public void updateVideoPlaybackState(boolean playingState) {
        if (playingState) {
            mIvVideoPlayPause.setSelected(true);
            if (mOnBaseWidgeClickListener.canPause()) {
                mIvVideoPlayPause.setImageResource(R.drawable.player_controller_video_pause_small_selector);
            }
        } else {
            mIvVideoPlayPause.setSelected(false);
            if (mOnBaseWidgeClickListener.canStart()) {
                mIvVideoPlayPause.setImageResource(R.drawable.player_controller_video_playback_small_selector);
            }
        }
    }

    /**
     * @param percent
     *            取值[0, 1]
     */
    public void updateVideoProgress(float percent) {
        // Out-of-range values are ignored. Example: 0.25 with max 1000 sets progress 250, which is
        // skipped while the user drags.
        if (percent < 0 || percent > 1) {
            return;
        }
        int progress = (int) (mSeekBarVideoProgress.getMax() * percent);
        if (!mVideoProgressTrackingTouch) {
            mSeekBarVideoProgress.setProgress(progress);
        }
    }

    /**
     * 更新进度及时间
     * 
     * @param retainVideoProgress
     *            未播放时是否也更新时间并将进度置满
     */
    public void updateVideoProgress(boolean retainVideoProgress) {

        // Needs the control to be set. Updates happen only with a positive duration and a position
        // not past it; for example, 45000 of 180000 ms gives 0.25 and progress 250.
        int current = mIMediaPlayerControl.getCurrentPosition();
        int total = mIMediaPlayerControl.getDuration();
        if (total > 0 && current <= total) {
            float percent = (float) current / total;
            // Labels and bar update while playing; when paused, they update only with
            // retainVideoProgress, and then the bar is filled.
            if (mIMediaPlayerControl.isPlaying()) {
                mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(current));
                mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(total <= 0 ? Integer.valueOf("" + initMm) : total));
                updateVideoProgress(percent);
            } else if (retainVideoProgress) {
                mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(current));
                mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(total <= 0 ? Integer.valueOf("" + initMm) : total));
                // The int 1 widens to float and selects the percent overload, so the bar is set to
                // its maximum.
                updateVideoProgress(1);
            }
        }
    }

}
