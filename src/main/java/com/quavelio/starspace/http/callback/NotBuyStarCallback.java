/*
 * Reads a JSON reply in which "rtn" is the status code and, when it is 0, turns the array at
 * data.starsList into a list of NotBuyStarInfo using Gson. For any other rtn it yields null. A
 * request error shows the network-error toast and passes nothing on.
 */
package com.quavelio.starspace.http.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.NotBuyStarInfo;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ui.ToastHelper;

public abstract class NotBuyStarCallback extends Callback<List<NotBuyStarInfo>> {
	@Override
	public List<NotBuyStarInfo> parseNetworkResponse(Response response) throws IOException, JSONException {
		String json = response.body().string();

		JSONObject jsonObj = new JSONObject(json);
		int code = jsonObj.getInt("rtn");
		if (0 == code) {
			JSONObject dataJson = jsonObj.getJSONObject("data");
			// The list sits one level down, inside "data", rather than at the top of the reply.
			JSONArray starList = dataJson.getJSONArray("starsList");
			Gson gson = new Gson();
			// A TypeToken is needed because a plain List.class would lose the element type, and
			// Gson would then not build NotBuyStarInfo objects.
			List<NotBuyStarInfo> entityList = gson.fromJson(starList.toString(), new TypeToken<List<NotBuyStarInfo>>() {
			}.getType());
			return entityList;
		} else {
			// A nonzero rtn yields null rather than an empty list, so consumers must test for
			// null.
			return null;
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastHelper.showToast(R.string.net_err);
	}
}
