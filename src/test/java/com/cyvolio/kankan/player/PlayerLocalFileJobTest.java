package com.cyvolio.kankan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolia.data.local.LocalPlayRecord;
import com.alnolia.data.local.LocalPlayRecordDao;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;
import com.cyvolio.kankan.player.core.KankanControllerViewSmall;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.a.R;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * KankanPlayerActivity opened with a local file (as a file manager opens it): the file plays, the user
 * sees its name on the controller, and leaving keeps a play record for it. The decoder is a device (its natives
 * do nothing here): the test gives the surface and the decoder's "prepared" the way the device does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerLocalFileJobTest {

    @Rule
    public PlayerDevice.Storage dir = new PlayerDevice.Storage();

    @Test
    public void aLocalFilePlaysAndLeavingKeepsItsRecord() throws Exception {
        File file = dir.videoFile("holiday.mp4", 1234);
        AppHost host = new AppHost();
        Activity player = PlayerUi.open(host, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                .setClass(AppHost.app(), KankanPlayerActivity.class));
        assertEquals(KankanPlayerActivity.class, player.getClass());
        // loading, under the file's name
        assertTrue(AppHost.texts(player).contains("holiday.mp4"));
        assertTrue(AppHost.texts(player).contains("Loading video..."));

        XCKanKanVideoView video = PlayerDevice.videoView(player.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(video);
        assertEquals(Uri.fromFile(file).getPath(), Uri.parse(PlayerDevice.openedUri(video)).getPath());
        PlayerDevice.prepared(video);
        assertFalse(AppHost.texts(player).contains("Loading video..."));
        PlayerDevice.event(video, PlayerDevice.MEDIA_INFO, 702, 0); // buffered: the picture plays
        assertFalse(AppHost.texts(player).contains("Loading"));

        // a tap on the picture brings up the controller with the file's name
        KankanControllerViewSmall controller = PlayerUi.find(player.getWindow().getDecorView(), KankanControllerViewSmall.class);
        View top = controller.findViewById(R.id.layout_controller_top);
        assertEquals(View.INVISIBLE, top.getVisibility());
        PlayerUi.tap(PlayerUi.find(player.getWindow().getDecorView(), KankanPlayerView.class));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("holiday.mp4", OnScreen.word(player, "holiday.mp4").getText().toString());
        assertEquals(controller.findViewById(R.id.tv_title), OnScreen.word(player, "holiday.mp4"));
        OnScreen.seen(controller.findViewById(R.id.iv_back));

        // back closes the player; the file's play record is kept
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.follow(AppHost.QUIET_MS);
        assertTrue(player.isFinishing());
        LocalPlayRecord record = new LocalPlayRecordDao().findByPath(file.getPath());
        assertNotNull(record);
        assertEquals("holiday.mp4", record.name);
    }

    /** On its side, the thumb dragged back to the very start and let go: the video plays from its start. */
    @Test
    @Config(shadows = PlayerDevice.Decoder.class)
    public void theThumbDraggedToTheStartPlaysFromTheStart() throws Exception {
        File file = dir.videoFile("lecture.mp4", 100);
        AppHost host = new AppHost();
        PlayerDevice.Decoder.durationMs = 120000;
        Activity player = PlayerUi.playFile(host, file);
        PlayerDevice.Decoder.positionMs = 60000;
        KankanPlayerView view = PlayerUi.find(player.getWindow().getDecorView(), KankanPlayerView.class);
        PlayerDevice.turnToLandscape(view);
        host.turnScreen();
        PlayerUi.tap(view);
        SeekBar bar = (SeekBar) PlayerUi.find(view, KankanControllerViewLarge.class).findViewById(R.id.seekbar_video_progress);

        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 0, y, 0));
        // at the player's next tick (each second of real time) the thumb stays at the start
        for (long next = System.currentTimeMillis() + 1500; System.currentTimeMillis() < next; ) {
            host.follow(100);
        }
        assertEquals(0, PlayerDevice.Decoder.positionMs);
        assertEquals(0, bar.getProgress());
    }

    /** A file that is not there: the player shows its error cover with a replay, and no VIP offer. */
    @Test
    public void aMissingFileShowsTheErrorCover() {
        AppHost host = new AppHost();
        File gone = new File(dir.getRoot(), "deleted.mp4");
        Activity player = PlayerUi.open(host, new Intent(Intent.ACTION_VIEW, Uri.fromFile(gone))
                .setClass(AppHost.app(), KankanPlayerActivity.class));
        PlayerDevice.surfaceCreated(PlayerDevice.videoView(player.getWindow().getDecorView()));
        assertTrue(AppHost.texts(player).contains("Error replay"));
        assertFalse(AppHost.texts(player).contains("Or buy VIP to watch the whole video"));
        assertNull(new LocalPlayRecordDao().findByPath(gone.getPath()));
    }

    /** Two files handed over as one list: on its side, the player's "Select episode" lists both, and the second plays. */
    @Test
    public void twoFilesAreListedUnderSelectEpisode() throws Exception {
        File first = dir.videoFile("day1.mp4", 100);
        File second = dir.videoFile("day2.mp4", 100);
        AppHost host = new AppHost();
        Activity player = PlayerUi.open(host, new Intent(AppHost.app(), KankanPlayerActivity.class).putExtra("PLAY_MODE", 1)
                .putExtra("TITLE", new String[] { "day1.mp4", "day2.mp4" })
                .putExtra("URL", new String[] { first.getPath(), second.getPath() }));
        XCKanKanVideoView video = PlayerDevice.videoView(player.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(video);
        PlayerDevice.prepared(video);
        KankanPlayerView view = PlayerUi.find(player.getWindow().getDecorView(), KankanPlayerView.class);
        PlayerDevice.turnToLandscape(view);
        host.turnScreen();
        PlayerUi.tap(view);
        KankanControllerViewLarge controller = PlayerUi.find(view, KankanControllerViewLarge.class);
        LiveUi.touch(host, OnScreen.seen(controller.findViewById(R.id.layout_select_episode)));
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View day2 = PlayerUi.withText(popup.getContentView(), "day2.mp4");
        assertNotNull(PlayerUi.withText(popup.getContentView(), "day1.mp4"));
        LiveUi.touch(host, day2);
        assertEquals(second.getPath(), Uri.parse(PlayerDevice.openedUri(video)).getPath());
    }
}
