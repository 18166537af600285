/*
 * Shows the click link of one ad item in a WebView, with a CommonEmptyView serving as both the
 * loading screen and the error screen. onCreate reads the Advertisement and item index from the
 * intent extras and builds startUrl. setupViews then wires the WebView to AdWebViewClient,
 * AdWebChromeClient, AdDownloadListener and the PlayCallback bridge, clears cookies and starts
 * loading. The helper classes in this package read and write the package-private fields directly,
 * and mRootView is only set after setupViews returns. Lifecycle callbacks forward pause and resume
 * to the WebView by reflection and destroy it on exit.
 */
package com.alnolia.phone.advertisement.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnolia.logging.Logger;
import com.alnolia.phone.advertisement.util.AdvertisementStatisticsUtil;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.widget.AdvancedWebView;
import com.alnolia.phone.widget.CommonEmptyView;
import com.quavelio.player.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 广告的webview activity
 */
public class AdWebViewActivity extends Activity {

    /**
     * Set in setupViews and nulled in onDestroy; the client classes check it for null before use.
     */
    AdvancedWebView mWebView;

    /**
     * Becomes true at the end of onCreate; getWebView returns null before that.
     */
    private boolean mIsWebViewAvailable;

    /**
     * Set by AdWebViewClient.onReceivedError and cleared by reloadUrl; onPageFinished reads it to
     * choose between the page and the error screen.
     */
    protected boolean hasError = false;

    Advertisement mAdvertisement;

    /**
     * Stays empty when there are no extras or the item's sdkType is 4; reloadUrl then shows the
     * refresh screen instead of loading.
     */
    public String startUrl = "";

    /**
     * Set to true by AdWebViewClient.onPageStarted once an advertisement is present.
     */
    boolean isReportStatics = false;

    private int mCurrentIndex = 0;

    public static final String AD_KEY = "advertisment";

    public static final String AD_INDEX = "current_ad_index";

    /**
     * Full-screen wrapper set by AdWebChromeClient.showFullScreenView; non-null while it stands in
     * for the WebView.
     */
    View mCustomView;

    /**
     * True between enterFullScreen and exitFullScreen; goback checks it first.
     */
    boolean mIsFullScreen;

    private AdWebChromeClient mWebChromeClient = new AdWebChromeClient(this);

    private WebViewClient mWebViewClient = new AdWebViewClient(this);

    private DownloadListener mDownloadListener = new AdDownloadListener(this);

    /**
     * First child of the content frame, the root of R.layout.fragment_web; AdWebChromeClient swaps
     * its children for full screen.
     */
    ViewGroup mRootView;

    CommonEmptyView mEmptyView;

    static final Logger LOG = Logger.getLogger(AdWebViewActivity.class);

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setupViews() {
        mEmptyView = (CommonEmptyView) findViewById(R.id.web_fragment_emptyView);
        mEmptyView.setTopText(R.string.net_error_bottom_empty_notice);
        mEmptyView.setBottomText(R.string.net_error_bottom_empty_notice);

        mEmptyView.setRefreshBtnOnClickListener(new RefreshClickListener(this));

        mWebView = (AdvancedWebView) this.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // On API 17 and up the PlayCallback object is exposed to page script under that name. On
        // API 11 to 16 no bridge is added and the interfaces registered under these three names
        // are removed instead. Below API 11 neither happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(new PlayCallback(this), "PlayCallback");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setDownloadListener(mDownloadListener);

        clearCookies(this);

        reloadUrl();
    }

    /**
     * Both branches leave the WebView hidden; only AdWebViewClient.onPageFinished makes it
     * visible, and only when hasError is false. Clearing hasError first lets a retry succeed after
     * an earlier error.
     */
    final void reloadUrl() {
        hasError = false;
        if (TextUtils.isEmpty(startUrl)) {
            mWebView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.changeEmptyViewToLoaded();
            mEmptyView.showRefreshBtn();
        } else {
            mWebView.setVisibility(View.GONE);
            mWebView.loadUrl(startUrl);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.changeEmptyViewToLoading();
        }
    }

    /**
     * CookieSyncManager must be created before getInstance is called. Cookies stay accepted, but
     * session and stored cookies are removed and synced before the first load.
     */
    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    /**
     * Back handling order: leave full screen first, then go back in WebView history, and only then
     * close the activity.
     */
    public void goback() {
        if (mIsFullScreen) {
            mWebChromeClient.onHideCustomView();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    public void invalidate(boolean isDraw) {
        mWebView.isDraw = isDraw;
        mWebView.invalidate();
    }

    /**
     * Calls a public no-argument method by name through reflection. The listed reflection
     * exceptions are printed and swallowed, and a null object or empty name returns at once, so
     * calls after onDestroy nulls mWebView do nothing.
     */
    @SuppressWarnings("rawtypes")
    private void invokeMethod(Object object, String methodName) {
        if (object == null || TextUtils.isEmpty(methodName)) {
            return;
        }

        try {
            Class clazz = object.getClass();
            Method method = clazz.getMethod(methodName);
            method.invoke(object);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_web);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mAdvertisement = (Advertisement) bundle.getSerializable(AD_KEY);
            mCurrentIndex = bundle.getInt(AD_INDEX);

            if (mAdvertisement != null) {
                // The index comes from AD_INDEX and is 0 when that extra is absent. Only items
                // whose sdkType is not 4 supply a start URL, which is passed through formatAdUrl.
                if(mAdvertisement.items[mCurrentIndex].sdkType != 4){
                    startUrl = mAdvertisement.items[mCurrentIndex].clickLink;
                    startUrl = AdvertisementStatisticsUtil.formatAdUrl(startUrl);
                }
            } else {
                // finish() does not stop onCreate, so setupViews still runs with an empty startUrl
                // and shows the refresh screen.
                this.finish();
            }
        }

        setupViews();

        mIsWebViewAvailable = true;
        // Read after setContentView so the content frame already holds the inflated layout.
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        mRootView = (ViewGroup) group.getChildAt(0);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy, and the field is nulled so
            // later callbacks skip it.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Deletes the application databases with these file names.
        this.getApplicationContext().deleteDatabase("webview.db");
        this.getApplicationContext().deleteDatabase("webviewCache.db");

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        invokeMethod(mWebView, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeMethod(mWebView, "onResume");
    }
}
