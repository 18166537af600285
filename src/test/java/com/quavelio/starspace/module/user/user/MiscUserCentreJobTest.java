package com.quavelio.starspace.module.user.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
    }
}
