package com.quavelio.livestream.mediarecorder.gl;

import android.content.Context;

/**
 * Preview surface of the recorder's own camera path, used below API 18 where the GL filter
 * display is not available. CameraStateManage tells the two paths apart by this type.
 */
public class SurfaceView extends android.view.SurfaceView {

    public SurfaceView(Context context) {
        super(context);
    }
}
