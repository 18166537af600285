package com.quavelio.starspace.module.user.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 47: the normal user's "Me" centre (one signed-in start per class: the app keeps its user in statics). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscUserCentreJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void normalUserSeesTheirOwnCentre() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        assertTrue(AppHost.fragments(home).contains("  " + UCenterFm.class.getName()));
        assertTrue(AppHost.texts(home).contains("Mira"));
        assertTrue(AppHost.texts(home).contains("Front row, always."));
        View portrait = home.findViewById(R.id.mPortrait);
        assertTrue(portrait.isShown() && portrait.getHeight() > 0 && portrait.getGlobalVisibleRect(new Rect()));
        // the entries, each reached by its word (scrolling down to it)
        for (int word : new int[]{R.string.account_menu_edit_profile, R.string.f_ucenter_menu_vip,
                R.string.account_menu_ticket_info, R.string.account_menu_ticket_list, R.string.account_menu_my_topic}) {
            UserHost.seen(home.getWindow().getDecorView(), home.getString(word), false);
        }
    }
}
