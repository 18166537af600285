/*
 * Feeds encoded audio and video frames into a native RTMP recorder and turns encoder timestamps
 * into millisecond presentation times. startRecorder() starts the native side and sets the running
 * flag; the push methods return ERROR_NOT_READY until then and after stopRecording(). The timed
 * push methods keep per-stream counters and the last encoder timestamp, adding each frame's delta
 * to a running pts. Sends are reported to an optional test listener, which also receives a
 * frames-per-second count for video.
 */
package com.quavelio.livestream.config;

import com.quavelio.livestream.jni.MediaRecorderUtils;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.log.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RtmpManager {

    /**
     * Returned by every push method while the running flag is false.
     */
    public static final int ERROR_NOT_READY = -100;

    private static volatile RtmpManager INSTANCE;
    /**
     * The value pts starts from on a stream's second frame; 3 / 1000 truncates to 0, so the first
     * reported pts is still 0 ms.
     */
    private static final int FIRST_FRAME_FLAG = 3;
    /**
     * Frames pushed since the last resetFrameCounts(); a count of 0 makes a frame skip the pts
     * update.
     */
    private long audioFrameCount;
    private long videoFrameCount;

    private long audioPts;
    private long videoPts;

    /**
     * Encoder timestamp in microseconds of the last frame that updated pts; each later delta is
     * measured from it.
     */
    private long lastAudioTs;
    private long lastVideoTs;


    /**
     * Start of the current one-second window and the frames counted in it, used only when a test
     * listener is set.
     */
    private long lastFpsTimeMs;
    private int fpsCounter;

    private AtomicBoolean running = new AtomicBoolean(false);

    static {
        // Native libraries are loaded in this order when the class is first initialised, before
        // any MediaRecorderUtils call made through it.
        System.loadLibrary("stastic");
        System.loadLibrary("polarssl");
        System.loadLibrary("udt");
        System.loadLibrary("rtmp");
        System.loadLibrary("sffstreamer");
    }

    private RtmpManager() {
    }

    /**
     * Double-checked locking; the volatile field ensures another thread never sees a partly built
     * instance.
     */
    public static RtmpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RtmpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RtmpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Ignores the caller's time and stamps the buffer with the native clock from
     * getBufferCurrentTime, reporting the send directly rather than through reportSent.
     */
    public int pushAudio(byte[] buffer, int dataSize, int presentTimeUS) {
        if (!running.get()) {
            return ERROR_NOT_READY;
        }

        int bufferCurrentTime = MediaRecorderUtils.getBufferCurrentTime();
        int result = MediaRecorderUtils.putAudioBuffer(buffer, dataSize, bufferCurrentTime);

        LivePlaySDK.OnlyForTestListener onlyForTestListener = LivePlaySDK.getInstance().getOnlyForTestListener();
        if (onlyForTestListener != null) {
            onlyForTestListener.rtmpDataSended(true, dataSize, bufferCurrentTime, result);
        }
        return result;
    }

    /**
     * Trace with timestamps 0, 1000000, 1023000 µs and counts 0, 1, 2: frame 1 only logs, frame 2
     * sets pts to 3 and remembers 1000000, frame 3 adds 23000, giving 23003 µs, sent as 23 ms.
     */
    public int pushAudioTimed(byte[] buffer, int dataSize, int presentTimeUS, long timeUS) {
        if (!running.get()) {
            return ERROR_NOT_READY;
        }

        // A backwards timestamp is only logged; the frame is still sent and the negative delta is
        // added below.
        if (lastAudioTs > timeUS) {
            //一次编码器启动过程中发生了不连续的时间戳
            Logger2.log("RtmpManager", "视频时间戳errorbefore：" + lastAudioTs + "after:" + timeUS);
        }

        if (audioPts == 0) {
            if (timeUS != 0 && audioFrameCount != 0) {
                audioPts = FIRST_FRAME_FLAG;
                lastAudioTs = timeUS;
            } else {
                Logger2.log("presentTimeUS", "第一帧音频时间戳");
            }
        } else {
            // A zero timestamp or a count reset by resetFrameCounts() logs and keeps both pts and
            // lastAudioTs, so the next frame's delta is measured from the older timestamp.
            if (timeUS != 0 && audioFrameCount != 0) {
                audioPts += timeUS - lastAudioTs;
                lastAudioTs = timeUS;
            } else {
                Logger2.log("RtmpManager", "编码器重启");
            }
        }
        // Microseconds are divided by 1000 and narrowed to int, so sub-millisecond parts are
        // dropped.
        int result = MediaRecorderUtils.putAudioBuffer(buffer, dataSize, (int) (audioPts / 1000));
        reportSent(true, dataSize, (int) (audioPts / 1000), result);
        audioFrameCount++;
        return result;
    }

    /**
     * Same pts derivation as pushAudioTimed, kept with separate video state.
     */
    public int pushVideoTimed(byte[] buffer, int dataSize, long timeUS) {
        if (!running.get()) {
            return ERROR_NOT_READY;
        }

        if (lastVideoTs > timeUS) {
            //一次编码器启动过程中发生了不连续的时间戳
            Logger2.log("RtmpManager", "视频时间戳errorbefore：" + lastVideoTs + "after:" + timeUS);
        }

        if (videoPts == 0) {
            if (timeUS != 0 && videoFrameCount != 0) {
                videoPts = FIRST_FRAME_FLAG;
                lastVideoTs = timeUS;
            } else {
                Logger2.log("presentTimeUS", "第一帧视频时间戳");
            }
        } else {
            if (timeUS != 0 && videoFrameCount != 0) {
                videoPts += timeUS - lastVideoTs;
                lastVideoTs = timeUS;
            } else {
                Logger2.log("RtmpManager", "编码器重启");
            }

        }
        int result = MediaRecorderUtils.putVideoBuffer(buffer, dataSize, (int) (videoPts / 1000));
        reportSent(false, dataSize, (int) (videoPts / 1000), result);

        videoFrameCount++;

        // Counts frames in one-second windows: the first call opens the window, each later call
        // increments, and the call that reaches 1000 ms reports the count (with fixed 2, 2 in the
        // size and pts slots) instead of counting itself.
        LivePlaySDK.OnlyForTestListener onlyForTestListener = LivePlaySDK.getInstance().getOnlyForTestListener();
        if (onlyForTestListener != null) {
            long current = System.currentTimeMillis();

            if (lastFpsTimeMs == 0) lastFpsTimeMs = current;
            if (current - lastFpsTimeMs >= 1000) {
                onlyForTestListener.rtmpDataSended(false, 2, 2, fpsCounter);
                fpsCounter = 0;
                lastFpsTimeMs = current;
            } else {
                fpsCounter++;
            }
        }
        return result;
    }

    /**
     * Video sends are also logged with a timestamp; audio sends go only to the listener.
     */
    private void reportSent(boolean audio, int dataSize, int pts, int result) {
        LivePlaySDK.OnlyForTestListener onlyForTestListener = LivePlaySDK.getInstance().getOnlyForTestListener();
        if (onlyForTestListener != null) {
            onlyForTestListener.rtmpDataSended(audio, dataSize, pts, result);
        }
        if (!audio) {
            Logger2.log("RtmpManager", "1-视频数据包-dataSize:" + dataSize + " pts:" + pts
                    + " time" + Logger2.timestamp());
        }
    }

    /**
     * Returns the shared flag itself, so a caller that sets it changes whether pushes are
     * accepted.
     */
    public AtomicBoolean getRunning() {
        return running;
    }

    public void startRecorder(String filePath, int videoWidth, int videoHeight, int gop,
                              int videoQulity, int frameRate, int refrenceFrameCount, int colorFormat,
                              int colorStride, int encoderSpecilCaps, int audioSampleRate, int channelCount,
                              int audioBitRate, int maxInputSize, int audioObjType, int networkBufferSize) {
        MediaRecorderUtils.start(filePath, videoWidth, videoHeight, gop, videoQulity,
                frameRate, refrenceFrameCount, colorFormat, colorStride, encoderSpecilCaps,
                audioSampleRate, channelCount, audioBitRate, maxInputSize, audioObjType, networkBufferSize);
        // Set only after the native start call returns, so no frame reaches the native side before
        // it has started.
        running.set(true);
    }

    /**
     * Leaves pts and last timestamps intact, so the next frame of each stream takes the restart
     * branch without rebasing.
     */
    public void resetFrameCounts() {
        audioFrameCount = 0;
        videoFrameCount = 0;
    }

    /**
     * Clearing pts to 0 makes each stream restart from FIRST_FRAME_FLAG, with new timestamps
     * rebased from that point.
     */
    public void reset() {
        audioPts = 0;
        videoPts = 0;
        lastAudioTs = 0;
        lastVideoTs = 0;
        resetFrameCounts();
    }

    /**
     * The flag is cleared before the native stop, so push calls from then on return
     * ERROR_NOT_READY.
     */
    public void stopRecording() {
        running.set(false);
        MediaRecorderUtils.stop();
    }

    public int notifyNetChange() {
        return MediaRecorderUtils.setNetChange();
    }

}
