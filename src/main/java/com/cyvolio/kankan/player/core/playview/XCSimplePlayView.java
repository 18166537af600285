/*
 * Play view that overrides its base's orientation hooks to resize itself or its parent to screen
 * size, and handles a landscape event as a back press.
 */
package com.cyvolio.kankan.player.core.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alnolia.phone.util.ScreenUtil;

public class XCSimplePlayView extends XCKanKanPlayViewBase{

	public XCSimplePlayView(Context context) {
		super(context);
	}
	
	public XCSimplePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public XCSimplePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void PartraitTolandScape(float aspectRatio){
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Width adds the navigation bar height to the screen width so the view also spans that
		// bar; height is the plain screen height.
		layoutParams.width = ScreenUtil.getScreenW(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
		layoutParams.height = ScreenUtil.getScreenH(getContext());
		setLayoutParams(layoutParams);
	}
	
	@Override
	public void initOrientationLandspace(float aspectRatio){
		// An aspect ratio below 1 (taller than wide) requests the portrait-to-landscape path; a
		// ratio of 1 or above requests the reverse.
		if (aspectRatio < 1) {
			requestPartraitTolandScape();
		} else {
			requestLandScapeToPartrait();
		}
		mXControllerViewSmall.updateScreenState(true);
		hideNavigationBar();
		initOriginalParentParams();
	}

	@Override
	public void landScapeToPartrait(float aspectRatio) {
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only the parent's width changes; its height keeps whatever value it already had.
		ViewGroup.LayoutParams params = ((ViewGroup) getParent()).getLayoutParams();
		params.width = ScreenUtil.getScreenW(getContext());
		((ViewGroup) getParent()).setLayoutParams(params);
	}

	@Override
	public void onOrientationLandspace() {
		onBackPress(1);
	}
}
