/*
 * Runs one live-session signalling flow as a singleton. A portal HTTP lookup (PortalFetchTask)
 * supplies the endpoint, magic and ping intervals, MessageClient then connects, and the connect
 * callback sends LOGIN with mode 0. A successful LOGIN_REPLY marks the session joined, notifies
 * the listener and starts a heartbeat loop on HeartbeatHandler, with a ping timeout that only a
 * PING_ACK cancels. Incoming JSON is dispatched by its bs code to whichever single or multi
 * listener is set, and connection loss, a ping timeout or repeated login failure notifies the
 * listeners before reset() clears the state.
 */
package com.quavelio.livestream.live;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.BufferOverflowException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.message.MessageClient;
import com.quavelio.livestream.utils.BackgroundExecutor;

public class LiveSession implements
		MessageClient.OnMessageListener, MessageClient.ConnectionListener {

	/**
	 * Created eagerly, so HeartbeatHandler is built on the thread that loads this class and uses
	 * that thread's Looper.
	 */
	private static LiveSession INSTANCE = new LiveSession();

	/**
	 * Values of the bs field. Each STATUS_REPLY value is one above a request type: 0x04 is one
	 * above PLAYER_INFO 0x03, 0x06 is one above JOIN_RESULT 0x05, and so on up to 0x10, which is
	 * one above PUSH_HOST 0x0f.
	 */
	public interface MessageType {
		int LOGIN = 0x01;
		int LOGIN_REPLY = 0x02;
		int PLAYER_INFO = 0x03;
		int STATUS_REPLY_4 = 0x04;
		int JOIN_RESULT = 0x05;
		int STATUS_REPLY_6 = 0x06;
		int MULTI_START = 0x07;
		int STATUS_REPLY_8 = 0x08;
		int LEAVE = 0x09;
		int STATUS_REPLY_10 = 0x0a;
		int JOIN_REJECTED = 0x0b;
		int STATUS_REPLY_12 = 0x0c;
		// 心跳包
		int HEARTBEAT = 0x0d;
		// ping的反馈
		int PING_ACK = 0x0e;
		// push host上报
		int PUSH_HOST = 0x0f;
		int STATUS_REPLY_16 = 0x10;

	}

	/**
	 * Filled by parsePlayers from one element of a message's plays array; missing fields stay 0 or
	 * an empty string.
	 */
	public class PlayInfo {
		public int uid;
		public String nickname;
		public int role;
		public String playUrl;
	}

	/** 重试间隔 */
	private static final int RETRY_DELAY_MS = 5000;
	/** 最大握手重试次数 */
	private static final int MAX_HANDSHAKE_RETRIES = 2;
	private static final int MSG_HEARTBEAT = 0x11;
	private static final int MSG_PING_TIMEOUT = 0x12;
	private int uid;
	/**
	 * Sent as sn in every outgoing header.
	 */
	private String sessionNumber;
	/**
	 * 0 while logging in and 1 after leaveSession; onMessage acts on LOGIN_REPLY only in mode 0.
	 */
	private int mode;
	/**
	 * Written by PortalFetchTask from the portal reply and sent in every LOGIN.
	 */
	String magic;
	private MultiLiveListener multiListener;
	private SingleLiveListener singleListener;
	private HeartbeatHandler handler = new HeartbeatHandler(
			new WeakReference<LiveSession>(this));
	/**
	 * Gates the start and send methods.
	 */
	private boolean enabled = true;
	/**
	 * True only between a successful LOGIN_REPLY and the next error or reset.
	 */
	private boolean joined = false;
	/**
	 * Set by MULTI_START and cleared by LEAVE and JOIN_REJECTED; it picks the heartbeat interval
	 * and the inlive value.
	 */
	private boolean inMultiMode = false;
	private int retryCount = 0;
	/**
	 * Heartbeat periods in seconds from the portal reply; while a period is 0 no heartbeat runs,
	 * because schedulePing returns early.
	 */
	int pingInterval = 0;
	int pingIntervalMulti = 0;
	/**
	 * True from arming a ping timeout until a PING_ACK or reset.
	 */
	private volatile boolean pingActive = false;

	/**
	 * Holds the session only weakly, so queued messages do not by themselves keep it reachable.
	 * Each heartbeat sends a frame and reschedules itself, which gives a periodic loop until reset
	 * or connectMessageClient clears the queue.
	 */
	private static class HeartbeatHandler extends Handler {

		private WeakReference<LiveSession> owner;

		private HeartbeatHandler(WeakReference<LiveSession> o) {
			owner = o;

		}

		@Override
		public void handleMessage(Message msg) {
			LiveSession owner = this.owner.get();
			if (owner == null) {
				return;
			}
			switch (msg.what) {
			case MSG_HEARTBEAT:
				owner.sendHeartbeat();
				// The interval is chosen again each round, so a MULTI_START changes the period
				// from the next heartbeat on.
				if (owner.inMultiMode) {
					owner.schedulePing(owner.pingIntervalMulti);
				} else {
					owner.schedulePing(owner.pingInterval);
				}
				break;
			case MSG_PING_TIMEOUT:
				// After an ack or a reset pingActive is false, so a timeout left over from either
				// case does nothing.
				if (owner.pingActive) {
					owner.handleConnectionError();
					Logger2.log("MessageClient", "ping error cout");
				}
				break;
			}
		}
	}

	/**
	 * Shared with MessageClientStarter, which connects it and registers this session as its
	 * listener.
	 */
	MessageClient messageClient = new MessageClient();

	private LiveSession() {

	}

	public static LiveSession getInstance() {
		return INSTANCE;
	}

	/**
	 * Stores the identity and listener, then starts the portal lookup in the background; the rest
	 * follows asynchronously through connectMessageClient and onConnectResult. Does nothing while
	 * disabled.
	 */
	public void startSingle(int uid, String sessionId, String sessionNumber,
			SingleLiveListener listener) {
		if (!enabled) {
			return;
		}
		this.uid = uid;
		this.sessionNumber = sessionNumber;
		this.singleListener = listener;
		requestPortal(uid, sessionId, sessionNumber);
	}

	/**
	 * Same as startSingle for the multi role; the single listener field is left as it was.
	 */
	public void startMulti(int uid, String sessionId, String sessionNumber,
			MultiLiveListener listener) {
		if (!enabled) {
			return;
		}
		this.uid = uid;
		this.sessionNumber = sessionNumber;
		this.multiListener = listener;
		requestPortal(uid, sessionId, sessionNumber);
	}

	final void connectMessageClient() {
		// Drops every queued handler task first, including pending portal retries and heartbeats,
		// so a late RetryPortalTask cannot start a second lookup while the connection is opening.
		handler.removeCallbacksAndMessages(null);
		handler.post(new MessageClientStarter(this));
	}

	/**
	 * idx is the reply's bs code; the toast runs on this handler's thread.
	 */
	private void logSendResult(int idx, int status) {
		handler.post(new SendResultTask(this, idx, status));
	}

	/**
	 * Listeners are told before reset() because reset() nulls them; reset also stops the heartbeat
	 * and any pending retry.
	 */
	private void handleConnectionError() {
		joined = false;
		if (multiListener != null) {
			multiListener.onConnectionLost();
		}
		if (singleListener != null) {
			singleListener.onConnectionLost();
		}
		Logger2.log("MessageClient", "ping error");
		reset();
	}

	/**
	 * PortalFetchTask does blocking HTTP, so it runs on BackgroundExecutor and not on the handler.
	 */
	final void requestPortal(int uid, String sessionId, String sessionNumber) {
		BackgroundExecutor.execute(new PortalFetchTask(this, uid, sessionId,
				sessionNumber));
	}

	final void scheduleRetry(int uid, String sessionId, String sessionNumber) {
		// Only one retry stays pending. It fires after 5000 ms and calls requestPortal again, and
		// this path puts no limit on the number of retries.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new RetryPortalTask(this, uid, sessionId,
				sessionNumber), RETRY_DELAY_MS);
	}

	/**
	 * Leaves uid, sessionNumber, magic, mode and the socket untouched; only listeners, flags,
	 * intervals and the handler queue are cleared.
	 */
	private void reset() {
		this.multiListener = null;
		this.singleListener = null;
		this.joined = false;
		this.inMultiMode = false;
		this.retryCount = 0;
		this.pingInterval = 0;
		this.pingIntervalMulti = 0;
		this.pingActive = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Builds the login frame from the header, the mode and the portal's magic: mode 0 logs in and
	 * leaveSession sends mode 1. The frame is only queued for MessageClient's worker thread, so
	 * the exceptions caught here come from building it.
	 */
	private void sendLogin(int mode) {
		try {
			JSONObject json = new JSONObject();
			fillHeader(json, MessageType.LOGIN);
			json.put("mode", mode);
			json.put("magic", magic);
			messageClient.send(json.toString());
		} catch (BufferOverflowException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// Schedules the next heartbeat and a ping timeout at 1.5x the interval (seconds)
	private void schedulePing(int interval) {
		// A zero interval, as before the portal reply or after reset, schedules neither a
		// heartbeat nor a timeout.
		if (interval == 0) {
			return;
		}
		int millis = interval * 1000;
		// Replaces any pending heartbeat so that only one is queued.
		handler.removeMessages(MSG_HEARTBEAT);
		handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, millis);
		// Armed only when no timeout is pending, so heartbeats sent before an ack do not push it
		// back. With interval 10, login at t=0 queues a heartbeat at 10 s and a timeout at 15 s.
		// An ack to the 10 s heartbeat removes that timeout, and the heartbeat at 20 s arms a new
		// one at 35 s.
		if (!handler.hasMessages(MSG_PING_TIMEOUT)) {
			handler.sendEmptyMessageDelayed(MSG_PING_TIMEOUT, millis + millis / 2);
		}
		pingActive = true;
	}

	private void sendHeartbeat() {
		try {
			JSONObject json = new JSONObject();
			fillHeader(json, MessageType.HEARTBEAT);
			// inlive is 1 with a single listener. With a multi listener it is 2 in multi mode and
			// 0 otherwise, and if both listeners are set that value overwrites the single one.
			if (singleListener != null) {
				json.put("inlive", 1);
			}
			if (multiListener != null) {
				json.put("inlive", inMultiMode ? 2 : 0);
			}
			json.put("data", "");
			messageClient.send(json.toString());
		} catch (BufferOverflowException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Common header of every outgoing frame: the type as bs, the own uid, the send time in ms and
	 * the session number.
	 */
	private void fillHeader(JSONObject json, int type) throws JSONException {
		json.put("bs", type);
		json.put("uid", uid);
		json.put("tm", System.currentTimeMillis());
		json.put("sn", sessionNumber);
	}

	public void sendPushHost(String host) throws JSONException {
		// Each sender below returns silently unless enabled and joined, so calls made before
		// LOGIN_REPLY or after an error are dropped. A JSONException from building the frame
		// reaches the caller.
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.PUSH_HOST);
		// duid here is the own uid, while the other senders take it as an argument.
		json.put("duid", uid);
		json.put("phost", host);
		messageClient.send(json.toString());
	}

	public void sendLeave(int juid) throws JSONException {
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.LEAVE);
		json.put("duid", juid);
		messageClient.send(json.toString());
	}

	public void sendJoinResult(int juid, int result) throws JSONException {
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.JOIN_RESULT);
		json.put("duid", juid);
		json.put("result", result);
		messageClient.send(json.toString());

	}

	public void sendJoinRejected(int juid, String reason) throws JSONException {
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.JOIN_REJECTED);
		json.put("duid", juid);
		json.put("reason", reason);
		messageClient.send(json.toString());
	}

	public void sendPlayerInfo(String nickname, String headUrl, int liveMode, int juid)
			throws JSONException {
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.PLAYER_INFO);
		json.put("nickname", nickname);
		json.put("headurl", headUrl);
		json.put("mode", liveMode);
		json.put("duid", juid);
		messageClient.send(json.toString());

	}

	public void sendMultiStart() throws JSONException {
		if (!enabled || !joined) {
			return;
		}
		JSONObject json = new JSONObject();
		fillHeader(json, MessageType.MULTI_START);
		messageClient.send(json.toString());
	}

	/**
	 * Returns null rather than an empty array when plays is missing or empty, so listeners must
	 * accept null. A non-object element throws, and onMessage then drops the whole message.
	 */
	private PlayInfo[] parsePlayers(JSONObject json) throws JSONException {
		JSONArray plays = json.optJSONArray("plays");
		if (plays == null || plays.length() <= 0) {
			return null;
		}
		PlayInfo[] infos = new PlayInfo[plays.length()];
		for (int i = 0; i < plays.length(); i++) {
			PlayInfo info = new PlayInfo();
			JSONObject obj = plays.getJSONObject(i);
			info.uid = obj.optInt("uid");
			info.nickname = obj.optString("nk");
			info.role = obj.optInt("role");
			info.playUrl = obj.optString("play");
			infos[i] = info;
		}
		return infos;
	}

	/**
	 * Tells the server with a LOGIN of mode 1, then resets locally. The frame is already queued on
	 * the worker thread, so reset() does not cancel it. mode stays 1, so any later LOGIN_REPLY is
	 * ignored until onConnectResult sets it back to 0.
	 */
	public void leaveSession() {
		if (!enabled || !joined) {
			return;
		}
		mode = 1;
		sendLogin(mode);
		reset();
	}

	@Override
	public void onMessage(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(msg);
			int bs = json.getInt("bs");
			switch (bs) {
			case MessageType.LOGIN_REPLY:
				int status = json.optInt("status");
				if (mode == 0) {
					// login
					if (status == 0) {
						joined = true;
						retryCount = 0;
						if (singleListener != null) {
							singleListener.onConnected();
						}
						if (multiListener != null) {
							multiListener.onConnected();
						}
						// Starts the heartbeat with the interval for the current mode.
						schedulePing(inMultiMode ? pingIntervalMulti
								: pingInterval);
					} else {
						// The comparison uses the old count: failures at counts 0 and 1 resend
						// LOGIN, and the third failure in a row gives up through
						// handleConnectionError.
						if (retryCount++ < MAX_HANDSHAKE_RETRIES) {
							sendLogin(mode);
						} else {
							handleConnectionError();
						}
					}
				}
				break;
			case MessageType.JOIN_RESULT:
				// Only a multi listener gets join results; push is empty when the field is absent.
				if (multiListener != null) {
					int result = json.optInt("result");
					String push = json.optString("push");
					multiListener.onJoinResult(result, push);
				}
				break;
			case MessageType.PLAYER_INFO:
				if (singleListener != null) {
					String nickname = json.optString("nickname");
					String headUrl = json.optString("headurl");
					int liveMode = json.optInt("mode");
					String vid = json.optString("vid");
					int playerUid = json.optInt("uid");
					singleListener.onPlayerInfo(nickname, headUrl, liveMode,
							vid, playerUid);
				}
				break;
			// Both listeners get the same juid, multi and players, parsed separately for each.
			// Multi mode is set after they are told, so heartbeats from then on use
			// pingIntervalMulti.
			case MessageType.MULTI_START:
				if (singleListener != null) {
					int juid = json.optInt("juid");
					int multi = json.optInt("multi");
					PlayInfo[] infos = parsePlayers(json);
					singleListener.onMultiJoined(juid, multi, infos);
				}
				if (multiListener != null) {
					int juid = json.optInt("juid");
					int multi = json.optInt("multi");
					PlayInfo[] infos = parsePlayers(json);
					multiListener.onMultiJoined(juid, multi, infos);
				}
				inMultiMode = true;
				break;
			case MessageType.LEAVE:
				// Only the single listener is told, but multi mode ends in either case.
				if (singleListener != null) {
					int multi = json.optInt("multi");
					int uid = json.optInt("uid");
					PlayInfo[] infos = parsePlayers(json);
					singleListener.onPlayerLeft(uid, multi, infos);

				}
				inMultiMode = false;
				break;
			case MessageType.JOIN_REJECTED:
				if (multiListener != null) {
					int multi = json.optInt("multi");
					// The rejected user is read from duid, not uid.
					int uid = json.optInt("duid");
					String reason = json.optString("reason");
					PlayInfo[] infos = parsePlayers(json);
					multiListener.onPlayerRejected(uid, multi, reason, infos);

				}
				inMultiMode = false;
				break;
			case MessageType.STATUS_REPLY_4:
			case MessageType.STATUS_REPLY_6:
			case MessageType.STATUS_REPLY_8:
			case MessageType.STATUS_REPLY_10:
			case MessageType.STATUS_REPLY_12:
			case MessageType.STATUS_REPLY_16:
				// The code is toasted through logSendResult and passed to both listeners together
				// with its bs.
				int status2 = json.optInt("status");
				logSendResult(bs, status2);
				if (singleListener != null) {
					singleListener.onStatusChanged(json.optInt("status"), bs);
				}
				if (multiListener != null) {
					multiListener.onStatusChanged(json.optInt("status"), bs);
				}
				break;
			case MessageType.PING_ACK:
				// Clearing the flag and the pending timeout lets the next heartbeat arm a fresh
				// timeout.
				pingActive = false;
				handler.removeMessages(MSG_PING_TIMEOUT);
				break;
			default:
				break;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Affects only later start and send calls; a running heartbeat or connection carries on.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onDisconnected() {
		// 断开来情况下的错误处理
		if (joined) {
			handleConnectionError();
		}
		reset();
	}

	@Override
	public void onConnectResult(int result) {
		// Sent for any result code, FAILURE included; setting mode to 0 is what lets onMessage act
		// on the LOGIN_REPLY.
		mode = 0;
		sendLogin(mode);
	}
}
