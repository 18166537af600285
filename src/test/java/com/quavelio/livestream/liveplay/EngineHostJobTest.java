package com.quavelio.livestream.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.liveplay.stateManage.StateFlags;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.ui.MobileLiveEndView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job: a host's session with the engine and its recorder. The cyber-star host Tao Tao signs in; home
 * offers the unfinished live, which is running; the host rejoins it and taps retry: the push address comes from the
 * server stand-in, the engine starts the recorder, and the RTMP side reports the connection (the native push
 * library's callback into the engine, fired here since the natives do nothing); ending the live stops the recorder,
 * the stand-in holds the live as ended and the end view shows.
 * (Going live from a live to come, where the app tells the stand-in of the start, is LiveHostJobTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineHostJobTest {

    private static final int CONNECTED = 65536;
    private static final int STOPPED = 1024;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void hostRejoinsAndEndsTheUnfinishedLive() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13900001004");
        host.follow(AppHost.QUIET_MS);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertFalse(LiveUi.withText(offer.getWindow().getDecorView(), home.getString(R.string.have_unfinished_live)).isEmpty());
        Activity live = host.click(button(offer, home.getString(R.string.confirm)));
        host.follow(10000);
        assertEquals(LiveAnchorActivity.class, live.getClass());
        String id = live.getIntent().getStringExtra("videoId");
        assertTrue(StandInState.find("lives", "id", id).get(0).contains("\"status\":2"));

        // rejoining the running live: the host taps retry, the push address comes from the stand-in, the recorder runs
        host.follow(AppHost.QUIET_MS);
        assertFalse(RtmpManager.getInstance().getRunning().get());
        host.click(LiveUi.see(live, R.id.ctv_retry));
        host.follow(AppHost.QUIET_MS);
        assertTrue(RtmpManager.getInstance().getRunning().get());
        assertFalse(StateFlags.hasFlags(CONNECTED));

        // the RTMP side connects; the server was told of the start when the live began
        LivePlaySDK.getInstance().getRTMPStateListener().onStreamConnected();
        host.follow(AppHost.QUIET_MS);
        assertTrue(StateFlags.hasFlags(CONNECTED));

        // end: confirm, the recorder stops, the stand-in holds the live as ended
        live.onBackPressed();
        host.follow(AppHost.QUIET_MS);
        Dialog end = ShadowDialog.getLatestDialog();
        host.click(button(end, home.getString(R.string.sure)));
        host.follow(AppHost.QUIET_MS);
        assertFalse(RtmpManager.getInstance().getRunning().get());
        assertTrue(StateFlags.hasFlags(STOPPED));
        assertFalse(StateFlags.hasFlags(CONNECTED));
        assertTrue(StandInState.find("lives", "id", id).get(0).contains("\"status\":3"));
        assertTrue(shown(live, MobileLiveEndView.class));
    }

    private static boolean shown(Activity a, Class<?> type) {
        ViewGroup root = (ViewGroup) a.findViewById(R.id.fl_mobile_content);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i)) && root.getChildAt(i).isShown()) {
                return true;
            }
        }
        return false;
    }

    private static View button(Dialog dialog, String text) {
        List<android.widget.TextView> l = LiveUi.withText(dialog.getWindow().getDecorView(), text);
        assertFalse(text, l.isEmpty());
        return l.get(l.size() - 1);
    }
}
