/*
 * Holds the user id, session id and user name tied to a device.
 */
package com.alnolia.phone.data;

/**
 * 合作厂商设备对应的用户。
 */
public class KonkaUserInfo {
	public String userId;
	public String sessionId;
	public String userName;
}
