package com.quavelio.starspace.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavelio.starspace.R;

class EmailLoginFm$MyWebChromeClient extends WebChromeClient {
    private final EmailLoginFm fragment;

   EmailLoginFm$MyWebChromeClient(EmailLoginFm fragment) {
       this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        fragment.mTitleList.add(title);
        ((TextView) fragment.getView().findViewById(R.id.tvTitle)).setText(title);
    }

}
