/*
 * Row of search_keywords, holding one suggested keyword string.
 */
package com.alnolia.data.local;

/**
 * 搜索联想词。
 */
public class SearchKeyword extends BaseInfo {

	@DbField(name = "keyword", type = DbField.DataType.TEXT)
	public String keyword;
}
