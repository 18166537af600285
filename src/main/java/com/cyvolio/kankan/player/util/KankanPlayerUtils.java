/*
 * Static helpers shared by the player. They format playback times, test play-mode integers and
 * read or write decoder choices through PreferenceManager with the SDK's application context. They
 * also turn a stored video path into a playable URL through MediaServerProxy and classify and
 * validate play lists and items. The three time formatters share one StringBuilder and Formatter,
 * and the full-screen flag is a separate static changed only by setFullScreenMode.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.LocalVideoPlayItem;
import com.alnolia.phone.player.LocalVideoPlayList;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.alnolia.phone.player.WebVideoPlayList;
import com.alnolia.phone.util.PreferenceManager;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

/**
 * 
 * @description: 播放器相关静态类
 */

public class KankanPlayerUtils {
	
	/** 播放模式-平面 */
	private static final int PLAY_MODE_WINDOW_TYPE = 1;

	/** 播放模式-全屏 */
	private static final int PLAY_MODE_FULL_SCREEN_TYPE = 0;
	
	/** 播放模式-小窗口 */
	private static final int PLAY_MODE_MINI_WINDOW_TYPE = 2;
	
	/**是否全屏模式的标志*/
	private static boolean isFullScreenMode = false;
	
	/**
	 * Any path containing this host is passed to MediaServerProxy as a string in prepareVideoPath
	 * instead of being treated as a local file.
	 */
	public static final String VOD_FILTER = "pubnet.sandai.net";

    private static StringBuilder mFormatBuilder = new StringBuilder();
    private static Formatter mFormatter = new Formatter(mFormatBuilder,Locale.getDefault());
	/**
	 * @param context 
	 * @return if enable screen orientation
	 * */
	public static boolean checkSystemGravity(Context context){
		try {
			// Returns true only when the system auto-rotate setting reads 1; a missing setting is
			// caught and reported as false.
			if(android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION)==1){
				return true;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param ms in ms
	 * @return such 01:01:01
	 */
	public static String getVideoDisplayTime(int ms) {
		// Adding 500 before integer division rounds to the nearest second. 3661499 ms gives 3661
		// s, which splits into 1 h, 1 min and 1 s and prints "01:01:01". 59500 ms gives 60 s and
		// prints "01:00", because the hour field is dropped when it is zero.
		int totalSeconds = (ms + 500) / 1000; // round to nearest

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// Clearing the shared builder keeps the previous call's text out of this result; toString
		// copies the text out before the next call reuses the builder.
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
				: mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * @param ms in ms
	 * @return such 01:01:01
	 */
	public static String getVideoDisplayTimeHourToSecond(int ms) {
		int totalSeconds = (ms + 500) / 1000; // round to nearest
		int seconds = totalSeconds % 60;

		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}
	
	/**
	 * @param ms in ms
	 * @return such 01:01
	 */
	public static String getVideoDisplayTimeMS(int ms) {
		int totalSeconds = (ms + 500) / 1000;
		int seconds = totalSeconds % 60;
		// Minutes are not wrapped at 60, so 3661000 ms prints "61:01" instead of carrying into
		// hours.
		int minutes = (totalSeconds / 60);
		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}
	
	/**
	 * 是否是全屏模式
	 * @return
	 */
	public static boolean isFullScreenMode() {
		return isFullScreenMode;
	}

	public static boolean isPlayModeFullScreenType(int playMode) {
		return playMode == PLAY_MODE_FULL_SCREEN_TYPE;
	}
	
	public static boolean isPlayModeMiniWindowType(int playMode) {
		return playMode == PLAY_MODE_MINI_WINDOW_TYPE;
	}

	public static boolean isPlayModeWindowType(int playMode) {
		return playMode == PLAY_MODE_WINDOW_TYPE;
	}
	
	/**
	 *  设置是否支持硬件解码
	 *
	 */
	public static boolean isSettingSurpportHardwareDecoder() {
		// KankanHardDecoderUtil requires this stored setting to be true before it switches the
		// player to software decoding.
		return PreferenceManager.instance(KankanPlayerSDK.instance().app()).
				retriveUsedVideoHardwareDecorderPreference();
	}
	
	/**
	 * 获取播放器使用硬解的状态
	 * @return
	 */
	public static boolean isVideoUseHardwareDecoderNormal() {
		return PreferenceManager.instance(KankanPlayerSDK.instance().app()).
				retriveVideoUseHardwareDecorderStatePreference();
	}
	
	/**
	 * 保存播放器使用硬解的状态
	 * @param state
	 */
	public static void saveVideoUseHardwareDecoderState(boolean state) {
		PreferenceManager.instance(KankanPlayerSDK.instance().app()).
		saveVideoUseHardwareDecorderState(state);
	}
	
	/**
	 * 保存是否使用硬件解码的状态，主要以视频播放当前是软解还是硬解为准
	 */
	public static void saveVideoCurrentDecoder(boolean share) {
		try {
			// Failures while saving are printed and swallowed, so callers never see an exception.
			PreferenceManager.instance(KankanPlayerSDK.instance().app()).saveUsedVideoHardwareDecorder(share);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否全屏
	 */
	public static void setFullScreenMode(boolean fullScreenMode) {
		isFullScreenMode = fullScreenMode;
	}
	
	/**
	 * 将视频路径转换为播放地址
	 * @param videoPath
	 * @return
	 */
	public static String prepareVideoPath(String videoPath) {
		String playUrl = "";
		// A null or empty path, or no proxy instance, leaves the result as "".
		if(!TextUtils.isEmpty(videoPath) && MediaServerProxy.instance() != null) {
			if (videoPath.contains(VOD_FILTER) ) {
				// A null URI from the proxy also leaves "".
				Uri videoUri = MediaServerProxy.instance().getPlayURI(videoPath);
				if(videoUri != null) {
					playUrl = videoUri.toString();
				}
			} else {
				if (videoPath.startsWith("/")) {
					//本地文件
					File file = new File(videoPath);
					if (file.exists()) {
						// The extension test is case-insensitive, so "/sdcard/a.XV" is also
						// resolved through the proxy as a File.
						if(videoPath.toLowerCase(Locale.US).endsWith(".xv")) {
							Uri videoUri = MediaServerProxy.instance().getPlayURI(file);
							if(videoUri != null) {
								playUrl = videoUri.toString();
							}
						} else {
							// Other existing local files are percent-encoded with '/' kept, so
							// "/sdcard/a b.mp4" becomes "/sdcard/a%20b.mp4".
							playUrl = Uri.encode(videoPath, "/");
						}
					} else if(videoPath.startsWith("/.movies/")) {
						Uri videoUri = MediaServerProxy.instance().getPlayURI(file);
						if(videoUri != null) {
							playUrl = videoUri.toString();
						}
					} else {
						// Any other missing absolute path yields null rather than "", so callers
						// have to check for both.
						playUrl = null;
					}
				} else {
					playUrl = videoPath;
				}
			}
		}
		return playUrl;
	}
	

	public static boolean isVideoPlayListWebType(IVideoPlayList videoPlayList) {
		return videoPlayList instanceof WebVideoPlayList;
	}

	public static boolean isVideoPlayListLocalType(IVideoPlayList videoPlayList) {
		return videoPlayList instanceof LocalVideoPlayList;
	}

	public static boolean isVideoPlayItemWebType(IVideoItem videoItem) {
		return videoItem instanceof WebVideoPlayItem;
	}

	public static boolean isVideoPlayItemLocalType(IVideoItem videoItem) {
		return videoItem instanceof LocalVideoPlayItem;
	}

	/**
	 * 播放列表不为空且有当前项。
	 */
	public static boolean isVideoPlayListAvailable(IVideoPlayList videoPlayList) {
		// Needs a non-null list, at least one item and a current item; with zero items
		// getCurrentPlayItem is not called.
		return videoPlayList != null && videoPlayList.getPlayItemSizes() > 0 && videoPlayList.getCurrentPlayItem() != null;
	}

	/**
	 * 视频项不为空且有播放地址。
	 */
	public static boolean isVideoPlayItemAvailable(IVideoItem videoItem) {
		return videoItem != null && !TextUtils.isEmpty(videoItem.getDefaultPlayUrl());
	}
}
