/*
 * Row of comment_records: a comment's text and the numeric movie id it belongs to.
 */
package com.alnolia.data.local;

/**
 * 用户发出的评论。
 */
public class CommentRecord extends BaseInfo {

	@DbField(name = "movie_id", type = DbField.DataType.INTEGER)
	public int movieId;

	@DbField(name = "content", type = DbField.DataType.TEXT)
	public String content;
}
