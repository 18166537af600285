package com.cyvolio.kankan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnolia.data.local.LocalPlayRecord;
import com.alnolia.data.local.LocalPlayRecordDao;
import com.cyvolio.kankan.player.core.KankanControllerViewSmall;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.a.R;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * Issue 4, KankanPlayerActivity opened with a local file (as a file manager opens it): the file plays, the user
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
}
