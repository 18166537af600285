/*
 * CameraStateManage.onDestroy queues this on the GL thread; the cast makes the null argument
 * select the EncoderConfig overload of a.
 */
package com.quavelio.livestream.liveplay.stateManage;

import me.relex.camerafilter.video.EncoderConfig;

class StopEncodingTask
  implements Runnable
{
  final CameraStateManage cameraStateManage;

  StopEncodingTask(CameraStateManage cameraStateManage)
  {
    this.cameraStateManage = cameraStateManage;
  }

  @Override
  public void run()
  {
    this.cameraStateManage.filterDisplay.a((EncoderConfig) null);
  }
}
