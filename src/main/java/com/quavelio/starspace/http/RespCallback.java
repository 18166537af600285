/*
 * Turns each HTTP response into a Resp envelope and routes it by its rtn code to subclass hooks.
 * parseNetworkResponse reads the body once and picks the payload type from rtn; on a non-2xx
 * status or a parse failure, it falls back to an error-shaped envelope instead of throwing.
 * onResponse then calls onSuccess for code 0, session handlers for 11 and 12, and the onBusiness
 * hooks for the remaining codes except 9 and 33, which it drops. Exceptions raised inside
 * onResponse go to onError(Exception), which shows a toast chosen by exception type.
 */
package com.quavelio.starspace.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.AppErrorResult;
import com.quavelio.starspace.http.util.RespHandler;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ui.ToastUtil;

public abstract class RespCallback<T> extends Callback<Resp<T>> {

    private final String TAG = RespCallback.class.getSimpleName();

    public Gson gson;

    public RespCallback() {
        gson = new GsonBuilder().create();
    }

    /**
     * Resolved by RespHandler from this instance. It is applied only to the success-like codes, so
     * the subclass's T shapes data only for those codes.
     */
    public Type getType() {
        return RespHandler.getRespType(this);
    }

    @Override
    public Resp<T> parseNetworkResponse(Response response) throws IOException, JSONException {


        ResponseBody body = response.body();
        // The body is read once into json, and the catch block reuses that string to reparse,
        // since the stream cannot be read twice.
        String json = RespHandler.trim(body.string());

        try {

            if (response.isSuccessful()) {

                JSONObject result = new JSONObject(json);

                // optInt yields 0 when rtn is missing or not a number, so such a body takes the
                // success branch and is parsed with T.
                int rtn = result.optInt("rtn");

                Resp resp;

                // Codes 0, 13, 4013 and 502 parse data as T. For example, rtn 4013 keeps a typed
                // payload, while rtn 4003 falls to the String branch.
                if (rtn == Resp.RTN.RESPONSE_SUCCESS || rtn == Resp.RTN.RESPONSE_INVALID_AFFAIR ||
                        rtn == Resp.RTN.RESPONSE_USER_BLOCKED || rtn == Resp.RTN.RESPONSE_ILLEGAL_WORD) {

                    resp = gson.fromJson(json, getType());

                } else if (rtn == Resp.RTN.RESPONSE_APP_ERROR) {
                    // Parsed as AppErrorResult because onResponse casts data to that type for code
                    // 8888.
                    resp = gson.fromJson(json, new TypeToken<Resp<AppErrorResult>>() {
                    }.getType());

                } else {

                    // If data is a JSON object rather than a string, Gson throws
                    // JsonSyntaxException here, and the catch below retries the parse with
                    // ErrorMsg.
                    resp = gson.fromJson(json, new TypeToken<Resp<String>>() {
                    }.getType());
                }

                return resp;

            } else if (response.isRedirect()) {

                // Both non-2xx branches throw SvrException with the status code. The catch just
                // below turns it into a parsed envelope unless the body claims success.
                throw new SvrException(response.code());
            } else {

                throw new SvrException(response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Resp resp;
            try {
                // An object-shaped data field parses here. A string data field fails with
                // JsonSyntaxException and is retried as String.
                resp = gson.fromJson(json, new TypeToken<Resp<ErrorMsg>>() {
                }.getType());
            } catch (JsonSyntaxException e2) {
                // This parse is not wrapped in a try, so if it also fails, its exception leaves
                // parseNetworkResponse.
                resp = gson.fromJson(json, new TypeToken<Resp<String>>() {
                }.getType());
            }
            // A failed request whose body carries no code of its own is no success.
            if (e instanceof SvrException && resp != null && resp.rtn == Resp.RTN.RESPONSE_SUCCESS) {
                // For example, an HTTP 503 whose body has rtn 0 rethrows the SvrException, while
                // an HTTP 503 with rtn 4003 returns that envelope.
                throw (SvrException) e;
            }

            return resp;
        } finally {

            // Closes the body on every path, including the rethrow.
            body.close();
        }
    }


    @Override
    public boolean validateReponse(Response response) {
        // Accepts every response; the status is checked inside parseNetworkResponse instead.
        return true;
    }

    @Override
    public void onError(Call call, Exception e) {

        e.printStackTrace();

        // A canceled call only prints the trace and shows nothing.
        if (call.isCanceled()) return;

        // JsonSyntaxException and SvrException are tested before RuntimeException, because the
        // former is itself a RuntimeException and would otherwise get the server-error toast.
        // Checked exceptions other than SvrException, such as UnknownHostException, fall through
        // to onError(Exception).
        if (e instanceof JsonSyntaxException) {

            StringBuffer sb = new StringBuffer();
            sb.append("onError: json 结构错误").append("\n")
                    .append(e.getMessage());
            ToastUtil.show(R.string.tip_system_error,17);

        } else if (e instanceof SvrException) {  // 带code
            ToastUtil.show(R.string.svr_resp_svr_error_old);

        } else if (e instanceof RuntimeException) {

            ToastUtil.show(R.string.tip_server_error,17);
        } else {

            onError(e);
        }
    }

    /**
     * Overridable, and also the target of onResponse's catch. Only JSON-syntax failures and host
     * or socket failures show a toast; any other exception is only printed.
     */
    public void onError(Exception e) {

        e.printStackTrace();
        if (e instanceof JsonSyntaxException) {

            ToastUtil.show(R.string.tip_system_error,17);

        } else if (e instanceof UnknownHostException || e instanceof SocketException) {

            ToastUtil.show(R.string.tip_network_problem,17);

        }
    }

    @Override
    public void onResponse(Resp<T> resp) {

        // The try covers the hooks as well, so an exception thrown in onSuccess or onBusiness also
        // lands in onError(Exception).
        try {
            int rtn = resp.rtn;

            switch (rtn) {

                case Resp.RTN.RESPONSE_SUCCESS:

                    onSuccess(resp.data);

                    break;

                case Resp.RTN.RESPONSE_SESSION_INVALID:

                    RespHandler.handleSessionInvalid();

                    break;

                case Resp.RTN.RESPONSE_SESSION_KICTOUT:

                    RespHandler.handleKickout();

                    break;

                // Codes 9 and 33 are dropped: no hook runs and nothing is shown.
                case Resp.RTN.RESPONSE_ILLEGAL_PARAMETER:
                case Resp.RTN.RESPONSE_UNMATCH_PARAM_COUNT:

                    break;

                /**
                 * 服务端返回8888错误码时弹框提示
                 */
                case Resp.RTN.RESPONSE_APP_ERROR:

                    // The cast holds only when the body was parsed on the 8888 branch. If it came
                    // through the catch path, data is an ErrorMsg or a String, the cast throws,
                    // and onError(Exception) runs.
                    AppErrorResult data = (AppErrorResult) resp.data;

                    String errMsg = data.errMsg;
                    int type = data.type;     // type = 0  表示弹框提示不强制退出app
                    // type = 1  表示弹框提示强制退出app

                    if (type == 0) {
                        SZApp.showAlertAppErrorMsg(errMsg);
                    } else if (type == 1) {
                        SZApp.showExitAppErrorMsg(errMsg);
                    }
                    // Runs for any type value, including values other than 0 and 1, which show no
                    // dialog.
                    onBusiness(resp.rtn);

                    break;

                    /**
                     * 这里统一处理500的情况
                     */
                case Resp.RTN.RESPONSE_UNKNOWN_ERROR:

                    // For 500, only the one-argument hook runs, followed by the server-error
                    // toast.
                    onBusiness(resp.rtn);

                    ToastUtil.show(SZApp.getAppContext().getString(R.string.tip_server_error));

                    break;

                default:

                    // Both hooks run, one-argument first. data is typed T only for codes 13, 4013
                    // and 502; otherwise it may hold a String or an ErrorMsg.
                    onBusiness(resp.rtn);

                    onBusiness(resp.rtn, resp.data);

                    break;
            }
        } catch (Exception e) {
            onError(e);
        }
    }


    public void onBusiness(int rtn) {

    }

    public void onBusiness(int rtn, T data) {

    }

    /**
     * Called only for rtn 0, with data as parsed, which may be null.
     */
    public abstract void onSuccess(T data);

}
