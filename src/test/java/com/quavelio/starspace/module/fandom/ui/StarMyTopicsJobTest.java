/*
 * Robolectric test of the user's own topics list, where failed uploads wait beside topics already
 * on the server. takePhotos writes two PNGs to the camera folder and Gallery, registered under the
 * media store's authority, lists them to the app's picker. post() makes a topic with the first
 * photo, mutes the fan from another session through mute() just before Send, waits until the
 * upload is kept locally with status -2, then lifts the mute. After two such posts the test goes
 * back to home and opens the topic list. It sends one topic again and deletes the other, checking
 * both the local upload list and the server's records. scrollsTo, inRow and isIn find rows in the
 * RecyclerView by scrolling it the way a user would.
 */
package com.quavelio.starspace.module.fandom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MediaSelectPicActivity;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.misc.StandInState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Job 23: my topics. A fan sends two photo topics while a circle manager has muted her (he lifts it afterwards): both
 * uploads fail and wait in her topics. She sends one again, which reaches the circle, and deletes the other.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarMyTopicsJobTest {

    /** Yan, a fan of Su Qing, muted in the circles for a day */
    private static final String YAN = "13800000005";
    /** Kai, who manages a circle */
    private static final String KAI = "13800000003";

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void failedTopicUploadIsSentAgainAndAnotherDeleted() throws Exception {
        AppHost host = new AppHost();
        // The photos must exist before the provider is queried, since Gallery lists the folder's
        // files on every query.
        takePhotos();
        // Registering Gallery under MediaStore.AUTHORITY makes the picker's media queries read the
        // camera folder written above.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Activity star = Screens.starsTab(host, YAN);
        Activity circle = host.click(star.findViewById(R.id.btn_fandom));
        post(host, circle, "Rehearsal room selfie");
        post(host, circle, "New shoes for the cover");
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                // Both local entries must be present and both carry status -2, the same value
                // post() waits for, before the list is checked.
                return LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().size() == 2
                        && LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().get(0).status == -2
                        && LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().get(1).status == -2;
            }
        });
        // The server holds no topic with this text, so the first send never reached it.
        assertTrue(StandInState.find("topics", "content", "Rehearsal room selfie").isEmpty());

        // my topics: the server's topic and the two failed uploads
        for (int i = 0; i < 6 && !(host.top() instanceof HomeAct); i++) {
            // At most six back presses, each followed by two seconds of follow(), walk the stack
            // down to home; the loop stops as soon as home is on top.
            host.top().onBackPressed();
            host.follow(2000);
        }
        ((TabHost) host.top().findViewById(android.R.id.tabhost)).setCurrentTab(4);
        host.follow(2000);
        final Activity mine = host.click(host.top().findViewById(R.id.miv_my_topic));
        assertEquals(UserTopicActivity.class, mine.getClass());
        // The topic already on the server must appear among the rows alongside the two local ones.
        assertTrue(scrollsTo(host, mine, "My warm-up routine before every cover."));
        // Exactly two rows show the failed-sending text, one per local upload.
        assertEquals(2, Screens.withText(mine, mine.getString(R.string.txt_fail_sending)).size());

        host.click(inRow(host, mine, "Rehearsal room selfie", R.id.tv_item_topic_send_again));
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                // the app drops its local copy once the server's answer is back
                return !StandInState.find("topics", "content", "Rehearsal room selfie").isEmpty()
                        && LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().size() == 1;
            }
        });
        // Exactly one server record has this text and groupId 503, so sending again added no
        // duplicate.
        assertEquals(1, StandInState.find("topics", "content", "Rehearsal room selfie", "groupId", "503").size());
        // The stored record contains a link, which is the uploaded photo.
        assertTrue(StandInState.find("topics", "content", "Rehearsal room selfie").get(0).contains("http")); // its photo
        assertEquals(1, LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().size());

        host.click(inRow(host, mine, "New shoes for the cover", R.id.tv_item_topic_delete));
        // Delete asks first, so the confirm button in the dialog must be tapped before anything is
        // removed.
        Screens.tapInDialog(host, mine.getString(R.string.confirm));
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                return !Screens.shows(mine, "New shoes for the cover");
            }
        });
        // The deleted topic leaves no local copy and was never stored on the server.
        assertTrue(LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList().isEmpty());
        assertTrue(StandInState.find("topics", "content", "New shoes for the cover").isEmpty());
        assertTrue(scrollsTo(host, mine, "Rehearsal room selfie"));
        assertTrue(scrollsTo(host, mine, "My warm-up routine before every cover."));
        // the topic sent again shows its one photo
        assertEquals(1, ((android.view.ViewGroup) inRow(host, mine, "Rehearsal room selfie", R.id.topic_item_nine_grid)).getChildCount());
    }

    /** the user scrolls the list until a row shows this text (then back to the top); false when none does */
    private static boolean scrollsTo(AppHost host, Activity a, String text) {
        // A row off screen has no view, so each position is scrolled into view before looking for
        // the text.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.swipe_target);
        boolean seen = false;
        // The scan stops at the first position where the text shows; an empty adapter skips the
        // loop and returns false.
        for (int p = 0; p < list.getAdapter().getItemCount() && !seen; p++) {
            list.scrollToPosition(p);
            host.follow(200);
            seen = Screens.shows(a, text);
        }
        // Scrolling back to the top means the next lookup starts from the same place.
        list.scrollToPosition(0);
        host.follow(200);
        return seen;
    }

    /**
     * The view with this id in the list row that shows this text: the user scrolls the list until that row heads it,
     * and the view lies whole on the screen, with its word if it has one.
     */
    private static View inRow(AppHost host, Activity a, String text, int id) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.swipe_target);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(p, 0);
            host.follow(200);
            // findViewByPosition gives null when the row is not laid out, and that position is
            // then skipped.
            View row = list.getLayoutManager().findViewByPosition(p);
            if (row != null && !Screens.withText(a, text).isEmpty() && row.findViewById(id) != null
                    && isIn(Screens.withText(a, text).get(0), row)) {
                View v = OnScreen.reach(row.findViewById(id));
                // A TextView handed back must carry a word, so a blank button fails the test here.
                assertTrue(!(v instanceof android.widget.TextView) || ((android.widget.TextView) v).getText().length() > 0);
                return v;
            }
        }
        // The message lists what the activity shows, to tell which row was missing.
        throw new AssertionError("no row \"" + text + "\" on " + AppHost.describe(a));
    }

    private static boolean isIn(View v, View row) {
        // The walk climbs parents until one is not a View, which ends the chain at the window's
        // root.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == row) {
                return true;
            }
        }
        return false;
    }

    /** another device: the manager signs in there and mutes (1) the user or lifts it (0) */
    private static String mute(String managerPhone, long userId, int operType) {
        try {
            String signIn = UserHost.signInElsewhere(managerPhone);
            // The sign-in answer must yield a session id and a numeric uid, quoted or not; the
            // assert prints the whole answer when either is missing.
            java.util.regex.Matcher sid = java.util.regex.Pattern.compile("\"sessionid\":\"([^\"]+)\"").matcher(signIn);
            java.util.regex.Matcher uid = java.util.regex.Pattern.compile("\"uid\":\"?(\\d+)").matcher(signIn);
            assertTrue(signIn, sid.find() && uid.find());
            HttpURLConnection c = (HttpURLConnection) new URL("http://forum.host.example/fansForumUser/confineUser").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The request carries the manager's own session as cookies, so the server acts for the
            // manager rather than for the app's signed-in fan.
            c.setRequestProperty("Cookie", "sessionid=" + sid.group(1) + "; userid=" + uid.group(1));
            OutputStream out = c.getOutputStream();
            out.write(("userId=" + userId + "&operType=" + operType).getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            // The \A delimiter reads the whole body as one token; an empty body gives "".
            java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            String answer = sc.hasNext() ? sc.next() : "";
            in.close();
            return answer;
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** the fan writes a topic with a photo from her gallery and sends it */
    private static void post(final AppHost host, Activity circle, final String text) {
        Activity sending = host.click(circle.findViewById(R.id.fl_image));
        assertEquals(SendingActivity.class, sending.getClass());
        host.click(sending.findViewById(R.id.img_cover)); // the add button: picture or video
        View image = UserHost.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                sending.getString(R.string.image));
        // The image option is the first child of the label's parent, clicked to open the picker.
        Activity picker = host.click(((android.view.ViewGroup) image.getParent()).getChildAt(0));
        assertEquals(MediaSelectPicActivity.class, picker.getClass());
        // The picker fills its grid asynchronously, so the first cell is only clicked after the
        // grid has children.
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                return ((GridView) host.top().findViewById(R.id.gridview_media_pic)).getChildCount() > 0;
            }
        });
        GridView grid = (GridView) picker.findViewById(R.id.gridview_media_pic);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        host.follow(1000);
        host.click(picker.findViewById(R.id.check_box_image_choose));
        host.click(picker.findViewById(R.id.btn_title_bar_right));
        // handBack delivers the picker's result to the sending screen, which then holds the chosen
        // photo.
        UserHost.handBack(sending, picker);
        host.follow(1000);
        UserHost.type((EditText) sending.findViewById(R.id.editor), text);
        // meanwhile, on another device, a circle manager mutes her
        assertTrue(mute(KAI, 2005, 1).contains("\"muted\""));
        host.click(sending.findViewById(R.id.title_tv_right));
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                for (TopicBean t : LocalUploadManager.getInstance(AppHost.app()).getLocalTopicList()) {
                    // Only a local entry with status -2 whose content holds this text counts,
                    // since the list may already hold the other post.
                    if (t.status == -2 && t.topicContent != null && t.topicContent.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The mute is lifted so that the next post and the later resend start unmuted.
        assertTrue(mute(KAI, 2005, 0).contains("unmuted")); // and lifts it again
    }

    /** the photos in the device's camera folder */
    private static void takePhotos() throws java.io.IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".png"));
            // Each file is a 60 by 40 ARGB bitmap saved as PNG at quality 100, named photo1 and
            // photo2.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /** the device's media store: the images of the camera folder */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, and selection and sort
            // order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            File[] photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
            // A missing folder makes listFiles return null, which gives an empty cursor.
            for (int i = 0; photos != null && i < photos.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    // The DATA column gets the file's path; every other column gets the 1-based
                    // row number, so each row's id differs and none is zero.
                    row[k] = MediaStore.Images.Media.DATA.equals(projection[k]) ? photos[i].getAbsolutePath() : (Object) (i + 1);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png, matching the files takePhotos writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read-only: insert, delete and update all throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
