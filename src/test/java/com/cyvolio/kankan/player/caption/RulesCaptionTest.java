/*
 * Checks that FormatSRT and FormatASS turn caption files into Caption cues, with start and end in
 * whole seconds and line breaks turned into markup, and that TimeLine reads times written with a
 * comma or a dot before the fraction. Each loader test writes a file with file(), passes its path
 * and charset to loadFileToDB, then checks the cue count, times and content.
 */
package com.cyvolio.kankan.player.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavelio.starspace.testsupport.AppHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/** Caption files of the VOD player: SRT and ASS cues and their times. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RulesCaptionTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void device() {
        AppHost.giveDeviceId();
    }

    /**
     * Writes the text in the given charset and returns the path; the writer is closed first so the
     * loader reads the whole text.
     */
    private String file(String name, String text, String charset) throws Exception {
        File f = new File(dir.getRoot(), name);
        Writer w = new OutputStreamWriter(new FileOutputStream(f), charset);
        w.write(text);
        w.close();
        return f.getPath();
    }

    @Test
    public void srtCuesGetWholeSecondTimesAndJoinedLines() throws Exception {
        String path = file("a.srt", "1\n00:00:01,500 --> 00:00:03,250\nHello\nthere\n\n"
                + "2\n01:02:03,004 --> 01:02:05,000\n你好\n", "UTF-8");
        List<Caption> cues = new FormatSRT().loadFileToDB(null, path, "UTF-8", AppHost.app());
        assertEquals(2, cues.size());
        assertEquals(1, cues.get(0).start);
        assertEquals(3, cues.get(0).end);
        // Every SRT text line gets "<br>" after it, the last one included, so the two lines give
        // "Hello<br>there<br>".
        assertEquals("Hello<br>there<br>", cues.get(0).content);
        // 01:02:03,004 gives 3600 + 120 + 3 = 3723 seconds; the milliseconds are dropped, as
        // 00:00:01,500 gives 1 above.
        assertEquals((1 * 60 + 2) * 60 + 3, cues.get(1).start);
        assertEquals("你好<br>", cues.get(1).content);
        // A path with no file gives null, not an empty list.
        assertNull(new FormatSRT().loadFileToDB(null, new File(dir.getRoot(), "none.srt").getPath(), "UTF-8", AppHost.app()));
    }

    @Test
    public void srtCuesAfterExtraBlankLinesAreKept() throws Exception {
        // Two blank lines follow "One", and a line holding one space follows "Two"; neither stops
        // the second cue from being read.
        String path = file("c.srt", "1\n00:00:01,000 --> 00:00:02,000\nOne\n\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n \n", "UTF-8");
        List<Caption> cues = new FormatSRT().loadFileToDB(null, path, "UTF-8", AppHost.app());
        assertEquals(2, cues.size());
        assertEquals("Two<br>", cues.get(1).content);
    }

    @Test
    public void assDialoguesFollowTheEventsFormatAndLoseOverrideTags() throws Exception {
        String path = file("a.ass", "[Script Info]\nTitle: made up\n\n"
                + "[V4+ Styles]\nFormat: Name, Fontname, Fontsize\nStyle: Default,Arial,20\n\n"
                + "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:01.50,0:00:03.20,Default,,0,0,0,,{\\i1}Hi\\Nthere, friend\n"
                + "Comment: 0,0:00:04.00,0:00:05.00,Default,,0,0,0,,not shown\n"
                + "Dialogue: 0,1:00:00.00,1:00:02.05,Default,,0,0,0,,Later\n", "UTF-8");
        // The Comment line gives no cue. Text is the last field in the Format line, so the comma
        // in "there, friend" stays in the text, {\i1} is dropped and \N becomes "<br />".
        List<Caption> cues = new FormatASS().loadFileToDB(null, path, "UTF-8", AppHost.app());
        assertEquals(2, cues.size());
        assertEquals(1, cues.get(0).start);
        assertEquals(3, cues.get(0).end);
        assertEquals("Hi<br />there, friend", cues.get(0).content);
        // 1:00:00.00 gives 3600 and 1:00:02.05 gives 3602, the hundredths dropped.
        assertEquals(3600, cues.get(1).start);
        assertEquals(3602, cues.get(1).end);
    }

    @Test
    public void assFileWithoutCuesGivesNone() throws Exception {
        String plain = file("b.ass", "[Script Info]\nTitle: nothing\n", "UTF-8");
        // A file with no [Events] section and no Dialogue lines gives null.
        assertNull(new FormatASS().loadFileToDB(null, plain, "UTF-8", AppHost.app()));
    }

    @Test
    public void timeLineReadsBothNotations() {
        // The first argument gives the layout; 00:01:02,500 and 0:01:02.50 both give 62 seconds,
        // and a time with no fraction, 0:00:07, gives 7.
        assertEquals(62, new TimeLine("hh:mm:ss,ms", "00:01:02,500").mSeconds);
        assertEquals(62, new TimeLine("h:mm:ss.ms", "0:01:02.50").mSeconds);
        assertEquals(7, new TimeLine("h:mm:ss", "0:00:07").mSeconds);
    }
}
