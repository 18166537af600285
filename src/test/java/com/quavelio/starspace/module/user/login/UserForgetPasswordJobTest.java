/*
 * Opens the forgotten-password screen from login and enters the account with a deliberately wrong
 * picture code. After the wrong-code toast, the test retypes the freshly shown picture code. On
 * step two it types the code sent to the phone together with a new password and confirms. The
 * screen returns to login, which then goes on to home. A direct sign-in on the server proves that
 * the new password holds.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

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
        Activity forget = UserHost.tap(host, login, login.getString(R.string.account_forget_pwd));
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        UserHost.awaitPage(host, forget, "step1");
        // Kept before the account is typed, because the picture-code field is reused for both
        // attempts.
        EditText picture = UserHost.field(forget, forget.getString(R.string.account_hint_picture_code));
        UserHost.type(UserHost.field(forget, forget.getString(R.string.account_hint_account)), "13800000003");

        // a wrong picture code once: a new picture comes
        String shown = UserHost.awaitCode(host, "image");
        // Always types a wrong code: if 0000 is shown it types 1111, and any other shown code, say
        // 4821, gets 0000.
        UserHost.type(picture, shown.equals("0000") ? "1111" : "0000");
        UserHost.tap(host, forget, forget.getString(R.string.account_next));
        assertEquals(forget.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, forget.getString(R.string.tip_verify_code_error)));
        // The wrong attempt brings a new picture, so the code is awaited again rather than reused;
        // typing replaces the old entry.
        UserHost.type(picture, UserHost.awaitCode(host, "image"));
        UserHost.tap(host, forget, forget.getString(R.string.account_next));

        UserHost.awaitPage(host, forget, "step2");
        // The phone code for a reset is keyed "find:" plus the number, separate from the codes
        // used for registration.
        String code = UserHost.awaitCode(host, "find:13800000003");
        UserHost.type(UserHost.field(forget, forget.getString(R.string.account_hint_code)), code);
        UserHost.type(UserHost.field(forget, forget.getString(R.string.password)), "river909");
        UserHost.tap(host, forget, forget.getString(R.string.confirm));
        UserHost.awaitTop(host, LoginActivity.class);
        // Only once the reset screen's outcome reaches login does the app go on to home, without
        // the password being typed again.
        UserHost.handBack(login, forget);
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
        // "result":0 from a direct server sign-in confirms river909 is now the password.
        assertTrue(UserHost.accountSignIn("13800000003", "river909").contains("\"result\":0"));
    }
}
