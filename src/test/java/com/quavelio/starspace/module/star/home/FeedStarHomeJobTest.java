/*
 * Follows and unfollows a star from the star's own page and checks the server keeps each change.
 * The user opens the third home tab, taps the avatars in its title bar, and picks the add tile in
 * the popup to reach the star list. openPage taps a star's name there and waits until the page's
 * header row shows that name. followBtn and followButton read the follow button from that header,
 * so they rely on that wait. waitForFollowButton polls until the button reaches the given
 * visibility, because the follow answer arrives later. Each change is checked again on a freshly
 * opened page, so the result must come from the server.
 */
package com.quavelio.starspace.module.star.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 15: a star's home page (StarHomeAct / StarHomeFm): follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedStarHomeJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    /** from the A–Z star list, a tap on the star's name; returns the star's page once its data came */
    private static Activity openPage(AppHost host, Activity select, final String name) {
        RecyclerView list = (RecyclerView) select.findViewById(R.id.list_star);
        // Only the view showing the name is clicked, not the whole row, as a user taps the name.
        final Activity page = host.click(HostForFeed.viewWithText(HostForFeed.rowWith(list, name), name));
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                // Row 0 is the header. It can be absent until the adapter has data, hence the null
                // check.
                View header = HostForFeed.row((RecyclerView) page.findViewById(R.id.swipe_target), 0);
                return header != null && HostForFeed.texts(header).contains(name);
            }
        });
        return page;
    }

    private static void waitForFollowButton(AppHost host, final Activity page, final int visibility) {
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return followButton(page) == visibility;
            }
        });
    }

    /** the follow button of the page's header (the first row of its list) */
    private static View followBtn(Activity page) {
        // This assumes the header row exists; calling it before openPage's wait can throw a
        // NullPointerException.
        return HostForFeed.row((RecyclerView) page.findViewById(R.id.swipe_target), 0).findViewById(R.id.btn_follow);
    }

    private static int followButton(Activity page) {
        return followBtn(page).getVisibility();
    }

    @Test
    public void aStarIsFollowedFromItsPageAndUnfollowedAgain() {
        AppHost host = new AppHost();
        // This user does not yet follow the star whose page is opened, so the follow button starts
        // visible.
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000003"); // Kai follows Su Qing only
        host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        host.click(Screens.shown(tab.getView().findViewById(R.id.frame_avatar))); // the avatars in the title bar
        PopupWindow choose = shadowOf(AppHost.app()).getLatestPopupWindow();
        // The popup's first row holds the followed star at index 0, and the add tile after it at
        // index 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) choose.getContentView().findViewById(R.id.frame_star_choose)).getChildAt(0);
        Activity select = host.click(Screens.shown(row.getChildAt(1))); // the add tile after her star

        Activity page = openPage(host, select, "Lin Yue");
        assertEquals(StarHomeAct.class, page.getClass());
        assertTrue(AppHost.texts(page).contains("Lin Yue's home"));
        List<String> shown = HostForFeed.rowTexts((RecyclerView) page.findViewById(R.id.swipe_target));
        assertTrue(shown.contains("Rehearsal day one. The new stage is huge!")); // her moments
        assertEquals(View.VISIBLE, followButton(page));

        // The tap goes to the view inside the button that shows the follow word, not to the button
        // container.
        host.click(HostForFeed.viewWithText(followBtn(page), page.getString(R.string.follow)));
        // The button hides once the follow is accepted; assertions read only after this wait.
        waitForFollowButton(host, page, View.GONE);
        assertEquals(View.GONE, followButton(page));
        // the server holds it: the page opened again shows the star followed
        host.click(TitleBar.back(page));
        // The same star list is reused, so this page is a new load from the server.
        page = openPage(host, select, "Lin Yue");
        assertEquals(View.GONE, followButton(page));

        // unfollow: the "more" menu, its one item, then OK
        host.click(TitleBar.right(page));
        // The right title button opens an action sheet, and the unfollow entry then opens a
        // confirmation, which becomes the latest dialog.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.click(HostForFeed.viewWithText(sheet, page.getString(R.string.unfollow)));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        host.click(HostForFeed.viewWithText(confirm, page.getString(R.string.ok)));
        waitForFollowButton(host, page, View.VISIBLE);
        assertEquals(View.VISIBLE, followButton(page));
        host.click(TitleBar.back(page));
        // The final reopen checks that the unfollow reached the server as well.
        assertEquals(View.VISIBLE, followButton(openPage(host, select, "Lin Yue")));
    }
}
