package com.quavelio.livestream.mediarecorder.filter;

import android.media.MediaCodecInfo;

/**
 * Turns the camera's NV21 frames (Y plane, then interleaved V/U pairs) into the YUV420 layout the
 * video codec takes: semi-planar U/V pairs, or planar U then V.
 */
public class FilterRenderer {

    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    private int width;
    private int height;
    // Two output buffers, so a frame passed back in (the encoder keeps the returned array) is
    // never read and written at once.
    private byte[][] buffers;

    public FilterRenderer() {
    }

    public void setColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.buffers = new byte[2][width * height * 3 / 2];
    }

    /**
     * Returns the converted frame in one of the two output buffers.
     */
    public byte[] process(byte[] data) {
        byte[] buffer = data == buffers[0] ? buffers[1] : buffers[0];
        int ySize = width * height;
        int chroma = ySize / 4;
        System.arraycopy(data, 0, buffer, 0, ySize);
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {
            for (int i = 0; i < chroma; i++) {
                buffer[ySize + i] = data[ySize + 2 * i + 1];
                buffer[ySize + chroma + i] = data[ySize + 2 * i];
            }
        } else {
            for (int i = 0; i < chroma; i++) {
                buffer[ySize + 2 * i] = data[ySize + 2 * i + 1];
                buffer[ySize + 2 * i + 1] = data[ySize + 2 * i];
            }
        }
        return buffer;
    }
}
