package com.quavelio.starspace.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.module.star.model.Star;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's use of JPush: the user's id is the push alias and the ids of the followed stars are
 * the push tags, so that the server can push to a user or to the fans of a star.
 */
public class JPushUtil {

    private static JPushUtil sInstance;

    private final Context mContext;
    private final Set<String> mTags = new LinkedHashSet<>();

    private JPushUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Starts JPush; called once by the Application. Push stays stopped when the user switched
     * it off in the settings.
     */
    public static synchronized JPushUtil newInstance(Context context) {
        sInstance = new JPushUtil(context);
        JPushInterface.init(sInstance.mContext);
        if (!AppInfoManager.getInstance(sInstance.mContext).getMsgPushSwitch()) {
            JPushInterface.stopPush(sInstance.mContext);
        }
        return sInstance;
    }

    public static synchronized JPushUtil getInstance() {
        if (sInstance == null) {
            newInstance(SZApp.getAppContext());
        }
        return sInstance;
    }

    /** Alias and tags for the current user and the stars stored as followed. */
    public void initAliasAndTags() {
        initAliasAndTags(null);
    }

    /** Alias and tags for the given user (null: the current user) and the followed stars. */
    public void initAliasAndTags(User user) {
        User u = user != null ? user : Global.getUser();
        String alias = u == null ? "" : String.valueOf(u.getUid());
        synchronized (mTags) {
            mTags.clear();
            List<Star> stars = DaoManager.getInstance(mContext).getSession().getStarDao().loadAll();
            for (Star star : stars) {
                mTags.add(String.valueOf(star.getUid()));
            }
            JPushInterface.setAliasAndTags(mContext, alias, new LinkedHashSet<>(mTags), null);
        }
    }

    /** Adds the ids of newly followed stars to the tags. */
    public void addTagIDs(List<String> tagIds) {
        if (tagIds == null || tagIds.isEmpty()) {
            return;
        }
        synchronized (mTags) {
            for (String id : tagIds) {
                if (!TextUtils.isEmpty(id)) {
                    mTags.add(id);
                }
            }
            JPushInterface.setTags(mContext, new LinkedHashSet<>(mTags), null);
        }
    }

    /** On logout: no alias, no tags, no notifications left. */
    public void clearData() {
        synchronized (mTags) {
            mTags.clear();
            JPushInterface.setAliasAndTags(mContext, "", new LinkedHashSet<String>(), null);
        }
        JPushInterface.clearAllNotifications(mContext);
    }

    public void stopPush() {
        JPushInterface.stopPush(mContext);
    }

    public void resumePush() {
        JPushInterface.resumePush(mContext);
    }

    public String getRegistrationId() {
        return JPushInterface.getRegistrationID(mContext);
    }

    public void clearNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }
}
