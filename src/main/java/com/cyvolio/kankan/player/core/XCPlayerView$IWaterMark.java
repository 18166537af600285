/*
 * Two-method contract for showing or hiding a watermark; both take no arguments.
 */
package com.cyvolio.kankan.player.core;

public interface XCPlayerView$IWaterMark {

	void showWaterMark();

	void hideWaterMark();

}
