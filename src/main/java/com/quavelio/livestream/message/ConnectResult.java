/*
 * Codes passed to onConnectResult: SUCCESS is 0 and FAILURE is 1.
 */
package com.quavelio.livestream.message;

public class ConnectResult {
	public static final int SUCCESS = 0;
	public static final int FAILURE = SUCCESS + 1;
}
