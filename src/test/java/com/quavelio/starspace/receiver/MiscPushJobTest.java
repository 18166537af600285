package com.quavelio.starspace.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quavelio.starspace.activity.SchemeActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.boot.SplashActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.WebPages;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.jpush.android.api.JPushInterface;

/** Job 53: a tapped push notification and a vstar:// link open their target screens; the link leaves none of its own. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscPushJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void openedPushShowsItsPageAndALinkOpensHome() throws Exception {
        AppHost host = new AppHost();
        JobFlows.meTab(host, JobFlows.USER_PHONE);

        // the OS hands the opened notification to the app's receiver, as JPush does
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(AppHost.app().getPackageName())
                .addCategory(AppHost.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":8,\"href\":\"http://h5.example/app/fanfest.html\"}");
        List<ResolveInfo> receivers = AppHost.app().getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(AppHost.app(), push);
        Activity page = host.follow(3000);
        assertEquals(WebPageActivity.class, page.getClass());
        assertTrue(WebPages.loaded(page).startsWith("http://h5.example/app/fanfest.html?jumpkey="));

        // a vstar:// link from another app
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vstar://open"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(AppHost.app().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo target = AppHost.app().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), target.activityInfo.name);
        AppHost.app().startActivity(link.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        host.follow(3000);
        assertEquals(SchemeActivity.class, host.visited().get(host.visited().size() - 2).getClass());
        assertEquals(HomeAct.class, host.top().getClass());
        // the link leaves no blank screen behind: Back (twice, to leave home) returns to the page before it
        host.top().onBackPressed();
        host.top().onBackPressed();
        assertEquals(page, host.follow(AppHost.QUIET_MS));

        // a notification sent with its text alone (no extra fields) still opens the app at its start
        int seen = host.visited().size();
        receiver.onReceive(AppHost.app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "Fan festival tonight"));
        host.follow(3000);
        boolean started = false;
        for (Activity a : host.visited().subList(seen, host.visited().size())) {
            started |= a instanceof SplashActivity;
        }
        assertTrue(started);
    }
}
