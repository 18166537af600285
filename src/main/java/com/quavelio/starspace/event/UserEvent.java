/*
 * Carries a user notification: a User, an optional message or Bundle, and a type code in the
 * eventType field inherited from BaseEvent. Each nested subclass calls the matching parent
 * constructor and then sets a fixed code. As a result, UserLoginEvent, UserLogoutEvent and
 * UserSyncEvent carry TYPE_LOGIN, TYPE_LOGOUT and TYPE_SYNC without the caller passing a code.
 */
package com.quavelio.starspace.event;

import android.os.Bundle;

import com.quavelio.starspace.bean.User;

public class UserEvent extends BaseEvent {
	/**
	 * The public codes 4097 to 4100 sit one to four above the private base TYPE_USER, 4096.
	 */
	public static final int TYPE_KICKOUT = 4100;
	public static final int TYPE_LOGIN = 4097;
	public static final int TYPE_LOGOUT = 4098;
	public static final int TYPE_SYNC = 4099;

	private static final int TYPE_USER = 4096;
	public Bundle bundle;
	public String message;
	public User user;

	public UserEvent() {
	}

	/**
	 * Constructors without an eventType argument leave the field as BaseEvent initializes it.
	 */
	public UserEvent(User user) {
		this.user = user;
	}

	public UserEvent(User user, int eventType) {
		this.user = user;
		this.eventType = eventType;
	}

	public UserEvent(User user, Bundle bundle) {
		this.user = user;
		this.bundle = bundle;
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
		return this.eventType;
	}

	public String getMessage() {
		return this.message;
	}

	public User getUser() {
		return this.user;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Gives, for example, UserEvent{eventType=4097, message='hi', user=...}; a null message prints
	 * as 'null', and the user part comes from User.toString.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder()
				.append("UserEvent{eventType=").append(this.eventType)
				.append(", message='").append(this.message).append('\'')
				.append(", user=");
		return builder.append(this.user).append('}').toString();
	}

	/**
	 * Sets no type code of its own, so eventType keeps the value BaseEvent starts it with.
	 */
	public static class UserInternalEvent extends UserEvent {
		public UserInternalEvent(User user, Bundle bundle)
		{
			super(user, bundle);
		}
	}

	public static class UserLoginEvent extends UserEvent {
		public UserLoginEvent(User user)
		{
			super(user);
			// Assigned after super, so the login code replaces whatever the parent constructor
			// left in eventType.
			this.eventType = UserEvent.TYPE_LOGIN;
		}

		public UserLoginEvent(User user, Bundle bundle)
		{
			super(user, bundle);
			this.eventType = UserEvent.TYPE_LOGIN;
		}

		public UserLoginEvent(User user, String message)
		{
			super(user, message);
			this.eventType = UserEvent.TYPE_LOGIN;
		}
	}

	public static class UserLogoutEvent extends UserEvent {
		public UserLogoutEvent(User user)
		{
			super(user);
			this.eventType = UserEvent.TYPE_LOGOUT;
		}

		public UserLogoutEvent(User user, String message)
		{
			super(user, message);
			this.eventType = UserEvent.TYPE_LOGOUT;
		}
	}

	public static class UserSyncEvent extends UserEvent {
		public UserSyncEvent(User user)
		{
			super(user);
			this.eventType = UserEvent.TYPE_SYNC;
		}

		public UserSyncEvent(User user, Bundle bundle)
		{
			super(user, bundle);
			this.eventType = UserEvent.TYPE_SYNC;
		}

		public UserSyncEvent(User user, String message)
		{
			super(user, message);
			this.eventType = UserEvent.TYPE_SYNC;
		}
	}
}
