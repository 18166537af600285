/*
 * Parses a JSON reply whose integer "rtn" field is the status code. When rtn is 0 it deserializes
 * the "data" object into a MessageList with Gson; for any other code it yields null. Request
 * errors only show the network-error toast.
 */
package com.quavelio.starspace.http.callback;

import com.google.gson.Gson;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.MessageList;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ui.ToastHelper;

public abstract class MessageCallback extends Callback<MessageList> {
	@Override
	public MessageList parseNetworkResponse(Response response) throws IOException, JSONException {
		String json = response.body().string();

		JSONObject jsonObj = new JSONObject(json);
		// A reply without "rtn" or "data" makes the JSON parser throw instead of returning.
		int code = jsonObj.getInt("rtn");
		if (0 == code) {
			JSONObject listJson = jsonObj.getJSONObject("data");
			Gson gson = new Gson();
			return gson.fromJson(listJson.toString(), MessageList.class);
		} else {
			// Any nonzero rtn lands here, so whoever receives the parsed result must handle null.
			return null;
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastHelper.showToast(R.string.net_err);
	}
}
