package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeView;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 3: log in with phone and SMS code (countdown on the code button, a wrong code once). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPhoneLoginJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void phoneAndSmsCodeLogInAfterOneWrongCode() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        assertEquals(LoginActivity.class, login.getClass());
        host.click(login.findViewById(R.id.btn_login_phone));
        View page = UserHost.page(login, "phone");
        AccountEditor phone = (AccountEditor) page.findViewById(R.id.editor_account);
        VerifyCodeEditor code = (VerifyCodeEditor) page.findViewById(R.id.editor_verify);
        VerifyCodeView send = code.getVerifyCodeView();
        View loginButton = page.findViewById(R.id.btn_login);

        UserHost.type(phone.getEditor(), "13800000002");
        assertEquals("138 0000 0002", phone.getEditor().getText().toString());
        host.click(send);
        host.follow(3000);
        // the code button counts down and takes no clicks meanwhile
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\D*5\\d\\D*"));
        String sent = UserHost.awaitCode(host, "13800000002");

        UserHost.type(code.getEditor(), sent.equals("000000") ? "111111" : "000000");
        assertTrue(loginButton.isEnabled());
        assertEquals(login, host.click(loginButton));
        assertEquals(login.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, login.getString(R.string.tip_verify_code_error)));

        UserHost.type(code.getEditor(), sent);
        host.click(loginButton);
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
    }
}
