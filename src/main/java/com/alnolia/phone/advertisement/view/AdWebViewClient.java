/*
 * Drives the activity's page and error screens from WebView load events and keeps every navigation
 * inside the same WebView. onReceivedError sets activity.hasError; onPageFinished reads it to show
 * either the page or the refresh screen, then runs the autoplay script once immediately and again
 * three seconds later.
 */
package com.alnolia.phone.advertisement.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {

    final AdWebViewActivity activity;

    AdWebViewClient(AdWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // Both checks matter because onDestroy nulls mWebView while load callbacks can still
            // arrive.
            if (activity.mWebView != null && activity.mEmptyView != null) {
                if (activity.hasError) {
                    activity.mWebView.setVisibility(View.GONE);
                    activity.mEmptyView.setVisibility(View.VISIBLE);

                    activity.mEmptyView.changeEmptyViewToLoaded();
                    activity.mEmptyView.showRefreshBtn();
                } else {
                    activity.mWebView.setVisibility(View.VISIBLE);

                    activity.mEmptyView.setVisibility(View.GONE);
                }
                // The script runs now, and DelayedRunnable runs the same script 3000 ms later on
                // the UI thread; both runs also happen after an error page.
                Runnable play = new AutoPlayRunnable(this, view);
                play.run();
                view.postDelayed(new DelayedRunnable(this, play), 3 * 1000);

            }
        } catch (Exception e) {
            AdWebViewActivity.LOG.e(e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.setTitle(view.getTitle());

        // Only the flag is set here; nothing else is recorded.
        if (!activity.isReportStatics && activity.mAdvertisement != null) {
            activity.isReportStatics = true;
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (activity.mWebView != null && activity.mEmptyView != null) {
                // The error screen is shown at once, and the onPageFinished that follows keeps it
                // because hasError stays true until reloadUrl.
                activity.hasError = true;
                activity.mWebView.setVisibility(View.GONE);
                activity.mEmptyView.setVisibility(View.VISIBLE);

                activity.mEmptyView.changeEmptyViewToLoaded();
                activity.mEmptyView.showRefreshBtn();
            }
        } catch (Exception e) {
            AdWebViewActivity.LOG.e(e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this WebView, and returning true stops the system from handling
        // it elsewhere.
        view.loadUrl(url);
        return true;
    }
}
