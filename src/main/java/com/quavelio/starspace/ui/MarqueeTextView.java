/*
 * Text changes go through setText, which resets the scroll state and requests layout; onMeasure
 * then sizes the view and calls renewPaint to rebuild the paints, edge gradients, text bounds and
 * baseline. onDraw both paints and advances the animation. Each unpaused frame moves xOffset and
 * queues the next redraw through invalidateAfter, while pause halts the loop until pauseRunnable
 * clears paused. autoPause, showOneTime and the delayed showTask decide when onMarqueeFinish fires
 * after the text scrolls fully past the left edge. renewPaint reads text, so init makes text
 * non-null before the first measure.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quavelio.starspace.R;

/**
 * Single-line text view that draws its text directly. With marqueeEnabled, when the text is wider
 * than the content area or forceMarquee is set, it scrolls left by speed pixels per frame and
 * pauses at the left edge.
 */
public class MarqueeTextView extends View {
  static final int DEFAULT_SPEED = 5;
  /**
   * Not final: setGlobalDefaultPauseDuration changes it, and pauseDuration copies it at
   * construction, so only views created afterwards get the new value.
   */
  static int DEFAULT_PAUSE_DURATION = 10000;
  static final int DEFAULT_EDGE_EFFECT_WIDTH = 10;
  static final int DEFAULT_EDGE_EFFECT_COLOR = Color.WHITE;
  boolean marqueeEnabled = true;
  boolean forceMarquee = false;
  int textColor = Color.BLACK;
  float textSize = getResources().getDisplayMetrics().scaledDensity * 20;
  CharSequence text;
  int pauseDuration = DEFAULT_PAUSE_DURATION;
  int speed = DEFAULT_SPEED;
  boolean edgeEffectEnabled = false;
  int edgeEffectWidth = DEFAULT_EDGE_EFFECT_WIDTH;
  int edgeEffectColor = DEFAULT_EDGE_EFFECT_COLOR;
  Rect textBounds;
  TextPaint textPaint;
  Paint leftPaint;
  Paint rightPaint;
  RectF leftRect;
  RectF rightRect;
  int xOffset;
  int topOffset;
  boolean animationRunning = false;
  boolean paused = false;
  boolean wrapped = false;
  /**
   * Scroll position below which the text restarts from the right edge; it is set to minus 105% of
   * the text width when a pass starts.
   */
  double wrapAroundPoint;
  Runnable pauseRunnable = new Runnable() {
    public void run() {
      MarqueeTextView.this.paused = false;
      invalidate();
    }
  };
  Runnable invalidateRunnable = new Runnable() {
    @Override
    public void run() {
      invalidate();
    }
  };

  public MarqueeTextView(Context context) {
    super(context);
    init((AttributeSet) null);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  public static void setGlobalDefaultPauseDuration(int duration) {
    DEFAULT_PAUSE_DURATION = duration;
  }

  void init(AttributeSet attrs) {
    if (attrs != null) {
      readAttrs(attrs);
    }

    textBounds = new Rect();
    // Routes the attribute text, possibly null, through setText, which turns it into an empty
    // string and creates showTask; the delay of 0 is raised to 5000 ms.
    setText(text, 0);
  }

  void invalidateAfter(long delayMillis) {
    // Removing the pending runnable first keeps at most one redraw queued, so repeated draws
    // cannot stack several animation loops.
    removeCallbacks(invalidateRunnable);
    postDelayed(invalidateRunnable, delayMillis);
  }

  public boolean isEdgeEffectEnabled() {
    return edgeEffectEnabled;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (text != null) {
      float contentWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight());
      int textWidth = textBounds.width();
      // Fitting text, or any text with the marquee disabled, is drawn at the left padding, and
      // onNoMarquee fires on every such draw.
      if (!marqueeEnabled || (textWidth < contentWidth && !forceMarquee)) {
        showOneTime = true;
        animationRunning = false;
        canvas.drawText(text.toString(), (float) getPaddingLeft(), (float) topOffset, textPaint);
        if (onMarqueeListener != null) {
          onMarqueeListener.onNoMarquee();
        }
      } else {
        if (!animationRunning) {
          // Example: a 200 px wide text gives a wrap point of -210, so it restarts 10 px after it
          // has fully left the view.
          this.wrapAroundPoint = -((double) textWidth + ((double) textWidth * 0.05D));
          this.animationRunning = true;
          // Because wrapped starts true, the first unpaused frame steps to -speed, snaps back to 0
          // and pauses when pauseDuration is positive, holding the text at the left edge first.
          this.wrapped = true;
          this.paused = false;
        }

        canvas.drawText(text.toString(), (float) (xOffset + getPaddingLeft()), (float) topOffset, textPaint);

        // True once the whole text has scrolled past the left edge. With autoPause set, this
        // pauses, fires onMarqueeFinish and clears autoPause, so the callback fires once per
        // arming.
        showOneTime = -xOffset >= textWidth;
        if (showOneTime && autoPause) {
          pause();
          if (onMarqueeListener != null) {
            onMarqueeListener.onMarqueeFinish();
          }
          showOneTime = false;
          autoPause = false;
        }

        // Draw edge effect rectangles
        if (edgeEffectEnabled) {
          // The left fade shows only after the text has left its start position, or always when
          // pauses are disabled.
          if (xOffset < 0 || pauseDuration <= 0) {
            canvas.drawRect(leftRect, leftPaint);
          }
          canvas.drawRect(rightRect, rightPaint);
        }

        // While paused, no redraw is queued; pauseRunnable restarts the loop.
        if (!paused) {
          xOffset -= speed;
          if (((double) xOffset) < wrapAroundPoint) {
            xOffset = getWidth();
            wrapped = true;
          }

          if (wrapped && xOffset <= 0) {
            wrapped = false;
            if (pauseDuration > 0) { // don't pause if disabled
              xOffset = 0;
              pause();
            }
          }
          // The first moving frame after setText waits 2000 ms for the next redraw, and later
          // frames come about every 25 ms, so at the default speed of 5 px the text moves roughly
          // 200 px per second.
          if (hasPaused) {
            invalidateAfter(25);
          } else {
            invalidateAfter(2000);
            hasPaused = true;
          }
        }
      }

    }
  }

  /**
   * When true, onDraw pauses and reports finish the next time the text has fully scrolled out.
   */
  private boolean autoPause;
  /**
   * Updated on each draw: true for text that does not scroll, or once the text has fully scrolled
   * out; showTask reads it.
   */
  private boolean showOneTime;
  private Runnable showTask;

  /**
   * False until the first moving frame after setText, which picks the 2000 ms delay.
   */
  private boolean hasPaused;

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthAttr = MeasureSpec.getMode(widthMeasureSpec);
    int heightAttr = MeasureSpec.getMode(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    // Without an exact width the view keeps its current width, which is 0 before the first layout.
    if (widthAttr != MeasureSpec.EXACTLY) {
      width = getWidth();
    }

    if (heightAttr != MeasureSpec.EXACTLY) {
      TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      tp.density = getResources().getDisplayMetrics().density;
      tp.setTextSize(textSize);
      // For non-exact specs the height is the font's ascent plus descent at textSize, with no
      // padding added.
      int textHeight = (int)(Math.abs(tp.ascent()) + Math.abs(tp.descent()));
      height = textHeight;
    }

    setMeasuredDimension(width, height);
    // Must follow setMeasuredDimension because the gradients, edge rectangles and baseline use the
    // measured size.
    renewPaint();
  }

  synchronized void pause() {
    paused = true;
    // Replacing any pending resume restarts the full pauseDuration countdown.
    removeCallbacks(pauseRunnable);
    postDelayed(pauseRunnable, pauseDuration);
  }

  void readAttrs(AttributeSet attrs) {
    TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[] {
        android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text,
        R.attr.marqueeEnabled,
        R.attr.edgeEffectEnabled,
        R.attr.edgeEffectWidth,
        R.attr.edgeEffectColor,
        R.attr.pauseDuration,
        R.attr.forceMarquee
    });

    textSize = ta.getDimension(0, textSize);
    textColor = ta.getColor(1, textColor);
    text = ta.getText(2);
    marqueeEnabled = ta.getBoolean(3, marqueeEnabled);
    edgeEffectEnabled = ta.getBoolean(4, edgeEffectEnabled);
    edgeEffectWidth = ta.getInt(5, edgeEffectWidth);
    edgeEffectColor = ta.getColor(6, edgeEffectColor);
    pauseDuration = ta.getInt(7, pauseDuration);
    forceMarquee = ta.getBoolean(8, forceMarquee);

    ta.recycle();
  }

  void renewPaint() {
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.density = getResources().getDisplayMetrics().density;
    textPaint.setTextSize(textSize);
    textPaint.setColor(textColor);

    // edgeEffectWidth is a percentage of the measured width, with integer division done first: a
    // 350 px width at 10 gives 3 * 10 = 30 px, not 35.
    int edgeEffectWidthPx = getMeasuredWidth() / 100 * edgeEffectWidth;
    // The left fade runs from edgeEffectColor to transparent, and the right one runs the other
    // way.
    Shader shaderLeft = new LinearGradient(0, 0, edgeEffectWidthPx, 0, edgeEffectColor, 0, Shader.TileMode.CLAMP);
    leftPaint = new Paint();
    leftPaint.setShader(shaderLeft);
    int rightStart = getMeasuredWidth() - edgeEffectWidthPx;
    Shader shaderRight = new LinearGradient(rightStart, 0, getMeasuredWidth(), 0, 0, edgeEffectColor, Shader.TileMode.CLAMP);
    rightPaint = new Paint();
    rightPaint.setShader(shaderRight);

    leftRect = new RectF(0, 0, edgeEffectWidthPx, getMeasuredHeight());
    rightRect = new RectF(rightStart, 0, getMeasuredWidth(), getMeasuredHeight());

    textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
    // Centers the text vertically: for a height of 60, ascent -40 and descent 10, the baseline is
    // 30 + 15 = 45.
    topOffset = (int)(getMeasuredHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
  }

  public void reset() {
    // Cancels any pending finish check from setText(text, delay) before hiding the view.
    removeCallbacks(showTask);
    setVisibility(View.GONE);
  }
  public void setAutoPause(boolean autoPause) {
    this.autoPause = autoPause;
  }

  public void setEdgeEffectColor(int color) {
    edgeEffectColor = color;
    renewPaint();
    // A running animation redraws by itself, so only a paused one needs an explicit invalidate.
    if (paused) {
      invalidate();
    }
  }

  public void setEdgeEffectColorRes(int colorRes) {
    setEdgeEffectColor(ContextCompat.getColor(getContext(), colorRes));
  }

  public void setEdgeEffectEnabled(boolean enabled) {
    edgeEffectEnabled = enabled;
    if (paused) {
      invalidate();
    }
  }

  private MarqueeListener onMarqueeListener;

  public void setOnMarqueeListener(MarqueeListener onMarqueeListener) {
    this.onMarqueeListener = onMarqueeListener;
  }

  public void setSpeed(int newSpeed) {
    this.speed = newSpeed;
  }

  public void setText(CharSequence text) {
    // Arms autoPause and clears hasPaused, the offset and animationRunning, so the next onDraw
    // starts a fresh pass; requestLayout leads to onMeasure and renewPaint, which measure the new
    // text.
    autoPause = true;
    hasPaused = false;
    String newText = text == null ? "" : text.toString();
    this.xOffset = 0;
    this.text = newText;
    this.animationRunning = false;

    requestLayout();
  }

  public void setText(CharSequence text, int delay) {
    setText(text);
    // autoPause stays off until showTask runs, so a pass that ends before the delay does not
    // report.
    this.autoPause = false;
    if (showTask == null) {
      showTask = new Runnable() {
        @Override
        public void run() {
          // If the text has already scrolled out fully, or fits and never scrolled, finish is
          // reported now; otherwise autoPause is armed so onDraw reports it when the pass
          // completes.
          if (showOneTime) {
            if (onMarqueeListener != null) {
              onMarqueeListener.onMarqueeFinish();
            }
            showOneTime = false;
            autoPause = false;
          } else {
            autoPause = true;
          }
        }
      };
    }
    removeCallbacks(showTask);
    // Example: a delay of 0 or 3000 becomes 5000 ms.
    delay = Math.max(5000, delay);
    postDelayed(showTask, delay);
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    renewPaint();
    invalidate();
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
    renewPaint();
    // A new size changes the text bounds and the height, so the pass restarts and layout is
    // requested.
    this.animationRunning = false;

    requestLayout();
  }

  /**
   * onMarqueeFinish fires once per armed pass, while onNoMarquee fires on every draw that does not
   * scroll.
   */
  public interface MarqueeListener {
    void onMarqueeFinish();

    void onNoMarquee();
  }
}
