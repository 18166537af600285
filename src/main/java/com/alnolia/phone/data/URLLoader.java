/*
 * Fetches HTTP resources and turns them into strings or Gson-parsed objects. Each request goes
 * through one of three stream builders: a GET, a POST whose body is a request object serialized
 * into a single json form field, or a POST of caller-given form pairs. Each builder adds the
 * optional Referer and Cookie headers, unwraps gzip or deflate bodies and returns a stream that
 * shuts its client down when closed. The load methods drain that stream into text; the parsing
 * methods strip wrappers and script blocks, deserialize the text and take the data out of the
 * response envelope. Referer, cookie and read timeout are per-instance settings that apply to
 * every later request.
 */
package com.alnolia.phone.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.alnolia.logging.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class URLLoader {
	private static final Logger LOG = Logger.getLogger(URLLoader.class);

	private static final String API_VERSION = "1.0";
	/**
	 * Both values are milliseconds. The connect timeout is fixed, while the read timeout only sets
	 * the starting value of soTimeout, which setSotimeout can change per instance.
	 */
	private static final int CONNECTION_TIMEOUT = 4 * 1000;
	private static final int SO_TIMEOUT = 6 * 1000;

	/**
	 * The plain marker is checked with contains first, so the regex only runs when a block can be
	 * present. The lazy .*? removes each block separately, so {"a":1}<script>_guanggao_pub
	 * x</script> becomes {"a":1}; a block with a line break inside is not matched, since the dot
	 * stops at line breaks.
	 */
	private static final String JSON_FILTER_SIGN = "<script>_guanggao_pub";
	private static final String JSON_FILTER_REGEX = "<script>_guanggao_pub.*?<\\/script>";

	private String mReferer;
	private int soTimeout = SO_TIMEOUT;
	/**
	 * Status of the most recent GET, and -1 until one gets a response. The POST paths keep their
	 * status in a local and leave this untouched.
	 */
	private int mStatusCode = -1;
	/**
	 * Set only by the GET overload of load.
	 */
	private boolean mIsResultNull = false;
	/**
	 * One Gson instance serves both request serialization and all parsing; DisplayLevel values go
	 * through DisplayLevelTypeAdapter.
	 */
	private final Gson mGson = new GsonBuilder().registerTypeAdapter(
			DisplayLevel.class, new DisplayLevelTypeAdapter()).create();
	private String mCookie = null;

	/**
	 * Returns null or empty input unchanged. Each unwrapping step tests the raw input, so a later
	 * match replaces an earlier result: callback({"a":1}) yields {"a":1}, and ({"a":1}) yields the
	 * same through the second pattern. Without DOTALL the dot stops at line breaks, so a wrapper
	 * around a multi-line body is left in place.
	 */
	private String getJsonString(String json) {
		String result = json;
		if (!TextUtils.isEmpty(json)) {
			if (json.startsWith("var adConfigs =")) {
				// Keeps the text from index 18 up to, but not including, the last two characters.
				result = json.substring(18, json.length() - 2);
			}
			// the wrapper patterns are matched against the raw response
			Pattern p = Pattern.compile("^\\s*callback\\s*\\((.*)\\s*\\)\\s*$");

			Matcher m = p.matcher(json);
			if (m.find()) {
				if (m.groupCount() > 0) {
					result = m.group(1);
				}
			}
			p = Pattern.compile("^\\s*\\((.*)\\s*\\)\\s*$");

			m = p.matcher(json);
			if (m.find()) {
				if (m.groupCount() > 0) {
					result = m.group(1);
				}
			}

			if (result.contains(JSON_FILTER_SIGN)) {
				result = result.replaceAll(JSON_FILTER_REGEX, "");
			}
		}
		return result;
	}

	/**
	 * Ties the client's connection manager to the stream: it is shut down when the stream is
	 * closed, or at once when there is no stream.
	 */
	private static InputStream releaseClient(InputStream in, final HttpClient client) {
		// No client means the request failed before one was built, so there is nothing to release.
		if (client == null) {
			return in;
		}
		// A non-200 status, a missing entity or an exception leaves no stream, so the client is
		// shut down now instead of waiting for a close that will never come.
		if (in == null) {
			client.getConnectionManager().shutdown();
			return null;
		}
		return new FilterInputStream(in) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					// Runs in finally so the connection manager is released even when closing the
					// body throws.
					client.getConnectionManager().shutdown();
				}
			}
		};
	}

	/**
	 * Builds a fresh DefaultHttpClient for each call and records the status in mStatusCode. Every
	 * exception is logged and gives a null return. On success the caller must close the stream,
	 * which also shuts the client down.
	 */
	private InputStream getStreamFromUrl(String url) {
		InputStream in = null;
		HttpClient client = null;
		try {
			HttpGet httpget = new HttpGet(url);
			HttpParams hpm = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hpm, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(hpm, soTimeout);
			// Only advertises compression; the response's Content-Encoding header decides below
			// whether the body gets unwrapped.
			httpget.setHeader("Accept-Encoding", "gzip,deflate");
			if (!TextUtils.isEmpty(mReferer)) {
				httpget.setHeader("Referer", mReferer);
			}
			if (!TextUtils.isEmpty(mCookie)) {
				httpget.setHeader("Cookie", mCookie);
			}
			client = new DefaultHttpClient(hpm);
			HttpResponse httpResponse = client.execute(httpget);
			mStatusCode = httpResponse.getStatusLine().getStatusCode();

			if (mStatusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					Header header = entity.getContentEncoding();
					// Only a Content-Encoding of exactly "gzip" or "deflate" is unwrapped; any
					// other value is returned as sent.
					if (header != null
							&& header.getValue().equals("gzip")) {
						in = new GZIPInputStream(entity.getContent());
					} else if (header != null
							&& header.getValue().equals("deflate")) {
						in = new InflaterInputStream(entity.getContent());
					} else {
						in = entity.getContent();
					}
				}
			} else {
				LOG.warn("Request HTTP resource failed. StatusCode={} Url={}",
						mStatusCode, url);
			}
		} catch (IOException e) {
			LOG.warn("Request HTTP resource failed. err={}", e.toString());
		} catch (IllegalStateException e) {
			LOG.warn("Request HTTP resource failed. url={} err={}", url,
					e.toString());
		} catch (Exception e) {
			LOG.warn("Request HTTP resource failed. url={} err={}", url,
					e.toString());
		}

		return releaseClient(in, client);
	}

	/**
	 * Sends requestObj as Gson JSON inside one form field named json, URL-encoded as UTF-8; an
	 * object with id=5 becomes the body json=%7B%22id%22%3A5%7D. A non-200 status is logged but
	 * not stored, and IOException or IllegalStateException is logged and gives null.
	 */
	private InputStream getStreamFromUrlOnPost(String url, Object requestObj) {
		InputStream in = null;
		HttpClient httpClient = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpParams hpm = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hpm, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(hpm, soTimeout);
			httpPost.setHeader("Accept-Encoding", "gzip,deflate");
			if (!TextUtils.isEmpty(mReferer)) {
				httpPost.setHeader("Referer", mReferer);
			}
			if (!TextUtils.isEmpty(mCookie)) {
				httpPost.setHeader("Cookie", mCookie);
			}
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("json", mGson.toJson(requestObj)));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					HTTP.UTF_8);
			httpPost.setEntity(entity);
			httpClient = new DefaultHttpClient(hpm);
			HttpResponse response = httpClient.execute(httpPost);
			int ret = response.getStatusLine().getStatusCode();
			if (ret == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					Header header = responseEntity.getContentEncoding();
					if (header != null
							&& header.getValue().equals("gzip")) {
						in = new GZIPInputStream(responseEntity.getContent());
					} else if (header != null
							&& header.getValue().equals("deflate")) {
						in = new InflaterInputStream(responseEntity.getContent());
					} else {
						in = responseEntity.getContent();
					}
				}

			} else {
				LOG.warn("Request HTTP resource failed. StatusCode={} Url={}",
						ret, url);
			}
		} catch (IOException e) {
			LOG.warn("Request HTTP resource failed. err={}", e.toString());
		} catch (IllegalStateException e) {
			LOG.warn("Request HTTP resource failed. url={} err={}", url,
					e.toString());
		}

		return releaseClient(in, httpClient);
	}

	/**
	 * Posts the caller's pairs as the UTF-8 form body, with no json field added. Otherwise it
	 * behaves like the object overload, including the null return on any non-200 status.
	 */
	private InputStream getStreamFromUrlOnPost(String url,
			List<NameValuePair> requestNameValuePair) {
		InputStream in = null;
		HttpClient httpClient = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpParams hpm = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hpm, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(hpm, soTimeout);
			httpPost.setHeader("Accept-Encoding", "gzip,deflate");
			if (!TextUtils.isEmpty(mReferer)) {
				httpPost.setHeader("Referer", mReferer);
			}
			if (!TextUtils.isEmpty(mCookie)) {
				httpPost.setHeader("Cookie", mCookie);
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					requestNameValuePair, HTTP.UTF_8);
			httpPost.setEntity(entity);
			httpClient = new DefaultHttpClient(hpm);
			HttpResponse response = httpClient.execute(httpPost);
			int ret = response.getStatusLine().getStatusCode();
			if (ret == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					Header header = responseEntity.getContentEncoding();
					if (header != null && header.getValue().equals("gzip")) {
						in = new GZIPInputStream(responseEntity.getContent());
					} else if (header != null && header.getValue().equals("deflate")) {
						in = new InflaterInputStream(responseEntity.getContent());
					} else {
						in = responseEntity.getContent();
					}
				}
			} else {
				LOG.warn("Request HTTP resource failed. StatusCode={} Url={}",
						ret, url);
			}
		} catch (IOException e) {
			LOG.warn("Request HTTP resource failed. err={}", e.toString());
		} catch (IllegalStateException e) {
			LOG.warn("Request HTTP resource failed. url={} err={}", url,
					e.toString());
		}

		return releaseClient(in, httpClient);
	}

	/**
	 * Each factory call returns a new loader, so referer, cookie, timeout and last status are
	 * never shared between the returned instances.
	 */
	public static URLLoader getUserCommentLoader() {
		return new URLLoader();
	}

	public static URLLoader getUserLoader() {
		return new URLLoader();
	}

	/**
	 * 判断是否兼容此版本的API接口.
	 * 
	 * @param version
	 *            API接口版本
	 * @return 是否兼容此版本的API接口
	 */
	private boolean isCompatibleApiVersion(String version) {
		return API_VERSION.equals(version);
	}

	/**
	 * Reflects only the latest GET. A GET that fails before a response arrives keeps the previous
	 * value.
	 */
	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * True when the last GET load returned null or an empty string; the POST loads do not change
	 * it.
	 */
	public boolean isResultNull() {
		return mIsResultNull;
	}

	/**
	 * Drains the whole body into a String. IOUtils.copy with a Writer decodes using the platform
	 * default charset. Closing in within finally also shuts down the HTTP client through the
	 * releaseClient wrapper. Returns null when no stream was obtained or reading failed.
	 */
	public String load(String url) {
		LOG.debug("load1 {}.", url);
		String data = null;
		InputStream in = getStreamFromUrl(url);
		if (in != null) {
			StringWriter writer = new StringWriter();
			try {
				IOUtils.copy(in, writer);
				data = writer.toString();
				writer.flush();
			} catch (IOException e) {
				LOG.warn("load1 failed. err={}", e.toString());
			} catch (Exception e) {
				LOG.warn("load1 failed. err={}", e.toString());
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					LOG.w(e);
				}
				try {
					writer.close();
				} catch (IOException e) {
					LOG.w(e);
				}
			}
		}

		LOG.verbose("data1: {}", data);
		mIsResultNull = TextUtils.isEmpty(data);
		return data;
	}

	/**
	 * Drains the json-field POST reply the same way as the GET load, but leaves isResultNull as it
	 * was.
	 */
	public String load(String url, Object requestObj) {
		LOG.debug("load2 {}.", url);
		String data = null;
		InputStream in = getStreamFromUrlOnPost(url, requestObj);
		if (in != null) {
			StringWriter writer = new StringWriter();
			try {
				IOUtils.copy(in, writer);
				data = writer.toString();
			} catch (IOException e) {
				LOG.warn("load2 failed. err={}", e.toString());
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		LOG.verbose("data2: {}", data);
		return data;
	}

	/**
	 * Drains the form-pair POST reply the same way, also without touching isResultNull.
	 */
	public String load(String url, List<NameValuePair> requestNameValuePair) {
		LOG.debug("load3  {}.", url);
		String data = null;
		InputStream in = getStreamFromUrlOnPost(url, requestNameValuePair);
		if (in != null) {
			StringWriter writer = new StringWriter();
			try {
				IOUtils.copy(in, writer);
				data = writer.toString();
			} catch (IOException e) {
				LOG.warn("load3 failed. err={}", e.toString());
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LOG.verbose("data3: {}", data);
		return data;
	}

	public Object loadJsonpResponse(final URLRequest url, final Type klass) {
		return loadJsonpResponse(url.toString(), klass);
	}

	/**
	 * Parses the cleaned body as klass, which must describe a JsonpResponse subtype; otherwise the
	 * assignment throws a ClassCastException that is not caught here. A null or empty body parses
	 * to null. Only a returnCode of 0 yields the data payload; any other code, or invalid JSON,
	 * gives null.
	 */
	public Object loadJsonpResponse(final String url, final Type klass) {
		String content = getJsonString(load(url));
		JsonpResponse resp = null;
		try {
			resp = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		}

		return (resp != null && resp.returnCode == 0) ? resp.data : null;
	}

	/**
	 * Same steps as loadJsonpResponse, but for the KonkaUserResponse envelope, where success is a
	 * code field equal to 0.
	 */
	public Object loadKonkaResponse(final String url, final Type klass) {
		String content = getJsonString(load(url));
		KonkaUserResponse resp = null;
		try {
			resp = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		}

		return (resp != null && resp.code == 0) ? resp.data : null;
	}

	public <T> T loadObject(final URLRequest url, final Class<T> klass) {
		return loadObject(url.toString(), klass);
	}

	public Object loadObject(final URLRequest url, final Type klass) {
		return loadObject(url.toString(), klass);
	}

	/**
	 * Parses the whole cleaned body as klass with no envelope check; any parse exception, not only
	 * a syntax error, is logged and gives null.
	 */
	public <T> T loadObject(final String url, Class<T> klass) {
		String content = getJsonString(load(url));
		T result = null;
		try {
			result = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		} catch (final Exception e) {
			LOG.warn("invalid json. err={}", e.toString());
		}
		return result;
	}

	/**
	 * POSTs requestObj in the json form field and parses the cleaned reply as klass with no
	 * envelope check.
	 */
	public <T> T loadObject(final String url, final Object requestObj, final Class<T> klass) {
		String content = getJsonString(load(url, requestObj));
		T result = null;

		try {
			result = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		}

		return result;
	}

	/**
	 * Expects the Response envelope. A non-null error with a nonzero code is logged and makes the
	 * result null, so an error with code 3 gives null; a missing error object counts as success
	 * and the data is returned.
	 */
	public Object loadObject(final String url, final Type klass) {
		String content = getJsonString(load(url));
		Response resp = null;
		try {
			resp = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		}

		if (resp != null) {
			isCompatibleApiVersion(resp.apiVersion);
		}

		if (resp != null && resp.error != null && resp.error.code != 0) {
			LOG.warn("load object failed. code={} message={}",
					resp.error.code, resp.error.message);
			resp = null;
		}

		return resp != null ? resp.data : null;
	}

	/**
	 * POSTs the given pairs and parses the cleaned reply as klass with no envelope check.
	 */
	public <T> T loadObject(String url,
			List<NameValuePair> requestNameValuePair, Class<T> klass) {
		String content = getJsonString(load(url, requestNameValuePair));
		T result = null;
		try {
			result = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			LOG.warn("invalid json. err={}", e.toString());
		}
		return result;
	}

	public Object newloadObject(final URLRequest url, Type klass) {
		return newloadObject(url.toString(), klass);
	}

	/**
	 * Follows the same steps as the Type overload of loadObject, but reads the NewResponse
	 * envelope.
	 */
	public Object newloadObject(final String url, Type klass) {
		String content = getJsonString(load(url));
		NewResponse resp = null;
		try {
			resp = mGson.fromJson(content, klass);
		} catch (final JsonSyntaxException e) {
			new StringBuilder("invalid json ").append(e.toString());
			LOG.warn("invalid json. err={}", e.toString());
		}

		if (resp != null) {
			isCompatibleApiVersion(resp.apiVersion);
		}

		if (resp != null && resp.error != null && resp.error.code != 0) {
			LOG.warn("load object failed. code={} message={}",
					resp.error.code, resp.error.message);
			resp = null;
		}
		if (resp != null) {
			new StringBuilder("resp ").append(resp);
		}
		return resp != null ? resp.data : null;
	}

	/**
	 * A null or empty cookie means no Cookie header is sent on later requests.
	 */
	public void setCookie(String cookie) {
		this.mCookie = cookie;
	}

	/**
	 * A null or empty referer means no Referer header is sent on later requests.
	 */
	public void setReferer(String referer) {
		this.mReferer = referer;
	}

	/**
	 * Changes only the read timeout, in milliseconds, for requests made after this call; the
	 * connect timeout stays at 4000 ms.
	 */
	public void setSotimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}
}
