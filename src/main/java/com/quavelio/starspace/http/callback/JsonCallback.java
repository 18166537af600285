/*
 * Turns each response body into one org.json object, leaving success and error handling to
 * concrete subclasses.
 */
package com.quavelio.starspace.http.callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback extends Callback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response) throws IOException, JSONException {
        return new JSONObject(response.body().string());
    }
}
