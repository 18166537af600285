/*
 * Sends registration GET and POST requests through one lazily created, process-wide client,
 * choosing an http or https scheme on each call from the current request type. Callers get the
 * singleton with getInstance, then call init with a Context before get or post, because init
 * stores the context passed to every request and installs a TLS socket factory. That factory
 * builds sockets from its own TLS context and checks the host name on each layered socket. The
 * factory is installed only during init, on whichever client is set then, and only if that client
 * is an AsyncHttpClient.
 */
package com.cyvolio.common.register;

import android.content.Context;

import com.cyvolio.common.base.XLLog;
import com.cyvolio.common.httpclient.AsyncHttpClient;
import com.cyvolio.common.httpclient.BaseHttpClient;
import com.cyvolio.common.httpclient.BaseHttpClientListener;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 请求处理类 同一进程只能有一个实例
 * 
 */
public class XLRegisterRequestHandler {

	private static final String TAG = "XLRegisterRequestHandler";
	/** 设置Http请求 */
	public static final int HTTP_REQ = 0;
	/** 设置Https请求 */
	public static final int HTTPS_REQ = 1;

	public static final String DEFAULT_DOMAIN = "register.example";

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * constructed instance.
	 */
	private static volatile XLRegisterRequestHandler mInstance = null;

	private XLRegisterRequestHandler() {
		// The client's version string is read once from the XLRegisterUtil singleton, so later
		// version changes do not reach this client.
		mHttpclient = new AsyncHttpClient(XLRegisterUtil.getInstance()
				.getVersion());
	}

	public static XLRegisterRequestHandler getInstance() {
		if (mInstance == null) {
			// 保证同一时间只能有一个实例
			synchronized (XLRegisterRequestHandler.class) {
				// The second check stops two threads that both saw null outside the lock from
				// building two instances.
				if (mInstance == null)
					mInstance = new XLRegisterRequestHandler();
			}
		}

		return mInstance;
	}

	private final String DEFAULT_SERVER_ADDR = "register.example/regapi";
	private final String HTTPS_PREFIX = "https://";
	private final String HTTP_PREFIX = "http://";
	// 请求http标识
	private int mReqType = HTTPS_REQ;

	// 请求http对象
	private BaseHttpClient mHttpclient;

	/**
	 * Stays null until init runs; it is passed unchanged to every request.
	 */
	private Context mContext = null;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @return 始终返回true
	 */
	public boolean init(Context context) {
		XLLog.d(TAG, "init,context:" + context);
		mContext = context;
		setSSLSocketFactroy();
		return true;
	}

	public boolean unInit() {
		XLLog.d(TAG, "uninit");
		return true;
	}

	private void setSSLSocketFactroy() {
		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments yields an empty keystore; if this throws, trustStore
			// stays null and is still handed to the factory below.
			trustStore.load(null, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		SSLSocketFactory sf = null;
		try {
			sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

		// If the factory constructor threw, sf is still null here and that null is what gets set
		// on the client.
		if (mHttpclient instanceof AsyncHttpClient) {
			AsyncHttpClient client = (AsyncHttpClient) mHttpclient;
			client.setSSLSocketFactory(sf);
		}
	}

	/**
	 * get 请求
	 * 
	 * @param headers
	 * @param queryString
	 * @param listener
	 */
	public void get(Header[] headers, String queryString,
			BaseHttpClientListener listener) {
		// Only the exact value HTTP_REQ selects http; any other int, for example
		// setRequestType(5), still produces https.
		String host = HTTPS_PREFIX + DEFAULT_SERVER_ADDR;
		if (mReqType == HTTP_REQ) {
			host = HTTP_PREFIX + DEFAULT_SERVER_ADDR;
		}
		XLLog.d(TAG, "get,addr:" + host + "&" + queryString);
		// The query string is appended after '?' without encoding, and a null one becomes the
		// literal text "null".
		mHttpclient
				.get(mContext, host + "?" + queryString, headers, listener);
	}

	/**
	 * @param headers
	 *            设置请求头信息
	 * @param body
	 *            post请求
	 * @param listener
	 */
	public void post(Header[] headers, String body,
			BaseHttpClientListener listener) {
		String host = HTTPS_PREFIX + DEFAULT_SERVER_ADDR;
		if (mReqType == HTTP_REQ) {
			host = HTTP_PREFIX + DEFAULT_SERVER_ADDR;
		}

		// headers must be non-null because toString is called on it, and that call prints the
		// array's identity rather than its contents.
		XLLog.d(TAG, "post,addr:" + host + ",headers:" + headers.toString()
				+ ",body:" + body);
		// getBytes uses the platform default charset, and the body goes to the bare endpoint with
		// no query string.
		mHttpclient.post(mContext, host, headers, body.getBytes(), listener);
	}

	/**
	 * 设置请求方式
	 * 
	 * @param type HTTP_REQ 或 HTTPS_REQ
	 */
	public void setRequestType(int type) {
		XLLog.d(TAG, "setRequestType,type:" + type);
		this.mReqType = type;
	}

	/**
	 * @return 获取请求方式
	 */
	public int getRequestType() {
		XLLog.d(TAG, "getRequestType:" + mReqType);
		return mReqType;
	}

	/**
	 * 获取 HttpClient 可以在此进行httpclient参数设置
	 * 
	 * @return 请求对象
	 */
	public BaseHttpClient getHttpClient() {

		return mHttpclient;
	}

	/**
	 * 设置 HttpClient 可以在此进行httpclient参数设置
	 * 
	 * @param client 请求对象
	 */
	public void setHttpClient(BaseHttpClient client) {

		mHttpclient = client;
	}

	/**
	 * 构造安全连接工厂
	 * 
	 * 
	 */
	public static class SSLSocketFactoryEx extends SSLSocketFactory {

		/**
		 * Created during field initialisation, before the constructor body runs, which is why the
		 * constructor declares NoSuchAlgorithmException.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			// The overrides below bypass the parent's own context and build every socket from
			// sslContext, whose null managers select the platform defaults.
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
					.createSocket(socket, host, port, autoClose);
			// verify throws IOException on a host mismatch, so a socket that fails the check is
			// never returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}
}
