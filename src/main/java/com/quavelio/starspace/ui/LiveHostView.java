/*
 * Host banner that shows a scrolling MarqueeTextView next to a round avatar, both inflated from
 * live_host_view. When the marquee reports it has finished, the view posts itself as a Runnable
 * and run hides it. reset stops the marquee and hides the view at once. setMsgTxt does not change
 * visibility.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveHostView extends RelativeLayout implements MarqueeTextView.MarqueeListener,Runnable{

    MarqueeTextView host_msg;


    CircleImageView host_img;


    public LiveHostView(Context context) {
        super(context);
        initView(context);
    }

    public LiveHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context,R.layout.live_host_view, this);
        host_msg = (MarqueeTextView)view.findViewById(R.id.host_msg);
        host_msg.setOnMarqueeListener(this);
        // Speed is derived from 14 dp: 42 px gives ceil(42*3/40) = ceil(3.15) = 4.
        host_msg.setSpeed((int) Math.ceil(DisplayUtil.dip2px(14) * 3.0F / 40.0F));
        host_img = (CircleImageView)view.findViewById(R.id.host_img);
    }

    /**
     * 设置内容
     * @param txt
     * @param loops 播放循环次数
     */
    public void setMsgTxt(String txt, int loops) {
        // Empty text is ignored and the current message stays.
        if (!TextUtils.isEmpty(txt) && null != host_msg) {
            host_msg.setText(txt,loops);
        }
    }

    /**
     * 重置View
     */
    public void reset() {
        host_msg.reset();
        setVisibility(View.GONE);
    }

    @Override
    public void onNoMarquee() {
    }

    @Override
    public void onMarqueeFinish() {
        // Hiding is queued on the view's message queue instead of done inside the listener
        // callback.
        post(this);
    }

    @Override
    public void run() {
        setVisibility(View.GONE);
    }

    public int getMarqueePaddingLeft() {
        return host_msg.getPaddingLeft();
    }

    public int getMarqueePaddingRight() {
        return host_msg.getPaddingRight();
    }
}
