/*
 * Holds five independent boolean flags, all false at construction, that the play views read and
 * write to decide how to react to taps and player events. The class enforces no link between the
 * flags, so callers must keep them consistent themselves, for example by clearing the left-button
 * pause flag before resuming.
 */
package com.cyvolio.kankan.player.core.playview;

/**
 * 用来表示播放器各种状态，详见下面方法：
 * 
 */
public class MediaPlayerState {
	/**
	 * Set through setIsVideoReady; startPlay in the mobile live view calls start() directly only
	 * when this is true.
	 */
	private boolean isVideoReady = false;
	private boolean isComplete = false;
	private boolean isStartAfterPause = false;
	private boolean isSurfaceDestroy = false;
	private boolean isLeftBtnPause = false;

	public boolean isComplete() {
		return isComplete;
	}

	public boolean isLeftBtnPause() {
		return isLeftBtnPause;
	}

	public boolean isStartAfterPause() {
		return isStartAfterPause;
	}

	public boolean isSurfaceDestroy() {
		return isSurfaceDestroy;
	}

	public boolean isVideoReady() {
		return isVideoReady;
	}

	/**
	 * 表示当前MediaPlayer内部的完成状态。
	 * 
	 * @param isComplete
	 */
	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * 标识是否为左下角按钮点击事件引起的暂停
	 * 
	 * @param isLeftPause
	 */
	public void setIsLeftBtnPause(boolean isLeftPause) {
		this.isLeftBtnPause = isLeftPause;
	}

	/**
	 * 标识暂停之后是否重新开始播放
	 * 
	 * @param isStartAfterPause
	 */
	public void setIsStartAfterPause(boolean isStartAfterPause) {
		this.isStartAfterPause = isStartAfterPause;
	}

	/**
	 * 标识surface是否已销毁
	 * 
	 * @param isSurfaceDestroy
	 */
	public void setIsSurfaceDestroy(boolean isSurfaceDestroy) {
		this.isSurfaceDestroy = isSurfaceDestroy;
	}

	/**
	 * 标识当前MediaPlayer是否已处于prepared状态
	 * 
	 * @param isReady
	 */
	public void setIsVideoReady(boolean isReady) {
		this.isVideoReady = isReady;
	}
}
