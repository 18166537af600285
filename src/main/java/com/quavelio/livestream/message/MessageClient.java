/*
 * Sends and receives length-framed text over an xSocket non-blocking connection. Connect, send and
 * close run as tasks on a private HandlerThread, while the socket's connect, data and disconnect
 * callbacks are forwarded to the main thread, so listeners see every event there. Incoming bytes
 * are split on a 4-byte big-endian length prefix, and an incomplete tail is carried over between
 * reads in pending.
 */
package com.quavelio.livestream.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.IDisconnectHandler;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.NonBlockingConnection;

import com.quavelio.livestream.log.Logger2;

public class MessageClient implements org.xsocket.connection.IConnectHandler, IDataHandler, IDisconnectHandler {

	private static final String TAG = "MessageClient";
	private static final int HEADER_LENGTH = 4;
	/**
	 * Main-thread handler for all listener callbacks; close() removes whatever is still queued on
	 * it.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private HandlerThread workThread = new HandlerThread(
			"MessageClientWorkThread");
	private Handler workHandler;
	NonBlockingConnection connection;
	OnMessageListener messageListener;
	ConnectionListener connectionListener;
	// The start of a message whose bytes have not all arrived yet
	private byte[] pending = new byte[0];

	public MessageClient() {
		workThread.start();
		// getLooper needs the thread already started, which is why the start comes first.
		workHandler = new Handler(workThread.getLooper());
	}

	/**
	 * Big-endian: the bytes 00 00 01 02 give 258. A first byte of 0x80 or more makes the value
	 * negative.
	 */
	private int readInt(byte[] buffer, int offset) {
		int ret = 0;
		ret += (buffer[offset++] & 0xff) << 24;
		ret += (buffer[offset++] & 0xff) << 16;
		ret += (buffer[offset++] & 0xff) << 8;
		ret += (buffer[offset++] & 0xff);
		return ret;
	}

	// Splits a buffer of length-prefixed (4-byte big-endian) messages; an incomplete last one is kept in pending
	private List<String> decodeMessages(final byte[] buffer) {
		List<String> l = new LinkedList<String>();
		int offset = 0;
		// Example: the buffer 00 00 00 02 'h' 'i' 00 00 yields the message "hi" and leaves the
		// last two bytes in pending.
		do {
			if (buffer.length - offset < HEADER_LENGTH) {
				Logger2.log(TAG, "incomplete message header");
				pending = Arrays.copyOfRange(buffer, offset, buffer.length);
				break;
			}
			int size = readInt(buffer, offset);
			offset += HEADER_LENGTH;
			// A negative size drops the rest of the buffer. A size larger than the bytes present
			// keeps the header and the partial body, so a header of 20 followed by 10 bytes is
			// decoded again once more data arrives.
			if (size < 0 || size > buffer.length - offset) {
				Logger2.log(TAG, "invalid message length: " + size);
				if (size > 0) {
					pending = Arrays.copyOfRange(buffer, offset - HEADER_LENGTH, buffer.length);
				}
				break;
			}
			String message = new String(buffer, offset, size);
			offset += size;
			l.add(message);
		} while (offset < buffer.length);
		return l;
	}

	public void connect() {
		workHandler.post(new ConnectTask(this));
	}

	public void setMessageListener(OnMessageListener l) {
		this.messageListener = l;
	}

	public void setConnectionListener(ConnectionListener l) {
		this.connectionListener = l;
	}

	public void send(final String message) {
		workHandler.post(new SendTask(this, message));
	}

	public void close() {
		workHandler.post(new CloseTask(this));
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onConnect(INonBlockingConnection connection) {
		Logger2.log(TAG, "connected");
		// A new connection starts with no carried-over bytes.
		pending = new byte[0];
		mainHandler.post(new ConnectedTask(this));
		return true;
	}

	@Override
	public boolean onData(INonBlockingConnection connection) {
		try {
			int len = connection.available();
			if (len <= 0) {
				return false;
			}
			// Puts the bytes left over from the previous read in front of what is available now.
			byte[] dest = Arrays.copyOf(pending, pending.length + len);
			System.arraycopy(connection.readBytesByLength(len), 0, dest, pending.length, len);
			// Cleared before decoding, which sets it again only when a tail is left.
			pending = new byte[0];
			Logger2.log(TAG,
					"recieve message------" + new String(dest));
			List<String> list = decodeMessages(dest);
			for (String message : list) {
				if (!TextUtils.isEmpty(message)) {
					mainHandler.post(new ReceiveTask(this, message));
				}
			}
		} catch (BufferUnderflowException ex) {
			Logger2.log(TAG, ex.getMessage());
		} catch (IOException e) {
			Logger2.log(TAG, e.getMessage());
		}
		// Returns true even after a read error, which is only logged.
		return true;
	}

	@Override
	public boolean onDisconnect(INonBlockingConnection connection) {
		mainHandler.post(new DisconnectedTask(this));
		Logger2.log(TAG, "disconnected");
		return false;
	}

	public interface ConnectionListener {
		void onConnectResult(int result);

		void onDisconnected();
	}

	public interface OnMessageListener {
		void onMessage(String message);
	}

}
