package com.quavelio.starspace.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.ui.liveview.MobileLiveCommentFm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 36: a cyber-star host goes live from the live tab: the cover page, a title, the share page's start button;
 * the server then holds her live; once she ends it, it opens as ended. (The camera and the pusher are device
 * stand-ins: nothing is filmed or sent.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveHostJobTest {

    /** the host's lives as the server lists them */
    private static final String HER_LIVES = "http://api.liveapp.example/live/pageLiveVedioList?starId=1011&pageNo=1&pageSize=20";

    @Before
    public void host() {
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
        Screens.tapInDialog(host, anchor.getString(R.string.btn_start_no_share));
        host.follow(10000);
        // the host's live screen, with its comments and questions, in place of the cover page
        assertEquals(anchor, host.top());
        String shown = AppHost.fragments(anchor).toString();
        assertTrue(shown, shown.contains(LiveAnchorFragment.class.getName()));
        assertTrue(shown, shown.contains(MobileLiveCommentFm.class.getName()));
        assertNull(anchor.findViewById(R.id.ctv_start_live));

        // the stream connects (the pusher's callback), the host ends the live; opened from the live tab, it shows
        // as ended: its comments, no questions to ask
        LivePlaySDK.getInstance().getRTMPStateListener().onStreamConnected();
        host.follow(AppHost.QUIET_MS);
        anchor.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        Screens.tapInDialog(host, anchor.getString(R.string.sure));
        host.follow(AppHost.QUIET_MS);
        host.click(LiveUi.see(anchor, R.id.btn_back));
        host.follow(AppHost.QUIET_MS);
        Activity live = LiveUi.openLive(host, home, "First night live");
        assertNotNull(LiveUi.text(live, live.getString(R.string.title_comment)));
        assertNull(LiveUi.text(live, live.getString(R.string.title_ask)));
    }
}
