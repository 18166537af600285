/*
 * Reads lines from a byte stream through an 8192-byte buffer, splitting on LF and dropping a CR
 * just before it, and decodes each line with the charset, which must equal
 * Encodings.supportedCharset. readLine and close lock on the stream, and a null buffer marks the
 * reader as closed. At end of stream fillBuffer throws EOFException, so readLine reports the end
 * with that exception, not a null line.
 */
package utils.image;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    final Charset charset;
    private final InputStream stream;
    private byte[] buffer;
    private int bufferPos;
    private int bufferLimit;

    public LineReader(InputStream in, Charset charset) {
        this(in, charset, (byte) 0);
    }

    private LineReader(InputStream in, Charset charset, byte b) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(Encodings.supportedCharset)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    private void fillBuffer() throws IOException {
        // Reads at most one buffer's worth; a short read sets bufferLimit below the array length.
        int read = stream.read(buffer, 0, buffer.length);
        if (read == -1) {
            throw new EOFException();
        }
        this.bufferPos = 0;
        this.bufferLimit = read;
    }

    public final String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }
            int i = this.bufferPos;
            while (i != bufferLimit) {
                if (buffer[i] == 10) {
                    // Bytes 10 and 13 are LF and CR; the CR check is skipped when the line is
                    // empty so it never reads the byte before bufferPos.
                    int lineEnd = (i == bufferPos || buffer[i - 1] != 13) ? i : i - 1;
                    String line = new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
                    this.bufferPos = i + 1;
                    return line;
                }
                i++;
            }
            // No LF before the buffer end: the partial line is collected here across refills, and
            // toString strips one trailing CR, which covers a CR and LF split across two reads.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                    (bufferLimit - bufferPos) + 80) {
                @Override
                public final String toString() {
                    int i = count > 0 && buf[count - 1] == 13 ? count - 1 : count;
                    try {
                        return new String(buf, 0, i, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                byteArrayOutputStream
                        .write(buffer, bufferPos, bufferLimit - bufferPos);
                // Marks the buffer empty before refilling, so if fillBuffer throws, the next
                // readLine refills instead of reusing the copied bytes.
                this.bufferLimit = -1;
                fillBuffer();
                i = this.bufferPos;
                while (i != bufferLimit) {
                    if (buffer[i] == 10) {
                        if (i != bufferPos) {
                            byteArrayOutputStream.write(buffer, bufferPos, i
                                    - bufferPos);
                        }
                        this.bufferPos = i + 1;
                        return byteArrayOutputStream.toString();
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        synchronized (stream) {
            // Closing twice does nothing the second time.
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }
}
