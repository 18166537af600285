/*
 * Turns raw response text into plain JSON and builds Gson types of the form Resp<T> from a
 * callback's generic superclass. On session expiry or kick-out it logs the user out before handing
 * off to the login screen. Cleaning drops a variable-assignment prefix, unwraps callback(...) or
 * bare (...) wrappers, then removes filtered script blocks.
 */
package com.quavelio.starspace.http.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RespHandler {
    
    private static final String JSON_FILTER_SIGN = "<script>_guanggao_pub";
    private static final String JSON_FILTER_REGEX = "<script>_guanggao_pub.*?<\\/script>";
    
    private static String getJsonString(String json) {
        // FIXME：是否需要去掉转义的'\'
        String postJson = json;

        if (!TextUtils.isEmpty(postJson)) {
            if (postJson.startsWith("var adConfigs =")) {
                // A fixed 18 characters are cut from the front and 2 from the end, so a body
                // shorter than 20 characters throws StringIndexOutOfBoundsException.
                postJson = postJson.substring(18, postJson.length() - 2);
            }

            // 判断是否是callback(...)数据形式
            final String JSONFREGX = "^\\s*callback\\s*\\((.*)\\s*\\)\\s*$";
            // 正则表达式规则
            Pattern p = Pattern.compile(JSONFREGX);
            // Both patterns run on the untouched input, so a match replaces postJson outright,
            // dropping any prefix cut above; e.g. callback({"rtn":0}) gives {"rtn":0}. Without
            // DOTALL, a body spanning lines is not unwrapped.
            Matcher m = p.matcher(json);
            // 如果有符合条件的字符串，则执行
            if (m.find()) {
                if (m.groupCount() > 0) {
                    postJson = m.group(1);
                }
            }

            // 判断是否是({ })形式的json数据
            final String JSFREGX = "^\\s*\\((.*)\\s*\\)\\s*$";
            // 正则表达式规则
            Pattern p2 = Pattern.compile(JSFREGX);
            // Only a body starting with an opening parenthesis matches here, so a result unwrapped
            // from callback(...) above is kept.
            Matcher m2 = p2.matcher(json);
            // 如果有符合条件的字符串，则执行
            if (m2.find()) {
                if (m2.groupCount() > 0) {
                    postJson = m2.group(1);
                }
            }
            
            if (postJson.contains(JSON_FILTER_SIGN)) {
                // The lazy match removes each block only up to its nearest closing script tag, and
                // blocks spanning lines stay in place.
                postJson = postJson.replaceAll(JSON_FILTER_REGEX, "");
            }
        }
        return postJson;
    }
    
    /**
     * 根据CallBack中的类型解析type
     */
    public static Type getRespType(RespCallback callback) {
          // For an anonymous new RespCallback<Foo>(){}, this is RespCallback<Foo> and the result
          // is Resp<Foo>; a subclass whose superclass is not parameterized throws.
          Type superClz = callback.getClass().getGenericSuperclass(); // 把superclass作为type变量
          if (superClz instanceof Class) {
              throw new RuntimeException("Missing type parameter.");
          }
          ParameterizedType parameterized = (ParameterizedType) superClz;
          Type[] types = parameterized.getActualTypeArguments();
          //缺点：在com.quavelio.starspace.http.util.RespHandler.getRespType(RespCallback)中优先判断
          //  （是否缺少type参数），一定要实现一个私有类型的内部类
          
		  Type finalNeedType;  
          finalNeedType= $Gson$Types.newParameterizedTypeWithOwner(null,  
                  Resp.class,  
                  $Gson$Types.canonicalize(types[0]));
          return finalNeedType;
    }

    /**
     * 根据CallBack中的类型解析type
     */
    public static Type getType(Class<?> clazz) {
          // Same as getRespType but reads the given class, so a caller can start from any level of
          // its hierarchy.
          Type superClz = clazz.getGenericSuperclass(); // 把superclass作为type变量
          if (superClz instanceof Class) {
              throw new RuntimeException("Missing type parameter.");
          }
          ParameterizedType parameterized = (ParameterizedType) superClz;
          Type[] types = parameterized.getActualTypeArguments();

          Type finalNeedType;
          finalNeedType= $Gson$Types.newParameterizedTypeWithOwner(null,
                  Resp.class,
                  $Gson$Types.canonicalize(types[0]));
          return finalNeedType;
    }

    public static void handleSessionInvalid() {
        Context context = SZApp.getAppContext();
        Global.logout(context);
        LoginActivity.sessionInvalid(context);
    }

    public static void handleKickout() {
        Context context = SZApp.getAppContext();
        Global.logout(context);
        LoginActivity.kictoutUser(context);
    }

    /**
     * Null or empty input comes back unchanged.
     */
    public static String trim(String json) {
        json = getJsonString(json);
        return json;
    }

}
