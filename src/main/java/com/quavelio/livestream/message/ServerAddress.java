/*
 * Global endpoint that ConnectTask dials; PortalFetchTask overwrites both fields before
 * connecting.
 */
package com.quavelio.livestream.message;

public class ServerAddress {
	public static String host = "192.168.65.200";
	public static int port = 39299;
}
