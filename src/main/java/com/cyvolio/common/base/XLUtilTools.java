package com.cyvolio.common.base;

import java.io.UnsupportedEncodingException;

/**
 * Text helpers of the account SDK.
 */
public final class XLUtilTools {

    private XLUtilTools() {
    }

    /**
     * Repairs a GBK text that was read as ISO-8859-1 (each byte became one char). A text that
     * holds characters above 0xFF was read correctly and is returned as it is; null gives "".
     */
    public static String transformGBKString(String text) {
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                return text;
            }
        }
        try {
            return new String(text.getBytes("ISO-8859-1"), "GBK");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
