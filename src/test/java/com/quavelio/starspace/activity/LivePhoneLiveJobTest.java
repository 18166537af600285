package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.fragment.mobile_live.CyberStarMobileLiveUserUIFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveCommentFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveUserUIFragment;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.ui.EmojiColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 32, 33 and 34: a star's phone live, a cyber-star's phone live, a recorded phone-live replay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LivePhoneLiveJobTest {

    private AppHost host;
    private HomeAct home;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        host = new AppHost();
        home = LiveUi.signIn(host, "13800000011"); // Ivy, who holds 15 diamonds
    }

    @Test
    public void starPhoneLiveViewerCommentsAsksAndSeesAnotherFansComment() {
        Activity all = host.click(LiveUi.see(home, R.id.hl_live_more));
        host.follow(10000);
        Activity live = host.click(LiveUi.clickable(LiveUi.see(all, "Tour rehearsal live")));
        host.follow(10000);
        assertEquals(MobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(MobileLiveUserUIFragment.class.getName()));
        assertTrue(AppHost.fragments(live).contains("  " + MobileLiveCommentFragment.class.getName()));

        // the pen opens the editor; two comments, each a row of the list on the screen
        assertTrue(LiveUi.see(live, R.id.iv_edit_comment).isShown());
        assertTrue(LiveUi.see(live, R.id.iv_show_comment).isShown());
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        write(host, "Loved the second song");
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        write(host, "See you at the show");
        assertNotNull(LiveUi.see(live, "Loved the second song"));
        assertNotNull(LiveUi.see(live, "See you at the show"));

        // the switch turns to the questions; asking takes the star's VIP, which the pen offers: an activation code
        host.click(LiveUi.see(live, R.id.iv_show_comment));
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        List<TextView> offered = LiveUi.withText(offer.getWindow().getDecorView(), live.getString(R.string.txt_open_member));
        Activity plans = host.click(offered.get(offered.size() - 1)); // the message, then its button
        host.follow(10000);
        Activity code = host.click(LiveUi.codeEntry(plans));
        ((EditText) LiveUi.see(code, R.id.et_activation_code)).setText("LY2026VIPCODE001");
        host.click(LiveUi.see(code, R.id.btn_sure_code));
        host.follow(10000);
        while (host.top() != all) {
            host.top().finish();
            host.follow(AppHost.QUIET_MS);
        }
        // back in the live, a VIP now: the pen asks the star, once
        live = reopen(all);
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        write(host, "Which city comes first?");
        assertNotNull(LiveUi.see(live, "Which city comes first?"));
        assertNull(LiveUi.text(live, "See you at the show"));
        host.click(live.findViewById(R.id.iv_edit_comment));
        assertEquals(live.getString(R.string.txt_has_asked), ShadowToast.getTextOfLatestToast());

        // back to the comments, where another fan's comment comes in
        host.click(live.findViewById(R.id.iv_show_comment));
        String leo = UserHost.cookieElsewhere("13800000002");
        UserHost.withCookie(leo, "http://api.liveapp.example/live/sendComment?vedioId=8002&content=Hello%20from%20Leo");
        for (int i = 0; i < 20 && LiveUi.text(live, "Hello from Leo") == null; i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertNotNull(LiveUi.text(live, "Hello from Leo"));
        assertNotNull(LiveUi.text(live, "See you at the show"));

        // Leo joins the live and likes it twice: the audience shown rises by one, the likes by two
        int audience = number(live, R.id.tv_audience_nums);
        int likes = number(live, R.id.tv_like_nums);
        UserHost.withCookie(leo, "http://api.liveapp.example/live/enterLive?vedioId=8002");
        UserHost.withCookie(leo, "http://api.liveapp.example/starLive/prise?vedioId=8002&count=2");
        for (int i = 0; i < 20 && number(live, R.id.tv_like_nums) < likes + 2; i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertEquals(audience + 1, number(live, R.id.tv_audience_nums));
        assertEquals(likes + 2, number(live, R.id.tv_like_nums));

        // in the live again, she has asked: asking again is refused
        live.finish();
        host.follow(AppHost.QUIET_MS);
        live = reopen(all);
        ShadowToast.reset();
        host.click(live.findViewById(R.id.iv_edit_comment));
        host.follow(10000);
        assertEquals(live.getString(R.string.txt_has_asked), ShadowToast.getTextOfLatestToast());
    }

    /** the live's item in the list of all lives: its screen, turned to the questions */
    private Activity reopen(Activity all) {
        Activity live = host.click(LiveUi.clickable(LiveUi.seek(all, "Tour rehearsal live")));
        host.follow(10000);
        host.click(live.findViewById(R.id.iv_show_comment));
        return live;
    }

    @Test
    public void cyberStarLiveViewerCommentsSendsGiftsADanmakuAndLikes() {
        Activity live = LiveUi.openLive(host, home, "Late night chat");
        assertEquals(CyberStarMobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(CyberStarMobileLiveUserUIFragment.class.getName()));
        // the host, its id, the diamonds she received (all time, as her ranking shows) and the likes, as the server holds them
        assertEquals("Tao Tao", text(live, R.id.tv_live_title));
        assertEquals("1004", text(live, R.id.tv_cyber_star_id));
        int likes = Integer.parseInt(text(live, R.id.tv_like_nums));
        assertTrue(likes >= 75);
        assertEquals("14800", text(live, R.id.tv_star_live_diamond_num));

        // two comments, each a row on the screen
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        write(host, "Good evening Tao Tao");
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        write(host, "Sing the night song");
        assertNotNull(LiveUi.see(live, "Good evening Tao Tao"));
        assertNotNull(LiveUi.see(live, "Sing the night song"));

        // the gift button opens the gift panel; two coffees leave 13 diamonds
        assertTrue(LiveUi.see(live, R.id.iv_gift).isShown());
        host.click(LiveUi.see(live, R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts.isShowing());
        assertEquals("15", ((TextView) LiveUi.see(gifts.findViewById(R.id.tv_diamond))).getText().toString());
        LiveUi.pick(host, gifts, "Coffee");
        host.click(LiveUi.see(gifts.findViewById(R.id.btnOk)));
        host.follow(10000);
        // the panel closes with a coffee sent; the second from the panel opened again, which then shows what is left
        gifts = reopenGifts(host, live);
        LiveUi.pick(host, gifts, "Coffee");
        host.click(LiveUi.see(gifts.findViewById(R.id.btnOk)));
        host.follow(10000);
        gifts = reopenGifts(host, live);
        assertEquals("13", ((TextView) LiveUi.see(gifts.findViewById(R.id.tv_diamond))).getText().toString());
        gifts.dismiss();
        // her coffee in the comments: her name, then the gift's sentence to the host
        String line = LiveUi.see(live, "buys Tao Tao a coffee").getText().toString();
        assertTrue(line, line.matches("Ivy(：|  )buys Tao Tao a coffee"));
        // each part of it reads on her bubble: the white words, and the host's name and the gift in the colours the list gives them
        TextView gift = OnScreen.readable(LiveUi.see(live, "buys Tao Tao a coffee"));
        for (String part : new String[]{"Tao Tao", "a coffee"}) {
            int at = line.indexOf(part);
            gift.setTextColor(((Spanned) gift.getText()).getSpans(at, at + part.length(), ForegroundColorSpan.class)[0].getForegroundColor());
            OnScreen.readable(gift);
        }
        // her name, a fan's without VIP, reads on her own bubble
        name(LiveUi.see(live, "Good evening Tao Tao"), "Ivy");
        // another fan's comment reads on the others' bubble
        UserHost.withCookie(UserHost.cookieElsewhere("13800000002"), "http://api.liveapp.example/live/sendComment?vedioId=8004&content=Hi%20Tao%20Tao");
        for (int i = 0; i < 20 && LiveUi.text(live, "Hi Tao Tao") == null; i++) {
            host.follow(AppHost.QUIET_MS);
        }
        OnScreen.readable(LiveUi.see(live, "Hi Tao Tao"));
        // and his name, Leo's, on the others' bubble
        name(LiveUi.see(live, "Hi Tao Tao"), "Leo");
        // the host's diamonds on the screen rise by the two coffees' price
        for (int i = 0; i < 20 && !"14802".equals(text(live, R.id.tv_star_live_diamond_num)); i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertEquals("14802", text(live, R.id.tv_star_live_diamond_num));

        // a danmaku, sent from the editor with its danmaku switch on, runs over the screen: the band's frames draw it
        View band = LiveUi.see(live, R.id.sv_danmaku);
        String blank = frame(band);
        host.click(LiveUi.see(live, R.id.iv_edit_comment));
        EmojiColumn column = (EmojiColumn) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.emojiColumn);
        host.click(column.findViewById(R.id.danmu_toggle));
        column.getEditText().setText("Tao Tao forever");
        column.findViewById(R.id.btnSend).performClick();
        String drawn = blank;
        for (int i = 0; i < 100 && drawn.equals(blank); i++) {
            host.follow(100);
            drawn = frame(band);
        }
        assertTrue(drawn, drawn.length() > blank.length());

        // a tap on the screen is a like
        host.click(LiveUi.see(live, R.id.fl_root_ui_fragment));
        assertEquals(likes + 1, Integer.parseInt(text(live, R.id.tv_like_nums)));
    }

    @Test
    public void replayShowsTheRecordedLive() {
        Activity all = host.click(LiveUi.see(home, R.id.hl_live_more));
        host.follow(10000);
        assertNotNull(LiveUi.see(all, "[回看]Fan Q&A replay"));
        Activity replay = host.click(LiveUi.clickable(LiveUi.see(all, "Fan Q&A replay")));
        host.follow(10000);
        assertEquals(MobileReLiveUserActivity.class, replay.getClass());
        // the star, the plays (the seed's 5100 and this visit) and the likes
        assertNotNull(LiveUi.see(replay, "Lin Yue"));
        assertNotNull(LiveUi.see(replay, "930"));
        assertNotNull(LiveUi.see(replay, "5,1"));
    }

    /** the row begins with the fan's name, which reads in the colour the list gives it */
    private static void name(TextView row, String name) {
        assertTrue(row.getText().toString(), row.getText().toString().startsWith(name));
        row.setTextColor(((Spanned) row.getText()).getSpans(0, name.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        OnScreen.readable(row);
    }

    /** the gift button again: the gift panel */
    private static Dialog reopenGifts(AppHost host, Activity live) {
        host.click(LiveUi.see(live, R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts.isShowing());
        return gifts;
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

    /** what a frame of this view draws */
    private static String frame(View v) {
        Canvas screen = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(screen);
        return shadowOf(screen).getDescription();
    }


    /** a count shown (its digits) */
    private static int number(Activity a, int id) {
        return Integer.parseInt(text(a, id).replaceAll("[^0-9]", ""));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
