/*
 * Checks the FormatUtil and TimeUtils formatting and two input filters by calling them directly
 * with fixed inputs and comparing what they return. Only the relative-time and day-difference
 * tests depend on the clock, and they build their inputs from the current time so that the
 * expected results do not drift.
 */
package com.quavelio.starspace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/** Text and time formatting (FormatUtil, TimeUtils) and the word limit of input fields. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesTextTest {

    @Before
    public void device() {
        AppHost.giveDeviceId();
    }

    @Test
    public void countsShortenToWanAndYiWithOneDecimalRoundedDown() {
        // 9999 is below 10000, so it is returned as plain digits.
        assertEquals("9999", FormatUtil.transfor(9999));
        assertEquals("1万", FormatUtil.transfor(10000));
        // 123999 is 12.3999 in units of 10000, cut down to 12.3 rather than rounded up to 12.4.
        assertEquals("12.3万", FormatUtil.transfor(123999));
        assertEquals("2.9万", FormatUtil.transfor(29000)); // 2.9 has no exact binary form
        // 250000000 divided by 100000000 is 2.5.
        assertEquals("2.5亿", FormatUtil.transfor(250000000L));
        // Empty text counts as zero.
        assertEquals("0", FormatUtil.convertCount(""));
        // Text that is not a number is returned unchanged.
        assertEquals("n/a", FormatUtil.convertCount("n/a"));
        // Surrounding spaces are trimmed: 120000 becomes 12 in units of 10000.
        assertEquals("12万", FormatUtil.convertCount(" 120000 "));
    }

    @Test
    public void statementAmountsGetSeparatorsAndTwoDecimalsOnlyWithAFraction() {
        assertEquals("1,234,567", FormatUtil.formatDuesVips("1234567"));
        // A non-zero fraction forces two decimals, so .5 becomes .50, with a thousands separator
        // as well.
        assertEquals("1,234.50", FormatUtil.formatDuesVips("1234.5"));
        // A fraction of zero is dropped entirely, leaving the integer form.
        assertEquals("12", FormatUtil.formatDuesVips("12.00"));
        // Null gives "0", and non-numeric text is passed through unchanged.
        assertEquals("0", FormatUtil.formatDuesVips(null));
        assertEquals("abc", FormatUtil.formatDuesVips("abc"));
    }

    @Test
    public void relativeTimesFromMillisSecondsAndText() {
        long now = System.currentTimeMillis();
        // A time 20 s in the past, passed as milliseconds.
        assertEquals("刚刚", FormatUtil.formatTime(now - 20 * 1000L));
        // A time as text in seconds: 5 min and 500 ms ago, divided down to seconds.
        assertEquals("5分钟前", FormatUtil.formatTime(String.valueOf((now - 5 * 60 * 1000L - 500) / 1000)));
        // A date-time text that is older than the recent range shows its date only.
        assertEquals("2015-08-01", FormatUtil.formatTime("2015-08-01 12:30:00"));
        // Text that cannot be parsed as a time is returned as given.
        assertEquals("soon", FormatUtil.formatTime("soon"));
    }

    @Test
    public void timeUtilsDurationsAndNearness() {
        // 75 s is 1 min 15 s.
        assertEquals("01:15", TimeUtils.secondToDate(75));
        assertEquals("20160411", TimeUtils.strDateToShortStr("2016-04-11 12:00:00"));
        // Times 599999 ms apart count as close; a first argument 600000 ms later than the second
        // does not.
        assertTrue(TimeUtils.isCloseEnough(1000, 1000 + 599999));
        assertFalse(TimeUtils.isCloseEnough(1000 + 600000, 1000));
    }

    @Test
    public void twoDaysAgoIsTwoDaysBackNotAParseFailure() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        // Formatted with the class's own DATE_FORMAT_DATE, so that getDayDec reads the pattern it
        // expects.
        String twoDaysAgo = TimeUtils.DATE_FORMAT_DATE.format(day.getTime());
        assertEquals(-2, TimeUtils.getDayDec(twoDaysAgo));
        // A date in another pattern must not be mistaken for the valid date two days back.
        assertFalse(TimeUtils.getDayDec("11/04/2016") == TimeUtils.getDayDec(twoDaysAgo));
    }

    @Test
    public void wordLimitCountsWideCharactersTwiceAndCutsTheTypedText() {
        final AtomicInteger over = new AtomicInteger();
        // The limit is 4 places, and a wide character takes two of them; the callback counts each
        // overflow.
        WordCountLimitFilter filter = new WordCountLimitFilter(4, new OverLimitWordCount() {
            @Override
            public void onHasOverLimitCount() {
                over.incrementAndGet();
            }
        });
        SpannableStringBuilder dest = new SpannableStringBuilder("ab");
        // "ab" plus "c" is 3 places, which is within 4, so null accepts the input unchanged.
        assertNull(filter.filter("c", 0, 1, dest, 2, 2));
        assertEquals(0, over.get());
        // Adding both wide characters would take 2 + 4 = 6 places; only the first fits (2 + 2 =
        // 4), and the callback fires once.
        assertEquals("中", filter.filter("中文", 0, 2, dest, 2, 2).toString());
        assertEquals(1, over.get());
        // The destination already uses all 4 places, so nothing is kept and the overflow is
        // counted again.
        assertEquals("", filter.filter("x", 0, 1, new SpannableStringBuilder("中文"), 2, 2).toString());
        assertEquals(2, over.get());
        // replacing a selected wide character frees its two places
        assertNull(filter.filter("cd", 0, 2, new SpannableStringBuilder("中ab"), 0, 1));
    }

    @Test
    public void emojiFilterDropsEmojiAndKeepsPlainText() {
        EmojiWordLimitFilter filter = new EmojiWordLimitFilter();
        SpannableStringBuilder dest = new SpannableStringBuilder("");
        // Plain text is accepted unchanged.
        assertNull(filter.filter("hello", 0, 5, dest, 0, 0));
        // The surrogate pair is removed; the source length of 6 counts both of its chars.
        assertEquals("hi !", filter.filter("hi \uD83D\uDE04!", 0, 6, dest, 0, 0).toString());
    }
}
