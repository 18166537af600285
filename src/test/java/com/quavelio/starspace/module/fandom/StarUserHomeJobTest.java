package com.quavelio.starspace.module.fandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.tabview.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: a user's profile page (topics, followed stars); blocking is offered only to a circle's managers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarUserHomeJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanOpensAnotherFansProfileButMayNotBlockHim() {
        AppHost host = new AppHost();
        // Leo follows the cyber-star Tao Tao too: his page's stars are the two stars alone
        UserHost.withCookie(UserHost.cookieElsewhere("13800000002"), "http://api.example/star/followStar?starUserId=1004&type=1");
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity fans = host.click(star.findViewById(R.id.txt_fans_count));
        Activity profile = OnScreen.tap(host, fans, "Leo");
        assertTrue(AppHost.fragments(profile).toString(), AppHost.fragments(profile).contains(UserHomeFm.class.getName()));
        Screens.assertShows(profile, "Leo");
        Screens.assertShows(profile, "Spotted the crew in Xiamen today."); // his topics
        View pager = profile.findViewById(R.id.user_vp);
        assertEquals(pager.getHeight(), listOf(Screens.withText(profile, "Spotted the crew in Xiamen today.").get(0)).getHeight()); // the page's list fills it
        // Leo deletes it on his phone; Mira pulls his topics down: it is gone and the refresh ends
        UserHost.withCookie(UserHost.cookieElsewhere("13800000002"), "http://forum.host.example/fansForumTopic/updateTopicState?groupId=502&topicId=5003&type=1");
        SwipeLayout swipe = (SwipeLayout) listOf(Screens.withText(profile, "Spotted the crew in Xiamen today.").get(0)).getParent();
        swipe.setRefreshing(true);
        host.follow(AppHost.QUIET_MS);
        assertFalse(swipe.isRefreshing());
        assertFalse(Screens.shows(profile, "Spotted the crew in Xiamen today."));
        Screens.assertShows(profile, profile.getString(R.string.empty_userhome_notopic));
        SmartTabLayout tabs = (SmartTabLayout) profile.findViewById(R.id.view_pager_tab);
        OnScreen.readable(OnScreen.seen((TextView) tabs.getTabAt(0))); // both tab labels read on the strip
        OnScreen.readable(OnScreen.seen((TextView) tabs.getTabAt(1)));
        Screens.tapText(host, profile, profile.getString(R.string.user_stars)); // the tab of the stars he follows
        Screens.drawFrame(pager);
        Screens.assertShows(profile, "Zhou Chen");
        // both tabs still read on the strip; the stars take the page, each with an avatar of a real size
        OnScreen.readable((TextView) tabs.getTabAt(0));
        OnScreen.readable((TextView) tabs.getTabAt(1));
        View avatar = Screens.beside(profile, "Zhou Chen", R.id.img_avatar);
        ViewGroup stars = (ViewGroup) listOf(avatar);
        assertEquals(pager.getHeight(), stars.getHeight());
        int listed = 0; // the count over "My stars" is that of the stars listed
        for (int i = 0; i < stars.getChildCount(); i++) {
            listed += stars.getChildAt(i).findViewById(R.id.img_avatar) != null ? 1 : 0;
        }
        assertEquals(profile.getString(R.string.user_stars) + listed, ((TextView) tabs.getTabAt(1)).getText().toString());
        float dp = profile.getResources().getDisplayMetrics().density;
        assertTrue("an avatar " + avatar.getWidth() + "x" + avatar.getHeight(), avatar.getWidth() >= 48 * dp && avatar.getHeight() >= 48 * dp);

        OnScreen.tap(host, profile.findViewById(R.id.layout_user_more_deep)); // the menu's mark in the title bar
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(Screens.dialogShows(profile.getString(R.string.btn_fandom_backhome)));
        assertFalse(Screens.dialogShows(profile.getString(R.string.btn_fandom_blacklist))); // a plain fan manages no circle
    }

    /** the list that holds this view */
    private static View listOf(View v) {
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
