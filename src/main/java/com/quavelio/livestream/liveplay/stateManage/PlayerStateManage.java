/*
 * Controls a VideoView that plays the config's TCP RTMP play URL, keeping its state as bits in the
 * static StateFlags also used by CameraStateManage. onCreate stores the config and wires listeners
 * through initPlayer. start and onResume set the path and begin playback, while onPause and stop
 * release the player, and stop also hides the view. Each call checks flag 4 from onCreate and its
 * own flags, so repeated calls only log. mDisplayHandler switches scaling and audio track by
 * message, and the chosen modes are kept in fields and applied again whenever initPlayer runs.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnolia.media.MediaPlayer;
import com.alnolia.media.TimedText;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.player.VideoView;

public class PlayerStateManage implements LifecycleHandler {

    /**
     * Taken from the config in onCreate and nulled in onDestroy; start fetches it again when it is
     * null.
     */
    VideoView mVideoView;
    private LivePlayConfig livePlayConfig;

    /**
     * 1：全屏显示 2：自适应画面 3：左声道 4：右声道
     */
    public static final int MSG_FULL_SIZE = 0x1;
    public static final int MSG_AUTO_SIZE = 0x2;
    public static final int MSG_LEFT_AUDIO = 0x3;
    public static final int MSG_RIGHT_AUDIO = 0x4;
    public static final int MSG_START_PLAY = 0x5;
    public static final int MSG_UPDATE_RESTART_TIME = 0x6;
    public static final int MSG_COMING_TO_END = 0x7;
    public static final int MSG_STOP_PLAY = 0x8;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created this object; only codes 1 to 4 are handled and the others are ignored.
     */
    private Handler mDisplayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FULL_SIZE:
                    // Fixed size stores display mode 1 and auto-adjust stores 0, so the default 0
                    // means initPlayer turns auto-adjust on.
                    mVideoView.setAutoAjustSize(false);
                    mCurrentDisplayMode = 1;
                    break;
                case MSG_AUTO_SIZE:
                    mVideoView.setAutoAjustSize(true);
                    mCurrentDisplayMode = 0;
                    break;
                case MSG_LEFT_AUDIO:
                    // Without a MediaPlayer the request is dropped and the stored audio mode keeps
                    // its old value.
                    final MediaPlayer mediaPlayer = mVideoView.getmMediaPlayer();
                    if (mediaPlayer != null) {
                        mediaPlayer.selectTrack(1, 0);
                        mCurrentAudioMode = 0;
                    }

                    break;
                case MSG_RIGHT_AUDIO:
                    final MediaPlayer mediaPlayer2 = mVideoView.getmMediaPlayer();
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.selectTrack(1, 1);
                        mCurrentAudioMode = 1;
                    }

                    break;
            }
        }
    };

    /**
     * Both default to 0; initPlayer maps display 0 to auto-adjust and audio 0 or 1 to
     * selectTrack(1, 0) or selectTrack(1, 1).
     */
    int mCurrentDisplayMode;
    int mCurrentAudioMode;

    // Flag 4: player initialized
    public boolean hasInit() {

        return StateFlags.hasFlags(4);
    }

    @Override
    public int onCreate(LivePlayConfig livePlayConfig) {

        // Returns 1 both when already initialized and after a fresh setup; only a null config
        // returns -1.
        if (StateFlags.hasFlags(4)) {

            Logger2.log("StateManage", "播放器已经初始化！！");
        } else {

            // The config is stored before the null check, so a null config clears the field and
            // returns -1 with the flags unchanged.
            this.livePlayConfig = livePlayConfig;
            if (livePlayConfig == null) {
                return -1;
            }

            mVideoView = livePlayConfig.getVideoView();

            // Setting 4 and clearing 32 lets onDestroy act again for this new session.
            StateFlags.addFlags(4);
            StateFlags.removeFlags(32);
            Logger2.log("StateManage", "播放器开始初始化！！");

            initPlayer(livePlayConfig);

            Logger2.log("StateManage", "mVideoView---" + livePlayConfig.getRtmp_url_play_tcp());
        }
        return 1;
    }

    private void initPlayer(final LivePlayConfig livePlayConfig) {
        // With no VideoView from the config nothing is wired here, and start later retries with a
        // fresh getVideoView().
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestFocus();

            if (mCurrentDisplayMode == 0)
                mVideoView.setAutoAjustSize(true);
            else
                mVideoView.setAutoAjustSize(false);

            // If no MediaPlayer exists yet, the stored audio mode is not applied here.
            final MediaPlayer mediaPlayer = mVideoView.getmMediaPlayer();
            if (mediaPlayer != null) {
                if (mCurrentAudioMode == 0) {
                    mediaPlayer.selectTrack(1, 0);
                } else if (mCurrentAudioMode == 1) {
                    mediaPlayer.selectTrack(1, 1);
                }

            }

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp, int width) {
                    Logger2.log("StateManage", "onPrepared exec");
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger2.log("StateManage", "onCompletion exec");
                }
            });

            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    Toast.makeText(livePlayConfig.getContext(), "播放错误: " + framework_err + "  " + impl_err, Toast.LENGTH_SHORT).show();

                    return true;
                }
            });

            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int framework_info, final int impl_info) {
                    Logger2.log("StateManage", "what=" + framework_info + " extra=" + impl_info);

                    // Buffering and playing-start codes take no action, code 705 shows impl_info
                    // in a long toast, and the listener returns false in every case.
                    switch (framework_info) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case MediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START:
                            break;
                        case 705:
                            Toast.makeText(livePlayConfig.getContext(), "mSkipVideoTimes: " + impl_info, Toast.LENGTH_LONG).show();

                            break;
                    }
                    return false;
                }
            });

            mVideoView.setmMediaPlayerReleaseListener(new VideoView.MediaPlayerReleaseListener() {

                @Override
                public void onRelease() {

                }
            });

            mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {

                @Override
                public void onTimedText(MediaPlayer player, TimedText text) {

                }

            });
        }
    }


    // Flag 2048: player stopped, 16384: player resumed
    @Override
    public void onResume() {

        // Acts only after onPause or stop (flag 2048) and sets 16384, so a later onPause releases
        // again.
        if (!hasInit()) {

        } else if (!StateFlags.hasFlags(2048)) {
            Logger2.log("StateManage", "播放器还没调用过onStop(),因此不需要执行onResume()！");


        } else {


            Logger2.log("StateManage", "播放器onResume()！！");

            StateFlags.addFlags(16384);
            StateFlags.removeFlags(2048);

            if (mVideoView != null) {
                mVideoView.setVisibility(View.VISIBLE);
                // The path is set again because onPause released the player.
                mVideoView.setVideoPath(livePlayConfig.getRtmp_url_play_tcp());
                mVideoView.start();
            }

        }

    }

    // Flag 131072: player started
    @Override
    public void start() {
        if (!hasInit()) {
        } else {

            // Covers a config that had no view at onCreate; initPlayer does nothing if the view is
            // still null.
            if (mVideoView == null) {
                mVideoView = livePlayConfig.getVideoView();
                initPlayer(livePlayConfig);
            }
            // Guarded only by 131072, which onPause clears, so start after a pause plays again; it
            // also clears 2048, which makes a following onResume do nothing.
            if (StateFlags.hasFlags(131072)) {

                Logger2.log("StateManage", "播放器已经调用过start()了！！");
            } else {
                Logger2.log("StateManage", "播放器start()！！");
                StateFlags.addFlags(131072);
                StateFlags.removeFlags(2048);
                if (mVideoView != null) {
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setVideoPath(livePlayConfig.getRtmp_url_play_tcp());
                    mVideoView.start();
                }
            }
        }
    }

    @Override
    public void stop() {
        if (!hasInit()) {
        } else {

            // onPause does the release and flag changes, then the view is hidden whether or not
            // anything was released.
            onPause();

            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        if (!hasInit()) {
        } else {

            // Releases after start() or after onResume reopened the player (flag 16384).
            if (!StateFlags.hasFlags(131072) && !StateFlags.hasFlags(16384)) {
                Logger2.log("StateManage", "还没调用过播放器start(),因此不需要执行onStop()！");

            } else {
                Logger2.log("StateManage", "播放器onStop()！！");

                // Setting 2048 is what lets onResume or start reopen the stream after this
                // release.
                StateFlags.addFlags(2048);
                StateFlags.removeFlags(131072);//去除标志
                StateFlags.removeFlags(16384);//去除标志


                if (mVideoView != null) {
                    mVideoView.release(true);
                }
            }
        }

    }

    // Flag 32: player destroyed
    @Override
    public void onDestroy() {

        // Clears only references and flags; releasing the player is done by onPause or stop.
        if (!hasInit()) {
        } else {

            if (StateFlags.hasFlags(32)) {
                Logger2.log("StateManage", "播放器销毁过了！！");

            } else {
                Logger2.log("StateManage", "播放器开始销毁！！");


                mVideoView = null;
                livePlayConfig = null;


                // Clearing 4 makes every other method do nothing until onCreate runs again.
                StateFlags.addFlags(32);//添加标志
                StateFlags.removeFlags(4);//去除标志

            }
        }
    }
}
