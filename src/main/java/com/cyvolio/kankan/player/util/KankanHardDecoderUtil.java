/*
 * Decides whether the player has to fall back to software decoding. A device counts as supporting
 * hardware decoding when Util.isVideoHardwareDecoderSupported returns true and Build.MODEL is not
 * in the block-list. showUseHardDecoderDialog combines that result with two stored preferences and
 * saves software decoding only when all three conditions hold, then notifies the listener.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.os.Build;

import com.alnolia.media.Util;
import com.alnolia.phone.util.PreferenceManager;

import java.util.Arrays;
import java.util.List;

/**
 * 硬解码 相关设置
 */
public class KankanHardDecoderUtil {
	/**
    * 不兼容硬件解码的机型表（按 Build.MODEL 匹配）
    */
	
	private static final String[] nonsupportDeviceModels = 
		{
			"AMOI N890",
			"GT-S7568",
			"SM-A7000"
	    };
	
	/**
	     * 检查设备是否支持硬件解码
	     * @return boolean 是否支持硬件解码
	     */
	public static boolean isDeviceSupportHardDecoder() {
		boolean isSupport = true;
		try {

			if (!Util.isVideoHardwareDecoderSupported()) {
				// 硬件不支持
				isSupport = false;
			} else {
				// 硬件支持
				String currModel = Build.MODEL;
				List<String> nonsupportDeviceModelList = Arrays
						.asList(nonsupportDeviceModels);
				
				// The match is exact and case-sensitive, so "SM-A7000" is blocked but "sm-a7000"
				// or "SM-A7000 " is not.
				if (nonsupportDeviceModelList.contains(currModel)) {
					isSupport = false;
				} else {
					isSupport = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the check counts as supported, so a failing check never turns
			// hardware decoding off.
			isSupport = true;
		}

		return isSupport;
	}

	/**
	 * 根据提示设置和设备能力决定是否切换为软解，完成后回调 listener
	 * @param context
	 * @param listener
	 */
	public static void showUseHardDecoderDialog(Context context, OnChooseListener listener) {
		PreferenceManager pref = PreferenceManager.instance(context);
		// Nothing is displayed here. onCompleted runs in both branches, so the listener fires once
		// per call either way and only the saved preference differs.
		if (!pref.retriveDeviceVideoDecoderTipPreference()
				&& !isDeviceSupportHardDecoder()
				&& KankanPlayerUtils.isSettingSurpportHardwareDecoder()){
			//软解
		   pref.saveUsedVideoHardwareDecorder(false);
		   if (listener != null) {
	           listener.onCompleted();
		   }
		} else {
		   if (listener != null) {
	           listener.onCompleted();
		   }
		}
		    
	}
	
	/**
	 * 选择器
	 */
	public interface OnChooseListener {
		public void onCompleted();
	}
}
