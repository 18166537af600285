package com.alnolia.phone.data;

/**
 * 会员接口的应答：returnCode 为 0 时 data 有效。
 */
public class JsonpResponse<T> {
	public int returnCode;
	public String msg;
	public T data;
}
