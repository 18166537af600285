package com.alnolia.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolio.kankan.player.PlayerDevice;
import com.cyvolio.kankan.player.PlayerUi;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local play records: each file played in KankanPlayerActivity leaves one record (by path, with the
 * file's name); the records are listed from LocalPlayRecordDao; playing a file again reuses its record.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerLocalRecordJobTest {

    @Rule
    public PlayerDevice.Storage dir = new PlayerDevice.Storage();

    private File file(String name) throws Exception {
        return dir.videoFile(name, 64);
    }

    @Test
    public void playedFilesAreListedOnceEach() throws Exception {
        File beach = file("beach.mp4");
        File rehearsal = file("rehearsal.mkv");
        AppHost host = new AppHost();
        PlayerUi.back(host, PlayerUi.playFile(host, beach));
        PlayerUi.back(host, PlayerUi.playFile(host, rehearsal));
        PlayerUi.back(host, PlayerUi.playFile(host, beach));

        List<String> listed = listedHere();
        assertEquals(2, listed.size());
        assertTrue(listed.contains("beach.mp4 @ " + beach.getPath()));
        assertTrue(listed.contains("rehearsal.mkv @ " + rehearsal.getPath()));
    }

    /**
     * A record of an earlier playing keeps its position when the file is played again and the decoder gives
     * no duration (the player never overwrites a known position with one from a player that has not loaded).
     */
    @Test
    public void aKnownPositionIsNotOverwrittenWithoutADuration() throws Exception {
        File beach = file("beach.mp4");
        LocalPlayRecordDao dao = new LocalPlayRecordDao();
        AppHost.app();
        LocalPlayRecord earlier = dao.getLocalPlayRecord(beach.getPath());
        earlier.name = "beach.mp4";
        earlier.position = 12000;
        earlier.duration = 60000;
        dao.save(earlier);

        AppHost host = new AppHost();
        PlayerUi.back(host, PlayerUi.playFile(host, beach));
        LocalPlayRecord kept = dao.findByPath(beach.getPath());
        assertEquals(12000, kept.position);
        assertEquals(60000, kept.duration);
        assertEquals(1, listedHere().size());
    }

    /** the listed records of this test's files (the player's database lives as long as the test JVM) */
    private List<String> listedHere() {
        List<String> listed = new ArrayList<String>();
        for (LocalPlayRecord r : new LocalPlayRecordDao().findAllOrderByUpdatedAt()) {
            if (r.path.startsWith(dir.getRoot().getPath())) {
                listed.add(r.name + " @ " + r.path);
            }
        }
        return listed;
    }
}
