package com.quavelio.livestream.liveplay.stateManage;

import android.view.SurfaceHolder;

import com.quavelio.livestream.log.Logger2;

/**
 * Registered only on the recorder-surface path in onCreate.
 */
class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final CameraStateManage cameraStateManage;

  SurfaceCallback(CameraStateManage paramCameraStateManage)
  {
    this.cameraStateManage = paramCameraStateManage;
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    Logger2.log("StateManage", "surface   Changed");
  }

  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    Logger2.log("StateManage", "surface   Created");
    // Resumes with both arguments true on every surface creation, including when the view comes
    // back after being hidden.
    this.cameraStateManage.recorder.resume(true, true);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    Logger2.log("StateManage", "surface   Destroyed");
  }
}
