/*
 * Runtime-retained field annotation read by BaseDao. name picks the column, and isNull false makes
 * toContentValues store an empty string for a null String field.
 */
package com.alnolia.data.local;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个公有字段为数据表的列。name 为空时列名取字段名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbField {

	/**
	 * 列的 SQLite 类型。
	 */
	enum DataType {
		INTEGER, TEXT, REAL;

		@Override
		public String toString() {
			return name();
		}
	}

	String name() default "";

	DataType type();

	boolean isNull() default true;

	boolean isPrimaryKey() default false;

	boolean isAutoIncrement() default false;
}
