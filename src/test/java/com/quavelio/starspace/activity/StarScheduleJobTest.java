package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.schedule.SchedulePictureFm;
import com.quavelio.starspace.activity.schedule.ScheduleVideoFm;
import com.quavelio.starspace.fragment.star.StarDirectionFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 17: a star's schedule and one event's details: its pictures, videos and comments. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarScheduleJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanOpensTheScheduleAndAnEventAndCommentsOnIt() throws InterruptedException {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity schedule = Screens.tapText(host, star, "Schedule");
        assertTrue(AppHost.fragments(schedule).contains(StarDirectionFm.class.getName()));
        Screens.assertShows(schedule, "Lin Yue's schedule");
        Screens.assertShows(schedule, "Opening night of the autumn tour.");
        Screens.assertShows(schedule, "City FM studio");

        Activity event = Screens.tapText(host, schedule, "Live on City FM.");
        assertEquals(ScheduleDetailActivity.class, event.getClass());
        Screens.assertShows(event, "City FM studio");
        assertFalse(event.findViewById(R.id.btn_add_material).isShown()); // adding material is for the white list alone
        Screens.assertShows(event, "Image  1"); // the pictures tab counts the event's pictures
        Screens.assertShows(event, "Video");
        assertFalse(Screens.shows(event, "Waiting to upload")); // the server's picture is not a pending upload
        for (Fragment page : ((FragmentActivity) event).getSupportFragmentManager().getFragments()) {
            if (page instanceof SchedulePictureFm || page instanceof ScheduleVideoFm) { // one picture, one video
                assertEquals(1, ((RecyclerView) page.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());
            }
        }

        // the comments tab, then its comment box, opens the editor
        Screens.tapText(host, event, "Comment");
        Screens.drawFrame(event.findViewById(R.id.viewpager_schedule));
        Screens.tapText(host, event, "Write a comment");
        EditText input = Screens.shown((EditText) event.findViewById(R.id.et_comment));
        // a word the server refuses
        input.setText("visit spamlink now");
        Screens.tapText(host, event, "Send");
        assertEquals(event.getString(R.string.svr_resp_illegal_word), ShadowToast.getTextOfLatestToast());
        String comments = "http://backend.example/starSchedule/getCommentsList?scheduleId=7002";
        assertFalse(Screens.server(comments).contains("spamlink"));

        input.setText("Good luck on air");
        Thread.sleep(1100); // sends within a second (wall clock) of the last one are dropped
        Screens.tapText(host, event, "Send");
        assertEquals(event.getString(R.string.fandom_reply_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.server(comments).contains("Good luck on air"));
        Screens.assertShows(event, "Comment  1"); // the comments tab, now counting one
        Screens.assertShows(event, "Good luck on air");
    }
}
