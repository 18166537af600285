package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.schedule.ScheduleVideoFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 26: a fan opens a video of a star's schedule event and it plays in PlayerAct. The decoder is a device
 * (its natives do nothing here): the Java side is checked, the screen with the video's cover while it buffers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscPlayerJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void aScheduleVideoOpensInThePlayer() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity schedule = host.click(star.findViewById(R.id.btn_direction));
        Activity event = Screens.tapText(host, schedule, "Live on City FM.");
        assertEquals(ScheduleDetailActivity.class, event.getClass());
        Screens.tapText(host, event, "Video");
        RecyclerView list = videoList(event);
        Screens.drawFrame(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("On air at City FM", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        long before = plays();
        assertEquals(String.valueOf(before), ((TextView) row.findViewById(R.id.txt_view)).getText().toString());

        Activity player = host.click(row);
        assertEquals(PlayerAct.class, player.getClass());
        // a wide video (1280X720): the player fills the screen's height (landscape layout) and shows the cover
        View playerView = player.findViewById(R.id.playerView);
        assertTrue(playerView.isShown());
        assertEquals(player.getResources().getDisplayMetrics().heightPixels, playerView.getLayoutParams().height);
        assertNotNull(((ImageView) playerView.findViewById(R.id.bgImg)).getDrawable());
        // on mobile data the player asks first; going on, it starts the stream and buffers (the decoder is a device)
        assertTrue(Screens.dialogShows("You are on mobile data"));
        assertFalse(playerView.findViewById(R.id.kankan_buffering_view).isShown());
        JobFlows.tapInDialog(host, "Continue on mobile data");
        assertTrue(playerView.findViewById(R.id.kankan_buffering_view).isShown());
        // the play was counted: on the server and in the list's row
        assertEquals(before + 1, plays());
        Screens.drawFrame(list);
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(String.valueOf(before + 1), ((TextView) row.findViewById(R.id.txt_view)).getText().toString());

        // the finish button ends the player: back on the event
        OnScreen.tap(host, player, player.getString(R.string.complete));
        assertEquals(event, host.top());
    }

    private static long plays() {
        String video = StandInState.find("scheduleVideos", "id", "7201").get(0);
        return video.contains("\"playNum\":") ? Long.parseLong(video.replaceAll(".*\"playNum\":(\\d+).*", "$1")) : 0;
    }

    private static RecyclerView videoList(Activity event) {
        for (Fragment page : ((FragmentActivity) event).getSupportFragmentManager().getFragments()) {
            if (page instanceof ScheduleVideoFm) {
                return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no video page");
    }
}
