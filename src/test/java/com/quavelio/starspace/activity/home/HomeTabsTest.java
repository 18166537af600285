/*
 * Signs in by phone as a test user, then checks the home screen's tab bar. It checks that the bar
 * has one tab per expected fragment and that the labels run left to right without overlapping. It
 * then checks that tapping each label shows that tab's fragment in the tab content area, clear of
 * the bar. The labels array and the expected array are paired by index, so both must keep the same
 * tab order.
 */
package com.quavelio.starspace.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 9: moving between the home tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTabsTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void eachTabShowsItsFragment() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) host.logInByPhone("13800000001");
        TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
        Class<?>[] expected = {HHeadLinesFm.class, HLiveFm.class, HHomeFm.class, HActivityFm.class, HMineFm.class};
        int[] labels = {R.string.home_icon_headline, R.string.home_icon_live, R.string.home_icon_heart,
                R.string.home_icon_activity, R.string.home_icon_mine};
        assertEquals(expected.length, tabs.getTabCount());
        // each tab's label is whole on the screen, clear of its neighbours'
        Rect last = new Rect();
        for (int label : labels) {
            Rect r = new Rect();
            UserHost.seen(tabs, home.getString(label), false).getGlobalVisibleRect(r);
            // On the first pass last is an empty Rect at 0, so any label at x >= 0 passes; after
            // that, each label must start at or after the previous label's right edge.
            assertTrue(r + " into " + last, r.left >= last.right);
            last = r;
        }
        // from the last tab back to the first, so that each tap changes the tab
        for (int i = expected.length - 1; i >= 0; i--) {
            View tab = UserHost.seen(tabs, home.getString(labels[i]), false); // the user taps the tab's label
            // The label text need not take clicks itself, so this climbs to the first ancestor
            // with a click listener, the view a finger on the text would reach.
            while (!tab.hasOnClickListeners()) {
                tab = (View) tab.getParent();
            }
            host.click(tab);
            // The tab host puts the current tab's fragment in android.R.id.tabcontent, so looking
            // it up there finds the page the tap just switched to.
            Fragment shown = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
            assertEquals(expected[i], shown.getClass());
            assertTrue(shown.isVisible());
            // the tab bar lies beside the page, not over it
            Rect page = new Rect();
            Rect bar = new Rect();
            // Both rects must be at least partly visible before the overlap check means anything.
            assertTrue(shown.getView().getGlobalVisibleRect(page) && tabs.getGlobalVisibleRect(bar));
            assertFalse(page + " under " + bar, Rect.intersects(page, bar));
        }
    }
}
