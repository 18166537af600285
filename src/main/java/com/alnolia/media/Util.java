/*
 * Loads the engine library itself, so the static query works before MediaPlayer is loaded.
 */
package com.alnolia.media;

/**
 * 播放内核（mediaplayer_jni）提供的设备能力查询。
 */
public class Util {

	static {
		System.loadLibrary("mediaplayer_jni");
	}

	/**
	 * 设备是否有可用的视频硬件解码器。
	 */
	public static native boolean isVideoHardwareDecoderSupported();
}
