package utils.image;

import java.nio.charset.Charset;

/**
 * Character sets of the cache files.
 */
final class Encodings {

    /** The only charset LineReader reads. */
    static final Charset supportedCharset = Charset.forName("US-ASCII");

    private Encodings() {
    }
}
