/*
 * Carries the login request's outcome back to PhoneLoginFm. Before sending, it notifies the host
 * through onLoginStart. The parsed JSON reply goes whole to handleREGResp, and any failure goes to
 * handleError, which calls onLoginEnd.
 */
package com.quavelio.starspace.fragment.user;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class WebSessionCallback extends Callback<JSONObject> {
    final PhoneLoginFm fragment;

    WebSessionCallback(PhoneLoginFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBefore(Request request) {
        // Reaches the fragment's host field directly; the field is set in onAttach, so the
        // fragment must already be attached.
        fragment.mLoginAction.onLoginStart();
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.handleError(e);
    }

    @Override
    public JSONObject parseNetworkResponse(Response response) throws IOException, JSONException {
        String str = response.body().string();
        return new JSONObject(str);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        fragment.handleREGResp(jsonObject);
    }

    @Override
    public void onAfter() {

    }
}
