/*
 * Handles WeChat callback responses. When the static login flag is set and the auth response
 * reports success, the authorization code is sent to the server for a third-party login while a
 * loading dialog is shown. The JSON result is posted as a ThirdLoginEvent, and on either outcome
 * the activity finishes. All other responses go to the inherited handling.
 */
package com.quavelio.starspace.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.quavelio.starspace.http.callback.JsonCallback;
import com.quavelio.starspace.module.user.event.ThirdLoginEvent;
import com.quavelio.starspace.module.user.request.AccountApi;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import utils.ui.LoadingDialog;

public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Read only in onResp, where a successful auth response counts as a login only while this flag
     * is true.
     */
    public static boolean isLogin = false;

    private LoadingDialog dialog;

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        this.mWxHandler = null;
        super.onDestroy();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The auth response is rebuilt from the intent extras instead of using baseResp; an
        // errCode of 0 is the SDK's success code.
        SendAuth.Resp resp = new SendAuth.Resp(getIntent().getExtras());
        if (isLogin && resp.errCode == 0) {
            AccountApi.thirdLoginWechat(resp.code, new JsonCallback() {

                @Override
                public void onBefore(Request request) {
                    // Kept in a field so onDestroy can dismiss it if the activity ends while
                    // loading.
                    dialog = new LoadingDialog(WXEntryActivity.this, "登录中", false);
                    dialog.show();
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Errors are logged and the activity is finished; onDestroy dismisses the dialog.
                    e.printStackTrace();
                    WXEntryActivity.this.finish();
                }

                @Override
                public void onResponse(JSONObject response) {
                    // Subscribers get the raw server JSON through the event bus before the
                    // activity closes.
                    EventBus.getDefault().post(new ThirdLoginEvent(response));
                    WXEntryActivity.this.finish();
                }
            });
        } else {
            super.onResp(baseResp);
        }
    }


}
