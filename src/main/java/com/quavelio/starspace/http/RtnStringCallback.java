/*
 * Passes each response body through as a raw string, except for one case: a successful response
 * whose JSON rtn is 8888 shows the server's message in an alert and becomes an IOException, so no
 * string is delivered.
 */
package com.quavelio.starspace.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.AppErrorResult;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RtnStringCallback extends StringCallback {

    public Gson gson;

    public RtnStringCallback() {

        gson = new GsonBuilder().create();
    }

    @Override
    public String parseNetworkResponse(Response response) throws IOException {


        ResponseBody body = response.body();
        String json = body.string();

        if (response.isSuccessful()) {

            JSONObject result;
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object is returned as-is, without the rtn check.
                return json;
            }

            int rtn = result.optInt("rtn");

            // Shows the alert whatever the payload's type field says, unlike RespCallback.
            if(rtn == Resp.RTN.RESPONSE_APP_ERROR){
                Resp<AppErrorResult> resp = gson.fromJson(json, new TypeToken<Resp<AppErrorResult>>(){}.getType());
                SZApp.showAlertAppErrorMsg(resp.data.errMsg);
                throw new IOException("this interface can not be use");
            }
        }

        return json;
    }
}
