/*
 * Drives an RTMP push session through lifecycle calls, using the process-wide StateFlags bitmask
 * to decide whether each call acts. onCreate stores the config and sets STATE_ENABLED, start and
 * onResume connect through connectStream, stop and onPause stop recording, and onDestroy drops the
 * config and clears the enabled bit so onCreate can run again. Every call other than onCreate does
 * nothing while that bit is clear.
 */
package com.quavelio.livestream.liveplay.stateManage;

import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.report.ReportManager;

public class RtmpService implements LifecycleHandler {

    /**
     * Bit value 1 is the same bit as StateFlags.LifecycleStates.CREATED, so setting either makes
     * the other read as set.
     */
    public final static int STATE_ENABLED=1;
    
    public final static int STATE_DISABLED=0;

	private final static int FRAME_RATE = 30;

	private final static int SAMPLE_RATE = 44100;

	private final static int AUDIO_BITS = 32;

    
    /**
     * Assigned by onCreate and set to null by onDestroy.
     */
    private LivePlayConfig config;
    
    
    public boolean isEnabled() {
        return StateFlags.hasFlags(STATE_ENABLED);
    }
    
	
	private void connectStream() {
		// Without a TCP URL the call does nothing and no start report is sent.
		if(isEnabled()&&config.getRtmp_url_tcp()!=null){
			
			VideoQuality videoQuality=LivePlayConfig.getVideoQuality();
			Logger2.log(TAG, "VideoQuality:connect "+ videoQuality.toString());
			Logger2.log("CameraPreviewResizeUtil","connect "+videoQuality.toString());
			int maxAudioQueueBufferSize=RemoteConfig.getInstance().getWaitTime();
			ReportManager.startStream(config.getRtmp_url_tcp());
			// Remote config supplies the delay, queue, discard, buffer and retry settings. The
			// size is fixed at 368x640, matching EncoderConfigTask, while frame rate and bitrate
			// follow the current VideoQuality.
			RtmpManager.getInstance().startRecorder(config.getRtmp_url_tcp(),RemoteConfig.getInstance().getMaxDelay(),
					maxAudioQueueBufferSize,RemoteConfig.getInstance().getDiscardType(),
					RemoteConfig.getInstance().getBufferTime(),
					RemoteConfig.getInstance().getRetryTime(),
					1, 1, 2, SAMPLE_RATE, 16
        		, videoQuality.frameRate, 368,
        		640, 2, videoQuality.bitrate);
		}
	}

    
	@Override
	public int onCreate(LivePlayConfig params) {
		// Returns 1 when already enabled, -1 for null params and 0 after enabling; only the last
		// case changes any flags.
		int res = -1;
		if (StateFlags.hasFlags(STATE_ENABLED)) {
			res = 1;
			Logger2.log(TAG, "已经调用过RTMP服务器onCreate()！！");
		} else {
			Logger2.log(TAG, "执行RTMP服务器onCreate()！！");
			if (params==null) {
				res = -1;
			} else {
			
				StateFlags.addFlags(STATE_ENABLED);
				StateFlags.removeFlags(StateFlags.InitStates.RELEASED);
				config = params;
				res = 0;
				
			}
		}
		return res;
	}

    

	@Override
	public void start() {
    	if (isEnabled()) {
    		if (StateFlags.hasFlags(StateFlags.StartStates.STARTED)) {
    			Logger2.log(TAG, "RTMP服务器已经调用过start()");
    		} else {
    			Logger2.log(TAG, "RTMP服务器start()！！");
        		connectStream();
        		
        	}
        }
    }

	@Override
	public void stop() {
    	if (isEnabled()) {
    		if (!StateFlags.hasFlags(StateFlags.StartStates.STARTED)) {
    			Logger2.log(TAG, "还没调用过RTMP服务器start(),因此不需要执行onStop()！");
    		} else {
    			Logger2.log(TAG, "RTMP服务器onStop()！！");
    			// stop() marks STOPPED_PENDING, whereas onPause sets ResumeStates.STOPPED; only
    			// the latter lets onResume reconnect.
    			StateFlags.addFlags(StateFlags.StopStates.STOPPED_PENDING);
    			StateFlags.removeFlags(StateFlags.StartStates.STARTED);
        	
    			RtmpManager.getInstance().stopRecording();
        
        	}
        }
    }

	@Override
	public void onPause() {
    	if (isEnabled()) {
    		if (!StateFlags.hasFlags(StateFlags.StartStates.STARTED)) {
    			Logger2.log(TAG, "还没调用过RTMP服务器start(),因此不需要执行onStop()！");
    		} else {
    			Logger2.log(TAG, "RTMP服务器onStop()！！");
    			// Setting STOPPED here is what lets a later onResume pass its check and reconnect.
    			StateFlags.addFlags(StateFlags.ResumeStates.STOPPED);
    			StateFlags.removeFlags(StateFlags.StartStates.STARTED);
        		StateFlags.removeFlags(StateFlags.PauseStates.RESUMED);
        	
    			RtmpManager.getInstance().stopRecording();
        
        	}
        }
    }

	@Override
	public void onResume() {
    	if (isEnabled()) {
    		if (!StateFlags.hasFlags(StateFlags.ResumeStates.STOPPED)) {
    			Logger2.log(TAG, "RTMP服务器还没调用过onStop(),因此不需要执行onResume()！");
    		} else {
    			Logger2.log(TAG, "RTMP服务器onResume()！！");
    			StateFlags.addFlags(StateFlags.PauseStates.RESUMED);
    			// A second onResume then finds STOPPED clear and only logs, so each pause allows
    			// one reconnect.
    			StateFlags.removeFlags(StateFlags.ResumeStates.STOPPED);
        		 
        		connectStream();
        	}
        }
    }

	@Override
	public void onDestroy() {
		if (isEnabled()) {
			if (StateFlags.hasFlags(StateFlags.InitStates.RELEASED)) {
				Logger2.log(TAG, "已经回收过RTMP服务器资源！！");
			} else {
				Logger2.log(TAG, "开始回收过RTMP服务器资源！！");
				// With STATE_ENABLED cleared, every other lifecycle call is a no-op until onCreate
				// runs again and clears RELEASED.
				config = null;
				StateFlags.addFlags(StateFlags.InitStates.RELEASED);
				StateFlags.removeFlags(STATE_ENABLED);
			}
		}
	}

   
}
