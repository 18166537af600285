/*
 * Row of search_results, linking a search keyword to one returned movie's numeric id and title.
 */
package com.alnolia.data.local;

/**
 * 一条搜索结果。
 */
public class SearchResult extends BaseInfo {

	@DbField(name = "keyword", type = DbField.DataType.TEXT)
	public String keyword;

	@DbField(name = "movie_id", type = DbField.DataType.INTEGER)
	public int movieId;

	@DbField(name = "title", type = DbField.DataType.TEXT)
	public String title;
}
