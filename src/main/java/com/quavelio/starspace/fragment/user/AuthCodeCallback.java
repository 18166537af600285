/*
 * Handles the reply to a verification-code request. The response body is parsed into a JSONObject,
 * and its integer "result" goes to PhoneLoginFm.handleAuthCodeResp. Request failures go to
 * PhoneLoginFm.handleError.
 */
package com.quavelio.starspace.fragment.user;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCodeCallback extends Callback<JSONObject> {
    final PhoneLoginFm fragment;

    AuthCodeCallback(PhoneLoginFm fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onBefore(Request request) {
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.handleError(e);
    }

    @Override
    public JSONObject parseNetworkResponse(Response response) throws IOException, JSONException {
        String rsp = response.body().string();
        return new JSONObject(rsp);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // optInt yields 0 when "result" is absent, and handleAuthCodeResp ignores that through its
        // default case.
        int result = jsonObject.optInt("result");
        fragment.handleAuthCodeResp(result);
    }
}
