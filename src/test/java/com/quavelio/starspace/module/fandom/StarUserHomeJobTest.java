package com.quavelio.starspace.module.fandom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: a user's profile page (topics, followed stars); blocking is offered only to a circle's managers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = Screens.TALL)
public class StarUserHomeJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanOpensAnotherFansProfileButMayNotBlockHim() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity fans = host.click(star.findViewById(R.id.txt_fans_count));
        Activity profile = Screens.tapText(host, fans, "Leo");
        assertTrue(AppHost.fragments(profile).toString(), AppHost.fragments(profile).contains(UserHomeFm.class.getName()));
        Screens.assertShows(profile, "Leo");
        assertTrue(Screens.withText(profile, "Spotted the crew in Xiamen today.").size() > 0); // his topics
        assertTrue(Screens.withText(profile, "Zhou Chen").size() > 0);                        // the stars he follows

        host.click(profile.findViewById(R.id.layout_user_more_deep));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(Screens.dialogShows(profile.getString(R.string.btn_fandom_backhome)));
        assertFalse(Screens.dialogShows(profile.getString(R.string.btn_fandom_blacklist))); // a plain fan manages no circle
    }
}
