/*
 * Plain mutable holder describing one video for the float player: its target and origin URLs,
 * identifiers, title, numeric display level and movie type, and whether the stream is network or
 * local. No setter checks its value, and each field stays null or 0 until set.
 */
package com.cyvolio.kankan.player.floatview;

public class FloatVideoData {

    private String mTargetUrl;
    private String mOriginUrl;
    private String mVideoId;
    private int mDisplayLevel;
    private String mMovieId;
    private String mSubMovieId;
    private String mTitle;
    private int mMovieType;
    /**
     * Null until set, so neither stream kind is a default.
     */
    private VideoStream mVideoStream;

    public int getDisplayLevel() {
        return mDisplayLevel;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public int getMovieType() {
        return mMovieType;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public String getSubMovieId() {
        return mSubMovieId;
    }

    /**
     * FloatPlayVideoHelper.start treats a null or empty value here as failure and reports code 0.
     */
    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public VideoStream getVideoStream() {
        return mVideoStream;
    }

    public void setDisplayLevel(int displayLevel) {
        this.mDisplayLevel = displayLevel;
    }

    public void setMovieId(String movieId) {
        this.mMovieId = movieId;
    }

    public void setMovieType(int movieType) {
        this.mMovieType = movieType;
    }

    public void setOriginUrl(String originUrl) {
        this.mOriginUrl = originUrl;
    }

    public void setSubMovieId(String subMovieId) {
        this.mSubMovieId = subMovieId;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public void setVideoStream(VideoStream videoStream) {
        this.mVideoStream = videoStream;
    }

    /**
     * Tells whether the video plays from the network or from local storage.
     */
    public enum VideoStream {
        //网络
        NETWORK,
        //本地
        LOCAL
    }
}
