package com.quavelio.starspace.module.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.moment.ui.StarMomentFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a star's moments, opening one, like, comment, share; a non-VIP fan meets the VIP gate. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StarMomentJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanBrowsesMomentsLikesCommentsSharesAndMeetsTheVipGate() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity moments = Screens.tapText(host, star, "Moments");
        assertTrue(AppHost.fragments(moments).contains(StarMomentFm.class.getName()));
        Screens.assertShows(moments, "Rehearsal day one");
        Screens.assertShows(moments, "Thank you for 12k followers");
        // a fan sees no upload controls on the star's moments
        assertFalse(Screens.shows(moments, "Try again"));
        assertFalse(Screens.shows(moments, "Delete"));

        // a free moment: like it, comment on it, share it
        Activity detail = Screens.tapText(host, moments, "Rehearsal day one");
        assertEquals(MomentDetailAct.class, detail.getClass());
        Screens.assertShows(detail, "Lin Yue");
        String before = Screens.server("http://backend.example/dynamics/getDynamicDetail?dynamicId=3001");
        host.click(Screens.beside(detail, "Likes", R.id.btn_like)); // the likes' count beside its word
        String after = Screens.server("http://backend.example/dynamics/getDynamicDetail?dynamicId=3001");
        assertTrue(before, before.contains("\"likes\":2"));
        assertTrue(after, after.contains("\"likes\":3") && after.contains("Mira"));

        Screens.tapText(host, detail, "Comment");
        ((EditText) Screens.shown(detail.findViewById(R.id.et_comment))).setText("See you in Hangzhou");
        Screens.tapText(host, detail, "Send");
        assertEquals(detail.getString(R.string.fandom_reply_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.server("http://backend.example/commentDynamics/getCommentsList?dynamicId=3001")
                .contains("See you in Hangzhou"));
        Screens.assertShows(detail, "See you in Hangzhou");

        Screens.tapText(host, detail, "Share");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.dismiss();

        // a moment for VIPs only: the pictures are covered, no share, "become a VIP" leads to the plans
        detail.finish();
        host.follow(AppHost.QUIET_MS);
        Activity locked = Screens.tapText(host, host.top(), "Thank you for 12k followers");
        assertEquals(MomentDetailAct.class, locked.getClass());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_vip_tips).getVisibility());
        assertFalse(locked.findViewById(R.id.btn_share).isShown());
        assertEquals(ComboSelectActivity.class, Screens.tapText(host, locked, "Become a VIP").getClass());
    }
}
