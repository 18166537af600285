/*
 * Builds request parameters for user-account calls and passes each one to ApiClient, along with
 * the caller's callback. The calls cover fetching the profile, checking a nickname, updating the
 * profile, asking whether the user is muted in the forum, and uploading images. Everything is
 * static and no state is kept between calls; results come back only through the supplied
 * RespCallback or Callback. The endpoints are constants, except the image upload address, which is
 * written inline in each of the four upload methods.
 */
package com.quavelio.starspace.module.user.request;

import android.graphics.Bitmap;

import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.IsSpeechBanned;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import utils.DeviceUtils;

public class UserApi {
    /**
     * 检测用户昵称是否重复
     */
    public static final String CHECK_NICKNAME = "http://api.example/account/checkNickName";
    /**
     * 更新用户信息
     */
    public static final String UPDATE_USER_INFO = "http://api.example/account/updateUserInfo";
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "http://api.example/star/getUserInfo";

    /**
     * 根据用户uid获取用户基本信息
     */
    public static final String GET_BASE_USER_INFO = "http://api.example/star/getBaseStarUserInfo";

    /**
     * 获取关注列表
     */
    public static final String GET_ALL_FOLLOW_IDS = "http://api.example/star/getFollowedStarUserIdList";

    /**
     * 查询用户是否被禁言
     */
    public static final String ISSPEECHBANNED = "http://forum.example/fansForumUser/isUserConfined";

    /**
     * Passes the GET_USER_INFO URL to ApiClient.cancel; fetchUser is the only method here that
     * requests that URL, so requests made by the other methods are not named by this call.
     */
    public static void cancelUserRequest() {
        ApiClient.cancel(GET_USER_INFO);
    }

    public static void fetchUser(RespCallback<User> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The device identifier is read through the application context, so SZApp must already
        // hold its context when this runs.
        params.put("imei", DeviceUtils.getDeviceUuid(SZApp.getAppContext()));
        ApiClient.get(GET_USER_INFO, params, callback);
    }

    /**
     * The raw nickname is posted as a form field with no trimming or empty check; the verdict
     * comes back through the callback.
     */
    public static void checkNickname(String nickname, RespCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickName", nickname);
        ApiClient.postForm(CHECK_NICKNAME, params, callback);
    }

    /**
     * The caller's map is posted exactly as given and nothing is added here, so every field the
     * server expects must already be in it.
     */
    public static void updateUser(HashMap<String, String> params, RespCallback callback) {
        ApiClient.postForm(UPDATE_USER_INFO, params, callback);
    }

    /**
     * 上传封面
     */
    public static void uploadLiveCover(File file, Callback callback) {
        // All four upload methods send thumb and watermark as "0" and differ only in the type
        // value and in how the image is supplied.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("thumb", "0");
        params.put("watermark", "0");
        // File uploads use the part name "image" and a file name built from the current time in
        // milliseconds; for example, 123456789 gives "123456789.jpg".
        ApiClient.postFormFile("http://upload.example:8088/image/upload", file, "image", System.currentTimeMillis() + ".jpg", params, callback);
    }

    /**
     * 上传h5图片
     */
    public static void uploadH5Pic(Bitmap bitmap, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("thumb", "0");
        params.put("watermark", "0");
        // The whole bitmap is compressed to JPEG at quality 100 into memory, so the full byte
        // array exists before the request starts.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The timestamp is read once so that the second argument and the "<time>.jpg" file name
        // carry the same value; byte uploads use the part name "file".
        long time = System.currentTimeMillis();
        ApiClient.postByteArray("http://upload.example:8088/image/upload", String.valueOf(time), params, "file", time + ".jpg", baos.toByteArray(), callback);
    }

    /**
     * 上传头像
     */
    public static void uploadPortrait(Bitmap bm, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("thumb", "0");
        params.put("watermark", "0");
        // The bitmap is encoded the same way as in uploadH5Pic; only the type value differs.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        long time = System.currentTimeMillis();
        ApiClient.postByteArray("http://upload.example:8088/image/upload", String.valueOf(time), params, "file", time + ".jpg", baos.toByteArray(), callback);

    }

    /**
     * 上传头像
     */
    public static void uploadPortrait(File file, Callback callback) {
        // This file-based overload sends the same fields as the bitmap version but goes through
        // postFormFile with the part name "image".
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("thumb", "0");
        params.put("watermark", "0");
        ApiClient.postFormFile("http://upload.example:8088/image/upload", file, "image", System.currentTimeMillis() + ".jpg", params, callback);

    }

    /**
     * 查询用户是否被禁言
     */
    public static void isSpeechBaned(RespCallback<IsSpeechBanned> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The confine type is always sent as "1"; no caller can choose another value.
        params.put("confineType", "1");
        ApiClient.get(ISSPEECHBANNED, params, callback);
    }

}
