package com.alnolia.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;

/**
 * 
 * @ClassName: PreferenceManager
 * @Description: 设置信息管理
 */
public class PreferenceManager {

    /**
     * 是否第一次弹出视频硬解的Tip
     */
    private static final String DEVICE_VIDEO_DECODER_TIP = "device_video_decoder_tip";

    /**
     * 设备是否开启硬解编码
     */
    private static final String DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE = "device_video_use_hardware_decoder_state";

    /**
     * 下载路径保存
     */
    private static final String DOWNLOAD_PATH = "download_path";

    /**
     * 进入详情页自动播放
     */
    private static final String ENTER_DETAIL_AUTO_PLAY = "auto_play";

    /**
     * 上次提示移动网络下载蓝色收入的时间
     */
    private static final String LAST_NETWORK_TIP_TIME = "last_network_tip_time";

    /**
     * 标记频道页的会员标志是否显示
     */
    private static final String MARK_CHANNEL_VIP = "is_mark_channel_vip";

    /**
     * 移动网络下载
     */
    private static final String MOBILE_DOWNLOAD = "mobile_download";
    /**
     * 移动网络播放
     */
    private static final String MOBILE_PLAY = "mobile_play";
    /**
     * 手势操作是否开启
     */
    private static final String SETTING_GESTURE_STATE = "SETTING_GESTURE_STATE";

    /**
     * 设置-移动网络下载时是否提示
     */
    private static final String SETTING_NETWORKWRANING = "SETTING_NETWORKWRANING";

    /**
     *显示3G流量对话框的时间
     */
    private static final String SETTING_SHOWNETWORKTIME = "SETTING_SHOWNETWORKTIME";

    /**
     * 是否使用播放器支持硬解
     */
    private static final String USED_VIDEO_HARDWARE_DECORDER = "used_video_hardware_decorder";

    private static final String PLAY_PROFILE = "play_profile";

    private static final String PORTRAIT_EXIT_PLAY_SCREEN = "portrait_exit_play_screen";

    private static final String PLAY_RECORD_INTERVAL = "play_record_interval";

    private static final String ADVERTISEMENT_MUTE = "advertisement_mute";

    private static final String TIP_1080P = "tip_1080p";

    /**
     * Values 47 and 77 are stored under DOWNLOAD_PATH, so changing either constant makes existing
     * saved choices match neither path.
     */
    public static final int DOWNLOAD_INTERNAL_PATH = 47;

    public static final int DOWNLOAD_SD_PATH = 77;

    /**
     * Created on the first call to instance and kept for the life of the process.
     */
    private static PreferenceManager sInstance = null;

    private SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        // Every setting lives in this file, so renaming it makes all stored values read back as
        // their defaults.
        mSharedPreferences = context.getSharedPreferences("Phone_Kankan_preferences",
                Context.MODE_PRIVATE);
    }

    public static PreferenceManager instance(Context context) {
        if (sInstance == null) {
            // The application context is kept so this long-lived singleton does not hold on to the
            // caller's Activity.
            sInstance = new PreferenceManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * commit writes synchronously before returning, so a read right after sees the value; its
     * result is ignored.
     */
    private void save(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A key that was never stored reads as false.
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Gestures count as enabled until the user turns them off.
     */
    public boolean getGestureState() {
        return mSharedPreferences.getBoolean(SETTING_GESTURE_STATE, true);
    }

    /**
     * Reads 0 until saveNetWorkDialogTime has stored a time.
     */
    public long getNetWorkDialogTime() {
        return mSharedPreferences.getLong(SETTING_SHOWNETWORKTIME, 0);
    }

    /**
     * The mobile-network warning is on until explicitly disabled.
     */
    public boolean getNetWorkWarning() {
        return mSharedPreferences.getBoolean(SETTING_NETWORKWRANING, true);
    }

    /**
     * @Title: retriveDeviceVideoDecoderTipPreference
     * @Description: 返回是否弹出过设备视频硬解的Tip，没有弹出过就顺手设置下已经弹出
     * @return boolean 是否弹出过
     */
    public boolean retriveDeviceVideoDecoderTipPreference() {
        // Checking also consumes the tip: the first call returns false and records true, so later
        // calls return true.
        boolean retrive = mSharedPreferences.getBoolean(DEVICE_VIDEO_DECODER_TIP, false);

        if (!retrive) {
            save(DEVICE_VIDEO_DECODER_TIP, true);
        }

        return retrive;
    }

    /**
     * 获取当前的下载路径
     * 
     * @return DOWNLOAD_INTERNAL_PATH（47）或DOWNLOAD_SD_PATH（77），未设置时为0
     */
    public int retriveDownloadPathPreference() {
        // Reads 0 when never saved, which is neither DOWNLOAD_INTERNAL_PATH nor DOWNLOAD_SD_PATH.
        return retriveIntPreference(DOWNLOAD_PATH);
    }

    /**
     * @Title: retriveEnterDetailAutoPlayPreference
     * @Description: 返回是否进入详情页自动播放
     * @return boolean TRUE:自动播放; FALSE:不自动播放.
     */
    public boolean retriveEnterDetailAutoPlayPreference() {
        // Auto play defaults to on.
        return mSharedPreferences.getBoolean(ENTER_DETAIL_AUTO_PLAY, true);
    }

    /**
     * Retrieve a int value from the preferences.
     * 
     * @param key
     *            The name of the preference to retrieve.
     * @return The preference value if it exists, or default value(0). Throws
     *         ClassCastException if there is a preference with this name that
     *         is not an int.
     */
    public int retriveIntPreference(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * @Title: retriveMobileDownloadPreference
     * @Description: 返回当前是否允许移动网络下载视频
     * @return boolean 用于返回是否允许移动网络下载.
     */
    public boolean retriveMobileDownloadPreference() {
        // Mobile-network download is off until the user allows it.
        return mSharedPreferences.getBoolean(MOBILE_DOWNLOAD, false);
    }

    /**
     * @Title: retriveMobilePlayPreference
     * @Description: 返回当前是否允许移动网络播放视频
     * @return boolean 用于返回是否允许移动网络播放.
     */
    public boolean retriveMobilePlayPreference() {
        // Mobile-network playback is off until the user allows it.
        return mSharedPreferences.getBoolean(MOBILE_PLAY, false);
    }

    /**
     * Retrieve a String value from the preferences.
     * 
     * @param key
     *            The name of the preference to retrieve.
     * @return The preference value if it exists, or null. Throws
     *         ClassCastException if there is a preference with this name that
     *         is not a String.
     */
    public String retriveStringPreference(String key) {
        return mSharedPreferences.getString(key, null);
    }

    /**
     * @Title: retriveUsedVideoHardwareDecorderPreference
     * @Description: 返回是否使用播放器硬解
     * @return boolean true:使用; false：不使用.
     */
    public boolean retriveUsedVideoHardwareDecorderPreference() {
        // With no stored choice, the default follows device support; once saved, the user's choice
        // wins.
        return mSharedPreferences.getBoolean(USED_VIDEO_HARDWARE_DECORDER,
                KankanHardDecoderUtil.isDeviceSupportHardDecoder());
    }

    /**
     * @Title: retriveVideoUseHardwareDecorderStatePreference
     * @Description: 返回设备是否开启视频播放的硬解编码
     * @return boolean true:开启； false：关闭
     */
    public boolean retriveVideoUseHardwareDecorderStatePreference() {
        // Reads true until saveVideoUseHardwareDecorderState stores false.
        return mSharedPreferences.getBoolean(DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE, true);
    }

    /**
     * Store a int value in the preferences.
     */
    public void save(String key, int value) {
        // Each key must keep one type across these overloads; reading it with a different getter
        // throws ClassCastException.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Store a String value in the preferences.
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Store a boolean value in the preferences.
     */
    public void save(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * @Title: saveDownloadPath
     * @Description: 保存从设置中修改的下载路径
     * @param path
     *            当前的下载路径，范围限制为{@link PreferenceManager#DOWNLOAD_SD_PATH}和
     *            {@link PreferenceManager#DOWNLOAD_INTERNAL_PATH }
     */
    public void saveDownloadPath(int path) {
        // The value is stored as given, with no check against the two path constants.
        save(DOWNLOAD_PATH, path);
    }

    /**
     * @Title: saveMarkChannelVipShow
     * @Description: 保存是否显示会员标志
     * @return void
     */
    public void saveMarkChannelVipShow(boolean isMarkShow) {
        save(MARK_CHANNEL_VIP, isMarkShow);
    }

    /**
     * @Title: saveNetWorkDialogTime
     * @Description: 保存显示3G流量对话框的时间，以便相隔多长时间后再次显示
     * @param time
     * @return void
     */
    public void saveNetWorkDialogTime(long time) {
        save(SETTING_SHOWNETWORKTIME, time);
    }

    /**
     * @Title: saveNetworkTipTime
     * @Description: 保存上次提示移动网络下载蓝色收入的时间
     * @param time
     */
    public void saveNetworkTipTime(long time) {
        save(LAST_NETWORK_TIP_TIME, time);
    }

    /**
     * @Title: saveUsedVideoHardwareDecorder
     * @Description: 保存设置中使用播放器硬解选项
     * @param isUsed
     *            true:开启硬解;false：关闭硬解
     * @return void
     */
    public void saveUsedVideoHardwareDecorder(boolean isUsed) {
        save(USED_VIDEO_HARDWARE_DECORDER, isUsed);
    }

    /**
     * @Title: saveVideoUseHardwareDecorderState
     * @Description: 保存设置中设备视频播放是否开启硬解编码
     * @param value true:开启; false：关闭
     */
    public void saveVideoUseHardwareDecorderState(boolean value) {
        save(DEVICE_VIDEO_USE_HARDWARE_DECODER_STATE, value);
    }

    /**
     * 播放记录的保存间隔（秒）；未设置时为 0，由调用者取默认值。
     */
    public int getPlayRecordInterval() {
        return retriveIntPreference(PLAY_RECORD_INTERVAL);
    }

    /**
     * 用户选择的清晰度（KankanVideoQuality 的 profile）；未选择过时为 -1。
     */
    public int retrivePlayProfilePreference() {
        return mSharedPreferences.getInt(PLAY_PROFILE, -1);
    }

    /**
     * 竖屏时退出全屏播放界面（全屏播放随屏幕转动切换）；默认打开。
     */
    public boolean retrivePortraitExitPlayScreenPreference() {
        return mSharedPreferences.getBoolean(PORTRAIT_EXIT_PLAY_SCREEN, true);
    }

    /**
     * 广告是否静音；默认不静音。
     */
    public boolean retriveAdvertisementMutePreference() {
        return mSharedPreferences.getBoolean(ADVERTISEMENT_MUTE, false);
    }

    public void saveAdvertisementMutePreference(boolean mute) {
        save(ADVERTISEMENT_MUTE, mute);
    }

    /**
     * 记录已经提示过 1080P 清晰度。
     */
    public void saveTip1080P(boolean tipped) {
        save(TIP_1080P, tipped);
    }
}
