/*
 * Starts Umeng analytics under the app key and the install channel, so usage can be split by
 * distribution source.
 */
package com.quavelio.starspace.utils.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.quavelio.starspace.utils.apk.ChannelUtil;

public class StatisticsUtil {

    public static void init(@NonNull Context context) {
        String channel = ChannelUtil.getChannel(context.getApplicationContext());
        // The final false turns off Umeng's own crash capture.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(), "YOUR_UMENG_APP_KEY", channel, null, false));
    }

}
