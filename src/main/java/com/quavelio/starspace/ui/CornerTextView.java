/*
 * TextView that builds rounded backgrounds and text colors from the CornerTextView styled
 * attributes, with separate colors for the pressed state. resolveAttr reads four colors and a
 * corner radius and keeps two GradientDrawables and the radius in fields. setBackgroundOfView
 * reuses those fields to change the background colors later. The value 1 serves as "not set" for
 * every color.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.R;

/**
 * 创建自定义圆角TextView
 */
public class CornerTextView extends TextView {

  /**
   * Created only in resolveAttr, so setBackgroundOfView needs an instance built with an
   * AttributeSet through one of the two constructors that call it.
   */
  private GradientDrawable bg_nor_drawable;
  private GradientDrawable bg_pre_drawable;
  private float corner;

  public CornerTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    resolveAttr(context, attrs);
  }

  public CornerTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    resolveAttr(context, attrs);
  }

  /**
   * Does not call resolveAttr, so the drawables and corner stay unset.
   */
  public CornerTextView(Context context) {
    super(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private void resolveAttr(Context context, AttributeSet attrs) {
    // Attributes are read by position 0 to 4 in the styleable array: normal background, pressed
    // background, normal text, pressed text, corner radius.
    TypedArray typedArray = attrs == null ? null : context
        .obtainStyledAttributes(attrs, R.styleable.CornerTextView);
    if (typedArray != null) {
      // Default 1 marks a missing color, so an attribute whose value is exactly 1 is treated as
      // absent.
      int nor_color = typedArray.getColor(0, 1);
      int pre_color = typedArray.getColor(1, 1);
      int nor_text_color = typedArray.getColor(2, 1);
      int pre_text_color = typedArray.getColor(3, 1);
      corner = typedArray
          .getDimension(4, 0);

      bg_nor_drawable = new GradientDrawable();
      bg_pre_drawable = new GradientDrawable();
      //-------------------设置View背景色
      if (nor_color != 1 && pre_color != 1) {
        StateListDrawable state_drawable = new StateListDrawable();//设置按下去的背景色
        bg_nor_drawable.setColor(nor_color);
        // Eight values give an x and y radius for each of the four corners, all equal here.
        bg_nor_drawable.setCornerRadii(new float[]{corner, corner,
            corner, corner, corner, corner, corner, corner});
        bg_pre_drawable.setColor(pre_color);
        bg_pre_drawable.setCornerRadii(new float[]{corner, corner,
            corner, corner, corner, corner, corner, corner});
        // The pressed state goes first because StateListDrawable uses the first matching entry,
        // and the empty state set added next matches any state.
        state_drawable
            .addState(new int[]{android.R.attr.state_pressed},
                this.bg_pre_drawable);
        state_drawable.addState(new int[]{}, bg_nor_drawable);
        setBackgroundDrawable(state_drawable);
      }
      //----------------设置字体颜色
      if (nor_text_color != 1 && pre_text_color != 1) {
        ColorStateList set_text_color = new ColorStateList(
            new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{
            pre_text_color, nor_text_color});
        setTextColor(set_text_color);
      }
      //--------- 只设置背景色。
      if (nor_color != 1 && pre_color == 1) {
        bg_nor_drawable.setColor(nor_color);
        bg_nor_drawable.setCornerRadii(new float[]{corner, corner,
            corner, corner, corner, corner, corner, corner});
        setBackgroundDrawable(bg_nor_drawable);
      }
      //---------只设置字体颜色
      if (nor_text_color != 1 && pre_text_color == 1) {
        // Used when only the normal text color is given; a pressed text color alone is ignored.
        setTextColor(nor_text_color);
      }
      typedArray.recycle();
    }
  }

  /**
   * Same sentinel rules as resolveAttr, with the same corner radius read from the attributes at
   * construction; passing 1 as the normal color changes nothing.
   */
  public void setBackgroundOfView(int nor_color, int pre_color) {

    if (nor_color != 1 && pre_color != 1) {
      StateListDrawable state_drawable = new StateListDrawable();//设置按下去的背景色
      bg_nor_drawable.setColor(nor_color);
      bg_nor_drawable.setCornerRadii(new float[]{corner, corner,
          corner, corner, corner, corner, corner, corner});
      bg_pre_drawable.setColor(pre_color);
      bg_pre_drawable.setCornerRadii(new float[]{corner, corner,
          corner, corner, corner, corner, corner, corner});
      state_drawable.addState(new int[]{android.R.attr.state_pressed},
          bg_pre_drawable);
      state_drawable.addState(new int[]{}, bg_nor_drawable);
      setBackgroundDrawable(state_drawable);
    }
    if (nor_color != 1 && pre_color == 1) {
      bg_nor_drawable.setColor(nor_color);
      bg_nor_drawable.setCornerRadii(new float[]{corner, corner,
          corner, corner, corner, corner, corner, corner});
      setBackgroundDrawable(bg_nor_drawable);
    }

  }

}
