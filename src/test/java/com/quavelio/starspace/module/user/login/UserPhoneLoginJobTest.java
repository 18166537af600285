/*
 * Drives the phone-and-SMS login screen as a user does, finding fields and buttons by the words
 * and hints shown, through UserHost. One test types a number, asks for a code, checks the
 * countdown, sends a code that cannot be right, checks the error toast and the focus, then logs in
 * with the sent code and ends on HomeAct. The other checks that a number typed and sent from the
 * login screen is what the phone field shows after the app is launched again, rather than a phone
 * saved earlier.
 */
package com.quavelio.starspace.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 3: log in with phone and SMS code (countdown on the code button, a wrong code once). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPhoneLoginJobTest {

    @Before
    public void host() {
        // JUnit runs these two calls before every test method of the class, in this order.
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void phoneAndSmsCodeLogInAfterOneWrongCode() {
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        assertEquals(LoginActivity.class, login.getClass());
        // Controls are found by their on-screen strings, so changing one of these resources
        // changes what the test taps.
        UserHost.tap(host, login, login.getString(R.string.verify_login));
        EditText phone = UserHost.field(login, login.getString(R.string.pos_tel_no));
        EditText code = UserHost.field(login, login.getString(R.string.account_hint_code));
        View page = UserHost.page(login, "phone");
        TextView send = UserHost.seen(page, login.getString(R.string.verify_code_desc), false);
        View loginButton = UserHost.seen(page, login.getString(R.string.account_title_login), false);

        UserHost.type(phone, "13800000002");
        // The field formats the number as it is typed: the 11 digits come back grouped 3-4-4 with
        // spaces.
        assertEquals("138 0000 0002", phone.getText().toString());
        host.click(send);
        host.follow(3000);
        // the code button counts down and takes no clicks meanwhile
        assertFalse(send.isEnabled());
        // About 3 s after the click, the label must hold exactly one two-digit number from 50 to
        // 59, e.g. 57; a label showing 60, or no number, fails.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\D*5\\d\\D*"));
        String sent = UserHost.awaitCode(host, "13800000002");

        // Picks a code that can never equal the sent one: 111111 when the sent code is 000000,
        // otherwise 000000.
        UserHost.type(code, sent.equals("000000") ? "111111" : "000000");
        assertTrue(loginButton.isEnabled());
        // click returns the top screen, so getting login back shows the wrong code left the user
        // on the login screen.
        assertEquals(login, host.click(loginButton));
        assertEquals(login.getString(R.string.tip_verify_code_error), UserHost.awaitToast(host, login.getString(R.string.tip_verify_code_error)));
        assertTrue(code.hasFocus()); // the cursor waits in the code field the user must correct

        UserHost.type(code, sent);
        host.click(loginButton);
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
    }

    @Test
    public void theNumberBeingEnteredOutlivesReopening() {
        Screens.freshProcess();
        AppHost host = new AppHost();
        Activity login = UserHost.toLogin(host);
        // Saving a different number first lets the final check tell the number typed here apart
        // from the saved one.
        AccountManager.getInstance(login).savePhone("13800000003"); // the phone of an earlier login here
        UserHost.tap(host, login, login.getString(R.string.verify_login));
        UserHost.type(UserHost.field(login, login.getString(R.string.pos_tel_no)), "13800000002");
        host.click(UserHost.seen(UserHost.page(login, "phone"), login.getString(R.string.verify_code_desc), false));
        // toLogin launches the app again and skips the first-run guide if it appears.
        login = UserHost.toLogin(host); // the app is opened again
        UserHost.tap(host, login, login.getString(R.string.verify_login));
        assertEquals("138 0000 0002", UserHost.field(login, login.getString(R.string.pos_tel_no)).getText().toString());
    }
}
