/*
 * Holds one player setting, the preferred video decoding mode, which stays automatic until a
 * caller sets another value.
 */
package com.cyvolio.kankan.player.config;

public class KankanPlayerConfig {

    public VideoCodec getVideoCodec() {
        return mVideoCodec;
    }

    public void setVideoCodec(VideoCodec videoCodec) {
        this.mVideoCodec = videoCodec;
    }

    public enum VideoCodec {
        CODEC_AUTO,
        HARD_CODEC_PRIORITY,
        SOFT_CODEC_PRIORITY,
        HARD_CODEC_ONLY,
        SOFT_CODEC_ONLY
    }

    private VideoCodec mVideoCodec = VideoCodec.CODEC_AUTO;
}
