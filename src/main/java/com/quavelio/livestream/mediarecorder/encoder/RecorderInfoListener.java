/*
 * Forwards every MediaRecorder info callback to its owning CameraRecorder by calling release on
 * that recorder's lock field, ignoring the info and extra codes.
 */
package com.quavelio.livestream.mediarecorder.encoder;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final CameraRecorder owner;
    RecorderInfoListener(CameraRecorder cameraRecorder) {owner = cameraRecorder;}

    @Override public void onInfo(MediaRecorder mediaRecorder, int i_info, int i_error) {
        owner.lock.release();
    }
}
