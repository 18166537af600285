package com.quavelio.starspace.szinterface;

import com.quavelio.starspace.bean.live.VideoDetail;

/**
 * Controls a host's views give to the screen that owns the camera: switch camera, beauty filter,
 * back, and start the live (from the floating view, or once the server created the video).
 */
public interface MobileLiveCarmera {
    void cameraSwitch();

    void beautySwitch(boolean open);

    void backPressed();

    void startLive();

    void startLive(boolean isStart, VideoDetail videoDetail);
}
