package com.quavelio.starspace.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.ui.liveview.MobileLiveCommentFm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 36: a cyber-star host goes live from the live tab: the cover page, a title, the share page's start button;
 * the server then holds her live; once it streams, a fan opens it from the live tab on the cyber-star live screen. (The camera and the pusher are device
 * stand-ins: nothing is filmed or sent.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveHostJobTest {

    /** the host's lives as the server lists them */
    private static final String HER_LIVES = "http://api.liveapp.example/live/pageLiveVedioList?starId=1011&pageNo=1&pageSize=20";

    @Before
    public void host() {
        Screens.freshProcess(); // each host signs in on her own phone
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void hostGoesLiveWithATitle() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13900001011");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        Activity anchor = host.click(LiveUi.see(home, R.id.cstar_start_or_request));
        assertEquals(LiveAnchorActivity.class, anchor.getClass());

        // no title: the server asks for one, and builds no live
        host.click(LiveUi.clickable(LiveUi.see(anchor, "Start live")));
        host.follow(10000);
        assertEquals("title missing", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.server(HER_LIVES).contains("\"seqid\""));

        // a title: the server builds the live, the share page offers to start without sharing
        ((EditText) LiveUi.see(anchor, R.id.et_live_title)).setText("First night live");
        host.click(LiveUi.clickable(LiveUi.see(anchor, "Start live")));
        host.follow(10000);
        assertTrue(Screens.server(HER_LIVES).contains("\"title\":\"First night live\""));
        assertTrue(Screens.server(HER_LIVES).contains("\"publisher\":\"Mo Ran\""));
        // the share page over the black camera cover: each target a readable row a finger can hit
        Dialog share = ShadowDialog.getLatestDialog();
        for (String target : new String[]{"QQ", "Qzone", "Weibo", "WeChat", "WeChat Moments", "Copy link"}) {
            OnScreen.fingerSized(OnScreen.readable(OnScreen.word(share, target)));
        }
        host.click(OnScreen.fingerSized(OnScreen.word(share, anchor.getString(R.string.btn_start_no_share))));
        host.follow(10000);
        // the host's live screen, with its comments and questions, in place of the cover page
        assertEquals(anchor, host.top());
        String shown = AppHost.fragments(anchor).toString();
        assertTrue(shown, shown.contains(LiveAnchorFragment.class.getName()));
        assertTrue(shown, shown.contains(MobileLiveCommentFm.class.getName()));
        assertNull(anchor.findViewById(R.id.ctv_start_live));

        // the stream connects (the pusher's callback): she is live. This phone becomes a fan's: she signs in on
        // another phone, and Ivy opens the app here (it asks for a login) and signs in; from the live tab, the live
        // opens on the cyber-star live screen, under her name
        LivePlaySDK.getInstance().getRTMPStateListener().onStreamConnected();
        host.follow(AppHost.QUIET_MS);
        UserHost.signInElsewhere("13900001011");
        home = LiveUi.signIn(host, "13800000011");
        Activity live = LiveUi.openLive(host, home, "First night live");
        assertEquals(CyberStarMobileLiveTerminalActivity.class, live.getClass());
        assertEquals("Mo Ran", ((TextView) live.findViewById(R.id.tv_live_title)).getText().toString());
    }

    @Test
    public void starGoesLiveFromHerPageAndAFanWatchesOnThePhoneLiveScreen() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13900001002"); // Zhou Chen, whose live to come the server holds
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveUi.tab(host, home, 2);
        host.click(home.findViewById(R.id.btn_add));
        host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(4));
        host.follow(10000);
        // her live to come is offered; she cancels its booking and starts a new one, with a title
        Screens.tapInDialog(host, home.getString(R.string.reserved_cancel));
        Activity anchor = host.top();
        assertEquals(LiveAnchorActivity.class, anchor.getClass());
        ((EditText) anchor.findViewById(R.id.et_live_title)).setText("Backstage live");
        host.click(anchor.findViewById(R.id.ctv_start_live));
        host.follow(10000);
        Screens.tapInDialog(host, anchor.getString(R.string.btn_start_no_share));
        host.follow(10000);
        // it streams; on this phone, now a fan's, all lives list it and it opens on the phone-live screen
        LivePlaySDK.getInstance().getRTMPStateListener().onStreamConnected();
        host.follow(AppHost.QUIET_MS);
        UserHost.signInElsewhere("13900001002");
        home = LiveUi.signIn(host, "13800000011");
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        host.follow(10000);
        Activity live = host.click(LiveUi.clickable(LiveUi.seek(all, "Backstage live")));
        host.follow(10000);
        assertEquals(MobileLiveTerminalActivity.class, live.getClass());
        assertEquals("Backstage live", ((TextView) live.findViewById(R.id.tv_live_title)).getText().toString());
    }
}
