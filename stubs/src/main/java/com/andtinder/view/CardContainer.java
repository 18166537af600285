// Stand-in for AndTinder's CardContainer (com.andtinder, not served).
// Shows the adapter's cards as a stack, first card on top; dragging the top card sideways past a
// third of the view's width throws it out and brings up the next one, a shorter drag puts it back.
package com.andtinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.andtinder.model.Orientations.Orientation;

public class CardContainer extends FrameLayout {

    private static final int VISIBLE_CARDS = 4;

    private ListAdapter mAdapter;
    private Orientation mOrientation = Orientation.Lined;
    /** Adapter position the next card added at the bottom will have. */
    private int mNextPosition;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mNextPosition = 0;
        fillStack();
    }

    /** Adds cards under the stack until VISIBLE_CARDS are shown or the adapter runs out. */
    private void fillStack() {
        if (mAdapter == null) {
            return;
        }
        while (getChildCount() < VISIBLE_CARDS && mNextPosition < mAdapter.getCount()) {
            View card = mAdapter.getView(mNextPosition, null, this);
            // index 0 is drawn first, so the newest card goes underneath the others
            addView(card, 0);
            mNextPosition++;
        }
    }

    private View topCard() {
        int count = getChildCount();
        return count > 0 ? getChildAt(count - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && topCard() != null
                        && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(ev.getX() - mDownX);
                top.setTranslationY(ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float dx = ev.getX() - mDownX;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    throwOut(top, dx > 0);
                } else {
                    top.animate().translationX(0).translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }

    private void throwOut(final View card, boolean toRight) {
        float target = toRight ? getWidth() * 1.5f : -getWidth() * 1.5f;
        card.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(card);
                fillStack();
            }
        }).start();
    }
}
