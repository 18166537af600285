/*
 * Callbacks the player controllers invoke on button clicks, show and hide, timer ticks and seek
 * stops; canPause, canStart and canHide let the listener refuse icon changes and hiding.
 */
package com.cyvolio.kankan.player.core.control;

public interface OnBaseWidgeClickListener {
    /**
     * 播放暂停事件
     */
    void onCenterPauseBtn();

    void onLeftPauseBtn();

    void onOrientationLandspace();

    void onBackPress(int step);

    boolean canPause();

    void seekToScrollStop();

    boolean canStart();

    void onUpdateTimeByTimer(int currentPosition);

    boolean canHide();

    void hide();

    void show();

    boolean playVideo(int percent);

}
