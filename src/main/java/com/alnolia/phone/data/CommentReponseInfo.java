/*
 * Holds the result code rtn and the message returned after posting a comment.
 */
package com.alnolia.phone.data;

/**
 * 发表点评的结果。
 */
public class CommentReponseInfo {
	public int rtn;
	public String msg;
}
