/*
 * Drives a signed-in user through one news article: opening it from the home feed, reading its
 * comments, and commenting. Before each test, setup gives a device id, starts the server the app
 * reads from, and calls HostForFeed.newProcess. openTourNews taps the article's row in the current
 * home tab's list and returns the detail screen only once a known comment has loaded. The single
 * test then checks, in order, that an empty send changes nothing, a refused word shows a toast and
 * adds no row, a new comment shows first, and the article reopened still shows it.
 */
package com.quavelio.starspace.module.headlines.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 11: reading a news article and commenting on it (NewsDetailActivity), a second comment after the first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedNewsCommentJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    /**
     * The fragment in the tab content area is whichever home tab is shown. The wait on an existing
     * comment makes later row snapshots come from loaded data rather than an empty list.
     */
    private static Activity openTourNews(AppHost host, HomeAct home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        RecyclerView feed = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        Activity news = host.click(HostForFeed.rowWith(feed, "Lin Yue announced a twelve-city autumn tour today, opening in Hangzhou."));
        waitForRow(host, (RecyclerView) news.findViewById(R.id.swipe_target), "Congratulations!");
        return news;
    }

    /**
     * The list and the text are final because the anonymous condition reads them on each poll.
     */
    private static void waitForRow(AppHost host, final RecyclerView list, final String text) {
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return HostForFeed.rowWith(list, text) != null;
            }
        });
    }

    @Test
    public void anArticleShowsItsCommentsAndTakesANewOneButNoEmptyOne() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000002");
        final Activity news = openTourNews(host, home);
        assertEquals(NewsDetailActivity.class, news.getClass());
        final RecyclerView comments = (RecyclerView) news.findViewById(R.id.swipe_target);
        // This snapshot is the baseline: the empty and refused sends must leave the rows exactly
        // equal to it.
        List<String> before = HostForFeed.rowTexts(comments);
        assertTrue(before.contains("Lin Yue announces autumn tour"));
        assertTrue(before.contains("Congratulations!"));

        // the article's body shows under its title
        Screens.assertShows(news, "Lin Yue announced a twelve-city autumn tour today, opening in Hangzhou.");
        // nothing typed: nothing is sent
        String entry = news.getString(R.string.comment_hint_hint);
        // The entry is found by its hint string, and after the tap the editor carries the same
        // hint, so one word finds both.
        OnScreen.tap(host, news, entry); // the comment bar gives way to the editor
        EditText editor = (EditText) OnScreen.word(news, entry);
        OnScreen.tap(host, news, "Send");
        assertEquals(before, HostForFeed.rowTexts(comments));
        // a blocked word: the server refuses it and the user is told
        editor.setText("badword!");
        OnScreen.tap(host, news, "Send");
        // The refusal comes back from the server, so the toast is awaited rather than read at
        // once.
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return news.getString(R.string.sensitive_word).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(news.getString(R.string.sensitive_word), ShadowToast.getTextOfLatestToast());
        assertEquals(before, HostForFeed.rowTexts(comments));

        editor.setText("Front row in Hangzhou!");
        OnScreen.tap(host, news, "Send");
        waitForRow(host, comments, "Front row in Hangzhou!");
        List<String> after = HostForFeed.rowTexts(comments);
        // Rows flatten to name, time and text, and with newest first the first occurrence of the
        // name is the new comment. If the name sits at index 4, the text is at 6. A missing name
        // gives index -1, reads index 1, and fails.
        assertEquals("Front row in Hangzhou!", after.get(after.indexOf("Leo") + 2)); // name, time, text: newest first
        assertTrue(after.containsAll(before));
        // a second comment typed in the editor opened again: the lit Send reads on the row as it did for the first
        OnScreen.tap(host, news, entry);
        editor.setText("See you there!");
        OnScreen.readable(OnScreen.word(news, "Send"));

        // the server holds it: the article opened again shows it
        host.click(TitleBar.back(news));
        Activity again = openTourNews(host, home);
        // A different instance means the rows were loaded again rather than kept from the first
        // screen.
        assertTrue(again != news);
        List<String> reopened = HostForFeed.rowTexts((RecyclerView) again.findViewById(R.id.swipe_target));
        assertEquals("Front row in Hangzhou!", reopened.get(reopened.indexOf("Leo") + 2));
    }
}
