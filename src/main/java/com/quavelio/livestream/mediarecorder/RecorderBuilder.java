/*
 * Holds one lazily created, process-wide set of recording settings that chained setters fill in;
 * each setter returns the same instance, and values stay until overwritten. Because int fields
 * start at 0, an encoder that was never set counts as not sent.
 */
package com.quavelio.livestream.mediarecorder;

import android.content.Context;

import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;

/**
 * Shared recording settings taken from the engine's preferences by RecorderConfigurator. An
 * encoder of 0 means that stream is not sent.
 */
public class RecorderBuilder {

    private static RecorderBuilder instance;

    private Context context;
    private int audioEncoder;
    private int videoEncoder;
    private VideoQuality videoQuality;

    private RecorderBuilder() {
    }

    /**
     * Synchronized, so two threads asking at the same time still share a single instance.
     */
    public static synchronized RecorderBuilder getInstance() {
        if (instance == null) {
            instance = new RecorderBuilder();
        }
        return instance;
    }

    public RecorderBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RecorderBuilder setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
        return this;
    }

    public RecorderBuilder setVideoEncoder(int videoEncoder) {
        this.videoEncoder = videoEncoder;
        return this;
    }

    public RecorderBuilder setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }
}
