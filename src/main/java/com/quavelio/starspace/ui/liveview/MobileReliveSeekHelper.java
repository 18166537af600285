/*
 * Keeps a KankanVideoSeekBar and two time labels in step with a media player and seeks when the
 * user releases the bar. The constructor wires the bar listener and starts a handler loop that
 * polls the player once a second until clearHandler removes its messages. While a drag is in
 * progress a volatile flag stops polling from moving the thumb. While playing, each tick also
 * reports position and duration to an optional OnShowBarrageListener.
 */
package com.quavelio.starspace.ui.liveview;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvolio.kankan.player.core.videoview.IMediaPlayerControl;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;

public class MobileReliveSeekHelper {

    public interface OnShowBarrageListener {
        void onShowBarrage(int currentPos, int duration);
    }

    private KankanVideoSeekBar mSeekBarVideoProgress;
    private TextView mCurrentProgressTv;
    private TextView mDurationTv;

    protected IMediaPlayerControl mIMediaPlayerControl;
    /**
     * True from touch start to touch stop; updateVideoProgress(float) leaves the thumb alone while
     * it is set.
     */
    protected volatile boolean mVideoProgressTrackingTouch = false;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress(false);
            // Reschedules itself, so the loop runs until clearHandler is called.
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    private OnShowBarrageListener mOnShowBarrageListener;

    public MobileReliveSeekHelper(KankanVideoSeekBar seekBarVideoProgress, IMediaPlayerControl mIMediaPlayerControl, TextView currentProgressTv, TextView durationTv) {
        this.mSeekBarVideoProgress = seekBarVideoProgress;
        this.mIMediaPlayerControl = mIMediaPlayerControl;
        this.mCurrentProgressTv = currentProgressTv;
        this.mDurationTv = durationTv;
        initSeekBar();
        // The first tick runs at once rather than a second later.
        mHandler.sendEmptyMessage(1);
    }

    private void initSeekBar() {
        mSeekBarVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoProgressTrackingTouch = false;
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                if (progress >= 0 && progress <= max) {
                    // Maps the bar fraction onto the duration: progress 250 of max 1000 with a
                    // 120000 ms video gives 30000.
                    float percent = progress * 1.0f / max;
                    int position = (int) (percent * mIMediaPlayerControl.getDuration());
                    mIMediaPlayerControl.seekTo(position);
                    // Playback is started after every seek, even if it was paused before.
                    mIMediaPlayerControl.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mVideoProgressTrackingTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int currentProgress = seekBar.getProgress();
                int max = seekBar.getMax();
                // Only the label follows the drag; no seek happens until release, and progress 0
                // leaves the label as it was.
                if (currentProgress > 0 && currentProgress <= max) {
                    float percent = currentProgress * 1.0f / max;
                    int position = (int) (percent * mIMediaPlayerControl.getDuration());
                    mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTimeHourToSecond(position));
                }
            }

        });
    }

    public void clearHandler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setmOnShowBarrageListener(OnShowBarrageListener listener) {
        mOnShowBarrageListener = listener;
    }

    public void updateVideoProgress(boolean force) {
        int curPositon = mIMediaPlayerControl.getCurrentPosition();
        int duration = mIMediaPlayerControl.getDuration();
        // Skipped while the duration is unknown (0 or less) or the position runs past it.
        if (duration > 0 && curPositon <= duration) {
            float percent = curPositon * 1.0f / duration;
            if (mIMediaPlayerControl.isPlaying()) {
                mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTimeHourToSecond(curPositon));
                mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTimeHourToSecond(duration));
                updateVideoProgress(percent);

                // 切换弹幕
                if (mOnShowBarrageListener != null) {
                    mOnShowBarrageListener.onShowBarrage(curPositon, duration);
                }
            } else if (force) {
                mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTimeHourToSecond(curPositon));
                mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTimeHourToSecond(duration));
                updateVideoProgress(1f);
            }
        }
    }

    private void updateVideoProgress(float percent) {
        if (percent >= 0f && percent <= 1f) {
            // For a max of 1000 and 0.37, the progress is 370.
            int progress = (int) (mSeekBarVideoProgress.getMax() * percent);
            if (!mVideoProgressTrackingTouch)
                mSeekBarVideoProgress.setProgress(progress);
        }
    }
}
