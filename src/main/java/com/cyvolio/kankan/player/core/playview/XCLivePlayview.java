/*
 * Live-stream play view that resizes itself and its parent container together when the orientation
 * flips, and forwards center-pause and timer events to listeners. Orientation requests first
 * record the new state in isPartraitTolandScape and then defer to the base class. Each layout
 * override writes the same width and height to both the parent's and this view's layout params, so
 * the two stay the same size. initOrientationLandspace records the starting portrait size through
 * initOriginalParentParams, and landScapeToPartrait reads it back for tall videos.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alnolia.phone.util.ScreenUtil;

/**
 * 直播视频播放控件
 * 
 */
public class XCLivePlayview extends XCKanKanPlayViewBase {

	public XCLivePlayview(Context context) {
		super(context);
	}

	public XCLivePlayview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCLivePlayview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Landscape fill: the width is screen width plus navigation-bar height and the height is full
	 * screen height, and then the bar is hidden.
	 */
	@Override
	public void PartraitTolandScape(float hToW) {
		ViewGroup.LayoutParams playViewParams = ((ViewGroup) getParent()).getLayoutParams();
		playViewParams.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		playViewParams.height = ScreenUtil.getScreenH(getContext());
		((ViewGroup) getParent()).setLayoutParams(playViewParams);

		ViewGroup.LayoutParams videoViewParams = getLayoutParams();
		videoViewParams.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		videoViewParams.height = ScreenUtil.getScreenH(getContext());
		setLayoutParams(videoViewParams);
		hideNavigationBar();
	}

	/** 隐藏buffer条 **/
	public void hideBufferView() {
		mKankanBufferingView.hide();
	}

	public void hideCover() {
		mKankanImageView.hide();
	}

	/**
	 * Sets the first portrait size from the height-to-width ratio. For example, a 1080-pixel-wide
	 * screen with hToW 0.5625 gives 1080 × 607, because the int cast truncates 607.5. That size is
	 * then stored as the original parent params for the return from landscape.
	 */
	@Override
	void initOrientationLandspace(float hToW) {

		ViewGroup.LayoutParams playViewParams = ((ViewGroup) getParent()).getLayoutParams();
		playViewParams.width = ScreenUtil.getScreenW(getContext());
		playViewParams.height = (int) (playViewParams.width * hToW);
		((ViewGroup) getParent()).setLayoutParams(playViewParams);

		ViewGroup.LayoutParams videoViewParams = getLayoutParams();
		videoViewParams.width = ScreenUtil.getScreenW(getContext());
		videoViewParams.height = (int) (videoViewParams.width * hToW);
		setLayoutParams(videoViewParams);
		initOriginalParentParams();
	}

	@Override
	public void landScapeToPartrait(float hToW) {
		// Tall videos (hToW above 1) return to the stored original height. Recomputing from the
		// ratio would give a height greater than the screen width.
		if (hToW > 1.0f) {
			ViewGroup.LayoutParams playViewParams = ((ViewGroup) getParent()).getLayoutParams();
			playViewParams.width = ScreenUtil.getScreenW(getContext());
			playViewParams.height = originalParentParams.height;
			((ViewGroup) getParent()).setLayoutParams(playViewParams);

			ViewGroup.LayoutParams videoViewParams = getLayoutParams();
			videoViewParams.width = ScreenUtil.getScreenW(getContext());
			videoViewParams.height = originalParentParams.height;
			setLayoutParams(videoViewParams);
		} else {
			// Wide videos recompute their height from the ratio, but only when original params
			// have been recorded; otherwise the layout is left unchanged.
			if (null != originalParentParams) {
				ViewGroup.LayoutParams playViewParams = ((ViewGroup) getParent()).getLayoutParams();
				playViewParams.width = ScreenUtil.getScreenW(getContext());
				playViewParams.height = (int) (playViewParams.width * hToW);
				((ViewGroup) getParent()).setLayoutParams(playViewParams);

				ViewGroup.LayoutParams videoViewParams = getLayoutParams();
				videoViewParams.width = ScreenUtil.getScreenW(getContext());
				videoViewParams.height = (int) (videoViewParams.width * hToW);
				setLayoutParams(videoViewParams);
			}
		}
		// Reached from both branches, undoing the hideNavigationBar done on entering landscape.
		showNavigationBar();
	}

	public interface OnCenterPauseBtnListener {
		void onCenterPauseBtn();
	}

	/**
	 * Optional; when null, onCenterPauseBtn does nothing.
	 */
	public OnCenterPauseBtnListener onCenterPauseBtnListener;

	public void setOnCenterPauseBtnListener(OnCenterPauseBtnListener listener) {
		this.onCenterPauseBtnListener = listener;
	}

	@Override
	public void onCenterPauseBtn() {
		if (onCenterPauseBtnListener != null) {
			onCenterPauseBtnListener.onCenterPauseBtn();
		}
	}

	@Override
	public void onOrientationLandspace() {
		// The flag tells which way the screen is now, so each call toggles it. The host callback
		// receives true whichever direction was taken.
		if (isPartraitTolandScape) {
			requestLandScapeToPartrait();
		} else {
			requestPartraitTolandScape();
		}
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onOrientationChanged(true);
		}

	}

	@Override
	public void onUpdateTimeByTimer(int curSeconds) {
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onUpdateTimeByTimer(curSeconds);
		}
	}

	@Override
	public void requestLandScapeToPartrait() {
		// Records portrait as the current state before delegating; onOrientationLandspace relies
		// on this flag to choose the next direction.
		isPartraitTolandScape = false;
		super.requestLandScapeToPartrait();

	}

	@Override
	public void requestPartraitTolandScape() {
		isPartraitTolandScape = true;
		super.requestPartraitTolandScape();
	}

	/** 设置是否是直播activity */
	public void setIsLiveActivity(boolean isLivePlayerActivity) {
		this.isLiveActivity = isLivePlayerActivity;
	}

	/**
	 * Same full-screen sizing as PartraitTolandScape, but the navigation bar is left visible.
	 */
	public void setLandScapeParams() {
		ViewGroup.LayoutParams playViewParams = ((ViewGroup) getParent()).getLayoutParams();
		playViewParams.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		playViewParams.height = ScreenUtil.getScreenH(getContext());
		((ViewGroup) getParent()).setLayoutParams(playViewParams);

		ViewGroup.LayoutParams videoViewParams = getLayoutParams();
		videoViewParams.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		videoViewParams.height = ScreenUtil.getScreenH(getContext());
		setLayoutParams(videoViewParams);
	}

	/**
	 * If any of the three states is true, the small controller is marked live and hidden;
	 * pre-start and ended streams also get before-or-end mode. When all three are false, only
	 * isLiving changes. This method never sets the controller's flags back to false.
	 */
	public void setLiveStates(boolean isBefore, boolean isEnd, boolean isLiving) {
		this.isLiving = isLiving;
		if (mXControllerViewSmall != null && (isLiving || isBefore || isEnd)) {
			mXControllerViewSmall.setLive(true);
			if (isBefore || isEnd) {
				mXControllerViewSmall.setLiveBeforeOrEnd(true);
			}
			mXControllerViewSmall.hide();
		}
	}

	/**
	 * 设置视频是否已处于prepared状态
	 */
	public void setPrepared(boolean prepared) {
		// Skipped when no state object exists yet.
		if (null != mMediaPlayerState) {
			mMediaPlayerState.setIsVideoReady(prepared);
		}
	}

	@Override
	public void setVideoPath(String path, float hToW, String cover) {
		super.setVideoPath(path, hToW, cover);

	}

	/** 显示封面 **/
	public void showCover() {
		mKankanImageView.show();
	}
}
