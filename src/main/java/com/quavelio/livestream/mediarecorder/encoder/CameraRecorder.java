package com.quavelio.livestream.mediarecorder.encoder;

import java.util.concurrent.Semaphore;

/**
 * Stand-in for the camera recorder device of the pre-GL path: it records nothing. Its lock starts
 * closed and RecorderInfoListener releases it on each MediaRecorder info event.
 */
class CameraRecorder {

    final Semaphore lock = new Semaphore(0);
}
