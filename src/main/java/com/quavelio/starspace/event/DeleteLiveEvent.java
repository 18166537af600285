package com.quavelio.starspace.event;

/**
 * A live video was deleted; lists showing it drop it.
 */
public class DeleteLiveEvent {
    private final String videoId;

    public DeleteLiveEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
