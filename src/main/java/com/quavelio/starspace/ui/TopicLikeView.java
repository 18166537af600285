/*
 * A clickable text view that shows a topic's like count and toggles the like through
 * FandomApi.likeTopic. setLike must bind a TopicBean before any click, because onClick reads
 * mTopic without a null check. A click first passes an optional listener veto, then a per-window
 * counter: the first counted click schedules a Timer reset, and once more than
 * MAX_COUNT_CONTINUOUSLY_CLICK clicks are counted, further clicks only show a toast. On success
 * the bean's count and state are changed in place, the view redraws and animates, and a TopicEvent
 * is posted on EventBus.
 */
package com.quavelio.starspace.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.utils.DigitConverter;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

import utils.ui.ToastHelper;

public class TopicLikeView extends TextView implements View.OnClickListener {

    /**
     * Clicks are refused once the counter exceeds this value. Starting from 0, clicks one to five
     * are sent (the counter reaches 5), and the sixth sees 5 > 4 and only shows the toast.
     */
    public static final  int  MAX_COUNT_CONTINUOUSLY_CLICK = 4;//4
    /**
     * Window length in milliseconds (10 s). When it ends, the timer resets both the counter and
     * the flag.
     */
    public static final long FORBIDDEN_TIME_MILLIONS = 10000;//10s
    private OnTopicLickViewClick mOnTopicLickViewClick;
    TopicBean mTopic;

    /**
     * Counts clicks in the current window. countingFlag stays true while a reset is pending, so
     * only one Timer is scheduled per window.
     */
    int  clickCounts;
    boolean  countingFlag;

    public TopicLikeView(Context context) {
        super(context);
        initView(context);
    }

    public TopicLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void anim(){
        // Plays a 500 ms pop. Scale goes from 1.5 back to 1.0, dips to 0.8 and settles at 1.0,
        // while alpha rises from 0.7 to 1.0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, ALPHA,0.7f,1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, SCALE_X,1.5f,1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y,1.5f,1.0f, 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(alpha,scaleX,scaleY);
        animatorSet.setTarget(this);
        animatorSet.start();
    }

    private void initView(Context context){
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A listener that returns false cancels the click before it is counted. With no listener,
        // every click reaches the counter.
        if (mOnTopicLickViewClick != null && !mOnTopicLickViewClick.onTopicLick(v)) {
            return;
        }

        if(clickCounts>MAX_COUNT_CONTINUOUSLY_CLICK){
            ToastHelper.show("你的点赞过于频繁");
        }else{
            // Only the first click of a window starts the timer. Later clicks in the window only
            // raise the count. The reset runs on the Timer's own thread, not the UI thread.
            if(!countingFlag){//计时点击
                Timer countTimer = new Timer();
                TimerTask forbbidenTask = new TimerTask() {
                    @Override
                    public void run() {
                        countingFlag =false;
                        clickCounts = 0;
                    }
                };

                //在FORBIDDEN_TIME_MILLIONS时间后置为初始状态
                countTimer.schedule(forbbidenTask,FORBIDDEN_TIME_MILLIONS);
            }

            countingFlag = true;
            clickCounts++;

            //请求是否点赞  1:点赞; 2:取消点赞
            setEnabled(false);

            // Toggles the like: a topic with isLiked 1 sends 2 (unlike), and any other value sends
            // 1 (like). The view stays disabled until one of the callbacks re-enables it.
            int operation =  mTopic.isLiked == 1?2:1;
            final  int finalOperation=operation;
            FandomApi.likeTopic(mTopic.groupId,mTopic.topicId,operation, new RespCallback<Object>() {
                @Override
                public void onBusiness(int status) {
                    setEnabled(true);
                    // Only statuses 14 and 15 get a toast. Any other status only re-enables the
                    // view. Status 15 also posts event code 261 with the topic.
                    switch (status){
                        case 14:
                            ToastHelper.show("你的点赞过于频繁");
                            break;
                        case 15:
                            EventBus.getDefault().post(new TopicEvent(261,mTopic));
                            ToastHelper.show("话题已被删除");
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    setEnabled(true);
                    super.onError(e);
                }

                @Override
                public void onSuccess(Object obj) {
                    setEnabled(true);
                    // mTopic is the same object passed to setLike, so the caller's bean sees the
                    // new count and state too.
                    if(finalOperation ==1){
                      mTopic.likesNum++;
                    }else{
                        mTopic.likesNum--;
                    }
                    //发布success消息
                    mTopic.isLiked = finalOperation;
                    updateLike();
                    // Event code 262 carries the updated bean to subscribers.
                    EventBus.getDefault().post(new TopicEvent(262,mTopic));

                }

            });
        }
    }

    /**
     * Binds the topic and shows its count with no animation, leaving the text empty for zero.
     * Unlike updateLike, it prints the raw number instead of the DigitConverter.rule2 form.
     */
    public void setLike(TopicBean topic){
        this.mTopic =topic;
        if(mTopic.likesNum == 0){
            setText("");
        }else{
            setText(String.valueOf(mTopic.likesNum));
        }
        setSelected(topic.isLiked==1);

    }

    public void setOnTopicLickViewClick(OnTopicLickViewClick onTopicLickViewClick) {
        mOnTopicLickViewClick = onTopicLickViewClick;
    }

    /**
     * Hook run before each click is counted. Returning false drops the click.
     */
    public interface OnTopicLickViewClick {

        boolean onTopicLick(View view);
    }

    /**
     * Redraws text and selected state from the current bean and plays the pop. onSuccess calls it
     * after the bean changes.
     */
    public void updateLike(){
        if(mTopic.likesNum == 0){
            setText("");
        }else{
            setText(DigitConverter.rule2(mTopic.likesNum));
        }
        setSelected(mTopic.isLiked==1);
        anim();
    }
}
