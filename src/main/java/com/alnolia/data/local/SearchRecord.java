/*
 * Row of search_records, holding one keyword the user searched.
 */
package com.alnolia.data.local;

/**
 * 用户的搜索历史。
 */
public class SearchRecord extends BaseInfo {

	@DbField(name = "keyword", type = DbField.DataType.TEXT)
	public String keyword;
}
