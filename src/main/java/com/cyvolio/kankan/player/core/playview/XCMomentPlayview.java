/*
 * Short-video play view that turns orientation requests into host callbacks instead of resizing to
 * landscape. It relays button and seek events to an optional OnBaseWidgeClickListener after the
 * base handling. The portrait size is fixed at start from the video ratio. Landscape and portrait
 * requests update isPartraitTolandScape first. For wide videos (hToW below 1), they also check the
 * activity's requested orientation and swap the buffering style and the small controller's screen
 * state.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alnolia.phone.util.ScreenUtil;
import com.cyvolio.kankan.player.core.control.OnBaseWidgeClickListener;

/**
 * 短视频播放控件
 * 
 * 
 */
public class XCMomentPlayview extends XCKanKanPlayViewBase {
	private static final String TAG = "XCMomentPlayview";
	private OnBaseWidgeClickListener mOnBaseWidgeClickListener ;
	public XCMomentPlayview(Context context) {
		super(context);
	}

	public XCMomentPlayview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCMomentPlayview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void PartraitTolandScape(float hToW) {
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onOrientationChanged(false);
		}
	}

	@Override
	void initOrientationLandspace(float hToW) {
		// Wide videos get a box of screen width by screen width times the ratio. Square or tall
		// videos (hToW 1 or more) get a square box of screen width on each side, for example 1080
		// × 1080.
		if (hToW < 1.0F) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = ScreenUtil.getScreenW(getContext());
			params.height = (int) (ScreenUtil.getScreenW(getContext()) * hToW);
			setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = ScreenUtil.getScreenW(getContext());
			params.height = ScreenUtil.getScreenW(getContext());
			setLayoutParams(params);
		}
		initOriginalParentParams();

	}

	@Override
	public void landScapeToPartrait(float hToW) {
		// The host is told before the change and then receives onOrientationChanged(true); the
		// view itself is not resized here.
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onBeforeLandScapeToPartrait();
		}
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onOrientationChanged(true);
		}
	}

	@Override
	public void onCenterPauseBtn() {
		super.onCenterPauseBtn();
		if (mOnBaseWidgeClickListener != null) {
			mOnBaseWidgeClickListener.onCenterPauseBtn();
		}
	}

	@Override
	public void onLeftPauseBtn() {
		super.onLeftPauseBtn();
		if (mOnBaseWidgeClickListener != null) {
			mOnBaseWidgeClickListener.onLeftPauseBtn();
		}
	}

	@Override
	public void onOrientationLandspace() {

		// The listener's center-pause hook fires on every orientation toggle, before the direction
		// is chosen.
		if (mOnBaseWidgeClickListener != null) {
			mOnBaseWidgeClickListener.onCenterPauseBtn();
		}
		if (isPartraitTolandScape) {

			requestLandScapeToPartrait();
		} else {
			requestPartraitTolandScape();
		}

	}

	/**
	 * Returns true only when it handled the back press by leaving landscape; otherwise it returns
	 * false and changes nothing.
	 */
	public boolean onVideoActBack() {
		boolean isBackEventDone = false;
		if (isPartraitTolandScape) {
			requestLandScapeToPartrait();
			isBackEventDone = true;
		}
		return isBackEventDone;
	}

	public void pauseOnBtnClick() {
		onBtnPause();
		mXControllerViewSmall.updateVideoPlaybackState(false);
		mXControllerViewSmall.show(0);
	}

	@Override
	public void requestLandScapeToPartrait() {
		isPartraitTolandScape = false;
		// For wide videos in a landscape-requested activity, the buffering view and controller
		// switch to their portrait style, and a ratio of exactly 0 stops there. Every other case
		// goes on to landScapeToPartrait.
		if (hToW < 1.0f) {
			if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				mKankanBufferingView.changeLoadingStyle(1);
				mXControllerViewSmall.updateScreenState(false);
				if (0.0f == hToW) {
					return;
				}
			}
		}
		landScapeToPartrait(hToW);

	}

	@Override
	public void requestPartraitTolandScape() {
		isPartraitTolandScape = true;
		// Only wide videos go through the base request. If the activity was portrait, the styles
		// switch to landscape, and a zero ratio returns before PartraitTolandScape. Square or tall
		// videos skip the base and only notify the host.
		if (hToW < 1.0f) {
			super.requestPartraitTolandScape();
			if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				mKankanBufferingView.changeLoadingStyle(0);
				mXControllerViewSmall.updateScreenState(true);
				if (0.0f == hToW) {
					return;
				}
			}
		}
		PartraitTolandScape(hToW);
	}

	@Override
	public void seekToScrollStop() {
		super.seekToScrollStop();
		if (mOnBaseWidgeClickListener != null) {
			mOnBaseWidgeClickListener.seekToScrollStop();
		}
	}
	
	public void setCanPaseEvent(boolean isCanPase){
		mXControllerViewSmall.setmCanPaseEvent(isCanPase);
	}

	/**
	 * 显示控制栏，并标识是否为左下角按钮引起的暂停
	 */
	public void setIsLeftBtnPause(boolean flag) {
		mXControllerViewSmall.show(0);
		mMediaPlayerState.setIsLeftBtnPause(flag);

	}
	public void setOnBaseWidgeClickListener(OnBaseWidgeClickListener listener) {
		mOnBaseWidgeClickListener = listener;
	}

}
