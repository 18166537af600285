/*
 * Plain holder of the logged-in user's id, session id and jump key.
 */
package com.alnolia.phone.user;

/**
 * 已登录的用户：id、会话与跳转凭证，请求会员接口时放在 cookie 里。
 */
public class User {
	public long id;
	public String sessionId;
	public String jumpKey;
}
