/*
 * Snapshot of live or playback statistics for one video, or a bare refresh signal. The two stats
 * constructors differ only in audience: the seven-argument one leaves it at 0. Both stats
 * constructors force refresh to false. The boolean constructor leaves every stat at its default:
 * videoId null and all counts 0.
 */
package com.quavelio.starspace.event;

/**
 * @desc 直播/播放信息事件
 */
public class LiveEvent {
    private String videoId;
    private int playNum;
    private int audience;
    private int views;
    private int comments;
    private int likes;
    private int status;
    private long videoPlayLen;
    private boolean refresh;

    /**
     * The argument order differs from the field order: audience comes last, after videoPlayLen.
     */
    public LiveEvent(String videoId, int playNum, int views, int comments, int likes, int status, long videoPlayLen, int audience) {
        this.videoId = videoId;
        this.playNum = playNum;
        this.views = views;
        this.comments = comments;
        this.likes = likes;
        this.status = status;
        this.videoPlayLen = videoPlayLen;
        this.audience = audience;

        refresh = false;

    }


    /**
     * Refresh-only form. Receivers should check refresh() first, because getVideoId returns null
     * for an event built this way.
     */
    public LiveEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public LiveEvent(String videoId, int playNum, int views, int comments, int likes, int status, long videoPlayLen) {
        this.videoId = videoId;
        this.playNum = playNum;
        this.views = views;
        this.comments = comments;
        this.likes = likes;
        this.status = status;
        this.videoPlayLen = videoPlayLen;

        refresh = false;

    }

    public int getAudience() {
        return audience;
    }

    public int getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public int getPlayNum() {
        return playNum;
    }

    public boolean refresh() {
        return refresh;
    }

    public int getStatus() {
        return status;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getVideoPlayLen() {
        return videoPlayLen;
    }

    public int getViews() {
        return views;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
