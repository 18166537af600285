/*
 * A percentage hint that also sets the media volume during a volume gesture. Calls go begin, then
 * change any number of times, then finish. Begin reads the music-stream volume into a float and
 * shows the view, change adds to that float and writes it back, and finish hides the view.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 手势调音量时显示的提示，并调节媒体音量。
 */
public class KankanVolumeView extends TextView {

	private AudioManager mAudioManager;
	/**
	 * Kept as a float so small gesture steps add up instead of being lost to rounding on each
	 * call.
	 */
	private float mVolume;

	public KankanVolumeView(Context context) {
		super(context);
		init();
	}

	public KankanVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public void onGestureVolumeBegin() {
		mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		update();
		setVisibility(VISIBLE);
	}

	/**
	 * delta 为手指移动距离占视图高度的比例，向上为正；移动整个高度即从静音到最大。
	 */
	public void onGestureVolumeChange(float delta) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Clamped to 0..max. With max 15 and volume 6, a delta of 0.2 gives 9, which is written as
		// 9 and shown as 60%.
		mVolume = Math.max(0f, Math.min(max, mVolume + delta * max));
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(mVolume), 0);
		update();
	}

	public void onGestureVolumeFinish() {
		setVisibility(GONE);
	}

	private void update() {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		setText((max > 0 ? Math.round(mVolume * 100 / max) : 0) + "%");
	}
}
