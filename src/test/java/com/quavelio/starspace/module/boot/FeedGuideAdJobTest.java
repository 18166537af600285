package com.quavelio.starspace.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 2: the first-run guide (GuideFragment, ends at login) and the launch ad (AdLaunchActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedGuideAdJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    @Test
    public void theGuideIsSwipedToItsLastPageWhoseButtonOpensLogin() {
        AppHost host = new AppHost();
        Activity guide = host.launch();
        assertEquals(PublicFmActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(1, true);
        host.follow(1000);
        System.out.println(AppHost.describe(guide));
        pager.setCurrentItem(2, true);
        host.follow(1000);
        System.out.println(AppHost.describe(guide));

        Activity login = host.click(guide.findViewById(R.id.guide_3_go_next));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(guide.isFinishing() || guide.isDestroyed());
    }

    @Test
    public void aSignedInLaunchShowsTheAdOverHomeAndItsBannerOpensTheAdPage() {
        new AppHost().logInByPhone("13800000001");

        // the next start of the app: the launcher again, followed in small steps to catch the ad while it shows
        AppHost host = new AppHost().printTo(System.out);
        AppHost.app().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppHost.app(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        for (int i = 0; i < 350 && !(host.top() instanceof AdLaunchActivity); i++) {
            host.follow(100);
        }
        Activity ad = host.top();
        assertEquals(AdLaunchActivity.class, ad.getClass());
        System.out.println("VISITED " + host.visited());
        Activity page = host.click(ad.findViewById(R.id.iv_banner));
        System.out.println(AppHost.describe(page));
        assertEquals(WebPageActivity.class, page.getClass());
        assertEquals("http://h5.example/app/eventslist.html", page.getIntent().getStringExtra("url"));
        assertTrue(ad.isFinishing() || ad.isDestroyed());
    }
}
