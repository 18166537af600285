/*
 * Wraps an H.264 MediaCodec encoder that takes frames through an input Surface and pushes its
 * output to RtmpManager. The constructor configures and starts the codec, and getInputSurface
 * hands its Surface to the EGL side. drainEncoder runs before each frame is drawn and dequeues
 * finished buffers, splitting a buffer that carries the SPS into separate SPS and PPS units. It
 * pushes each unit without its start code, tagged with the codec's presentation time. sps and pps
 * hold parameter sets that are pushed again before later frames, and release stops and frees the
 * codec.
 */
package me.relex.camerafilter.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class wraps up the core components used for surface-input video encoding.
 * <p>
 * Once created, frames are fed to the input surface.  Remember to provide the presentation
 * time stamp, and always call drainEncoder() before swapBuffers() to ensure that the
 * producer side doesn't get backed up.
 * <p>
 * This class is not thread-safe, with one exception: it is valid to use the input surface
 * on one thread, and drain the output on a different thread.
 */
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean isTest = false;

    /**
     * video/avc selects an H.264 encoder in MediaCodec.
     */
    private static final String MIME_TYPE = "video/avc";
    /**
     * Used by drainEncoder; drainEncoder1 uses mBufferInfo, so the two loops never share buffer
     * metadata.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mEncoder;
    private Surface mInputSurface;
    /**
     * Read from VideoQuality.getDefault() and used in drainEncoder as the divisor for the first
     * dequeue timeout.
     */
    private final int mFrameRate;
    private int mTrackIndex;
    private long startMediaCodecTime;
    /**
     * Parameter sets kept when pushing them returned -100. drainEncoder pushes them again before
     * each later non-SPS buffer until a push returns 1, then clears them.
     */
    private byte[] sps;
    private byte[] pps;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Returns false in every case, so adjustBitrate never reaches setParameters and
     * TextureMovieEncoder.changeBitrate always rebuilds the encoder.
     */
    public static boolean isKitKat() {
        return false;
    }

    /**
     * Configures the encoder and prepares the input Surface.
     */
    public VideoEncoderCore(int width, int height, int frameRate, int bitRate, File outputFile)
            throws IOException {
        // The bitrate given to the codec and mFrameRate both come from VideoQuality.getDefault();
        // the size is set to 368x640 and KEY_FRAME_RATE to 25.
        VideoQuality videoQuality = VideoQuality.getDefault();
        mFrameRate = videoQuality.frameRate;
        int bitRateConfig = videoQuality.bitrate;
        Logger2.debug("CameraPreviewResizeUtil", "VideoEncoderCore :" + videoQuality);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, 368,
                640);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRateConfig);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // The key-frame interval comes from the remote GOP setting; MediaFormat reads
        // KEY_I_FRAME_INTERVAL in seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, RemoteConfig.getInstance().getGop());
        Logger2.verbose(TAG, "format: " + format);

        // Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        // we can use for input and wrap it with a class that handles the EGL work.
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires createInputSurface after configure and before start for Surface
        // input.
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        startMediaCodecTime = System.currentTimeMillis();
        mTrackIndex = -1;
    }

    @TargetApi(19)
    public void adjustBitrate(int targetBitrate) {
        if (isKitKat() && mEncoder != null) {
            Logger2.debug("---", "adjustBitrate @@@ " + targetBitrate / 1024);
            Bundle param = new Bundle();
            // PARAMETER_KEY_VIDEO_BITRATE changes the rate on a running codec without
            // reconfiguring it.
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrate);
            mEncoder.setParameters(param);
        } else {
            isKitKat();
        }
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Releases encoder resources.  May be called after partial / failed initialization.
     */
    public void release() {
        // If stop or release throws, the exception is swallowed and mEncoder is still cleared, so
        // later calls do nothing; a throw from stop means release is skipped.
        if (mEncoder != null) {
            try {
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
            } catch (Exception e) {
                mEncoder = null;
            }
        }
    }

    /**
     * Polls with a 10000 microsecond (10 ms) timeout per dequeue. Without endOfStream it returns
     * at the first empty poll; with it, it signals end of input and keeps polling until a buffer
     * flagged END_OF_STREAM arrives. Config buffers have their size set to zero, and other buffers
     * are positioned to their payload and logged without passing the bytes on.
     */
    public void drainEncoder1(boolean endOfStream) {
        final int TIMEOUT_USEC = 10000;
        Logger2.verbose(TAG, "drainEncoder(" + endOfStream + ")");

        if (endOfStream) {
            Logger2.verbose(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        // The array is fetched again on INFO_OUTPUT_BUFFERS_CHANGED, since a dequeued index refers
        // to the current array.
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    Logger2.verbose(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // nothing to do
            } else if (encoderStatus < 0) {
                Logger2.verbose(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Ignore the codec config data.
                    Logger2.verbose(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                    Logger2.verbose(TAG, "sent " + mBufferInfo.size + " bytes to muxer, ts=" +
                            mBufferInfo.presentationTimeUs);
                }

                // Each dequeued buffer goes back to the codec, including config and end-of-stream
                // buffers; false means it is not rendered to a surface.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Logger2.verbose(TAG, "reached end of stream unexpectedly");
                    } else {
                        Logger2.verbose(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }


    private File file;

    public static String getMillTime(long time) {
        // Builds a new SimpleDateFormat on each call, using the default locale and time zone, with
        // dashes between hour, minute and second.
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS").format(new Date(time));
    }

    /**
     * With endOfStream true, only a log line is written. Otherwise it waits up to one frame period
     * for the first output buffer, then takes more buffers with a zero timeout until none is
     * ready. Any Throwable, including ArithmeticException from a zero mFrameRate, is logged and
     * ends this call's drain.
     */
    public void drainEncoder(boolean endOfStream) {
        Logger2.debug(TAG, "drainEncoder");
        if (endOfStream) {
            Logger2.verbose(TAG, "sending EOS to encoder");
        } else {
            try {
                ByteBuffer[] codecOutputBuffers = mEncoder.getOutputBuffers();
                // The timeout is one frame period in microseconds: at 25 fps, 1000000/25 = 40000,
                // which is 40 ms.
                int outputBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 1000000 / mFrameRate);
                while (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                    if (bufferInfo.size > 0) {
                        // Copies the payload out so the codec buffer can be released straight
                        // away; the read starts at the buffer's current position.
                        byte[] outData = new byte[bufferInfo.size];
                        outputBuffer.get(outData);
                        int startnum = 0;
                        //mediacode encoder create vedio data like bytes 00 00 00 01 X;and bytes 00 00 01 X;
                        if (outData[0] == 0 && outData[1] == 0 && outData[2] == 0 &&

                                outData[3] == 1) {
                            startnum = 4;
                        } else if (outData[0] == 0 && outData[1] == 0 && outData[2] == 1) {
                            startnum = 3;
                        }
                        // The low five bits of the header byte after the start code are the H.264
                        // unit type; a header of 0x67 gives 7, the SPS. If neither start code
                        // matches, startnum stays 0 and byte 0 is read as the header.
                        int naltype = outData[startnum] & 0x1f;

                        Logger2.verbose("EncodeAndDecode", "naltype:" + naltype + "  outData size=" + outData.length + "    startnum:" + startnum);
                        if (naltype == 7) //sps
                        {
                            //search for PPS: the next start code after the SPS
                            int index = startnum;
                            // Scans for the start code that ends the SPS. Every test advances
                            // index, so a mismatch on the first or second byte skips one or two
                            // bytes. A third byte of 01 marks a three-byte code; otherwise index
                            // backs up one byte and a four-byte code is tried.
                            while (index < outData.length) {
                                if (outData[index++] != 0x00 || outData[index++] != 0x00) {
                                    continue;
                                }
                                if (outData[index++] == 0x01) {
                                    // start code 00 00 01
                                    int sps1Len = index - startnum - 3;
                                    byte[] sps1 = new byte[sps1Len];
                                    System.arraycopy(outData, startnum, sps1, 0, sps1Len);
                                    // A return of -100 keeps the unit in sps so it is sent again
                                    // before later frames.
                                    if (RtmpManager.getInstance().pushVideoTimed(sps1, sps1.length, bufferInfo.presentationTimeUs) == -100) {
                                        sps = sps1;
                                    }
                                    // The PPS is everything from just after the start code to the
                                    // end of the buffer, its header byte included.
                                    int pps1Len = outData.length - index;
                                    byte[] pps1 = new byte[pps1Len];
                                    System.arraycopy(outData, index, pps1, 0, pps1Len);
                                    if (RtmpManager.getInstance().pushVideoTimed(pps1, pps1.length, bufferInfo.presentationTimeUs) == -100) {
                                        pps = pps1;
                                    }
                                    Logger2.debug("SPSPPS", "sps1 len:" + sps1Len + "  pps len:" + pps1Len);
                                    break;
                                }
                                // re-read the third byte as part of a 00 00 00 01 start code
                                index--;
                                if (outData[index++] == 0x00 && outData[index++] == 0x01) {
                                    // Worked case: 00 00 00 01 67 AA BB 00 00 00 01 68 CC with
                                    // startnum 4 reaches this point with index 11. The SPS is then
                                    // 11-4-4 = 3 bytes (67 AA BB) and the PPS 13-11 = 2 bytes (68
                                    // CC).
                                    int sps1Len = index - startnum - 4;
                                    byte[] sps1 = new byte[sps1Len];
                                    System.arraycopy(outData, startnum, sps1, 0, sps1Len);
                                    if (RtmpManager.getInstance().pushVideoTimed(sps1, sps1.length, bufferInfo.presentationTimeUs) == -100) {
                                        sps = sps1;
                                    }
                                    int pps1Len = outData.length - index;
                                    byte[] pps1 = new byte[pps1Len];
                                    System.arraycopy(outData, index, pps1, 0, pps1Len);
                                    if (RtmpManager.getInstance().pushVideoTimed(pps1, pps1.length, bufferInfo.presentationTimeUs) == -100) {
                                        pps = pps1;
                                    }
                                    Logger2.debug("SPSPPS", "sps2 len:" + sps1Len + "  pps len:" + pps1Len);
                                    break;
                                }
                            }
                        } else {
                            // Held parameter sets are sent ahead of each non-SPS buffer, with that
                            // buffer's timestamp, until a push returns 1.
                            if (sps != null && RtmpManager.getInstance().pushVideoTimed(sps, sps.length, bufferInfo.presentationTimeUs) == 1) {
                                Logger2.debug("SPSPPS", "sps @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                                sps = null;
                            }
                            if (pps != null && RtmpManager.getInstance().pushVideoTimed(pps, pps.length, bufferInfo.presentationTimeUs) == 1) {
                                Logger2.debug("SPSPPS", "pps @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                                pps = null;
                            }
                            if (outData.length - startnum <= 0) {
                                continue;
                            }
                            // The start code is stripped, so the pushed unit begins at its header
                            // byte.
                            byte[] outData1 = new byte[outData.length - startnum];
                            System.arraycopy(outData, startnum, outData1, 0, outData.length - startnum);

                            RtmpManager.getInstance().pushVideoTimed(outData1, outData1.length, bufferInfo.presentationTimeUs);
                        }
                    }
                    mEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    // Later buffers are taken without waiting; any negative status, including
                    // format or buffer-set changes, ends the loop.
                    outputBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 0);
                }
            } catch (Throwable e) {
                Logger2.debug(TAG, "::" + e.getMessage());
            }
        }
    }
}
