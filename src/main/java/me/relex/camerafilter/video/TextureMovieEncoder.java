/*
 * Feeds rendered texture frames into a hardware video encoder on a dedicated HandlerThread. Public
 * methods run on caller threads and mostly just post messages; EncoderCallback runs them in order
 * on the encoder thread. On that thread, prepareEncoder builds a VideoEncoderCore, an EGL context
 * that shares the caller's context, and a WindowSurface over the encoder's input surface. Each
 * frame passes through a rate limiter. It is then drawn with the current texture id and buffers
 * and swapped in after the encoder's finished output is drained. mRecordingStatus decides which
 * calls post messages, and initialize creates the single instance that getInstance returns.
 */
package me.relex.camerafilter.video;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.seu.magicfilter.filter.b.a.e;
import com.seu.magicfilter.filter.c.a_2;
import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.network.VideoBitrateStrategy;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encode a movie from frames rendered from an external texture image.
 */
public class TextureMovieEncoder{
    private static final String TAG = "TextureMovieEncoder";
    /**
     * Frame-rate caps picked by changeMaxFps: the high value is the starting cap and applies to
     * any bitrate other than the strategy's default, the low value to the default bitrate.
     */
    private static final int VIDEO_FPS_HIGN = 24;
    private static final int VIDEO_FPS_MID = 20;
    private static final int VIDEO_FPS_LOW = 18;
    /**
     * Highest frame count per second that handleFrameAvailable lets through; it is compared with
     * the count measured over the first second.
     */
    private int maxFps = VIDEO_FPS_HIGN;
    /**
     * Message codes dispatched by EncoderCallback; a code with no case there throws on the encoder
     * thread.
     */
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_SCALE_MVP_MATRIX = 2;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_SET_TEXTURE_ID = 4;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 6;
    private static final int MSG_UPDATE_FILTER = 7;
    private static final int MSG_QUIT = 8;
    private static final int MSG_CHANGEBITRATE = 9;
    /**
     * Set true by startRecording and by changeBitrate on the encoder thread, and false by
     * stopRecording and switchEncoder; frameAvailable, updateFilter and setTextureId post only
     * while it is true.
     */
    private AtomicBoolean mRecordingStatus = new AtomicBoolean(false);
    float[] scaleMatrix = {0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            1.0F};
    /**
     * The encoder, EGL context, window surface and mFullScreen are built together in
     * prepareEncoder and torn down together in releaseEncoder; a null mInputWindowSurface means no
     * encoder is ready to draw into.
     */
    private VideoEncoderCore mVideoEncoder;
    private WindowSurface mInputWindowSurface;
    private EglCore mEglCore;
    private e mFullScreen;
    private Handler mEncoderHandler;
    private HandlerThread mEncoderHandlerThread;
    /**
     * Set directly from the caller thread by scaleMVPMatrix rather than by message, and passed to
     * mFullScreen.a with the texture id on every drawn frame.
     */
    protected FloatBuffer mGLCubeBuffer;
    protected FloatBuffer mGLTextureBuffer;
    /**
     * Texture drawn on each frame; written on the encoder thread by handleSetTexture, so a
     * setTextureId call made before recording starts never reaches it.
     */
    private int mTextureId;
    private Context mContext;
    /**
     * Type used whenever prepareEncoder or handleUpdateSharedContext builds mFullScreen;
     * initFilter writes it directly, and handleUpdateFilter writes it after rebuilding.
     */
    private int mCurrentFilterType;
    /**
     * volatile so the double-checked locking in initialize publishes a fully constructed instance
     * to other threads.
     */
    private static volatile TextureMovieEncoder sInstance;
    /**
     * Throttle state touched only on the encoder thread. fps counts frames drawn in the first
     * second after onFrameAvailableTime. discardNum is how many frames pass between drops, and
     * curFrameCnt counts the frames passed since the last drop.
     */
    private int fps;
    private long onFrameAvailableTime;
    private int discardNum;
    private int curFrameCnt;
    private TextureMovieEncoder(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls keep the first instance and its Context; the lock is taken only while sInstance
     * is still null.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            synchronized (TextureMovieEncoder.class) {
                if (sInstance == null) {
                    sInstance = new TextureMovieEncoder(context);
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static TextureMovieEncoder getInstance() {
        return sInstance;
    }

    /**
     * Returns true if recording has been started.
     */
    public boolean isRecording() {
        return mRecordingStatus.get();
    }

    /**
     * Tells the video recorder to refresh its EGL surface.  (Call from non-encoder thread.)
     */
    public void updateSharedContext(EGLContext sharedContext) {
        // mEncoderHandler exists only after startRecording, so calling this earlier throws
        // NullPointerException; the handler also dereferences mInputWindowSurface, so an encoder
        // must be prepared when the message runs.
        mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT,
                sharedContext));
    }

    /**
     * Tells the video encoder that a new frame is available.  (Call from non-encoder thread.)
     * <p>
     * This function sends a message and returns immediately.
     */
    public void frameAvailable(float[] transform, long timestamp) {
        // Frames that arrive while not recording are dropped here, before any message is built.
        if (mRecordingStatus.get()) {
            // For timestamps of 1000 or more, a frame still waiting in the queue is removed so the
            // encoder thread draws only the newest one; smaller timestamps let frames pile up.
            if (timestamp >= 1000) {
                mEncoderHandler.removeMessages(MSG_FRAME_AVAILABLE);
            }
            Logger2.debug("TextureMovieEncoder", "mEncoderHandler sendMessage MSG_FRAME_AVAILABLE");

            // Tells the optional test listener that a frame was posted; the encoder thread reports
            // again, with other arguments, when it takes the frame.
            LivePlaySDK.OnlyForTestListener onlyForTestListener = LivePlaySDK.getInstance()
                    .getOnlyForTestListener();
            if (onlyForTestListener != null) {
                onlyForTestListener.rtmpDataSended(false, 0, 0, 0);
            }

            // Message args are ints, so the 64-bit timestamp is split, with arg1 holding the high
            // 32 bits and arg2 the low 32; for example 0x1_0000_0005 gives arg1 1 and arg2 5.
            mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_FRAME_AVAILABLE,
                    (int) (timestamp >> 32), (int) timestamp, transform));
        }
    }

    public void initFilter(int type) {
        // Takes effect only the next time mFullScreen is built for a new encoder or EGL context;
        // updateFilter changes it during recording.
        mCurrentFilterType = type;
    }

    public void updateFilter(int type) {
        // Ignored while not recording; the type travels boxed in obj and is unboxed in
        // handleMessage.
        if (mRecordingStatus.get()) {
            mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_UPDATE_FILTER, type));
        }
    }

    public void scaleMVPMatrix(FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {

        // The references are stored with no message, so the encoder thread draws with whatever
        // pair was set last.
        mGLCubeBuffer = gLCubeBuffer;
        mGLTextureBuffer = gLTextureBuffer;
    }

    public void setTextureId(int id) {
        // Dropped when not recording; otherwise the id reaches mTextureId in queue order along
        // with the frames.
        if (mRecordingStatus.get()) {
            mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_SET_TEXTURE_ID, id, 0, null));
        }
    }

    /**
     * Tells the video recorder to start recording.  (Call from non-encoder thread.)
     * <p>
     * Creates the encoder thread if needed, which will create an encoder using the provided
     * configuration.
     * <p>
     * Returns immediately; the encoder may not yet be fully configured.
     */
    public void startRecording(EncoderConfig config) {
        Logger2.debug("threadTest", "startRecording");
        // stopRecording leaves the thread running, so a later start reuses the same thread and
        // handler.
        if (mEncoderHandlerThread == null) {
            mEncoderHandlerThread = new HandlerThread(TAG);
            mEncoderHandlerThread.start();
            mEncoderHandler = new Handler(mEncoderHandlerThread.getLooper(), new EncoderCallback());
        }
        // The start message is posted before the flag is set, so frames sent after it queue
        // behind it. The handler runs messages in order, so the encoder exists before the first
        // frame is drawn.
        mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_START_RECORDING, config));
        mRecordingStatus.set(true);
    }

    /**
     * Tells the video recorder to switch to a new bitrate configuration.  (Call from non-encoder thread.)
     */
    public void switchEncoder(EncoderConfig config) {
        // Does nothing until startRecording has created the handler.
        if (mEncoderHandler != null) {
            // Clearing the flag first stops new frames from being posted while the switch is
            // pending; changeBitrate sets it again once the new encoder is in place.
            mRecordingStatus.set(false);
            // Removes every pending message, including queued frames, so none is drawn against the
            // encoder being replaced; a queued start or stop is removed as well.
            mEncoderHandler.removeCallbacksAndMessages(null);
            mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_CHANGEBITRATE, config));
        }
    }

    /**
     * Tells the video recorder to stop recording.  (Call from non-encoder thread.)
     * <p>
     * Returns immediately; the encoder may not yet be finished.
     */
    public void stopRecording() {
        Logger2.debug("threadTest", "stopRecording");
        // Cleared before posting so no frame is posted after the stop message; frames already
        // queued ahead of it still run first.
        mRecordingStatus.set(false);
        // If recording never started there is no handler, and nothing is posted.
        if (mEncoderHandler != null) {
            mEncoderHandler.sendMessage(mEncoderHandler.obtainMessage(MSG_STOP_RECORDING));
        }
    }

    //
    // everything below happens on the encoder thread
    //

    private void changeMaxFps(int bitRate) {
        // The low cap applies only when bitRate exactly equals the strategy's default. Resetting
        // discardNum makes handleFrameAvailable recompute the drop interval for the new cap.
        if (bitRate == VideoBitrateStrategy.getInstance().defaultBitrate) {
            maxFps = VIDEO_FPS_LOW;
        } else {
            maxFps = VIDEO_FPS_HIGN;
        }
        discardNum = 0;
    }

    private void changeBitrate(EncoderConfig config) {
        // isKitKat returns false in every case, so this always takes the rebuild path: the old
        // codec, surface and EGL context are released, and prepareEncoder builds new ones from the
        // config.
        if (VideoEncoderCore.isKitKat()) {
            mVideoEncoder.adjustBitrate(config.mBitRate);
        } else {
            releaseEncoder();
            prepareEncoder(config.mEglContext, config.mWidth, config.mHeight, config.mFrameRate,
                    config.mBitRate, config.mOutputFile);
            Logger2.debug("bitrateTest", "切换码率:" + config.mBitRate / 1024);
            // the encoder was recreated, so reset the frame counts
            RtmpManager.getInstance().resetFrameCounts();
        }
        // Recording resumes only after the new encoder exists, which reopens the frame posting
        // that switchEncoder stopped.
        mRecordingStatus.set(true);
    }

    /**
     * Handles encoder state change requests.  The handler is created on the encoder thread.
     */
    private class EncoderCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            switch (what) {
                case MSG_START_RECORDING:
                    handleStartRecording((EncoderConfig) obj);
                    break;
                case MSG_STOP_RECORDING:
                    handleStopRecording();
                    break;
                case MSG_FRAME_AVAILABLE:
                    LivePlaySDK.OnlyForTestListener onlyForTestListener = LivePlaySDK.getInstance()
                            .getOnlyForTestListener();
                    if (onlyForTestListener != null) {
                        onlyForTestListener.rtmpDataSended(false, 1, 1, 0);
                    }
                    // Rebuilds the 64-bit timestamp. arg2 is masked so that a low half with its
                    // top bit set, which is negative as an int, is not sign-extended over the high
                    // half; for example arg1 0 and arg2 -1 give 0xFFFFFFFF, not -1.
                    long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
                    handleFrameAvailable((float[]) obj, timestamp);
                    break;
                case MSG_SET_TEXTURE_ID:
                    handleSetTexture(msg.arg1);
                    break;
                case MSG_UPDATE_SHARED_CONTEXT:
                    handleUpdateSharedContext((EGLContext) msg.obj);
                    break;
                case MSG_UPDATE_FILTER:
                    // obj holds the boxed Integer posted by updateFilter.
                    handleUpdateFilter((int) msg.obj);
                    break;
                case MSG_CHANGEBITRATE:
                    changeBitrate((EncoderConfig) obj);
                    break;
                case MSG_QUIT:
                    // Quits the encoder thread's looper, which ends the HandlerThread; messages
                    // posted after that are not handled.
                    Looper looper = Looper.myLooper();
                    if (looper != null)
                        looper.quit();
                    break;
                default:
                    // Any code without a case, MSG_SCALE_MVP_MATRIX included, throws here on the
                    // encoder thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
            return true;
        }
    }

    private void handleSetTexture(int id) {
        mTextureId = id;
    }

    private void handleStartRecording(EncoderConfig config) {
        // Encoder and EGL settings come from the config, and the filter type from
        // mCurrentFilterType.
        prepareEncoder(config.mEglContext, config.mWidth, config.mHeight, config.mFrameRate,
                config.mBitRate, config.mOutputFile);
    }


    private void handleFrameAvailable(float[] transform, long timestamp) {
        Logger2.debug("TextureMovieEncoder", "handleFrameAvailable exec");
        // onFrameAvailableTime is set once, on the first frame, and is not reset afterwards. fps
        // therefore counts only the frames of that first second and then stays fixed.
        if (onFrameAvailableTime == 0) {
            onFrameAvailableTime = System.currentTimeMillis();
        }
        // During the first second every frame is drawn and counted.
        if (System.currentTimeMillis() - onFrameAvailableTime < 1000) {
            onFrameAvailable(transform, timestamp);
            fps += 1;
        } else {
            Logger2.debug(TAG, "fps=" + fps);
            // At or under the cap, every frame is drawn.
            if (fps <= maxFps) {
                //不需要跳帧
                onFrameAvailable(transform, timestamp);
            } else {
                if (discardNum == 0) {
                    // Integer division gives the number of frames passed between drops. With fps
                    // 30 and maxFps 24 this is 30/6-1 = 4, so four frames pass and the fifth is
                    // dropped, about 24 of 30. With fps 50 it is 50/26-1 = 0, raised to 1, so
                    // every other frame is dropped. fps exceeds maxFps here, so the divisor is
                    // never zero.
                    int max = fps / (fps - maxFps) - 1;
                    //这个不可能小于一,考虑到特殊处理
                    discardNum = max > 0 ? max : 1;//每上传DiscardNum就应该过滤一帧;
                    Logger2.debug("discardNum", "丢帧率" + discardNum);
                }

                // When curFrameCnt reaches discardNum, that frame is dropped and the count
                // restarts, so one frame in every discardNum+1 is skipped.
                if (curFrameCnt < discardNum) {
                    onFrameAvailable(transform, timestamp);
                    curFrameCnt++;
                } else {
                    curFrameCnt = 0;
                    Logger2.debug(TAG, "视频帧过滤");
                }
            }
        }
    }


    private void onFrameAvailable(float[] transform, long timestamp) {
        // a frame posted just before a stop, or before the start was handled, finds no surface
        if (mInputWindowSurface == null) {
            return;
        }
        // drainEncoder(false) pushes output that is already encoded before the new frame is drawn
        // and swapped in.
        mVideoEncoder.drainEncoder(false);
        // Draws with the texture id and buffers stored last; the EGL surface made current in
        // prepareEncoder must still be current on this thread.
        mFullScreen.a(mTextureId, mGLCubeBuffer, mGLTextureBuffer);
        // The timestamp posted by frameAvailable becomes the frame's presentation time, which the
        // codec later reports back in bufferInfo.presentationTimeUs.
        mInputWindowSurface.setPresentationTime(timestamp);
        mInputWindowSurface.swapBuffers();
        Logger2.debug("onFrameAvailable", "onFrameAvailable exec");
    }

    private void handleStopRecording() {
        // With true, drainEncoder only writes a log line, so no output is pulled before the codec
        // is stopped and released.
        mVideoEncoder.drainEncoder(true);
        releaseEncoder();
    }

    /**
     * Needs a prepared encoder, because mInputWindowSurface and mEglCore are dereferenced at once.
     */
    private void handleUpdateSharedContext(EGLContext newSharedContext) {
        // Release the EGLSurface and EGLContext.
        mInputWindowSurface.releaseEglSurface();
        mEglCore.release();
        // Create a new recordable EGLContext and recreate the window surface.
        mEglCore = new EglCore(newSharedContext, 1);
        // The same encoder input Surface is kept; only the EGL surface is rebuilt against the new
        // context.
        mInputWindowSurface.recreate(mEglCore);
        mInputWindowSurface.makeCurrent();
        // Create new programs and such for the new context.
        mFullScreen = a_2.a(
                mCurrentFilterType, mContext);
        mFullScreen.f();
    }

    private void handleUpdateFilter(int filterType) {
        // A request for the type already in use is ignored, so nothing is rebuilt.
        if (filterType != mCurrentFilterType) {
            if (mFullScreen != null) {
                // The previous instance gets h before it is replaced; it can be null if no encoder
                // has been prepared.
                mFullScreen.h();
            }
            mFullScreen = a_2.a(filterType, mContext);
            mFullScreen.f();
            // Both d and a receive the display height first and the width second.
            mFullScreen.d(mContext.getResources().getDisplayMetrics().heightPixels,
                    mContext.getResources().getDisplayMetrics().widthPixels);
            mFullScreen.a(mContext.getResources().getDisplayMetrics().heightPixels,
                    mContext.getResources().getDisplayMetrics().widthPixels);
            mCurrentFilterType = filterType;
        }
    }

    private void prepareEncoder(EGLContext sharedContext, int width, int height, int frameRate,
            int bitRate, File outputFile) {
        try {
            // An IOException from codec setup is rethrown unchecked, so it propagates out of
            // handleMessage on the encoder thread instead of being handled here.
            mVideoEncoder = new VideoEncoderCore(width, height, frameRate, bitRate, outputFile);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        // recordable EGL context
        mEglCore = new EglCore(sharedContext, 1);
        // true makes WindowSurface.release also release the encoder's input Surface when
        // releaseEncoder runs.
        mInputWindowSurface = new WindowSurface(mEglCore, mVideoEncoder.getInputSurface(), true);
        // The calls that follow run with this context current on the encoder thread.
        mInputWindowSurface.makeCurrent();
        mFullScreen = a_2.a(
                mCurrentFilterType, mContext);
        mFullScreen.f();
    }

    private void releaseEncoder() {
        // The codec is freed first, then the EGL surface with its input Surface, then mFullScreen
        // and the EGL context. Every field except mVideoEncoder is then set to null, so
        // onFrameAvailable finds no surface and returns.
        mVideoEncoder.release();
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.h();
            mFullScreen = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;

        }
    }

}
