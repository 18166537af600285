/*
 * Player-screen play view that opens straight into landscape and leaves through the back path
 * instead of resizing to portrait. Wide videos (hToW below 1) go through the base landscape
 * request. Tall videos are handled in PartraitTolandScape, which makes the window full screen and
 * widens the parent to the screen width.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alnolia.phone.util.ScreenUtil;

/**
 * 播放器界面播放控件
 * 
 * 
 */
public class XCPlayerPlayview extends XCKanKanPlayViewBase{

	public XCPlayerPlayview(Context context) {
		super(context);
	}

	public XCPlayerPlayview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCPlayerPlayview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void PartraitTolandScape(float hToW) {
		// Original params are recorded before any resizing, so the pre-landscape size is kept. A
		// ratio of exactly 1 changes no layout but still marks the controller as full screen.
		initOriginalParentParams();
		if (hToW < 1.0f) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
			params.height = ScreenUtil.getScreenH( getContext());
			setLayoutParams(params);
		} else if(hToW > 1.0f){
			mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ViewGroup.LayoutParams params = ((ViewGroup)getParent()).getLayoutParams();
			params.width = ScreenUtil.getScreenW( getContext());
			((ViewGroup)getParent()).setLayoutParams(params);
			
		}
		mXControllerViewSmall.updateScreenState(true);
	}

	@Override
	public void initOrientationLandspace(float hToW) {

		requestPartraitTolandScape();
		hideNavigationBar();

	}

	@Override
	public void landScapeToPartrait(float hToW) {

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
		// Leaving landscape hands off to onBackPress(1); landScapeToPartrait is empty, so no
		// portrait layout is restored here.
		onBackPress(1);
	}

	@Override
	public void requestPartraitTolandScape() {
		isPartraitTolandScape = true;
		if (hToW < 1.0f) {
			super.requestPartraitTolandScape();
		} else {
			PartraitTolandScape(hToW);
		}
	}
	
}
