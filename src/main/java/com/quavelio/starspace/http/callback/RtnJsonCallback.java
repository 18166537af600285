/*
 * Cleans the body with RespHandler.trim and wraps its rtn code and data object in a Resp,
 * switching to a Gson-parsed Resp<AppErrorResult> of the same cleaned text when rtn is 8888.
 */
package com.quavelio.starspace.http.callback;

import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.bean.AppErrorResult;
import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.util.RespHandler;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RtnJsonCallback extends RespCallback<JSONObject> {
    @Override
    public Resp parseNetworkResponse(Response response) throws IOException, JSONException {
        String json = response.body().string();
        String strJson = RespHandler.trim(json);
        Resp resp = new Resp();
        JSONObject jsonObject = new JSONObject(strJson);
        // optInt gives 0 for a missing rtn, and optJSONObject gives null when data is absent or
        // not an object.
        resp.rtn = jsonObject.optInt("rtn");
        resp.data = jsonObject.optJSONObject("data");
        if(resp.rtn == 8888){
            Resp<AppErrorResult> errRes = gson.fromJson(strJson, new TypeToken<Resp<AppErrorResult>>() {}.getType());
            resp = errRes;
        }
        return resp;
    }
}
