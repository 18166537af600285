package com.quavelio.starspace.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1: launch, auto-login, land on home. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void firstRunShowsTheGuideThenLoginAndLaterRunsGoStraightToLogin() {
        AppHost host = new AppHost();
        Activity guide = host.launch();
        assertEquals(PublicFmActivity.class, guide.getClass());
        assertTrue(AppHost.fragments(guide).contains(GuideFragment.class.getName()));

        Activity login = host.click(guide.findViewById(R.id.skip));
        assertEquals(LoginActivity.class, login.getClass());

        assertEquals(LoginActivity.class, new AppHost().launch().getClass());
    }
}
