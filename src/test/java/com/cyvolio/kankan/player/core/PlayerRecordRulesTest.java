/*
 * Checks where KankanPlayerView.restorePlayRecord resumes a local file, in milliseconds, from the
 * LocalPlayRecord kept under the file's path. The test plays the file once so that the player
 * stores a record, then rewrites that record's position and duration through the dao before each
 * call.
 */
package com.cyvolio.kankan.player.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alnolia.data.local.LocalPlayRecord;
import com.alnolia.data.local.LocalPlayRecordDao;
import com.cyvolio.kankan.player.PlayerDevice;
import com.cyvolio.kankan.player.PlayerUi;
import com.quavelio.a.R;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/** Where KankanPlayerView starts a local file again from its play record. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerRecordRulesTest {

    @Rule
    public PlayerDevice.Storage dir = new PlayerDevice.Storage();

    @Test
    public void playStartsFiveSecondsBeforeTheRecordOrFromTheStart() throws Exception {
        File file = dir.videoFile("beach.mp4", 64);
        Activity player = PlayerUi.playFile(new AppHost(), file);
        KankanPlayerView view = (KankanPlayerView) player.findViewById(R.id.player_view_kankan);
        LocalPlayRecordDao dao = new LocalPlayRecordDao();
        LocalPlayRecord record = dao.findByPath(file.getPath());

        // 12000 less five seconds gives 7000.
        assertEquals(7000, restoreFrom(dao, record, 12000, 60000, view));
        // less than five seconds in: from the start
        assertEquals(0, restoreFrom(dao, record, 3000, 60000, view));
        // watched to the end: from the start
        assertEquals(0, restoreFrom(dao, record, 60000, 60000, view));
        // a position with no known duration still counts
        assertEquals(15000, restoreFrom(dao, record, 20000, 0, view));
        // With the record deleted there is nothing to resume from, so playback starts at 0.
        dao.deleteByPath(file.getPath());
        assertEquals(0, view.restorePlayRecord());
    }

    /**
     * Changes and saves the one record object the test already holds, so each case overwrites the
     * same stored row before restorePlayRecord reads it back.
     */
    private static int restoreFrom(LocalPlayRecordDao dao, LocalPlayRecord record, int position, int duration,
            KankanPlayerView view) {
        record.position = position;
        record.duration = duration;
        dao.save(record);
        return view.restorePlayRecord();
    }
}
