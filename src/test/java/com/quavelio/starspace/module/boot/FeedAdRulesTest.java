/*
 * Starts AdLaunchActivity under Robolectric with an Ad in the data extra, and checks when it
 * closes at once and where a banner click leads. The ad helper builds an Ad with a fixed image, a
 * delayTime of 3 and the given type, param and date window; show launches the activity with it
 * through setup. The date cases place now before, inside or after the window, and the click cases
 * read the next started intent for types 0, 6 and 10.
 */
package com.quavelio.starspace.module.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.module.boot.data.Ad;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The launch ad's rules (job 2): its dates, and where its banner leads for each ad type. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedAdRulesTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    private static Ad ad(int type, String param, long startDate, long expireDate) {
        Ad ad = new Ad();
        ad.type = type;
        ad.param = param;
        ad.imageUrl = "http://img.example/img/start-tour.png";
        ad.delayTime = 3;
        ad.startDate = startDate;
        ad.expireDate = expireDate;
        return ad;
    }

    private static AdLaunchActivity show(Ad ad) {
        Intent intent = new Intent(AppHost.app(), AdLaunchActivity.class).putExtra("data", ad);
        return Robolectric.buildActivity(AdLaunchActivity.class, intent).setup().get();
    }

    @Test
    public void anAdOutsideItsDatesOrWithoutDataClosesAtOnce() {
        long now = System.currentTimeMillis();
        // The window ran from two hours ago to one hour ago, so the activity finishes during setup
        // and no banner view is found.
        AdLaunchActivity expired = show(ad(0, "url=http://h5.example/a.html", now - 7200000, now - 3600000));
        assertTrue(expired.isFinishing());
        assertNull(expired.findViewById(R.id.iv_banner));
        // A window that opens an hour from now also closes at once, as does an intent with no data
        // extra; only a window that spans now stays open.
        assertTrue(show(ad(0, "url=http://h5.example/a.html", now + 3600000, now + 7200000)).isFinishing());
        assertTrue(Robolectric.buildActivity(AdLaunchActivity.class, new Intent(AppHost.app(), AdLaunchActivity.class)).setup().get().isFinishing());
        assertFalse(show(ad(0, "url=http://h5.example/a.html", now - 3600000, now + 3600000)).isFinishing());
    }

    @Test
    public void theBannerOpensThePageOrNewsItsParamNamesByPositionAndTypeTenStays() {
        long now = System.currentTimeMillis();
        AdLaunchActivity web = show(ad(0, "url=http://h5.example/a.html", now - 1000, now + 3600000));
        // Type 0 sends the param's url value to WebPageActivity as the url extra, and the ad
        // closes.
        web.findViewById(R.id.iv_banner).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example/a.html", next.getStringExtra("url"));
        assertTrue(web.isFinishing());
        // a page address with its own query string opens whole
        web = show(ad(0, "url=http://h5.example/a.html?from=ad", now - 1000, now + 3600000));
        web.findViewById(R.id.iv_banner).performClick();
        assertEquals("http://h5.example/a.html?from=ad", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // Type 6 turns the newsId and starUserId pairs, joined by &, into extras for
        // NewsDetailActivity.
        AdLaunchActivity news = show(ad(6, "newsId=6002&starUserId=1002", now - 1000, now + 3600000));
        news.findViewById(R.id.iv_banner).performClick();
        next = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6002", next.getStringExtra("newsId"));
        assertEquals("1002", next.getStringExtra("starUserId"));

        // Type 10 starts nothing, and the click does not close the ad.
        AdLaunchActivity none = show(ad(10, "x=1", now - 1000, now + 3600000));
        none.findViewById(R.id.iv_banner).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
        assertFalse(none.isFinishing());
    }
}
