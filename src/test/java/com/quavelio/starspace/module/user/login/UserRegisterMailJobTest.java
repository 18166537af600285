/*
 * Registers by e-mail: the address is entered in the first step, the code the server records for
 * it is read, a wrong code is confirmed once and must leave the register screen up with the error
 * toast, and then the right code finishes registration. The login screen, handed the register
 * screen's result, must then open UserProfileActivity.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 5 by e-mail: a wrong code once, then the new account is signed in and asked for its profile. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserRegisterMailJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void registerByMailAfterAWrongCode() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity reg = UserHost.toRegisterCodeStep(host, login, "nova@example.com");
        UserHost.awaitPage(host, reg, "step2");
        String code = UserHost.awaitCode(host, "nova@example.com");

        // A code that never equals the sent one: 654321 when the sent code is 123456, otherwise
        // 123456.
        UserHost.enterRegisterCode(host, reg, code.equals("123456") ? "654321" : "123456", "comet777");
        // tap returns the top screen, so getting reg back shows the wrong code kept the user on
        // it.
        assertEquals(reg, UserHost.tap(host, reg, reg.getString(R.string.confirm)));
        assertEquals(reg.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, reg.getString(R.string.tip_verify_code_error)));

        // type clears each field before typing, so this entry replaces the wrong code instead of
        // adding to it.
        UserHost.enterRegisterCode(host, reg, code, "comet777");
        UserHost.tap(host, reg, reg.getString(R.string.confirm));
        UserHost.awaitTop(host, LoginActivity.class);
        UserHost.handBack(login, reg);
        assertEquals(UserProfileActivity.class, UserHost.awaitTop(host, UserProfileActivity.class).getClass());
    }
}
