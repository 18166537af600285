/*
 * Collects the options for a LiveRecorder on one process-wide instance through chained setters,
 * and build() passes every current field straight to the LiveRecorder constructor. build() clears
 * nothing, so options set for one recorder carry into the next until reset() or a setter replaces
 * them; the usual order is reset(), then the setters, then build().
 */
package com.quavelio.livestream.mediarecorder;

import android.content.Context;

import com.quavelio.livestream.mediarecorder.config.RecordType;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.mediarecorder.gl.SurfaceView;

/**
 * One shared builder for the live recorder. The preview surface and rotation describe the screen
 * and survive reset(); reset() puts the recording options back to their defaults before a new
 * recorder is built.
 */
public class LiveRecorderBuilder {

    /**
     * Created lazily by getInstance() and then kept for the life of the process.
     */
    private static LiveRecorderBuilder instance;

    private SurfaceView surfaceView;
    private int rotation;

    private Context context;
    private int cameraId;
    private int previewMode;
    private int level;
    private VideoQuality videoQuality;
    /**
     * DEFAULT both at creation and after reset(), so build() sees null here only if
     * setRecordType(null) was called.
     */
    private RecordType recordType = RecordType.DEFAULT;

    private LiveRecorderBuilder() {
    }

    public static synchronized LiveRecorderBuilder getInstance() {
        if (instance == null) {
            instance = new LiveRecorderBuilder();
        }
        return instance;
    }

    /**
     * Returns this so it can start a chain, e.g. getInstance().reset().setContext(ctx).build(),
     * which builds with camera 0, preview mode 0, level 0, no video quality and
     * RecordType.DEFAULT.
     */
    public LiveRecorderBuilder reset() {
        context = null;
        cameraId = 0;
        previewMode = 0;
        level = 0;
        videoQuality = null;
        recordType = RecordType.DEFAULT;
        return this;
    }

    public LiveRecorderBuilder setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }

    public LiveRecorderBuilder setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public LiveRecorderBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public LiveRecorderBuilder setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public LiveRecorderBuilder setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
        return this;
    }

    public LiveRecorderBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public LiveRecorderBuilder setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    public LiveRecorderBuilder setRecordType(RecordType recordType) {
        this.recordType = recordType;
        return this;
    }

    /**
     * Each build() makes a new LiveRecorder; a context or videoQuality that was never set reaches
     * the constructor as null.
     */
    public LiveRecorder build() {
        return new LiveRecorder(context, surfaceView, rotation, cameraId, previewMode, level,
                videoQuality, recordType);
    }
}
