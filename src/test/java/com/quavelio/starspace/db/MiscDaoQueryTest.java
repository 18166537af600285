/*
 * Exercises the app's local database queries through the DaoSession that DaoManager opens. These
 * cover the upload queue kept by LocalUploadManager, keyed by createTime and scoped to the user in
 * Global, followed stars ordered by save time, the star search table with its highest seqId and
 * its match rules, host-application votes per user and star, and what clearDb wipes. Setup gives
 * each test a new process and resets LocalUploadManager's static instance, then signs in uid 501.
 * Tests switch users with signIn to show which queries depend on the signed-in user.
 */
package com.quavelio.starspace.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The queries of the app's database that the jobs rest on, through the DaoSession the app opens (DaoManager):
 * pending uploads (job 23, 22), followed stars (jobs 13-15), the star search table (job 13) and host
 * applications (job 39), and what a logout clears (job 8).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscDaoQueryTest {

    /**
     * The app's own session, so rows written through its DAOs are the same ones LocalUploadManager
     * and clearDb work on. The logout test below relies on this.
     */
    private DaoSession session;

    @Before
    public void open() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        // a new process of the app with its own database (the classes' singletons outlive a test here)
        HostForFeed.newProcess();
        try {
            // LocalUploadManager holds its instance in the static field sInstance. Setting it to
            // null keeps a manager from an earlier test, tied to that test's database, from being
            // reused.
            java.lang.reflect.Field f = LocalUploadManager.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        session = DaoManager.getInstance(AppHost.app()).getSession();
        // Every test starts as uid 501. The upload and vote queries take their user from Global,
        // so this is the owner of what the tests insert.
        signIn(501);
    }

    /**
     * Replaces the signed-in user with a fresh User carrying only a uid and type 0. Tests call it
     * mid-test to change owner.
     */
    private static void signIn(long uid) {
        User u = new User();
        u.setUid(uid);
        u.setType(0);
        Global.setUser(u);
    }

    /**
     * createTime is the key the upload manager indexes by, so two items with the same createTime
     * count as one upload.
     */
    private static UploadItem item(int purpose, String createTime, String content) {
        UploadItem i = new UploadItem(purpose);
        i.setCreateTime(createTime);
        i.setContent(content);
        return i;
    }

    @Test
    public void pendingUploadsAreTheSignedInUsersNewestFirstOnePerCreateTime() {
        LocalUploadManager uploads = LocalUploadManager.getInstance(AppHost.app());
        // Inserted out of time order (100, 300, 200), so the newest-first checks below depend on
        // sorting and not on insertion order.
        uploads.insert(item(UploadItem.PURPOSE_MOMENT, "1700000000100", "older moment"));
        uploads.insert(item(UploadItem.PURPOSE_TOPIC, "1700000000300", "a topic"));
        uploads.insert(item(UploadItem.PURPOSE_MOMENT, "1700000000200", "newer moment"));
        // the same createTime again is the same upload: replaced, not doubled
        UploadItem again = item(UploadItem.PURPOSE_MOMENT, "1700000000200", "newer moment, edited");
        again.setStatus(UploadItem.UPLOAD_STATUS_FAIL);
        uploads.update(again);
        signIn(502);
        // Uid 502 inserts one item and 501 is signed in again, so the map read next must leave out
        // 1700000000400.
        uploads.insert(item(UploadItem.PURPOSE_MOMENT, "1700000000400", "another user's moment"));
        signIn(501);

        Map<String, UploadItem> mine = uploads.getUploadItemMap();
        // Compared as a set, so key order is not checked. There are three keys, not four: the
        // edited item replaced its row and the other user's item is excluded.
        assertEquals(new java.util.HashSet<String>(Arrays.asList("1700000000300", "1700000000200", "1700000000100")),
                mine.keySet());
        assertEquals("newer moment, edited", mine.get("1700000000200").getContent());
        assertEquals(UploadItem.UPLOAD_STATUS_FAIL, mine.get("1700000000200").getStatus());
        // by purpose, newest first: the moment list, the topic list
        assertEquals(2, uploads.getLocalMomentList().size());
        assertEquals("1700000000200", uploads.getLocalMomentList().get(0).getCreateTime());
        assertEquals("1700000000100", uploads.getLocalMomentList().get(1).getCreateTime());
        assertEquals(1, uploads.getLocalTopicList().size());
        assertTrue(uploads.getLocalApplyList().isEmpty());

        // retry all: every pending upload of this user is uploading again; the other user's stays as it was
        uploads.setStatus(UploadItem.UPLOAD_STATUS_UPLOADING);
        for (UploadItem i : uploads.getUploadItemMap().values()) {
            assertEquals(UploadItem.UPLOAD_STATUS_UPLOADING, i.getStatus());
        }

        // delete: true once, false for what is not stored
        assertTrue(uploads.delete("1700000000100"));
        assertFalse(uploads.delete("1700000000100"));
        // An empty key matches no stored upload, so delete reports false just as it does for the
        // already-deleted key.
        assertFalse(uploads.delete(""));
        assertNull(uploads.get("1700000000100"));

        // clearing forgets this user's uploads only
        uploads.clearAll();
        // clearAll empties uid 501's view. Signing in as 502 shows that user's single item still
        // stored.
        assertTrue(uploads.getUploadItemMap().isEmpty());
        signIn(502);
        assertEquals(1, uploads.getUploadItemMap().size());
    }

    @Test
    public void schedulePicturesArePendingPerStarAndSchedule() {
        LocalUploadManager uploads = LocalUploadManager.getInstance(AppHost.app());
        UploadItem a = item(UploadItem.PURPOSE_SCHEDULE, "1700000001000", "");
        a.setStarUserId(1001);
        a.setBusinessId("7002");
        a.setType(UploadItem.TYPE_IMAGE);
        a.getLocalImg().add("/sdcard/a.jpg");
        a.getLocalImgIndex().add(0);
        UploadItem b = item(UploadItem.PURPOSE_SCHEDULE, "1700000002000", "");
        b.setStarUserId(1001);
        b.setBusinessId("7003");
        b.setType(UploadItem.TYPE_IMAGE);
        b.getLocalImg().add("/sdcard/b.jpg");
        b.getLocalImgIndex().add(0);
        uploads.insert(a);
        uploads.insert(b);

        // Only uploads with star 1001 and business id "7002" match, mapped from createTime to
        // their pictures. A star or schedule with no match yields null, not an empty map, as the
        // next two asserts check.
        Map<String, List<ScheduleImg>> pending = uploads.getScheduleList(1001, "7002");
        assertEquals(Arrays.asList("1700000001000"), new ArrayList<String>(pending.keySet()));
        assertEquals(1, pending.get("1700000001000").size());
        assertNull(uploads.getScheduleList(1002, "7002"));   // another star's schedule of that id
        assertNull(uploads.getScheduleList(1001, "7009"));
    }

    @Test
    public void followedStarsComeNewestSavedFirstAndASavedStarIsReplaced() throws InterruptedException {
        StarDao stars = session.getStarDao();
        for (long uid : new long[]{1001, 1002, 1003}) {
            Star s = new Star();
            s.setUid(uid);
            s.setNickName("star " + uid);
            StarDaoHelper.insertStar(stars, s);
            // The 2 ms pause puts consecutive saves in different milliseconds, which the
            // newest-saved-first order checked below relies on.
            Thread.sleep(2);
        }
        // Saved in the order 1001, 1002, 1003, so newest first gives [1003, 1002, 1001], and index
        // 2 is 1001.
        Star again = StarDaoHelper.getFollowStars(stars).get(2);   // the first one saved, now last
        assertEquals(1001, again.getUid());
        again.setNickName("Lin Yue");
        Thread.sleep(2);
        StarDaoHelper.insertStar(stars, again);                      // saved again: first, once
        List<Star> follow = StarDaoHelper.getFollowStars(stars);
        // Still three rows after the re-save, so 1001 was replaced and moved to the front: [1001,
        // 1003, 1002].
        assertEquals(3, follow.size());
        assertEquals(1001, follow.get(0).getUid());
        assertEquals("Lin Yue", follow.get(0).getNickName());
        assertEquals(1003, follow.get(1).getUid());
    }

    @Test
    public void theStarSearchTableSyncsFromItsHighestSeqIdAndMatchesNamesAliasesAndSpellings() {
        StarSearchBeanDao search = session.getStarSearchBeanDao();
        // The highest seqId comes back as a String, "0" on an empty table. Of 40, 75 and 12 it is
        // then "75".
        assertEquals("0", search.readMaxSeqId());                 // nothing stored: sync everything
        search.insertOrReplace(bean("1001", "Lin Yue", "linyue", "ly", "", 40));
        search.insertOrReplace(bean("1102", "Bai Lu", "bailu", "bl", "lulu$lin", 75));
        search.insertOrReplace(bean("1200", "Mo Chen", "mochen", "mc", "", 12));
        assertEquals("75", search.readMaxSeqId());

        // "lin" matches 1001 by its name and 1102 through its keyword "lulu$lin". ids sorts the
        // result, so query order does not matter.
        assertEquals(Arrays.asList("1001", "1102"), ids(search.searchStars("lin")));   // name and alias
        assertEquals(Arrays.asList("1200"), ids(search.searchStars(" MC ")));          // short spelling, any case, trimmed
        assertEquals(Arrays.asList("1102"), ids(search.searchStars("bai")));
        // "ochen" sits inside "mochen" but not at its start, so nothing matches.
        assertTrue(search.searchStars("ochen").isEmpty());                             // spellings match from their start
        // a re-synced star replaces its row
        search.insertOrReplace(bean("1200", "Mo Chen", "mochen", "mc", "xiaomo", 90));
        // The count stays 3 because the row with userId 1200 was replaced. Its seqId of 90 is now
        // the highest.
        assertEquals(3, search.count());
        assertEquals(Arrays.asList("1200"), ids(search.searchStars("xiaomo")));
        assertEquals("90", search.readMaxSeqId());
    }

    @Test
    public void aHostApplicationIsCountedOncePerUserAndStar() {
        UserStarVoteInfoDao votes = session.getUserStarVoteInfoDao();
        StarSearchBean star = bean("1102", "Bai Lu", "bailu", "bl", "", 1);
        votes.tryToInsert(star);
        // The second insert for the same user and star adds no row, so the count stays 1.
        votes.tryToInsert(star);
        assertEquals(1, votes.count());
        assertTrue(votes.userHasVoted("501", "1102"));
        assertFalse(votes.userHasVoted("502", "1102"));
        signIn(502);
        votes.tryToInsert(star);
        assertEquals(2, votes.count());
        // Only the record of the signed-in user, 502, goes. Uid 501's vote for the same star
        // stays.
        votes.remove(star);                                     // forgets user 502's only
        assertFalse(votes.userHasVoted("502", "1102"));
        assertTrue(votes.userHasVoted("501", "1102"));
    }

    @Test
    public void logoutClearsTheFollowedStarsButKeepsPendingUploadsAndTheSearchTable() {
        Star s = new Star();
        s.setUid(1001);
        StarDaoHelper.insertStar(session.getStarDao(), s);
        session.getStarSearchBeanDao().insertOrReplace(bean("1001", "Lin Yue", "linyue", "ly", "", 40));
        LocalUploadManager.getInstance(AppHost.app()).insert(item(UploadItem.PURPOSE_TOPIC, "1700000005000", "draft"));

        // clearDb empties the followed stars, while the search table and the upload queue each
        // keep their one row.
        DaoManager.getInstance(AppHost.app()).clearDb();
        assertEquals(0, session.getStarDao().count());
        assertEquals(1, session.getStarSearchBeanDao().count());
        assertEquals(1, LocalUploadManager.getInstance(AppHost.app()).getUploadItemMap().size());
    }

    /**
     * Builds a search row. seq becomes the seqId that readMaxSeqId reports as the highest.
     */
    private static StarSearchBean bean(String id, String name, String spell, String shortSpell, String keyword, long seq) {
        StarSearchBean b = new StarSearchBean();
        b.setUserId(id);
        b.setNickName(name);
        b.setNameSpell(spell);
        b.setShortNameSpell(shortSpell);
        b.setKeyword(keyword);
        b.setSeqId(seq);
        return b;
    }

    private static List<String> ids(List<StarSearchBean> found) {
        List<String> out = new ArrayList<String>();
        for (StarSearchBean b : found) {
            out.add(b.getUserId());
        }
        // Sorted so tests compare ids without depending on the order searchStars returns.
        java.util.Collections.sort(out);
        return out;
    }
}
