/*
 * CameraStateManage.start queues this on the GL thread to hand the filter display an
 * EncoderConfig; the manager's quality is read when the task runs, not when it is queued.
 */
package com.quavelio.livestream.liveplay.stateManage;

import me.relex.camerafilter.video.EncoderConfig;

class StartEncodingTask
  implements Runnable
{
  final CameraStateManage cameraStateManage;

  StartEncodingTask(CameraStateManage cameraStateManage)
  {
    this.cameraStateManage = cameraStateManage;
  }

  @Override
  public void run()
  {
    // Encoder size is fixed at 368x640
    this.cameraStateManage.filterDisplay.a(new EncoderConfig(null, 368, 640, this.cameraStateManage.quality.frameRate, this.cameraStateManage.quality.bitrate));
  }
}
