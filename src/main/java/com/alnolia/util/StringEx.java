/*
 * Null-or-empty test for strings; whitespace-only text counts as non-empty.
 */
package com.alnolia.util;

/**
 * 字符串工具。
 */
public final class StringEx {

	private StringEx() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
