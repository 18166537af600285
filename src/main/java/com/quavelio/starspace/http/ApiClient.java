/*
 * Wraps a shared OkHttp client, configured once in the static block, behind static helpers for
 * GET, form, file and byte-array requests. Most helpers pass their builder through setParams,
 * which adds the stored cookie, the parameters and fixed client headers, then tag the request with
 * its URL so cancel(url) can stop it. The plain post method builds its own client without the
 * shared cookie jar or headers. The cookie helpers work on the shared client's cookie store.
 */
package com.quavelio.starspace.http;

import android.text.TextUtils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.http.internal.SZCookies;
import com.quavelio.starspace.http.upload.PostBytesFormBuilder;
import com.quavelio.starspace.utils.apk.ChannelUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ApiClient {

	static{
        // Runs once when the class is first used, before any request: 15 seconds each for connect,
        // read and write, with cookies kept through SZCookies.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
		        .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
		        .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
		        .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
		        .cookieJar(new CookieJarImpl(new SZCookies()))
		        .build());
	}
	
	public static void cancel(String url){
		if(!TextUtils.isEmpty(url)){
			// Cancels every queued or running request with this tag; a null or empty string does
			// nothing.
			OkHttpUtils.getInstance().cancelTag(url);
		}
	}
	
	/**
	 * Blocking call that returns the raw Response or throws IOException; on Android it must not
	 * run on the main thread, and the caller must close the response.
	 */
	public static Response get(String url,Map<String, String> map) throws IOException{
		
		GetBuilder builder = OkHttpUtils.get().url(url);
		setParams(builder, map);
		RequestCall request = builder.tag(url).build();
		return request.execute();
	}
	
	public static void get(String url,Callback callback){
		get(url,null,callback);
	}
	
	public static void get(String url,Map<String, String> map,Callback callback){
		
		GetBuilder builder = OkHttpUtils.get().url(url);
		setParams(builder, map);
		RequestCall request = builder.tag(url).build();
		request.execute(callback);
	}

	/**
	 * 获取okhttpclient的实例
	 * @return
	 */
	public static OkHttpClient getHttpClient(){
		return OkHttpUtils.getInstance().getOkHttpClient();
	}
	
	public static void post(String url, HashMap<String, String> hashMap,
			okhttp3.Callback callback) {
		// A separate client: redirects are not followed, so a 3xx reaches the callback as is, and
		// no stored cookie or fixed headers are sent.
		OkHttpClient httpClient = (new OkHttpClient()).newBuilder()
				.followRedirects(false).followSslRedirects(false).build();
		okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
		// hashMap must be non-null; each entry becomes one form field.
		for (Map.Entry<String, String> entry : hashMap.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		okhttp3.FormBody formBody = builder.build();
		okhttp3.Request request = (new okhttp3.Request.Builder()).url(url)
				.post(formBody).build();
		Call call = httpClient.newCall(request);
		call.enqueue(callback);
	}
	
	/**
	 * 适用于byte[]上传
	 * @param url
	 * @param tag
	 * @param hashMap
	 * @param inputName
	 * @param fileName
	 * @param fileBytes
	 * @param callback
	 */
	public static void postByteArray(String url,String tag,Map<String, String> hashMap,String inputName,String fileName,byte[] fileBytes,Callback callback) {
		// The tag is the caller's rather than the URL, so cancelling needs that tag; timeouts are
		// raised to 100 seconds for this request only.
		OkHttpRequestBuilder builder = new PostBytesFormBuilder().addByteArray(inputName, fileName, fileBytes).url(url).tag(tag);
		setParams(builder, hashMap);
		builder.build().connTimeOut(100*1000).readTimeOut(100*1000).writeTimeOut(100*1000).execute(callback);
	}
	
	/**
	 * post 文件上传
	 * @param url
	 * @param file
	 * @param map
	 * @param callback
	 */
	public static void postFile(String url,File file,HashMap<String, String> map,Callback callback){
		OkHttpRequestBuilder builder = OkHttpUtils.postFile().url(url).file(file);
		setParams(builder, map);
		builder.tag(url).build().execute(callback);
	}
	
	/**
	 * post 表单提交
	 * @param url
	 * @param callback
	 */
	public static void postForm(String url,Callback callback){
		postForm(url,null,callback);
	}
	
	public static void postForm(String url,Map<String, String> map,Callback callback){
		PostFormBuilder builder = OkHttpUtils.post().url(url);
		setParams(builder, map);
		builder.tag(url).build().execute(callback);
	}
	
	public static void postForm(String url,Map<String, String> map,Map<String, String> headers,Callback callback){
		PostFormBuilder builder = OkHttpUtils.post().url(url);
		setParams(builder, map,headers);
		builder.tag(url).build().execute(callback);
	}
	
	/**
	 * post 表单并上传文件
	 * @param url
	 * @param inputName：后台获取的key名称
	 * @param fileName：上传的文件名
	 * @param file：文件
	 * @param map：参数
	 * @param callback
	 */
	public static void postFormFile(String url,File file,
			String inputName,String fileName,HashMap<String, String> map,Callback callback){
		PostFormBuilder builder = OkHttpUtils.post().url(url).addFile(inputName, fileName, file);
		setParams(builder, map);
		builder.tag(url).build().execute(callback);
	}
	
	
	/**
	 * 清除所有cookie
	 */
	public static void removeAllCookies(){
		CookieJar cookieJar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
		if(cookieJar != null){
			// The cast holds because the static block installed a CookieJarImpl.
			CookieJarImpl cookieJarImpl = (CookieJarImpl)cookieJar;
			cookieJarImpl.getCookieStore().removeAll();
		}
	}
	
	/**
	 * 清除url的所有cookie
	 * @param url
	 */
	public static void removeCookies(String url){
		CookieJar cookieJar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
		if(cookieJar != null){
			CookieJarImpl cookieJarImpl = (CookieJarImpl)cookieJar;
			cookieJarImpl.getCookieStore().remove(HttpUrl.parse(url), null);
		}
	}
	
	/**
	 * Adds the stored cookie (skipped when empty), then the parameters, then User-Agent,
	 * ServerVersion and channel; parameters go in only for builders implementing HasParamsable, so
	 * for others a non-empty map is dropped.
	 */
	private static void setParams(OkHttpRequestBuilder builder,Map<String, String> map){
		//添加Cookies
		String cookie = Global.getCookie();
		if(!TextUtils.isEmpty(cookie)){
			builder.addHeader("cookie", cookie);
		}

		if(map!=null && !map.isEmpty() && builder instanceof HasParamsable){
			
			((HasParamsable)builder).params(map);
		}
		builder.addHeader("User-Agent", Constants.USER_AGENT);
		builder.addHeader("ServerVersion", "2.7");
		builder.addHeader("channel", ChannelUtil.getChannel(SZApp.getAppContext()));
	}
	
	private static void setParams(OkHttpRequestBuilder builder,Map<String, String> map,Map<String, String> headers){
		setParams(builder, map);
		// Caller headers are added after the defaults; a null or empty map adds nothing.
		if(headers !=null && !headers.isEmpty()){
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}
}
