package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.module.user.login.activity.RegisterActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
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

    /** from login to the code step of the register screen for this account */
    private static Activity toCodeStep(AppHost host, Activity login, String account) {
        Activity reg = host.click(UserHost.page(login, "account").findViewById(R.id.btn_register));
        assertEquals(RegisterActivity.class, reg.getClass());
        View step1 = UserHost.awaitPage(host, reg, "step1");
        UserHost.type(((AccountEditor) step1.findViewById(R.id.editor_account)).getEditor(), account);
        host.click(step1.findViewById(R.id.btn_next));
        return reg;
    }

    private static void enterCodeAndPassword(AppHost host, Activity reg, String code, String password) {
        View step2 = UserHost.awaitPage(host, reg, "step2");
        UserHost.type(((VerifyCodeEditor) step2.findViewById(R.id.editor_verify)).getEditor(), code);
        UserHost.type(((PasswordEditor) step2.findViewById(R.id.editor_password)).getEditor(), password);
    }

    @Test
    public void registerByMailAfterAWrongCode() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity reg = toCodeStep(host, login, "nova@example.com");
        View step2 = UserHost.awaitPage(host, reg, "step2");
        String code = UserHost.awaitCode(host, "nova@example.com");

        enterCodeAndPassword(host, reg, code.equals("123456") ? "654321" : "123456", "comet777");
        assertEquals(reg, host.click(step2.findViewById(R.id.btn_confirm)));
        assertEquals(reg.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, reg.getString(R.string.tip_verify_code_error)));

        enterCodeAndPassword(host, reg, code, "comet777");
        host.click(step2.findViewById(R.id.btn_confirm));
        UserHost.awaitTop(host, LoginActivity.class);
        UserHost.handBack(login, reg);
        assertEquals(UserProfileActivity.class, UserHost.awaitTop(host, UserProfileActivity.class).getClass());
    }
}
