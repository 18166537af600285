/*
 * Short-video play view that switches between a 16:9 portrait box and a rotated full-screen size,
 * and reports every switch to the host callback. Screen size is captured once in
 * initOrientationLandspace and reused by both layouts, so that method must run before either. The
 * back key leaves landscape first and consumes the event. isPartraitTolandScape tracks which
 * layout is active.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alnolia.phone.util.ScreenUtil;

public class XCShortVideoPlayerView extends XCKanKanPlayViewBase {

	public XCShortVideoPlayerView(Context context) {
		super(context);
	}

	public XCShortVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCShortVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void PartraitTolandScape(float hToW) {
		initOriginalParentParams();
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Swaps the captured width and height for the rotated layout and adds the navigation bar
		// to the width. For example, a 1080 × 1920 screen gives 1920 plus the bar height wide by
		// 1080 high.
		lp.height = mScreenWidth;
		lp.width = mScreenHeight + ScreenUtil.getNavigationBarHeight( getContext());
		setLayoutParams(lp);
		hideNavigationBar();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Only ACTION_DOWN in landscape is consumed; the matching up event and all other keys
			// go to the base dispatch.
			if( event.getAction() == KeyEvent.ACTION_DOWN ){
				if (isPartraitTolandScape) {
					onOrientationLandspace();
					handled = true;
				}
			}
		}
		if (!handled) {
			handled = super.dispatchKeyEvent(event);
		}
		
		return handled;
	}

	@Override
	public void initOrientationLandspace(float hToW) {
		mScreenWidth = ScreenUtil.getScreenW(getContext());
		mScreenHeight = ScreenUtil.getScreenH(getContext());
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = mScreenWidth;
		// Integer math: a width of 1080 gives 9720 / 16 = 607.5, truncated to 607.
		lp.height = (mScreenWidth * 9) / 16;
		setLayoutParams(lp);
		initOriginalParentParams();
	}

	@Override
	public void landScapeToPartrait(float hToW) {
		// Every video returns to the 16:9 portrait box set by initOrientationLandspace.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = mScreenWidth;
		lp.height = (mScreenWidth * 9) / 16;
		setLayoutParams(lp);
		showNavigationBar();

	}

	@Override
	public void onOrientationLandspace() {
		if (isPartraitTolandScape) {
			requestLandScapeToPartrait();
		} else {
			requestPartraitTolandScape();
		}
	}

	@Override
	public void requestLandScapeToPartrait() {
		isPartraitTolandScape = false;
		// Wide videos use the base request and others resize locally; the host receives false
		// after either path.
		if (hToW < 1.0f) {
			super.requestLandScapeToPartrait();
		} else {
			landScapeToPartrait(hToW);
		}
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onOrientationChanged(false);
		}
	}

	@Override
	public void requestPartraitTolandScape() {
		isPartraitTolandScape = true;
		if (hToW < 1.0f) {
			super.requestPartraitTolandScape();
		} else {
			PartraitTolandScape(hToW);
		}
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onOrientationChanged(true);
		}
	}

	/**
	 * Zero until initOrientationLandspace runs.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
}
