/*
 * Base of the record classes: an autoincrement id plus creation and update times, all mapped by
 * DbField. The table name is derived from the class name, and identity rests on the stored id.
 */
package com.alnolia.data.local;

import java.util.Locale;

/**
 * 数据表记录的基类：自增主键与创建、更新时间（毫秒）。
 */
public class BaseInfo {

	@DbField(name = "id", type = DbField.DataType.INTEGER, isPrimaryKey = true, isAutoIncrement = true)
	public long id;

	@DbField(name = "created_at", type = DbField.DataType.INTEGER)
	public long createdAt;

	@DbField(name = "updated_at", type = DbField.DataType.INTEGER)
	public long updatedAt;

	/**
	 * 还没有写入数据库（没有主键）的记录。
	 */
	public boolean isNewRecord() {
		return id <= 0;
	}

	/**
	 * 表名：类名的单词以下划线连接并转小写，再加 s，例如 PlayRecord 为 play_records。
	 */
	public static String getTableName(Class<? extends BaseInfo> clazz) {
		String name = clazz.getSimpleName();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// An underscore goes before each uppercase letter except the first, so SearchKeyword
			// becomes search_keywords. Locale.US keeps the lowercasing the same on every device.
			if (Character.isUpperCase(c) && i > 0) {
				sb.append('_');
			}
			sb.append(c);
		}
		return sb.toString().toLowerCase(Locale.US) + "s";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		BaseInfo other = (BaseInfo) o;
		// Two distinct unsaved records are never equal, even if both have id 0. Saved records of
		// the same class match by id alone.
		return !isNewRecord() && other.id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + id + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + "]";
	}
}
