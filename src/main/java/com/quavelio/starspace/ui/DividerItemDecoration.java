package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * DividerItemDecoration allows the easy use of a {@link Drawable} within each item of a {@link
 * RecyclerView}.
 * </p>
 * This class can be used with a {@link RecyclerView} that is using a {@link LinearLayoutManager}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public static final int		HORIZONTAL_LIST = 0;
  public static final int		VERTICAL_LIST   = 1;

  /** @hide */
  @IntDef({HORIZONTAL_LIST, VERTICAL_LIST}) @Retention(RetentionPolicy.SOURCE) public @interface Orientation {
  }

  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private Drawable mDivider;

  private int mOrientation;

  /**
   * Colour divider. The orientation is validated before the drawable is created.
   */
  public DividerItemDecoration(int color, @Orientation int orientation) {
    setOrientation(orientation);
    mDivider = new ColorDrawable(color);
  }
  /**
   * Creates a divider {@link DividerItemDecoration} that can be used with a {@link
   * LinearLayoutManager}.
   *
   * @param context     Current context, it will be used to access resources.
   * @param orientation Divider orientation. Should be {@link #HORIZONTAL_LIST} or {@link
   *                    #VERTICAL_LIST}.
   */
  public DividerItemDecoration(Context context, @Orientation int orientation) {
    // Reads the theme's android:listDivider. recycle() returns the TypedArray to the pool, so it
    // must come after the last read.
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    mDivider = a.getDrawable(0);
    a.recycle();
    setOrientation(orientation);
  }

  /**
   * Creates a divider {@link DividerItemDecoration} that can be used with a {@link
   * LinearLayoutManager}.
   *
   * @param context     Current context, it will be used to access resources.
   * @param orientation Divider orientation. Should be {@link #HORIZONTAL_LIST} or {@link
   *                    #VERTICAL_LIST}.
   * @param resId       Resource id of a drawable to be used a divider.
   */
  public DividerItemDecoration(Context context, @Orientation int orientation, @DrawableRes int resId) {
    mDivider = ContextCompat.getDrawable(context, resId);
    setOrientation(orientation);
  }

  /**
   * Draws horizontal dividers onto the parent RecyclerView.
   *
   * @param canvas The {@link Canvas} onto which dividers will be drawn.
   * @param parent The RecyclerView onto which dividers are being added.
   */
  public void drawHorizontal(Canvas canvas, RecyclerView parent) {
    // Each divider spans the parent's height minus padding. It sits just right of the child's
    // right margin and is as wide as the drawable.
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      final int right = left + mDivider.getIntrinsicWidth();
      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(canvas);
    }
  }

  /**
   * Draws vertical dividers onto the parent RecyclerView.
   *
   * @param canvas The {@link Canvas} onto which dividers will be drawn.
   * @param parent The RecyclerView onto which dividers are being added.
   */
  public void drawVertical(Canvas canvas, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // With child bottom 200, bottomMargin 8 and divider height 2, the bounds run from y 208 to
      // 210.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + mDivider.getIntrinsicHeight();
      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(canvas);
    }
  }

  /**
   * Reserves the divider's size below (vertical) or to the right of (horizontal) every item, the
   * last included, so onDraw paints into that gap.
   */
  @Override public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
    if (mOrientation == VERTICAL_LIST) {
      outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
  }

  /**
   * onDraw paints before the children, so items cover the divider wherever they overlap.
   */
  @Override public void onDraw(Canvas c, RecyclerView parent) {
    if (mOrientation == VERTICAL_LIST) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  /**
   * Sets the orientation for this divider. This should be called if {@link RecyclerView.LayoutManager} changes
   * orientation.
   *
   * @param orientation {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
   */
  public void setOrientation(@Orientation int orientation) {
    // Only 0 and 1 are accepted; anything else throws.
    if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
      throw new IllegalArgumentException("invalid orientation");
    }
    mOrientation = orientation;
  }
}
