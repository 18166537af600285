/*
 * Builds a URL string by appending name=value pairs. It chooses '?' or '&' from the text already
 * there.
 */
package com.alnolia.phone.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 带查询参数的请求地址。ENCODE_VALUES（默认）时参数值按 UTF-8 编码，RAW_VALUES 时原样拼接。
 */
public class URLRequest {

	/** 参数值原样拼接 */
	public static final int RAW_VALUES = 0;
	/** 参数值按 UTF-8 编码 */
	public static final int ENCODE_VALUES = 1;

	private final StringBuilder mUrl;
	private final int mStyle;
	private boolean mHasQuery;

	public URLRequest(String url) {
		this(url, ENCODE_VALUES);
	}

	public URLRequest(String url, int style) {
		mUrl = new StringBuilder(url);
		mStyle = style;
		// A '?' anywhere in the base marks the query as started, so the first appended pair uses
		// '&'.
		mHasQuery = url.indexOf('?') >= 0;
	}

	public URLRequest appendQueryParameter(String name, Object value) {
		// A null value becomes empty, so "name=" is still written. Names are never encoded.
		String text = value == null ? "" : String.valueOf(value);
		if (mStyle == ENCODE_VALUES) {
			try {
				text = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always present
			}
		}
		// No '&' is added after a trailing '?' or '&'. When encoding, base "a?x=1&" plus ("b", "c
		// d") gives "a?x=1&b=c+d", and base "a" gives "a?b=c+d".
		char last = mUrl.length() > 0 ? mUrl.charAt(mUrl.length() - 1) : 0;
		if (!mHasQuery) {
			mUrl.append('?');
			mHasQuery = true;
		} else if (last != '?' && last != '&') {
			mUrl.append('&');
		}
		mUrl.append(name).append('=').append(text);
		return this;
	}

	@Override
	public String toString() {
		return mUrl.toString();
	}
}
