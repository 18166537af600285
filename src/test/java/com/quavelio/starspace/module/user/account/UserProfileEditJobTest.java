/*
 * Signs a user in by phone, opens the profile editor from Mine, and replaces the avatar through
 * the album pick and the crop screen. It then sets a new nickname, saves, and compares the user
 * record on the server before and after. The album belongs to another app, so the test inspects
 * the pick intent that the profile screen starts and answers it with a PNG it generates. Saving
 * can be refused while the avatar is still uploading, so the final wait keeps pressing Submit
 * until the profile screen leaves the top.
 */
package com.quavelio.starspace.module.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CropImgActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 7: a signed-in user edits the profile from "Mine": a new avatar from the album (cropped), a new nickname. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserProfileEditJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void newAvatarFromTheAlbumAndANewNickname() throws Exception {
        AppHost host = new AppHost();
        UserHost.logInByPhone(host, "13800000002");
        Activity home = UserHost.awaitTop(host, HomeAct.class);
        // Snapshot of the server record, taken before any edit, so the avatar URL can be compared
        // afterwards.
        String before = UserHost.userOnServer();
        UserHost.tap(host, home, home.getString(R.string.home_icon_mine));
        Activity profile = UserHost.tap(host, home, home.getString(R.string.account_menu_edit_profile));
        assertEquals(UserProfileActivity.class, profile.getClass());

        // avatar: the album (another app) answers with a picture
        // the avatar, a shown picture with a size
        View avatar = profile.findViewById(R.id.iv_portrait);
        // The avatar must be laid out, visible and of nonzero height, so the click that follows
        // reaches a real on-screen view.
        assertTrue(avatar.isShown() && avatar.getHeight() > 0 && avatar.getGlobalVisibleRect(new android.graphics.Rect()));
        avatar.performClick();
        // Idling the main looper lets the chooser dialog appear before its album entry is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        UserHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getText(R.string.select_from_album))
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is only recorded by the application shadow and never launched; the test
        // checks that it is a pick from external images.
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = new File(profile.getCacheDir(), "holiday.png");
        // A decodable 400 by 300 RGB image with one pixel set, written to the cache dir, gives the
        // crop screen a real file to load.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        img.setRGB(10, 10, 0xff3366);
        ImageIO.write(img, "png", photo);
        // Delivers RESULT_OK with the file's Uri to the profile screen, as if the album had
        // returned this picture.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = UserHost.awaitTop(host, CropImgActivity.class);
        assertEquals(CropImgActivity.class, crop.getClass());
        UserHost.tap(host, crop, crop.getString(R.string.btn_confirm));
        UserHost.handBack(profile, crop);
        // Lets the work queued by the crop result run before typing starts.
        host.follow(AppHost.QUIET_MS);

        UserHost.type(UserHost.field(profile, profile.getString(R.string.account_hint_nickname)), "Leo Star");
        // saving while the avatar is still uploading is refused: the user waits and saves again
        final AppHost h = host;
        final Activity p = profile;
        final View submit = UserHost.withText(p.getWindow().getDecorView(), "Submit");
        UserHost.tap(host, p, "Submit");
        UserHost.await(host, new UserHost.Shown() {
            @Override
            public boolean now() {
                // The refusal is matched by its literal text. The toast is reset first, so the
                // same refusal cannot trigger a second click, and then Submit is pressed again.
                if ("正在上传头像,请等待上传完毕".equals(ShadowToast.getTextOfLatestToast())) {
                    ShadowToast.reset();
                    submit.performClick();
                }
                // The wait ends only when the profile screen is no longer on top, which means a
                // save went through.
                return !(h.top() instanceof UserProfileActivity);
            }
        });
        assertEquals(HomeAct.class, UserHost.awaitTop(host, HomeAct.class).getClass());
        String after = UserHost.userOnServer();
        assertTrue(after, after.contains("\"nickName\":\"Leo Star\""));
        // The group captures the quoted userImg value; for {"userImg":"a.png"} it yields a.png. If
        // the field is missing, replaceAll returns the whole record unchanged.
        String img0 = before.replaceAll(".*\"userImg\":\"([^\"]*)\".*", "$1");
        String img1 = after.replaceAll(".*\"userImg\":\"([^\"]*)\".*", "$1");
        assertFalse(img1, img0.equals(img1));
        // The new avatar must differ from the old one and be an http URL, which shows that the
        // upload produced a server address.
        assertTrue(img1, img1.startsWith("http"));
    }
}
