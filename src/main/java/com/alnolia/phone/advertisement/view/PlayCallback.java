/*
 * JavaScript bridge registered as "PlayCallback" on API 17 and up; page script may call callback
 * with five strings, and its empty body drops them.
 */
package com.alnolia.phone.advertisement.view;

import android.webkit.JavascriptInterface;

class PlayCallback {
    
    final AdWebViewActivity activity;

    PlayCallback(AdWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void callback(String videoState, String currentTime, String totalTime, String showTips,
            String state) {
    }

}
