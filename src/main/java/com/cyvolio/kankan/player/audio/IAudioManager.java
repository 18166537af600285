/*
 * All values share one integer scale, whose top is getMaxVolume.
 */
package com.cyvolio.kankan.player.audio;

/**
 * 播放音量：当前值与最大值，以及设置音量。
 */
public interface IAudioManager {
	int getMaxVolume();

	int getVolume();

	void setVolume(int volume);
}
