package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvolio.kankan.player.PlayerDevice;
import com.cyvolio.kankan.player.PlayerUi;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.activity.personcenter.BuyMoreVipActivity;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.ui.EmojiColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 31: a studio live with its Q&A and comments, turned to full screen and back; a comment with a blocked word is
 * refused, naming the word; a VIP-only live offers VIP to a fan without it and then plays, takes its first comment,
 * as a studio replay plays, both with their ranking.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveStudioJobTest {

    private static final String COMMENTS = "http://api.liveapp.example/live/queryLiveVedioComments?vedioId=";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    @Config(shadows = AppHost.TurningDisplay.class)
    public void watchWithQuestionsAndComments() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000002");
        // Ivy, elsewhere, gave the host a star before
        UserHost.withCookie(UserHost.cookieElsewhere("13800000011"), "http://api.liveapp.example/live/sendGiftToStar?vedioId=8001&giftId=1001");
        LiveActivity live = (LiveActivity) LiveUi.openLive(host, home, "Song requests");
        // the questions and comments tabs, and the comments the server holds
        assertNotNull(LiveUi.see(live, "Questions"));
        assertNotNull(LiveUi.see(live, "Comments"));
        assertNotNull(LiveUi.see(live, "Hello from Hangzhou"));
        // a comment typed upright: its words and the lit Send read on the row
        View column = live.getCommentFm().getView().findViewById(R.id.emojiColumn);
        EditText upright = (EditText) LiveUi.see(column.findViewById(R.id.et_comment));
        LiveUi.touch(host, upright);
        upright.setText("Lovely song");
        OnScreen.readable(upright);
        OnScreen.readable((TextView) LiveUi.see(column.findViewById(R.id.btnSend)));
        upright.setText("");

        // full screen: the live turns to landscape and shows its chat button; back turns it upright, on the live
        View full = live.findViewById(R.id.live_full);
        if (!full.isShown()) { // the bar over the video hides by itself: a tap on the video shows it
            LiveUi.touch(host, LiveUi.see(live, R.id.video));
        }
        LiveUi.touch(host, LiveUi.see(full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        host.turnScreen();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, live.getResources().getConfiguration().orientation);
        if (!live.findViewById(R.id.live_chat).isShown()) {
            LiveUi.touch(host, LiveUi.see(live, R.id.video));
        }
        // the chat over the video, with Ivy's earlier star among its lines, read on its bubble; the words typed
        // there, and Send, read on it
        LiveUi.touch(host, LiveUi.see(live, R.id.live_chat));
        TextView gift = (TextView) LiveUi.see(LiveUi.withText(live.findViewById(R.id.mContainer), "sends Tao Tao a star").get(0));
        assertTrue(gift.getText().toString(), gift.getText().toString().matches("Ivy(：|  )sends Tao Tao a star"));
        OnScreen.readable(gift); // on its bubble
        View chat = live.getLandscapeFm().getView();
        EditText sideways = (EditText) LiveUi.see(chat.findViewById(R.id.et_comment));
        LiveUi.touch(host, sideways);
        sideways.setText("Lovely song");
        OnScreen.readable(sideways);
        OnScreen.readable((TextView) LiveUi.see(chat.findViewById(R.id.btnSend)));
        live.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        assertFalse(live.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        host.turnScreen();
        assertEquals(Configuration.ORIENTATION_PORTRAIT, live.getResources().getConfiguration().orientation);
        assertNotNull(LiveUi.see(live, "Comments"));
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

    @Test
    public void aVipOnlyLiveOffersVipThenPlaysWithItsRankingAsDoesAReplay() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000003");
        // a fan without VIP opens the newest live from the headlines: the offer of VIP for its two stars
        Activity buy = host.click(LiveUi.clickable(LiveUi.see(home, "Acoustic night")));
        host.follow(10000);
        assertEquals(BuyMoreVipActivity.class, buy.getClass());
        assertNotNull(LiveUi.see(buy, "Buy VIP for more stars"));
        assertNotNull(LiveUi.see(buy, "Zhou Chen"));
        GridView stars = (GridView) buy.findViewById(R.id.gv_buy_more_vip);
        View linYue = LiveUi.see(buy, "Lin Yue");
        while (linYue.getParent() != stars) {
            linYue = (View) linYue.getParent();
        }
        stars.performItemClick(linYue, stars.getPositionForView(linYue), 0);
        // Lin Yue's VIP through the activation code sold for it
        Activity code = host.click(LiveUi.codeEntry(host.follow(10000)));
        ((EditText) LiveUi.see(code, R.id.et_activation_code)).setText("LY2026VIPCODE001");
        host.click(LiveUi.see(code, R.id.btn_sure_code));
        host.follow(10000);
        while (!(host.top() instanceof HomeAct)) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        // now the live plays its stream, with the ranking of its stars; a second viewer joins: one more watching
        Activity acoustic = host.click(LiveUi.clickable(LiveUi.see(home, "Acoustic night")));
        assertEquals("rtmp://live.example/live/8006", played(host, acoustic));
        TextView watching = (TextView) acoustic.findViewById(R.id.live_user);
        int audience = Integer.parseInt(watching.getText().toString().replace(",", ""));
        UserHost.withCookie(UserHost.cookieElsewhere("13800000011"), "http://api.liveapp.example/live/enterLive?vedioId=8006");
        for (int i = 0; i < 20 && watching.getText().toString().equals(String.valueOf(audience)); i++) {
            host.follow(AppHost.QUIET_MS);
        }
        if (!watching.isShown()) { // the bar over the video hides by itself: a tap on the video shows it
            LiveUi.touch(host, LiveUi.see(acoustic, R.id.video));
        }
        assertEquals(String.valueOf(audience + 1), ((TextView) LiveUi.see(watching)).getText().toString());
        // no one has commented on this live yet: the first comment, typed and sent with a finger on Send
        View comments = ((LiveActivity) acoustic).getCommentFm().getView();
        assertNotNull(LiveUi.see(LiveUi.withText(comments, acoustic.getString(R.string.empty)).get(0)));
        EditText field = OnScreen.field(acoustic, acoustic.getString(R.string.live_comment_hint));
        LiveUi.touch(host, field);
        field.setText("First one here!");
        LiveUi.touch(host, LiveUi.see(comments.findViewById(R.id.btnSend)));
        for (int i = 0; i < 50 && !Screens.server(COMMENTS + 8006).contains("First one here!"); i++) {
            host.follow(100);
        }
        assertTrue(Screens.server(COMMENTS + 8006).contains("First one here!"));
        host.top().finish();
        host.follow(AppHost.QUIET_MS);
        // the studio replay, at the end of all lives, plays its recording
        Activity all = host.click(LiveUi.see(home, R.id.hl_live_more));
        host.follow(10000);
        assertEquals("http://cdn.video.example/v/7900-1.flv", played(host, host.click(LiveUi.clickable(LiveUi.see(all, "Studio rehearsal")))));
    }

    @Test
    public void aLiveToComeWithAPlaceholderPageOpensOnlyThatPage() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000003");
        long me = Global.getUser().getUid();
        StandInState.relate("inLive", me, 8001, false);
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        View item = LiveUi.clickable(LiveUi.see(home, "Song requests"));
        // meanwhile the live gets a page to show until it turns to its stream
        StandInState.set("lives", 8001, "market", "{\"placeholderH5Url\":\"http://api.liveapp.example/soon.html\","
                + "\"h5OrPlayChangeTimePoint\":4102444800000}");
        try {
            host.click(item);
            host.follow(10000);
            // the page, and the user is not counted among the live's viewers
            assertEquals(WebPageActivity.class, host.top().getClass());
            assertFalse(StandInState.related("inLive", me, 8001));
        } finally {
            StandInState.set("lives", 8001, "market", null);
        }
    }

    /** the live screen shows its ranking tab; the user goes on on mobile data when asked: the address its player opens */
    private static String played(AppHost host, Activity live) {
        host.follow(10000);
        assertEquals(LiveActivity.class, live.getClass());
        assertNotNull(LiveUi.see(live, "Live ranking"));
        XCKanKanVideoView video = PlayerDevice.videoView(live.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(video);
        if (PlayerUi.dialog() != null) { // asked once
            PlayerUi.tapInDialog("Continue on mobile data");
        }
        return PlayerDevice.openedUri(video);
    }
}
