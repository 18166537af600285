/*
 * Holds the state of one scrolling comment: its view, text, size and color, measured text width,
 * row and vertical offset, scroll duration in ms, and the time its animation started.
 */
package com.quavelio.starspace.ui.barrage;

import com.quavelio.starspace.ui.EmojiTextView;

public class BarrageItem {
    public EmojiTextView textView;
    /** 弹幕显示位置 */
    public int verticalPos;

    /** 弹幕显示到速度--多少ms */
    public int moveSpeed;

    /** 弹幕内容 */
    public String text;
    
    /** 弹幕文字大小 */
    public int textSize;
    
    /** 弹幕文字颜色 */
    public int textColor;
    
    /** 弹幕根据文字大小，渲染出来到宽度 */
    public int textMeasuredWidth;
    
    /** 弹幕将要渲染到哪一条渠道*/
    public int channelPos;
    
    /** 弹幕进入屏幕的时间*/
    public long inScreenTime;
}
