/*
 * Playback control contract: start, pause, resume, seek and position queries, plus release and
 * destroy for teardown.
 */
package com.cyvolio.kankan.player.core.videoview;

/**
 * An interface for implementing media player interface
 */
public interface IMediaPlayerControl{
	
	void start();

	void pause();

	void resume();

	void release(boolean cleartarget);
	
	void destroy();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int pos);

	boolean isPlaying();

	int getBufferPercentage();

	boolean canPause();
}
