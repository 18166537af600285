/*
 * Loads video quality and encoder choices from the default SharedPreferences into static fields,
 * applies them to the RecorderBuilder singleton, and registers a listener that keeps them current.
 * quality starts as null, so configure must run before the listener or quality is used.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.quavelio.livestream.mediarecorder.RecorderBuilder;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.utils.DeviceUtil;

public class RecorderConfigurator {

	public static VideoQuality quality = null;
	
	/**
	 * Encoder ids read from preferences. The builder gets 0 instead when a stream is turned off,
	 * and videoEncoder falls back to its previous value, 0 on first use.
	 */
	static int audioEncoder, videoEncoder;

	/**
	 * Kept in a static field because SharedPreferences holds registered listeners only through
	 * weak references.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener
			preferenceListener = new PreferenceChangeListener();

	
	/** 获取配置文件**/
	public static void configure(Context context) {
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This screen-sized quality only supplies defaults for the reads below and is then
		// replaced. For example, a 1920 screen with a 72 status bar gives height 1848.
		quality = VideoQuality.getDefault().setResolution(DeviceUtil.getScreenWidth(),
                DeviceUtil.getScreenHeight()-DeviceUtil.getStatusHeight());
		
		// Default encoders
		audioEncoder = Integer.parseInt(Build.VERSION.SDK)<14? 3: 5;
		audioEncoder = Integer.parseInt(prefs.getString("audio_encoder", String.valueOf(audioEncoder)));
		// The bitrate preference is in thousands, so a default of 1500500 becomes "1500" and then
		// 1500000. Here stream_video defaults to false, unlike in the listener.
		videoEncoder = Integer.parseInt(prefs.getString("video_encoder", String.valueOf(videoEncoder)));

		// Video quality
		quality = VideoQuality.getDefault().configure(
                prefs.getInt("video_resX", quality.width),
                prefs.getInt("video_resY", quality.height),
				
                Integer.parseInt(prefs.getString("video_framerate",
                        String.valueOf(quality.frameRate))),
                        
                Integer.parseInt(prefs.getString("video_bitrate",
                        String.valueOf(quality.bitrate/ 1000))) * 1000);
	
		// Apply the configuration
		RecorderBuilder.getInstance().setContext(context)
		.setAudioEncoder(!prefs.getBoolean("stream_audio", true)?0:audioEncoder)
		.setVideoEncoder(prefs.getBoolean("stream_video",false)?videoEncoder:0)
		.setVideoQuality(quality);
		
	
		// Register the listener
		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
	}

	
}
