package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 35: likes and gifts in a studio live. Two likes are counted at once and reach the server. A fan with 15
 * diamonds sends a star (10): the server takes it and counts it for the host, the gift dialog shows the 5
 * left; a rose (99) is then more than she holds, and the app offers to top up instead of sending.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveGiftJobTest {

    private static final String DETAIL = "http://api.liveapp.example/live/getLiveVedioDetail?vedioId=8001";
    private static final String RANK = "http://api.liveapp.example/live/queryStarGiftRank?vedioId=8001";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void likesAndAGiftReachTheServerThenAGiftTooDear() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000011");
        LiveActivity live = (LiveActivity) LiveUi.openLive(host, home, "Song requests");
        assertTrue(Screens.server(RANK).contains("\"giftStarDiamonds\":\"0\""));

        // two likes, with the buttons a tap on the video shows: counted on the screen at once, sent to the server together
        LiveUi.touch(host, LiveUi.see(live, R.id.video));
        host.click(LiveUi.see(live, R.id.live_like));
        LiveUi.touch(host, LiveUi.see(live, R.id.video));
        host.click(LiveUi.see(live, R.id.live_like));
        host.follow(AppHost.QUIET_MS);
        LiveUi.touch(host, LiveUi.see(live, R.id.video));
        assertEquals("1,522", ((TextView) LiveUi.see(live, R.id.live_like_s)).getText().toString());
        assertTrue(Screens.server(DETAIL).contains("\"priseCount\":1522"));
        // another fan's like comes on the live's channel: one more on the screen
        UserHost.withCookie(UserHost.cookieElsewhere("13800000002"), "http://api.liveapp.example/live/prise?vedioId=8001");
        for (int i = 0; i < 20 && !"1,523".equals(((TextView) live.findViewById(R.id.live_like_s)).getText().toString()); i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertEquals("1,523", ((TextView) live.findViewById(R.id.live_like_s)).getText().toString());

        Dialog gifts = openGifts(host, live);
        assertEquals("15", ((TextView) LiveUi.see(gifts.findViewById(R.id.tv_diamond))).getText().toString());
        LiveUi.pick(host, gifts, "Star");
        // the chosen gift's price reads on its highlight
        OnScreen.readable(priceOf(gifts, "Star"));
        host.click(LiveUi.see(gifts.findViewById(R.id.btnOk)));
        host.follow(10000);
        assertTrue(Screens.server(RANK).contains("\"giftStarDiamonds\":\"10\""));

        // the panel, opened again, shows the 5 left; a rose costs more: no request, the app asks to top up
        Dialog again = openGifts(host, live);
        assertEquals("5", ((TextView) LiveUi.see(again.findViewById(R.id.tv_diamond))).getText().toString());
        LiveUi.pick(host, again, "Rose");
        host.click(LiveUi.see(again.findViewById(R.id.btnOk)));
        assertTrue(Screens.dialogShows(live.getString(R.string.tip_no_enough_diamond)));
        assertTrue(Screens.server(RANK).contains("\"giftStarDiamonds\":\"10\""));
    }

    @Test
    public void theGiftButtonBeforeTheGiftsComeSaysTheyAreLoading() throws Exception {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000011");
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        LiveUi.clickable(LiveUi.see(home, "Song requests")).performClick();
        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        // a slow server: the live's details come, its gifts not yet
        Object server = StandInState.lock();
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, opened);
        synchronized (server) {
            screen.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screen.setup();
        }
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idle();
            LiveActivity live = screen.get();
            // a tap on the video shows the buttons over it
            View video = LiveUi.see(live, R.id.video);
            long t = SystemClock.uptimeMillis();
            float x = video.getWidth() / 2f;
            float y = video.getHeight() / 2f;
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            LiveUi.see(live, R.id.live_gift).performClick();
            assertEquals(live.getString(R.string.toast_loading_gift_list), ShadowToast.getTextOfLatestToast());
        }
    }

    /** the price shown in the cell of the gift panel's grid with this gift's name */
    private static TextView priceOf(Dialog gifts, String name) {
        View cell = OnScreen.word(gifts, name);
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        TextView price = (TextView) cell.findViewById(R.id.price);
        assertTrue(price.isShown());
        return price;
    }

    /** the gift button under the comments opens the gift dialog */
    private static Dialog openGifts(AppHost host, LiveActivity live) {
        View button = LiveUi.see(live, R.id.btnGift);
        host.click(button);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }
}
