/*
 * Serializable record of one address for one episode and quality.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 授权影片一个分集的一个清晰度的地址。
 */
public class AuthorityData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 分集序号 */
	public int index;
	/** 分段 id */
	public int subid;
	/** 清晰度编号的文本 */
	public String profile;
	public String url;

	/**
	 * 清晰度编号，不是数字时为 -1。
	 */
	public int getProfile() {
		// trim lets " 2 " give 2. Null or non-numeric text is caught as RuntimeException and gives
		// -1.
		try {
			return Integer.parseInt(profile.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
