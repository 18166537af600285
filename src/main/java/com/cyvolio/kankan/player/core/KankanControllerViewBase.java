/*
 * Base control overlay whose visible state is driven through one Handler, bound to the thread that
 * builds the view. show and hide post MSG_SHOW and MSG_HIDE. Handling MSG_SHOW starts a
 * self-reposting one-second ticker, handling MSG_HIDE stops it, and subclasses react through
 * onShow, onHide and onTimerTicker. A touch either toggles the overlay directly or goes through a
 * GestureDetector. The detector's first scroll locks in one gesture kind until the finger lifts.
 * Without a controller, scroll gestures and ticks do nothing.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.widget.KankanLightView;
import com.cyvolio.kankan.player.widget.KankanSeekView;
import com.cyvolio.kankan.player.widget.KankanVolumeView;

/**
 * 播放控制界面的基类：显示与自动隐藏、进度刷新的定时器、试看时间的检查，以及手势（单击显示/隐藏、
 * 双击、横向拖动调进度、左半边竖向调亮度、右半边竖向调音量）。播放操作都交给 MediaPlayerController。
 */
public abstract class KankanControllerViewBase extends FrameLayout {

	/** 默认显示多久后自动隐藏（毫秒） */
	protected static final int HIDE_TIMEOUT_DEFAULT = 5000;
	/**
	 * Period between ticks while the overlay is shown, in milliseconds.
	 */
	protected static final int TIMER_TICKER_INTERVAL_DEFAULT = 1000;

	/**
	 * mShowing changes only when these messages are handled, so isShowing lags a call whose
	 * message is still queued.
	 */
	protected static final int MSG_SHOW = 101;
	protected static final int MSG_HIDE = 102;
	protected static final int MSG_TIMER_TICKER = 103;
	/** 检查试看时间，arg1 为试看时长（毫秒） */
	protected static final int MSG_CHECK_FREE_TIME = 105;

	/**
	 * Only startGesture sets a gesture kind, and finishGesture resets it to GESTURE_NONE.
	 */
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_SEEK = 1;
	private static final int GESTURE_LIGHT = 2;
	private static final int GESTURE_VOLUME = 3;

	/**
	 * 控制界面对播放器的操作。
	 */
	public interface MediaPlayerController {
		boolean canBackward();

		boolean canForward();

		boolean canNext();

		boolean canPause();

		boolean canPrev();

		boolean canStart();

		boolean dlna(IVideoItem videoItem);

		boolean download(IVideoItem videoItem);

		boolean follow(IVideoItem videoItem);

		int getBufferingPercentage();

		int getCurrentPosition();

		int getDuration();

		IMediaPlayer getMediaPlayer();

		int getPlayMode();

		boolean isAdvanceVideo(IVideoItem item);

		boolean isAdvertiseMode();

		boolean isDownloaded(IVideoItem videoItem);

		boolean isFollowed();

		boolean isLiked();

		boolean isPlaying();

		boolean isShared();

		boolean like(IVideoItem videoItem);

		boolean next();

		void onBackPress(int mode);

		void onControllerHide(int mode);

		void onControllerShow(int mode);

		void onEpisodeChange(IVideoItem oldVideoItem, IVideoItem newVideoItem);

		void onPause();

		void onPlay();

		void onRequestLockMode(boolean locked);

		void onRequestPlayMode(int mode);

		void onVideoPreparing();

		void pause(boolean isForUser);

		boolean playVideo(IVideoItem videoItem, int playType, boolean playAdvertisement);

		boolean playVideoAdvertisement(IVideoItem videoItem, int playType, boolean playAdvertisement);

		boolean prev();

		void seekTo(int pos);

		boolean share(IVideoItem videoItem);

		void start();

		boolean supportCaption();

		boolean supportDlna();

		boolean supportDownload(IVideoItem videoItem);

		boolean supportEpisode();

		boolean supportFollow();

		boolean supportLike();

		boolean supportMore();

		boolean supportQuality();

		boolean supportShare();

		boolean supportVolume();

		/** 刷新底部的提示栏 */
		void updateNoticeView(boolean updateTitle);
	}

	/**
	 * Null until setMediaPlayerController is called. Scroll gestures are refused and ticks are
	 * skipped while it is null.
	 */
	protected MediaPlayerController mMediaPlayerController;
	/**
	 * Read by the seek gesture to get the free-play limit of the current item.
	 */
	protected IVideoPlayList mVideoPlayList;
	protected LayoutInflater mLayoutInflater;
	/**
	 * Passed to the light view when a light gesture begins.
	 */
	protected Window mHostWindow;
	protected boolean mDeviceNavigationBarExist;
	/** 锁屏：只响应解锁 */
	protected volatile boolean mScreenLock = false;
	/** 正在拖动进度条 */
	protected volatile boolean mVideoProgressTrackingTouch = false;
	/** 试看时长（毫秒） */
	protected int mVideoFreetime;
	/** 试看时间已用完 */
	protected boolean isCommpletFreeTime = false;

	/**
	 * Written only inside the handler, so it reflects a handled show or hide, not a requested one.
	 */
	private volatile boolean mShowing = false;
	/**
	 * Checked only by show, so hide still works while this is false.
	 */
	private volatile boolean mShowValid = true;
	/**
	 * Keeps a second tick chain from being posted. stopTimerTicker and clearHandlerMessage clear
	 * it.
	 */
	private volatile boolean mTimerTickerStarted = false;

	private GestureDetector mGestureDetector;
	/**
	 * When false, each ACTION_DOWN just toggles the overlay and the detector is bypassed.
	 */
	private boolean mNeedGestureDetector = false;
	private boolean mNeedSeekGesture;
	private boolean mNeedLightGesture;
	private boolean mNeedVolumeGesture;
	private KankanSeekView mSeekView;
	private KankanLightView mLightView;
	private KankanVolumeView mVolumeView;
	private int mCurrentGesture = GESTURE_NONE;

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW:
				// The first tick is only queued here, so it runs after onShow.
				startTimerTicker();
				mShowing = true;
				onShow();
				break;
			case MSG_HIDE:
				stopTimerTicker();
				mShowing = false;
				onHide();
				break;
			case MSG_TIMER_TICKER:
				if (mMediaPlayerController != null) {
					onTimerTicker();
				}
				// The tick reposts itself even without a controller. Only stopTimerTicker or
				// clearHandlerMessage ends the chain.
				sendEmptyMessageDelayed(MSG_TIMER_TICKER, TIMER_TICKER_INTERVAL_DEFAULT);
				break;
			case MSG_CHECK_FREE_TIME:
				playFreeVideoTime(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	public KankanControllerViewBase(Context context) {
		super(context);
		init();
	}

	public KankanControllerViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanControllerViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors. initViews and initListeners are not called here.
	 */
	private void init() {
		mLayoutInflater = LayoutInflater.from(getContext());
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true makes onTouchEvent consume ACTION_DOWN, so this view keeps
				// getting the rest of the touch sequence.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is reported only once a double tap is ruled out, and it toggles
				// even while mScreenLock is set.
				toggle();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!mScreenLock) {
					onGestureDoubleTap();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// e1 is checked because the detector may pass null for the down event.
				if (mScreenLock || mMediaPlayerController == null || e1 == null) {
					return false;
				}
				if (mCurrentGesture == GESTURE_NONE) {
					startGesture(e1, distanceX, distanceY);
				}
				switch (mCurrentGesture) {
				case GESTURE_SEEK:
					// distanceX is the previous x minus the current x, so it is negated and a drag
					// to the right gives a positive change.
					mSeekView.onGestureSeekChange(-distanceX, getWidth());
					break;
				case GESTURE_LIGHT:
					// distanceY is positive when the finger moves up. On a 1000 px tall view, a
					// 100 px upward drag passes +0.1.
					mLightView.onGestureLightChange(distanceY / getHeight());
					break;
				case GESTURE_VOLUME:
					mVolumeView.onGestureVolumeChange(distanceY / getHeight());
					break;
				default:
					break;
				}
				// The scroll is consumed only once a gesture is locked in. A refused start leaves
				// GESTURE_NONE, so the next scroll tries again.
				return mCurrentGesture != GESTURE_NONE;
			}
		});
	}

	/**
	 * 第一次滑动决定手势：横向为调进度，竖向在左半边为亮度、右半边为音量。
	 */
	private void startGesture(MotionEvent down, float distanceX, float distanceY) {
		// Ties go to the vertical branch: equal |dx| and |dy| count as vertical.
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			int duration = mMediaPlayerController.getDuration();
			// Seeking needs a positive duration and is refused while an advertisement plays.
			if (mNeedSeekGesture && mSeekView != null && duration > 0 && !mMediaPlayerController.isAdvertiseMode()) {
				boolean playAll = true;
				int freeTime = duration;
				IVideoItem item = mVideoPlayList == null ? null : mVideoPlayList.getCurrentPlayItem();
				if (item != null && !item.isPlayAll()) {
					playAll = false;
					// For an item that is not play-all, mVideoFreetime in ms wins when it is
					// positive. Otherwise the free length in seconds is multiplied by 1000, so 360
					// gives 360000. Play-all items pass the full duration.
					freeTime = mVideoFreetime > 0 ? mVideoFreetime : item.getFreePlayLength() * 1000;
				}
				mSeekView.onGestureSeekBegin(mMediaPlayerController.getCurrentPosition(), duration, freeTime, playAll);
				mCurrentGesture = GESTURE_SEEK;
			}
		} else if (down.getX() < getWidth() / 2f) {
			if (mNeedLightGesture && mLightView != null) {
				mLightView.onGestureLightBegin(mHostWindow);
				mCurrentGesture = GESTURE_LIGHT;
			}
		} else {
			if (mNeedVolumeGesture && mVolumeView != null) {
				mVolumeView.onGestureVolumeBegin();
				mCurrentGesture = GESTURE_VOLUME;
			}
		}
	}

	/**
	 * 手指抬起时结束手势：调进度的手势跳到选中的位置并继续播放。
	 */
	private void finishGesture() {
		switch (mCurrentGesture) {
		case GESTURE_SEEK:
			int position = mSeekView.onGestureSeekFinish();
			mSeekView.hide(false);
			// A negative position skips both the seek and the restart.
			if (position >= 0 && mMediaPlayerController != null) {
				mMediaPlayerController.seekTo(position);
				// start follows seekTo, so a paused video resumes at the new position.
				mMediaPlayerController.start();
			}
			break;
		case GESTURE_LIGHT:
			mLightView.onGestureLightFinish();
			break;
		case GESTURE_VOLUME:
			mVolumeView.onGestureVolumeFinish();
			break;
		default:
			break;
		}
		// Reset on every up or cancel, even if no gesture ran.
		mCurrentGesture = GESTURE_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (mNeedGestureDetector) {
			handled = mGestureDetector.onTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			toggle();
			handled = true;
		}
		int action = event.getAction();
		// The detector has no callback for the end of a scroll, so the open gesture is closed here
		// on up or cancel.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			finishGesture();
		}
		// Falls back to FrameLayout's handling when neither path consumed the event.
		return handled || super.onTouchEvent(event);
	}

	/* ------------------------------ 显示与隐藏 ------------------------------ */

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * 为 false 时 show 不起作用（例如播放广告或加载中）。
	 */
	public void setShowValid(boolean valid) {
		mShowValid = valid;
	}

	public void show() {
		show(HIDE_TIMEOUT_DEFAULT);
	}

	/**
	 * 显示，timeout 毫秒后自动隐藏；timeout 不大于 0 时一直显示。每次调用都重新计时。
	 */
	public void show(int timeout) {
		if (!mShowValid) {
			return;
		}
		// MSG_SHOW is sent, the pending hide is dropped and a new hide is scheduled, so repeated
		// calls push the hide back. show(5000) at 0 s and again at 3 s hides at 8 s.
		mHandler.sendEmptyMessage(MSG_SHOW);
		mHandler.removeMessages(MSG_HIDE);
		if (timeout > 0) {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE, timeout);
		}
	}

	public void hide() {
		// A queued show is dropped so it cannot undo this hide.
		mHandler.removeMessages(MSG_SHOW);
		mHandler.sendEmptyMessage(MSG_HIDE);
	}

	public void toggle() {
		// Uses the handled state, so a toggle right after a still-queued show shows again instead
		// of hiding.
		if (isShowing()) {
			hide();
		} else {
			show();
		}
	}

	protected void startTimerTicker() {
		if (!mTimerTickerStarted) {
			mTimerTickerStarted = true;
			// Drops any stale tick before posting, so only one chain runs.
			mHandler.removeMessages(MSG_TIMER_TICKER);
			mHandler.sendEmptyMessage(MSG_TIMER_TICKER);
		}
	}

	protected void stopTimerTicker() {
		if (mTimerTickerStarted) {
			mTimerTickerStarted = false;
			mHandler.removeMessages(MSG_TIMER_TICKER);
		}
	}

	/**
	 * 去掉所有待处理的消息，定时刷新也随之停止。
	 */
	public void clearHandlerMessage() {
		mHandler.removeMessages(MSG_SHOW);
		mHandler.removeMessages(MSG_HIDE);
		mHandler.removeMessages(MSG_TIMER_TICKER);
		mHandler.removeMessages(MSG_CHECK_FREE_TIME);
		// Reset so the next startTimerTicker posts a new tick. mShowing keeps its value.
		mTimerTickerStarted = false;
	}

	/* ------------------------------ 设置 ------------------------------ */

	public void setMediaPlayerController(MediaPlayerController controller) {
		mMediaPlayerController = controller;
	}

	public void setVideoPlayList(IVideoPlayList videoPlayList) {
		mVideoPlayList = videoPlayList;
	}

	public void setHostWindow(Window window) {
		mHostWindow = window;
	}

	public void setDeviceNavigationBarExist(boolean exist) {
		mDeviceNavigationBarExist = exist;
	}

	/**
	 * Chooses between routing touches through the gesture detector and toggling on each down.
	 */
	public void setNeedGestureDetector(boolean need) {
		mNeedGestureDetector = need;
	}

	/**
	 * 分别打开调进度、亮度、音量的手势。
	 */
	public void setNeedGestureAction(boolean seek, boolean light, boolean volume) {
		mNeedSeekGesture = seek;
		mNeedLightGesture = light;
		mNeedVolumeGesture = volume;
	}

	/**
	 * 手势时显示的视图，不需要的手势传 null。
	 */
	public void setGestureView(KankanSeekView seekView, KankanLightView lightView, KankanVolumeView volumeView) {
		mSeekView = seekView;
		mLightView = lightView;
		mVolumeView = volumeView;
	}

	/* ------------------------------ 子类实现 ------------------------------ */

	protected abstract void initViews();

	protected abstract void initListeners();

	/**
	 * The handler calls this after mShowing becomes true and the first tick is queued.
	 */
	abstract void onShow();

	/**
	 * The handler calls this after the ticker stops and mShowing becomes false.
	 */
	abstract void onHide();

	/**
	 * Called about once a second while shown, and only when a controller is set.
	 */
	abstract void onTimerTicker();

	/**
	 * Not called while the screen is locked.
	 */
	abstract void onGestureDoubleTap();

	/**
	 * 检查试看时间是否用完，没用完时再发一次 MSG_CHECK_FREE_TIME。
	 */
	abstract void playFreeVideoTime(int videoFreetime);

	/**
	 * 停止试看时间的检查。
	 */
	public abstract void removeHandleCurrentPositionMsg();
}
