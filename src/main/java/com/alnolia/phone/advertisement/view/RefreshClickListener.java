/*
 * Refresh button handler: switches the empty view to loading, hides the button and calls
 * reloadUrl, which shows the refresh screen again at once if startUrl is empty.
 */
package com.alnolia.phone.advertisement.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final AdWebViewActivity activity;

    RefreshClickListener(AdWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEmptyView.changeEmptyViewToLoading();
        activity.mEmptyView.hideRefreshBtn();
        activity.reloadUrl();
    }

}
