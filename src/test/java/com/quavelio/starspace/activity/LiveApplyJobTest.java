package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.fragment.CyberStarApplyFm;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 39: applying to become a live host: with no application on the server the form shows; its phone is checked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LiveApplyJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void applicationFormShowsAndAsksForThePhone() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000001");
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        Activity apply = host.click(home.findViewById(R.id.cstar_start_or_request));
        assertEquals(CyberStarApplyActivity.class, apply.getClass());
        host.follow(10000);
        assertTrue(AppHost.fragments(apply).contains(CyberStarApplyFm.class.getName()));

        // no phone number yet: the code is not sent and the app asks for the number
        host.click(apply.findViewById(R.id.tv_send_password));
        assertEquals(apply.getString(R.string.please_input_phonenum), ShadowToast.getTextOfLatestToast());
    }
}
