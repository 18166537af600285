package com.quavelio.starspace.activity.messagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Job 49: the message centre. Lin Yue follows Su Qing, logs out; Su Qing logs in and finds the new fan
 * in her message centre. Mira comments on Lin Yue's topic, likes and comments on her moment; in Lin Yue's Likes and
 * Comments a tap on a row opens that moment, or the topic at that comment.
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
    public void aLikeRowAndACommentRowOpenWhatTheyAreAbout() {
        AppHost host = new AppHost();
        Activity home = Screens.starsTab(host, Screens.MIRA); // Lin Yue's page
        // Mira comments on Lin Yue's topic in her fan circle
        Activity topic = Screens.tapText(host, host.click(home.findViewById(R.id.btn_fandom)), "Thank you all for the birthday wishes!");
        String entry = topic.getString(R.string.comment_hint_hint);
        OnScreen.tap(host, topic, entry);
        ((EditText) OnScreen.word(topic, entry)).setText("Happy birthday from Hangzhou");
        OnScreen.tap(host, topic, "Send");
        JobFlows.back(host);
        JobFlows.back(host);
        // and likes and comments on her moment
        Activity detail = Screens.tapText(host, Screens.tapText(host, home, "Moments"), "Rehearsal day one");
        host.click(Screens.beside(detail, "Likes", R.id.btn_like));
        Screens.tapText(host, detail, "Comment");
        ((EditText) Screens.shown(detail.findViewById(R.id.et_comment))).setText("See you in Hangzhou");
        Screens.tapText(host, detail, "Send");
        // Mira signs in on her other phone; this one, now Lin Yue's, asks for a login
        UserHost.signInElsewhere(Screens.MIRA);
        HomeAct star = LiveUi.signIn(host, JobFlows.STAR_PHONE);
        Activity centre = OnScreen.tap(host, LiveUi.tab(host, star, 4), "Messages");

        Activity moment = openRow(host, centre, "Likes", R.id.tv_item_name, "Mira", MomentDetailAct.class);
        Screens.assertShows(moment, "Rehearsal day one");
        Screens.assertShows(moment, "See you in Hangzhou");
        JobFlows.back(host);
        JobFlows.back(host);
        moment = openRow(host, centre, "Comments", R.id.tv_item_content, "See you in Hangzhou", MomentDetailAct.class);
        Screens.assertShows(moment, "Rehearsal day one");
        JobFlows.back(host);
        JobFlows.back(host);
        // the comment on the topic opens the topic at that comment
        Activity opened = openRow(host, centre, "Comments", R.id.tv_item_content, "Happy birthday from Hangzhou", TopicDetailActivity.class);
        assertTrue(Screens.onScreen(Screens.withText(opened, "Happy birthday from Hangzhou").get(0)));
        assertFalse("the comment-deleted toast", ShadowToast.showedToast("该条评论已被删除"));
    }

    /**
     * opens this list of the message centre and touches the message that shows this text, once its sender's name
     * reads and the picture of what it is about shows at its size
     */
    private static Activity openRow(AppHost host, Activity centre, String row, int textId, String text, Class<? extends Activity> opens) {
        Activity messages = OnScreen.tap(host, centre, row);
        ListView list = (ListView) messages.findViewById(R.id.swipe_target);
        View message = JobFlows.itemWithText(list, textId, text);
        while (message.getParent() != list) {
            message = (View) message.getParent();
        }
        OnScreen.readable((TextView) OnScreen.reach(message.findViewById(R.id.tv_item_name)));
        ImageView picture = OnScreen.seen((ImageView) message.findViewById(R.id.imgv_item_relateContent_picture));
        float dp = picture.getResources().getDisplayMetrics().density;
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() >= 48 * dp && picture.getHeight() >= 48 * dp);
        assertNotNull(picture.getDrawable());
        LiveUi.touch(host, message);
        Activity opened = JobFlows.awaitTop(host, opens);
        assertEquals(row, opens, opened.getClass());
        host.follow(AppHost.QUIET_MS);
        return opened;
    }
}
