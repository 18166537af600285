package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.fragment.mobile_live.CyberStarMobileLiveUserUIFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveCommentFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveUserUIFragment;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.ui.EmojiColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 32, 33 and 34: a star's phone live, a cyber-star's phone live, a recorded phone-live replay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LivePhoneLiveJobTest {

    private AppHost host;
    private HomeAct home;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        host = new AppHost();
        home = LiveUi.signIn(host, "13800000002");
    }

    @Test
    public void starPhoneLiveViewerCommentsAsksAndSeesAnotherFansComment() {
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        host.follow(10000);
        Activity live = host.click(LiveUi.clickable(LiveUi.text(all, "Tour rehearsal live")));
        host.follow(10000);
        assertEquals(MobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(MobileLiveUserUIFragment.class.getName()));
        assertTrue(AppHost.fragments(live).contains("  " + MobileLiveCommentFragment.class.getName()));

        // the pen opens the editor; two comments, each a row of the list on the screen
        host.click(live.findViewById(R.id.iv_edit_comment));
        write(host, "Loved the second song");
        host.click(live.findViewById(R.id.iv_edit_comment));
        write(host, "See you at the show");
        assertNotNull(LiveUi.text(live, "Loved the second song"));
        assertNotNull(LiveUi.text(live, "See you at the show"));

        // the switch turns to the questions; asking takes the star's VIP, which the pen offers: an activation code
        host.click(live.findViewById(R.id.iv_show_comment));
        host.click(live.findViewById(R.id.iv_edit_comment));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        List<TextView> offered = LiveUi.withText(offer.getWindow().getDecorView(), live.getString(R.string.txt_open_member));
        Activity plans = host.click(offered.get(offered.size() - 1)); // the message, then its button
        host.follow(10000);
        Activity code = host.click(plans.findViewById(R.id.rl_Invite_code));
        ((EditText) code.findViewById(R.id.et_activation_code)).setText("LY2026VIPCODE001");
        host.click(code.findViewById(R.id.btn_sure_code));
        host.follow(10000);
        while (host.top() != live) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        // now the pen asks the star
        host.click(live.findViewById(R.id.iv_edit_comment));
        write(host, "Which city comes first?");
        assertNotNull(LiveUi.text(live, "Which city comes first?"));
        assertNull(LiveUi.text(live, "See you at the show"));

        // back to the comments, where another fan's comment comes in
        host.click(live.findViewById(R.id.iv_show_comment));
        String ivy = UserHost.signInElsewhere("13800000011");
        UserHost.withCookie(cookie(ivy), "http://api.liveapp.example/live/sendComment?vedioId=8002&content=Hello%20from%20Ivy");
        for (int i = 0; i < 20 && LiveUi.text(live, "Hello from Ivy") == null; i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertNotNull(LiveUi.text(live, "Hello from Ivy"));
        assertNotNull(LiveUi.text(live, "See you at the show"));
    }

    @Test
    public void cyberStarLiveShowsItsHostDiamondsAndLikes() {
        Activity live = LiveUi.openLive(host, home, "Late night chat");
        assertEquals(CyberStarMobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(CyberStarMobileLiveUserUIFragment.class.getName()));
        // the host, its id, the diamonds its lives received and the likes, as the server holds them
        assertEquals("Tao Tao", text(live, R.id.tv_live_title));
        assertEquals("1004", text(live, R.id.tv_cyber_star_id));
        assertTrue(Integer.parseInt(text(live, R.id.tv_like_nums)) >= 75);
        assertNotNull(text(live, R.id.tv_star_live_diamond_num));
    }

    @Test
    public void replayShowsTheRecordedLive() {
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        host.follow(10000);
        assertNotNull(LiveUi.text(all, "[回看]Fan Q&A replay"));
        Activity replay = host.click(LiveUi.clickable(LiveUi.text(all, "Fan Q&A replay")));
        host.follow(10000);
        assertEquals(MobileReLiveUserActivity.class, replay.getClass());
        // the star, the plays (the seed's 5100 and this visit) and the likes
        assertNotNull(LiveUi.text(replay, "Lin Yue"));
        assertNotNull(LiveUi.text(replay, "930"));
        assertTrue(LiveUi.text(replay, "5,1") != null);
    }

    /** the editor the pen opened: the text typed, then its send button */
    private static void write(AppHost host, String text) {
        PopupWindow editor = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(editor.isShowing());
        EmojiColumn column = (EmojiColumn) editor.getContentView().findViewById(R.id.emojiColumn);
        column.getEditText().setText(text);
        host.click(column.findViewById(R.id.btnSend));
        host.follow(AppHost.QUIET_MS);
    }

    private static String cookie(String signIn) {
        JsonObject o = new JsonParser().parse(signIn).getAsJsonObject();
        return "userid=" + o.get("uid").getAsString() + "; sessionid=" + o.get("sessionid").getAsString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
