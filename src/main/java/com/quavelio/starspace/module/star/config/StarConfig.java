/*
 * A named preference store that keeps two values: whether the user has finished following every
 * star, and the id of the last star space opened. getInstance lazily creates one shared instance,
 * and the setters return this so calls can be chained.
 */
package com.quavelio.starspace.module.star.config;

import android.content.Context;

import utils.Preferences;

/**
 * Notes: 偏好配置类
 */
public class StarConfig extends Preferences {
    private static StarConfig sInstance = null;
    private static final String FILE_NAME = "StarConfig";
    public static final String KEY_STARS_OVER = "starsOver";
    public static final String KEY_LAST_STAR = "lastStarId";
    public StarConfig(Context context) {
        super(context, FILE_NAME);
    }
    public static StarConfig getInstance(Context context) {
        // The check is not synchronized, and only the Context from the first call is used to build
        // the instance.
        if (sInstance == null) {
            sInstance = new StarConfig(context);
        }
        return sInstance;
    }

    /**
     * 是否关注了所有人物
     */
    public boolean getIsFollowStarsOver() {
        return getBool(KEY_STARS_OVER, false);
    }

    /**
     * 设置关注所有人物的TAG
     */
    public StarConfig setFollowStarsOver(boolean isOver) {
        putBool(KEY_STARS_OVER, isOver);
        return this;
    }

    /**
     * 取得最后一次打开的明星空间
     */
    public long getLastStarId() {
        // Returns 0 when no id has been saved yet.
        return getLong(KEY_LAST_STAR, 0);
    }

    /**
     * 保存最后一次打开的明星空间
     */
    public StarConfig saveLastStarId(long starId) {
        putLong(KEY_LAST_STAR, starId);
        return this;
    }
}
