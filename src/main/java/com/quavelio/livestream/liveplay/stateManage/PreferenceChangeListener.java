/*
 * Keeps RecorderConfigurator's static quality and encoder fields in step with preference edits,
 * and pushes encoder choices to the RecorderBuilder singleton. quality is used without a null
 * check; RecorderConfigurator.configure assigns it before registering this listener.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.content.SharedPreferences;

import com.quavelio.livestream.mediarecorder.RecorderBuilder;

class PreferenceChangeListener
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
		
		if (key.equals("video_resX") 
				|| key.equals("video_resY")) {
			
			// Either resolution key rereads both width and height, and an absent key gives 0.
			RecorderConfigurator.quality.width=sharedPreferences.getInt("video_resX", 0);
			RecorderConfigurator.quality.height=sharedPreferences.getInt("video_resY", 0);
		
		} else if (key.equals("video_framerate")) {
			
			// Frame rate and bitrate are stored as strings, so a non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			RecorderConfigurator.quality.frameRate=Integer.parseInt(sharedPreferences.getString("video_framerate", "0"));
			
		} else if (key.equals("video_bitrate")) {
			
			// The preference is kept in thousands, so "800" becomes 800000.
			RecorderConfigurator.quality.bitrate=Integer.parseInt(sharedPreferences.getString("video_bitrate", "0"))*1000;
			
		} else if (key.equals("audio_encoder") ||
				key.equals("stream_audio")) {
			
			// Either key reapplies the saved encoder, and a disabled stream_audio then overrides
			// it with 0, so turning audio back on restores the saved encoder.
			RecorderConfigurator.audioEncoder = Integer.parseInt(sharedPreferences.getString        ("audio_encoder",String.valueOf(RecorderConfigurator.audioEncoder)));
			
			RecorderBuilder.getInstance().setAudioEncoder(RecorderConfigurator.audioEncoder);
			
			// Here stream_audio defaults to on, as stream_video below does.
			if (!sharedPreferences.getBoolean("stream_audio", true)) {
				RecorderBuilder.getInstance().setAudioEncoder(0);
			}
		} else if (key.equals("stream_video") ||
				key.equals("video_encoder")) {
			
			RecorderConfigurator.videoEncoder = Integer.parseInt(sharedPreferences.getString
					("video_encoder",String.valueOf(RecorderConfigurator.videoEncoder)));
			
			RecorderBuilder.getInstance().setVideoEncoder(RecorderConfigurator.videoEncoder);
			
			if (!sharedPreferences.getBoolean("stream_video", true)) {
				RecorderBuilder.getInstance().setVideoEncoder(0);
			}
		}
	}
}
