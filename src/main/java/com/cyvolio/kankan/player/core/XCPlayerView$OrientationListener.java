/*
 * Eight-method listener contract; only onOrientationChanged (a vertical flag) and
 * onUpdateTimeByTimer (an int play time) carry arguments.
 */
package com.cyvolio.kankan.player.core;

public interface XCPlayerView$OrientationListener {

  void onOrientationChanged(boolean isVertical);

  void orientationChangedBtn();

  void onSeekToPoBtn();

  void onUpdateTimeByTimer(int nPlayTime);

  void onPauseBtn();

  void onBeforeLandScapeToPartrait();

  void hide();

  void show();
}
