/*
 * Encodes camera frames into H.264 and passes each encoded unit to RtmpManager's pushVideoTimed.
 * Each frame is laid out as a Y plane followed by interleaved chroma byte pairs. The constructor
 * configures and starts a MediaCodec encoder at the fixed 368×640 encode size from VideoQuality.
 * For each frame, encodeFrame crops the frame around its centre, rotates it by the given degree,
 * runs it through FilterRenderer and the codec, and then drains every output buffer that is ready.
 * Output that begins with an SPS is split into separate SPS and PPS chunks. A chunk whose push
 * returns -100 is kept in the sps or pps field and resent before later frames until a push returns
 * 1.
 */
package com.quavelio.livestream.mediarecorder.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.exception.VideoEncoderException;
import com.quavelio.livestream.mediarecorder.filter.FilterRenderer;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class VideoEncoder {

    private final static String MIME_TYPE = "video/avc";
    private final static String TAG = VideoEncoder.class.getSimpleName();
    private static final boolean DEBUG = false;
    byte[] frameBuffer = null;
    File cacheFile;
    private MediaCodec codec;
    private FilterRenderer filter;
    private byte[] rotatedBuffer = null;
    private byte[] scaledBuffer = null;
    private VideoQuality quality;
    private int colorFormat;
    /**
     * Pending SPS and PPS bytes, without start code, waiting to be pushed again; null when nothing
     * is pending.
     */
    private byte[] sps;
    private byte[] pps;

    public VideoEncoder(VideoQuality quality) throws VideoEncoderException {
        this.quality = quality;
        // Both work buffers hold one encode-size frame at 12 bits per pixel: 368 * 640 * 3 / 2 =
        // 353280 bytes.
        rotatedBuffer = new byte[quality.encodeWidth * quality.encodeHeight * 3 / 2];
        scaledBuffer = new byte[quality.encodeWidth * quality.encodeHeight * 3 / 2];
        Logger2.info(TAG, "VideoQuality:" + quality.toString());
        Logger2.info("CameraPreviewResizeUtil", "codec: " + quality.toString());
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE,
                    quality.encodeWidth, quality.encodeHeight);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, quality.bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, quality.frameRate);
            // The same value sets both the filter's output layout and the codec's input color
            // format, so the two stay in agreement.
            colorFormat = com.seu.magicfilter.utils.c_2.a();
            filter = new FilterRenderer();
            filter.setColorFormat(colorFormat);
            // The size is passed height-first, as (640, 368).
            filter.setSize(quality.encodeHeight, quality.encodeWidth);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            // The keyframe interval comes from remote configuration rather than from VideoQuality.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, RemoteConfig.getInstance().getGop());
            codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            // Any failure while creating, configuring or starting the codec is reported as this
            // single exception with a fixed message.
            throw new VideoEncoderException("video/avc mediaencodec init error");
        }
    }

    /**
     * 按 16/32 对齐计算 YUV420 SP 帧的大小
     */
    private int calcAlignedSize(int width, int height) {
        // Only width is aligned. For example, width 368 gives 368 here and ceil(11.5) * 16 = 192
        // below. With height 640 the result is 368 * 640 + 192 * 320 * 2 = 358400.
        int upHeight = (int) Math.ceil(width / 16.0) * 16;
        int upWidth = (int) Math.ceil(width / 32.0) * 16;
        return (upHeight * height) + ((upWidth * height / 2) * 2);
    }

    /**
     * src数据 提取出 width、height 大小的图片、转成YUV420 SP输出
     */
    private void cropYuv(byte[] src, int srcWidth, int srcHeight, byte[] dst, int width, int height) {
        int count = 0;
        // The source is read with srcHeight as the row stride. In encodeFrame, srcWidth is the
        // capture height and srcHeight is the capture width, so w walks rows and h walks columns.
        // The result is a row-major window centred in the capture frame.
        int offset = srcWidth * srcHeight;
        int wOffset = (srcWidth - width) / 2;
        // For a 1280×720 capture cropped to 640 columns by 368 rows, hOffset = (1280 - 640) / 2 =
        // 320 and wOffset = (720 - 368) / 2 = 176. The source must be at least as large as the
        // crop, or the offsets turn negative.
        int hOffset = (srcHeight - height) / 2;
        // copy y
        for (int w = wOffset; w < srcWidth; w++) {
            for (int h = hOffset; h < srcHeight; h++) {
                if (w < width + wOffset && h < height + hOffset) {
                    dst[count++] = src[h + w * srcHeight];
                }
            }
        }
        // copy uv
        for (int w = wOffset / 2; w < srcWidth / 2; w++) {
            // Each chroma row holds srcHeight bytes of interleaved pairs, so h steps by 2 and both
            // bytes of a pair are copied together.
            for (int h = hOffset; h < srcHeight; h += 2) {
                if (w < (width + wOffset) / 2 && h < height + hOffset) {
                    dst[count++] = src[offset + h + w * srcHeight];
                    dst[count++] = src[offset + h + w * srcHeight + 1];
                }
            }

        }
    }

    /**
     * 转置 YUV420 SP 数据（行列互换）
     *
     * @param src    原始数据
     * @param dst    转置之后的数据（yuv）
     * @param width  转置之前的图片的宽
     * @param height 转置之前的图片的高
     */
    public static void transposeYuv(byte[] src, byte[] dst, int width, int height) {
        int count = 0;
        int offset = width * height;
        int step = 1;
        // Output row i is source column i read from top to bottom, so the result is height wide
        // and width tall, with no mirroring.
        for (int i = 0; i * step < width; i++) {
            for (int j = 0; j * step < height; j++) {
                dst[count++] = src[j * width + i * step];
            }
        }
        step = 2;
        // Chroma is transposed by pairs: each even source column becomes one output chroma row of
        // height / 2 pairs.
        for (int i = 0; i * step < width; i++) {
            for (int j = 0; j < height / 2; j++) {
                dst[count++] = src[offset + j * width + i * step];
                dst[count++] = src[offset + j * width + i * step + 1];
            }
        }
    }

    private void rotateYuv(byte[] src, byte[] dst, int width, int height, int rotation) {

        // Swap scales coordinates between the two axes instead of exchanging dimensions, so the
        // output keeps the input's width × height. A rotation of 180 gives both flips and no swap.
        boolean swap = ((rotation == 90) || (rotation == 270));
        boolean xflip = ((rotation == 270) || (rotation == 180));
        boolean yflip = ((rotation == 90) || (rotation == 180));
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int xo = x;
                int yo = y;
                int w = width;
                int h = height;
                int xi = xo;
                int yi = yo;
                if (swap) {
                    xi = w * yo / h;
                    yi = h * xo / w;
                }
                if (yflip) {
                    yi = h - yi - 1;
                }
                if (xflip) {
                    xi = w - xi - 1;
                }
                dst[w * yo + xo] = src[w * yi + xi];
                int fs = w * h;
                xi = (xi >> 1);
                yi = (yi >> 1);
                xo = (xo >> 1);
                yo = (yo >> 1);
                w = (w >> 1);
                // adjust for interleave here
                int ui = fs + (w * yi + xi) * 2;
                int uo = fs + (w * yo + xo) * 2;
                dst[uo++] = src[ui++];
                dst[uo] = src[ui];
            }
        }
    }

    private byte[] flipYuv(byte[] src, int width, int height) {
        byte[] buffer = new byte[width * height * 3 / 2];
        int count = 0;
        // The Y plane is read column by column from the bottom row up, so output row x holds
        // source column x reversed.
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                buffer[count++] = src[y * width + x];
            }
        }
        int offset = width * height;
        int differ = width * height * 3 / 2 - 1;
        // Chroma is filled from the end of the buffer backwards. It walks pairs from the rightmost
        // column leftwards, and stores each pair's second byte before its first.
        for (int w = width - 1; w > 0; w -= 2) {
            for (int h = 0; h < height / 2; h++) {
                buffer[differ--] = src[offset + h * width + w];
                buffer[differ--] = src[offset + h * width + w - 1];
            }
        }
        return buffer;
    }

    public static byte[] rotateFrame(byte[] input, int width, int height, int rotation) {
        if (rotation == 0) {
            // Rotation 0 returns the caller's own array, not a copy.
            return input;
        } else if (rotation % 90 == 0 && rotation >= 0 && rotation <= 270) {
            byte[] output = new byte[input.length];
            int frameSize = width * height;
            boolean swap = rotation % 180 != 0;
            // Xflip holds for 90 and 180, and yflip for 180 and 270. For 90, pixel (i, j) goes to
            // column height - j - 1 of row i, which is a clockwise turn.
            boolean xflip = rotation % 270 != 0;
            boolean yflip = rotation >= 180;

            for (int j = 0; j < height; ++j) {
                for (int i = 0; i < width; ++i) {
                    int yIn = j * width + i;
                    // One chroma pair serves a 2×2 block: (j >> 1) picks the chroma row, and (i &
                    // -2) picks the even column that starts the pair. The same pair is therefore
                    // copied four times.
                    int uIn = frameSize + (j >> 1) * width + (i & -2);
                    int vIn = uIn + 1;
                    int wOut = swap ? height : width;
                    int hOut = swap ? width : height;
                    int iSwapped = swap ? j : i;
                    int jSwapped = swap ? i : j;
                    int iOut = xflip ? wOut - iSwapped - 1 : iSwapped;
                    int jOut = yflip ? hOut - jSwapped - 1 : jSwapped;
                    int yOut = jOut * wOut + iOut;
                    int uOut = frameSize + (jOut >> 1) * wOut + (iOut & -2);
                    int vOut = uOut + 1;
                    output[yOut] = (byte) (255 & input[yIn]);
                    output[uOut] = (byte) (255 & input[uIn]);
                    output[vOut] = (byte) (255 & input[vIn]);
                }
            }

            return output;
        } else {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }
    }

    private long timestampUs() {
        // Uses monotonic nanoTime, converted to microseconds, as the presentation time of each
        // queued input frame.
        return System.nanoTime() / 1000;
    }

    public int getFrameSize() {
        // Size of one capture-size frame at 12 bits per pixel; for example, 1280×720 gives 1382400
        // bytes.
        return quality.width * quality.height * 3 / 2;
    }


    /**
     * Returns -1 for null data or when the codec throws; the Throwable is caught below and
     * printed. Otherwise it returns 0. Capture height and width are passed to cropYuv as
     * source width and height.
     */
    public int encodeFrame(byte[] data, int rotateDegree) {
        if (data == null) {
            return -1;
        }
        // crop图片
        cropYuv(data, quality.height, quality.width, scaledBuffer, quality.encodeWidth, quality.encodeHeight);
        if (rotateDegree == 270) {
            // The cropped frame is 640 wide and 368 tall, which is why encodeHeight is passed as
            // the width. A quarter turn gives a 368×640 frame.
            rotateYuv270(scaledBuffer, rotatedBuffer, quality.encodeHeight, quality.encodeWidth);
        } else if (rotateDegree == 90) {
            rotateYuv90(scaledBuffer, rotatedBuffer, quality.encodeHeight, quality.encodeWidth);
        } else if (rotateDegree == 180) {
            rotatedBuffer = rotateFrame(scaledBuffer, quality.encodeHeight, quality.encodeWidth, 180);
        } else {
            rotatedBuffer = scaledBuffer.clone();
        }

        rotatedBuffer = filter.process(rotatedBuffer);
        try {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            // Waits at most one frame interval for an input buffer: 1000000 / 24 = 41666 µs at 24
            // fps. If none frees up in time, the frame is dropped, but ready output is still
            // drained.
            int inputBufferIndex = codec.dequeueInputBuffer(1000000 / quality.frameRate);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(rotatedBuffer);
                codec.queueInputBuffer(inputBufferIndex, 0, rotatedBuffer.length, timestampUs(), 0);
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Only the first dequeue waits. Later ones in the loop use a zero timeout, so just the
            // buffers already finished are drained, and any negative status code ends the loop.
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000000 / quality.frameRate);
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                final byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                int offset = 0;
                // Detects a 4-byte or 3-byte Annex B start code so it can be removed. Without one,
                // offset stays 0 and the whole buffer is treated as the NAL unit.
                if (outData[0] == 0 && outData[1] == 0 && outData[2] == 0 && outData[3] == 1) {
                    offset = 4;
                } else if (outData[0] == 0 && outData[1] == 0 && outData[2] == 1) {
                    offset = 3;
                }
                // NAL 类型 7 为 SPS
                if ((outData[offset] & 0x1f) == 7) {

                    //获取 sps 和 pps----start
                    int count = offset;
                    int pps_offset = 0;
                    // Scans for the next start code after the SPS. For 00 00 00 01, a 10-byte SPS,
                    // 00 00 00 01 and a 4-byte PPS (22 bytes): offset is 4, the second code ends
                    // at pps_offset 18, the SPS length is 18 - 4 - 4 = 10 and the PPS length is 22
                    // - 18 = 4.
                    while (count < outData.length) {
                        if (outData[count++] == 0x00) {
                            if (outData[count++] != 0x00) {
                                continue;
                            }
                            if (outData[count] == 0x01) {
                                // 00 00 01 起始码
                                pps_offset = count + 1;
                                {
                                    //截取sps data
                                    byte[] spsBySPSChunk = new byte[pps_offset - offset - 3];
                                    System.arraycopy(outData, offset, spsBySPSChunk, 0, spsBySPSChunk.length);
                                    // A result of -100 keeps the chunk so it can be pushed again
                                    // ahead of a later frame.
                                    if (RtmpManager.getInstance().pushVideoTimed(spsBySPSChunk, spsBySPSChunk.length, bufferInfo.presentationTimeUs) == -100)
                                        sps = spsBySPSChunk;
                                    //截取pps data
                                    byte[] ppsbySPS = new byte[outData.length - pps_offset];
                                    System.arraycopy(outData, pps_offset, ppsbySPS, 0, ppsbySPS.length);
                                    if (RtmpManager.getInstance().pushVideoTimed(ppsbySPS, ppsbySPS.length, bufferInfo.presentationTimeUs) == -100)
                                        pps = ppsbySPS;
                                    break;
                                }
                            } else if (outData[count++] == 0x00) {
                                // 00 00 00 01 起始码
                                if (outData[count++] == 0x01) {
                                    pps_offset = count;
                                    {
                                        //截取sps data
                                        byte[] spsBySPSChunk = new byte[pps_offset - offset - 4];
                                        System.arraycopy(outData, offset, spsBySPSChunk, 0, spsBySPSChunk.length);
                                        if (RtmpManager.getInstance().pushVideoTimed(spsBySPSChunk, spsBySPSChunk.length, bufferInfo.presentationTimeUs) == -100)
                                            sps = spsBySPSChunk;
                                        //截取pps data
                                        byte[] ppsbySPS = new byte[outData.length - pps_offset];
                                        System.arraycopy(outData, pps_offset, ppsbySPS, 0, ppsbySPS.length);
                                        if (RtmpManager.getInstance().pushVideoTimed(ppsbySPS, ppsbySPS.length, bufferInfo.presentationTimeUs) == -100)
                                            pps = ppsbySPS;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    //获取 sps 和 pps----end
                } else {
                    // Pending parameter sets are resent with the current frame's timestamp before
                    // the frame itself. They are cleared only when the push returns 1, and any
                    // other result keeps them for the next frame.
                    if (sps != null) {
                        //发送sps 标志帧
                        int result = RtmpManager.getInstance().pushVideoTimed(sps, sps.length, bufferInfo.presentationTimeUs);
                        if (result == 1)
                            sps = null;
                    }
                    if (pps != null) {
                        //发送pps 标志帧
                        int result = RtmpManager.getInstance().pushVideoTimed(pps, pps.length, bufferInfo.presentationTimeUs);
                        if (result == 1)
                            pps = null;
                    }

                    byte[] videoChunk = new byte[outData.length - offset];
                    System.arraycopy(outData, offset, videoChunk, 0, videoChunk.length);
                    // Frame data is pushed without its start code, and the push result is not
                    // checked.
                    RtmpManager.getInstance().pushVideoTimed(videoChunk, videoChunk.length, bufferInfo.presentationTimeUs);
                }
                // Each output buffer must be handed back, or the codec runs out of buffers to
                // fill.
                codec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
        com.seu.magicfilter.utils.d.a("end");
        return 0;
    }

    /**
     * Stops and frees the codec, then nulls it. Afterwards, codec calls in encodeFrame throw
     * inside its try block and it returns -1. A second call fails on the null codec and only
     * prints the exception.
     */
    public void release() {
        try {
            codec.stop();
            codec.release();
            codec = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 顺时针旋转90度
     */
    public void rotateYuv90(byte[] src, byte[] dst, int width, int height) {
        int count = 0;
        int offset = width * height;
        int step = 1;
        for (int i = 0; i * step < width; i++) {
            // Output row i is source column i read from the bottom row up, which turns the frame
            // clockwise. A 640×368 source becomes 368 wide and 640 tall.
            for (int j = height - 1; j >= 0; j--) {
                dst[count++] = src[j * width + i * step];
            }
        }
        step = 2;
        // Each even source column pair becomes one output chroma row. It reads chroma rows from
        // the bottom up and keeps the byte order within each pair.
        for (int i = 0; i * step < width; i++) {
            for (int j = height / 2 - 1; j >= 0; j--) {
                dst[count++] = src[offset + j * width + i * step];
                dst[count++] = src[offset + j * width + i * step + 1];
            }
        }
    }

    /**
     * 逆时针旋转90度
     */
    public void rotateYuv270(byte[] src, byte[] dst, int width, int height) {
        int count = 0;
        int offset = width * height;
        int step = 1;
        // Source columns are taken from the rightmost leftwards and read top to bottom, which
        // turns the frame counterclockwise.
        for (int i = width - 1; i >= 0; i--) {
            for (int j = 0; j < height; j++) {
                dst[count++] = src[j * width + i * step];
            }
        }
        // Starts at the last even column so that i and i + 1 always form one whole chroma pair.
        for (int i = width - (width % 2 == 0 ? 2 : 1); i >= 0; i -= 2) {
            for (int j = 0; j < height / 2; j++) {
                dst[count++] = src[offset + j * width + i];
                dst[count++] = src[offset + j * width + i + 1];
            }
        }
    }
}
