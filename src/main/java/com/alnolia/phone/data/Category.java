/*
 * Serializable filter set: one ordering Filter plus any number of other Filters.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 频道的筛选条件：排序方式与若干筛选项。
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	public Filter orders;
	public Filter[] filters;
}
