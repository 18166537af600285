package com.quavelio.starspace.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

/** Job 10: the headlines feed (HHeadLinesFm → HeadLinesAllFm), from the start with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedHeadlinesJobTest {

    private static final String TOUR = "Lin Yue announced a twelve-city autumn tour today, opening in Hangzhou.";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess();
    }

    @Test
    public void theFeedShowsTheFollowedStarsHeadlinesAndOpensANewsItem() {
        AppHost host = new AppHost();
        HomeAct home = (HomeAct) HostForFeed.signIn(host, "13800000001");
        Fragment tab = home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertEquals(HHeadLinesFm.class, tab.getClass());

        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 1;
            }
        });
        // the feed takes the whole page of the tab's pager
        assertEquals(tab.getView().findViewById(R.id.headline_vp).getHeight(), list.getHeight());
        // under the list's header each headline takes its content's height: the first three show on one screen
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        host.follow(100);
        for (int i = 1; i <= 3; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertTrue("headline " + i + " lies below the screen", row != null);
            OnScreen.seen(HostForFeed.viewWithText(row.itemView, HostForFeed.texts(row.itemView).get(0)));
        }
        // the older items come with the next page, when the user pulls up at the end of the list
        final int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        host.follow(1000);
        ((SwipeLayout) list.getParent()).setLoadingMore(true);
        HostForFeed.runUntil(host, new HostForFeed.Until() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > firstPage;
            }
        });
        List<String> shown = HostForFeed.rowTexts(list);
        // the recommended videos above, then the stars' news, moments and events
        assertTrue(shown.containsAll(Arrays.asList("Acoustic version", "A day on set", TOUR,
                "Rehearsal day one. The new stage is huge!", "Sign up for the Hangzhou fan meeting.",
                "Stunt rehearsal, in slow motion."))); // the oldest, on the next page
        // the list's header: banner, recommended videos, the latest live under its title with "All lives", the stars' title
        View head = HostForFeed.row(list, 0);
        for (int id : new int[] {R.id.id_looper_pager_bar, R.id.hl_recommend_views, R.id.star_live_tv,
                R.id.headline_live_item, R.id.hl_live_more, R.id.star_news}) {
            View part = head.findViewById(id);
            assertTrue(home.getResources().getResourceEntryName(id), part.isShown() && part.getHeight() > 0);
        }

        Activity detail = host.click(HostForFeed.rowWith(list, TOUR));
        assertEquals(NewsDetailActivity.class, detail.getClass());
        List<String> article = HostForFeed.rowTexts((RecyclerView) detail.findViewById(R.id.swipe_target));
        assertTrue(article.contains("Lin Yue announces autumn tour"));

        // back on the feed, the read item's title is greyed, the others not
        host.click(TitleBar.back(detail));
        assertEquals(home.getResources().getColor(R.color.head_txt_888), titleColour(list, TOUR));
        assertEquals(home.getResources().getColor(R.color.head_txt_333),
                titleColour(list, "Zhou Chen will play the lead in a new period drama now filming in Xiamen."));
    }

    private static int titleColour(RecyclerView list, String title) {
        return ((TextView) HostForFeed.viewWithText(HostForFeed.rowWith(list, title), title)).getCurrentTextColor();
    }
}
