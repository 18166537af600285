/*
 * A Runnable that CameraStateManage.start queues on the GL thread after StartEncodingTask; it
 * calls b(true) on the filter display.
 */
package com.quavelio.livestream.liveplay.stateManage;

class EnableFilterTask
  implements Runnable
{
  final CameraStateManage cameraStateManage;

  EnableFilterTask(CameraStateManage cameraStateManage)
  {
    this.cameraStateManage = cameraStateManage;
  }

  @Override
  public void run()
  {
    this.cameraStateManage.filterDisplay.b(true);
  }
}
