package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;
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

/** Job 6: reset a forgotten password (account + picture code, then a code to the phone), then sign in with it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserForgetPasswordJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void resetByPhoneCodeThenSignInWithTheNewPassword() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity forget = host.click(UserHost.page(login, "account").findViewById(R.id.btn_forget_pwd));
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        View step1 = UserHost.awaitPage(host, forget, "step1");
        EditText picture = (EditText) step1.findViewById(R.id.et_verify_code);
        UserHost.type(((AccountEditor) step1.findViewById(R.id.editor_account)).getEditor(), "13800000003");

        // a wrong picture code once: a new picture comes
        String shown = UserHost.awaitCode(host, "image");
        UserHost.type(picture, shown.equals("0000") ? "1111" : "0000");
        host.click(step1.findViewById(R.id.btn_confirm));
        assertEquals(forget.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, forget.getString(R.string.tip_verify_code_error)));
        UserHost.type(picture, UserHost.awaitCode(host, "image"));
        host.click(step1.findViewById(R.id.btn_confirm));

        View step2 = UserHost.awaitPage(host, forget, "step2");
        String code = UserHost.awaitCode(host, "find:13800000003");
        UserHost.type(((VerifyCodeEditor) step2.findViewById(R.id.editor_verify)).getEditor(), code);
        UserHost.type(((PasswordEditor) step2.findViewById(R.id.editor_password)).getEditor(), "river909");
        host.click(step2.findViewById(R.id.btn_confirm));
        UserHost.awaitTop(host, LoginActivity.class);
        UserHost.handBack(login, forget);
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
        assertTrue(UserHost.accountSignIn("13800000003", "river909").contains("\"result\":0"));
    }
}
