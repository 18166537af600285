/*
 * TextView showing a like count, with the selected state meaning liked, that throttles taps before
 * passing them to the listener. The first accepted tap starts a 10-second Timer, and taps are
 * counted in that window. Once more than MAX_COUNT_CONTINUOUSLY_CLICK are counted, further taps
 * only show a toast until the timer resets the counter on its own background thread. setLike sets
 * the state quietly, while updateLike formats the number and plays a pop animation.
 */
package com.quavelio.starspace.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.quavelio.starspace.utils.FormatUtil;

import java.util.Timer;
import java.util.TimerTask;

import utils.ui.ToastUtil;

public class LikeView extends TextView implements View.OnClickListener {
    /**最大连点次数*/
    public final static int MAX_COUNT_CONTINUOUSLY_CLICK = 4;
    /**禁点的时效*/
    public final static long FORBIDDEN_TIME_MILLIONS = 10000;
    /**频繁点赞次数的计数器*/
    private int clickCounts;
    /**是否开启计数器的标志，也是禁点频率的标志*/
    private boolean countingFlag;
    public interface OnLikeViewClickListener {
        void onLikeOnClick(View v);
    }

    private OnLikeViewClickListener listener;

    private boolean cIsLiked;

    public LikeView(Context context) {
        super(context);
        initView();

    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Fades in from 0.7 while the scale pulses 1.5, 1, 0.8, 1 over 500 ms.
     */
    private void anim() {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0.7f,
				1.0f);
		ObjectAnimator scalx = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.5f,
				1.0f, 0.8f, 1.0f);
		ObjectAnimator scaly = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.5f,
				1.0f, 0.8f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(500);
		set.setInterpolator(new AccelerateInterpolator());
		set.playTogether(alpha, scalx, scaly);
		set.setTarget(this);
		set.start();
	}

    private void initView() {
        setGravity(Gravity.TOP);
        setOnClickListener(this);
    }

    public boolean getIsLiked() {
        return cIsLiked;
    }

    @Override
    public void onClick(View v) {
        // Counts 0 to 4 pass, so five taps go through in a window and the sixth is refused.
        if(clickCounts > MAX_COUNT_CONTINUOUSLY_CLICK){//如果点赞过于频繁，就给提示并且不再响应
            ToastUtil.show("你的点赞过于频繁");
            return;
        }
        // Only the first tap of a window schedules the reset.
        if(!countingFlag){//如果尚未开启计数器的话，则开启
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countingFlag = false;
                    clickCounts = 0;
                }
            }, FORBIDDEN_TIME_MILLIONS);
        }
        countingFlag = true;//设置开启计数器的标志
        clickCounts++;//频繁点击的计数器增加1
        
        // Nothing in this class re-enables the view, so it takes no further taps until something
        // calls setEnabled(true).
        setEnabled(false);
        if (listener != null) {
            listener.onLikeOnClick(v);
        }

    }

    public void setIsLiked(boolean isLiked) {
        cIsLiked = isLiked;
    }

    /**
     * A cIsLiked of 1 means liked and any other value means not liked; a count of 0 shows empty
     * text.
     */
    public void setLike(int likeNum, int cIsLiked) {
        this.cIsLiked = cIsLiked == 1;
        if (likeNum == 0) {
            setText("");
        } else {
            setText(String.valueOf(likeNum));
        }
        setSelected(cIsLiked == 1 ? true : false);
    }

    public void setListener(OnLikeViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setLike, this leaves the stored liked flag unchanged.
     */
    public void updateLike(int likeNum, int cIsLiked) {
        if (likeNum == 0) {
            setText("");
        } else {
            setText(FormatUtil.formatLikeNum(likeNum));
        }
        setSelected(cIsLiked == 1 ? true : false);
        anim();
    }
}
