package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.ui.EmojiColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 31: a studio live with its Q&A and comments; a comment with a blocked word is refused, naming the word. (Posting a comment makes the list scroll smoothly to it, an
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

    @Test
    public void aCommentWithABlockedWordIsRefusedNamingTheWord() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000003");
        LiveActivity live = (LiveActivity) LiveUi.openLive(host, home, "Song requests");
        EmojiColumn column = (EmojiColumn) live.getCommentFm().getView().findViewById(R.id.emojiColumn);
        column.getEditText().setText("buy at spamlink now");
        column.findViewById(R.id.btnSend).performClick();
        assertEquals("Your text contains a blocked word: spamlink", JobFlows.awaitToast(host, "Your text contains a blocked word: spamlink"));
    }
}
