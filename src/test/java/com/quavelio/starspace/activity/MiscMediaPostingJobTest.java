package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvolio.kankan.player.PlayerDevice;
import com.cyvolio.kankan.player.PlayerUi;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.utils.CacheFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Job 22 with media: the star posts a moment with a photo picked from the device's pictures, one with a video
 * from the device with a cover picked from its frames (both uploaded to the server stand-in; it then plays from the
 * video's address), one with two pictures from her material library, and one with her library's video, its cover one of
 * its shots. Job 17 with 22: a fan on the white list of a star's events takes a photo for one with the camera, the
 * picker's first cell.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscMediaPostingJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
        HostForFeed.newProcess(); // a new process of the app for each test (no login kept from the one before)
    }

    @Test
    public void theStarPostsAPhotoMoment() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0412.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        MiscMediaStore.install().scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, "image/png");

        Activity sending = newMoment(host, home, 1);
        Activity picker = JobFlows.awaitTop(host, MediaSelectPicActivity.class);
        assertEquals(MediaSelectPicActivity.class, picker.getClass());
        GridView grid = (GridView) picker.findViewById(R.id.gridview_media_pic);
        View cell = awaitCell(host, grid, 1);
        assertEquals("全部图片(1)", ((TextView) picker.findViewById(R.id.tv_title_bar_title)).getText().toString());
        host.click(Screens.shown(cell.findViewById(R.id.is_true))); // the pick mark on the picture
        assertEquals("1", ((TextView) Screens.shown(picker.findViewById(R.id.tv_title_pic_num))).getText().toString());
        Screens.tapText(host, picker, picker.getString(R.string.complete));
        UserHost.handBack(sending, picker);
        host.follow(2000);
        assertEquals(sending, host.top());
        assertEquals(View.VISIBLE, sending.findViewById(R.id.grid_img).getVisibility());

        int files = StandInState.find("files").size();
        List<String> posted = send(host, sending, "Backstage in Shanghai");
        assertTrue(posted.get(0), posted.get(0).matches(".*\"imgList\":\\[\"http://img\\.example/img/u\\d+\\.jpg\"\\].*"));
        assertEquals(files + 1, StandInState.find("files").size());
        assertTrue(sending.isFinishing() || sending.isDestroyed());
    }

    @Test
    public void theStarPostsAVideoMomentWithACoverFromItsFrames() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        // a 12-second video on the device (700 KB: two upload chunks); the decoder gives a frame every 200 ms
        deviceVideo("VID_0413.mp4", 700, 0);

        Activity sending = newMoment(host, home, 2);
        Activity picker = JobFlows.awaitTop(host, MediaSelectVideoActivity.class);
        assertEquals(MediaSelectVideoActivity.class, picker.getClass());
        View done = picker.findViewById(R.id.title_tv_right);
        assertFalse(done.isEnabled());                        // nothing picked yet
        View cell = awaitCell(host, (GridView) picker.findViewById(R.id.gridview_media_video), 1);
        host.click(Screens.shown(cell.findViewById(R.id.is_true)));
        assertTrue(done.isEnabled());
        host.click(done);
        UserHost.handBack(sending, picker);
        host.follow(2000);
        View setCover = sending.findViewById(R.id.tv_set_cover);
        assertEquals(View.VISIBLE, setCover.getVisibility());

        // the cover: a frame of the video
        Activity covers = host.click(setCover);
        assertEquals(MediaSelectCoverActivity.class, covers.getClass());
        RecyclerView frames = (RecyclerView) covers.findViewById(R.id.rv_media_video_cover);
        for (int i = 0; i < 100 && frames.getAdapter().getItemCount() < 20; i++) {
            Thread.sleep(50);
            host.follow(200);
        }
        assertEquals(20, frames.getAdapter().getItemCount()); // 20 frames across the video
        // the frames lie in a row, each a cell with a size on the screen; "Done" on the title bar on top
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View second = OnScreen.seen(frames.getChildAt(1).findViewById(R.id.piv_media_video_cover));
        assertTrue(second.getWidth() > 40 && second.getHeight() > 40);
        OnScreen.tap(host, second);
        TitleView bar = TitleBar.of(covers);
        assertEquals(bar.getRightTV(), OnScreen.word(covers, "Done"));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(at[1] < bar.getHeight()); // the top of the window
        OnScreen.tap(host, covers, "Done");
        // a frame's file (the app counts its frames in on another thread, so the cells' order may differ from the files')
        assertTrue(second.isSelected());
        assertTrue(shadowOf(covers).getResultIntent().getStringExtra("cover").matches(".*/\\d+\\.jpeg"));
        UserHost.handBack(sending, covers);
        host.follow(2000);

        int files = StandInState.find("files").size();
        List<String> posted = send(host, sending, "Rehearsal clip");
        String videoId = posted.get(0).replaceAll(".*\"videoId\":\"(\\d+)\".*", "$1");
        assertTrue(posted.get(0), posted.get(0).matches(".*\"screenshot\":\"http://img\\.example/img/u\\d+\\.jpg\".*"));
        assertEquals(files + 1, StandInState.find("files").size());   // the cover
        // both chunks of the video reached the video upload host
        String upload = StandInState.find("videoUploads", "id", videoId).get(0);
        assertTrue(upload, upload.contains("\"bytes\":" + (700 * 1024)));

        // among her moments (opened over her own page once sent), it plays from the video's address
        host.follow(2000); // the app hears back and lists the sent moment
        Activity detail = Screens.tapText(host, host.top(), "Rehearsal clip");
        host.follow(10000);
        XCKanKanVideoView player = PlayerDevice.videoView(detail.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(player);
        if (PlayerUi.dialog() != null) { // asked once
            PlayerUi.tapInDialog("Continue on mobile data");
        }
        assertEquals("http://cdn.video.example/v/" + videoId + ".mp4", PlayerDevice.openedUri(player));
        // the player has the video's height on its page: its size is the uploaded cover's, a frame of the video
        assertTrue(StandInState.find("moments", "videoId", videoId).get(0).contains("\"encodeparam\":\"128X72\""));
        assertTrue(OnScreen.seen(player).getHeight() > 100);
        // before any swipe, the moment's words follow the player on the first screen, above the bottom bar
        TextView words = OnScreen.seen((TextView) detail.findViewById(R.id.txt_content));
        assertEquals("Rehearsal clip", words.getText().toString());
        int[] w = new int[2], p = new int[2], b = new int[2];
        words.getLocationInWindow(w);
        View frame = detail.findViewById(R.id.view_container);
        frame.getLocationInWindow(p);
        detail.findViewById(R.id.fl_moment_bottom_bar).getLocationInWindow(b);
        int below = w[1] - p[1] - frame.getHeight();
        assertTrue("words at " + w[1] + ", player " + p[1] + "+" + frame.getHeight() + ", bar at " + b[1],
                below >= 0 && below < words.getPaddingTop() && w[1] + words.getHeight() <= b[1]);
    }

    @Test
    public void aVideoWithoutAFrameAtItsStartStillGivesTheFirstCellItsFrameAsCover() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        // a 12-second video whose decoder gives no frame at its very start, one every 200 ms after it
        deviceVideo("VID_0414.mp4", 300, 200000L);

        Activity sending = newMoment(host, home, 2);
        Activity picker = JobFlows.awaitTop(host, MediaSelectVideoActivity.class);
        View cell = awaitCell(host, (GridView) picker.findViewById(R.id.gridview_media_video), 1);
        host.click(Screens.shown(cell.findViewById(R.id.is_true)));
        host.click(picker.findViewById(R.id.title_tv_right));
        UserHost.handBack(sending, picker);
        host.follow(2000);

        // the frames that could be read, 19 of 20; she takes the first and is done
        Activity covers = host.click(sending.findViewById(R.id.tv_set_cover));
        RecyclerView frames = (RecyclerView) covers.findViewById(R.id.rv_media_video_cover);
        for (int i = 0; i < 100 && frames.getAdapter().getItemCount() < 19; i++) {
            Thread.sleep(50);
            host.follow(200);
        }
        assertEquals(19, frames.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        OnScreen.tap(host, OnScreen.seen(frames.getChildAt(0).findViewById(R.id.piv_media_video_cover)));
        OnScreen.tap(host, covers, "Done");
        String cover = shadowOf(covers).getResultIntent().getStringExtra("cover");
        assertTrue(cover, new File(Uri.parse(cover).getPath()).exists());
    }

    @Test
    public void theStarPostsAMomentWithTwoPicturesFromHerMaterialLibrary() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity sending = newMoment(host, home, 255);
        Activity library = JobFlows.awaitTop(host, MaterialActivity.class);
        assertEquals(MaterialActivity.class, library.getClass());
        ExpandableListView folders = (ExpandableListView) library.findViewById(R.id.swipe_target);
        for (int i = 0; i < 100 && folders.getChildCount() == 0; i++) {
            Thread.sleep(50);
            host.follow(200);
        }
        View folder = folders.getChildAt(0);
        assertTrue(folder.isShown() && folder.getHeight() > 0);
        assertNotNull(UserHost.withText(folder, "Tour photos"));
        // a finger on the folder's mark (its choose area a finger's size) chooses it whole: its two pictures counted
        OnScreen.fingerSized(OnScreen.seen(folder.findViewById(R.id.ll_material_dir)));
        LiveUi.touch(host, OnScreen.seen(folder.findViewById(R.id.iv_material_choose)));
        assertTrue(folders.getChildAt(0).findViewById(R.id.iv_material_choose).isSelected());
        TextView count = (TextView) library.findViewById(R.id.title_tv_right_num);
        assertEquals("2", OnScreen.seen(count).getText().toString());
        // a finger on its name opens it on its pictures, both marked
        LiveUi.touch(host, OnScreen.word(library, "Tour photos"));
        GridView pictures = (GridView) folders.getChildAt(1).findViewById(R.id.gridview_material);
        assertEquals(2, pictures.getChildCount());
        assertTrue(OnScreen.seen(pictures.getChildAt(0).findViewById(R.id.is_true)).isSelected());
        assertTrue(OnScreen.seen(pictures.getChildAt(1).findViewById(R.id.is_true)).isSelected());
        // a finger on the second shows it full screen, picked; its pick mark unpicks it and picks it again
        LiveUi.touch(host, OnScreen.seen(pictures.getChildAt(1).findViewById(R.id.iv)));
        View pick = OnScreen.fingerSized(OnScreen.seen(library.findViewById(R.id.check_box_image_choose)));
        assertTrue(pick.isSelected());
        LiveUi.touch(host, pick);
        assertFalse(pick.isSelected());
        assertEquals("1", count.getText().toString());
        LiveUi.touch(host, pick);
        assertTrue(pick.isSelected());
        assertEquals("2", count.getText().toString());
        JobFlows.back(host); // the folder list again
        assertTrue(OnScreen.seen(folders.getChildAt(0).findViewById(R.id.iv_material_choose)).isSelected());
        host.click(library.findViewById(R.id.title_tv_right));
        UserHost.handBack(sending, library);
        host.follow(2000);
        assertEquals(View.VISIBLE, sending.findViewById(R.id.grid_img).getVisibility());

        int files = StandInState.find("files").size();
        List<String> posted = send(host, sending, "From the tour album");
        // the library's pictures are on the server already: posted by their addresses, nothing uploaded
        assertTrue(posted.get(0), posted.get(0).contains(
                "\"imgList\":[\"http://img.example/img/mat9801-1.png\",\"http://img.example/img/mat9801-2.png\"]"));
        assertEquals(files, StandInState.find("files").size());
        // sent from her own page, her moments open over it; she goes back, and her moments (the "Me" tab) list it
        JobFlows.back(host);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        host.follow(2000);
        Activity moments = host.click(home.findViewById(R.id.tv_moment));
        host.follow(3000);
        Screens.assertShows(moments, "From the tour album");
    }

    @Test
    public void aFolderChosenRightAfterARefreshCountsItsPicturesWhenTheyCome() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        newMoment(host, home, 255);
        Activity library = JobFlows.awaitTop(host, MaterialActivity.class);
        ExpandableListView folders = (ExpandableListView) library.findViewById(R.id.swipe_target);
        for (int i = 0; i < 100 && folders.getChildCount() == 0; i++) {
            Thread.sleep(50);
            host.follow(200);
        }
        // she pulls the folders down and chooses the first as soon as they are back, before its pictures are
        SwipeLayout swipe = (SwipeLayout) library.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        for (int i = 0; i < 250 && swipe.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(swipe.isRefreshing());
        LiveUi.touch(host, OnScreen.seen(folders.getChildAt(0).findViewById(R.id.iv_material_choose)));
        assertEquals("2", OnScreen.seen((TextView) library.findViewById(R.id.title_tv_right_num)).getText().toString());
    }

    @Test
    public void theStarPostsHerMaterialVideoWithACoverFromItsShots() throws Exception {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity sending = newMoment(host, home, 255);
        Activity library = JobFlows.awaitTop(host, MaterialActivity.class);
        OnScreen.tap(host, library, "Video");
        host.follow(2000);
        Screens.drawFrame(library.findViewById(R.id.view_pager)); // the pager's page change
        View done = library.findViewById(R.id.title_tv_right);
        assertFalse(done.isEnabled());                        // nothing chosen yet
        // her video's row: its picture, name and mark, the row a finger's size; a finger on the name chooses it
        View row = OnScreen.fingerSized(OnScreen.seen(library.findViewById(R.id.ll_material_choose)));
        View mark = OnScreen.seen(row.findViewById(R.id.iv_material_choose));
        OnScreen.seen(row.findViewById(R.id.iv_material_screenshot));
        assertFalse(mark.isSelected());
        LiveUi.touch(host, OnScreen.word(library, "Rehearsal clip"));
        assertTrue(mark.isSelected());
        assertTrue(done.isEnabled());
        OnScreen.tap(host, done);
        UserHost.handBack(sending, library);
        host.follow(2000);

        // its cover: the title bar with Done on top, the chosen shot, the row of the video's shots; a finger on the second
        Activity covers = host.click(OnScreen.seen(sending.findViewById(R.id.tv_set_cover)));
        assertEquals(MediaSelectMaterialCoverActivity.class, covers.getClass());
        host.follow(2000);
        RecyclerView shots = (RecyclerView) covers.findViewById(R.id.rv_media_video_cover);
        assertEquals(4, shots.getAdapter().getItemCount());
        assertTrue(TitleBar.of(covers).getTop() == 0 && OnScreen.seen(covers.findViewById(R.id.iv_media_video_cover)).getHeight() > 200);
        View second = OnScreen.seen(shots.getChildAt(1).findViewById(R.id.piv_media_video_cover));
        assertTrue(second.getWidth() > 40 && second.getHeight() > 40);
        LiveUi.touch(host, second);
        assertTrue(second.isSelected());
        OnScreen.tap(host, covers, "Done");
        assertEquals("http://img.example/img/shot-9802-2.png", shadowOf(covers).getResultIntent().getStringExtra("cover"));
        UserHost.handBack(sending, covers);
        host.follow(2000);

        // the library's video and its shot are on the server already: posted by their ids and address, nothing uploaded
        int files = StandInState.find("files").size();
        List<String> posted = send(host, sending, "From the rehearsal");
        assertTrue(posted.get(0), posted.get(0).contains("\"screenshot\":\"http://img.example/img/shot-9802-2.png\""));
        assertTrue(posted.get(0), posted.get(0).contains("\"videoId\":\"9802\""));
        assertEquals(files, StandInState.find("files").size());
        // among her moments (opened over her own page once sent), its player has the height of the library's record
        Activity detail = Screens.tapText(host, host.top(), "From the rehearsal");
        host.follow(10000);
        assertTrue(OnScreen.seen(PlayerDevice.videoView(detail.getWindow().getDecorView())).getHeight() > 300);
    }

    @Test
    public void aWhiteListedFanTakesAPhotoForAStarsEvent() throws Exception {
        AppHost host = new AppHost();
        Activity picker = eventPhotoPicker(host, "IMG_0414.png");
        LiveUi.touch(host, OnScreen.seen(((GridView) picker.findViewById(R.id.gridview_media_pic)).getChildAt(0)));
        Activity camera = host.top();
        assertEquals(CameraActivity.class, camera.getClass());

        // the preview, back, flash, the camera switch and the shutter, each sized on the screen
        assertTrue(OnScreen.seen(camera.findViewById(R.id.camera)).getHeight() > 300);
        OnScreen.seen(camera.findViewById(R.id.camera_back));
        OnScreen.seen(camera.findViewById(R.id.switch_camera));
        OnScreen.seen(OnScreen.word(camera, "Flash"));
        LiveUi.touch(host, OnScreen.seen(camera.findViewById(R.id.take_pic)));
        // taken: "Retake" and "Use photo" in place of the shutter
        assertFalse(camera.findViewById(R.id.take_pic).isShown());
        OnScreen.tap(host, camera, "Retake");
        LiveUi.touch(host, OnScreen.seen(camera.findViewById(R.id.take_pic)));
        OnScreen.tap(host, camera, "Use photo");
        assertTrue(camera.isFinishing());
        UserHost.handBack(picker, camera);
        host.follow(2000);
        Activity sending = host.visited().get(host.visited().indexOf(picker) - 1);
        assertEquals(SendingActivity.class, sending.getClass());
        UserHost.handBack(sending, picker);
        // an event's photo is sent as soon as it is taken: the upload service brings it to the event
        assertTrue(sending.isFinishing());
        List<String> added = StandInState.find("scheduleImgs", "userId", "2003");
        for (int i = 0; i < 100 && added.isEmpty(); i++) {
            Thread.sleep(100);
            host.follow(200);
            added = StandInState.find("scheduleImgs", "userId", "2003");
        }
        assertEquals(1, added.size());
        assertTrue(added.get(0), added.get(0).contains("\"scheduleId\":7002"));
    }

    @Test
    public void aPhotoThatCannotBeSavedLeavesTheFanOnThePicker() throws Exception {
        AppHost host = new AppHost();
        Activity picker = eventPhotoPicker(host, "IMG_0415.png");
        LiveUi.touch(host, OnScreen.seen(((GridView) picker.findViewById(R.id.gridview_media_pic)).getChildAt(0)));
        Activity camera = host.top();
        LiveUi.touch(host, OnScreen.seen(camera.findViewById(R.id.take_pic)));
        // her phone's cache can't be written: a file stands where its folder was
        File cache = CacheFileUtils.getCacheFile(camera);
        assertTrue(cache.renameTo(new File(cache.getPath() + ".old")) && cache.createNewFile());
        int sent = StandInState.find("scheduleImgs", "userId", "2003").size();
        OnScreen.tap(host, camera, "Use photo");
        assertTrue(camera.isFinishing());
        UserHost.handBack(picker, camera);
        host.follow(2000);
        // the photo wasn't kept: she is back on the picker, nothing is sent
        assertFalse(picker.isFinishing());
        assertEquals(picker, host.top());
        assertEquals(sent, StandInState.find("scheduleImgs", "userId", "2003").size());
    }

    /**
     * Kai, on the white list of Lin Yue's events, follows her (from another device) and only her, with one picture on
     * her phone; she opens the event, her add button, then photos: the picker, whose first cell is the camera
     */
    private static Activity eventPhotoPicker(AppHost host, String photoName) throws Exception {
        String kai = UserHost.cookieElsewhere("13800000003");
        UserHost.withCookie(kai, "http://api.example/star/followStar?starUserId=1003&type=-1");
        UserHost.withCookie(kai, "http://api.example/star/followStar?starUserId=1001&type=1");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + photoName);
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        MiscMediaStore.install().scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, "image/png");
        Activity star = Screens.starsTab(host, "13800000003");
        Activity event = Screens.tapText(host, Screens.tapText(host, star, "Schedule"), "Live on City FM.");
        assertEquals(ScheduleDetailActivity.class, event.getClass());
        OnScreen.tap(host, event.findViewById(R.id.btn_add_material));
        host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1));
        Activity picker = JobFlows.awaitTop(host, MediaSelectPicActivity.class);
        awaitCell(host, (GridView) picker.findViewById(R.id.gridview_media_pic), 2); // the camera, then her picture
        return picker;
    }

    /** the star's own page on the "stars" tab: the add button, then the kind of moment (1 photo, 2 video) */
    /** a 12-second video of the given size in the device's camera folder; its decoder gives a frame every 200 ms from firstUs */
    private static void deviceVideo(String name, int kb, long firstUs) throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        video.getParentFile().mkdirs();
        RandomAccessFile f = new RandomAccessFile(video, "rw");
        f.setLength(kb * 1024);
        f.close();
        MiscMediaStore.install().scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, "video/mp4");
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (long us = firstUs; us < 12000000L; us += 200000L) {
            Bitmap frame = Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff000000 | (int) (us / 1000));
            ShadowMediaMetadataRetriever.addFrame(source, us, frame);
        }
    }

    private static Activity newMoment(AppHost host, Activity home, int kind) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        host.follow(2000);
        // "+" on the title bar beside her followed stars' avatars: a finger on it opens the kinds of moment
        LiveUi.touch(host, OnScreen.seen(home.findViewById(R.id.btn_add)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TypeSatelliteDialog && ShadowDialog.getLatestDialog().isShowing());
        View item = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(kind);
        assertNotNull(item);
        host.click(item);
        for (Activity a : host.visited()) {
            if (a instanceof SendingActivity && !a.isFinishing()) {
                return a;
            }
        }
        throw new AssertionError("no SendingActivity");
    }

    /** the picker lists the device's media (read in the background) in so many cells: its first cell, on the screen */
    private static View awaitCell(AppHost host, GridView grid, int cells) throws InterruptedException {
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            host.follow(200);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the grid lays out its cells
        assertEquals(cells, grid.getChildCount());
        return Screens.shown(grid.getChildAt(0));
    }

    /** the star writes the moment's text and sends it: the moment as the server stand-in holds it */
    private static List<String> send(AppHost host, Activity sending, String text) throws InterruptedException {
        ((EditText) sending.findViewById(R.id.editor)).setText(text);
        host.click(sending.findViewById(R.id.title_tv_right));
        return awaitPosted(host, text);
    }

    /** the moment on the server stand-in once the upload service has sent it (files first), at most ~20 s */
    private static List<String> awaitPosted(AppHost host, String content) throws InterruptedException {
        List<String> posted = StandInState.find("moments", "content", content);
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            host.follow(200);
            posted = StandInState.find("moments", "content", content);
        }
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 1, posted.size());
        return posted;
    }
}
