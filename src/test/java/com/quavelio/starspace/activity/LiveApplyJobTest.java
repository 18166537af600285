package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.fragment.CyberStarApplyFm;
import com.quavelio.starspace.fragment.CyberStarApplyWaitingFm;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

/**
 * Job 39: applying to become a live host. With no application on the server the form shows and checks the phone;
 * a fan fills it (ID photo, a photo, a video, her phone and its code) and submits: no error, the review's waiting screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveApplyJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void aFanFillsTheFormWithPhotosAVideoAndHerPhoneAndWaitsForTheReview() throws Exception {
        AppHost host = new AppHost();
        HomeAct home = LiveUi.signIn(host, "13800000001");
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        Activity apply = host.click(LiveUi.see(home, R.id.cstar_start_or_request));
        assertEquals(CyberStarApplyActivity.class, apply.getClass());
        host.follow(10000);
        assertTrue(AppHost.fragments(apply).contains(CyberStarApplyFm.class.getName()));

        // no phone number yet: the code is not sent and the app asks for the number
        host.click(LiveUi.clickable(LiveUi.see(apply, apply.getString(R.string.apply_send_verify_code))));
        assertEquals(apply.getString(R.string.please_input_phonenum), ShadowToast.getTextOfLatestToast());

        // a photo and a video on the device
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_0501.png");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        MiscMediaStore store = MiscMediaStore.install();
        store.scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, "image/png");
        File video = new File(dir, "VID_0502.mp4");
        RandomAccessFile f = new RandomAccessFile(video, "rw");
        f.setLength(300 * 1024);
        f.close();
        store.scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, "video/mp4");

        // the ID photo, chosen in the device's gallery (which hands back the picture), then cropped
        pickFromSheet(LiveUi.see(apply, R.id.iv_pic_select), apply.getString(R.string.select_from_album2));
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = host.follow(AppHost.QUIET_MS);
        assertEquals(CropImgActivity.class, crop.getClass());
        host.click(crop.findViewById(R.id.btn_crop_img_ok));
        UserHost.handBack(apply, crop);
        host.follow(2000);
        assertEquals(View.VISIBLE, LiveUi.see(apply, R.id.rl_show_img).getVisibility());

        // a photo from the album, by the grid's add cell
        GridView grid = (GridView) apply.findViewById(R.id.grid_img);
        pickFromSheet(LiveUi.see(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_img)), apply.getString(R.string.select_from_album2));
        Activity pictures = host.follow(AppHost.QUIET_MS);
        GridView cells = (GridView) pictures.findViewById(R.id.gridview_media_pic);
        for (int i = 0; i < 100 && (cells.getAdapter() == null || cells.getAdapter().getCount() == 0); i++) {
            host.follow(200);
        }
        host.click(cells.getChildAt(0).findViewById(R.id.is_true));
        host.click(pictures.findViewById(R.id.btn_title_bar_right));
        UserHost.handBack(apply, pictures);
        host.follow(2000);

        // the video
        Activity videos = host.click(LiveUi.see(apply, R.id.img_cover));
        GridView clips = (GridView) videos.findViewById(R.id.gridview_media_video);
        for (int i = 0; i < 100 && (clips.getAdapter() == null || clips.getAdapter().getCount() == 0); i++) {
            host.follow(200);
        }
        host.click(LiveUi.see(clips.getChildAt(0).findViewById(R.id.is_true)));
        host.click(LiveUi.see(videos, R.id.title_tv_right));
        UserHost.handBack(apply, videos);
        host.follow(2000);

        // her phone and the code the server sent to it, then submit: no error, the review's waiting screen
        int toasts = ShadowToast.shownToastCount();
        ((EditText) LiveUi.see(apply, R.id.et_phone_num)).setText("13800000001");
        host.click(LiveUi.clickable(LiveUi.see(apply, apply.getString(R.string.apply_send_verify_code))));
        host.follow(10000);
        ((EditText) LiveUi.see(apply, R.id.et_password)).setText(standin.StandInServer.smsCode("13800000001"));
        host.click(LiveUi.clickable(LiveUi.see(apply, apply.getString(R.string.live_pay_submit))));
        host.follow(30000);
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        assertTrue(AppHost.fragments(apply).contains(CyberStarApplyWaitingFm.class.getName()));
        assertNotNull(LiveUi.see(apply, apply.getString(R.string.apply_waiting_reviewing)));
    }

    @Test
    public void anIdPhotoTakenWithThePhoneOnItsSideGoesOnToTheCropFromOneForm() {
        AppHost host = new AppHost();
        UserHost.signInElsewhere("13800000001"); // a session Mira left on this phone ends: it asks for a login
        HomeAct home = LiveUi.signIn(host, "13800000002");
        LiveUi.tab(host, home, 1);
        host.follow(10000);
        Activity apply = host.click(LiveUi.see(home, R.id.cstar_start_or_request));
        host.follow(10000);
        pickFromSheet(LiveUi.see(apply, R.id.iv_pic_select), apply.getString(R.string.take_photo));
        Intent camera = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Leo comes back from the camera with the phone on its side: the screen is made anew and asks the server again
        RuntimeEnvironment.setQualifiers("+land");
        apply = host.turnScreen();
        host.follow(10000);
        int shown = 0;
        for (String fragment : AppHost.fragments(apply)) {
            if (fragment.equals(CyberStarApplyFm.class.getName()) || fragment.equals(CyberStarApplyWaitingFm.class.getName())) {
                shown++;
            }
        }
        assertEquals(AppHost.fragments(apply).toString(), 1, shown);
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(CropImgActivity.class, host.follow(AppHost.QUIET_MS).getClass());
    }

    /** taps the view, then the entry of the sheet of choices it opens */
    private static void pickFromSheet(View view, String entry) {
        view.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        LiveUi.withText(sheet.getWindow().getDecorView(), entry).get(0).performClick();
    }
}
