/*
 * Follows a star user through the Me tab: the centre fragment with name, fan count and diamonds,
 * the diamond statement screen with the same total, and the followed-stars list. Following Zhou
 * Chen from the picker is checked on the server through StandInState, then the list must gain
 * exactly one row, laid out three to a row with avatars at least 48 dp square.
 */
package com.quavelio.starspace.module.user.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.module.star.select.StarSelectAct;
import com.quavelio.starspace.module.user.user.star.view.DiamondStatementDetailFm;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.StandInState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 46 and 48: the star's "Me" centre, income statement, followed stars. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscMineJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void starSeesDiamondIncomeAndFollowsAStar() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        // The expected entry has two leading spaces before the class name, unlike the checks on
        // the later screens.
        assertTrue(AppHost.fragments(home).contains("  " + StarUCenterFm.class.getName()));
        OnScreen.word(home, "Lin Yue");
        OnScreen.word(home, "Fans\n12843"); // her fans, under their word
        OnScreen.word(home, "5,200"); // the diamonds she received, formatted, in their row

        // income: the diamonds the server counts for this star, formatted
        Activity statement = OnScreen.tap(host, home, "Diamonds received");
        assertTrue(AppHost.fragments(statement).contains(DiamondStatementDetailFm.class.getName()));
        OnScreen.word(statement, "Diamonds received in all");
        OnScreen.word(statement, "5,200");
        JobFlows.back(host);

        // followed stars: a star follows another one from the picker and sees it in the list
        Activity followed = OnScreen.tap(host, host.top(), "Stars I follow");
        assertTrue(AppHost.fragments(followed).contains(FoStarFm.class.getName()));
        // Counted before following, so the list must grow by exactly one once the follow is made.
        int before = ((RecyclerView) followed.findViewById(R.id.list)).getAdapter().getItemCount();
        Activity picker = host.click(TitleBar.right(followed));
        assertEquals(StarSelectAct.class, picker.getClass());
        // Finds the picker row whose name text is Zhou Chen and clicks its avatar, not the row.
        View zhou = JobFlows.itemWithText((RecyclerView) picker.findViewById(R.id.list_star), R.id.txt_name, "Zhou Chen")
                .findViewById(R.id.img_avatar);
        host.click(zhou);
        // Polls up to 100 times 200 ms, about 20 s; the next assertion fails if the follow never
        // shows on the server.
        for (int i = 0; i < 100 && !StandInState.related("follow", 1001, 1002); i++) {
            host.follow(200);
        }
        assertTrue(StandInState.related("follow", 1001, 1002));
        host.follow(2000);
        Activity back = JobFlows.back(host);
        assertEquals(PublicFmActivity.class, back.getClass());
        RecyclerView stars = (RecyclerView) back.findViewById(R.id.list);
        assertEquals(before + 1, stars.getAdapter().getItemCount());
        // three to a row, each cell its content's height (a row took the page), the avatars of a real size
        OnScreen.word(back, "Zhou Chen");
        // The 48 dp minimum is checked in pixels: with a density of 1.5, each side must be at
        // least 72 px.
        float dp = back.getResources().getDisplayMetrics().density;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // A cell must be under a third of the list's height, e.g. under 300 px in a 900 px
            // list.
            assertTrue("a cell " + stars.getChildAt(i).getHeight() + " px high", stars.getChildAt(i).getHeight() * 3 < stars.getHeight());
            View avatar = OnScreen.seen(stars.getChildAt(i).findViewById(R.id.img_avatar));
            assertTrue("an avatar " + avatar.getWidth() + "x" + avatar.getHeight(), avatar.getWidth() >= 48 * dp && avatar.getHeight() >= 48 * dp);
        }
    }
}
