/*
 * Maps the upload response body directly onto UploadVideoResp with a new default Gson per
 * response, extending the library callback rather than the project's own alias.
 */
package com.quavelio.starspace.http.callback;

import com.google.gson.Gson;
import com.quavelio.starspace.bean.UploadVideoResp;

import java.io.IOException;

import okhttp3.Response;

public abstract class UVideoCallback extends com.zhy.http.okhttp.callback.Callback <UploadVideoResp>  {
    @Override
    public UploadVideoResp parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Gson gson = new Gson();
        return gson.fromJson(json, UploadVideoResp.class);
    }
}
