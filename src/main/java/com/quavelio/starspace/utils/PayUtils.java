/*
 * Starts in-app payments through the WeChat open SDK and the Alipay PayTask, then confirms them
 * with the server. A pay method builds a submit URL, fetches the order with ApiClient and hands it
 * to the payment SDK; the Alipay path then polls the verify endpoint through checkServerPayRes,
 * keyed by randomNumber. The static type, randomNumber and starId are shared by every instance, so
 * a later constructor or pay call changes what an earlier instance sends and reports. Results
 * reach the caller through the host BasicActivity's loading and dialogs, result screens, a
 * PayResultListener, or H5PayEvent posts on EventBus.
 */
package com.quavelio.starspace.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.pay.DiamondComboActivity;
import com.quavelio.starspace.activity.pay.PayShowResultActivity;
import com.quavelio.starspace.activity.pay.PaySureActivity;
import com.quavelio.starspace.bean.BuyVipResult;
import com.quavelio.starspace.event.H5PayEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.callback.RtnJsonCallback;
import com.quavelio.starspace.ui.PopPayResHelper;
import com.quavelio.starspace.zfbresult.PayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ui.ToastUtil;

public class PayUtils {

    /**
     * Star user id of the latest VIP order; static, so any instance overwrites it, and a WeChat
     * verification hands the current value to the listener.
     */
    static long starId;
    private IWXAPI api;
    /**
     * Purchase kind shared by all instances and compared with BUY_VIP and BUY_DIAMOND to choose
     * loading and result UI; it stays -1 until the activity constructor runs, so neither branch
     * matches by default.
     */
    public static int type = -1;
    /**
     * Order key sent as rand on submit and on verifyOrder; the no-argument constructor resets it
     * to -1 for every instance.
     */
    public static long randomNumber;
    /**
     * BUY_VIP, BUY_DIAMOND and BUY_VIP_BY_DIAMOND are values for type, while PAY_BY_WX, PAY_BY_ZFB
     * and STRANGE are values for the way argument of checkServerPayRes.
     */
    public static final int BUY_VIP = 0;
    public static final int BUY_DIAMOND = 1;
    public static final int BUY_VIP_BY_DIAMOND = 2;
    public static final int PAY_BY_WX = 3;
    public static final int PAY_BY_ZFB = 4;
    public static final int STRANGE = 5;
    /**
     * Verify retries done by this instance; it only grows, and it also sets the delay of the next
     * poll.
     */
    int count;
    int maxCount = 3;
    /**
     * Created once and refilled on each WeChat request, so fields from an earlier order are
     * overwritten, not cleared.
     */
    PayReq req;
    /**
     * Last order JSON from the server, kept so the catch block in payByWX can resend it.
     */
    JSONObject json;
    private Activity activity;
    PayResultListener listener;

    /**
     * success gets the verified result and the shared starId; fail is called once the verify
     * retries run out.
     */
    public interface PayResultListener {
        public void success(BuyVipResult vipResult, long id);

        public void fail();
    }

    /**
     * Also writes the static randomNumber and type, so it changes them for other live instances
     * too.
     */
    public PayUtils(Activity mactivity, long mranNum, int mtype) {
        this.activity = mactivity;
        randomNumber = mranNum;
        type = mtype;
    }

    /**
     * Leaves activity null, so calls guarded by activity != null are skipped and the listener is
     * the only way results come back.
     */
    public PayUtils(PayResultListener listener) {
        this.listener = listener;
    }

    public PayUtils() {
        randomNumber = -1;
    }

    /**
     * Collects every installed package name into a list and checks membership; a null list from
     * the PackageManager gives false.
     */
    private static boolean packageAvailable(Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkgName);
    }


    /**
     * Fills the PayReq from the server JSON and sends it to WeChat; req and api are built lazily
     * on first use and reused after that.
     */
    private void WXPayDetail(JSONObject json) throws JSONException {
        if (req == null) {
            req = new PayReq();
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(SZApp.getAppContext(), null);
        }
        // getString throws JSONException when a key is absent, leaving req partly filled and
        // nothing sent; callers catch it.
        req.appId = json.getString("appId");
        // The app id has to be registered with the API before sendReq, so this runs as soon as the
        // id is read.
        api.registerApp(req.appId);
        req.partnerId = json.getString("partnerId");
        req.prepayId = json.getString("prepayId");
        req.nonceStr = json.getString("nonceStr");
        req.timeStamp = json.getString("timeStamp");
        req.packageValue = json.getString("packageValue");
        req.sign = json.getString("sign");
        req.extData = "app data";
        api.sendReq(req);
    }

    /**
     * Checks that WeChat is installed, fetches the order from url and passes it to WXPayDetail,
     * keeping the host activity's payByWx flag in step with whether a request went out.
     */
    public void payByWX(String url) {
        // The flag is cleared first so it reads true only after this call has sent a request.
        setfalse(activity);
        if (!packageAvailable(SZApp.getAppContext(), "com.tencent.mm")) {
            ToastUtil.showTextRes(R.string.toast_wechat_not_installed);
            if (activity != null) {
                ((BasicActivity) activity).endLoading();
            }
            return;
        }
        // api is only created inside WXPayDetail, so this second check applies only from the
        // second payment on this instance.
        if (api != null && !api.isWXAppInstalled()) {
            ToastUtil.showTextRes(R.string.toast_wechat_not_installed);
            return;
        }
        ApiClient.get(url, new RtnJsonCallback() {

            @Override
            public void onSuccess(final JSONObject json) {
                if (activity != null)
                    ((BasicActivity) activity).endLoading();
                if (json == null)
                    return;
                try {
                    // Stored before the send so the catch block below can retry with the same
                    // data.
                    PayUtils.this.json = json;
                    WXPayDetail(PayUtils.this.json);
                    // Reached only when sendReq ran without throwing.
                    settrue(activity);
                } catch (Exception e) {
                    // Retries once with the same JSON; a second failure is dropped and the flag
                    // stays false.
                    if (PayUtils.this.json != null) {
                        try {
                            WXPayDetail(PayUtils.this.json);
                        } catch (Exception e1) {
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
                // Loading is ended here only for a VIP purchase (type 0); other types keep their
                // loading UI.
                if (type == 0 && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
            }

            @Override
            public void onBusiness(int errorCode, JSONObject data) {
                if (type == 0 && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
                // Error code 13 is the only one that shows the server's msg text.
                if (errorCode == 13) {
                    ToastUtil.showText(data.optString("msg"));
                }
            }
        });
    }


    /**
     * Fetches an order string from url and runs the Alipay PayTask with it; the status it returns
     * is handled by parseZBFres.
     */
    public void payByZFB(String url) {
        ApiClient.get(url, new RtnJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                if (activity != null)
                    ((BasicActivity) activity).endLoading();
                try {
                    // A missing ext key or a null json throws, and the empty catch below drops it,
                    // so no payment starts.
                    final String orderInfo = json.getString("ext");

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(orderInfo);
                            parseZBFres(result);
                        }
                    };

                    // PayTask.pay blocks until the user finishes, so it runs on its own thread;
                    // parseZBFres and any verify polling it starts run on that thread too.
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (activity != null)
                    ((BasicActivity) activity).endLoading();
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
                if (activity != null)
                    ((BasicActivity) activity).endLoading();
            }

            @Override
            public void onBusiness(int errorCode, JSONObject data) {
                if (activity != null)
                    ((BasicActivity) activity).endLoading();
                if (errorCode == 13) {
                    ToastUtil.showText(data.optString("msg"));
                }
            }
        });
    }

    /**
     * Maps the Alipay resultStatus to an action: 9000 starts server verification, 8000 and 4000
     * show their own toasts, and every other status shows pay_failed.
     */
    private void parseZBFres(String result) {
        PayResult payResult = new PayResult(result);

        String resultInfo = payResult.getResultStatus();

        switch (resultInfo) {
            case "9000":
                // Only a VIP purchase shows a loading dialog while the server is queried; diamond
                // purchases poll without one.
                if (type == BUY_VIP) {
                    ((BasicActivity) activity).showLoading("查询中", false);
                }
                checkServerPayRes(PAY_BY_ZFB);
                break;
            case "8000":
                ToastUtil.showText("支付结果确认中");
                break;
            case "4000":
                ToastUtil.showText("亲,还没安装支付宝");
                break;
            default:
                ToastUtil.showTextRes(R.string.pay_failed);
                break;
        }
    }

    // Polls the server for the order state, retrying up to maxCount times with a growing delay.
    public void checkServerPayRes(final int way) {
        // Each call schedules one query on a new Timer. With count starting at 0 and maxCount 3,
        // unpaid replies lead to queries after 1, 2, 3 and 4 seconds (10 s in all) before
        // showErrorRes.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // rand takes the static randomNumber as it is when the task runs, not when it was
                // scheduled.
                String url = "https://pay-api.example/pay/verifyOrder?rand="
                        + randomNumber + "&onlyjson=1";
                ApiClient.get(url, new RespCallback<BuyVipResult>() {

                    @Override
                    public void onSuccess(BuyVipResult vipResult) {
                        // paid == 1 means the order is settled; the reaction depends on way and,
                        // for the Alipay and STRANGE paths, on type.
                        if (vipResult.paid == 1) {
                            if (activity != null)
                                ((BasicActivity) activity).endLoading();
                            // For WeChat only the listener hears of success, with the shared
                            // starId.
                            if (way == PAY_BY_WX) {
                                if (listener != null) {
                                    listener.success(vipResult, starId);
                                }
                            } else if (way == PAY_BY_ZFB) {
                                // A diamond purchase updates the global balance and shows the
                                // PopPayResHelper popup (mode 2 here, 1 for STRANGE); any other
                                // type opens PayShowResultActivity with the result.
                                if (type == BUY_DIAMOND) {
                                    int change = vipResult.balanceChange;
                                    int currentDiamond = vipResult.balance;
                                    Global.setCurrentDiamond(currentDiamond);
                                    PopPayResHelper helper = new PopPayResHelper(
                                            change, currentDiamond, 2, activity);
                                    helper.show();
                                } else {
                                    Intent intent = new Intent(activity.getApplicationContext(),
                                            PayShowResultActivity.class);
                                    intent.putExtra("data", vipResult);
                                    activity.startActivity(intent);
                                }
                            } else if (way == STRANGE) {
                                if (type == BUY_DIAMOND) {
                                    int change = vipResult.balanceChange;
                                    int currentDiamond = vipResult.balance;
                                    Global.setCurrentDiamond(currentDiamond);
                                    PopPayResHelper helper = new PopPayResHelper(
                                            change, currentDiamond, 1, activity);
                                    helper.show();
                                }
                            }
                        }
                        // Only paid == 0 leads to another poll or to showErrorRes; any other value
                        // ends the polling with no further call.
                        if (vipResult.paid == 0) {
                            if (count < maxCount) {
                                count++;
                                checkServerPayRes(way);
                            } else {
                                showErrorRes(way);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        if (activity != null) {
                            ((BasicActivity) activity).endLoading();
                        }
                    }

                });
            }
        };
        // Delay grows with count: 1000 ms when count is 0, 4000 ms when it is 3.
        timer.schedule(task, (count + 1) * 1000);
    }

    /**
     * The Alipay and STRANGE paths end loading and show an error dialog on the activity; every
     * path then tells the listener, if set.
     */
    private void showErrorRes(int way) {
        if (way == PAY_BY_ZFB || way == STRANGE) {
            ((BasicActivity) activity).endLoading();
            ((BasicActivity) activity).showErrorDialog(R.string.pay_error_notice);
        }
        if (listener != null) {
            listener.fail();
        }
    }

    /**
     * The randomNumber parameter hides the static field, so the URL uses the value passed in
     * rather than the one set by the constructor.
     */
    public void payByDiamond(int month, int myDiamond, long starId,
                             long randomNumber, String refId) {
        String url = "https://pay-api.example/pay/submit?payType=N1&bizNo=000001032&month="
                + month + "&needAmount=" + "0" + "&balance=" + myDiamond
                + "&starUserId=" + starId + "&rand=" + randomNumber
                + "&refId=" + Uri.encode(refId);
        // Stored statically so later verification can report which star the order was for.
        PayUtils.starId = starId;
        ApiClient.get(url, new RespCallback<BuyVipResult>() {

            @Override
            public void onSuccess(BuyVipResult vipResult) {
                if (type == BUY_VIP && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
                // A completed order opens PayShowResultActivity with the result; other paid values
                // leave the screen as it is.
                if (vipResult.paid == 1) {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            PayShowResultActivity.class);
                    intent.putExtra("data", vipResult);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (type == BUY_VIP && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
            }

            @Override
            public void onBusiness(int errorCode, BuyVipResult data) {
                if (type == BUY_VIP && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
                // As in the WeChat path, only error code 13 shows the server's message.
                if (errorCode == 13) {
                    ToastUtil.showText(data.msg);
                }
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
                if (type == BUY_VIP && activity != null) {
                    ((BasicActivity) activity).endLoading();
                }
            }
        });
    }

    /**
     * Builds the Alipay VIP order URL (payType N1) from the static randomNumber and the given star
     * and refId, then delegates to payByZFB.
     */
    public void payVipByZFB(int month, int price, int diamond, long starId,
                            String refId) {
        // refId is passed through Uri.encode so reserved characters cannot break the query string;
        // the numeric values need no encoding.
        String urlZFB = "https://pay-api.example/pay/submit?payType=N1&bizNo=000001032&month="
                + month + "&needAmount=" + price + "&balance=" + diamond
                + "&starUserId=" + starId + "&rand=" + randomNumber
                + "&refId=" + Uri.encode(refId);
        PayUtils.starId = starId;
        payByZFB(urlZFB);
    }

    /**
     * Same order as payVipByZFB except payType W1, then delegates to payByWX.
     */
    public void payVipByWX(int month, int price, int diamond, long starId,
                           String refId) {
        String urlWX = "https://pay-api.example/pay/submit?payType=W1&bizNo=000001032&month="
                + month + "&needAmount=" + price + "&balance=" + diamond
                + "&starUserId=" + starId + "&rand=" + randomNumber
                + "&refId=" + Uri.encode(refId);
        PayUtils.starId = starId;
        payByWX(urlWX);
    }

    /**
     * Diamond orders use bizNo 000001063 instead of the VIP bizNo, send productId instead of month
     * and star, and fix refId to android.
     */
    public void payDiamondByWX(String productId, int realPrice) {
        String urlWX = "https://pay-api.example/pay/submit?payType=W1&bizNo=000001063&needAmount="
                + realPrice + "&productId=" + productId + "&rand="
                + randomNumber
                + "&refId=android";
        payByWX(urlWX);
    }

    public void payDiamondByZFB(String productId, int realPrice) {
        String urlZFB = "https://pay-api.example/pay/submit?payType=N1&bizNo=000001063&needAmount="
                + realPrice + "&productId=" + productId + "&rand="
                + randomNumber
                + "&refId=android";
        payByZFB(urlZFB);
    }

    /**
     * Sets the static payByWx flag of whichever of the four listed activity classes conext is; a
     * null or other activity is left untouched.
     */
    public void setfalse(Activity conext) {
        if (conext != null) {
            if (conext instanceof DiamondComboActivity) {
                DiamondComboActivity.payByWx = false;
            } else if (conext instanceof LiveActivity) {
                LiveActivity.payByWx = false;
            } else if (conext instanceof MobileLiveTerminalActivity) {
                MobileLiveTerminalActivity.payByWx = false;
            } else if (conext instanceof PaySureActivity) {
                PaySureActivity.payByWx = false;
            }
        }
    }

    /**
     * Mirror of setfalse, setting the same flag to true.
     */
    public void settrue(Activity conext) {
        if (conext != null) {
            if (conext instanceof DiamondComboActivity) {
                DiamondComboActivity.payByWx = true;
            } else if (conext instanceof LiveActivity) {
                LiveActivity.payByWx = true;
            } else if (conext instanceof MobileLiveTerminalActivity) {
                MobileLiveTerminalActivity.payByWx = true;
            } else if (conext instanceof PaySureActivity) {
                PaySureActivity.payByWx = true;
            }
        }
    }

    /**
     * Runs the Alipay PayTask for an order string from a web page and reports on EventBus: status
     * 9000 posts H5PayEvent N1 with 0, any other status posts 1; the event is posted from this
     * background thread.
     */
    public void H5PayZFB(final String ext, final Activity act) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                String result = alipay.pay(ext);
                PayResult payRes = new PayResult(result);
                String resultStatus = payRes.getResultStatus();
                if (resultStatus.equals("9000")) {
                    EventBus.getDefault().post(
                            new H5PayEvent("N1", 0));
                } else {
                    EventBus.getDefault().post(
                            new H5PayEvent("N1", 1));
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends a WeChat order from a web page; only the not-installed case posts an event here (W1
     * with -1), while sent and failed requests post nothing.
     */
    public void H5PayWX(String json) {
        if (!packageAvailable(SZApp.getAppContext(), "com.tencent.mm")) {
            ToastUtil.showTextRes(R.string.toast_wechat_not_installed);
            EventBus.getDefault().post(
                    new H5PayEvent("W1",
                            -1));
        } else {
            try {
                WXPayDetail(new JSONObject(json));
            } catch (Exception e) {
                try {
                    // Reparses and retries once, and a second failure is dropped silently.
                    WXPayDetail(new JSONObject(json));
                } catch (Exception e1) {
                }
            }
        }
    }
}
