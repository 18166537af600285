package com.quavelio.livestream.jni;

/**
 * JNI entry points of the RTMP push library. RtmpManager loads the native libraries in its static
 * block before any of these is called.
 */
public class MediaRecorderUtils {

    public static native int start(String url, int maxDelay, int maxAudioQueueBufferSize, int discardType,
                                   int bufferTime, int retryTime, int audioEnabled, int videoEnabled,
                                   int channelCount, int audioSampleRate, int audioBits, int frameRate,
                                   int videoWidth, int videoHeight, int gop, int videoBitrate);

    public static native void stop();

    public static native int putAudioBuffer(byte[] buffer, int dataSize, int timestamp);

    public static native int putVideoBuffer(byte[] buffer, int dataSize, int timestamp);

    public static native int getBufferCurrentTime();

    public static native int setNetChange();
}
