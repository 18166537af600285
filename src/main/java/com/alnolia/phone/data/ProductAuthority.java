/*
 * Serializable wrapper around an array of AuthorityInfo entries.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 影片的授权信息列表。
 */
public class ProductAuthority implements Serializable {
	private static final long serialVersionUID = 1L;

	public AuthorityInfo[] infos;
}
