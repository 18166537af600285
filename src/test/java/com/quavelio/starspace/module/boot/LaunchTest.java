package com.quavelio.starspace.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.StandInServer;

/** Job 1: launch, auto-login, land on home. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /** One install's starts: guide on the first, then login; home once logged in; login when the session ended. */
    @Test
    public void startsGoToGuideLoginOrHome() {
        AppHost host = new AppHost();
        Activity guide = host.launch();
        assertEquals(PublicFmActivity.class, guide.getClass());
        assertTrue(AppHost.fragments(guide).contains(GuideFragment.class.getName()));
        assertEquals(LoginActivity.class, UserHost.tap(host, guide, guide.getString(R.string.guide_skip)).getClass());

        // nothing stored yet: the next start goes straight to login
        assertEquals(LoginActivity.class, host.launch().getClass());

        // a login is stored: the next start logs in by itself and lands on home
        assertEquals(HomeAct.class, host.logInByPhone("13800000001").getClass());
        assertEquals(HomeAct.class, host.launch().getClass());

        // the server forgets its sessions (restart): the stored session is refused, back to login
        StandInServer.stop();
        StandInServer.start();
        assertEquals(LoginActivity.class, host.launch().getClass());
    }
}
