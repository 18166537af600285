package com.cyvolio.kankan.player.core.playview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvolio.kankan.player.PlayerDevice;
import com.cyvolio.kankan.player.PlayerUi;
import com.cyvolio.kankan.player.core.control.XControllerViewSmall;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/**
 * A short video of the app's video square plays in XCShortVideoPlayerView and its controls follow the
 * user and the decoder. The decoder is a device (its natives do nothing here, so it never reports playing, a
 * position or a duration): the test gives the surface and the decoder's events the way the device does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerShortVideoControlsJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    @Config(shadows = PlayerDevice.Decoder.class)
    public void theControlsFollowTheUserAndThePlayback() {
        AppHost host = new AppHost();
        LiveUi.signIn(host, "13800000002");
        Activity square = host.click(LiveUi.seek(host.top(), R.id.hl_recommend_more));
        host.follow(10000);
        Activity screen = host.click(LiveUi.clickable(LiveUi.text(square, "Acoustic version")));
        assertEquals(ShortVideoDetailActivity.class, screen.getClass());
        XCShortVideoPlayerView player = PlayerUi.find(screen.getWindow().getDecorView(), XCShortVideoPlayerView.class);
        XCKanKanVideoView video = PlayerDevice.videoView(player);
        XControllerViewSmall controller = player.getmXControllerViewSmall();
        View playPause = controller.findViewById(com.quavelio.player.R.id.iv_video_playback);
        View replay = controller.findViewById(com.quavelio.player.R.id.imgCenterPause);
        View seekBar = controller.findViewById(com.quavelio.player.R.id.seekbar_video_progress);
        View topBar = screen.findViewById(R.id.short_video_layout_controller_top);

        // on mobile data nothing is opened until the user agrees
        PlayerDevice.surfaceCreated(video);
        assertNull(PlayerDevice.openedUri(video));
        PlayerUi.tapInDialog("Continue on mobile data");
        assertEquals("http://cdn.video.example/v/9001.flv", PlayerDevice.openedUri(video));

        // ready and buffered: playing, the seek bar can be used
        PlayerDevice.prepared(video);
        assertFalse(seekBar.isEnabled());
        PlayerDevice.event(video, PlayerDevice.MEDIA_INFO, 702, 0);
        assertTrue(seekBar.isEnabled());
        assertTrue(playPause.isSelected());

        // headphones pulled out pause the video, plugged in play it on; pulled out again, it pauses again
        headset(0);
        assertFalse(video.isPlaying());
        headset(1);
        assertTrue(video.isPlaying());
        headset(0);
        assertFalse(video.isPlaying());

        // a tap on the picture puts the controls away, another brings them back
        assertEquals(View.VISIBLE, topBar.getVisibility());
        PlayerUi.tap(player);
        assertEquals(View.INVISIBLE, topBar.getVisibility());
        assertEquals(View.GONE, controller.getVisibility());
        PlayerUi.tap(player);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, controller.getVisibility());

        // at the end: the replay button instead of pause, no seeking
        PlayerDevice.event(video, PlayerDevice.MEDIA_PLAYBACK_COMPLETE, 0, 0);
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(View.GONE, playPause.getVisibility());
        assertFalse(seekBar.isEnabled());

        // replay: the video is opened again and the pause button comes back
        replay.performClick();
        idle(100);
        assertEquals("http://cdn.video.example/v/9001.flv", PlayerDevice.openedUri(video));
        assertEquals(View.GONE, replay.getVisibility());
        assertEquals(View.VISIBLE, playPause.getVisibility());
        assertTrue(playPause.isSelected());

        // a tall video to full screen and back: the player returns to its portrait box
        player.setVideoPath("http://cdn.video.example/v/9001.flv", 1.5f, "0");
        int width = player.getLayoutParams().width;
        int height = player.getLayoutParams().height;
        controller.findViewById(com.quavelio.player.R.id.iv_video_fullscreen).performClick();
        screen.findViewById(R.id.short_video_layout_back).performClick();
        assertEquals(width, player.getLayoutParams().width);
        assertEquals(height, player.getLayoutParams().height);
    }

    /** the headphone socket reports headphones plugged in (1) or pulled out (0) */
    private static void headset(int state) {
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
