package com.cyvolio.kankan.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.data.local.PlayRecord;
import com.alnolia.data.local.PlayRecordDao;
import com.alnolia.phone.player.VideoInfoManager;
import com.cyvolio.kankan.player.common.KankanEpisodeFactory;
import com.cyvolio.kankan.player.common.KankanPlayerConstant;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;
import com.cyvolio.kankan.player.core.KankanControllerViewSmall;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.a.R;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * KankanPlayerActivity opened with a video URL the way the code opens it in the app: the cloud video's
 * title and URLs go through KankanEpisodeFactory into VideoInfoManager, and the intent says PLAY_MODE 0 (online
 * list) from inside the app. The device's part (surface, decoder events) is given by the test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerUrlJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void aUrlPlaysAfterTheMobileDataQuestionAndKeepsARecord() {
        AppHost host = new AppHost();
        Bundle args = new Bundle();
        args.putString(KankanPlayerConstant.VIDEO_DISPLAY_TITLE, "Harbour concert");
        args.putString(KankanPlayerConstant.VIDEO_URL_QUALITY_NORMAL_480P, "http://vod.video.example/concert-480.mp4");
        args.putString(KankanPlayerConstant.VIDEO_URL_QUALITY_HIGH_720P, "http://vod.video.example/concert-720.mp4");
        VideoInfoManager info = VideoInfoManager.getInstance();
        info.setEpisodeList(KankanEpisodeFactory.getInstance().buildEpisodeListFromCloud(args));
        info.setEpisodeIndex(0);
        info.setPartIndex(0);
        Activity player = PlayerUi.open(host, new Intent(AppHost.app(), KankanPlayerActivity.class)
                .putExtra(KankanPlayerConstant.INNER_LAUNCH_PLAYER, true).putExtra("PLAY_MODE", 0));
        assertEquals(KankanPlayerActivity.class, player.getClass());
        assertTrue(AppHost.texts(player).contains("Harbour concert"));

        // on mobile data the player asks first; nothing is opened until the user goes on
        XCKanKanVideoView video = PlayerDevice.videoView(player.getWindow().getDecorView());
        assertNotNull(PlayerUi.withText(PlayerUi.dialog().getWindow().getDecorView(), "You are on mobile data"));
        PlayerDevice.surfaceCreated(video);
        assertNull(PlayerDevice.openedUri(video));
        PlayerUi.tapInDialog("Continue on mobile data");
        // the first quality the list has
        assertEquals("http://vod.video.example/concert-480.mp4", PlayerDevice.openedUri(video));

        PlayerDevice.prepared(video);
        KankanControllerViewSmall controller = PlayerUi.find(player.getWindow().getDecorView(), KankanControllerViewSmall.class);
        assertEquals("Harbour concert", ((TextView) controller.findViewById(R.id.tv_title)).getText().toString());

        // back closes the player; the online play record is kept under the video's title
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.follow(AppHost.QUIET_MS);
        assertTrue(player.isFinishing());
        List<PlayRecord> records = new PlayRecordDao().findListBy("name", "Harbour concert");
        assertEquals(1, records.size());
    }

    /**
     * A film with captions on the server: turned to its side, the player lists them, and the one chosen shows, readable
     * on the video, each cue from its second, after a seek while paused too.
     */
    @Test
    @Config(shadows = PlayerDevice.Decoder.class)
    public void serverCaptionsAreListedAndTheChosenOneShows() {
        AppHost host = new AppHost();
        Bundle args = new Bundle();
        args.putString(KankanPlayerConstant.VIDEO_DISPLAY_TITLE, "Harbour concert");
        args.putString(KankanPlayerConstant.VIDEO_URL_QUALITY_NORMAL_480P, "http://vod.video.example/concert-480.mp4");
        args.putString(KankanPlayerConstant.VIDEO_GCID, "A1B2C3D4E5F6");
        VideoInfoManager info = VideoInfoManager.getInstance();
        info.setEpisodeList(KankanEpisodeFactory.getInstance().buildEpisodeListFromCloud(args));
        info.setEpisodeIndex(0);
        info.setPartIndex(0);
        Activity player = PlayerUi.open(host, new Intent(AppHost.app(), KankanPlayerActivity.class)
                .putExtra(KankanPlayerConstant.INNER_LAUNCH_PLAYER, true).putExtra("PLAY_MODE", 0).putExtra("referer", "108"));
        XCKanKanVideoView video = PlayerDevice.videoView(player.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(video);
        if (PlayerUi.dialog() != null) { // asked once a run
            PlayerUi.tapInDialog("Continue on mobile data");
        }
        PlayerDevice.prepared(video);
        KankanPlayerView view = PlayerUi.find(player.getWindow().getDecorView(), KankanPlayerView.class);
        PlayerDevice.turnToLandscape(view);
        host.turnScreen();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.getResources().getConfiguration().orientation);
        PlayerUi.tap(view);
        // on its side, the controller's back, title, caption choice and quality are on the screen, light over the
        // black player
        KankanControllerViewLarge controller = PlayerUi.find(view, KankanControllerViewLarge.class);
        OnScreen.seen(controller.findViewById(R.id.iv_back));
        for (int id : new int[] {R.id.tv_title, R.id.text_select_caption, R.id.tv_quality}) {
            TextView word = OnScreen.seen((TextView) controller.findViewById(id));
            assertTrue(word.getText().length() > 0);
            assertEquals(Color.WHITE, word.getCurrentTextColor());
        }
        assertEquals("Harbour concert", ((TextView) controller.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Select caption", ((TextView) controller.findViewById(R.id.text_select_caption)).getText().toString());

        // a finger on "Select caption"
        LiveUi.touch(host, OnScreen.seen(controller.findViewById(R.id.layout_select_caption)));
        for (int i = 0; i < 500 && captionList() == null; i++) { // the list is on its way (over the player's other pop-ups)
            host.follow(100);
        }
        ListView list = captionList();
        assertNotNull(PlayerUi.withText(list, "No subtitles"));
        View english = PlayerUi.withText(list, "English.srt");
        assertNotNull(english);

        list.performItemClick(english, 1, list.getItemIdAtPosition(1));
        PlayerDevice.Decoder.positionMs = 2500;
        TextView caption = (TextView) view.findViewById(R.id.captionTextView);
        for (int i = 0; i < 500 && caption.getText().length() == 0; i++) { // the file is on its way, the player ticks each second
            host.follow(100);
        }
        assertEquals("Good evening, harbour!", caption.getText().toString());
        // it reads on the black video, whole on the screen
        OnScreen.readable(OnScreen.seen(caption));
        // at 4.5 s the second cue (00:00:04,500 --> 00:00:08,000) shows, at the player's next tick
        PlayerDevice.Decoder.positionMs = 4500;
        tick(host);
        assertEquals("This one is for you.", caption.getText().toString());
        // paused there, the user seeks back into the first cue: the position stands at 1.5 s, and the first cue shows
        PlayerDevice.Decoder.positionMs = 1500;
        tick(host);
        tick(host);
        assertEquals("Good evening, harbour!", caption.getText().toString());
    }

    /** the player's timer ticks each second of real time: a tick passes */
    private static void tick(AppHost host) {
        long next = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < next) {
            host.follow(100);
        }
    }

    private static ListView captionList() {
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.lv_caption);
    }

    /** An in-app launch that names no play list: the player says it cannot play and closes. */
    @Test
    public void aLaunchWithoutAPlayListIsRefused() {
        AppHost host = new AppHost();
        PlayerUi.open(host, new Intent(AppHost.app(), KankanPlayerActivity.class)
                .putExtra(KankanPlayerConstant.INNER_LAUNCH_PLAYER, true));
        assertNull(host.top());
        assertEquals("Playback failed", ShadowToast.getTextOfLatestToast());
    }

    /** The same from a film's page (referer 104, where an advertisement is looked up first). */
    @Test
    public void aLaunchFromAFilmPageWithoutAPlayListIsRefused() {
        AppHost host = new AppHost();
        PlayerUi.open(host, new Intent(AppHost.app(), KankanPlayerActivity.class)
                .putExtra(KankanPlayerConstant.INNER_LAUNCH_PLAYER, true).putExtra("referer", "104"));
        assertNull(host.top());
        assertEquals("Playback failed", ShadowToast.getTextOfLatestToast());
    }
}
