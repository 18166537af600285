/*
 * Drives the picture viewer end to end under Robolectric: a signed-in user opens an H5 page, the
 * page's imagePreview link opens the full-screen pager, and a long press followed by the menu's
 * save item stores the picture. The first test follows a successful save to its toast and to the
 * media-scanner broadcast that names the written file. The second points utils.FileUtils.imgDir at
 * an existing plain file so that nothing can be written, and expects the failure toast. The
 * helpers shown and longPress find the visible picture view and hold a simulated finger on it.
 */
package com.quavelio.starspace.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.module.star.Screens;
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

import java.io.File;
import java.time.Duration;

/** Job 25: pictures full screen (from an H5 page's preview call) and saving one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscPicturesJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void previewShowsThePictureAndSavesItToTheGallery() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        Activity page = host.click(home.findViewById(R.id.miv_ticket_info));
        // index=1 counts from zero into the two-entry imgList, so the viewer opens on the second
        // picture and its counter reads 2/2.
        Activity pictures = WebPages.navigate(host, page,
                "vstar://imagePreview?imgList=http://img.example/img/fest-1.png,http://img.example/img/fest-2.png&index=1");
        assertTrue(AppHost.fragments(pictures).contains(PicPlayerFm.class.getName()));
        assertEquals("2/2", ((TextView) Screens.shown(pictures.findViewById(R.id.tv_position))).getText().toString());

        // long press on the picture shown, then "save" in the menu
        View picture = shown(pictures.findViewById(R.id.pager_picture));
        // shown returns null when no PhotoView in the pager is on screen, which would leave
        // nothing to press.
        assertNotNull(picture);
        longPress(picture);
        host.click(OnScreen.word(ShadowDialog.getLatestDialog(), "Save picture"));
        // The save completes later, so the loop polls up to 50 times, sleeping 100 ms and
        // advancing the host 200 ms each round, until the latest toast reads Saved. String.valueOf
        // keeps a null toast text from throwing.
        for (int i = 0; i < 50 && !"Saved".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(100);
            host.follow(200);
        }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Intent scan = null;
        // Later matches overwrite scan, so the last media-scanner broadcast wins; its data URI
        // holds the path of the written file.
        for (Intent b : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())) {
                scan = b;
            }
        }
        File saved = new File(scan.getData().getPath());
        // A .png name and a non-zero length show that picture bytes were written, not just a file
        // name reserved.
        assertTrue(saved.getName().endsWith(".png"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void savingWhereThePictureCannotBeWrittenSaysSo() throws Exception {
        HostForFeed.newProcess(); // no login kept from the test before
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.USER_PHONE);
        Activity page = host.click(home.findViewById(R.id.miv_ticket_info));
        Activity pictures = WebPages.navigate(host, page,
                "vstar://imagePreview?imgList=http://img.example/img/fest-1.png&index=0");
        // the picture folder's place is taken by a file, so nothing can be written there
        File blocker = new File(pictures.getCacheDir(), "blocked");
        // An empty file named blocked takes the place where the folder would go, so the folder
        // path built from it cannot become a directory and the save has to fail.
        new java.io.FileOutputStream(blocker).close();
        // imgDir is a static that the app reads, and the trailing separator makes it read as a
        // folder; the finally block sets it back to null so later tests see the default.
        utils.FileUtils.imgDir = blocker.getPath() + File.separator;
        try {
            longPress(shown(pictures.findViewById(R.id.pager_picture)));
            host.click(OnScreen.word(ShadowDialog.getLatestDialog(), "Save picture"));
            // Here any toast ends the wait, because the assertion below then checks that its text
            // is the failure message.
            for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(100);
                host.follow(200);
            }
            assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
        } finally {
            utils.FileUtils.imgDir = null;
        }
    }

    /** the picture of the pager on the screen */
    private static View shown(View v) {
        // A view is matched by its simple class name, so any class called PhotoView counts.
        // getGlobalVisibleRect is true only when part of the view is on screen, which skips the
        // pager's off-screen pages.
        if (v.getClass().getSimpleName().equals("PhotoView") && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        // The search is depth-first: the first visible PhotoView in child order is returned, or
        // null if the subtree holds none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** a finger held on the view's centre for a second */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // Touch coordinates are relative to the view, so half its width and half its height give
        // its centre.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper a full second while the finger is still down lets the
        // long-press timeout pass before the UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long up = SystemClock.uptimeMillis();
        // The UP reuses the DOWN's downTime t, so both events belong to one gesture. The final
        // idle runs whatever the gesture posted, such as the menu dialog.
        v.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
