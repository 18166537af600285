/*
 * Registers a new account by phone through the register screen's two steps, using the code the
 * server records for that number. After confirming, the register screen's result is passed to the
 * login screen, which must then open UserProfileActivity, and the account server must accept the
 * new phone and password.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 5: register by phone or e-mail with a code; the new account is signed in and asked for its profile. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserRegisterJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void registerByPhoneSignsInAndAsksForTheProfile() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity reg = UserHost.toRegisterCodeStep(host, login, "13522223333");
        UserHost.awaitPage(host, reg, "step2");
        UserHost.seen(reg.getWindow().getDecorView(), reg.getString(R.string.tip_register_send_phone, "13522223333"), false);
        // the code step sends the code by itself
        String code = UserHost.awaitCode(host, "13522223333");

        UserHost.enterRegisterCode(host, reg, code, "moon2040");
        UserHost.tap(host, reg, reg.getString(R.string.confirm));
        assertEquals(LoginActivity.class, UserHost.awaitTop(host, LoginActivity.class).getClass());
        // The result of the finished register screen reaches the login screen only through this
        // explicit hand-back.
        UserHost.handBack(login, reg);
        assertEquals(UserProfileActivity.class, UserHost.awaitTop(host, UserProfileActivity.class).getClass());
        // Posts the account with the password hashed twice by MD5; the answer must contain a
        // result of 0.
        assertTrue(UserHost.accountSignIn("13522223333", "moon2040").contains("\"result\":0"));
    }
}
