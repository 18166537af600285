/*
 * Static helpers for the signed-in user. They derive a short account password from a user id,
 * route to one of three home screens by an identity code, decide whether stored credentials allow
 * an automatic login, read VIP and growth fields from the user held by Global, and build a web
 * cookie string from an XLUserInfo. The class keeps no state of its own, and canTryLogin writes to
 * AccountManager as a side effect.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.utils.encrypteTool.MD5Utils;
import com.cyvolio.common.member.XLUserInfo;
import com.cyvolio.common.member.XLUserUtil;

public class UserUtil {

    /**
     * An empty userId is returned unchanged. Any other id yields the first six characters of the
     * string that MD5Utils.getMD5 produces for it.
     */
    public static String getHXAccountPwd(String userId) {
        String md5 = MD5Utils.getMD5(userId);
        return "".equals(userId) ? userId : md5.substring(0, 6);
    }

      /**
       * Delegates with finish set to false, so no need_finish extra is sent.
       */
      public static void  jumpToHome(Context context,long id,int identity){
       jumpToHome( context, id,  identity,false);
    }

    /**
     * Identity 1 opens StarHomeAct. Identity 4 opens CStarHomeActivity with the id under
     * starIdLong. Every other value, including 0 and unknown codes, opens UserHomeFm inside
     * PublicFmActivity with the id under userId. The finish flag only affects identity 4.
     */
    public static void  jumpToHome(Context context,long id,int identity,boolean finish){
        switch (identity){
            case 1:
                StarHomeAct.openStarHomeAct(context,id);
                break;
            case 4:
                Intent i=new Intent(context,CStarHomeActivity.class);
                // When finish is false the extra is left out rather than set to false.
                if(finish)
                i.putExtra("need_finish",true);
                i.putExtra("starIdLong",id);
                context.startActivity(i);
                break;
            default:
                Bundle b = new Bundle();
                b.putLong("userId",id);
                PublicFmActivity.openFragment(context, UserHomeFm.class,b);
                break;
        }
    }

    /**
     * 判断是否可以自动登录 (有登录信息 && 自动登录)
     */
    public static boolean canTryLogin(Context context) {
        AccountManager man = AccountManager.getInstance(context);
        boolean auto = man.isAutoLogin();
        // A uid found under the int key userId is copied with saveUid and that key is removed, so
        // it moves only once. This runs before getUid is read below, so the moved uid already
        // counts on this call.
        int id=man.getInt("userId",0);
        if(id!=0){
            man.saveUid(id);
            man.remove("userId");
        }
        // Either a non-empty login key with a non-zero uid, or a non-empty account and password,
        // is enough. isAutoLogin must also be true.
        boolean hasLoginKey = !TextUtils.isEmpty(man.getLoginKey()) && man.getUid()!= 0;
        boolean hasPassword = isAccountValid(man.getAccount(), man.getPwd());

        return auto && (hasLoginKey || hasPassword);
    }

    public static boolean isAccountValid(String mobile, String pwd){
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd);
    }

    /**
     * Like getVipLevel and getGrowth, this dereferences Global.getUser() directly, so a current
     * user must exist. isValidUser tests for that.
     */
    public static boolean isVip() {
        return Global.getUser().isVip();
    }

    public static boolean isValidUser() {
        User user=Global.getUser();
        return  (user!=null&&user.getUid()!=0);
    }

    /** Whether the user is a logged-in one (not null, with a uid). */
    public static boolean isUserValid(User user) {
        return user != null && user.getUid() != 0;
    }

    public static int getVipLevel(){
        return Global.getUser().vipLevel;
    }

    public static int getGrowth(){
        return Global.getUser().growth;
    }

    /**
     * A null user falls back to the current XLUserUtil user, and null is returned if there is
     * none. The output is semicolon-terminated key=value pairs in a fixed order. The user id
     * appears twice, under fx_uid and under userid, and the final clienttype pair has no trailing
     * semicolon.
     */
    public static String buildCookie(Context context, XLUserInfo user) {
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.getCookie("cookie");

        if (user == null) user = XLUserUtil.getInstance().getCurrentUser();
        if (user == null) return null;
        StringBuilder cookieBuilder = new StringBuilder();

        cookieBuilder.append("fx_uid=").append(user.getStringValue(XLUserInfo.USERINFOKEY.UserID)).append(";");

        cookieBuilder.append("isvip=").append(user.getStringValue(XLUserInfo.USERINFOKEY.IsVip)).append(";");
        cookieBuilder.append("order=").append(user.getStringValue(XLUserInfo.USERINFOKEY.Order)).append(";");
        cookieBuilder.append("sessionid=").append(user.getStringValue(XLUserInfo.USERINFOKEY.SessionID)).append(";");
        cookieBuilder.append("userid=").append(user.getStringValue(XLUserInfo.USERINFOKEY.UserID)).append(";");
        cookieBuilder.append("jumpkey=").append(user.getStringValue(XLUserInfo.USERINFOKEY.JumpKey)).append(";");
        cookieBuilder.append("usernewno=").append(user.getStringValue(XLUserInfo.USERINFOKEY.UserNewNo)).append(";");
        cookieBuilder.append("clientoperationid=21").append(";");
        cookieBuilder.append("clienttype=android");
        return cookieBuilder.toString();
    }

}
