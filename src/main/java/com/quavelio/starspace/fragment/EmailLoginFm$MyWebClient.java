package com.quavelio.starspace.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EmailLoginFm$MyWebClient extends WebViewClient {
    private final EmailLoginFm fragment;

   EmailLoginFm$MyWebClient(EmailLoginFm fragment) {
       this.fragment = fragment;
    }

    //对这儿加上点击处理
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isDeal = false;
        if (url.startsWith("vstar://emailRegister")) {
            Uri uri = Uri.parse(url);
            String email = uri.getQueryParameter("email");
            String password = uri.getQueryParameter("pwd");
           fragment.login(email, password);
            isDeal = true;

        } else {
            isDeal = super.shouldOverrideUrlLoading(view, url);
        }

        return isDeal;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }


}
