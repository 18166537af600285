package com.quavelio.starspace.activity.messagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 49: the message centre. Lin Yue follows Su Qing, logs out; Su Qing logs in and finds the new fan
 * in her message centre. Mira likes and comments on Lin Yue's moment; in Lin Yue's Likes and Comments a tap on the
 * row opens that moment.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscMessageJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void aNewFanShowsInTheFollowedStarsMessageCentre() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity followed = OnScreen.tap(host, home, "Stars I follow");
        Activity picker = host.click(TitleBar.right(followed));
        View su = JobFlows.itemWithText((RecyclerView) picker.findViewById(R.id.list_star), R.id.txt_name, "Su Qing");
        host.click(su.findViewById(R.id.img_avatar));
        JobFlows.back(host);
        JobFlows.back(host);

        OnScreen.tap(host, home, "Settings");
        OnScreen.tap(host, host.top(), "Log out");
        Activity login = JobFlows.tapInDialog(host, "Quit");
        assertEquals(LoginActivity.class, login.getClass());

        home = JobFlows.logInAgain(host, "13900001003");
        Activity centre = OnScreen.tap(host, home, "Messages");
        assertEquals(MessageNoticeActivity.class, centre.getClass());
        OnScreen.reach(centre.findViewById(R.id.num_newfans)); // the red dot of new fans, beside their row's word
        OnScreen.word(centre, "New fans");

        Activity fans = OnScreen.tap(host, centre, "New fans");
        assertEquals(NewFansActivity.class, fans.getClass());
        ListView list = TitleBar.over(fans, (ListView) fans.findViewById(R.id.swipe_target)); // the list under the title bar, to the bottom
        assertNotNull(JobFlows.itemWithText(list, R.id.tv_item_name, "Lin Yue"));
        assertTrue(AppHost.texts(fans).contains("Lin Yue"));
    }

    @Test
    public void aLikeRowAndACommentRowOpenTheMoment() {
        AppHost host = new AppHost();
        Activity home = Screens.starsTab(host, Screens.MIRA); // Lin Yue's page
        Activity detail = Screens.tapText(host, Screens.tapText(host, home, "Moments"), "Rehearsal day one");
        host.click(Screens.beside(detail, "Likes", R.id.btn_like));
        Screens.tapText(host, detail, "Comment");
        ((EditText) Screens.shown(detail.findViewById(R.id.et_comment))).setText("See you in Hangzhou");
        Screens.tapText(host, detail, "Send");
        // Mira signs in on her other phone; this one, now Lin Yue's, asks for a login
        UserHost.signInElsewhere(Screens.MIRA);
        HomeAct star = LiveUi.signIn(host, JobFlows.STAR_PHONE);
        Activity centre = OnScreen.tap(host, LiveUi.tab(host, star, 4), "Messages");
        for (String row : new String[]{"Likes", "Comments"}) {
            Activity messages = OnScreen.tap(host, centre, row);
            ListView list = (ListView) messages.findViewById(R.id.swipe_target);
            int p = list.getPositionForView(OnScreen.reach(JobFlows.itemWithText(list, R.id.tv_item_name, "Mira")));
            list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
            Activity moment = host.follow(AppHost.QUIET_MS);
            assertEquals(row, MomentDetailAct.class, moment.getClass());
            Screens.assertShows(moment, "Rehearsal day one");
            Screens.assertShows(moment, "See you in Hangzhou");
            JobFlows.back(host);
            JobFlows.back(host);
        }
    }
}
