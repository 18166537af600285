/*
 * Issues the four statement requests behind the star user's diamond and membership detail screens.
 * Each request is a GET through ApiClient with string query parameters. Year-level calls return
 * the group rows. Month-level calls return the rows for one year item's year and month. Results
 * arrive in the caller's RespCallback, typed as DataWrapper, whose details field holds the
 * returned rows.
 */
package com.quavelio.starspace.module.user.user.star.repository;

import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.user.star.entity.DiamondStatement;
import com.quavelio.starspace.module.user.user.star.entity.VipStatement;

import java.util.HashMap;
import java.util.List;

public class StarUserApi {

    private static final String VIP_DETAIL_BY_MONTH = "http://api.example/star/getStarVipDetailByMonth";

    private static final String VIP_DETAIL_BY_YEAR = "http://api.example/star/getStarVipDetailByYear";

    private static final String DIAMOND_DETAIL_BY_YEAR = "http://api.example/star/getStarDiamondDetailByYear";

    private static final String DIAMOND_DETAIL_BY_MONTH = "http://api.example/star/getStarDiamondDetailByMonth";

    /**
     * 获取星主钻石明细
     *
     * @param year 年份
     * @param month 月份
     * @param type 用户类型
     * @param callback 回调
     */
    public static void getStarDiamondByMonth(String year, String month,
            int type, RespCallback<DataWrapper<DiamondStatement>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        // Every parameter is a string, so the type is sent as its decimal text; for example, 1
        // becomes "1".
        params.put("type", String.valueOf(type));
        ApiClient.get(DIAMOND_DETAIL_BY_MONTH, params, callback);
    }

    /**
     * Year-level diamond rows; only the user type is sent, with no year or month.
     */
    public static void getStarDiamondByYear(int type, RespCallback<DataWrapper<DiamondStatement>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        ApiClient.get(DIAMOND_DETAIL_BY_YEAR, params, callback);
    }

    /**
     * 获取星主vip明细
     *
     * @param year 年份
     * @param month 月份
     * @param callback 回调
     */
    public static void getStarVipDetailByMonth(String year, String month,
            RespCallback<DataWrapper<VipStatement>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        ApiClient.get(VIP_DETAIL_BY_MONTH, params, callback);
    }

    /**
     * 星主vip明细
     *
     * @param callback 回调
     */
    public static void getStarVipDetailByYear(RespCallback<DataWrapper<VipStatement>> callback) {
        // Takes no filter, so it sends an empty parameter map.
        ApiClient.get(VIP_DETAIL_BY_YEAR, new HashMap<String, String>(), callback);
    }

    /**
     * Generic envelope for list responses; the callback's type argument fixes T, so one class
     * serves both statement kinds.
     */
    public static class DataWrapper<T> {
        public List<T> details;
    }
}
