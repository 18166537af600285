/*
 * Tests StarUtil.openLuckyBag through the intent it starts from a bare activity. The test compares
 * the link, the lucky-bag flag and the star extras for bags opened with and without a star.
 */
package com.quavelio.starspace.module.star.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.LuckyBag;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;

/** How a lucky bag is opened (jobs 10, 12, 14): its link, with or without the star it belongs to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedLuckyBagTest {

    /**
     * Runs before each test.
     */
    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    /**
     * A starId of -1 selects the form with no star; any other value, 0 included, goes to the form
     * that takes a star.
     */
    private static Intent open(String content, long starId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LuckyBag bag = new LuckyBag();
        bag.setRelateContent(content);
        if (starId == -1) {
            StarUtil.openLuckyBag(from, bag);
        } else {
            StarUtil.openLuckyBag(from, bag, starId);
        }
        // The intent that openLuckyBag started is read back from the activity's shadow.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aHrefPrefixIsDroppedAndAStarsBagCarriesTheStar() {
        // A leading "href=" is dropped from the url. With no star, the params list is empty and
        // there is no starId extra.
        Intent plain = open("href=http://h5.example/bag.html", -1);
        assertEquals(WebPageActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("http://h5.example/bag.html", plain.getStringExtra("url"));
        assertTrue(plain.getBooleanExtra("is_luck_bag", false));
        assertEquals(Collections.emptyList(), plain.getStringArrayListExtra("params"));
        assertNull(plain.getStringExtra("starId"));

        // With star 1001, the id travels as the string "1001", and params carries it as
        // "starid=1001".
        Intent star = open("http://h5.example/bag.html", 1001);
        assertEquals("http://h5.example/bag.html", star.getStringExtra("url"));
        assertEquals("1001", star.getStringExtra("starId"));
        assertEquals(Arrays.asList("starid=1001"), star.getStringArrayListExtra("params"));

        // A bare "href=" with nothing after it is kept whole.
        assertEquals("href=", open("href=", -1).getStringExtra("url"));
    }
}
