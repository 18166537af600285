package com.quavelio.starspace.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.setting.SettingActivity;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.testsupport.AppHost;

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

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /** home → Mine tab → settings → account: the password page */
    private static Activity toPasswordPage(AppHost host, Activity home) {
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        host.click(tabs.getTabWidget().getChildTabViewAt(4));
        Activity settings = host.click(home.findViewById(R.id.btn_settings));
        assertEquals(SettingActivity.class, settings.getClass());
        Activity account = host.click(settings.findViewById(R.id.fragment_setting_account_manager));
        assertEquals(PublicFmActivity.class, account.getClass());
        return host.click(account.findViewById(R.id.ll_modify_pwd));
    }

    private static void fill(Activity page, int id, String text) {
        UserHost.type((EditText) page.findViewById(id), text);
    }

    @Test
    public void setPasswordLogOutSignInWithItAndChangeIt() {
        AppHost host = new AppHost();
        UserHost.logInByPhone(host, "13900001001");
        Activity home = UserHost.awaitTop(host, HomeAct.class);
        assertEquals(HomeAct.class, home.getClass());

        Activity setup = toPasswordPage(host, home);
        assertTrue(AppHost.fragments(setup).contains(SetupPwdFm.class.getName()));
        fill(setup, R.id.et_pwd_new, "starry88");
        fill(setup, R.id.et_pwd_confirm, "starry89");
        host.click(setup.findViewById(R.id.btn_commit));
        assertEquals(setup.getString(R.string.tip_pwd_confirm_error), UserHost.awaitToast(host, setup.getString(R.string.tip_pwd_confirm_error)));
        fill(setup, R.id.et_pwd_confirm, "starry88");
        host.click(setup.findViewById(R.id.btn_commit));
        assertEquals(setup.getString(R.string.tip_setup_pwd_succeed), UserHost.awaitToast(host, setup.getString(R.string.tip_setup_pwd_succeed)));
        assertTrue(setup.isFinishing());

        // back to the settings, and log out
        while (!(host.top() instanceof SettingActivity)) {
            host.top().onBackPressed();
            host.follow(1000);
        }
        host.click(host.top().findViewById(R.id.btn_logout));
        Activity login = host.click(UserHost.awaitDialogButton(host, R.string.exit_menu_quit));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(LoginActivity.ACTION_LOGOUT, login.getIntent().getAction());

        UserHost.type(((AccountEditor) UserHost.page(login, "account").findViewById(R.id.editor_account)).getEditor(), "13900001001");
        UserHost.type(((PasswordEditor) UserHost.page(login, "account").findViewById(R.id.editor_password)).getEditor(), "starry88");
        host.click(UserHost.page(login, "account").findViewById(R.id.btn_login));
        home = UserHost.awaitTop(host, HomeAct.class);
        assertEquals(HomeAct.class, home.getClass());

        Activity modify = toPasswordPage(host, home);
        assertTrue(AppHost.fragments(modify).contains(ModifyPwdFm.class.getName()));
        fill(modify, R.id.et_pwd_old, "starry00");
        fill(modify, R.id.et_pwd_new, "galaxy77");
        fill(modify, R.id.et_pwd_confirm, "galaxy77");
        host.click(modify.findViewById(R.id.btn_commit));
        assertEquals(modify.getString(R.string.tip_old_pwd_error), UserHost.awaitToast(host, modify.getString(R.string.tip_old_pwd_error)));
        fill(modify, R.id.et_pwd_old, "starry88");
        host.click(modify.findViewById(R.id.btn_commit));
        assertEquals(modify.getString(R.string.tip_modify_pwd_succeed), UserHost.awaitToast(host, modify.getString(R.string.tip_modify_pwd_succeed)));
        assertTrue(UserHost.accountSignIn("13900001001", "galaxy77").contains("\"result\":0"));
    }
}
