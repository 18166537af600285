/*
 * Wraps a native membership service in a lazily created singleton whose constructor runs native
 * init exactly once. Login and logout go to native code. onMemberNotify turns numeric event codes
 * into calls on a single registered listener.
 */
package com.alnolia.mediaserver.member;

import com.alnolia.logging.Logger;

public class MemberManager {
	
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_INVALID_USERNAME = 2;
	public static final int ERROR_INVALID_PASSWORD = 3;
	
	private static final int EVENT_LOGIN_SUCCESS = 0;
	private static final int EVENT_LOGIN_FAILED = 1;
	private static final int EVENT_KICK_OUT = 3;
	private static final int EVENT_NEED_RELOGIN = 4;
	
	private static final Logger LOG = Logger.getLogger(MemberManager.class);
	
	private static MemberManager sInstance = null;
	
	public interface MemberListener {
		void onMemberLogin();
		void onMemberLoginFailed(int errorCode);
		void onMemberKickOut();
		void onMemberNeedRelogin();
	}
	
	/**
	 * Only one listener is held, and setting a new one replaces the old. While it is null, events
	 * are only logged.
	 */
	private MemberListener mMemberListener;
	
	private MemberManager() {
		init();
	}
	
	public static synchronized MemberManager getInstance() {
		if (sInstance == null) {
			sInstance = new MemberManager();
		}
		return sInstance;
	}
	
	private native void init();
	
	public native String getMemberInfo();
	
	public native void login(String username, String password);

	public native void login(long userId, String sessionKey);
	
	public native void logout();
	
	/**
	 * Event codes with no case, such as 2, are logged and ignored. errorCode is passed on only for
	 * a failed login.
	 */
	private void onMemberNotify(int event, int errorCode) {
		// The ints are boxed explicitly to fill the logger's {} placeholders.
		LOG.debug("member notify. event={} errorCode={}", Integer.valueOf(event), Integer.valueOf(errorCode));
		switch (event) {
		case EVENT_LOGIN_SUCCESS:
			if (mMemberListener != null) {
				mMemberListener.onMemberLogin();
			}
			break;
		case EVENT_LOGIN_FAILED:
			if (mMemberListener != null) {
				mMemberListener.onMemberLoginFailed(errorCode);
			}
			break;
		case EVENT_KICK_OUT:
			if (mMemberListener != null) {
				mMemberListener.onMemberKickOut();
			}
			break;
		case EVENT_NEED_RELOGIN:
			if (mMemberListener != null) {
				mMemberListener.onMemberNeedRelogin();
			}
			break;
		}
	}
	
	public void setMemberListener(MemberListener memberListener) {
		mMemberListener = memberListener;
	}
}
