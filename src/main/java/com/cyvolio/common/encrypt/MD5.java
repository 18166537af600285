/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it with a fixed lower-case hex
 * digit table.
 */
package com.cyvolio.common.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public final class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text as 32 lower-case hex digits; null gives null.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two digits, high nibble first; & 0xf after the shift drops the
                // sign bits, so byte 0xA3 (-93) maps to 'a' then '3'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is raised as an unchecked error rather than returned as
            // null.
            throw new IllegalStateException(e);
        }
    }
}
