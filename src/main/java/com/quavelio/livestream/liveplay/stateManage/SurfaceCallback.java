/*
 * CameraStateManage.onCreate registers this only when the preview is the recorder's own
 * SurfaceView. Each creation of the surface resumes the recorder with both arguments true,
 * regardless of the state flags, while changes and destruction are only logged.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.view.SurfaceHolder;

import com.quavelio.livestream.log.Logger2;

class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final CameraStateManage cameraStateManage;

  SurfaceCallback(CameraStateManage cameraStateManage)
  {
    this.cameraStateManage = cameraStateManage;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Logger2.log("StateManage", "surface   Changed");
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    Logger2.log("StateManage", "surface   Created");
    this.cameraStateManage.recorder.resume(true, true);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Logger2.log("StateManage", "surface   Destroyed");
  }
}
