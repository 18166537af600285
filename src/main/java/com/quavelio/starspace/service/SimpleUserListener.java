/*
 * Implements XLOnUserListener with a body for every callback, and each body returns false without
 * reading its arguments. A subclass can therefore override just the callbacks it cares about and
 * inherit false for the rest, whatever error code, user info or serial number arrives.
 */
package com.quavelio.starspace.service;

import com.cyvolio.common.member.XLHspeedCapacity;
import com.cyvolio.common.member.XLLixianCapacity;
import com.cyvolio.common.member.XLOnUserListener;
import com.cyvolio.common.member.XLUserInfo;

import java.util.List;

public class SimpleUserListener implements XLOnUserListener {

    /**
     * Ignores errorCode, userName, idc, the data bytes, context and serialNo alike.
     */
    @Override
    public boolean onUserVerifyCodeUpdated(int errorCode, String userName,
                                           int idc, byte[] data, Object context, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserVerifyedCode(int errorCode, Object context,
                                      String typeString, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserPreVerifyedCode(int errorCode, Object context,
                                         String typeString, int serialNo) {
        return false;
    }

    /**
     * The activation, login, logout, ping, session, token and third-party login callbacks below
     * also return false and never inspect xlUserInfo.
     */
    @Override
    public boolean onUserActivated(int errorCode, XLUserInfo xlUserInfo,
                                   Object context, String typeString, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserLogin(int errorCode, XLUserInfo xlUserInfo,
                               Object context, String typeString, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserLogout(int errorCode, XLUserInfo xlUserInfo,
                                Object context, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserPing(int errorCode, Object context, String typeString,
                              int serialNo) {
        return false;
    }

    @Override
    public boolean onUserSessionidLogin(int errorCode, String typeString,
                                        XLUserInfo xlUserInfo, Object context, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserTokenLogin(int errorCode, XLUserInfo xlUserInfo,
                                    Object context, String typeString, int serialNo) {
        return false;
    }

    @Override
    public boolean onUserThirdLogin(int errorCode, XLUserInfo xlUserInfo, int type, Object context, String typeString, int serialNo) {
        return false;
    }

    /**
     * The resume and suspend callbacks get only an error code, and both return false whatever its
     * value.
     */
    @Override
    public boolean onUserResumed(int errorCode) {
        return false;
    }

    @Override
    public boolean onUserSuspended(int errorCode) {
        return false;
    }

    /**
     * Leaves keyList unread, so no user info key is acted on unless a subclass overrides this.
     */
    @Override
    public boolean onUserInfoCatched(int errorCode, List<XLUserInfo.USERINFOKEY> keyList,
                                     XLUserInfo xlUserInfo, Object context, int serialNo) {
        return false;
    }

    /**
     * The capacity objects passed here and to onLixianCatched are not read.
     */
    @Override
    public boolean onHighSpeedCatched(int errorCode,
                                      XLUserInfo xlUserInfo, XLHspeedCapacity capacity,
                                      Object context, int serialNo) {
        return false;
    }

    @Override
    public boolean onLixianCatched(int errorCode, XLUserInfo xlUserInfo,
                                   XLLixianCapacity capacity, Object context, int serialNo) {
        return false;
    }


}
