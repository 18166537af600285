/*
 * Full-screen mobile live view that keeps an optional external small controller in step with
 * playback. Each override of start, pause, completion, error and buffering info first updates that
 * controller's play state, seek bar or center pause button, then calls the base implementation.
 * The orientation hooks are empty because the view stays full screen. startPlay and pausePlay
 * drive playback from the left button, setting flags in mMediaPlayerState that later calls read,
 * and they also update the built-in small controller.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnolia.phone.util.ScreenUtil;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

public class XCMobileLiveView extends XCKanKanPlayViewBaseFullScreen {
	/**
	 * Optional; every use is null-checked, so the view works without it.
	 */
	private IOptionOnOtherSmallController mIOptionOnOtherSmallController;

	public XCMobileLiveView(Context context) {
		super(context);
	}

	public XCMobileLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCMobileLiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void PartraitTolandScape(float hToW) {
	}

	@Override
	public void errorInner(String info) {
		if (null != mIOptionOnOtherSmallController) {
			mIOptionOnOtherSmallController.updateVideoPlaybackState(false);
			mIOptionOnOtherSmallController.setSeekBarEable(false);
			mIOptionOnOtherSmallController.setCenterPauseVisiable(View.VISIBLE);
		}
		super.errorInner(info);
	}

	/**
	 * Stretches to screen width plus navigation-bar height by full screen height; only this view's
	 * params change, not the parent's.
	 */
	public void fillScreen() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		lp.height = ScreenUtil.getScreenH(getContext());
		setLayoutParams(lp);
	}

	/** 隐藏buffer条 **/
	public void hideBufferView() {
		mKankanBufferingView.hide();
	}

	public void hideCover() {
		mKankanImageView.hide();
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		// Puts the host window into full-screen mode when the view initialises, and stretches the
		// background image to fill the view whatever its aspect ratio.
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	void initOrientationLandspace(float hToW) {
	}

	/**
	 * Mirrors the completion flag directly.
	 */
	@Override
	public boolean isNotCompleteMode() {
		return !mMediaPlayerState.isComplete();
	}

	@Override
	public void landScapeToPartrait(float hToW) {
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (null != mIOptionOnOtherSmallController) {
			// On completion, the external controller shows the progress as finished and a paused
			// state, with seeking disabled and the center button visible.
			mIOptionOnOtherSmallController.updateVideoProgress(true);
			mIOptionOnOtherSmallController.updateVideoPlaybackState(false);
			mIOptionOnOtherSmallController.setSeekBarEable(false);
			mIOptionOnOtherSmallController.setCenterPauseVisiable(View.VISIBLE);
		}
		super.onCompletion(mp);
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		// 702: 缓冲结束, 701: 缓冲开始
		if (what == 702) {
			// Seeking is enabled only once buffering has ended, and disabled again when it
			// restarts.
			if (mIOptionOnOtherSmallController != null) {
				mIOptionOnOtherSmallController.prepared();
				mIOptionOnOtherSmallController.setSeekBarEable(true);
			}
		} else if (what == 701) {
			if (mIOptionOnOtherSmallController != null) {
				mIOptionOnOtherSmallController.prepareStart();
				mIOptionOnOtherSmallController.setSeekBarEable(false);
			}
		}
		// Other info codes change nothing here; every code still reaches the base handler, whose
		// result is returned.
		return super.onInfo(mp, what, extra);
	}

	@Override
	public void onLeftPauseBtn() {
		// Toggles on the live player state, not on the stored flags.
		if (isPlaying()) {
			pausePlay();
		} else {
			startPlay();
		}
	}

	@Override
	public void onPause() {
		if (null != mIOptionOnOtherSmallController) {
			mIOptionOnOtherSmallController.updateVideoPlaybackState(false);
		}
		super.onPause();
	}

	/** 暂停视频播放 **/
	public void pausePlay() {
		// Marks the pause as coming from the left button and clears start-after-pause. It then
		// hides the cover, buffering and loading overlays so only the controller remains.
		mMediaPlayerState.setIsLeftBtnPause(true);
		onBtnPause();
		mMediaPlayerState.setIsStartAfterPause(false);
		mKankanImageView.hide();
		mKankanBufferingView.hide();
		mKankanLoadingView.hide();
		if (null != mIOptionOnOtherSmallController) {
			mIOptionOnOtherSmallController.updateVideoPlaybackState(false);
		}

		mXControllerViewSmall.updateVideoPlaybackState(false);
		mXControllerViewSmall.show(0);
	}

	public void setIOptionOnOtherSmallController(IOptionOnOtherSmallController iOptionOnOtherSmallController) {
		this.mIOptionOnOtherSmallController = iOptionOnOtherSmallController;
	}

	public void setLiveStates(boolean isBefore, boolean isEnd, boolean isLiving) {
		// Unlike the live play view, the small controller is marked live and hidden whatever the
		// flags are; isBefore and isEnd are not used.
		this.isLiving = isLiving;
		if (mXControllerViewSmall != null) {
			mXControllerViewSmall.setLive(true);
			mXControllerViewSmall.hide();
		}
	}

	/** 显示播放器封面 **/
	public void showCover() {
		mKankanImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void start() {
		// Runs on every start: the external controller switches to playing, enables seeking and
		// hides the center pause button before the base starts playback.
		if(null != mIOptionOnOtherSmallController) {
			mIOptionOnOtherSmallController.updateVideoPlaybackState(true);
			mIOptionOnOtherSmallController.setSeekBarEable(true);
			mIOptionOnOtherSmallController.setCenterPauseVisiable(View.GONE);
		}
		super.start();
	}

	/** 开始播放视频 **/
	public void startPlay() {
		// Decision order: a completed video is replayed with playVideo(3). Otherwise, a positive
		// position saved at pause resumes through onBtnResume. With no saved position, the player
		// starts directly if prepared, or is played from the beginning if not. Example:
		// complete=false, positionWhenOnPause=0, videoReady=true gives start(). Only the
		// non-complete path then hides overlays and updates both controllers.
		mMediaPlayerState.setIsLeftBtnPause(false);
		if (mMediaPlayerState.isComplete()) {
			playVideo(3);
		} else {
			if (positionWhenOnPause <= 0) {
				if (mMediaPlayerState.isVideoReady()) {
					start();
				} else {
					playVideo(3);
				}
			} else {
				onBtnResume();
			}
			mMediaPlayerState.setIsStartAfterPause(false);
			mKankanImageView.hide();
			mKankanBufferingView.hide();
			mKankanLoadingView.hide();
			if (null != mIOptionOnOtherSmallController) {
				mIOptionOnOtherSmallController.updateVideoPlaybackState(true);
			}

			mXControllerViewSmall.updateVideoPlaybackState(true);
			mXControllerViewSmall.show();
		}
	}

	/**
	 * Callbacks the view uses to mirror player state on a controller outside itself; supplied
	 * through setIOptionOnOtherSmallController.
	 */
	public interface IOptionOnOtherSmallController {

		/** mediaplayer prepared **/
		void prepared();

		/** mediaplayer prepareStart **/
		void prepareStart();

		/** mediaplayer 播放状态  **/
		public void updateVideoPlaybackState(boolean isPlaying);

		/** mediaplayer 更新播放进度  **/
		public void updateVideoProgress(boolean isPlayEnd);

		/** 中间暂停按钮的可见性  **/
		public void setCenterPauseVisiable(int visible);

		/**
		 * Disabled on error, completion and buffering start; enabled at start and buffering end.
		 */
		public void setSeekBarEable(boolean enable);

	}

}
