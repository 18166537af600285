package com.quavelio.starspace.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavelio.starspace.activity.StarLiveListActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 30: the live tab, the live topics and two topics' lives, and the list of all lives. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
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
        assertNotNull(LiveUi.see(home, "Song requests"));
        assertNotNull(LiveUi.see(home, "Late night chat"));

        // a topic in the tab's topic strip opens that topic's lives
        Activity strip = tap(host, home, "music");
        assertEquals(TopicLiveActivity.class, strip.getClass());
        strip.onBackPressed();
        host.follow(AppHost.QUIET_MS);

        // all topics ("More" above the strip), then the lives of one topic only
        Activity topics = tap(host, home, "More");
        assertEquals(TopicActivity.class, topics.getClass());
        host.follow(10000);
        int[] title = new int[2];
        int[] first = new int[2];
        LiveUi.see(topics, "Topics").getLocationInWindow(title);
        LiveUi.see(topics, "music").getLocationInWindow(first);
        assertTrue(title[1] < first[1]); // the title heads the screen
        Activity music = tap(host, topics, "music");
        assertEquals(TopicLiveActivity.class, music.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(music, "Song requests"));
        assertNull(LiveUi.seek(music, "Late night chat"));
        music.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        Activity chat = tap(host, topics, "chat");
        assertEquals(TopicLiveActivity.class, chat.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(chat, "Late night chat"));
        assertNull(LiveUi.seek(chat, "Song requests"));
        chat.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        topics.onBackPressed();
        host.follow(AppHost.QUIET_MS);

        // headlines -> "All lives" beside the latest live: the stars' lives, a replay marked as such
        LiveUi.tab(host, home, 0);
        Activity all = tap(host, home, "All lives");
        assertEquals(StarLiveListActivity.class, all.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(all, "Tour rehearsal live"));
        assertNotNull(LiveUi.see(all, "Fan Q&A replay"));
    }

    /** a finger on the shown text: down and up where it is on the screen */
    private static Activity tap(AppHost host, Activity a, String text) {
        View v = LiveUi.see(a, text);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return host.follow(AppHost.QUIET_MS);
    }
}
