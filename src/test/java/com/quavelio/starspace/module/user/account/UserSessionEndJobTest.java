/*
 * After a phone login reaches home, the same number signs in again through the server as if from
 * another device. A tap on the Mine tab must then bring up the login screen with the kick-out
 * action and a showing dialog that carries the kick-out tip.
 */
package com.quavelio.starspace.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: when the account signs in on another device, the app's session ends and it goes back to login. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSessionEndJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void signingInElsewhereSendsTheAppBackToLogin() {
        AppHost host = new AppHost();
        UserHost.logInByPhone(host, "13800000001");
        Activity home = UserHost.awaitTop(host, HomeAct.class);
        assertEquals(HomeAct.class, home.getClass());

        // The second sign-in goes to the server only; the app is not told about it directly.
        UserHost.signInElsewhere("13800000001");
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // Nothing is awaited between the server-side sign-in and this tap; the login screen is
        // expected only after the app acts on the tab.
        host.click(tabs.getTabWidget().getChildTabViewAt(4));
        Activity login = UserHost.awaitTop(host, LoginActivity.class);
        assertEquals(LoginActivity.class, login.getClass());
        // The kick-out action separates this route to login from the log-out used in the password
        // test.
        assertEquals(LoginActivity.ACTION_KICTOUT, login.getIntent().getAction());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UserHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                login.getText(R.string.tip_kickout)) != null);
    }
}
