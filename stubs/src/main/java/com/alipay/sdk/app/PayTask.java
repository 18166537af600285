// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served). No payment can be made
// here: pay() answers at once that Alipay is not available (status 4000), so nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
