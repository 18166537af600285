package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.activity.setting.AboutUsActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.WebPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 45: an H5 page inside the app and its JS bridge calls (vstar://pay, vstar://goto). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscWebPageJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void ticketPageLoadsAndItsBridgeOpensPayAndAppScreens() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        Activity page = host.click(home.findViewById(R.id.miv_ticket_info));
        assertEquals(WebPageActivity.class, page.getClass());
        // Only the prefix is compared, because the jumpkey value follows it.
        assertTrue(WebPages.loaded(page).startsWith("http://app.example/app/ticketslist.html?jumpkey="));
        WebPages.shown(page); // the title bar with its back on top, the page under it filling the rest

        Activity combo = WebPages.navigate(host, page, "vstar://pay?starUserId=1001&isRenew=1");
        assertEquals(ComboSelectActivity.class, combo.getClass());
        // The query's starUserId=1001 arrives as the long extra starId, and isRenew=1 as has_buy
        // set to true.
        assertEquals(1001L, combo.getIntent().getLongExtra("starId", 0));
        assertEquals(true, combo.getIntent().getBooleanExtra("has_buy", false));
        JobFlows.back(host);

        // goto takes a fully qualified activity class name.
        Activity about = WebPages.navigate(host, page, "vstar://goto?activity=" + AboutUsActivity.class.getName());
        assertEquals(AboutUsActivity.class, about.getClass());
        JobFlows.back(host);

        // the page asks for an image with no count: the picker opens for one
        Activity picker = WebPages.navigate(host, page, "vstar://imageReader");
        assertEquals(MediaSelectPicActivity.class, picker.getClass());
        // The default of 0 means a missing maxPic extra fails the check instead of passing as 1.
        assertEquals(1, picker.getIntent().getIntExtra("maxPic", 0));
    }
}
