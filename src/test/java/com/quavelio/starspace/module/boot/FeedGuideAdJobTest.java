/*
 * Robolectric tests that drive the app through AppHost across the first-run guide and the launch
 * ad, checking which activity each user step leads to. Each test runs after host() has given the
 * device an id, started the server and called HostForFeed.newProcess. The guide test launches the
 * app, walks the pager's three pages, checks each title and picture is on screen, then taps the
 * last page's button to reach login. The ad test signs in, starts the app again from the launcher
 * and polls until the ad is on top. It checks the ad sits over home and that its banner opens the
 * web page, then starts again and waits for the ad to close by itself back to home.
 */
package com.quavelio.starspace.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.module.user.UserHost;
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
        // The order matters: the device id and server come first, and the process reset follows so
        // each test starts from a fresh app.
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
        // The guide must hold exactly three pages and open on the first, matching the three titles
        // checked below.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // each page shows its title, with its picture as a sized placeholder
        int[] titles = {R.string.guide_1_title, R.string.guide_2_title, R.string.guide_3_title};
        for (int i = 0; i < titles.length; i++) {
            // Passing false skips the smooth scroll, so the page is current at once; the
            // follow(1000) then lets it lay out before its views are read.
            pager.setCurrentItem(i, false); // the user swipes to the page
            host.follow(1000);
            // The picture is looked up inside the page that holds this title, because every page
            // has its own guide_img and a lookup from the whole activity would return whichever
            // comes first.
            View page = (View) UserHost.seen(guide.getWindow().getDecorView(), guide.getString(titles[i]), false).getParent();
            View picture = page.findViewById(R.id.guide_img);
            // The picture must be shown, have a laid-out height and lie at least partly inside the
            // window, so a zero-height or off-screen placeholder fails.
            assertTrue(picture.isShown() && picture.getHeight() > 0 && picture.getGlobalVisibleRect(new Rect()));
        }

        Activity login = UserHost.tap(host, guide, guide.getString(R.string.guide_go_next));
        assertEquals(LoginActivity.class, login.getClass());
        // Either state counts, since the guide may not yet have been destroyed when login is on
        // top.
        assertTrue(guide.isFinishing() || guide.isDestroyed());
    }

    @Test
    public void aSignedInLaunchShowsTheAdOverHomeAndItsBannerOpensTheAdPage() {
        HostForFeed.signIn(new AppHost(), "13800000001");

        // the next start of the app: the launcher again, followed in small steps to catch the ad while it shows
        final AppHost host = new AppHost();
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than from an activity.
        AppHost.app().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppHost.app(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Polling in small steps catches the ad while it is up, before its countdown can close it.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return host.top() instanceof AdLaunchActivity;
            }
        });
        Activity ad = host.top();
        assertEquals(AdLaunchActivity.class, ad.getClass());
        // The entry just before the ad in the visited list must be home, so the ad opened over
        // home.
        assertTrue(host.visited().get(host.visited().size() - 2) instanceof HomeAct); // the ad shows over home
        View banner = ad.findViewById(R.id.iv_banner); // the ad's picture, shown over the screen
        assertTrue(banner.isShown() && banner.getHeight() > 0 && banner.getGlobalVisibleRect(new Rect()));
        Activity page = host.click(banner);
        assertEquals(WebPageActivity.class, page.getClass());
        assertEquals("http://h5.example/app/eventslist.html", page.getIntent().getStringExtra("url"));
        assertTrue(ad.isFinishing() || ad.isDestroyed());

        // left alone, the ad closes by itself when its countdown ends
        final AppHost next = new AppHost();
        next.launch();
        HostForFeed.runUntil(next, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return next.top() instanceof HomeAct;
            }
        });
        assertEquals(HomeAct.class, next.top().getClass());
        // Home is on top while the last visited entry is still the ad, so home came back when the
        // ad closed rather than by a new start.
        Activity shown = next.visited().get(next.visited().size() - 1);
        assertEquals(AdLaunchActivity.class, shown.getClass());
        assertTrue(shown.isDestroyed());
    }
}
