/*
 * Keeps one shared SQLite connection to the play-event store and reference-counts it. openDatabase
 * opens the writable database only on the first of nested opens, and closeDatabase closes it when
 * the count returns to zero. Between those calls, insertPlayEvent adds rows, getPlayEvents reads
 * them by type and deleteDataBase empties the table, all through mDatabase, so openDatabase must
 * come first.
 */
package com.alnolia.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class DBManager {
	private SQLiteDatabase mDatabase;
	private static DBOpenHelper mDBOpenHelper;
	private static volatile DBManager instance;
	/**
	 * Number of outstanding openDatabase calls; for example, two opens and one close leave it at 1
	 * with the connection still open.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private DBManager() {
	}

	private void deleteDetailDataBase(String value) {
		// A null where clause removes every row; the table itself and the database file remain.
		mDatabase.delete(value, null, null);
	}

	public static DBManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DBOpenHelper.class) {
				if (instance == null) {
					mDBOpenHelper = new DBOpenHelper(context);
					instance = new DBManager();
				}
			}
		}
		return instance;
	}

	private void insertPlayEventDatabase(String event, String value, int type) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", type);
		contentValues.put("eventString", event);
		mDatabase.insert(value, null, contentValues);
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			mDatabase.close();
		}
	}

	public void closeDatabaseNow() {
		// Ends every outstanding open at once; the close that brings the count to zero closes the
		// connection.
		while (mOpenCounter.get() > 0) {
			closeDatabase();
		}
	}

	public void deleteDataBase() {
		deleteDetailDataBase(DBOpenHelper.TABLE_WRITE);
	}

	public List<String> getPlayEvents(String type) {
		List<String> list = new ArrayList<String>();
		mDatabase.beginTransaction();
		try {
			Cursor cursor = mDatabase.query(DBOpenHelper.TABLE_WRITE,
					null,
					"type=?", new String[] { type }, null, null, null,
					null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String event = cursor.getString(cursor
							.getColumnIndex("eventString"));
					// Rows with a null or empty eventString are skipped; any exception is printed
					// and the caller gets whatever was read before it.
					if (!TextUtils.isEmpty(event)) {
						list.add(event);
					}
				}
				cursor.close();
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDatabase.endTransaction();
		}
		return list;
	}

	public void insertPlayEvent(String event, int type) {
		insertPlayEventDatabase(event, DBOpenHelper.TABLE_WRITE, type);
	}

	public synchronized void openDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			mDatabase = mDBOpenHelper.getWritableDatabase();
		}
	}
}
