/*
 * Sends VIP verification requests to the mall service through ApiClient and can cancel a pending
 * request by its URL.
 */
package com.quavelio.starspace.http.busimanager;

import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

import java.util.HashMap;
import java.util.Map;

public class MobileManager {

    /**
     * Cancels by the exact URL used in verifyVipForAndroid; requests from verifyVipForAndroidNew
     * use a different URL and are not matched here.
     */
    public static void cancelCallBack(){
        ApiClient.cancel("https://mall.example/mobile/verifyVipForAndroid");
    }

    public static void verifyVipForAndroid(String starId, String currentUserId, RespCallback<VipResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("respType", starId);
        params.put("commodityType", currentUserId);
        String url = "https://mall.example/mobile/verifyVipForAndroid";
        ApiClient.get(url, params, callback);
    }

    public static void verifyVipForAndroidNew(String starId, String currentUserId, RespCallback<VipResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Keys differ from verifyVipForAndroid: currentUserId goes under commodityType and starId
        // under starUserId.
        params.put("commodityType", currentUserId);
        params.put("starUserId", starId);
        String url = "https://mall.example/mobile/verifyVipForAndroidNew";
        ApiClient.get(url, params, callback);
    }
}
