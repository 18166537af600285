package com.quavelio.starspace.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.StarLiveListActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 30: the live tab, the live topics and a topic's lives, and the list of all lives. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LiveBrowseJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void liveTabTopicsAndAllLives() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000003");

        // the live tab lists the hosts' lives the server has
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        assertNotNull(LiveUi.text(home, "Song requests"));
        assertNotNull(LiveUi.text(home, "Late night chat"));

        // all topics, then the lives of one topic only
        Activity topics = host.click(home.findViewById(R.id.topic_more_layout));
        assertEquals(TopicActivity.class, topics.getClass());
        host.follow(10000);
        Activity chat = host.click(LiveUi.clickable(LiveUi.text(topics, "chat")));
        assertEquals(TopicLiveActivity.class, chat.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.text(chat, "Late night chat"));
        assertNull(LiveUi.text(chat, "Song requests"));
        chat.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        topics.onBackPressed();
        host.follow(AppHost.QUIET_MS);

        // headlines -> all lives: the stars' lives, a replay marked as such
        LiveUi.tab(host, home, 0);
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        assertEquals(StarLiveListActivity.class, all.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.seek(all, "Tour rehearsal live"));
        assertNotNull(LiveUi.seek(all, "Fan Q&A replay"));
    }
}
