/*
 * Handles the response to submitting all chosen stars in one request. onBefore and onAfter wrap
 * the call in the fragment's loading indicator. On success, handlerSuccess moves on to the main
 * screen. Failures are logged through showError, or shown as a toast for known business codes.
 */
package com.quavelio.starspace.fragment.star;

import com.quavelio.starspace.R;
import com.quavelio.starspace.http.RespCallback;

import okhttp3.Request;

class FollowMultipleCallback extends RespCallback<Object> {
    final StarCardFm fragment;

    FollowMultipleCallback(StarCardFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBusiness(int code) {
        // Business code -1 shows the invalid-parameter toast and 14 shows the operation-error
        // toast; any other code shows nothing.
        switch (code) {
            case -1:
                this.fragment.showToast(R.string.http_code_invalid_param);
                return;
            case 14:
                this.fragment.showToast(R.string.http_code_err_operate);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        this.fragment.showError(e);
    }

    @Override
    public void onSuccess(Object t) {
        this.fragment.handlerSuccess();
    }

    @Override
    public void onBefore(Request request) {
        this.fragment.showLoading("");
    }

    @Override
    public void onAfter() {
        this.fragment.endLoading();
    }
}
