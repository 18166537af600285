package com.quavelio.livestream.liveplay.stateManage;

class EnableFilterTask
  implements Runnable
{
  final CameraStateManage cameraStateManage;

  EnableFilterTask(CameraStateManage paramCameraStateManage)
  {
    this.cameraStateManage = paramCameraStateManage;
  }

  @Override
  public void run()
  {
    // Queued right after StartEncodingTask, so the encoder config is already set.
    this.cameraStateManage.filterDisplay.b(true);
  }
}
