package com.quavelio.starspace.module.user.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.hyphenate.chat.EMClient;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.FansRankActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;


/**
 * Job 51: the blacklists, offered by the user's kind. A circle manager (roleType 1) blocks a fan on his profile and
 * lifts it in the circle blacklist of her Mine tab; the circle server's list follows. A cyber-star (type 4) blocks a
 * fan in chat on his profile; the chat service's list holds him. (The chat blacklist screen is opened only from the
 * settings, which only the star centre of type-1 users opens: a type-4 user does not reach it.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserBlacklistJobTest {

    private static final String NORA = "13800000004";
    private static final String TAO_TAO = "13900001004";
    private static final String BLACKLIST = "http://forum.host.example/fansForumUser/getFansGroupBlackUsers";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void circleManagerBlocksAFanAndLiftsItInHerBlacklist() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, NORA);
        Activity profile = Screens.tapText(host, host.click(star.findViewById(R.id.txt_fans_count)), "Leo");
        host.click(profile.findViewById(R.id.layout_user_more_deep));
        Screens.tapInDialog(host, profile.getString(R.string.btn_fandom_blacklist));
        Screens.tapInDialog(host, profile.getString(R.string.confirm));
        UserHost.awaitToast(host, profile.getString(R.string.dia_confirm_user_blacklist_sussess));
        assertTrue(UserHost.asSignedIn(BLACKLIST).contains("\"nickName\":\"Leo\""));

        // the Mine tab offers the circle blacklist to a manager (roleType 1)
        Activity home = backHome(host);
        View entry = home.findViewById(R.id.miv_blacklist);
        assertEquals(View.VISIBLE, entry.getVisibility());
        final Activity list = host.click(entry);
        assertTrue(AppHost.fragments(list).contains(BlacklistFm.class.getName()));
        OnScreen.word(list, "Blacklist");
        OnScreen.tap(host, list, "Leo");
        assertTrue(Screens.dialogShows(list.getString(R.string.dia_content_del_black)));
        Screens.tapInDialog(host, list.getString(R.string.ok));
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                return !Screens.shows(list, "Leo");
            }
        });
        assertFalse(Screens.shows(list, "Leo"));
        assertFalse(UserHost.asSignedIn(BLACKLIST).contains("Leo"));
    }

    @Test
    public void cyberStarBlocksAFanInChat() {
        AppHost host = new AppHost();
        Screens.freshProcess();
        HomeAct home = LiveUi.signIn(host, TAO_TAO);
        mineTab(host, home);
        assertEquals(View.GONE, home.findViewById(R.id.miv_blacklist).getVisibility()); // no circle to manage

        // her own page from her live, her fans, a fan's profile: block him in chat
        Activity own = LiveUi.cyberStarPage(host, home, "Song requests");
        assertEquals(CStarHomeActivity.class, own.getClass());
        Activity fans = host.click(own.findViewById(R.id.fans_container));
        assertEquals(FansRankActivity.class, fans.getClass());
        Activity profile = tapRow(host, (ListView) fans.findViewById(R.id.swipe_target), "Mira");
        Screens.assertShows(profile, "Front row, always.");
        host.click(profile.findViewById(R.id.layout_user_more_deep));
        Screens.tapInDialog(host, profile.getString(R.string.btn_fandom_blacklist));
        assertTrue(Screens.dialogShows(profile.getString(R.string.dia_confirm_user_blacklist_in_chat)));
        Screens.tapInDialog(host, profile.getString(R.string.confirm));
        UserHost.awaitToast(host, profile.getString(R.string.Move_into_blacklist_success));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("2001"));
    }

    /** the user goes back until the home screen, and opens its "Mine" tab */
    private static Activity backHome(AppHost host) {
        for (int i = 0; i < 6 && !(host.top() instanceof HomeAct); i++) {
            host.top().onBackPressed();
            host.follow(2000);
        }
        mineTab(host, host.top());
        return host.top();
    }

    /** taps the row of the list that shows this text */
    private static Activity tapRow(AppHost host, ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (UserHost.withText(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return host.follow(AppHost.QUIET_MS);
            }
        }
        throw new AssertionError("no row \"" + text + "\" on " + AppHost.describe(host.top()));
    }

    private static void mineTab(AppHost host, Activity home) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        host.follow(2000);
    }

}
