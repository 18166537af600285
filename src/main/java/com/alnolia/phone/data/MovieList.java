/*
 * Serializable page of movies: the total item and page counts, the page index and size, and the
 * page's items.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 分页的影片列表。
 */
public class MovieList implements Serializable {
	private static final long serialVersionUID = 1L;

	public int totalItems;
	public int totalPages;
	public int pageIndex;
	public int itemsPerPage;
	public Movie[] items;
}
