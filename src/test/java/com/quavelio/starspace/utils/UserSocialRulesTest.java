/*
 * Checks UserUtil.jumpToHome and PermissionUtil.hasBlackListPermission by calling them and reading
 * back either the next Intent started on the app's shadow or the boolean returned. jumpToHome
 * picks the page from the kind number it is given. The test covers 1 for the star home, 4 for the
 * cyber-star home and 0 for a profile fragment hosted in PublicFmActivity, and it checks each
 * page's extras under their key names.
 */
package com.quavelio.starspace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The rules the profile, chat and blacklist jobs (24, 50, 51) rest on: a user's page opens by the user's kind, and
 * only circle managers (roleType 1) and the staff (1000) get the circle blacklist.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSocialRulesTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        // Starts the test server before each test.
        AppHost.startServer();
    }

    @Test
    public void aUsersPageOpensByHisKind() {
        UserUtil.jumpToHome(AppHost.app(), 1001, 1); // a star: the star's home page
        Intent star = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(StarHomeAct.class.getName(), star.getComponent().getClassName());
        // The star's id travels as a long extra under starId.
        assertEquals(1001L, star.getLongExtra("starId", 0));

        UserUtil.jumpToHome(AppHost.app(), 1004, 4, true); // a cyber-star, from a chat: back to the chat when closed
        Intent cyber = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CStarHomeActivity.class.getName(), cyber.getComponent().getClassName());
        assertEquals(1004L, cyber.getLongExtra("starIdLong", 0));
        // need_finish is true when the four-argument form passes true.
        assertTrue(cyber.getBooleanExtra("need_finish", false));
        UserUtil.jumpToHome(AppHost.app(), 1004, 4);
        // The three-argument form leaves need_finish false.
        assertFalse(shadowOf(AppHost.app()).getNextStartedActivity().getBooleanExtra("need_finish", false));

        UserUtil.jumpToHome(AppHost.app(), 2002, 0); // anyone else: the profile page
        Intent fan = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PublicFmActivity.class.getName(), fan.getComponent().getClassName());
        // The profile page is given by its fragment's class name under fragmentName.
        assertEquals(UserHomeFm.class.getName(), fan.getStringExtra("fragmentName"));
        // The user id is inside the fragmentArgs bundle, not a top-level extra.
        assertEquals(2002L, fan.getBundleExtra("fragmentArgs").getLong("userId"));
    }

    @Test
    public void onlyManagersAndStaffGetTheCircleBlacklist() {
        // One User is reused throughout; only roleType changes between the checks.
        User user = new User();
        // Roles 1 and 1000 are granted.
        for (int role : new int[] {1, 1000}) {
            user.roleType = role;
            assertTrue(PermissionUtil.hasBlackListPermission(user));
        }
        // Roles 0, 5 and 6 are refused; only these five values are tried.
        for (int role : new int[] {0, 5, 6}) {
            user.roleType = role;
            assertFalse(PermissionUtil.hasBlackListPermission(user));
        }
    }
}
