package com.alnolia.phone.data;

/**
 * 合作厂商用户接口的应答：code 为 0 时 data 有效。
 */
public class KonkaUserResponse<T> {
	public int code;
	public String msg;
	public T data;
}
