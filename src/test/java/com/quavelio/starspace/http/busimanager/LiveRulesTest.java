/*
 * Unit-level checks of LiveManager and MobileLiveManager rules, run under Robolectric with a user
 * (uid 2011, balance 10) handed to Global.setUser before each test. jumpToLive is called on a bare
 * activity, and the component of the started intent names the chosen screen. The gift tests
 * compare price strings with the balance and the uid. getDefaultDiamond picks the plan with
 * recommand 1. parseResult is fed a JSON batch built in the test, and a listener collects what it
 * passes on. The me field lets a test change that user after setup.
 */
package com.quavelio.starspace.http.busimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileReLiveUserActivity;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.testsupport.AppHost;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules the live and pay jobs rest on: which screen a live opens, the diamond check for a gift, the default plan, a message batch's caps. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveRulesTest {

    private User me;

    @Before
    public void device() {
        AppHost.giveDeviceId();
        AppHost.app();
        me = new User();
        me.setUid(2011);
        // A balance of 10 is the edge the gift test relies on: a price of 10 is affordable and 11
        // is not.
        me.balance = 10;
        Global.setUser(me);
    }

    @Test
    public void aLiveOpensTheScreenOfItsKindStateAndOwner() {
        // a phone live: the owner's running or paused one is hosted again, a recorded one replays,
        // a cyber-star's is watched in its own terminal, another star's in the star terminal
        assertSame(LiveAnchorActivity.class, opened(live(2, 1, 0, me.getUid())));
        assertSame(LiveAnchorActivity.class, opened(live(2, 2, 6, me.getUid())));
        // Owner 1004's lives split by state and busiType: status 4 replays, and status 1 with
        // busiType 6 opens the cyber-star terminal. Owner 1001 with busiType 1 gets the star
        // terminal.
        assertSame(MobileReLiveUserActivity.class, opened(live(2, 4, 6, 1004)));
        assertSame(CyberStarMobileLiveTerminalActivity.class, opened(live(2, 1, 6, 1004)));
        assertSame(MobileLiveTerminalActivity.class, opened(live(2, 1, 1, 1001)));
        // a studio live, whatever its state
        assertSame(LiveActivity.class, opened(live(1, 4, 0, 1001)));
    }

    @Test
    public void aGiftNeedsTheWholePriceInDiamondsAndASignedInUser() {
        assertFalse(LiveManager.isDiamondNotEnough(gift("10")));
        assertTrue(LiveManager.isDiamondNotEnough(gift("11")));
        // updateUserBalance(4) takes 4 off: 10 minus 4 leaves 6, so a gift priced 10 now counts as
        // too dear.
        LiveManager.updateUserBalance(4);
        assertEquals(6, Global.getUser().balance);
        assertTrue(LiveManager.isDiamondNotEnough(gift("10")));
        // With uid 0 the user counts as not signed in, so even a price of 1 is refused, although
        // the balance of 6 covers it.
        me.setUid(0);
        assertTrue(LiveManager.isDiamondNotEnough(gift("1")));
    }

    @Test
    public void theRecommendedDiamondPlanIsTheDefault() {
        Diamond small = new Diamond();
        Diamond best = new Diamond();
        best.recommand = 1;
        // The plan with recommand 1 is returned although it comes second. With no recommended plan
        // the result is null, not the first entry.
        assertSame(best, LiveManager.getDefaultDiamond(Arrays.asList(small, best)));
        assertNull(LiveManager.getDefaultDiamond(Arrays.asList(small)));
    }

    @Test
    public void aMessageBatchKeepsSevenGiftsOfEachKindAndARefusedBatchIsDropped() throws Exception {
        JSONArray d = new JSONArray();
        // Eight rounds add eight bs 2 entries, with gp 0 to 7, and eight bs 10 entries, so each
        // kind has one more entry than the cap of seven.
        for (int i = 0; i < 8; i++) {
            d.put(new JSONObject().put("bs", 2).put("gp", i));
            d.put(new JSONObject().put("bs", 10));
        }
        final List<LMsgResult> got = new ArrayList<>();
        LiveManager.OnReceiveMsgListener keep = new LiveManager.OnReceiveMsgListener() {
            @Override
            public void onReceiveMsg(LMsgResult result) {
                got.add(result);
            }

            @Override
            public void onSocketInit(Socket socket) {
            }
        };
        LiveManager.parseResult(new JSONObject().put("s", 200).put("d", d), keep);
        assertEquals(7, got.get(0).typeGiftList.size());
        // Index 6 holds gp 1, not the gp 6 that keeping the first seven in arrival order would
        // give. It matches the last seven (gp 1 to 7) with the newest first.
        assertEquals(1, got.get(0).typeGiftList.get(6).gp);
        // The bs 10 entries land in typeBarrageGiftList, capped at seven in the same way.
        assertEquals(7, got.get(0).typeBarrageGiftList.size());
        // a batch the server refuses carries no messages, and nothing is passed on
        LiveManager.parseResult(new JSONObject().put("s", 500), keep);
        assertEquals(1, got.size());
    }

    private static VideoDetail live(int liveType, int status, int busiType, long owner) {
        VideoDetail d = new VideoDetail();
        d.liveType = liveType;
        d.status = status;
        d.busiType = busiType;
        d.seqId = "8100";
        User u = new User();
        u.setUid(owner);
        d.createUser = u;
        return d;
    }

    private static Gift gift(String price) {
        Gift g = new Gift();
        g.price = price;
        return g;
    }

    private static Class<?> opened(VideoDetail d) {
        // Each call gets a fresh plain Activity, so one call's started intent is never read by the
        // next call.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MobileLiveManager.jumpToLive(d, from, "test");
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class name in the started intent is turned back into a Class so that assertSame
            // compares exact classes; an unknown name surfaces as an AssertionError.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
