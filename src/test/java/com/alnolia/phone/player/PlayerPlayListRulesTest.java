/*
 * Builds play lists in two ways and walks them with next, previous and by-index moves. One way
 * wraps a VideoInfoManager, holding an episode list and start indexes, in a WebVideoPlayList. The
 * other hands intent extras to VideoPlayListFactory. The assertions check the current index, the
 * item, its part and its URL after each move, including moves that fail at either end.
 */
package com.alnolia.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.EpisodeList;
import com.quavelio.starspace.utils.PlayDateTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The play lists KankanPlayerActivity builds from its intent (VideoPlayListFactory): next, previous, index. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerPlayListRulesTest {

    /**
     * Gives each of the parts one URL per profile, in the order the profiles are given. The title,
     * part index and profile are written into each URL, so an assertion on a URL shows which part
     * and quality were chosen. For example, episode("Ep2", 2, 2, 3) yields Ep2-0-2, Ep2-0-3,
     * Ep2-1-2 and Ep2-1-3.
     */
    private static Episode episode(String title, int parts, int... profiles) {
        Episode e = new Episode(parts);
        e.title = title;
        for (int p = 0; p < parts; p++) {
            Episode.Part part = new Episode.Part(profiles.length);
            for (int i = 0; i < profiles.length; i++) {
                Episode.Part.URL url = new Episode.Part.URL();
                url.profile = profiles[i];
                url.url = "http://vod.video.example/" + title + "-" + p + "-" + profiles[i] + ".mp4";
                part.addURL(url, i);
            }
            e.addPart(part, p);
        }
        return e;
    }

    /** a series of three episodes; the first has only one quality, the second two parts */
    private static IVideoPlayList series(int episodeIndex, int partIndex) {
        // Ep1 has one part in profile 2 only, Ep2 has two parts in profiles 2 and 3, and Ep3 has
        // one part in profiles 2 and 3.
        EpisodeList list = new EpisodeList(3);
        list.title = "Tour diary";
        list.addEpisode(episode("Ep1", 1, 2), 0);
        list.addEpisode(episode("Ep2", 2, 2, 3), 1);
        list.addEpisode(episode("Ep3", 1, 2, 3), 2);
        // Each call uses a new VideoInfoManager, so the start indexes set here belong to this list
        // alone.
        VideoInfoManager info = new VideoInfoManager();
        info.setEpisodeList(list);
        info.setEpisodeIndex(episodeIndex);
        info.setPartIndex(partIndex);
        return new WebVideoPlayList(info);
    }

    @Test
    public void anOnlineListMovesByEpisodeAndKeepsTheQuality() {
        // Starts on Ep2 (episode index 1) at its second part (part index 1), so a previous and a
        // next episode both exist.
        IVideoPlayList list = series(1, 1);
        WebVideoPlayItem current = (WebVideoPlayItem) list.getCurrentPlayItem();
        assertEquals(1, list.getCurrentPlayIndex());
        assertEquals(1, current.getCurrentPartIndex());
        // The display title is the list title and the episode title joined by a space.
        assertEquals("Tour diary Ep2", current.getDisplayTitle());
        assertTrue(list.hasPrevVideo() && list.hasNextVideo());

        // the next episode starts at its first part, in the quality chosen
        current.setProfile(3);
        // Moving on from part 1 of Ep2 resets the part to 0 in Ep3 and keeps the profile 3 set on
        // the previous item. That gives Ep3-0-3.
        WebVideoPlayItem next = (WebVideoPlayItem) list.moveToNextPlayItem();
        assertEquals(2, list.getCurrentPlayIndex());
        assertEquals(0, next.getCurrentPartIndex());
        assertEquals("http://vod.video.example/Ep3-0-3.mp4", next.getDefaultPlayUrl());
        assertFalse(list.hasNextVideo());
        // At the last episode a further next returns null and the index stays at 2.
        assertNull(list.moveToNextPlayItem());
        assertEquals(2, list.getCurrentPlayIndex());

        // an episode without that quality plays its own
        list.moveToPrevPlayItem();
        // Two steps back go from index 2 to 1 to 0. Ep1 offers only profile 2, so its URL falls
        // back to profile 2 though 3 was chosen.
        IVideoItem first = list.moveToPrevPlayItem();
        assertEquals(0, list.getCurrentPlayIndex());
        assertEquals("http://vod.video.example/Ep1-0-2.mp4", first.getDefaultPlayUrl());
        assertFalse(list.hasPrevVideo());
        assertNull(list.moveToPrevPlayItem());

        // an index outside the list changes nothing
        assertNull(list.moveToPlayItemByIndex(3));
        // Index 3 equals the list size and is one past the end, so the move returns null and the
        // same current item is kept.
        assertEquals(0, list.getCurrentPlayIndex());
        assertEquals(first, list.getCurrentPlayItem());
    }

    @Test
    public void aOneUrlListPlaysThePartItWasBuiltFor() {
        VideoInfoManager info = new VideoInfoManager();
        // Of these arguments the test checks only that the URL and 24557 come back through the
        // item, as its default URL and its part id.
        info.setEpisodeList(PlayDateTransform.buildEpisodeList(59, 30, 24557, "http://vod.video.example/clip.mp4"));
        WebVideoPlayItem item = (WebVideoPlayItem) new WebVideoPlayList(info).getCurrentPlayItem();
        assertEquals("http://vod.video.example/clip.mp4", item.getDefaultPlayUrl());
        assertEquals(24557, item.getVideoPartId());
    }

    @Test
    public void anOnlineListWithoutEpisodesOrAWrongStartHasNoCurrentItem() {
        // Episode index 5 lies beyond the three episodes, so the list has no current item.
        assertNull(series(5, 0).getCurrentPlayItem());
        VideoInfoManager empty = new VideoInfoManager();
        // No episode list was ever set, so the size is 0 and there is neither a current nor a next
        // item.
        IVideoPlayList none = new WebVideoPlayList(empty);
        assertEquals(0, none.getPlayItemSizes());
        assertNull(none.getCurrentPlayItem());
        assertFalse(none.hasNextVideo());
    }

    @Test
    public void aLocalListFollowsTheIntentsTitlesAndIndex() {
        // PLAY_MODE 1 selects a local list. TITLE and URL are parallel arrays, and index 2 starts
        // the list on the third file.
        Intent intent = new Intent().putExtra("PLAY_MODE", 1)
                .putExtra("TITLE", new String[] { "a.mp4", "b.mp4", "c.mp4" })
                .putExtra("URL", new String[] { "/sdcard/a.mp4", "/sdcard/b.mp4", "/sdcard/c.mp4" })
                .putExtra("index", 2);
        IVideoPlayList list = VideoPlayListFactory.createPlayList(intent);
        assertTrue(list instanceof LocalVideoPlayList);
        assertEquals("c.mp4", list.getCurrentPlayItem().getDisplayTitle());
        assertFalse(list.hasNextVideo());
        // Stepping back from index 2 returns the file at index 1, after which both directions are
        // open.
        assertEquals("/sdcard/b.mp4", list.moveToPrevPlayItem().getDefaultPlayUrl());
        assertEquals(1, list.getCurrentPlayIndex());
        assertTrue(list.hasNextVideo() && list.hasPrevVideo());

        // one file: neither next nor previous
        IVideoPlayList single = VideoPlayListFactory.createPlayList(new Intent().putExtra("PLAY_MODE", 1)
                .putExtra("TITLE", new String[] { "a.mp4" }).putExtra("URL", new String[] { "/sdcard/a.mp4" }));
        assertFalse(single.hasNextVideo() || single.hasPrevVideo());
        assertNull(single.moveToNextPlayItem());

        // a start past the end: no current file
        IVideoPlayList past = VideoPlayListFactory.createPlayList(new Intent(intent).putExtra("index", 3));
        // The copied intent keeps TITLE and URL but has index 3, one past the three files, so the
        // list has no current file.
        assertNull(past.getCurrentPlayItem());
    }

    @Test
    public void theFactoryKnowsOnlyOnlineAndLocalModes() {
        assertTrue(VideoPlayListFactory.createPlayList(new Intent().putExtra("PLAY_MODE", 0)) instanceof WebVideoPlayList);
        // An intent with no PLAY_MODE gives null, the same as the unknown mode 2.
        assertNull(VideoPlayListFactory.createPlayList(new Intent()));
        assertNull(VideoPlayListFactory.createPlayList(new Intent().putExtra("PLAY_MODE", 2)));
    }
}
