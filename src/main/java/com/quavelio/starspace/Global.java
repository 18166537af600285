/*
 * Holds app-wide constants and the mutable static session state, chiefly the logged-in User, the
 * cookie and the jump key. Each of these is cached in a static field, loaded lazily from
 * AccountManager storage on first read, and written to both memory and storage by its setter.
 * exitApp stops services, saves pending statistics and kills the process; logout clears the stored
 * account, database, push, chat and cookie data. Every loader and setter goes through
 * SZApp.getAppContext(), so the application object must already exist.
 */
package com.quavelio.starspace;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.receiver.ReportReceiver;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.CacheFileUtils;
import com.quavelio.starspace.utils.JPushUtil;

/**
 * 全局数据
 */
public class Global {
    /**
     * 常量
     */
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_LIVE = 13;
    public static final int CSTAR_PAGE_SIZE_LIVE = 10;
    public static long tolerance = 0;//客户端与服务器时间的差值
    public static long svrTime = 0;//服务器时间
    public static int netState = 255;
    public static int verifyCodeTime = 60;
    public static int ONCE_BROWSE_MAX_COUNT = 500;
    /**
     * Set to true by SZApp once the player SDK reports a successful init; SZApp reads it to skip a
     * repeat init.
     */
    public static boolean initFinished = false;
    public static boolean ADFinished = true;
    private static String cookie;
    private static String jumpKey;
    private static User user;

    /**
     * 改变用户成长值和VIP等级
     */
    public static void setCurrentGrowth(int growth, int vipLevel) {
        user.growth = growth;
        user.vipLevel = vipLevel;
    }


    /**
     * 改变用户钻石余额
     */
    public static void setCurrentDiamond(int diamond) {
        user.balance = diamond;
    }

    /**
     * 设置属性变量
     */
    public static void setUser(User u) {
        // The whole User is serialized to JSON and stored through AccountManager, so getUser can
        // rebuild it after a restart.
        user = u;
        Gson gson = new Gson();
        String serial = gson.toJson(user);
        AccountManager.getInstance(SZApp.getAppContext()).saveSerial(serial);
    }

    /**
     * 设置vip过期时间
     */
    public static void setCurrentExpireDate(String expireDate) {
        user.expireDate = expireDate;
    }

    public static boolean isInitFinished() {
        return initFinished;
    }

    public static void setInitFinished(boolean initFinished) {
        Global.initFinished = initFinished;
    }

    public static int getUserType() {
        // getUser never returns null, so the result is the type of either the cached, the stored
        // or a fresh empty User.
        User user = getUser();
        return user != null ? user.getType() : -1;
    }

    /**
     * 获取属性变量
     */
    public static User getUser() {
        // On first use the cached User is rebuilt from the JSON that setUser saved.
        if (user == null) {
            Gson gson = new Gson();
            String serial = AccountManager.getInstance(SZApp.getAppContext()).getSerial();
            user = gson.fromJson(serial, User.class);
        }
        // When neither memory nor storage gives a User, a new empty one is returned but not
        // cached, so callers never get null, yet edits to that object are not kept.
        if (user == null) {
            return new User();
        }
        return user;
    }

    public static String getCookie() {
        // Only null triggers a reload, so an empty cookie set by logout stays cached and is
        // returned as is.
        if (cookie == null) {
            String tmp = AccountManager.getInstance(SZApp.getAppContext()).getCookies();
            cookie = tmp;
            return tmp;
        } else {
            return cookie;
        }
    }


    public static void setCookie(String ck) {
        cookie = ck;
        AccountManager.getInstance(SZApp.getAppContext()).saveCookie(cookie);
    }

    public static String getJumpKey() {
        // Unlike getCookie, an empty value also triggers a reload from storage, so after logout
        // the stored value is read again on each call.
        if (TextUtils.isEmpty(jumpKey)) {
            String tmp = AccountManager.getInstance(SZApp.getAppContext()).getJumpKey();
            jumpKey = tmp;
            return tmp;
        } else {
            return jumpKey;
        }
    }

    public static void setJumpKey(String ck) {
        jumpKey = ck;
        AccountManager.getInstance(SZApp.getAppContext()).saveJumpKey(jumpKey);
    }

    public static void exitApp(Context context) {
        // The order matters because killProcess ends everything, so the services are told to stop
        // and the statistics are saved first.
        context.stopService(new Intent(context, UserService.class));
        //停掉上传service，kill掉进程
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction("com.quavelio.starspace.action.UPLOAD_STOP");
        context.startService(intent);
        // Pending StatApi tasks are saved as JSON so they survive the process being killed.
        ReportReceiver.saveExitReport(ReportReceiver.toJsonString(StatApi.listTask));
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //退出其他登录相关的组件
    public static void logout(Context context) {
        // Local data is removed first, then remote sessions are ended, and finally the in-memory
        // and stored credentials are reset.
        DaoManager.getInstance(context).clearDb();
        AccountManager.getInstance(context).logoutAccount();
        CacheFileUtils.deleteWebCookie();
        JPushUtil.getInstance().clearData();
        EMClient.getInstance().logout(true);
        Intent intent = new Intent(context, UserService.class);
        intent.setAction("com.quavelio.starspace.action.LOGOUT");
        context.startService(intent);
        // Empty strings, not null, are written so the stored values are overwritten as well.
        setCookie("");
        setJumpKey("");
        setUser(null);
        ApiClient.removeAllCookies();//cookie清空
    }
}
