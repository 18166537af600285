/*
 * Logs in with a phone number that has no profile yet, which sends the app straight to the profile
 * screen. The test submits once with an empty nickname to get the length toast. It picks a region
 * by tapping the first row of two successive lists, sets a nickname, saves, and lands on home. The
 * server record must then carry the nickname and a district that starts with a nonzero digit.
 */
package com.quavelio.starspace.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.AreaSelectActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a new account completes its profile (an empty nickname once, region, nickname) and lands on home. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserProfileJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /** taps the first row of the shown list */
    private static void tapFirstRow(AppHost host, ListView list) {
        // The first visible row must show adapter item 0 before it is tapped, so the click lands
        // on a rendered row with the expected text.
        View row = list.getChildAt(0);
        assertEquals(String.valueOf(list.getAdapter().getItem(0)), ((TextView) row.findViewById(R.id.tv_item_area)).getText().toString());
        host.click(row);
    }

    @Test
    public void aNewAccountCompletesItsProfile() {
        AppHost host = new AppHost();
        UserHost.logInByPhone(host, "13655556666");
        Activity profile = UserHost.awaitTop(host, UserProfileActivity.class);
        assertEquals(UserProfileActivity.class, profile.getClass());
        EditText nickname = UserHost.field(profile, profile.getString(R.string.account_hint_nickname));

        UserHost.type(nickname, "");
        UserHost.tap(host, profile, "Submit");
        assertEquals(profile.getString(R.string.tip_nickname_min_len), UserHost.awaitToast(host, profile.getString(R.string.tip_nickname_min_len)));

        Activity area = UserHost.tap(host, profile, profile.getString(R.string.account_hint_region));
        assertEquals(AreaSelectActivity.class, area.getClass());
        ListView list = (ListView) area.findViewById(R.id.list_for_cityOrProvince);
        tapFirstRow(host, list);
        // After the first tap the same list view holds the next level, so item 0 read here is the
        // row that the second tap picks.
        String city = String.valueOf(list.getAdapter().getItem(0));
        tapFirstRow(host, list);
        // The area screen's outcome is passed to the profile screen before the region text is
        // read.
        UserHost.handBack(profile, area);
        host.follow(1000);
        String region = UserHost.seen(profile.getWindow().getDecorView(), profile.getString(R.string.account_hint_region), true).getText().toString();
        // The region field must contain the name picked from the second list.
        assertTrue(region, region.contains(city));

        UserHost.type(UserHost.field(profile, profile.getString(R.string.account_hint_nickname)), "Starlet");
        UserHost.tap(host, profile, "Submit");
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
        String onServer = UserHost.userOnServer();
        assertTrue(onServer, onServer.contains("\"nickName\":\"Starlet\""));
        // The district value, quoted or not, must start with 1 to 9: "district":"110100" passes,
        // while 0 or an empty value fails.
        assertTrue(onServer, onServer.matches(".*\"district\":\"?[1-9].*"));
    }
}
