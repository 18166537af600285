package com.quavelio.starspace.module.fandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.ui.FandomHomeFm;
import com.quavelio.starspace.module.fandom.ui.FansForumManageFm;
import com.quavelio.starspace.module.fandom.ui.StarTopicFm;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20 and 21: the fan circle (topics, the star's topics, like, comment) and its moderators. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarFandomJobTest {

    private static final String TOPIC = "http://forum.host.example/fansForumTopic/getTopicBaseInfo?groupId=501&topicId=5001";
    private static final String COMMENTS = "http://forum.host.example/fansForumTopic/getAllComments?groupId=501&topicId=5001";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanBrowsesTheCircleLikesAndCommentsOnATopic() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity circle = host.click(star.findViewById(R.id.btn_fandom));
        assertTrue(AppHost.fragments(circle).contains(FandomHomeFm.class.getName()));
        Screens.assertShows(circle, "Lin Yue fan circle");
        Screens.assertShows(circle, "Thank you all for the birthday wishes!"); // the star's topic on top

        Activity starTopics = OnScreen.tap(host, circle, "Lin Yue's topics"); // the heading of the star's topics
        assertTrue(AppHost.fragments(starTopics).contains(StarTopicFm.class.getName()));
        Screens.assertShows(starTopics, "Thank you all for the birthday wishes!");
        // the title bar on top, the list under it down to the foot of the screen
        View bar = TitleBar.of(starTopics), list = starTopics.findViewById(R.id.swipe_target);
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationOnScreen(barAt);
        list.getLocationOnScreen(listAt);
        assertEquals(0, barAt[1]);
        assertEquals(barAt[1] + bar.getHeight(), listAt[1]);
        assertEquals(starTopics.getWindow().getDecorView().getHeight(), listAt[1] + list.getHeight());
        assertFalse(Screens.shows(starTopics, "Let's meet at gate B."));
        starTopics.onBackPressed();
        host.follow(AppHost.QUIET_MS);

        String fans = "Who is going to the Hangzhou concert? Let's meet at gate B.";
        OnScreen.scrollTo(host.top(), fans); // a fan's topic, further down
        Activity topic = OnScreen.tap(host, host.top(), fans);
        assertEquals(TopicDetailActivity.class, topic.getClass());
        Screens.assertShows(topic, "Same here, see you there");

        assertTrue(Screens.server(TOPIC).contains("\"likesNum\":1"));
        OnScreen.tap(host, topic.findViewById(R.id.comment_box_tv_like)); // the like, showing its count
        assertTrue(Screens.server(TOPIC).contains("\"likesNum\":2"));

        // an empty comment: Send stays off and nothing reaches the server
        String entry = topic.getString(R.string.comment_hint_hint);
        OnScreen.tap(host, topic, entry); // the comment bar gives way to the editor
        EditText input = (EditText) OnScreen.word(topic, entry);
        input.setText("   ");
        assertFalse(OnScreen.word(topic, "Send").isEnabled());
        String before = Screens.server(COMMENTS);

        input.setText("Gate B at seven?");
        assertTrue(OnScreen.word(topic, "Send").isEnabled());
        OnScreen.tap(host, topic, "Send");
        String after = Screens.server(COMMENTS);
        assertFalse(before.contains("Gate B at seven?"));
        assertTrue(after.contains("Gate B at seven?"));
        Screens.assertShows(topic, "Gate B at seven?");

        // "more" sits in the title bar and opens the topic's menu (her own topic: delete it, or go home)
        host.click(TitleBar.right(topic));
        assertTrue(Screens.dialogShows(topic.getString(R.string.delete)));
        assertTrue(Screens.dialogShows(topic.getString(R.string.back_home)));
        ShadowDialog.getLatestDialog().dismiss();
        // the back arrow closes the topic
        assertEquals(circle, host.click(TitleBar.back(topic)));
        assertTrue(topic.isFinishing());
    }

    @Test
    public void fanSeesTheCirclesModerators() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity circle = host.click(star.findViewById(R.id.btn_fandom));
        OnScreen.tap(host, circle.findViewById(R.id.layout_fans_more_deep)); // the menu's mark in the title bar
        Activity moderators = Screens.tapInDialog(host, circle.getString(R.string.btn_fandom_manage));
        assertTrue(AppHost.fragments(moderators).contains(FansForumManageFm.class.getName()));
        Screens.assertShows(moderators, "Lin Yue"); // the star owns the circle
        Screens.assertShows(moderators, "Kai");     // the admin
        assertFalse(Screens.shows(moderators, "Leo"));
    }
}
