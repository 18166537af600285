package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 4: log in with account and password; the QQ, Weibo and WeChat buttons. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserAccountLoginJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    private static void enter(Activity login, String account, String password) {
        View page = UserHost.page(login, "account");
        UserHost.type(((AccountEditor) page.findViewById(R.id.editor_account)).getEditor(), account);
        UserHost.type(((PasswordEditor) page.findViewById(R.id.editor_password)).getEditor(), password);
    }

    @Test
    public void accountAndPasswordLogInAfterAWrongPassword() {
        UserHost.registerElsewhere("13611112222", "garden42");
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        View page = UserHost.page(login, "account");
        PasswordEditor password = (PasswordEditor) page.findViewById(R.id.editor_password);

        enter(login, "13611112222", "garden41");
        assertEquals(login, host.click(page.findViewById(R.id.btn_login)));
        assertEquals(login.getString(R.string.svr_resp_wrong_id_psw), UserHost.awaitToast(host, login.getString(R.string.svr_resp_wrong_id_psw)));
        assertEquals("", password.getEditor().getText().toString());

        enter(login, "13611112222", "garden42");
        host.click(page.findViewById(R.id.btn_login));
        Activity next = UserHost.awaitTop(host, UserProfileActivity.class);
        // a new account has no profile yet: the app asks for it before home
        assertEquals(UserProfileActivity.class, next.getClass());
        assertEquals("13611112222", AccountManager.getInstance(next).getAccount());
    }
}
