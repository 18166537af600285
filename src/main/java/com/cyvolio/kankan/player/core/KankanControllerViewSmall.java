/*
 * Small, inline player controller: a top bar with back area and title, and a bottom bar with a
 * seek bar, play/pause and full-screen buttons. Clicks and seek-bar drags are forwarded to the
 * shared mMediaPlayerController, and onTimerTicker pulls position and duration back to refresh the
 * time labels and seek bar. A free-time limit, set through playFreeVideoTime, caps how far the
 * user may drag when the current item is not play-all. It also re-checks itself through handler
 * message 105 until playback passes that limit.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavelio.a.R;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;

public class KankanControllerViewSmall extends KankanControllerViewBase implements View.OnClickListener {

	private Context mContext;

	private RelativeLayout mLyControllerTop;
	private RelativeLayout mLyBack;
	private ImageView mIvBack;
	private TextView mTvTitle;

	private RelativeLayout mLyControllerBottom;
	KankanVideoSeekBar mSeekBarVideoProgress;
	private ImageView mIvVideoPlayback;
	private ImageView mIvVideoFullScreen;

	private TextView mCurrentProgressTv;
	private TextView mDurationTv;

	/**
	 * Code-built instance, so it inflates its own layout and binds views and listeners at once.
	 */
	public KankanControllerViewSmall(Context context) {
		super(context);
		mContext = context;
		mLayoutInflater.inflate(R.layout.kankan_player_controller_small, this);
		initViews();
		initListeners();
	}

	/**
	 * Neither attrs constructor inflates or binds anything; that is left to onFinishInflate.
	 */
	public KankanControllerViewSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public KankanControllerViewSmall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	void onShow() {
		mMediaPlayerController.onControllerShow(1);
		mLyControllerTop.setVisibility(View.VISIBLE);
		mLyControllerBottom.setVisibility(View.VISIBLE);
	}

	@Override
	void onHide() {
		mMediaPlayerController.onControllerHide(1);
		// INVISIBLE rather than GONE, so both bars keep their layout space while hidden.
		mLyControllerTop.setVisibility(View.INVISIBLE);
		mLyControllerBottom.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initViews() {
		mLyControllerTop = (RelativeLayout) findViewById(R.id.layout_controller_top);
		mLyBack = (RelativeLayout) findViewById(R.id.layout_back);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		mLyControllerBottom = (RelativeLayout) findViewById(R.id.layout_controller_bottom);
		mSeekBarVideoProgress = (KankanVideoSeekBar) findViewById(R.id.seekbar_video_progress);

		mIvVideoPlayback = (ImageView) findViewById(R.id.iv_video_playback);
		mIvVideoFullScreen = (ImageView) findViewById(R.id.iv_video_fullscreen);

		// The seek bar works in thousandths of the video, so progress = ratio × 1000.
		mSeekBarVideoProgress.setMax(1000);
		mSeekBarVideoProgress.setProgress(0);

		mCurrentProgressTv = (TextView) findViewById(R.id.video_current_progress_tv);
		mDurationTv = (TextView) findViewById(R.id.video_duration_tv);
	}

	@Override
	protected void initListeners() {

		mLyBack.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mIvVideoPlayback.setOnClickListener(this);
		mIvVideoFullScreen.setOnClickListener(this);

		mSeekBarVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Cleared first so updateVideoProgress may move the bar again.
				mVideoProgressTrackingTouch = false;
				int progress = seekBar.getProgress();
				int max = seekBar.getMax();
				// Releasing at progress 0 triggers no seek at all.
				if (progress > 0 && progress <= max) {
					float ratio = (float) progress / max;
					int duration = mMediaPlayerController.getDuration();
					// E.g. progress 500 of 1000 with a 60000 ms duration seeks to 30000.
					int seekToPosition = (int) (ratio * duration);
					// Items that are not play-all jump to the end instead of the chosen point and
					// mark the free time as complete.
					if (mVideoPlayList.getCurrentPlayItem().isPlayAll()) {
						mMediaPlayerController.seekTo(seekToPosition);
						mMediaPlayerController.start();
					} else {
						mMediaPlayerController.seekTo(mMediaPlayerController.getDuration()); // 停在末尾
						isCommpletFreeTime = true;
						mMediaPlayerController.start();
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				int duration = mMediaPlayerController.getDuration();
				float videoFreeTimeRatio = (float) mVideoFreetime / duration;
				mSeekBarVideoProgressMax = mSeekBarVideoProgress.getMax();
				// E.g. 30000 ms free of 120000 ms gives 0.25 × 1000 = limit 250.
				limtProgress = (int) (videoFreeTimeRatio * mSeekBarVideoProgressMax);
				// While true, timer and free-time updates leave the bar's progress alone.
				mVideoProgressTrackingTouch = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					if (isShowing()) {
						if (!mVideoPlayList.getCurrentPlayItem().isPlayAll()) {
							// Snaps a drag past the free-time limit back to the limit for limited
							// items.
							if (progress >= limtProgress) {
								seekBar.setProgress(limtProgress);
							}
						}
						// Called again on every user move while the controller is showing.
						show();
					}
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// built from XML (kankan_player_core_view): bind the views and listeners now
		initViews();
		initListeners();
	}

	/**
	 * Bar maximum and free-time limit in bar units, both captured when a drag starts.
	 */
	int mSeekBarVideoProgressMax;
	int limtProgress;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The back area and the title share one handler.
		if (id == mLyBack.getId() || id == mTvTitle.getId()) {
			mMediaPlayerController.onBackPress(1);
		} else if (id == mIvVideoPlayback.getId()) {
			if (mMediaPlayerController.isPlaying()) {
				// Pausing calls show(0); resuming calls plain show().
				mMediaPlayerController.pause(true);
				show(0);
			} else {
				mMediaPlayerController.start();
				show();
			}
		} else if (id == mIvVideoFullScreen.getId()) {

			// The full-screen button only asks the controller for play mode 0; the mode switch
			// happens there.
			mMediaPlayerController.onRequestPlayMode(0);

		}
	}

	public void hideBackIv() {
		if (mLyBack.getVisibility() != View.GONE) {
			mLyBack.setVisibility(View.GONE);
		}
	}


	public void hideVideoFullScreenIV() {
		mIvVideoFullScreen.setVisibility(View.GONE);
	}

	public void updateVideoProgress(float ratio) {

		if (ratio >= 0 && ratio <= 1.0f) {
			// E.g. 0.37 becomes 370; ratios outside 0 to 1 are dropped.
			int progress = (int) (ratio * mSeekBarVideoProgress.getMax());
			if (!mVideoProgressTrackingTouch) {
				mSeekBarVideoProgress.setProgress(progress);
			}
		}
	}

	public void updateVideoPlaybackState(boolean isPlaying) {
		if (isPlaying) {
			mIvVideoPlayback.setSelected(true);
			// The selected state follows isPlaying every time, but the icon swaps only when the
			// controller allows pause or start.
			if (mMediaPlayerController.canPause()) {
				mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_pause_small_selector);
			}
		} else {
			mIvVideoPlayback.setSelected(false);
			if (mMediaPlayerController.canStart()) {
				mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_playback_small_selector);
			}
		}
	}

	public void updateVideoTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}
	}

	/**
	 * Same as updateVideoTitle, but lets the title wrap to two lines.
	 */
	public void updateFloatVideoTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
			mTvTitle.setMaxLines(2);
		}
	}

	/**
	 * 播放免费时间
	 */
	@Override
	void playFreeVideoTime(int videoFreetime) {
		// Stored so onStartTrackingTouch can derive the drag limit from it.
		mVideoFreetime = videoFreetime;

		if (mMediaPlayerController != null) {
			int position = mMediaPlayerController.getCurrentPosition();
			int duration = mMediaPlayerController.getDuration();
			// Without a known duration the completion flag is left as it was.
			if (duration > 0 && position <= duration) {
				// Free time used up: pending re-checks are dropped and playback jumps to the end.
				if (position >= videoFreetime) {
					isCommpletFreeTime = true;
					mHandler.removeMessages(105);

					mMediaPlayerController.seekTo(duration);
					mMediaPlayerController.start();
					// The bar is pinned at the free-time point, not at the end; e.g. 30000 of
					// 120000 ms gives 250.
					float progress = (float) videoFreetime / duration;
					int curProgress = (int) (progress * mSeekBarVideoProgress.getMax());

					if (!mVideoProgressTrackingTouch) {
						mSeekBarVideoProgress.setProgress(curProgress);
					}
				} else {
					isCommpletFreeTime = false;
				}
			}
		}

		// arg1 carries the same free time into the next check.
		if (!isCommpletFreeTime) {
			// re-check the free time again after one second
			Message msg = mHandler.obtainMessage();
			msg.what = 105;
			msg.arg1 = videoFreetime;
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}

	@Override
	public void removeHandleCurrentPositionMsg() {
		// Stops the pending free-time re-check cycle.
		mHandler.removeMessages(105);
	}

	@Override
	void onGestureDoubleTap() {
	}

	@Override
	void onTimerTicker() {
		// The time labels and bar change only while playing, so they freeze on pause.
		int curPosition = mMediaPlayerController.getCurrentPosition();
		int duration = mMediaPlayerController.getDuration();
		float ratio;
		// A zero duration or a position past it skips the update entirely.
		if (duration > 0 && curPosition <= duration) {
			ratio = (float) curPosition / duration;
			if (mMediaPlayerController.isPlaying()) {
				mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(curPosition));
				mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(duration));
				updateVideoProgress(ratio);
			}
		}
	}

	public void showBackIv() {
		if (mLyBack.getVisibility() != View.VISIBLE) {
			mLyBack.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
