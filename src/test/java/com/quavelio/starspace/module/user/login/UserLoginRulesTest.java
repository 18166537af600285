/*
 * Collects the cases where the login, register and forgotten-password screens refuse input or
 * offer another route. Each test builds its own AppHost and stops before anyone is signed in.
 * Refusals are checked by awaiting a toast and, where it matters, by asking the server that
 * nothing was sent or accepted. The offers are checked by clicking the dialog button and seeing
 * which page or screen shows next with which number.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.login.activity.RegisterActivity;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.testsupport.AppHost;
import com.umeng.socialize.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3 to 6, what the login, register and forgotten-password screens refuse or offer instead (none of these
 * signs in, so they share one app process).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserLoginRulesTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /**
     * Types into the account page's editors by view id; the account and password fields are the
     * inner EditTexts of the custom editors.
     */
    private static void enter(Activity login, String account, String password) {
        View page = UserHost.page(login, "account");
        UserHost.type(((AccountEditor) page.findViewById(R.id.editor_account)).getEditor(), account);
        UserHost.type(((PasswordEditor) page.findViewById(R.id.editor_password)).getEditor(), password);
    }

    @Test
    public void aNumberThatIsNoPhoneGetsNoCode() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        // Switches the login screen to its phone page before the phone editor is looked up.
        host.click(login.findViewById(R.id.btn_login_phone));
        View page = UserHost.page(login, "phone");
        // Thirteen digits do not fit the phone format, so the code button must refuse.
        UserHost.type(((AccountEditor) page.findViewById(R.id.editor_account)).getEditor(), "1234567890123");
        host.click(((VerifyCodeEditor) page.findViewById(R.id.editor_verify)).getVerifyCodeView());
        assertEquals(login.getString(R.string.tip_phone_format_error), UserHost.awaitToast(host, login.getString(R.string.tip_phone_format_error)));
        // No SMS code is recorded for the number, which proves the request never reached the
        // server.
        assertEquals(null, standin.StandInServer.smsCode("1234567890123"));
    }

    @Test
    public void anEmptyPasswordIsNotSent() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        enter(login, "13800000001", "");
        host.click(UserHost.page(login, "account").findViewById(R.id.btn_login));
        // The empty-password refusal is matched by its literal text, not by a string resource.
        assertEquals("密码不能为空", UserHost.awaitToast(host, "密码不能为空"));
    }

    @Test
    public void anUnknownAccountIsOfferedTheCodeLogin() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        // The mail address has no account, so the dialog offers the code login, and its button
        // switches login to the phone page.
        enter(login, "nobody@example.com", "whatever1");
        host.click(UserHost.page(login, "account").findViewById(R.id.btn_login));
        host.click(UserHost.awaitDialogButton(host, R.string.verify_login));
        assertTrue(UserHost.page(login, "phone").isShown());
    }

    @Test
    public void thirdPartySignInsThatAreCancelledOrNotInstalledLeaveTheUserOnLogin() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        View page = UserHost.page(login, "account");

        // Before the QQ and WeChat packages exist, their buttons only toast that the app is not
        // installed; Weibo is not checked in this state.
        host.click(page.findViewById(R.id.btn_login_qq));
        assertEquals("还没安装QQ呢", UserHost.awaitToast(host, "还没安装QQ呢"));
        host.click(page.findViewById(R.id.btn_login_wechat));
        assertEquals("还没安装微信呢", UserHost.awaitToast(host, "还没安装微信呢"));

        // Registering both package names with the shadow package manager makes the app treat QQ
        // and WeChat as installed.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(login.getPackageManager()).installPackage(info);
        }
        for (int id : new int[]{R.id.btn_login_qq, R.id.btn_login_sina, R.id.btn_login_wechat}) {
            // Cleared before each button, so a toast left from the previous button cannot satisfy
            // the wait.
            ShadowToast.reset();
            assertEquals(LoginActivity.class, host.click(page.findViewById(id)).getClass());
            // Each of the three sign-ins must end as cancelled, stay on login and leave
            // Config.dialog hidden.
            assertEquals("取消授权", UserHost.awaitToast(host, "取消授权"));
            assertFalse(Config.dialog.isShowing());
        }
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void inputThatIsNoPhoneOrMailOrATooShortPasswordIsRefused() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        // An account that is neither a phone nor a mail is refused at the code step.
        Activity reg = UserHost.toRegisterCodeStep(host, login, "not-an-account");
        assertEquals(reg.getString(R.string.tip_phone_or_email_error), UserHost.awaitToast(host, reg.getString(R.string.tip_phone_or_email_error)));

        View step1 = UserHost.awaitPage(host, reg, "step1");
        UserHost.type(((AccountEditor) step1.findViewById(R.id.editor_account)).getEditor(), "13533334444");
        host.click(step1.findViewById(R.id.btn_next));
        // The three-character password abc must fail the strength check on step two.
        UserHost.enterRegisterCode(host, reg, UserHost.awaitCode(host, "13533334444"), "abc");
        host.click(UserHost.awaitPage(host, reg, "step2").findViewById(R.id.btn_confirm));
        assertEquals(reg.getString(R.string.tip_pwd_strength_invalid), UserHost.awaitToast(host, reg.getString(R.string.tip_pwd_strength_invalid)));
        // A direct server sign-in with abc answers "result":2 rather than 0, so the refused
        // password was never stored.
        assertTrue(UserHost.accountSignIn("13533334444", "abc").contains("\"result\":2"));
    }

    @Test
    public void aPhoneThatHasAnAccountIsOfferedTheLogin() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity reg = UserHost.toRegisterCodeStep(host, login, "13800000001");
        // The number already has an account, so the dialog offers login, and accepting it brings
        // login to the top.
        host.click(UserHost.awaitDialogButton(host, R.string.tip_login_direct));
        assertEquals(LoginActivity.class, host.top().getClass());
        UserHost.handBack(login, reg);
        // Once the register screen's outcome reaches login, the account field holds the number
        // that was typed.
        assertEquals("13800000001", ((AccountEditor) UserHost.page(login, "account").findViewById(R.id.editor_account)).getText());
    }

    @Test
    public void aPhoneWithNoAccountIsOfferedTheRegistration() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        Activity forget = host.click(UserHost.page(login, "account").findViewById(R.id.btn_forget_pwd));
        View step1 = UserHost.awaitPage(host, forget, "step1");
        UserHost.type(((AccountEditor) step1.findViewById(R.id.editor_account)).getEditor(), "13744445555");
        // The picture code is read from the server under the "image" key, so the step fails only
        // because the number has no account.
        UserHost.type((EditText) step1.findViewById(R.id.et_verify_code), UserHost.awaitCode(host, "image"));
        host.click(step1.findViewById(R.id.btn_confirm));
        // The dialog offers registration, and the forget screen's outcome, handed to login, opens
        // the register screen.
        host.click(UserHost.awaitDialogButton(host, R.string.register));
        UserHost.handBack(login, forget);
        Activity reg = UserHost.awaitTop(host, RegisterActivity.class);
        assertEquals("com.quavelio.starspace.module.user.login.activity.RegisterActivity", reg.getClass().getName());
        // The register screen's first step arrives filled with the number from the reset attempt.
        assertEquals("13744445555", ((AccountEditor) UserHost.awaitPage(host, reg, "step1").findViewById(R.id.editor_account)).getText());
    }
}
