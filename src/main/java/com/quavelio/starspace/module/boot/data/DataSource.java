/*
 * Exposes the server calls made around startup as static, stateless methods. Each one hands a
 * fixed URL and the caller's callback to ApiClient.get, and the callback's type parameter names
 * the result type the caller expects.
 */
package com.quavelio.starspace.module.boot.data;

import com.quavelio.starspace.bean.DialogModel;
import com.quavelio.starspace.bean.MonthlyLoginResult;
import com.quavelio.starspace.bean.UpgradeMessage;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

/**
 * 描述：数据获取
 */
public class DataSource {

  public static void getData(RespCallback<Ad> callback) {
    ApiClient.get(START_CONFIG, callback);
  }

  public static void getAppUpgradeMessage(RespCallback<UpgradeMessage> callback) {
    ApiClient.get(APP_UPGRADE_MESSAGE, callback);
  }


  public static void getExperienceVipAct(RespCallback<DialogModel> callback) {
    ApiClient.get(EXPERIENCE_VIP_ACT, callback);
  }

  /**
   * 描述：用户每月首次登陆
   */
  public static void isFirstMonthlyLogin(RespCallback<MonthlyLoginResult> callback) {
    // This address is written inline instead of being kept in a constant like the others.
    ApiClient.get("http://config.service.example/vip/getUserMonthlyLoginInfo", callback);
  }

  /**
   * These static final String constants are compile-time constants, so the methods above can use
   * them before their declarations.
   */
  public static final String START_CONFIG = "http://config.service.example/starConfig/getStartPageConfig";

  public static final String APP_UPGRADE_MESSAGE = "http://system.service.example/system/getAppUpgradeMessage";

  public static final String EXPERIENCE_VIP_ACT = "http://act.service.example/incNewAct/incNewByGiveVIP";


}
