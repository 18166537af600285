/*
 * Registers an account on the server and opens login, where the labels for the other ways in must
 * all be present. It submits a wrong password once and then the right one. The wrong one keeps the
 * login screen, shows the wrong-credentials toast and clears the password field. The right one
 * leads to the profile screen because the fresh account has no profile, and AccountManager then
 * holds the number.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 4: log in with account and password; the QQ, Weibo and WeChat buttons. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserAccountLoginJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /** types into the fields the account page shows, by their hints */
    private static void enter(Activity login, String account, String password) {
        // Fields are found by their hint text, so the login screen must keep these two hints for
        // the helper to work.
        UserHost.type(UserHost.field(login, login.getString(R.string.account_hint_account)), account);
        UserHost.type(UserHost.field(login, login.getString(R.string.password)), password);
    }

    @Test
    public void accountAndPasswordLogInAfterAWrongPassword() {
        // Registered before the host starts, so the account already exists when the app first sees
        // the server.
        UserHost.registerElsewhere("13611112222", "garden42");
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        EditText password = UserHost.field(login, login.getString(R.string.password));
        // the other ways in are shown by their words
        for (int word : new int[]{R.string.account_forget_pwd, R.string.register, R.string.verify_login,
                R.string.account_login_wechat, R.string.account_login_weibo, R.string.account_login_qq}) {
            // Each label must be findable on the login window.
            UserHost.seen(login.getWindow().getDecorView(), login.getString(word), false);
        }

        // The password differs from the registered one only in its last digit.
        enter(login, "13611112222", "garden41");
        // tap returns the top activity, and getting login back means the refused attempt caused no
        // navigation.
        assertEquals(login, UserHost.tap(host, login, login.getString(R.string.account_title_login)));
        assertEquals(login.getString(R.string.svr_resp_wrong_id_psw), UserHost.awaitToast(host, login.getString(R.string.svr_resp_wrong_id_psw)));
        // A refused attempt empties the password field.
        assertEquals("", password.getText().toString());

        enter(login, "13611112222", "garden42");
        UserHost.tap(host, login, login.getString(R.string.account_title_login));
        Activity next = UserHost.awaitTop(host, UserProfileActivity.class);
        // a new account has no profile yet: the app asks for it before home
        assertEquals(UserProfileActivity.class, next.getClass());
        assertEquals("13611112222", AccountManager.getInstance(next).getAccount());
    }
}
