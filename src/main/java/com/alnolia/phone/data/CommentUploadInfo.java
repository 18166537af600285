/*
 * Field holder for a comment to send: its subject, content, and the session and user ids.
 */
package com.alnolia.phone.data;

/**
 * 要发表的一条点评。
 */
public class CommentUploadInfo {
	public int subject_id;
	public String subject_title;
	public String subject_type;
	public String content;
	public String sessionid;
	public String userid;
}
