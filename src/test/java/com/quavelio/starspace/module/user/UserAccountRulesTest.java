/*
 * Unit checks of the static helpers behind the account screens: phone numbers, email accounts,
 * nickname display width, and the unwrapping of the password server's answers. No server is
 * started; only a device id is given.
 */
package com.quavelio.starspace.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;

import utils.PhoneUtils;
import utils.StringUtils2;

/** The rules the login, register, password and profile screens rest on: accounts, answers, nickname width. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserAccountRulesTest {

    /**
     * Only a device id is set; none of these tests talks to the server.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19AndShownAs3_4_4() {
        // Eleven digits with a second digit from 3 to 9 pass. A number starting 12, a ten-digit
        // number and a spaced number all fail.
        assertTrue(PhoneUtils.isValidPhoneNumber("13800000002"));
        assertTrue(PhoneUtils.isValidPhoneNumber("19912345678"));
        assertFalse(PhoneUtils.isValidPhoneNumber("12800000002"));
        assertFalse(PhoneUtils.isValidPhoneNumber("1380000000"));
        assertFalse(PhoneUtils.isValidPhoneNumber("138 0000 0002"));
        // Formatting groups the digits 3-4-4, and input that is not a phone number gives "".
        assertEquals("138 0000 0002", PhoneUtils.formatPhoneNumber("13800000002"));
        assertEquals("", PhoneUtils.formatPhoneNumber("phone"));
        assertEquals("13800000002", PhoneUtils.removeSpaces("138 0000 0002"));
    }

    @Test
    public void accountsAreAPhoneOrAnEmailAddress() {
        // An email needs a domain after the @, and a phone number is not an email.
        assertTrue(StringUtils2.isEmailAddress("nova@example.com"));
        assertFalse(StringUtils2.isEmailAddress("nova@"));
        assertFalse(StringUtils2.isEmailAddress("13800000002"));
    }

    @Test
    public void aNicknameIsMeasuredWithWideCharactersCountingTwice() {
        // Only blank spaces measure 0. Each narrow character counts 1 and each wide one counts 2,
        // so "星a星" is 2 + 1 + 2 = 5.
        assertEquals(0, StringUtils2.getDisplayWidth("   "));
        assertEquals(3, StringUtils2.getDisplayWidth("Leo"));
        assertEquals(4, StringUtils2.getDisplayWidth("星星"));
        assertEquals(5, StringUtils2.getDisplayWidth("星a星"));
    }

    @Test
    public void passwordAnswersLoseTheirScriptWrapper() throws IOException {
        // The callback name and its outer parentheses are removed, while parentheses inside the
        // JSON string stay. An empty answer throws IOException.
        assertEquals("{\"result\":0}", ForgetPasswordActivity.trimResp("resp({\"result\":0})"));
        assertEquals("{\"a\":\"(x)\"}", ForgetPasswordActivity.trimResp("cb({\"a\":\"(x)\"})"));
        try {
            ForgetPasswordActivity.trimResp("");
            fail();
        } catch (IOException expected) {
            // an empty answer is an error
        }
    }
}
