package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖直排开的一列文字，选中项在正中。
 * Dragging scrolls the items; on release the wheel settles on the item nearest the middle and
 * tells OnSelectListener.endSelect (selecting is told each time another item passes the middle
 * while dragging). setDefault selects an item from code without telling the listener.
 */
public class MyWheelView extends View {

    public interface OnSelectListener {
        /**
         * @param id   position of the selected item
         * @param text its text
         */
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * Items shown above and below the selected one.
     */
    private static final int SIDE_ITEMS = 2;

    private ArrayList<String> mData = new ArrayList<String>();
    private int mSelected;
    private OnSelectListener mOnSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mTextSize;
    private final float mSelectedTextSize;
    private final int mItemHeight;
    private float mLastY;
    /**
     * Drag offset of the list from the selected item, in pixels (down is positive).
     */
    private float mOffset;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mItemHeight = (int) (mSelectedTextSize * 2.2f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * Sets the items and selects the first.
     */
    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Replaces the items, keeping the selected position where the new list still has it.
     */
    public void resetData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        if (mSelected >= mData.size()) {
            mSelected = Math.max(0, mData.size() - 1);
        }
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects the item at index (ignored when out of range).
     */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * @return the selected item's text, "" when there are no items
     */
    public String getSelectedText() {
        if (mSelected >= 0 && mSelected < mData.size()) {
            return mData.get(mSelected);
        }
        return "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight * (SIDE_ITEMS * 2 + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // keeps a scrolling parent from taking the drag
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Each full item height moves the selection by one item, within the list.
                while (mOffset >= mItemHeight / 2f && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                    notifySelecting();
                }
                while (mOffset <= -mItemHeight / 2f && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                    notifySelecting();
                }
                mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mOnSelectListener != null) {
                    mOnSelectListener.endSelect(mSelected, getSelectedText());
                }
                return true;
        }
        return true;
    }

    private void notifySelecting() {
        if (mOnSelectListener != null) {
            mOnSelectListener.selecting(mSelected, getSelectedText());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        for (int i = -SIDE_ITEMS - 1; i <= SIDE_ITEMS + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            boolean selected = i == 0;
            mPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
            mPaint.setColor(selected ? Color.parseColor("#333336") : Color.parseColor("#999999"));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
