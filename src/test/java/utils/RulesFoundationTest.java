/*
 * Pins two text helpers to worked examples. MD5.encrypt returns a 32-digit lowercase hex digest,
 * and null for null input. TextLengthUtil.getLength counts null as 0, each ASCII letter as 1 and
 * each of these Chinese characters as 2.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.cyvolio.common.encrypt.MD5;

/** Foundation rules: MD5 digests and the display length of texts. */
public class RulesFoundationTest {

    @Test
    public void md5IsLowerHexOfTheUtf8Bytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encrypt(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encrypt("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.encrypt("中文"));
        assertNull(MD5.encrypt(null));
    }

    @Test
    public void displayLengthCountsWideCharactersTwice() {
        assertEquals(0, TextLengthUtil.getLength(null));
        assertEquals(2, TextLengthUtil.getLength("ab"));
        assertEquals(4, TextLengthUtil.getLength("中文"));
        // 1 for "a" plus 2 for each of the two Chinese characters gives 5.
        assertEquals(5, TextLengthUtil.getLength("a中文"));
    }
}
