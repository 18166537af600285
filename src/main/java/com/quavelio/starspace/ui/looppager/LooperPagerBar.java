/*
 * Builds its own children in code, a ViewPager with a title strip and a row of dots stacked over
 * it, and needs no layout XML. setHLBanner copies the list into mBanners, and the adapter, the
 * dots, the title and the loop all read that one list. Each page change goes through showPage,
 * either from onPageSelected or by a direct call, and showPage recolours the dots and picks the
 * title. The loop is a Runnable that reposts itself on mHandler. restartLoop, onPause and
 * onDetachedFromWindow remove it first, so a restart never leaves two chains running.
 */
package com.quavelio.starspace.ui.looppager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.module.headlines.model.HLListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：横向翻页的横幅（HLListInfo 的 screenshot），每 LOOP_INTERVAL 毫秒自动翻到下一页，
 * 最后一页之后回到第一页；底部圆点标出当前页。Auto-paging runs between onResume and onPause and
 * only with two or more banners. setIndicatorLayout(2) puts the dots at the right (otherwise
 * centred); setTitleType(2) shows the banner's title over the bottom of the picture (otherwise no
 * title). A tap is handed to the ILooperPagerClickListener.
 */
public class LooperPagerBar extends FrameLayout {

    /**
     * Delay in milliseconds between automatic turns, and before the first turn after restartLoop.
     */
    private static final long LOOP_INTERVAL = 4000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final TextView mTitle;
    /**
     * A separate list, cleared and refilled by setHLBanner, so adding to or removing from the
     * caller's list later does not change the pages.
     */
    private final List<HLListInfo> mBanners = new ArrayList<HLListInfo>();
    /**
     * Bound to the looper of the thread that builds the view, so mLoop runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private ILooperPagerClickListener mImageListener;
    /**
     * Starts at 1, so no title shows until setTitleType(2).
     */
    private int mTitleType = 1;
    /**
     * Set only by onResume and onPause, so no turn happens before onResume or after onPause.
     */
    private boolean mResumed;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            // Rechecked at each tick, so the chain stops by itself once either condition fails.
            if (mResumed && mBanners.size() > 1) {
                int next = mPager.getCurrentItem() + 1;
                // With 3 banners on page 2, next is 3, so the pager jumps back to 0 without
                // animation (smooth is false). From page 0, next is 1 and the turn animates.
                mPager.setCurrentItem(next >= mBanners.size() ? 0 : next, next < mBanners.size());
                // Each run schedules the next one.
                mHandler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public LooperPagerBar(Context context) {
        this(context, null);
    }

    public LooperPagerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 2, pad is 20 px and each dot is 12 px.
        float density = getResources().getDisplayMetrics().density;
        mPager = new ViewPager(context);
        // Views without an id don't get their state saved, so the pager gets a unique generated
        // id.
        mPager.setId(View.generateViewId());
        // Added first, so the title and the dots, added after it, draw on top.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(14);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setBackgroundColor(Color.parseColor("#66000000"));
        int pad = (int) (10 * density);
        // The right padding is 50 dp against 10 dp on the left, so the ellipsized text stops short
        // of the bottom-right corner where setIndicatorLayout(2) puts the dots.
        mTitle.setPadding(pad, pad / 2, pad * 5, pad / 2);
        // Stays hidden until showPage finds title type 2 and a non-empty title.
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams ilp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ilp.bottomMargin = pad;
        ilp.rightMargin = pad;
        addView(mIndicator, ilp);

        // mAdapter is declared further down but is already set here, because field initialisers
        // run before the constructor body.
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and animated turns reach showPage here. setHLBanner calls it directly,
                // because setting the item that is already current fires no selection.
                showPage(position);
            }
        });
    }

    public void setImageListener(ILooperPagerClickListener listener) {
        mImageListener = listener;
    }

    /**
     * 2: dots at the bottom right; anything else: bottom centre.
     */
    public void setIndicatorLayout(int type) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        // Only the horizontal gravity changes. setLayoutParams asks for a new layout so the move
        // shows.
        lp.gravity = Gravity.BOTTOM | (type == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(lp);
    }

    /**
     * 2: the banner's title shows over the picture; anything else: no title.
     */
    public void setTitleType(int type) {
        mTitleType = type;
        // Redraws the current page at once, so the title appears or hides without waiting for a
        // page change.
        showPage(mPager.getCurrentItem());
    }

    public void setHLBanner(List<HLListInfo> banners) {
        mBanners.clear();
        // A null list leaves the bar empty: no pages, no dots and no loop.
        if (banners != null) {
            mBanners.addAll(banners);
        }
        // getItemPosition returns POSITION_NONE, so this destroys and rebuilds every page.
        mAdapter.notifyDataSetChanged();
        float density = getResources().getDisplayMetrics().density;
        mIndicator.removeAllViews();
        // A single banner gets no dots.
        if (mBanners.size() > 1) {
            for (int i = 0; i < mBanners.size(); i++) {
                View dot = new View(getContext());
                // Each dot is 6 dp square with 3 dp on each side. showPage sets its colour.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
                lp.leftMargin = (int) (3 * density);
                lp.rightMargin = (int) (3 * density);
                mIndicator.addView(dot, lp);
            }
        }
        // Returns to the first page without animation, so the loop starts over from it.
        mPager.setCurrentItem(0, false);
        showPage(0);
        // Drops any pending turn and, if resumed, waits a full interval again.
        restartLoop();
    }

    public void onResume() {
        mResumed = true;
        restartLoop();
    }

    public void onPause() {
        mResumed = false;
        mHandler.removeCallbacks(mLoop);
    }

    private void restartLoop() {
        // Removing first means calling this twice still leaves a single pending turn.
        mHandler.removeCallbacks(mLoop);
        if (mResumed && mBanners.size() > 1) {
            mHandler.postDelayed(mLoop, LOOP_INTERVAL);
        }
    }

    private void showPage(int position) {
        // Gives each dot a fresh oval on every call: white for position, translucent white for the
        // others. With zero or one banner there are no dots, so nothing happens here.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mIndicator.getChildAt(i).setBackgroundDrawable(dot);
        }
        // The bounds check covers an empty list, where getCurrentItem gives 0 but there is no
        // banner at 0.
        if (mTitleType == 2 && position >= 0 && position < mBanners.size()
                && !TextUtils.isEmpty(mBanners.get(position).title)) {
            mTitle.setText(mBanners.get(position).title);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop is not restarted on reattach. It restarts only through onResume or setHLBanner.
        mHandler.removeCallbacks(mLoop);
        super.onDetachedFromWindow();
    }

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, which instantiateItem returns.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt after setHLBanner
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // banner and position are final, so this page's click listener keeps its own values.
            final HLListInfo banner = mBanners.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty screenshot leaves the image blank and skips the loader.
            if (!TextUtils.isEmpty(banner.screenshot)) {
                ImageLoader.display(image, banner.screenshot);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageListener != null) {
                        // position is the index into mBanners at build time. setHLBanner rebuilds
                        // every page, so it matches the current list.
                        mImageListener.onImageClick(v, banner, position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
