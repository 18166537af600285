/*
 * Uploads images and video chunks as raw byte bodies through ApiClient, using one shared instance
 * that remembers the request tag of the latest moment upload and the latest topic upload. Those
 * tags are what cancel passes to OkHttpUtils to abort in-flight requests, so an upload must have
 * been started through this instance for cancel to reach it. Moment uploads are marked by type "1"
 * for images or priority "5" for video, and topic uploads by type "2" or priority "2".
 */
package com.quavelio.starspace.http.busimanager;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.callback.UVideoCallback;
import com.quavelio.starspace.utils.UploadUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {

	public static UploadManager sInstance = null;
	/**
	 * Only the most recent tag per kind is kept, so starting another upload of the same kind
	 * replaces it and cancel reaches only that latest request.
	 */
	private String tagMoment;
	private String tagTopic;

	public static UploadManager getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two racing threads from each creating one.
		if (sInstance == null) {
			synchronized (UploadManager.class) {
				if (sInstance == null) {
					sInstance = new UploadManager();
				}
			}
		}
		return sInstance;
	}

	public void cancel() {
		cancel(1);
		cancel(2);
	}
	
	// 1: 动态上传, 2: 话题上传
	public void cancel(int type) {
		// Types other than 1 and 2, or a kind with no recorded tag, do nothing.
		if (type == 1 && tagMoment != null) {
			OkHttpUtils.getInstance().cancelTag(tagMoment);
		} else if (type == 2 && tagTopic != null) {
			OkHttpUtils.getInstance().cancelTag(tagTopic);
		}
	}
	
	public static void getVideoId(int uploadStatus, RespCallback<GetVideoIdResp> respCallback) {
		getVideoId(uploadStatus, 0, respCallback);
	}

	public static void getVideoId(int uploadStatus, long videoId, RespCallback<GetVideoIdResp> respCallback) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("type", String.valueOf(uploadStatus));
		// A videoId of 0 asks for a new ID with uploadStatus "0"; a nonzero ID is sent back along
		// with uploadStatus "-1".
		if (videoId != 0) {
			params.put("videoId", String.valueOf(videoId));
			params.put("uploadStatus", "-1");
		} else
			params.put("uploadStatus", "0");
		ApiClient.postForm("http://svr.star.vip.example/dynamics/uploadVideo", params, respCallback);
	}

	public static void getByteArray(String url, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		ApiClient.get(url, params, callback);
	}
	
	public void uploadImage(String tag, String url, String type, String thumb, String watermark, RespCallback<List<UploadImage>> respCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("thumb", thumb);
		params.put("watermark", watermark);
		
		File file = new File(url);
		String name = file.getName();
		// The extension is the text after the last dot, and a name without a dot yields the whole
		// name, which is then compressed as JPEG. "a.GIF" counts as a GIF because the comparison
		// ignores case.
		String str = name.substring(name.lastIndexOf(".") + 1);
		// The current time in milliseconds plus the extension becomes the uploaded file name.
		String id = String.valueOf(System.currentTimeMillis());
		byte[] byteArray = null;
		try {
			if (str.equalsIgnoreCase("gif")) {
				byteArray = UploadUtils.toByteArray(url.startsWith("file://") ? url.substring(7) : url);
				id += ".gif";
			} else {
				// 对图片重新编码
				byteArray = UploadUtils.compressImage2(url);
				id += ".jpg";
			}
		} catch (java.lang.NullPointerException e) {
			if ("bitmap_broken".equals(e.getMessage()))
				throw new java.lang.NullPointerException(e.getMessage());
			throw e;
		} catch (IOException e) {
			// A read failure returns without calling respCallback, so the caller gets no reply;
			// other unexpected exceptions are wrapped and rethrown.
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		// The tag is recorded only after the bytes are ready, so a failed read leaves the previous
		// tag in place.
		if (type.equals("1"))
			tagMoment = tag;
		else if (type.equals("2"))
			tagTopic = tag;
		
		ApiClient.postByteArray("http://svr.image.vip.example:8088/image/upload", tag, params, "image", id, byteArray, respCallback);
	}

	public void uploadVideo(String tag, String url, String id, String priority, String wm, String chunks, String chunk,
			UVideoCallback callback) {
		url = url.startsWith("file://") ? url.substring(7) : url;
		File file = new File(url);
		// A missing file or no logged-in user returns without invoking the callback.
		if (!file.exists())
			return;
		User loginUser = Global.getUser();
		if (loginUser == null)
			return;
		String uid = String.valueOf(loginUser.getUid());
		byte[] byteArray = null;
		try {
			// chunk must be a decimal number: a non-numeric value throws NumberFormatException,
			// which the IOException handler does not catch.
			byteArray = UploadUtils.toByteArray(url, Long.valueOf(chunk));
		} catch (IOException e) {
			e.printStackTrace();
			// Read errors reach the caller through onError with a null call argument.
			callback.onError(null, e);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("uid", uid);
		params.put("priority", priority);
		params.put("wm", wm);
		params.put("chunks", chunks);
		params.put("chunk", chunk);
		params.put("name", file.getName());
		if (priority.equals("5"))
			tagMoment = tag;
		else if (priority.equals("2"))
			tagTopic = tag;
		ApiClient.postByteArray("http://upload.video.vip.example:9096/upload", tag, params, "file", file.getName(), byteArray, callback);
	}

	public static class GetVideoIdResp {
		public long videoId;
	}
}
