/*
 * Runs a script calling the page's autoplay() inside a script try/catch, so a page without that
 * function raises no error; Java-side exceptions are printed.
 */
package com.alnolia.phone.advertisement.view;

import android.webkit.WebView;

class AutoPlayRunnable implements Runnable {

    final AdWebViewClient client;
    final WebView webView;

    AutoPlayRunnable(AdWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            webView.loadUrl("javascript:try{autoplay();}catch(e){}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
