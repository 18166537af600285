package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertNotNull;

import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 31: a studio live with its Q&A and comments. (Posting a comment makes the list scroll smoothly to it, an
 * animation that never ends under Robolectric's display stand-in: not run here.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LiveStudioJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void watchWithQuestionsAndComments() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000002");
        LiveActivity live = (LiveActivity) LiveUi.openLive(host, home, "Song requests");
        // the questions and comments tabs, and the comments the server holds
        assertNotNull(LiveUi.text(live, "Questions"));
        assertNotNull(LiveUi.text(live, "Comments"));
        assertNotNull(LiveUi.text(live, "Hello from Hangzhou"));
    }
}
