package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Job 40: a cyber-star posts a video from her own page: the video picker (the device's gallery holds one made-up
 * video), a text, send; the upload service takes it and the server then holds her video post. Her two video posts
 * show on her page among her live shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveCStarVideoJobTest {

    /** the host's posts as the server lists them */
    private static final String HER_POSTS = "http://backend.example/dynamics/getStarHomeDynamicsList?starUserId=1011&pageNo=1&pageSize=20";

    /** the device's gallery (MediaStore): one video, a file on the device, whose decoder gives one frame */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID});
            if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                c.addRow(new Object[]{path, "1"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void host() throws IOException {
        AppHost.giveDeviceId();
        AppHost.startServer();
        File video = new File(AppHost.app().getExternalFilesDir(null), "night-walk.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[64 * 1024]);
        out.close();
        Gallery.path = video.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Uri item = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        for (long t : new long[]{-1, 0, 1}) {
            ShadowMediaMetadataRetriever.addFrame(Gallery.path, t, frame);
            ShadowMediaMetadataRetriever.addFrame(AppHost.app(), item, t, frame);
        }
    }

    @Test
    public void hostPostsAVideoFromHerPage() {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13900001011");
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        // her own page, found by the host search
        Activity search = host.click(LiveUi.see(home, R.id.cstar_search_wh));
        ((EditText) LiveUi.see(search, R.id.et_search)).setText("Mo Ran");
        host.follow(10000);
        Activity page = itemClick(host, (View) search.findViewById(R.id.lv), "Mo Ran");
        assertEquals(CStarHomeActivity.class, page.getClass());
        host.follow(10000);
        post(host, page, "Night walk by the river");
        post(host, page, "Morning run");
        // back on her page, both videos are among her live shows
        host.follow(10000);
        assertNotNull(LiveUi.see(page, "Night walk by the river"));
        assertNotNull(LiveUi.see(page, "Morning run"));
    }

    /** from her page: publish, video, the gallery's one video, this text, send; waits for the server to hold it */
    private static void post(AppHost host, Activity page, String text) {
        host.click(LiveUi.clickable(LiveUi.see(page, page.getString(R.string.live_pay_post))));
        // the publish menu: the video item's icon, beside its label
        TextView label = LiveUi.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.video)).get(0);
        Activity picker = host.click(((ViewGroup) label.getParent()).getChildAt(0));
        assertEquals(MediaSelectVideoActivity.class, picker.getClass());
        Activity sending = host.visited().get(host.visited().size() - 2);
        assertEquals(CStarSendingActivity.class, sending.getClass());
        host.follow(10000);

        // the one video of the gallery, then "done": the picker hands it back (the OS's part: the result)
        host.click(LiveUi.see(picker, R.id.is_true));
        host.click(LiveUi.see(picker, R.id.title_tv_right));
        assertTrue(picker.isFinishing());
        shadowOf(sending).receiveResult(shadowOf(sending).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.follow(AppHost.QUIET_MS);
        assertEquals(sending, host.top());
        // a video and no text yet: nothing to send
        assertFalse(LiveUi.see(sending, R.id.title_tv_right).isEnabled());

        ((EditText) LiveUi.see(sending, R.id.editor)).setText(text);
        assertTrue(LiveUi.see(sending, R.id.title_tv_right).isEnabled());
        host.click(LiveUi.see(sending, R.id.title_tv_right));
        // the screen closes, the upload service sends the video and the post; the server then holds it
        assertTrue(sending.isFinishing());
        for (int i = 0; i < 20 && !Screens.server(HER_POSTS).contains(text); i++) {
            host.follow(AppHost.QUIET_MS);
        }
        assertTrue(Screens.server(HER_POSTS).contains(text));
    }

    /** taps the list item that shows this text */
    private static Activity itemClick(AppHost host, View list, String text) {
        for (TextView t : LiveUi.withText(list, text)) {
            View cell = t;
            while (cell.getParent() != list) {
                cell = (View) cell.getParent();
            }
            AdapterView<?> a = (AdapterView<?>) list;
            int position = a.getPositionForView(cell);
            a.performItemClick(cell, position, a.getItemIdAtPosition(position));
            return host.follow(AppHost.QUIET_MS);
        }
        throw new AssertionError("no \"" + text + "\" in the list");
    }
}
