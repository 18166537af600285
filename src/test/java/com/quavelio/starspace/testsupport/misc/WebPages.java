package com.quavelio.starspace.testsupport.misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.TitleBar;

/** The H5 side of a WebPageActivity: the page it loaded, and the page's JS bridge calls (vstar:// links). */
public final class WebPages {

    private WebPages() {
    }

    public static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * the page as the user sees it: the title bar with its back on top, the web view under it filling its frame (the
     * stand-in WebView measures itself 0x0: on a phone it takes its frame's size), which takes the rest of the screen
     */
    public static WebView shown(Activity page) {
        WebView web = webView(page);
        View frame = (View) web.getParent();
        TitleBar.over(page, frame);
        ViewGroup.LayoutParams fill = web.getLayoutParams();
        if (!web.isShown() || web.getTop() != 0 || fill.width != ViewGroup.LayoutParams.MATCH_PARENT
                || fill.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            throw new AssertionError("the web view does not fill its frame on " + AppHost.describe(page));
        }
        return web;
    }

    /** the URL the page loaded last */
    public static String loaded(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** the page navigates to this link (what its JS does to call the app), and the app goes where it goes */
    public static Activity navigate(AppHost host, Activity page, String url) {
        WebView web = webView(page);
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        if (!handled) {
            throw new AssertionError("the page's WebViewClient left " + url + " to the WebView");
        }
        return host.follow(3000);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
