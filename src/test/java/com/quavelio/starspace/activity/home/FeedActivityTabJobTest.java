/*
 * Signs a user in through HostForFeed in a fresh app process and switches the home screen to its
 * fourth tab, the events feed HActivityFm. The test waits until the list has rows and the lucky
 * bag button is visible, since the two load on their own. It then checks two event texts and the
 * bag's size, 48dp on a side. Tapping the bag opens WebPageActivity with the events list URL and
 * the lucky bag flag.
 */
package com.quavelio.starspace.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.WebPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** Job 12: the activity feed (HActivityFm) and its lucky bag (StarUtil.openLuckyBag → WebPageActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedActivityTabJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    @Test
    public void theEventsTabListsTheEventsAndTheLuckyBagOpensItsPage() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000001");
        // Index 3 is the fourth tab.
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3));
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HActivityFm.class, tab.getClass());

        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        final View bag = tab.getView().findViewById(R.id.btn_bag);
        // Both conditions are needed: checking rows alone could pass while the bag is still
        // hidden, and the reverse.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 0 && bag.getVisibility() == View.VISIBLE;
            }
        });
        List<String> shown = HostForFeed.rowTexts(list);
        assertTrue(shown.contains("Win tickets to the premiere."));
        assertTrue(shown.contains("Sign up for the Hangzhou fan meeting."));

        // the bag floats over the list as a 48dp button, whole on the screen
        int size = Math.round(48 * home.getResources().getDisplayMetrics().density);
        // seen checks that the bag lies on screen and returns it, so its width and height can then
        // be compared.
        assertEquals(size, OnScreen.seen(bag).getWidth());
        assertEquals(size, bag.getHeight());
        Activity page = OnScreen.tap(host, bag);
        assertEquals(WebPageActivity.class, page.getClass());
        // The URL must match exactly, with no query added.
        assertEquals("http://h5.example/app/eventslist.html", page.getIntent().getStringExtra("url"));
        assertTrue(page.getIntent().getBooleanExtra("is_luck_bag", false));
        WebPages.shown(page); // the title bar with its back on top, the page under it filling the rest
    }
}
