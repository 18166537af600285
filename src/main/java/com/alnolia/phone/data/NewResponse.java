/*
 * Generic envelope that reuses Response.Error. toString prints only the error code, or null when
 * there is no error.
 */
package com.alnolia.phone.data;

/**
 * 新版内容接口的应答，格式与 Response 相同。
 */
public class NewResponse<T> {
	public String apiVersion;
	public Response.Error error;
	public T data;

	@Override
	public String toString() {
		return "NewResponse[apiVersion=" + apiVersion + ", error=" + (error == null ? null : error.code) + ", data=" + data + "]";
	}
}
