package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.fragment.mobile_live.CyberStarMobileLiveUserUIFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveCommentFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveUserUIFragment;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 32, 33 and 34: a star's phone live, a cyber-star's phone live, a recorded phone-live replay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h3000dp")
public class LivePhoneLiveJobTest {

    private AppHost host;
    private HomeAct home;

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        host = new AppHost();
        home = LiveUi.signIn(host, "13800000002");
    }

    @Test
    public void starPhoneLiveOpensWithItsCommentsPanel() {
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        host.follow(10000);
        Activity live = host.click(LiveUi.clickable(LiveUi.seek(all, "Tour rehearsal live")));
        host.follow(10000);
        assertEquals(MobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(MobileLiveUserUIFragment.class.getName()));
        assertTrue(AppHost.fragments(live).contains("  " + MobileLiveCommentFragment.class.getName()));
    }

    @Test
    public void cyberStarLiveShowsItsHostDiamondsAndLikes() {
        Activity live = LiveUi.openLive(host, home, "Late night chat");
        assertEquals(CyberStarMobileLiveTerminalActivity.class, live.getClass());
        assertTrue(AppHost.fragments(live).contains(CyberStarMobileLiveUserUIFragment.class.getName()));
        // the host, its id, the diamonds she received (all time, as her ranking shows) and the likes, as the server holds them
        assertEquals("Tao Tao", text(live, R.id.tv_live_title));
        assertEquals("1004", text(live, R.id.tv_cyber_star_id));
        assertTrue(Integer.parseInt(text(live, R.id.tv_like_nums)) >= 75);
        assertEquals("14800", text(live, R.id.tv_star_live_diamond_num));
    }

    @Test
    public void replayShowsTheRecordedLive() {
        Activity all = host.click(LiveUi.seek(home, R.id.hl_live_more));
        host.follow(10000);
        assertNotNull(LiveUi.seek(all, "[回看]Fan Q&A replay"));
        Activity replay = host.click(LiveUi.clickable(LiveUi.seek(all, "Fan Q&A replay")));
        host.follow(10000);
        assertEquals(MobileReLiveUserActivity.class, replay.getClass());
        // the star, the plays (the seed's 5100 and this visit) and the likes
        assertNotNull(LiveUi.text(replay, "Lin Yue"));
        assertNotNull(LiveUi.text(replay, "930"));
        assertTrue(LiveUi.text(replay, "5,1") != null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
