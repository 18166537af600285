/*
 * Event carrying a user, an optional message, an optional Bundle and an integer type code for the
 * user's login state. The public codes are 0x1000 plus 1 to 4. The login, logout and sync
 * subclasses each set their code right after the super constructor. UserInternalEvent carries only
 * a user and a Bundle; LoginActivity reads "errorCode" and "errorDesc" from that Bundle when login
 * fails.
 */
package com.quavelio.starspace.module.user.event;

import android.os.Bundle;

import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.BaseEvent;

/**
 * 用户登录有关的事件
 * 
 */
public class UserEvent extends BaseEvent {

	/** 不暴露给直接使用者的类型，他们应使用 更具体的类型 */
	private static final int TYPE_USER = 0x1000;
	/**
	 * For example, TYPE_LOGIN is 0x1000 + 0x01 = 0x1001, which is 4097.
	 */
	public static final int TYPE_LOGIN = TYPE_USER + 0x01;
	public static final int TYPE_LOGOUT = TYPE_USER + 0x02;
	public static final int TYPE_SYNC = TYPE_USER + 0x03;
	/**
	 * No subclass in this file uses TYPE_KICKOUT; callers pass it to a constructor that takes an
	 * eventType, or set it with setEventType.
	 */
	public static final int TYPE_KICKOUT = TYPE_USER + 0x04;

	/**
	 * Leaves user, message, bundle and eventType at their defaults.
	 */
	public UserEvent() {
	}

	public UserEvent(User user) {
		this.user = user;

	}

	public UserEvent(User user, int eventType) {
		this.user = user;
		this.eventType = eventType;
	}

	public UserEvent(User user, Bundle data) {
		this.user = user;
		this.bundle = data;
	}

	public UserEvent(User user, String message) {
		this.message = message;
		this.user = user;
	}

	public UserEvent(User user, String message, int eventType) {
		this.message = message;
		this.user = user;
		this.eventType = eventType;
	}

	@Override
	public int getEventType() {
		return eventType;
	}

	public String getMessage() {
		return message;
	}

	public User getUser() {
		return user;
	}

	public void setEventType(final int eventType) {
		this.eventType = eventType;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	/**
	 * These fields are public and are read directly, as LoginActivity does with event.user and
	 * event.bundle, not only through the getters.
	 */
	public Bundle bundle;
	public String message;

	public User user;

	@Override
	public String toString() {
		// bundle is left out of the text.
		return "UserEvent{" + "eventType=" + eventType + ", message='" + message
				+ '\'' + ", user=" + user + '}';
	}

	/**
	 * 内部用户事件
	 * 
	 * 
	 */
	public static class UserInternalEvent extends UserEvent {

		/**
		 * eventType is not assigned by this constructor path, so it keeps whatever BaseEvent gives
		 * it.
		 */
		public UserInternalEvent(User user, Bundle bundle) {
			super(user, bundle);
		}
	}

	/**
	 * 用户上线事件
	 * 
	 * 
	 */
	public static class UserLoginEvent extends UserEvent {

		public UserLoginEvent(User user) {
			super(user);
			// Assigned after super(user) because no UserEvent constructor takes a user together
			// with only a type.
			eventType = TYPE_LOGIN;
		}

		public UserLoginEvent(User user, String message) {
			super(user, message);
			eventType = TYPE_LOGIN;
		}

		public UserLoginEvent(User user, Bundle bundle) {
			super(user, bundle);
			eventType = TYPE_LOGIN;
		}
	}

	/**
	 * 用户登出事件
	 * 
	 * 
	 */
	public static class UserLogoutEvent extends UserEvent {

		public UserLogoutEvent(User user) {
			super(user);
			eventType = TYPE_LOGOUT;
		}

		public UserLogoutEvent(User user, String message) {
			super(user, message);
			eventType = TYPE_LOGOUT;
		}
	}

	/**
	 * 用户资料同步事件
	 * 
	 * 
	 */
	public static class UserSyncEvent extends UserEvent {

		public UserSyncEvent(User user) {
			super(user);
			eventType = TYPE_SYNC;
		}

		public UserSyncEvent(User user, String message) {
			super(user, message);
			eventType = TYPE_SYNC;
		}

		public UserSyncEvent(User user, Bundle bundle) {
			super(user, bundle);
			eventType = TYPE_SYNC;
		}
	}

}
