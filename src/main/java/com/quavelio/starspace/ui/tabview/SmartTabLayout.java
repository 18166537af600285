/*
 * A HorizontalScrollView holding one TabStrip row. setViewPager fills the row with a TextView per
 * adapter page and adds a page listener. That listener passes the pager's position and offset both
 * to the strip, which redraws its indicator, and to scrollToTab, which scrolls the row. A tap goes
 * the other way: it sets the pager's page, and the pager's callbacks then move the indicator. Tabs
 * are built only inside setViewPager, so a later change in the adapter's page count shows only
 * after it is called again.
 */
package com.quavelio.starspace.ui.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每页一个文字标签（adapter 的 getPageTitle），当前页下有一条指示线，
 * 翻页时指示线跟着移动并把当前标签滚进可见区。A tap on a tab shows its page and tells the
 * OnTabClickListener. The tabs are TextViews (getTabAt), so screens can colour them.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Called after the pager has been told to show the tapped page.
     */
    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Kept so that setViewPager can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabClickListener mOnTabClickListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fill viewport on, a strip narrower than this view is stretched to its width, and
        // the weight-1 tabs split that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // The old tabs and the old listener are removed first, so switching pagers keeps nothing
        // from the old one.
        mTabStrip.removeAllViews();
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // With a null pager, or a pager without an adapter, the row stays empty, though mViewPager
        // is still replaced.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onPageScrolled(position, positionOffset);
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Offset 0 snaps the indicator and the row onto the selected page, for example
                // after a tab tap.
                mTabStrip.onPageScrolled(position, 0);
                scrollToTab(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClicked(position);
                    }
                }
            });
            // Width 0 with weight 1, so the tabs share any spare width evenly.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Puts the indicator under the current page at once, before any scroll callback.
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    /**
     * @return the tab (a TextView) of page position, or null
     */
    public View getTabAt(int position) {
        // Tabs are added in page order, so position is the adapter's page index.
        return mTabStrip.getChildAt(position);
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int extra = (int) (offset * tab.getWidth());
        // Centres the tab, shifted by the scroll fraction. A tab with left 300 and width 100, at
        // offset 0.5 in a 400 px view, gives 300 + 50 - 150 = 200.
        int target = tab.getLeft() + extra - (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 for the first tabs. HorizontalScrollView's scrollTo clamps the right end
        // itself.
        scrollTo(Math.max(0, target), 0);
    }

    /**
     * The row of tabs; draws the indicator line under the current one.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorHeight;
        /**
         * The page index and the fraction toward the next page, as last reported by the pager.
         */
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default. This turns drawing on, so the indicator
            // appears.
            setWillNotDraw(false);
            mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
            mIndicatorPaint.setColor(Color.parseColor("#FF5831"));
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            // Only a redraw is needed to move the line; the layout doesn't change.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            if (next != null && mOffset > 0) {
                // Slides between this tab and the next. A tab spanning 0–100, with the next
                // spanning 100–250, at offset 0.4 gives a line from 40 to 160.
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            // Drawn along the bottom edge, 2 dp tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
