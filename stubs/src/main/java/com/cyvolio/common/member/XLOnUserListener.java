// Stand-in for the account SDK's XLOnUserListener (com.cyvolio.common.member), which is not
// available. Callback set as the app's SimpleUserListener implements it.
package com.cyvolio.common.member;

import java.util.List;

/**
 * Results of XLUserUtil calls, delivered on the main thread. errorCode 0 means success.
 */
public interface XLOnUserListener {

    boolean onUserVerifyCodeUpdated(int errorCode, String userName, int idc, byte[] data, Object context, int serialNo);

    boolean onUserVerifyedCode(int errorCode, Object context, String typeString, int serialNo);

    boolean onUserPreVerifyedCode(int errorCode, Object context, String typeString, int serialNo);

    boolean onUserActivated(int errorCode, XLUserInfo xlUserInfo, Object context, String typeString, int serialNo);

    /** Result of userAccountLogin and userLoginKeyLogin; typeString is the error tip. */
    boolean onUserLogin(int errorCode, XLUserInfo xlUserInfo, Object context, String typeString, int serialNo);

    boolean onUserLogout(int errorCode, XLUserInfo xlUserInfo, Object context, int serialNo);

    boolean onUserPing(int errorCode, Object context, String typeString, int serialNo);

    /** Result of userLoginWithSessionid; typeString is the error tip. */
    boolean onUserSessionidLogin(int errorCode, String typeString, XLUserInfo xlUserInfo, Object context, int serialNo);

    boolean onUserTokenLogin(int errorCode, XLUserInfo xlUserInfo, Object context, String typeString, int serialNo);

    boolean onUserThirdLogin(int errorCode, XLUserInfo xlUserInfo, int type, Object context, String typeString, int serialNo);

    boolean onUserResumed(int errorCode);

    boolean onUserSuspended(int errorCode);

    boolean onUserInfoCatched(int errorCode, List<XLUserInfo.USERINFOKEY> keyList, XLUserInfo xlUserInfo, Object context, int serialNo);

    boolean onHighSpeedCatched(int errorCode, XLUserInfo xlUserInfo, XLHspeedCapacity capacity, Object context, int serialNo);

    boolean onLixianCatched(int errorCode, XLUserInfo xlUserInfo, XLLixianCapacity capacity, Object context, int serialNo);
}
