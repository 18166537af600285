package com.quavelio.starspace.module.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.activity.home.HostForFeed;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.moment.ui.StarMomentFm;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;
import com.quavelio.starspace.testsupport.TitleBar;
import com.quavelio.starspace.testsupport.misc.JobFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 16: a star's moments, their types, opening one, like, comment, share; a non-VIP fan meets the VIP gate (on
 * pictures and on a video). Job 22 starts here too: the star's post button on her moments.
 */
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
        // the title opens the menu of moment types
        Screens.tapText(host, moments, "All (3)");
        PopupWindow types = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(types.isShowing());
        int menuTop = ((WindowManager.LayoutParams) types.getContentView().getRootView().getLayoutParams()).y;
        assertTrue("menu at y=" + menuTop, menuTop < 2 * TitleBar.of(moments).getHeight()); // just under the title
        assertEquals(Arrays.asList("全部", "免费", "限免"), HostForFeed.texts(types.getContentView()));
        types.dismiss();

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
        // the share board: each target a readable row a finger can hit; Back closes it
        Dialog share = ShadowDialog.getLatestDialog();
        for (String target : new String[]{"QQ", "Qzone", "Weibo", "WeChat", "WeChat Moments", "Copy link", "Back"}) {
            OnScreen.fingerSized(OnScreen.readable(OnScreen.word(share, target)));
        }
        host.click(OnScreen.word(share, "Back"));
        assertFalse(share.isShowing());

        // a moment for VIPs only: the pictures are covered, no share, "become a VIP" leads to the plans
        detail.finish();
        host.follow(AppHost.QUIET_MS);
        Activity locked = Screens.tapText(host, host.top(), "Thank you for 12k followers");
        assertEquals(MomentDetailAct.class, locked.getClass());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_vip_tips).getVisibility());
        assertFalse(locked.findViewById(R.id.btn_share).isShown());
        assertEquals(ComboSelectActivity.class, Screens.tapText(host, locked, "Become a VIP").getClass());

        // a video for VIPs: over its player, "Become a VIP" in words that read; a finger on them leads to the plans
        host.top().finish();
        locked.finish();
        host.follow(AppHost.QUIET_MS);
        Activity video = Screens.tapText(host, host.top(), "Warm-up before the show");
        assertEquals(MomentDetailAct.class, video.getClass());
        LiveUi.touch(host, OnScreen.readable(OnScreen.word(video, "Become a VIP")));
        assertEquals(ComboSelectActivity.class, host.top().getClass());
    }

    @Test
    public void starOpensPostingFromHerMomentsAndTheBackArrowClosesThem() {
        AppHost host = new AppHost();
        Activity page = Screens.starsTab(host, JobFlows.STAR_PHONE); // her own page
        Activity moments = host.click(page.findViewById(R.id.btn_moment));
        assertEquals(page, host.click(TitleBar.back(moments)));
        assertTrue(moments.isFinishing());

        moments = host.click(page.findViewById(R.id.btn_moment));
        host.click(TitleBar.right(moments));
        View image = HostForFeed.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                moments.getString(R.string.image));
        host.click(((ViewGroup) image.getParent()).getChildAt(0)); // the icon above the word
        assertEquals(SendingActivity.class, host.visited().get(host.visited().indexOf(moments) + 1).getClass());
    }
}
