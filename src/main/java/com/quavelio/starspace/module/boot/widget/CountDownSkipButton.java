/*
 * Shows a seconds countdown with a skip icon and fades itself out when the count ends.
 * setTimeAndStart draws the starting number and starts a SkipCountDownTimer, which ticks once a
 * second. Each tick redraws the label through setTime and is passed on to an optional
 * CountDownListener, as is the finish. Detaching from the window cancels the timer and drops the
 * listener.
 */
package com.quavelio.starspace.module.boot.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.R;

import utils.timer.CountDownListener;

/**
 * 倒计时跳过按钮
 */
public class CountDownSkipButton extends TextView {


  public CountDownSkipButton(Context context) {
    super(context);
    init();
  }

  public CountDownSkipButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CountDownSkipButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CountDownSkipButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * countdown
   */
  private SkipCountDownTimer mCountDownTimer;

  private CountDownListener mCountDownListener;

  /**
   * Called from every constructor; in the layout editor it draws a sample label of 10 so the
   * preview is not empty.
   */
  private void init() {
    // 设置跳过图标
    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_skip, 0);

    setSingleLine(true);
    if (isInEditMode()) {
      setTime(10);
    }
  }

  /**
   * 结束处理
   */
  private void onFinishInternal() {
    // Only opacity changes, from 1 to 0 over 500 ms, so the view keeps its place in the layout.
    final ObjectAnimator alpha = ObjectAnimator.ofFloat(this, ALPHA, 1, 0);
    alpha.setDuration(500).start();
  }

  /**
   * 设置展示的时间
   */
  private void setTime(int time) {
    final String text = time + " 跳过 ";
    final SpannableStringBuilder builder = new SpannableStringBuilder(text);
    // Styles just the digits: for 5 the text is "5 跳过 " and the span covers index 0 to 1, while
    // for 10 it covers 0 to 2.
    builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, Integer.toString(time).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    setText(builder);
  }

  /**
   * 从窗口移除时停止倒计时
   */
  @Override
  protected void onDetachedFromWindow() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    // Clearing the listener as well means this view no longer holds the caller's reference once it
    // leaves the window.
    mCountDownListener = null;
    super.onDetachedFromWindow();
  }

  /**
   * 设置倒计时监听
   */
  public void setCountDownListener(CountDownListener countDownListener) {
    mCountDownListener = countDownListener;
  }

  /**
   * 设置时间，开始倒计时
   */
  public void setTimeAndStart(int time) {
    setTime(time);
    // The timer is built once, with the first time passed in. A later call with a different time
    // updates the label, but it restarts the timer with that first duration.
    if (mCountDownTimer == null) {
      mCountDownTimer = new SkipCountDownTimer(time);
    }
    mCountDownTimer.start();
  }

  private final class SkipCountDownTimer extends CountDownTimer {

    public SkipCountDownTimer(long seconds) {
      // 总时长多留 80 毫秒
      super(seconds * 1000 + 80, 1000);
    }

    @Override
    public final void onFinish() {
      onFinishInternal();
      if (mCountDownListener != null) {
        mCountDownListener.onFinish();
      }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
      // Integer division truncates, so 2080 ms left shows 2.
      setTime((int) (millisUntilFinished / 1000));
      if (mCountDownListener != null) {
        mCountDownListener.onTick(millisUntilFinished);
      }
    }
  }
}
