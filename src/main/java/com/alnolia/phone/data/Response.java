package com.alnolia.phone.data;

/**
 * 内容接口的应答：接口版本、出错信息（没有出错时为 null 或 code 为 0）与数据。
 */
public class Response<T> {
	public String apiVersion;
	public Error error;
	public T data;

	/**
	 * 出错码与说明。
	 */
	public static class Error {
		public int code;
		public String message;
	}
}
