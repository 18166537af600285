package com.quavelio.starspace.module.starnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.starnews.ui.StarNewsFm;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a star's news (media and social tabs) and one social post: like it, comment on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = Screens.TALL)
public class StarNewsJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanReadsTheNewsAndLikesAndCommentsOnASocialPost() {
        AppHost host = new AppHost();
        Activity star = Screens.starsTab(host, Screens.MIRA);
        Activity news = host.click(star.findViewById(R.id.btn_recent));
        assertTrue(AppHost.fragments(news).contains(StarNewsFm.class.getName()));
        Screens.assertShows(news, "Lin Yue announces autumn tour");
        Screens.assertShows(news, "Star Daily");

        host.click(news.findViewById(R.id.tv_tab_social));
        Screens.drawFrame(news.findViewById(R.id.starnews_vp));
        Screens.assertShows(news, "Sunset after rehearsal.");
        Activity post = Screens.tapText(host, news, "Sunset after rehearsal.");
        assertEquals(StarSNSDetailActivity.class, post.getClass());
        Screens.assertShows(post, "Weibo post"); // the network's name (type 101) + " post"
        Screens.assertShows(post, "Love this picture");

        String detail = "http://api.service.example/starSNS/getStarSNSDetail?snsId=6101";
        assertTrue(Screens.server(detail).contains("\"likes\":0"));
        host.click(post.findViewById(R.id.comment_box_tv_like));
        assertTrue(Screens.server(detail).contains("\"likes\":1"));

        ((EditText) post.findViewById(R.id.et_comment)).setText("Beautiful sky");
        host.click(post.findViewById(R.id.btnSend));
        assertEquals(post.getString(R.string.fandom_reply_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.server("http://api.service.example/starSNS/getStarSNSCommentList?snsId=6101")
                .contains("Beautiful sky"));
        Screens.assertShows(post, "Beautiful sky");
    }
}
