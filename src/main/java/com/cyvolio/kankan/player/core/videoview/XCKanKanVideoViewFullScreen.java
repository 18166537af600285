/*
 * Sizes a full-screen video view from the video's own width and height. Once both are known, it
 * picks whether width or height fills the screen. It then sets the measured size and writes a top
 * margin into the parent's RelativeLayout or FrameLayout params. The topMargin and leftMargin
 * fields come from XCKanKanVideoView. setTopMargin only stores a value, and onMeasure applies it
 * only when width fills.
 */
package com.cyvolio.kankan.player.core.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import utils.AppUtils;

public class XCKanKanVideoViewFullScreen extends XCKanKanVideoView {

    public XCKanKanVideoViewFullScreen(Context context) {
        super(context);
    }

    public XCKanKanVideoViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCKanKanVideoViewFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return 返回topMargin的值。
     */
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 左右没有margin
    	leftMargin = 0;

        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // While the video size is still 0, the margins are left alone and the view takes its
        // default measured size.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int topMargin;
            // 判断相对变化小的一边占满
            boolean isFillWidth = height * mVideoWidth * 0.8 >= width * mVideoHeight;

            if (isFillWidth) { // 宽满屏，高居中
            	topMargin = this.topMargin;
                width = AppUtils.getScreenWidth();
                // For 1280x720 video on a 1080-wide screen: 720*1080/1280 = 607.5. Height is cut
                // to 607 and capped at the screen height.
                float feilv = (mVideoHeight * width + 0.0F) / mVideoWidth;
                height = (int) Math.min(AppUtils.getScreenHeight(), feilv);
            } else { // 高满屏，无上边距
            	// Width and height stay as the getDefaultSize results here. Only the margin is
            	// cleared.
            	topMargin = 0;
            }

            // 改变margin
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Only these two parent param types get the margin. Any other type keeps its current
            // margin.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.topMargin = topMargin;
                setLayoutParams(lp);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.topMargin = topMargin;
                setLayoutParams(lp);
            }
        }

        super.setMeasuredDimension(width, height);
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

}
