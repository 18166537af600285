/*
 * Remote response carrying the user's bound devices in the peerList array.
 */
package com.alnolia.phone.data.remote;

/**
 * 用户绑定的设备列表。
 */
public class DevicesListResponse extends RemoteResponse {
	public Device[] peerList;
}
