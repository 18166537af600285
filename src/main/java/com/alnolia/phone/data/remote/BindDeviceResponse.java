/*
 * Remote response of a device binding that adds the bound device's pid and peer name.
 */
package com.alnolia.phone.data.remote;

/**
 * 绑定设备的结果。
 */
public class BindDeviceResponse extends RemoteResponse {
	public String pid;
	public String peerName;
}
