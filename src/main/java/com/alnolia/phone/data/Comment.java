/*
 * Plain field holder for one comment's id, author, avatar, text and publish time.
 */
package com.alnolia.phone.data;

/**
 * 一条微博点评。
 */
public class Comment {
	public String id;
	public String nickname;
	public String avatar;
	public String text;
	public String pubtime;
}
