/*
 * Listener contract through which a play view reports orientation switches, completion, errors,
 * preparation, control visibility and timer ticks to its host.
 */
package com.cyvolio.kankan.player.core.playview;

/**
 * 监控播放控件的显示与隐藏，切换横竖屏，播放完成等动作
 **/
public interface PlayerViewCallback {
	void onBeforeLandScapeToPartrait();

	/** 切换横竖屏调用此接口 */
	void onOrientationChanged(boolean state);

	void onFinish(int position);

	void onError(int status, String msg);

	void onPrepared();

	boolean hideEmojiEditView();

	void hide();

	void show();

	void onUpdateTimeByTimer(int curSeconds);
}
