/*
 * Wraps server calls for enter codes, account checks, attendee count, server time and the
 * home-page operation slot. Each method builds its parameters, sends a GET or a form POST through
 * ApiClient, and hands the reply to the caller's callback, whose type parameter names the expected
 * result.
 */
package com.quavelio.starspace.http.busimanager;

import com.quavelio.starspace.bean.Operation;
import com.quavelio.starspace.bean.SysTime;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

import java.util.HashMap;
import java.util.Map;

public class SysManager {
    public static void validateEnterCode(String code, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        ApiClient.get("http://svr.star.vip.example/enterCode/validateEnterCode", params, respCallback);
    }

    /**
     * The userId argument is sent under the "code" parameter.
     */
    public static void bindEnterCode(String userId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", userId);
        ApiClient.postForm("http://svr.star.vip.example/enterCode/bindEnterCode", params, respCallback);
    }

    /**
     * Sends no parameters; the callback is typed to receive a Long.
     */
    public static void getAttenderNum(RespCallback<Long> respCallback) {
        ApiClient.get("http://svr.star.vip.example/enterCode/getAttenderNum", respCallback);
    }

    public static void getSysTime(RespCallback<SysTime> respCallback) {
        ApiClient.get("http://svr.star.vip.example/star/getCurrentTimeMillis", respCallback);
    }
    
    /**
     * 首页运营位
     */
    public static void fetchOperation(RespCallback<Operation> respCallback) {
        ApiClient.get("http://svr.star.vip.example/starConfig/getSidebarOperation", respCallback);
    }

    public static void validateAccount(String userNo, int type, RespCallback respCallback) {
    	Map<String, String> params = new HashMap<String, String>();
        params.put("userno", userNo);
        // The numeric type is sent as its decimal string, so 2 becomes "2".
        params.put("type", String.valueOf(type));
        ApiClient.postForm("http://svr.star.vip.example/enterCode/validateAccount", params, respCallback);
	}
}
