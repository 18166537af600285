/*
 * Handles full-screen video, page-load progress and two special JavaScript alert messages for
 * AdWebViewActivity, reading and writing the activity's package-private fields directly.
 * onShowCustomView and onHideCustomView route to enterFullScreen and exitFullScreen. These swap
 * the video view and the WebView inside the activity's root view and toggle orientation and window
 * flags; mView and mCallback carry the state between the two calls. onJsAlert turns two alert
 * messages into actions: one asks the first video to go full screen, the other taps the player
 * through TouchRunnable. Progress updates show or hide the activity's empty view as a loading
 * overlay.
 */
package com.alnolia.phone.advertisement.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quavelio.player.R;

class AdWebChromeClient extends WebChromeClient {

    /**
     * Callback from the last onShowCustomView; while set, full screen is active, and it is told
     * onCustomViewHidden before being cleared.
     */
    private CustomViewCallback mCallback = null;

    /**
     * Video view placed in the activity's root view by enterFullScreen; exitFullScreen restores
     * the WebView only when this is set.
     */
    private View mView = null;

    final AdWebViewActivity activity;

    AdWebChromeClient(AdWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps the view in a black, match-parent FrameLayout with zero padding, so it fills whatever
     * container it is added to.
     */
    private View createFullParentView(View view) {
        FrameLayout fullscreen = new FrameLayout(activity);
        fullscreen.setBackgroundResource(android.R.color.black);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreen.setLayoutParams(params);
        fullscreen.addView(view);
        fullscreen.setPadding(0, 0, 0, 0);
        return fullscreen;
    }

    /**
     * Undoes showFullScreenView: notifies and clears the callback, puts the WebView back in place
     * of activity.mCustomView in the same parent, drops the full-screen flag and returns to
     * portrait; does nothing when no custom view is shown.
     */
    private void hideCustomView() {
        if (activity.mCustomView != null) {

            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }

            ViewGroup parent = (ViewGroup) activity.mCustomView.getParent();
            parent.removeView(activity.mCustomView);
            parent.addView(activity.mWebView);
            activity.mCustomView = null;

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Replaces the WebView in its parent with the wrapped view, records the wrapper in
     * activity.mCustomView and keeps the callback for hideCustomView, then forces landscape full
     * screen.
     */
    private void showFullScreenView(View view, CustomViewCallback callback) {
        ViewGroup parent = (ViewGroup) activity.mWebView.getParent();
        parent.setBackgroundResource(R.drawable.player_controller_bg);
        parent.removeView(activity.mWebView);
        View fullView = createFullParentView(view);
        parent.addView(fullView);
        activity.mCustomView = fullView;
        mCallback = callback;

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("NewApi")
    public void enterFullScreen(View view, CustomViewCallback callback) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A show request that arrives while a callback is still held acts as a toggle: the earlier
        // callback is told the view is hidden and cleared, and the new view is not added.
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        } else {
            // Every child of the root view is removed, the WebView included, so the video view is
            // the only child; exitFullScreen puts the WebView back the same way.
            activity.mRootView.removeAllViews();
            activity.mRootView.addView(view);
            activity.mRootView.setBackgroundResource(R.drawable.player_controller_bg);
            mView = view;
            mCallback = callback;
            activity.mIsFullScreen = true;
        }
    }

    @SuppressLint("NewApi")
    public void exitFullScreen() {
        // Orientation and window flags are reset on every call, even when no video view is shown,
        // and mIsFullScreen is cleared at the end in both cases.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mView != null) {
            activity.mRootView.removeAllViews();
            activity.mRootView.addView(activity.mWebView);
            mView = null;
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }

        }
        activity.mIsFullScreen = false;
    }

    @Override
    public void onHideCustomView() {
        exitFullScreen();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Calling result.cancel() and returning true marks the alert as handled, so no dialog is
        // shown for this message.
        if (message.equals("requestFullScreen")) {
            try {
                view.loadUrl("javascript:(function(){document.getElementsByTagName('video')[0].webkitRequestFullScreen();})()");
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.cancel();
            return true;
        } else if (message.startsWith("playerLocation")) {
            // For "playerLocation0.5" the remainder parses to 0.5; with a height of 800 and the
            // view's top at 100 on screen, y = 0.5*800 + 100 + 10 = 510. A remainder that is not a
            // number makes parseFloat throw NumberFormatException. A fraction of 0 or less posts
            // no touch but still dismisses the alert.
            message = message.replace("playerLocation", "");
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float locationRate = Float.parseFloat(message);
            if (locationRate > 0) {
                int playerLocation = (int) (locationRate * view.getHeight()) + location[1] + 10;
                view.post(new TouchRunnable(this, playerLocation, view));
            }
            result.cancel();
            return true;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // At 100 the overlay is hidden; any other value shows it in loading state.
        if (newProgress == 100) {
            activity.mEmptyView.setVisibility(View.GONE);
        } else {
            if (activity.mEmptyView.getVisibility() == View.GONE) {
                activity.mEmptyView.setVisibility(View.VISIBLE);
            }
            activity.mEmptyView.changeEmptyViewToLoading();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        enterFullScreen(view, callback);
    }
}
