/*
 * Holds one entry of a star's material list as a plain bean with a getter and a setter per field
 * and no logic. The same type is used for a picture folder and for a single video, and the class
 * has no field that says which of the two an entry is.
 */
package com.quavelio.starspace.bean;

/**
 * A folder of material a star uploaded (pictures) or one uploaded video.
 */
public class Material {

    private long number;
    private String description;
    private String screenShot;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String updateTime;
    private String videoId;
    private String playaddr;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayaddr() {
        return playaddr;
    }

    public void setPlayaddr(String playaddr) {
        this.playaddr = playaddr;
    }
}
