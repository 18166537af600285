/*
 * CameraStateManage.onDestroy queues this on the GL thread after StopEncodingTask; it calls
 * b(false) on the filter display, then drops the manager's reference to it.
 */
package com.quavelio.livestream.liveplay.stateManage;

class ReleaseFilterTask
  implements Runnable
{
  final CameraStateManage cameraStateManage;

  ReleaseFilterTask(CameraStateManage cameraStateManage)
  {
    this.cameraStateManage = cameraStateManage;
  }

  @Override
  public void run()
  {
    this.cameraStateManage.filterDisplay.b(false);
    this.cameraStateManage.filterDisplay = null;
  }
}
