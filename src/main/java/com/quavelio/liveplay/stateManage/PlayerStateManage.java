/*
 * Drives a VideoView through create, start, pause, resume, stop and destroy, gating each call on
 * bit values kept in StateFlags. onCreate must set flag 4 before any other method acts. start sets
 * 131072 and plays the configured URL. onPause then releases the player and sets 2048, which
 * onResume needs before it replays the same URL. Display and audio modes live in two fields: the
 * handler changes them and initPlayer reapplies them whenever the view is set up again.
 */
package com.quavelio.liveplay.stateManage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnolia.media.MediaPlayer;
import com.alnolia.media.TimedText;
import com.quavelio.liveplay.LivePlayConfig;
import com.quavelio.log.XCLog;
import com.quavelio.livestream.player.VideoView;

public class PlayerStateManage implements PlayerController  {

	public static final int MSG_FULL_SIZE = 1;
	public static final int MSG_AUTO_SIZE = 2;
	public static final int MSG_LEFT_AUDIO = 3;
	public static final int MSG_RIGHT_AUDIO = 4;
	public static final int MSG_START_PLAY = 5;
	public static final int MSG_UPDATE_RESTART_TIME = 6;
	public static final int MSG_COMING_TO_END = 7;
	public static final int MSG_STOP_PLAY = 8;

	private LivePlayConfig livePlayConfig;
	VideoView mVideoView;
	/**
	 * 0 means auto-adjust size and 1 means full size; the default 0 makes a fresh instance
	 * auto-adjust.
	 */
	int mCurrentDisplayMode;
	/**
	 * 0 and 1 pick track index 0 or 1 through selectTrack(1, n); initPlayer leaves the track alone
	 * for any other value.
	 */
	int mCurrentAudioMode;

	/**
	 * Each message updates the view and records the mode, so a later initPlayer restores it. The
	 * audio cases change the recorded mode only when a player exists.
	 */
	private Handler mDisplayHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_AUTO_SIZE:
				mVideoView.setAutoAjustSize(true);
				mCurrentDisplayMode = 0;
				break;
			case MSG_FULL_SIZE:
				mVideoView.setAutoAjustSize(false);
				mCurrentDisplayMode = 1;
				break;
			case MSG_LEFT_AUDIO:
				MediaPlayer player = mVideoView.getmMediaPlayer();
				if (player != null) {
					player.selectTrack(1, 0);
					mCurrentAudioMode = 0;
				}
				break;
			case MSG_RIGHT_AUDIO:
				player = mVideoView.getmMediaPlayer();
				if (player != null) {
					player.selectTrack(1, 1);
					mCurrentAudioMode = 1;
				}
				break;
			default:
				break;
			
			}
		}
	};

	// 状态标志位: 4 已初始化, 32 已销毁, 2048 已停止, 16384 播放中, 131072 已启动
	public boolean hasInit() {
		boolean ret = StateFlags.isSet(4);
		return ret;
	}

	/**
	 * 初始化player
	 * 
	 * @param config
	 */
	private void initPlayer(final LivePlayConfig config) {
		if (mVideoView == null)
			return;
		mVideoView.setVisibility(View.VISIBLE);
		// 接收事件的对象
		mVideoView.requestFocus();
		// 切换播放模式
		if (mCurrentDisplayMode == 0) {
			mVideoView.setAutoAjustSize(true);
		} else {
			mVideoView.setAutoAjustSize(false);
		}
		// 切换播放声道
		MediaPlayer player = mVideoView.getmMediaPlayer();
		if (player != null) {
			if (mCurrentAudioMode == 0) {
				player.selectTrack(1, 0);
			} else if (mCurrentAudioMode == 1) {
				player.selectTrack(1, 1);
			}
		}
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp,int bufferingStatus) {
				XCLog.print("StateManage", "onPrepared exec");
			}
		});

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						XCLog.print("StateManage", "onCompletion exec");
					}
				});

		mVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what,
							int extra) {
						Toast.makeText(config.getContext(), "播放错误: " + what + "  "
								+ extra, Toast.LENGTH_SHORT).show();
						return true; // 消除错误
					}
				});

		mVideoView
				.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what,
							int extra) {
                        XCLog.print("StateManage", "what=" + what+" extra="+extra);
						if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
						}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
						}else if(what == MediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START){
						}else if(what == 705){
							Toast.makeText(config.getContext(), "mSkipVideoTimes: "
									+ extra, Toast.LENGTH_LONG).show();
						}
						return false;
					}
				});
		mVideoView.setmMediaPlayerReleaseListener(new VideoView.MediaPlayerReleaseListener() {
			@Override
			public void onRelease() {
			}
		});
		
		mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener()
        {
			@Override
			public void onTimedText(MediaPlayer mp, TimedText text) {
				
			}
        });
	}

	@Override
	public int onCreate(LivePlayConfig livePlayConfig) {
		// Returns 1 both on a fresh setup and when setup was already done, and -1 only for a null
		// config. The field is assigned before the null check, so a null call also drops any
		// stored config.
		int ret = 1;
		if (StateFlags.isSet(4)) {
			XCLog.print("StateManage", "播放器已经初始化！！");
			return ret;
		}

		
		this.livePlayConfig = livePlayConfig;
		if(livePlayConfig==null){
			ret = -1;
			return ret;
		}


		mVideoView = livePlayConfig.getVideoView();
		// Clearing 32 lets onDestroy run again after this new setup.
		StateFlags.set(4);
		StateFlags.clear(32);
		XCLog.print("StateManage", "播放器开始初始化！！");

		initPlayer(livePlayConfig);

		XCLog.print("StateManage", "mVideoView---"+livePlayConfig.getRtmp_url_play_tcp());

		return ret;
	}
	
	@Override
	public void onPause() {
		if (hasInit() == false)
			return;
		
		// Nothing is released unless start ran. Setting 2048 is what allows onResume to act later.
		if (StateFlags.isSet(131072) == false){
			XCLog.print("StateManage", "还没调用过播放器start(),因此不需要执行onStop()！");
			return;
		}
		
		XCLog.print("StateManage", "播放器onStop()！！");
		
		StateFlags.set(2048);
		StateFlags.clear(131072);
		StateFlags.clear(16384);
		
		if(mVideoView != null)
			mVideoView.release(true);
	}

	@Override
	public void onResume() {
		if (hasInit() == false)
			return;
		
		// Resume only follows a pause that came after start. Playback restarts from the config
		// URL, not from a saved position.
		if (StateFlags.isSet(2048) == false) {
			XCLog.print("StateManage", "播放器还没调用过onStop(),因此不需要执行onResume()！");
			return;
		}
		
		XCLog.print("StateManage", "播放器onResume()！！");
		StateFlags.set(16384);
		StateFlags.set(131072);
		StateFlags.clear(2048);
		
		if(mVideoView == null)
			return;
		
		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.setVideoPath(livePlayConfig.getRtmp_url_play_tcp());
	    mVideoView.start();
	}

	@Override
	public void onDestroy() {
		if (hasInit() == false)
			return;
		
		if (StateFlags.isSet(32)) {
			XCLog.print("StateManage", "播放器销毁过了！！");
			return;
		}
			
		XCLog.print("StateManage", "播放器开始销毁！！");
		
		// Once flag 4 is cleared, every method except onCreate returns early. Flags 131072 and
		// 2048 are left as they were.
		mVideoView = null;
		livePlayConfig = null;

		StateFlags.set(32);
		StateFlags.clear(4);
	}
	
	@Override
	public void start() {
		if (hasInit() == false)
			return;
		
		// The view is fetched again if setup ended without one, and initPlayer reattaches
		// listeners. If it is still null, the flags change but nothing plays.
		if(mVideoView == null){
			mVideoView = livePlayConfig.getVideoView();
			initPlayer(livePlayConfig);
		}
		
		// A repeated start is ignored until onPause clears 131072.
		if( StateFlags.isSet(131072)){
			XCLog.print("StateManage", "播放器已经调用过start()了！！");
			return;
		}
		XCLog.print("StateManage", "播放器start()！！");
		StateFlags.set(131072);
    	StateFlags.clear(2048);
    	
    	if(mVideoView == null)
			return;
		mVideoView.setVisibility(View.VISIBLE);
	    mVideoView.setVideoPath(livePlayConfig.getRtmp_url_play_tcp());
	    mVideoView.start();
	}

	@Override
	public void stop() {
		if (hasInit() == false)
			return;

		// Stop goes through onPause, so the player is released only if it was started; the view is
		// hidden either way.
		onPause();
		
 		if(mVideoView == null)
 			return;
 		mVideoView.setVisibility(View.GONE);
	}
	
}
