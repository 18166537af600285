package com.quavelio.starspace.ui.looppager;

import android.view.View;

/**
 * Told when a page of a LooperPagerBar is tapped.
 */
public interface ILooperPagerClickListener {
    /**
     * @param view     the tapped page
     * @param item     the banner shown on it
     * @param position its position in the list given to setHLBanner
     */
    void onImageClick(View view, Object item, int position);
}
