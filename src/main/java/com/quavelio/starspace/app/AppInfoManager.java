/*
 * Stores app-wide flags and values in the "app" preferences file: push switches, keyboard height,
 * first-run and version markers, guide flags, a live cover URL and the last opened star. Each
 * getter reads one key with a fixed default, and each setter writes that key; several setters
 * return this so calls can be chained. getInstance keeps one shared instance, built from the first
 * Context it is given.
 */
package com.quavelio.starspace.app;

import android.content.Context;

import utils.Preferences;

public class AppInfoManager extends Preferences {
    private static final String FILE_NAME = "app";

    private static final String KEY_PUSH = "push";
    private static final String KEY_BOARD_HEIGHT = "KeyboardHeight";
    // App安装状态
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_FIRST_OPEN = "first";

    // 当前版本
    private static final String CURRENT_VERSION_CODE = "current_version";
    // 上一个版本
    private static final String PREVIOUS_VERSION_CODE = "previous_version";

    private static final String KEY_LAUNCHER_VERSION = "launchVersion";

    //是否第一次进入私聊
    private static final String IS_FIRST_CHATTING = "isFirstChatting";

    // 是否显示种子用户的引导提示
    private static final String HAS_GUIDE_ACT = "has_guide_act";
    // 是否显示普通用户引导提示
    private static final String HAS_GUIDE_NORMAL = "has_guide_normal";
    // 是否显示贵族用户引导提示
    private static final String HAS_GUIDE_VIP = "has_guide_vip";
    // 是否显示用户板块（贵族经验值）引导页
    private static final String HAS_GUIDE_PLATE = "has_guide_plate";
    // 直播间引导页
    private static final String LIVE_GUIDE = "live_guide";

    /**是否显示明星消息推送*/
    private static final String KEY_STAR_NEWS_PUSH = "star_news_push" ;
    /**是否显示明星圈推送*/
    private static final String KEY_STAR_SNS_PUSH = "star_sns_push" ;
    /**最后一次打开的明星空间*/
    private static final String KEY_LAST_STAR = "last_star";

    /**
     * Created on the first getInstance call, and any Context passed on later calls is ignored.
     */
    private static AppInfoManager sInstance = null;

    public AppInfoManager(Context context) {
        super(context, FILE_NAME);
    }


    public static AppInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfoManager(context);
        }
        return sInstance;
    }

    public boolean getMsgPushSwitch() {
        // All three push switches default to on until a value is saved.
        return getBool(KEY_PUSH, true);
    }

    public boolean getStarNewsPushSwitch() {
        return getBool(KEY_STAR_NEWS_PUSH, true);
    }

    public boolean getStarSNSPushSwitch() {
        return getBool(KEY_STAR_SNS_PUSH, true);
    }

    public AppInfoManager saveMsgPushSwitch(boolean isOn) {
        putBool(KEY_PUSH, isOn);
        return this;
    }

    public AppInfoManager saveStarNewsPushSwitch(boolean isOn) {
        putBool(KEY_STAR_NEWS_PUSH, isOn);
        return this;
    }

    public AppInfoManager saveStarSNSPushSwitch(boolean isOn) {
        putBool(KEY_STAR_SNS_PUSH, isOn);
        return this;
    }

    public void saveLiveGuideInfo(boolean isFromWebLink) {
        putBool(LIVE_GUIDE, isFromWebLink);
    }

    public boolean getLiveGuideInfo() {
        return getBool(LIVE_GUIDE, false);
    }

    public int getKeyBoardHeight() {
        return getInt(KEY_BOARD_HEIGHT, 0);
    }

    /**
     * Returns the Preferences type, so a chain can continue only with base-class methods.
     */
    public Preferences saveKeyBoardHeight(int height) {
        putInt(KEY_BOARD_HEIGHT, height);
        return this;
    }

    /**
     * App是否是用户首次打开
     */
    public boolean getOpenInfo() {
        // Reads false until saveOpenInfo stores a value.
        return getBool(KEY_FIRST_OPEN, false);
    }

    public AppInfoManager saveOpenInfo(boolean isFirst) {
        putBool(KEY_FIRST_OPEN, isFirst);
        return this;
    }

    /**
     * App是否安装
     */
    public boolean isInstalled() {
        // The read comes before the write, so on a fresh install the first call returns false and
        // every later call returns true. Swapping the two lines would make the first call return
        // true as well.
        boolean isFirstRun = getBool(KEY_INSTALLED, false);
        putBool(KEY_INSTALLED, true);

        return isFirstRun;
    }

    /**
     * 用户上一次使用到的App版本
     */
    public int getPreviousVersionCode() {
        // Both version codes read 1 when nothing has been saved.
        return getInt(PREVIOUS_VERSION_CODE, 1);
    }

    public void setPreviousVersionCode(int currentVersionCode) {
        putInt(PREVIOUS_VERSION_CODE, currentVersionCode);
    }

    /**
     * 返回当前App的版本
     */
    public int getCurrentVersionCode() {
        return getInt(CURRENT_VERSION_CODE, 1);
    }


    public void setCurrentVersionCode(int currentVersionCode) {
        putInt(CURRENT_VERSION_CODE, currentVersionCode);
    }

    public Preferences saveIsFirstChatting(boolean isFirst) {
        putBool(IS_FIRST_CHATTING, isFirst);
        return this;
    }

    public boolean getIsFirstChatting() {
        // Defaults to true, unlike the guide flags, which read false until they are set.
        return getBool(IS_FIRST_CHATTING, true);
    }

    public boolean getHasGuideAct() {
        return getBool(HAS_GUIDE_ACT, false);
    }

    public void setHasGuideAct(boolean isFirst) {
        putBool(HAS_GUIDE_ACT, isFirst);
    }

    public boolean getHasGuideNormal() {
        return getBool(HAS_GUIDE_NORMAL, false);
    }

    public void setHasGuideNormal(boolean isFirst) {
        putBool(HAS_GUIDE_NORMAL, isFirst);
    }

    public boolean getHasGuideVip() {
        return getBool(HAS_GUIDE_VIP, false);
    }

    public void setHasGuideVip(boolean isFirst) {
        putBool(HAS_GUIDE_VIP, isFirst);
    }

    public boolean getHasGuidePlate() {
        return getBool(HAS_GUIDE_PLATE, false);
    }

    public void setHasGuidePlate(boolean hasGuideUserLevel) {
        putBool(HAS_GUIDE_PLATE, hasGuideUserLevel);
    }

    //背景图片url
    public void setSchLiveCover(String url) {
        // The key is a literal here, so getSchLiveCover must use the same "SchCover" text.
        putString("SchCover", url);
    }

    public String getSchLiveCover() {
        // Returns an empty string when no cover URL was saved.
        return getString("SchCover", "");
    }

    /** The star space opened last; 0 when none was saved. */
    public long getLastStar() {
        return getLong(KEY_LAST_STAR, 0);
    }

    public void setLastStar(long starUid) {
        putLong(KEY_LAST_STAR, starUid);
    }
}
