package com.quavelio.starspace.module.fandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;


/** Job 24: a circle manager opens a fan's profile page, blocks him after confirming, and lifts the block again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarUserBlockJobTest {

    /** Nora, who manages Lin Yue's circle (roleType 1) and follows Lin Yue */
    static final String NORA = "13800000004";
    static final String BLACKLIST = "http://forum.host.example/fansForumUser/getFansGroupBlackUsers";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void managerBlocksAFanFromHisProfileAndUnblocksHim() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, NORA);
        Activity fans = host.click(star.findViewById(R.id.txt_fans_count));
        Activity profile = OnScreen.tap(host, fans, "Leo");
        assertTrue(AppHost.fragments(profile).contains(UserHomeFm.class.getName()));
        Screens.assertShows(profile, "Leo");

        // the manager's menu: mute and block besides "back home"
        OnScreen.tap(host, profile.findViewById(R.id.layout_user_more_deep)); // the menu's mark in the title bar
        assertTrue(Screens.dialogShows(profile.getString(R.string.btn_fandom_speechBan)));
        Screens.tapInDialog(host, profile.getString(R.string.btn_fandom_blacklist));
        assertTrue(Screens.dialogShows(profile.getString(R.string.dia_confirm_user_blacklist)));
        Screens.tapInDialog(host, profile.getString(R.string.cancel)); // changed her mind: nothing is sent
        assertFalse(UserHost.asSignedIn(BLACKLIST).contains("Leo"));

        OnScreen.tap(host, profile.findViewById(R.id.layout_user_more_deep)); // the menu's mark in the title bar
        Screens.tapInDialog(host, profile.getString(R.string.btn_fandom_blacklist));
        Screens.tapInDialog(host, profile.getString(R.string.confirm));
        assertEquals(profile.getString(R.string.dia_confirm_user_blacklist_sussess),
                UserHost.awaitToast(host, profile.getString(R.string.dia_confirm_user_blacklist_sussess)));
        assertTrue(UserHost.asSignedIn(BLACKLIST).contains("\"nickName\":\"Leo\""));

        // the menu now offers to lift the block, which goes at once
        OnScreen.tap(host, profile.findViewById(R.id.layout_user_more_deep)); // the menu's mark in the title bar
        Screens.tapInDialog(host, profile.getString(R.string.btn_fandom_cancel_blacklist));
        assertEquals(profile.getString(R.string.dia_confirm_user_cancel_blacklist_sussess),
                UserHost.awaitToast(host, profile.getString(R.string.dia_confirm_user_cancel_blacklist_sussess)));
        assertFalse(UserHost.asSignedIn(BLACKLIST).contains("Leo"));
    }
}
