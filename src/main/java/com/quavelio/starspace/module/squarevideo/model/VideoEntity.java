/*
 * Serializable record for one video: id, stream URL, screenshot, title, play length, view count
 * and an attached start id, each exposed through getters and setters. The object can travel
 * through Java serialization, for example inside an intent extra or a saved bundle.
 */
package com.quavelio.starspace.module.squarevideo.model;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    private int videoId;
    private String videoUrl;
    private String screenshot;
    private String title;
    private int playLen;
    private int viewCount;
    private int attachedStartId;
    private String encodeParam;

    /**
     * The parameter order (title before playLen, screenshot after it) differs from the field
     * order, so positional calls must follow this signature; encodeParam is not set here and stays
     * null.
     */
    public VideoEntity(int videoId, String videoUrl, String title, int playLen, String screenshot, int viewCount, int attachedStartId) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.title = title;
        this.playLen = playLen;
        this.screenshot = screenshot;
        this.viewCount = viewCount;
        this.attachedStartId = attachedStartId;
    }


    public int getAttachedStartId() {
        return attachedStartId;
    }

    public String getEncodeParam() {
        return encodeParam;
    }

    public int getPlayLen() {
        return playLen;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setAttachedStartId(int attachedStartId) {
        this.attachedStartId = attachedStartId;
    }

    public void setPlayLen(int playLen) {
        this.playLen = playLen;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Despite its name, this writes the playLen field, exactly as setPlayLen does.
     */
    public void setSubtitle(int playLen) {
        this.playLen = playLen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Returns the same literal for every instance, so logs show no field values.
     */
    @Override
    public String toString() {
        return "videoEntity";
    }
}
