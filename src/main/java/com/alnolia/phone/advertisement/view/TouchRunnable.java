/*
 * Fakes a tap on the page's video player: an ACTION_DOWN followed by an ACTION_UP, both at x = 10
 * and y = playerLocation, dispatched straight to the WebView. AdWebChromeClient.onJsAlert posts it
 * with y computed from the "playerLocation" message.
 */
package com.alnolia.phone.advertisement.view;

import android.view.MotionEvent;
import android.webkit.WebView;

class TouchRunnable implements Runnable {

    final AdWebChromeClient client;
    final int playerLocation;
    final WebView webView;

    TouchRunnable(AdWebChromeClient client, int playerLocation, WebView webView) {
        this.client = client;
        this.playerLocation = playerLocation;
        this.webView = webView;
    }

    @Override
    public void run() {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, playerLocation, 0);
        webView.dispatchTouchEvent(event);
        event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, playerLocation, 0);
        webView.dispatchTouchEvent(event);
    }

}
