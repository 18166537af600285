/*
 * Holds the result code and message of a device id check.
 */
package com.alnolia.phone.data;

/**
 * 设备号校验结果。
 */
public class ImeiInfo {
	public int result;
	public String msg;
}
