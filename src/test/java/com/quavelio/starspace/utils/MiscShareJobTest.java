package com.quavelio.starspace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.WebPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 54: sharing a page to WeChat and Weibo (installed on this device), to QQ (not installed), and copying its link, a cyber-star live's too. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscShareJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        // Starts the test server so that the sign-in, the page load and the live's data get
        // answers.
        AppHost.startServer();
    }

    @Test
    public void shareBoardHandsTheLinkToTheInstalledApps() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        for (String pkg : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registers the package as installed with the package manager's shadow; the later
            // asserts expect these two targets to receive an Intent.
            shadowOf(AppHost.app().getPackageManager()).installPackage(info);
        }
        Activity page = host.click(home.findViewById(R.id.miv_ticket_info));
        WebPages.navigate(host, page, "vstar://share?title=Fan%20fest&content=Tickets%20out%20now"
                + "&img=http%3A%2F%2Fimg.example%2Fimg%2Ffest.png&url=http%3A%2F%2Fh5.example%2Ffest.html");

        Intent wechat = tap("WeChat");
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).contains("http://h5.example/fest.html"));

        // Each tap leaves a board behind, and tap reads the latest dialog, so the link is sent
        // again before every tap.
        WebPages.navigate(host, page, "vstar://share?title=Fan%20fest&content=Tickets%20out%20now"
                + "&img=http%3A%2F%2Fimg.example%2Fimg%2Ffest.png&url=http%3A%2F%2Fh5.example%2Ffest.html");
        Intent weibo = tap("Weibo");
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).startsWith("Fan fest"));

        // Even with an empty img and a short content, the board still opens.
        WebPages.navigate(host, page, "vstar://share?title=Fan%20fest&content=x&img=&url=http%3A%2F%2Fh5.example%2Ffest.html");
        // A null Intent means nothing was started; the toast text comes from the app's own
        // not-installed string.
        assertNull(tap("QQ"));
        assertEquals(AppHost.app().getString(R.string.toast_qzone_qq_not_installed), ShadowToast.getTextOfLatestToast());

        WebPages.navigate(host, page, "vstar://share?title=Fan%20fest&content=x&img=&url=http%3A%2F%2Fh5.example%2Ffest.html");
        // Copy link starts no activity. Its result shows only in the clipboard and the toast.
        assertNull(tap("Copy link"));
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.example/fest.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(AppHost.app().getString(R.string.copy_to_system_clip), ShadowToast.getTextOfLatestToast());

        // a cyber-star's phone live: its share button, touched, opens the board, where Copy link copies the live's link
        page.finish();
        // Waits until the app is quiet after the page closes, so that the home screen is the one
        // in front again.
        host.follow(AppHost.QUIET_MS);
        Activity live = LiveUi.openLive(host, (HomeAct) home, "Late night chat");
        LiveUi.touch(host, LiveUi.see(live, R.id.iv_share));
        assertNull(tap("Copy link"));
        // The live's link as the app builds it, with videoId and userId as query parameters,
        // rather than the web page's link copied earlier.
        assertEquals("http://m.share-site.example/share/wh_live/index.html?videoId=8004&userId=1004",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * touches a platform on the share board shown last at its word's centre, as the user finds it there: every target a row of 48dp
     * or more, readable on the board; returns what the app handed to that platform's app
     */
    private static Intent tap(String platform) {
        // The share board is taken to be the dialog shown last.
        Dialog board = ShadowDialog.getLatestDialog();
        // All seven labels are checked, not only the tapped one, so the size and readability rule
        // holds for the whole board.
        for (String word : new String[]{"QQ", "Qzone", "Weibo", "WeChat", "WeChat Moments", "Copy link", "Back"}) {
            OnScreen.fingerSized(OnScreen.readable(OnScreen.word(board, word)));
        }
        View v = OnScreen.word(board, platform);
        int[] at = new int[2];
        // Window coordinates are used because the events are sent to the root view, which reads
        // them in window space.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so t + 50 * action puts the down at t and the
            // up 50 ms later, both at the label's centre.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        // Runs the click handling posted on the main looper before the result is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns null when nothing was started; the not-installed and Copy link checks rely on
        // this.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }
}
