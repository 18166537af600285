package utils;

/**
 * Display length of a text: a character outside ASCII (Chinese and the like) counts 2, others 1.
 */
public final class TextLengthUtil {

    /**
     * "ab" is 2, "中文" is 4, null is 0.
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }
}
