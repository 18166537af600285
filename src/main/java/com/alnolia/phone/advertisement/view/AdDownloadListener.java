/*
 * Receives download requests from the ad WebView, but onDownloadStart has an empty body, so
 * download requests started by the page get no further action.
 */
package com.alnolia.phone.advertisement.view;

import android.webkit.DownloadListener;

class AdDownloadListener implements DownloadListener {

    final AdWebViewActivity activity;

    AdDownloadListener(AdWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {

    }

}
