package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 37 and 38: the cyber-star ranking, a cyber-star's page, and the cyber-star search. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveCyberStarJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void rankingThenHostPageThenSearch() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000002");
        LiveUi.tab(host, home, 1);
        host.follow(10000);

        // the ranking lists the hosts by the diamonds they received
        Activity rank = host.click(LiveUi.see(home, R.id.cstar_rank));
        assertEquals(CStarRankActivity.class, rank.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(rank, "Tao Tao"));
        assertNotNull(LiveUi.see(rank, "14800"));

        rank.finish();
        host.follow(AppHost.QUIET_MS);

        // a host's page, from the host's avatar on a live of the live tab
        Activity page = host.click(LiveUi.see(LiveUi.clickableInItem(LiveUi.see(home, "Song requests"))));
        assertEquals(CStarHomeActivity.class, page.getClass());
        host.follow(10000);
        assertNotNull(LiveUi.see(page, "Tao Tao"));
        // her profile tab: each value beside its word
        OnScreen.tap(host, page, page.getString(R.string.cstar_info));
        Screens.drawFrame(page.findViewById(R.id.vp)); // the pager's scroll to the tab's page
        assertEquals("24", value(page, "Age", R.id.cstar_age));
        assertEquals("Secret", value(page, "Region", R.id.cstar_district));
        assertEquals("14,800 diamonds received", value(page, "Gifts", R.id.cstar_get_gift));
        assertEquals("0", value(page, "Praises", R.id.cstar_get_commendation));
        assertEquals("Live every night at nine.", value(page, "Signature", R.id.cstar_signature));
        page.finish();
        host.follow(AppHost.QUIET_MS);

        // the search finds hosts by name, and only those that match
        Activity search = host.click(LiveUi.see(home, R.id.cstar_search_wh));
        assertEquals(CStarSearchActivity.class, search.getClass());
        EditText words = (EditText) LiveUi.see(search, R.id.et_search);
        words.setText("Lin");
        host.follow(10000);
        assertNull(LiveUi.text(search, "Tao Tao"));
        words.setText("Tao");
        host.follow(10000);
        assertNotNull(LiveUi.see(search, "Tao Tao"));
        // typed letter by letter, quicker than each search: the last text is searched
        words.setText("");
        words.setText("T");
        words.setText("Ta");
        words.setText("Tao");
        host.follow(10000);
        assertNotNull(LiveUi.see(search, "Tao Tao"));
        // a space after the name: she is still found
        words.setText("Tao ");
        host.follow(10000);
        assertNotNull(LiveUi.see(search, "Tao Tao"));
    }

    /** the value the user reads beside this word on the page */
    private static String value(Activity page, String word, int id) {
        return ((TextView) Screens.beside(page, word, id)).getText().toString();
    }
}
