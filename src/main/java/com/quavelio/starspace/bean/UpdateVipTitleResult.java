/*
 * Carries a result code with an error message from a request's response.
 */
package com.quavelio.starspace.bean;

/**
 * 请求更新后返回结果
 *
 */
public class UpdateVipTitleResult {
	public int rtn;// 请求结果
	public String errMsg;
}
