/*
 * Robolectric tests that drive the star screens by tapping: the A–Z star list reached from the
 * home screen's avatar popup, the star search screen, and the star picker a new account gets on
 * the Stars tab. The helper openStarList signs in, switches tab, taps the popup's add cell and
 * waits for the list to fill. toggle then taps a star's avatar and polls until the row's checker
 * matches the expected state, and followed reads that checker. Each list state the server should
 * keep is checked by going back and opening the list again. The followed-star count passed in must
 * match the account's, since it picks which popup cell is tapped.
 */
package com.quavelio.starspace.module.star.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HHomeFm;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.star_search.StarSearchActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 13: picking and following stars (StarCardFragment, the A–Z list StarSelectAct in its initials' order, StarSearchActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedPickStarsJobTest {

    /**
     * Runs before each test, so every test starts from these three calls.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    /** Kai (following Su Qing only) opens the A–Z list: Stars tab, the avatar row, its "add" cell */
    private static Activity openStarList(AppHost host) {
        // The cast holds only because this account's sign-in lands on HomeAct.
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000003");
        // Tab indexes start at 0, so index 2 is the third tab.
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        // This account follows one star, so its add cell sits at index 1 of the popup row.
        return openStarList(host, home, 1);
    }

    /**
     * followedStars is the index of the add cell: the followed stars' avatars come first in the
     * row, so a wrong count taps a star's avatar instead and the returned screen is not the list.
     */
    private static Activity openStarList(AppHost host, HomeAct home, int followedStars) {
        // The fragment of the current tab is the one hosted in the tab host's content frame.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        host.click(Screens.shown(tab.getView().findViewById(R.id.frame_avatar))); // the avatars in the title bar
        // The popup read here is the latest one, which is the one the avatar click just opened.
        PopupWindow choose = shadowOf(AppHost.app()).getLatestPopupWindow();
        // The row of cells is the first child of the popup's star frame.
        ViewGroup row = (ViewGroup) ((ViewGroup) choose.getContentView().findViewById(R.id.frame_star_choose)).getChildAt(0);
        Activity select = host.click(Screens.shown(row.getChildAt(followedStars))); // the cell after the followed stars: add
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.list_star);
        // The list fills after the screen opens, so this polls until it holds at least one item.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return select;
    }

    /** taps a star's avatar in the A–Z list and waits for the server's answer */
    private static void toggle(AppHost host, final Activity select, final String name, final boolean expected) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.list_star);
        // The row is found by the star's name, and the avatar is taken from beside that name in
        // the same row.
        host.click(Screens.shown(HostForFeed.beside(HostForFeed.rowWith(list, name), name, R.id.img_avatar)));
        // Polling on the checker makes the caller see the state after the server has answered, not
        // the state at the moment of the tap.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return followed(select, name) == expected;
            }
        });
    }

    /**
     * Only VISIBLE counts as followed; GONE and INVISIBLE both read as not followed.
     */
    private static boolean followed(Activity select, String name) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.list_star);
        return HostForFeed.beside(HostForFeed.rowWith(list, name), name, R.id.checker).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theAToZListFollowsAndUnfollowsButKeepsTheLastStar() {
        AppHost host = new AppHost();
        Activity select = openStarList(host);
        // The add cell opens StarSelectAct.
        assertEquals(StarSelectAct.class, select.getClass());
        RecyclerView list = (RecyclerView) select.findViewById(R.id.list_star);
        List<String> shown = HostForFeed.rowTexts(list);
        assertTrue(shown.containsAll(Arrays.asList("Lin Yue", "Zhou Chen", "Su Qing")));
        // the sections under the signed stars, by the stars' initials
        List<String> sections = new ArrayList<String>();
        // Item 0 is skipped, so with three stars the loop reads items 1 to 3, giving one initial
        // letter per star in list order.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            sections.add(((TextView) HostForFeed.row(list, i).findViewById(R.id.txt_alpha)).getText().toString());
        }
        assertEquals(Arrays.asList("L", "S", "Z"), sections);
        assertTrue(followed(select, "Su Qing"));
        assertFalse(followed(select, "Zhou Chen"));

        // the only followed star can't be dropped
        host.click(HostForFeed.beside(HostForFeed.rowWith(list, "Su Qing"), "Su Qing", R.id.img_avatar));
        assertEquals(select.getString(R.string.toast_at_least_1_star), ShadowToast.getTextOfLatestToast());
        assertTrue(followed(select, "Su Qing"));

        // Following a second star passes, because one star is already followed.
        toggle(host, select, "Zhou Chen", true);
        assertTrue(followed(select, "Zhou Chen"));
        // the server holds it: the list opened again (from the server) shows it followed
        HomeAct home = (HomeAct) host.click(TitleBar.back(select));
        // Two stars are followed now, so the add cell has moved to index 2.
        select = openStarList(host, home, 2);
        assertTrue(followed(select, "Zhou Chen"));
        toggle(host, select, "Zhou Chen", false);
        assertFalse(followed(select, "Zhou Chen"));
        home = (HomeAct) host.click(TitleBar.back(select));
        // After the unfollow, the account is back to one star and the add cell is back at index 1.
        select = openStarList(host, home, 1);
        assertFalse(followed(select, "Zhou Chen"));

        // the fans count under a star's name opens that star's fans
        list = (RecyclerView) select.findViewById(R.id.list_star);
        // The fans count is its own tap target in the row; it opens a screen that hosts
        // StarFansListFm.
        Activity fans = host.click(Screens.shown(HostForFeed.beside(HostForFeed.rowWith(list, "Zhou Chen"), "Zhou Chen", R.id.txt_fans)));
        assertTrue(AppHost.fragments(fans).contains(StarFansListFm.class.getName()));
    }

    @Test
    public void aSearchWithNoMatchSaysSoAMatchOpensTheStarClearAndCancelWork() {
        AppHost host = new AppHost();
        Activity select = openStarList(host);
        // The right button of the list's title bar opens the search screen.
        final Activity search = host.click(TitleBar.right(select));
        assertEquals(StarSearchActivity.class, search.getClass());
        final EditText box = (EditText) search.findViewById(R.id.et_search);
        final TextView tip = (TextView) search.findViewById(R.id.tv_tip_empty);
        // A query with no match must show the empty-result tip; the poll compares the tip's text
        // as well, because the tip view can be shown before its text is set.
        box.setText("qqqq");
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return tip.isShown() && search.getString(R.string.star_search_empty_result).equals(tip.getText().toString());
            }
        });
        assertEquals(search.getString(R.string.star_search_empty_result), tip.getText().toString());

        // The same box is reused: a matching query hides the tip and fills the result list.
        box.setText("lin");
        final ListView found = (ListView) search.findViewById(R.id.lv);
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return found.isShown() && found.getAdapter().getCount() > 0;
            }
        });
        assertFalse(tip.isShown());
        assertEquals("Lin Yue", ((StarSearchBean) found.getAdapter().getItem(0)).getShowName());

        // the clear button empties the box and brings back the hot stars
        host.click(search.findViewById(R.id.btn_clear));
        assertEquals("", box.getText().toString());
        assertFalse(found.isShown());
        assertTrue(search.findViewById(R.id.lv_hot).isShown());

        box.setText("lin");
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return found.isShown() && found.getAdapter().getCount() > 0;
            }
        });
        // Tapping the first result opens StarHomeAct; getLongExtra would give 0 if starId were
        // missing, so 1001 shows the id was passed.
        shadowOf(found).performItemClick(0);
        Activity star = host.follow(AppHost.QUIET_MS);
        assertEquals(StarHomeAct.class, star.getClass());
        assertEquals(1001, star.getIntent().getLongExtra("starId", 0));

        // back in the search, cancel closes it: the star list again
        star.finish();
        host.follow(AppHost.QUIET_MS);
        assertEquals(select, host.click(search.findViewById(R.id.tv_cancel)));
    }

    @Test
    public void aNewUserPicksStarsOnTheStarsTab() {
        AppHost host = new AppHost();
        // A new account signs in to a profile screen first, and its commit button leads on to
        // HomeAct.
        Activity profile = HostForFeed.signIn(host, "13811112222");
        HomeAct home = (HomeAct) host.click(profile.findViewById(R.id.btn_commit));
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        StarCardFragment picker = (StarCardFragment) home.getSupportFragmentManager().findFragmentById(R.id.fm_home_choose_star);
        assertNotNull(picker);
        final RecyclerView cards = (RecyclerView) picker.getView().findViewById(R.id.list_star);
        // The poll waits for more than one item, not just one.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return cards.getAdapter().getItemCount() > 1;
            }
        });
        View finish = picker.getView().findViewById(R.id.btn_finish);
        // The finish button stays GONE until at least one star is picked; after two picks it is
        // VISIBLE.
        assertEquals(View.GONE, finish.getVisibility()); // nothing picked yet
        host.click(HostForFeed.beside(HostForFeed.rowWith(cards, "Zhou Chen"), "Zhou Chen", R.id.img_avatar));
        host.click(HostForFeed.beside(HostForFeed.rowWith(cards, "Su Qing"), "Su Qing", R.id.img_avatar));
        assertEquals(View.VISIBLE, finish.getVisibility());
        host.click(finish);

        // the picker is gone; the Stars tab pages through the two picked stars
        assertFalse(picker.isAdded());
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HHomeFm.class, tab.getClass());
        assertEquals(500, ((ViewPager) tab.getView().findViewById(R.id.pager_star)).getAdapter().getCount());
        // the server holds them: the A–Z list (from the server) shows both followed
        Activity select = openStarList(host, home, 2);
        assertTrue(followed(select, "Zhou Chen"));
        assertTrue(followed(select, "Su Qing"));
        assertFalse(followed(select, "Lin Yue"));
    }
}
