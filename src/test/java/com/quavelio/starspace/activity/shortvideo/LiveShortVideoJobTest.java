package com.quavelio.starspace.activity.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.squarevideo.ui.SquareVideoMoreActivity;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.ui.DefaultShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 28 and 29: the video square by category, then a short video with its comments, like and share. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveShortVideoJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void squareByCategoryThenCommentAndLikeAShortVideo() {
        AppHost host = new AppHost();
        LiveUi.signIn(host, "13800000002");
        // job 28: headlines -> "more videos" -> the square, one tab per category the server has
        Activity square = host.click(LiveUi.seek(host.top(), host.top().getString(R.string.head_news_recommend_more)));
        assertEquals(SquareVideoMoreActivity.class, square.getClass());
        host.follow(10000);
        OnScreen.word(square, "Behind the scenes");
        OnScreen.readable(OnScreen.word(square, "Music")); // the unchosen category, on the dark bar
        OnScreen.tap(host, square, "Music");
        host.follow(10000);
        Screens.drawFrame(square.findViewById(R.id.star_square_video_vp)); // the pager's scroll to the tab's page
        OnScreen.word(square, "Dance practice");

        // job 29: the video, its comments from the server
        Activity video = OnScreen.tap(host, square, "Acoustic version");
        assertEquals(ShortVideoDetailActivity.class, video.getClass());
        host.follow(10000);
        OnScreen.scrollTo(video, "The bridge at 0:40!"); // under the related videos

        // an empty comment is not sent: the send button stays off
        String entry = video.getString(R.string.comment_hint_hint);
        OnScreen.tap(host, video, entry); // the comment bar gives way to the editor
        EditText edit = (EditText) OnScreen.word(video, entry);
        TextView send = OnScreen.word(video, "Send");
        edit.setText("   ");
        assertFalse(send.isEnabled());

        edit.setText("Played it three times today");
        assertTrue(send.isEnabled());
        host.click(send);
        host.follow(10000);
        OnScreen.scrollTo(video, "Played it three times today");

        // like (its count, or its word while 0): the count goes up by one; share: the share board opens
        TextView like = OnScreen.seen((TextView) video.findViewById(R.id.comment_box_tv_like));
        int likes = count(like);
        host.click(like);
        host.follow(10000);
        assertEquals(likes + 1, count(like));
        OnScreen.tap(host, video.findViewById(R.id.comment_box_btn_share)); // the share mark
        assertTrue(ShadowDialog.getLatestDialog() instanceof DefaultShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the comment is on the server: a new visit shows it
        video.onBackPressed();
        host.follow(5000);
        Activity again = OnScreen.tap(host, host.top(), "Acoustic version");
        host.follow(10000);
        OnScreen.scrollTo(again, "Played it three times today");
    }

    private static int count(TextView v) {
        String t = v.getText().toString().trim();
        return t.length() == 0 ? 0 : Integer.parseInt(t);
    }
}
