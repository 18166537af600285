/*
 * Starts Bugly crash reporting with a fixed package name, a fixed version, the install channel and
 * a 20-second report delay. It then attaches the current user's uid when that user is valid. init
 * and initDebug differ only in the app id they register, so any change to the shared settings must
 * be made in both. setTag marks later reports with a numeric scene id.
 */
package com.quavelio.starspace.utils.report;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.apk.ChannelUtil;

public class BugReporter {

    public static void init(Context context) {
        String channel = ChannelUtil.getChannel(context.getApplicationContext());
        // 设置必要参数
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext());
        strategy.setAppPackageName("com.quavelio.starspace");
        strategy.setAppVersion("2.9.1");
        strategy.setAppChannel(channel);
        strategy.setAppReportDelay(20000);//20s

        strategy.setEnableUserInfo(true);

        // The false argument leaves the SDK's own debug mode off.
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // The user is fetched up front but only dereferenced after isValidUser returns true.
        User user = Global.getUser();
        if (UserUtil.isValidUser()) {
            CrashReport.setUserId(String.valueOf(user.uid));
        }


    }

    public static void initDebug(Context context) {
        String channel = ChannelUtil.getChannel(context.getApplicationContext());

        // 设置必要参数
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext());
        strategy.setAppPackageName("com.quavelio.starspace");
        strategy.setAppVersion("2.9.1");
        strategy.setAppChannel(channel);
        strategy.setAppReportDelay(20000);//20s

        strategy.setEnableUserInfo(true);

        // The only difference from init is this debug app id, which keeps test crashes apart from
        // release ones.
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_DEBUG_APP_ID", false, strategy);
        User user = Global.getUser();
        if (UserUtil.isValidUser()) {
            CrashReport.setUserId(String.valueOf(user.uid));
        }

    }

    /**
     * 添加标签，提供给后台查询（比如这里将应用所处的状态添加到标签中）
     */
    public static void setTag(Context context, int tagId) {
        // Passes the given context and tag id straight through to Bugly.
        CrashReport.setUserSceneTag(context, tagId);
    }

}
