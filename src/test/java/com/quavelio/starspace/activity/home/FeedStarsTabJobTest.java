/*
 * Checks the stars tab of the home screen, where a ViewPager shows one star's page at a time.
 * shownPage picks the StarHomeFm the pager is showing from the tab's child fragments. shownTexts
 * waits until that page's texts include the star's name and then returns them. A fan who follows
 * two stars gets a looped adapter of 500 pages, and stepping forward alternates between the two
 * and comes round again. A star who follows nobody sees her own page.
 */
package com.quavelio.starspace.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.home.StarHomeFm;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** Job 14: swiping through the followed stars' pages (HHomeFm → StarPagerAdapter → StarHomeFm); a star's own page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedStarsTabJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    /** the star page the pager shows (the adapter's primary item) */
    private static StarHomeFm shownPage(Fragment tab) {
        // The child fragment manager also holds the pages kept next to the shown one, so the
        // user-visible hint is what singles out the shown page.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof StarHomeFm && f.getUserVisibleHint()) {
                return (StarHomeFm) f;
            }
        }
        // null when no page is shown; callers then throw when they read mStar or the view.
        return null;
    }

    private static List<String> shownTexts(AppHost host, final Fragment tab, final String name) {
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                // The page's content arrives after the page itself, so the star's name in its
                // texts marks it as filled.
                return HostForFeed.texts(shownPage(tab).getView()).contains(name);
            }
        });
        return HostForFeed.texts(shownPage(tab).getView());
    }

    @Test
    public void theStarsTabShowsOneFollowedStarAPageAndSwipesToTheNext() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000002"); // Leo follows Lin Yue and Zhou Chen
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HHomeFm.class, tab.getClass());

        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager_star);
        // 500 pages for two stars; the start position is not fixed, so the first star is read from
        // the shown page.
        assertEquals(500, pager.getAdapter().getCount()); // two stars, looped
        String first = shownPage(tab).mStar.getNickName();
        // With exactly two followed stars, the next page shows whichever one is not first.
        String second = first.equals("Lin Yue") ? "Zhou Chen" : "Lin Yue";
        assertTrue(shownTexts(host, tab, first).contains(first));

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // Waiting lets the pager settle and update the hints before the shown page is read.
        host.follow(AppHost.QUIET_MS);
        assertEquals(second, shownPage(tab).mStar.getNickName());
        assertTrue(shownTexts(host, tab, second).contains(second));
        // and on round to the first again
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        host.follow(AppHost.QUIET_MS);
        assertEquals(first, shownPage(tab).mStar.getNickName());
    }

    @Test
    public void aStarsTabShowsHerOwnPage() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13900001003"); // Su Qing, a star who follows none
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        // Although she follows no one, the pager shows her own page under her name.
        assertEquals("Su Qing", shownPage(tab).mStar.getNickName());
        assertTrue(shownTexts(host, tab, "Su Qing").contains("Su Qing"));
    }
}
