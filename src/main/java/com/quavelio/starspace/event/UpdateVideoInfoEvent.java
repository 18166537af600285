/*
 * Event carrying new video info; the inherited event type is left at 0.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.bean.VideoInfo;

/**
 * Description: 视频信息更新
 */

public class UpdateVideoInfoEvent extends BaseEvent {

    public VideoInfo newVideoInfo;

    public UpdateVideoInfoEvent(VideoInfo newVideoInfo) {
        this.newVideoInfo = newVideoInfo;
    }

}
