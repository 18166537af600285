/*
 * Checks the live engine's rules by their visible effects: the static flag word in StateFlags,
 * RtmpService's lifecycle guards as seen through RtmpManager's running flag, PlayerStateManage's
 * guards, and the bitrate bounds in LivePlaySDK. The tests share static state (the flag word, the
 * running flag, the default VideoQuality), so each starts from the reset done before it, and the
 * bitrate test puts the default back.
 */
package com.quavelio.livestream.liveplay.stateManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.liveplay.LivePlayBuild;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.liveplay.LivePlayEngine;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.player.VideoView;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The engine's state-flag rules: the shared flag word, the RTMP push service's guards (created,
 * connected, paused, stopped, released), the player's guards, and the bitrate limits.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EngineStateFlagsRulesTest {

    @Before
    public void engine() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        AppHost.app();
        // The flag word and the push are static, so they are zeroed and stopped here or a previous
        // test's state would carry over.
        StateFlags.clearFlags();
        RtmpManager.getInstance().stopRecording();
    }

    /**
     * True while RtmpManager's shared running flag is set, that is while the recorder pushes.
     */
    private static boolean pushing() {
        return RtmpManager.getInstance().getRunning().get();
    }

    @Test
    public void aMaskMatchesAnyOfItsBitsAndRemovesAllOfThem() {
        // Flag constants are masks that can share bits: after adding only CONNECTED, the
        // INITIALIZED mask already matches, so hasFlags is true when any bit of the mask is set,
        // while CREATED shares none of those bits.
        StateFlags.addFlags(StateFlags.LifecycleStates.CONNECTED);
        assertTrue(StateFlags.hasFlags(StateFlags.InitStates.INITIALIZED));
        assertFalse(StateFlags.hasFlags(StateFlags.LifecycleStates.CREATED));
        StateFlags.addFlags(StateFlags.LifecycleStates.CREATED);
        // Removing INITIALIZED clears every bit it covers, which here takes both CONNECTED and
        // CREATED and leaves the word at zero.
        StateFlags.removeFlags(StateFlags.InitStates.INITIALIZED);
        assertEquals(0, StateFlags.getFlags());
    }

    @Test
    public void pushStartsOnceCreatedStopsOnlyWhenConnectedAndReconnectsOnlyAfterAPause() {
        LivePlayConfig config = LivePlayBuild.getInstance().setLivePlayMode(2).setSurfacePreviewSize(368, 640).build();
        config.setRtmp_url_tcp("rtmp://push.live.example/live/8001");
        RtmpService push = new RtmpService();
        LivePlayEngine.PlayerStateListener rtmp = LivePlaySDK.getInstance().getRTMPStateListener();

        // A start before any create is ignored and nothing pushes.
        push.start();
        assertFalse(pushing());
        // onCreate refuses a null config with -1, returns 0 for the first create and 1 for a
        // repeat; only after a create does start push.
        assertEquals(-1, push.onCreate(null));
        assertEquals(0, push.onCreate(config));
        assertEquals(1, push.onCreate(config));
        push.start();
        assertTrue(pushing());

        // not connected yet: neither a pause nor a stop touches the push
        push.onPause();
        push.stop();
        assertTrue(pushing());
        push.onResume();
        assertFalse(StateFlags.hasFlags(StateFlags.PauseStates.RESUMED));

        // connected: a pause stops it and marks it for a reconnect, which one resume does
        rtmp.onStreamConnected();
        assertTrue(StateFlags.hasFlags(StateFlags.StartStates.STARTED));
        // Once the RTMP listener has reported the connection, a pause stops the push and sets
        // ResumeStates.STOPPED; the next resume restarts it, clears that mark and sets RESUMED.
        push.onPause();
        assertFalse(pushing());
        assertTrue(StateFlags.hasFlags(StateFlags.ResumeStates.STOPPED));
        push.onResume();
        assertTrue(pushing());
        assertFalse(StateFlags.hasFlags(StateFlags.ResumeStates.STOPPED));
        assertTrue(StateFlags.hasFlags(StateFlags.PauseStates.RESUMED));

        // connected again, stopped: pending, no reconnect on resume; a failed connect clears the connection
        rtmp.onStreamConnected();
        // A stop after connecting sets STOPPED_PENDING instead of the reconnect mark, so the
        // resume that follows leaves the push off.
        push.stop();
        assertFalse(pushing());
        assertTrue(StateFlags.hasFlags(StateFlags.StopStates.STOPPED_PENDING));
        push.onResume();
        assertFalse(pushing());
        rtmp.onStreamConnected();
        // A failed connect after a successful one clears STARTED.
        rtmp.onStreamConnectFailed();
        assertFalse(StateFlags.hasFlags(StateFlags.StartStates.STARTED));

        // released: nothing starts until it is created again
        push.onDestroy();
        assertTrue(StateFlags.hasFlags(StateFlags.InitStates.RELEASED));
        push.start();
        assertFalse(pushing());
    }

    @Test
    public void playerActsOnlyBetweenCreateAndDestroyAndReopensOnlyAfterAStop() {
        // The player sets no flags before onCreate: start does nothing, and onCreate returns -1
        // for null and 1 for a config.
        PlayerStateManage player = new PlayerStateManage();
        VideoView view = new VideoView(AppHost.app());
        LivePlayConfig config = LivePlayBuild.getInstance().setContext(AppHost.app()).setVideoView(view)
                .setRtmp_url_play_tcp("rtmp://live.example/live/8004").build();

        player.start();
        assertEquals(0, StateFlags.getFlags());
        assertEquals(-1, player.onCreate(null));
        assertEquals(1, player.onCreate(config));
        player.onResume(); // never stopped: nothing to reopen
        assertFalse(StateFlags.hasFlags(StateFlags.PauseStates.ERROR));
        player.start();
        // Two starts in a row leave SESSION_OPEN set.
        player.start();
        assertTrue(StateFlags.hasFlags(StateFlags.StartStates.SESSION_OPEN));
        // stop sets STOP_COMPLETE and hides the VideoView.
        player.stop();
        assertTrue(StateFlags.hasFlags(StateFlags.StopStates.STOP_COMPLETE));
        assertEquals(android.view.View.GONE, view.getVisibility());
        // A resume after a stop tries to reopen: it clears STOP_COMPLETE and in this test ends
        // with ERROR set.
        player.onResume();
        assertTrue(StateFlags.hasFlags(StateFlags.PauseStates.ERROR));
        assertFalse(StateFlags.hasFlags(StateFlags.StopStates.STOP_COMPLETE));

        // After onDestroy, hasInit is false and a stop no longer sets STOP_COMPLETE.
        player.onDestroy();
        assertTrue(StateFlags.hasFlags(StateFlags.InitStates.DESTROYED));
        assertFalse(player.hasInit());
        player.stop();
        assertFalse(StateFlags.hasFlags(StateFlags.StopStates.STOP_COMPLETE));
    }

    @Test
    public void bitrateOutsideTheLimitsIsRefusedOrDropped() {
        // The default quality is shared and static, so its bitrate is saved here and restored at
        // the end.
        int before = VideoQuality.getDefault().bitrate;
        // One value just below 10240 and one just above 10485760: updateVideoBitrate must throw
        // for each and leave the current bitrate unchanged.
        for (int wrong : new int[]{10 * 1024 - 1, 10 * 1024 * 1024 + 1}) {
            try {
                LivePlaySDK.getInstance().updateVideoBitrate(wrong);
                fail("accepted " + wrong);
            } catch (RuntimeException expected) {
                assertEquals(before, LivePlaySDK.getInstance().getCurrentBitrate());
            }
        }
        // The engine's setter drops an out-of-range value without throwing: 999 leaves the bitrate
        // as it was.
        LivePlayEngine.getInstance().setVideoBitrate(999);
        assertEquals(before, LivePlaySDK.getInstance().getCurrentBitrate());
        // The lower bound itself, 10240, is accepted.
        LivePlaySDK.getInstance().updateVideoBitrate(10 * 1024);
        assertEquals(10 * 1024, LivePlaySDK.getInstance().getCurrentBitrate());
        VideoQuality.getDefault().bitrate = before;
    }
}
