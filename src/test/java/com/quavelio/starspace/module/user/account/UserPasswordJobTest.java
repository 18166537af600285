/*
 * Drives one password's whole life through the screens against the test server. A user signed in
 * by phone sets a password and is refused once because the confirmation differs. The user then
 * logs out through the settings dialog, signs in with account and password, and changes the
 * password after one wrong old password. toPasswordPage reaches both the set page and the change
 * page, because the account screen names its row after whether a password exists yet. The last
 * step asks the server directly, so the success toast alone cannot pass the test.
 */
package com.quavelio.starspace.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.setting.SettingActivity;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: a star who signed in by phone sets a password (a confirmation that differs once), logs out, signs in
 * with it, and changes it (a wrong old password once).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPasswordJobTest {

    /**
     * Runs before each test, so the app has a device id and the server is up before any AppHost is
     * built.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /** home → Mine tab → settings → account: the password page, its row named as the account's state asks */
    private static Activity toPasswordPage(AppHost host, Activity home, String row) {
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // Tab index 4 is taken as the Mine tab, so reordering the tabs breaks this walk and every
        // test that uses it.
        host.click(tabs.getTabWidget().getChildTabViewAt(4));
        Activity settings = OnScreen.tap(host, home, "Settings");
        assertEquals(SettingActivity.class, settings.getClass());
        Activity account = OnScreen.tap(host, settings, "Account");
        assertEquals(PublicFmActivity.class, account.getClass());
        // The account screen must show the number the user logged in with before the row is
        // tapped.
        OnScreen.word(account, "13900001001");
        return OnScreen.tap(host, account, row);
    }

    /** the user types into the field whose hint says what it asks for */
    private static void fill(Activity page, String hint, String text) {
        UserHost.type(OnScreen.field(page, hint), text);
    }

    @Test
    public void setPasswordLogOutSignInWithItAndChangeIt() {
        AppHost host = new AppHost();
        UserHost.logInByPhone(host, "13900001001");
        Activity home = UserHost.awaitTop(host, HomeAct.class);
        assertEquals(HomeAct.class, home.getClass());

        Activity setup = toPasswordPage(host, home, "Set password");
        // The page is a fragment host, so checking the fragment class proves the row opened the
        // set page and not the change page.
        assertTrue(AppHost.fragments(setup).contains(SetupPwdFm.class.getName()));
        fill(setup, "New password", "starry88");
        // The two entries differ only in the last character (starry88 and starry89), so the
        // mismatch is the only fault the page can report.
        fill(setup, "Confirm the new password", "starry89");
        OnScreen.tap(host, setup, "Submit");
        assertEquals(setup.getString(R.string.tip_pwd_confirm_error), UserHost.awaitToast(host, setup.getString(R.string.tip_pwd_confirm_error)));
        // Only the confirmation is retyped; the new-password field still holds starry88 from the
        // first attempt.
        fill(setup, "Confirm the new password", "starry88");
        OnScreen.tap(host, setup, "Submit");
        assertEquals(setup.getString(R.string.tip_setup_pwd_succeed), UserHost.awaitToast(host, setup.getString(R.string.tip_setup_pwd_succeed)));
        // On success the page finishes itself rather than staying open for another edit.
        assertTrue(setup.isFinishing());

        // back to the settings, and log out
        while (!(host.top() instanceof SettingActivity)) {
            host.top().onBackPressed();
            host.follow(1000);
        }
        OnScreen.tap(host, host.top(), "Log out");
        // Confirming the quit button of the log-out dialog yields the login activity, and its
        // intent action marks a log-out rather than a kick-out.
        Activity login = host.click(UserHost.awaitDialogButton(host, R.string.exit_menu_quit));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(LoginActivity.ACTION_LOGOUT, login.getIntent().getAction());

        // Here the login fields are reached by view id on the "account" page, because this page is
        // addressed by id rather than by hint.
        UserHost.type(((AccountEditor) UserHost.page(login, "account").findViewById(R.id.editor_account)).getEditor(), "13900001001");
        UserHost.type(((PasswordEditor) UserHost.page(login, "account").findViewById(R.id.editor_password)).getEditor(), "starry88");
        host.click(UserHost.page(login, "account").findViewById(R.id.btn_login));
        home = UserHost.awaitTop(host, HomeAct.class);
        assertEquals(HomeAct.class, home.getClass());

        Activity modify = toPasswordPage(host, home, "Change password");
        assertTrue(AppHost.fragments(modify).contains(ModifyPwdFm.class.getName()));
        // starry00 is not the password set above, so the server refuses the change and the
        // old-password toast must appear.
        fill(modify, "Old password", "starry00");
        fill(modify, "New password", "galaxy77");
        fill(modify, "Confirm the new password", "galaxy77");
        OnScreen.tap(host, modify, "Submit");
        assertEquals(modify.getString(R.string.tip_old_pwd_error), UserHost.awaitToast(host, modify.getString(R.string.tip_old_pwd_error)));
        // Only the old password is corrected; both new-password fields keep galaxy77.
        fill(modify, "Old password", "starry88");
        OnScreen.tap(host, modify, "Submit");
        assertEquals(modify.getString(R.string.tip_modify_pwd_succeed), UserHost.awaitToast(host, modify.getString(R.string.tip_modify_pwd_succeed)));
        // A server sign-in whose reply holds "result":0 is read as accepted, which proves galaxy77
        // really replaced starry88.
        assertTrue(UserHost.accountSignIn("13900001001", "galaxy77").contains("\"result\":0"));
    }
}
