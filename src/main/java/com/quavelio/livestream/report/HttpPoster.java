/*
 * Sends one gzip-compressed JSON string as an HTTP POST and reports the outcome through a
 * Callback. post blocks the calling thread for the whole exchange. On status 200 it calls
 * onSuccess directly on that thread; every failure instead reaches onFail later, through a
 * Runnable posted to the main looper.
 */
package com.quavelio.livestream.report;

import android.os.Handler;
import android.os.Looper;

import com.quavelio.livestream.log.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {

	private static final String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线
	private static final String MULTIPART_TYPE = "multipart/form-data";
	private static final String CHARSET = "utf-8";
	static final int ERROR_CODE = 1000;

	/**
	 * Bound to the main looper, so onFail runs on the UI thread whichever thread called post.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void post(final String url, final String json, final Callback cb) {
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Connecting may take up to 3000 ms and each read up to 4000 ms; exceeding either
			// throws into the catch below.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";" + "boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// If gzipCompress returns null, the resulting NullPointerException is reported like
			// any other request error.
			byte[] b = GzipUtil.gzipCompress(json.toString()).getBytes("ISO-8859-1");
			dos.write(b);
			
			dos.flush();
			dos.close();
			
			// Reading the status completes the request; only exactly 200 counts as success.
			int res = conn.getResponseCode();
			if (res == 200) {
				if (cb != null) {
					cb.onSuccess();
				}
				
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				
				String temp = "";
				String lineTemp = null;
				while ((lineTemp = reader.readLine()) != null) {
					temp += lineTemp;
				}
				Logger2.log("post-------------", temp);
			} else {
				if (cb != null) {
					mainHandler.post(new ErrorCodeNotifier(this, cb, res));
				}
			}
		} catch (Exception e) {
			if (cb != null) {
				mainHandler.post(new RequestExceptionNotifier(this, cb, e));
			}
			Logger2.log("post-------------", e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				// Close failures post their own onFail, which can follow an earlier onSuccess or
				// onFail for the same request.
				if (cb != null) {
					mainHandler.post(new CloseExceptionNotifier(this, cb, e));
				}
				Logger2.log("post-------------", e.getMessage());
			}
		}
	}

	public interface Callback {

		void onSuccess();

		void onFail(int errorCode, String errorMsg);
	}
}
