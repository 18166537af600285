package com.quavelio.starspace.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.quavelio.starspace.R;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 14: swiping through the followed stars' pages (HHomeFm → StarPagerAdapter → StarHomeFm). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedStarsTabJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    @Test
    public void theStarsTabShowsOneFollowedStarAPageAndSwipesToTheNext() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) host.logInByPhone("13800000002");
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HHomeFm.class, tab.getClass());
        System.out.println(AppHost.describe(home));

        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager_star);
        System.out.println("PAGER " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        host.follow(AppHost.QUIET_MS);
        System.out.println(AppHost.describe(home));
        System.out.println("SCROLL " + pager.getScrollX() + " item " + pager.getCurrentItem());
        for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof com.quavelio.starspace.module.star.home.StarHomeFm) {
                System.out.println("FM " + ((com.quavelio.starspace.module.star.home.StarHomeFm) f).mStar.getNickName() + " left " + f.getView().getLeft() + " " + HostForFeed.texts(f.getView()));
            }
        }
    }
}
