package com.quavelio.livestream.mediarecorder.encoder;

import android.hardware.Camera;

import com.quavelio.livestream.config.RemoteConfig;

import java.util.Iterator;

public class VideoQuality {

    /**
     * A single shared mutable instance. The setters change it in place and return this, so edits
     * through getDefault() are seen by every holder.
     */
    private static VideoQuality DEFAULT = new VideoQuality();
    public static final String TAG = "VideoQuality";

    /**
     * Represents a quality for a video stream.
     */
    private VideoQuality() {
    }

    /**
     * Represents a quality for a video stream.
     *
     * @param resX    The horizontal resolution
     * @param resY    The vertical resolution
     * @param frame   The frame rate in frame per second
     * @param bitrate The bitrate in bit per second
     */
    private VideoQuality(int resX, int resY, int frame, int bitrate) {
        this.frameRate = frame;
        this.bitrate = bitrate;
        this.width = resX;
        this.height = resY;
    }

    /**
     * @return the shared default video quality
     */
    public static VideoQuality getDefault() {
        return DEFAULT;
    }

    /**
     * Picks the preview fps range with the highest maximum frame rate supported by the camera.
     *
     * @param parameters The <code>Camera.getParameters()</code>
     * @return the most suitable range supported by the camera
     */
    public static int[] pickFpsRange(Camera.Parameters parameters) {
        int[] rangeFps = new int[2];
        String s = "Supported frame rates: ";
        for (Iterator<int[]> it = parameters.getSupportedPreviewFpsRange().iterator(); it
                .hasNext(); ) {
            int[] r = it.next();
            s +=
                    (r[0] / 1000) + "-" + (r[1] / 1000) + "fps"
                            + (it.hasNext() ? ", " : "");
            // Prefers the highest maximum, and among equal maxima the higher minimum. An empty
            // list returns {0, 0}. The chosen array is the camera's own.
            if (r[1] >= rangeFps[1] && (r[0] > rangeFps[0] || r[1] != rangeFps[1]))
                rangeFps = r;
        }
        return rangeFps;
    }

    /**
     * The encode size is fixed at 368x640 whatever width/height are set.
     */
    public final int encodeWidth = 368;
    public final int encodeHeight = 640;
    public int frameRate = 24;
    public int bitrate = 0;
    public int width = 0, height = 0;
    public int viewWidth = 0, viewHeight = 0;

    public VideoQuality setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        this.viewWidth = width;
        this.viewHeight = height;
        this.frameRate = 24;
        // Also resets frameRate to 24 and takes the bitrate from remote config.
        this.bitrate = RemoteConfig.getInstance().getVideoQualityHigh();
        return this;
    }

    /**
     * @param resX    The horizontal resolution
     * @param resY    The vertical resolution
     * @param frame   The frame rate in frame per second
     * @param bitrate The bitrate in bit per second
     */
    public VideoQuality configure(int resX, int resY, int frame, int bitrate) {
        this.frameRate = frame;
        this.bitrate = bitrate;
        this.width = resX;
        this.height = resY;
        return this;
    }

    /**
     * Format is "kbps-fps-width-height", e.g. "800-24-640-368" gives bitrate 800000. With fewer
     * fields, the ones before the gap are kept. A non-numeric field throws NumberFormatException
     * out of this method.
     */
    public VideoQuality parse(String bps_fps_x_y) {
        if (bps_fps_x_y != null) {
            String[] tmp = bps_fps_x_y.split("-");
            try {
                bitrate = Integer.parseInt(tmp[0]) * 1000;
                frameRate = Integer.parseInt(tmp[1]);
                width = Integer.parseInt(tmp[2]);
                height = Integer.parseInt(tmp[3]);
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return this;
    }

    /**
     * Compares only width, height, frameRate and bitrate. View and encode sizes are ignored.
     */
    public boolean matches(VideoQuality quality) {
        if (quality != null)
            return quality.width == width
                    & quality.height == height
                    & quality.frameRate == frameRate
                    & quality.bitrate == bitrate;
        else
            return false;
    }

    @Override public String toString() {
        return "resX:" + width + "  resY:" + height + "  :framerate:" + frameRate + "  bitrate:" + bitrate + "  ViewWidth:" + viewWidth + "  ViewHeight:" + viewHeight;
    }
}
