/*
 * Static helpers that build request parameters and hand them to ApiClient for user-profile,
 * password, followed-star, image-upload and SMS-registration calls. No method returns a result or
 * keeps state: each response reaches the caller only through the callback it passes in. The four
 * image uploads all post to the same upload address with thumb and watermark set to "0", and
 * differ only in the type value, the image source and the multipart field name. Uploaded file
 * names come from the current millisecond clock.
 */
package com.quavelio.starspace.http.busimanager;

import android.graphics.Bitmap;

import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UserApi {
	public static final String CHECK_NICKNAME = "http://api.example/account/checkNickName";
	public static final String UPDATE_USER_INFO = "http://api.example/account/updateUserInfo";
	public static final String MODIFY_PWD = "https://api.example/account/changeUserPass";//修改密码
	public static final String RESET_PASSWD = "https://api.example/account/resetPasswd"; //设置密码
	public static final String GET_FO_STAR_IDS = "http://api.example/star/getFollowedStarUserIdList";
	public static final String GET_BASE_USER_INFO = "http://api.example/star/getBaseStarUserInfo";
	public static final String GET_USER_INFO = "http://api.example/star/getUserInfo";


	/**
	 * Base address shared by requestAuthCode and requestWebSession, which are told apart only by
	 * their "op" field.
	 */
	public static final String REG_API = "https://reg.example/regapi/";


	/**
	 * Cancels by the same URL that fetchUser requests, so changing GET_USER_INFO affects both
	 * calls together.
	 */
	public static void cancelUserRequest() {
		ApiClient.cancel(GET_USER_INFO);
	}

	public static void fetchUser(RespCallback<User> callback) {
		ApiClient.get(GET_USER_INFO, callback);
	}


	/**
	 * Type that getFoStarIds hands to its callback; starsList holds the ids from the response.
	 */
	class StarListIds {
		List<Long> starsList;
	}

	/**
	 * The user id goes out as a GET parameter, not a form body.
	 */
	public static void getFoStarIds(String userId, RespCallback<StarListIds> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		ApiClient.get(GET_FO_STAR_IDS, params, callback);
	}


	public static void checkNickname(String nickName, RespCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickName", nickName);
		ApiClient.postForm(CHECK_NICKNAME, params, callback);
	}


	/**
	 * Params are posted unchanged, so the caller chooses the field names and values.
	 */
	public static void updateUser(HashMap<String, String> params, RespCallback callback) {
		ApiClient.postForm(UPDATE_USER_INFO, params, callback);
	}


	/**
	 * Sends both the old and the new password; setupPwd below sends only the new one, to a
	 * different endpoint.
	 */
	public static void modifyPwd(String useroldpass, String usernewpass, RespCallback<Object> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("useroldpass", useroldpass);
		params.put("usernewpass", usernewpass);
		ApiClient.postForm(MODIFY_PWD, params, callback);
	}

	public static void setupPwd( String usernewpass, RespCallback<Object> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("usernewpass", usernewpass);
		ApiClient.postForm(RESET_PASSWD, params, callback);
	}


	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory and uploads the bytes under the
	 * multipart field "file" with type "3".
	 */
	public static void uploadPortrait(Bitmap bitmap, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		params.put("thumb", "0");
		params.put("watermark", "0");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The time is read once so the second argument and the file name match, e.g. 123 gives
		// "123" and "123.jpg".
		long curTime = System.currentTimeMillis();
		ApiClient.postByteArray("http://img.example:8088/image/upload", String.valueOf(curTime), params, "file", (curTime + ".jpg"), baos.toByteArray(), callback);
	}

	/**
	 * File variant of the portrait upload; it uses the field name "image" rather than "file" and
	 * sends the file without recompressing it.
	 */
	public static void uploadPortrait(File file, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		params.put("thumb", "0");
		params.put("watermark", "0");
		ApiClient.postFormFile("http://img.example:8088/image/upload", file, "image", System.currentTimeMillis() + ".jpg", params, callback);
	}

	/**
	 * Same request as the file portrait upload except that type is "2".
	 */
	public static void uploadLiveCover(File file, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("thumb", "0");
		params.put("watermark", "0");
		ApiClient.postFormFile("http://img.example:8088/image/upload", file, "image", System.currentTimeMillis() + ".jpg", params, callback);
	}

	/**
	 * Same as the bitmap portrait upload except that type is "2".
	 */
	public static void uploadH5Pic(Bitmap bitmap, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("thumb", "0");
		params.put("watermark", "0");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		long curTime = System.currentTimeMillis();
		ApiClient.postByteArray("http://img.example:8088/image/upload", String.valueOf(curTime), params, "file", (curTime + ".jpg"), baos.toByteArray(), callback);
	}


	/**
	 * Asks the registration service to send an SMS code to the mobile number; the reply is
	 * requested as JSON.
	 */
	public static void requestAuthCode( String mobile,Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "YOUR_APP_FROM");
		params.put("mobile", mobile);
		params.put("type", "2");
		params.put("op", "sendSms");
		params.put("response", "json");
		ApiClient.postForm(REG_API,params,callback);
	}


	/**
	 * Sends the mobile number and the received code with op "mobileReg" to the same address as
	 * requestAuthCode.
	 */
	public static void requestWebSession(String mobile, String code, Callback callback){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "YOUR_APP_FROM");
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("op", "mobileReg");
		params.put("response", "json");
		ApiClient.postForm(REG_API,params,callback);
	}

}
