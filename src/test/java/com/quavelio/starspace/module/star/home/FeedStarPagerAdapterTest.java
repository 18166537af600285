/*
 * Checks StarPagerAdapter's page count against the live list it was given, and which star each
 * page position gets. An empty list gives 0 pages and one star gives 1. Two or more give
 * PAGE_COUNT pages, which cycle through the stars by position modulo their count.
 */
package com.quavelio.starspace.module.star.home;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** The followed stars' pager of the Stars tab (job 14): one page for one star, a loop over 500 pages for more. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedStarPagerAdapterTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    private static Star star(long uid) {
        Star star = new Star();
        star.setUid(uid);
        return star;
    }

    @Test
    public void oneStarIsOnePageAndMoreStarsLoopOverFiveHundredPages() {
        // A set-up FragmentActivity supplies the fragment manager the adapter needs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Star> stars = new ArrayList<Star>();
        StarPagerAdapter adapter = new StarPagerAdapter(host.getSupportFragmentManager(), stars);
        assertEquals(0, adapter.getCount());
        // Stars are added after the adapter is built, so getCount must read the list each time it
        // is called.
        stars.add(star(1001));
        assertEquals(1, adapter.getCount());
        stars.add(star(1004));
        stars.add(star(1002));
        assertEquals(StarPagerAdapter.PAGE_COUNT, adapter.getCount());

        // With 3 stars, 250 % 3 = 1 picks the second star added, 1004.
        Bundle page = adapter.getItem(250).getArguments(); // 250 % 3 = 1
        assertEquals(1004, ((Star) page.getParcelable("star")).getUid());
        assertEquals(1, page.getInt("mode"));
        // 251 % 3 = 2 gives 1002, and 252 % 3 = 0 wraps to 1001.
        assertEquals(1002, ((Star) adapter.getItem(251).getArguments().getParcelable("star")).getUid());
        assertEquals(1001, ((Star) adapter.getItem(252).getArguments().getParcelable("star")).getUid());
    }
}
