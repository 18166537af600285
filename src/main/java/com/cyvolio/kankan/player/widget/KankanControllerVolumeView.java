/*
 * A SeekBar whose range and position mirror an IAudioManager given to update, turning user drags
 * and volume keys into setVolume calls. Both paths report the new level to the optional Callback
 * as a fraction of the bar's max, from 0 to 1. Until update supplies a manager, drags move only
 * the bar and volume keys fall through to default handling.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.cyvolio.kankan.player.audio.IAudioManager;

/**
 * 全屏控制栏上的音量条：拖动改变音量，音量键也在这里处理。
 */
public class KankanControllerVolumeView extends SeekBar {

	public interface Callback {
		/** progress 为 0 到 1 的音量比例 */
		void onVolumeProgressChanged(IAudioManager audioManager, float progress);
	}

	private IAudioManager mAudioManager;
	private Callback mCallback;

	public KankanControllerVolumeView(Context context) {
		super(context);
		init();
	}

	public KankanControllerVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanControllerVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// setProgress called from update has fromUser false, so refreshing the bar does
				// not write the volume back.
				if (fromUser && mAudioManager != null) {
					mAudioManager.setVolume(progress);
					if (mCallback != null) {
						int max = getMax();
						// A max of 0 would divide by zero, so 0 is reported instead; for example,
						// progress 6 of max 15 gives 0.4.
						mCallback.onVolumeProgressChanged(mAudioManager, max > 0 ? (float) progress / max : 0f);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * 用这个音量控制刷新音量条。
	 */
	public void update(IAudioManager audioManager) {
		mAudioManager = audioManager;
		if (audioManager != null) {
			setMax(audioManager.getMaxVolume());
			setProgress(audioManager.getVolume());
		}
	}

	/**
	 * 音量加减键改变音量并刷新音量条；其他键不处理。
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (mAudioManager != null && (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// Both down and up events are consumed, but only the down event changes the volume, so
			// one press moves it by one step.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int step = code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
				mAudioManager.setVolume(mAudioManager.getVolume() + step);
				// Rereads the manager instead of using the requested value, so the bar shows the
				// level the manager actually holds.
				update(mAudioManager);
				if (mCallback != null) {
					int max = getMax();
					mCallback.onVolumeProgressChanged(mAudioManager, max > 0 ? (float) getProgress() / max : 0f);
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
