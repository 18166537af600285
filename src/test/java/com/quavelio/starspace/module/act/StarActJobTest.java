package com.quavelio.starspace.module.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.testsupport.misc.WebPages;
import com.quavelio.starspace.module.act.ui.StarActFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 19: a star's events (each opens its H5 page) and the star's fans. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarActJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanSeesTheStarsEventsByStateAndOpensOne() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity acts = host.click(star.findViewById(R.id.btn_more_act)); // "more": the star has over two events
        assertTrue(AppHost.fragments(acts).contains(StarActFm.class.getName()));
        // each event with its state, from its start and end against now, under the title
        String shown = AppHost.texts(acts).toString();
        assertTrue(shown, shown.matches(".*Activities, In progress, Design the poster.*"));
        OnScreen.scrollTo(acts, "Get your copy of the new album signed."); // the next ones, further down
        shown = AppHost.texts(acts).toString();
        assertTrue(shown, shown.matches(".*Ended, Get your copy.*"));
        OnScreen.scrollTo(acts, "Sign up for the Hangzhou fan meeting.");
        shown = AppHost.texts(acts).toString();
        assertTrue(shown, shown.matches(".*Not started, Sign up for the Hangzhou.*"));

        Activity page = OnScreen.tap(host, acts, "Sign up for the Hangzhou fan meeting.");
        assertEquals(WebPageActivity.class, page.getClass());
        assertEquals("http://h5.example/app/eventslist.html", page.getIntent().getStringExtra("url"));
        assertEquals("starid=1001", page.getIntent().getStringArrayListExtra("params").get(0));
        WebPages.shown(page); // the title bar with its back on top, the page under it filling the rest
    }

    @Test
    public void fanSeesTheStarsFans() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity fans = host.click(star.findViewById(R.id.txt_fans_count));
        assertTrue(AppHost.fragments(fans).contains(StarFansListFm.class.getName()));
        String shown = AppHost.texts(fans).toString();
        // under the title, newest follower first
        assertTrue(shown, shown.matches(".*Fans, .*Leo, Collecting every live\\..*Mira, Front row, always\\..*"));
    }
}
