/*
 * Generic SQLite access for one record class. The table name comes from BaseInfo.getTableName, and
 * the columns come from the class's public DbField fields, read by reflection. Writes turn a
 * record into ContentValues with id left out, and reads build a fresh instance for each cursor
 * row, so record classes need an accessible no-argument constructor. The query helpers funnel into
 * find, and the deletes into delete(String, String[]). insert may first evict one row when a row
 * cap is set, and it stamps times while mUpdateInsertTime is on.
 */
package com.alnolia.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alnolia.logging.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据表的通用读写。列由记录类中带 DbField 的公有字段决定，所有取值都以参数传给 SQLite。
 * 设了最大行数时，插入前若已满，先删掉 last() 给出的记录（或最旧的记录）。
 */
public class BaseDao<T extends BaseInfo> {

	/**
	 * These column names match BaseInfo's DbField names. id is the autoincrement key, and
	 * toContentValues never writes it, so SQLite assigns it.
	 */
	private static final String ID = "id";
	private static final String CREATED_AT = "created_at";
	private static final String UPDATED_AT = "updated_at";

	protected final Class<T> mClazz;
	protected final String mTableName;
	/** 最大行数，0 为不限 */
	private final int mMaxRowCount;
	/** 插入、更新时是否写入当前时间 */
	private boolean mUpdateInsertTime = true;
	/** 超出最大行数时是否按 last() 选出要删除的记录 */
	private boolean mUseLastWhenOutMaxCount = true;

	public BaseDao(Class<T> clazz) {
		this(clazz, 0);
	}

	public BaseDao(Class<T> clazz, int maxRowCount) {
		mClazz = clazz;
		mTableName = BaseInfo.getTableName(clazz);
		mMaxRowCount = maxRowCount;
	}

	public void setUpdateInsertTime(boolean updateInsertTime) {
		mUpdateInsertTime = updateInsertTime;
	}

	public void setUseLastWhenOutMaxCount(boolean useLast) {
		mUseLastWhenOutMaxCount = useLast;
	}

	protected SQLiteDatabase getDatabase() {
		return KankanDatabaseHelper.getInstance().getWritableDatabase();
	}

	/* ------------------------------ 列与字段 ------------------------------ */

	private static String columnName(Field field, DbField annotation) {
		// An empty annotation name falls back to the Java field name: a field title with no name
		// maps to column title.
		return TextUtils.isEmpty(annotation.name()) ? field.getName() : annotation.name();
	}

	private ContentValues toContentValues(T record) {
		ContentValues values = new ContentValues();
		// getFields returns public fields only, inherited ones included, so BaseInfo's created_at
		// and updated_at go out with every record while id is dropped just below.
		for (Field field : mClazz.getFields()) {
			DbField annotation = field.getAnnotation(DbField.class);
			if (annotation == null) {
				continue;
			}
			String column = columnName(field, annotation);
			if (ID.equals(column)) {
				continue;
			}
			// quoted as the table was created: a column may be named after an SQL keyword (PlayRecord's index)
			column = "`" + column + "`";
			try {
				Object value = field.get(record);
				Class<?> type = field.getType();
				if (value == null && type == String.class && !annotation.isNull()) {
					// a text column the record leaves unset (PlayRecord.version) but the table holds NOT NULL
					values.put(column, "");
				} else if (value == null) {
					values.putNull(column);
				} else if (type == int.class || type == Integer.class) {
					values.put(column, (Integer) value);
				} else if (type == long.class || type == Long.class) {
					values.put(column, (Long) value);
				} else if (type == short.class || type == Short.class) {
					values.put(column, (Short) value);
				} else if (type == boolean.class || type == Boolean.class) {
					// Booleans are stored as 1 or 0 and read back in fromCursor as getInt != 0.
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (type == float.class || type == Float.class) {
					values.put(column, (Float) value);
				} else if (type == double.class || type == Double.class) {
					values.put(column, (Double) value);
				} else {
					// Any other type is stored by its toString. fromCursor has no branch for such
					// types, so those fields keep their default when read back.
					values.put(column, value.toString());
				}
			} catch (IllegalAccessException e) {
				Log.w(e);
			}
		}
		return values;
	}

	private T fromCursor(Cursor cursor) {
		T record;
		try {
			// newInstance needs an accessible no-argument constructor. Its failure is rethrown
			// unchecked, so an unusable record class surfaces at the first row read.
			record = mClazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + mClazz.getName(), e);
		}
		for (Field field : mClazz.getFields()) {
			DbField annotation = field.getAnnotation(DbField.class);
			if (annotation == null) {
				continue;
			}
			// A field whose column is missing from the result or holds NULL keeps the value set at
			// construction. For example, LocalVideo.status stays 1.
			int index = cursor.getColumnIndex(columnName(field, annotation));
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> type = field.getType();
			try {
				if (type == int.class || type == Integer.class) {
					field.set(record, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(record, cursor.getLong(index));
				} else if (type == short.class || type == Short.class) {
					field.set(record, cursor.getShort(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(record, cursor.getInt(index) != 0);
				} else if (type == float.class || type == Float.class) {
					field.set(record, cursor.getFloat(index));
				} else if (type == double.class || type == Double.class) {
					field.set(record, cursor.getDouble(index));
				} else if (type == String.class) {
					field.set(record, cursor.getString(index));
				}
			} catch (IllegalAccessException e) {
				Log.w(e);
			}
		}
		return record;
	}

	/**
	 * Builds an AND of equality tests with placeholders, so {"path", "name"} becomes `path` = ?
	 * AND `name` = ?, and the values bind in the same order. An empty array yields an empty
	 * string, which find treats as no filter.
	 */
	private static String byColumns(String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			sb.append('`').append(columns[i]).append("` = ?");
		}
		return sb.toString();
	}

	/* ------------------------------ 查询 ------------------------------ */

	/**
	 * 参数同 SQLiteDatabase.query；从不返回 null。
	 */
	public List<T> find(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// An empty selection is passed as null, so the query returns every row.
			cursor = getDatabase().query(mTableName, null, TextUtils.isEmpty(selection) ? null : selection,
					selectionArgs, groupBy, having, orderBy);
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public List<T> findAll() {
		return find(null, null, null, null, null);
	}

	/**
	 * 按更新时间从新到旧。
	 */
	public List<T> findAllOrderByUpdatedAt() {
		return find(null, null, null, null, "`" + UPDATED_AT + "` DESC");
	}

	public T findById(long id) {
		return findBy(ID, String.valueOf(id));
	}

	/**
	 * 第一条匹配的记录，没有时为 null。
	 */
	public T findBy(String column, String value) {
		return findBy(new String[] { column }, new String[] { value });
	}

	public T findBy(String[] columns, String[] values) {
		// Mismatched lengths return null without querying, the same result as no match.
		if (columns.length != values.length) {
			return null;
		}
		// Every matching row is loaded and only the first is kept. No orderBy is given, so which
		// row comes first is left to SQLite.
		List<T> list = find(byColumns(columns), values, null, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> findListBy(String column, String value) {
		return find(byColumns(new String[] { column }), new String[] { value }, null, null, null);
	}

	public boolean exist(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only id is selected, with a limit of 1, so at most one row is fetched to answer.
			cursor = getDatabase().query(mTableName, new String[] { ID }, selection, selectionArgs, null, null, null,
					"1");
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public int getRowCount() {
		return getRowCount(getDatabase());
	}

	/**
	 * Taking a database lets insert count rows on the database it was given.
	 */
	public int getRowCount(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT COUNT(*) FROM " + mTableName, null);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 最旧（更新时间最早）的一条记录，表空时为 null。
	 */
	public T last() {
		// Orders the whole table by updated_at ascending and keeps the first record, which is the
		// least recently updated. insert uses it as the eviction victim by default.
		List<T> list = find(null, null, null, null, "`" + UPDATED_AT + "` ASC");
		return list.isEmpty() ? null : list.get(0);
	}

	private T oldest() {
		// Same as last, but by created_at, so a row updated moments ago can still be chosen if it
		// was inserted first.
		List<T> list = find(null, null, null, null, "`" + CREATED_AT + "` ASC");
		return list.isEmpty() ? null : list.get(0);
	}

	/* ------------------------------ 写入 ------------------------------ */

	public long insert(T record) {
		return insert(record, null);
	}

	/**
	 * 写入一条新记录并返回其主键（失败为 -1）。db 为 null 时使用默认数据库。
	 */
	public long insert(T record, SQLiteDatabase db) {
		SQLiteDatabase database = db != null ? db : getDatabase();
		// With a cap of 100 and 100 rows present, one row is deleted first, and the insert brings
		// the table back to 100. Only one row is removed per call, so a table already above the
		// cap stays above it.
		if (mMaxRowCount > 0 && getRowCount(database) >= mMaxRowCount) {
			T victim = mUseLastWhenOutMaxCount ? last() : oldest();
			if (victim != null) {
				delete(victim.id);
			}
		}
		// The times are set on the caller's record before writing. With this flag off, the
		// record's own createdAt and updatedAt are written, 0 if never set.
		if (mUpdateInsertTime) {
			long now = System.currentTimeMillis();
			record.createdAt = now;
			record.updatedAt = now;
		}
		long id = database.insert(mTableName, null, toContentValues(record));
		// SQLiteDatabase.insert returns -1 on failure, and the record's id is set only on success,
		// so a new record that fails to insert still reports isNewRecord.
		if (id > 0) {
			record.id = id;
		}
		return id;
	}

	/**
	 * 按主键更新整条记录，返回更新的行数。
	 */
	public int update(T record) {
		if (mUpdateInsertTime) {
			// createdAt is written again as the record holds it, so a record loaded from the table
			// keeps its insert time.
			record.updatedAt = System.currentTimeMillis();
		}
		// Every DbField column except id is overwritten, so a record built by hand with unset
		// fields replaces the stored values with nulls, defaults or empty text.
		return getDatabase().update(mTableName, toContentValues(record), "`" + ID + "` = ?",
				new String[] { String.valueOf(record.id) });
	}

	/**
	 * where 为空时删除全部记录。
	 */
	public int delete(String whereClause, String[] whereArgs) {
		// An empty where clause deletes every row and also drops whereArgs, so no arguments are
		// bound without placeholders.
		return getDatabase().delete(mTableName, TextUtils.isEmpty(whereClause) ? null : whereClause,
				TextUtils.isEmpty(whereClause) ? null : whereArgs);
	}

	public int delete(long id) {
		return delete("`" + ID + "` = ?", new String[] { String.valueOf(id) });
	}

	public int deleteBy(String column, String value) {
		return deleteBy(new String[] { column }, new String[] { value });
	}

	public int deleteBy(String[] columns, String[] values) {
		// Mismatched lengths delete nothing and return 0.
		if (columns.length != values.length) {
			return 0;
		}
		return delete(byColumns(columns), values);
	}

	/**
	 * 删除列值以 value 开头的记录（例如某个目录下的所有文件）。
	 */
	public int deleteLike(String column, String value) {
		// Escapes the LIKE wildcards with a backslash so value matches literally. For example,
		// /sd/a_b becomes /sd/a\_b%, which matches /sd/a_b/x.mp4 but not /sd/aXb/x.mp4.
		String escaped = value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		return delete("`" + column + "` LIKE ? ESCAPE '\\'", new String[] { escaped + "%" });
	}
}
