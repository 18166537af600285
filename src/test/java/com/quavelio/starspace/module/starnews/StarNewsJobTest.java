/*
 * A Robolectric test that goes from a star's screen to the news screen and checks a media row: its
 * text, its height against the list, and its month-day date. It then opens a social post, likes it
 * and comments on it. Each action is checked both on the screen and in the server's answers.
 */
package com.quavelio.starspace.module.starnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.starnews.ui.StarNewsFm;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 18: a star's news (media and social tabs) with their dates, and one social post: like it, comment on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarNewsJobTest {

    /**
     * Runs before each test.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanReadsTheNewsAndLikesAndCommentsOnASocialPost() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        // The recent button opens a screen that hosts StarNewsFm.
        Activity news = host.click(star.findViewById(R.id.btn_recent));
        assertTrue(AppHost.fragments(news).contains(StarNewsFm.class.getName()));
        Screens.assertShows(news, "Lin Yue announces autumn tour");
        Screens.assertShows(news, "Star Daily");
        // a news row takes its content's height (it took the whole page): three rows fit on the page
        View row = OnScreen.word(news, "Lin Yue announces autumn tour");
        // The loop climbs from the title's text view to the direct child of the RecyclerView,
        // which is the row itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Three rows must fit in the list's height. For example, a 1920 px list needs a row
        // shorter than 640 px.
        assertTrue("a news row " + row.getHeight() + " px high", row.getHeight() * 3 < ((View) row.getParent()).getHeight());
        // the news' date (month-day): a week ago, when the news came out
        String weekAgo = new SimpleDateFormat("MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L));
        assertEquals(weekAgo, ((TextView) OnScreen.seen(row.findViewById(R.id.tv_news_time))).getText().toString());

        // After the tab switch, the pager is drawn a frame so the social page's rows exist before
        // they are looked for.
        OnScreen.tap(host, news, "Social");
        Screens.drawFrame(news.findViewById(R.id.starnews_vp));
        Screens.assertShows(news, "Sunset after rehearsal.");
        Activity post = OnScreen.tap(host, news, "Sunset after rehearsal.");
        assertEquals(StarSNSDetailActivity.class, post.getClass());
        // The header names the post's network, followed by " post".
        Screens.assertShows(post, "Weibo post"); // the network's name (type 101) + " post"
        Screens.assertShows(post, "Love this picture");

        // The like count is read from the post's detail answer before and after the tap, so the
        // change must come from this tap.
        String detail = "http://api.service.example/starSNS/getStarSNSDetail?snsId=6101";
        assertTrue(Screens.server(detail).contains("\"likes\":0"));
        // With no likes, the like control shows the word instead of a count.
        OnScreen.tap(host, post, post.getString(R.string.like)); // no likes yet: the word
        assertTrue(Screens.server(detail).contains("\"likes\":1"));

        String entry = post.getString(R.string.comment_hint_hint);
        // Tapping the comment bar swaps in the editor; the editor is then found by the same hint
        // text.
        OnScreen.tap(host, post, entry); // the comment bar gives way to the editor
        ((EditText) OnScreen.word(post, entry)).setText("Beautiful sky");
        // Sending must give the success toast, put the comment in the server's list for post 6101,
        // and show it on the post.
        OnScreen.tap(host, post, "Send");
        assertEquals(post.getString(R.string.fandom_reply_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.server("http://api.service.example/starSNS/getStarSNSCommentList?snsId=6101")
                .contains("Beautiful sky"));
        Screens.assertShows(post, "Beautiful sky");
    }
}
