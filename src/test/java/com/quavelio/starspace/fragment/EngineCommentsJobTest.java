package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.ui.EmojiColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job: the comments of a live over its message channel. A signed-in viewer (Leo) in the studio live
 * "Song requests" (8001), whose screen joined the live's socket.io room at the server stand-in, posts a comment:
 * the stand-in holds it under his name and his list shows it. Another fan (Ivy) then comments from her own
 * signed-in session, as her app would; the stand-in pushes it to the room, and Leo's comment list shows it. Her gift
 * then reaches the room the same way, and Leo's screen plays the gift's animation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineCommentsJobTest {

    private static final String API = "http://api.liveapp.example/live/";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void viewerCommentsAndSeesAnotherFansCommentAndGift() throws Exception {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000002");
        LiveActivity live = (LiveActivity) LiveUi.openLive(host, home, "Song requests");
        // the viewer entered the live and his screen joined its room on the message channel: he counts once
        for (int i = 0; i < 200 && audience() < 1; i++) {
            run(50);
        }
        assertEquals(1, audience());

        // the viewer comments
        View comments = live.getCommentFm().getView();
        EmojiColumn column = (EmojiColumn) comments.findViewById(R.id.emojiColumn);
        column.getEditText().setText("Play the rain song");
        View send = column.findViewById(R.id.btnSend);
        LiveUi.see(send);
        ListView list = (ListView) comments.findViewById(R.id.swipe_target);
        send.performClick();
        for (int i = 0; i < 100 && commenter("Play the rain song") == null; i++) {
            run(list, 100);
        }
        assertEquals("Leo", commenter("Play the rain song"));
        run(list, 1000);
        assertNotNull(row(list, "Play the rain song"));

        // another fan, signed in on her own phone, comments
        String ivy = UserHost.cookieElsewhere("13800000011");
        assertEquals(0, call(ivy, API + "sendComment?vedioId=8001&content=" + URLEncoder.encode("Greetings from the sofa", "UTF-8")));
        for (int i = 0; i < 200 && row(list, "Greetings from the sofa") == null; i++) {
            run(list, 50);
        }
        // in a row of the list under her name
        View comment = row(list, "Greetings from the sofa");
        assertNotNull(AppHost.describe(live), comment);
        assertEquals(1, LiveUi.withText(comment, "Ivy").size());

        // then sends a coffee: the stand-in pushes the gift to the room, and Leo's screen plays its animation
        ImageView gift = (ImageView) comments.findViewById(R.id.imgLike);
        assertNull(gift.getDrawable());
        assertEquals(0, call(ivy, API + "sendGiftToStar?vedioId=8001&giftId=1003"));
        for (int i = 0; i < 200 && gift.getDrawable() == null; i++) {
            run(list, 50);
        }
        assertTrue(gift.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // and her line reads as on her own screen: her name, then the gift's sentence to the host
        View coffee = row(list, "buys Tao Tao a coffee");
        assertNotNull(AppHost.describe(live), coffee);
        String line = LiveUi.withText(coffee, "buys Tao Tao a coffee").get(0).getText().toString();
        assertTrue(line, line.matches("Ivy(：|  )buys Tao Tao a coffee"));
    }

    /**
     * Scrolls the comment list row by row (a user scrolling through it) until a row holding this text is laid out;
     * returns that row or null.
     */
    private static View row(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            run(list, 50);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (!LiveUi.withText(list.getChildAt(c), text).isEmpty()) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** the nickname under which the stand-in holds the live's comment with this text */
    private static String commenter(String content) {
        JsonObject answer = new JsonParser().parse(Screens.server(API + "queryLiveVedioComments?vedioId=8001")).getAsJsonObject();
        for (JsonElement c : answer.getAsJsonArray("data")) {
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) {
                return c.getAsJsonObject().get("userNickName").getAsString();
            }
        }
        return null;
    }

    /** the viewers the stand-in counts in the live (entered, and joined to its room) */
    private static int audience() {
        Matcher m = Pattern.compile("\"audience\":\"?(\\d+)").matcher(Screens.server(API + "getLiveVedioDetail?vedioId=8001"));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** runs the main looper, its clock in step with real time, for this long */
    private static void run(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The same, task by task, for a screen whose comment list scrolls smoothly to new comments. The host draws no
     * frames: each frame the list's position scroller asks for moves Robolectric's clock on by itself and, as no new
     * row comes into view, the scroller asks again (AbsListView.PositionScroller.run), so the looper never goes idle.
     * A scroll is settled here where it stands after each task, as a finger on the list stops it.
     */
    private static void run(ListView list, long ms) throws InterruptedException {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= SystemClock.uptimeMillis()) {
                looper.runOneTask();
                list.smoothScrollBy(0, 0);
            } else {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            }
        }
    }

    /** a GET of the app's API made with this cookie; returns the answer's rtn */
    private static int call(String cookie, String url) {
        return new JsonParser().parse(UserHost.withCookie(cookie, url)).getAsJsonObject().get("rtn").getAsInt();
    }
}
