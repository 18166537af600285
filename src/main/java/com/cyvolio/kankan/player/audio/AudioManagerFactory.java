/*
 * Builds an IAudioManager on the system audio service of the SDK's context. Each call reads or
 * writes the music stream directly, so no volume is cached between calls.
 */
package com.cyvolio.kankan.player.audio;

import android.content.Context;
import android.media.AudioManager;

import com.alnolia.phone.app.KankanPlayerSDK;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

/**
 * 为播放器取得音量控制。内置播放器的声音走系统的媒体音量（STREAM_MUSIC）。
 */
public class AudioManagerFactory {

	public static IAudioManager createAudioManager(IMediaPlayer mediaPlayer) {
		Context context = KankanPlayerSDK.instance().context();
		final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return new IAudioManager() {
			@Override
			public int getMaxVolume() {
				return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}

			@Override
			public int getVolume() {
				return am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}

			@Override
			public void setVolume(int volume) {
				int max = getMaxVolume();
				// The request is clamped into 0..max before it is set, so with a max of 15 a
				// request of 20 sets 15 and -3 sets 0. Flag 0 shows no system volume UI.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
			}
		};
	}
}
