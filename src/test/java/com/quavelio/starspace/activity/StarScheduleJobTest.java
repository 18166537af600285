/*
 * Two runs through a star's schedule. In the first a fan opens the schedule from the star's page,
 * checks the listing, and opens an event whose picture and video pages hold one item each. The fan
 * then comments: a refused word brings the server's illegal-word toast and never reaches the
 * server's comment list, and a plain comment is stored and counted on the tab. In the second the
 * star already has a second picture, added on the server under her other device's cookie. She
 * long-presses her older picture in the viewer, deletes it, and the server keeps only the new one.
 */
package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.schedule.SchedulePictureFm;
import com.quavelio.starspace.activity.schedule.ScheduleVideoFm;
import com.quavelio.starspace.fragment.star.StarDirectionFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.JobFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        // The schedule screen is checked by the fragment it hosts, StarDirectionFm.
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
        // Every fragment is walked, but only the picture and video pages are checked; each must
        // report exactly one item.
        for (Fragment page : ((FragmentActivity) event).getSupportFragmentManager().getFragments()) {
            if (page instanceof SchedulePictureFm || page instanceof ScheduleVideoFm) { // one picture, one video
                assertEquals(1, ((RecyclerView) page.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());
            }
        }

        // the comments tab, then its comment box, opens the editor
        Screens.tapText(host, event, "Comment");
        // Drawing the pager lays out the comments page, so its comment box can be found and
        // tapped.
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
        // The sleep is in real time because the guard reads the wall clock, which the looper's
        // idling does not move; 1100 ms clears the one-second window after the refused send.
        Thread.sleep(1100); // sends within a second (wall clock) of the last one are dropped
        Screens.tapText(host, event, "Send");
        assertEquals(event.getString(R.string.fandom_reply_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.server(comments).contains("Good luck on air"));
        // The tab label has two spaces before the count, matching "Image  1" above.
        Screens.assertShows(event, "Comment  1"); // the comments tab, now counting one
        Screens.assertShows(event, "Good luck on air");
    }

    @Test
    public void starDeletesTheLastOfHerPicturesAndTheOtherStays() {
        // a second picture of hers on the event, added from her other device
        UserHost.withCookie(UserHost.cookieElsewhere(JobFlows.STAR_PHONE), "http://backend.example/starSchedule/addScheduleMaterial?scheduleId=7002&imgUrl=http://img.example/img/sch7002-b.png");
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, JobFlows.STAR_PHONE);
        Activity schedule = Screens.tapText(host, star, "Schedule");
        Activity event = Screens.tapText(host, schedule, "Live on City FM.");
        Screens.assertShows(event, "Image  2");
        // pictures stays null if no SchedulePictureFm is found, and the click below then throws.
        RecyclerView pictures = null;
        for (Fragment page : ((FragmentActivity) event).getSupportFragmentManager().getFragments()) {
            if (page instanceof SchedulePictureFm) {
                pictures = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
            }
        }
        // the last picture full screen; a finger held on it, then "Delete"
        Activity player = host.click(pictures.getChildAt(1));
        ViewGroup pager = (ViewGroup) player.findViewById(R.id.pager_picture);
        View shown = null;
        // The pager keeps neighbouring pages alive, so only the picture actually on screen is
        // kept; a later on-screen child replaces an earlier one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View picture = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            shown = Screens.onScreen(picture) ? picture : shown;
        }
        // Both events share the down time t, so they form one gesture, and both land at the
        // picture's centre.
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.getWidth() / 2f, shown.getHeight() / 2f, 0));
        // Advancing the main looper 1000 ms between down and up goes past the platform's
        // long-press timeout, so the hold counts as a long press and opens the dialog with Delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.getWidth() / 2f, shown.getHeight() / 2f, 0));
        host.click(OnScreen.word(ShadowDialog.getLatestDialog(), "Delete"));
        // Waiting for the app to go quiet lets the delete request finish before the server is
        // read.
        host.follow(AppHost.QUIET_MS);
        // the server no longer has the one deleted, her older picture (listed last), and keeps the new one
        String left = Screens.server("http://backend.example/starSchedule/getScheduleImages?scheduleId=7002");
        // The server's list is the failure message, so a failing check shows what was left.
        assertFalse(left, left.contains("si7101.png"));
        assertTrue(left, left.contains("sch7002-b.png"));
    }
}
