/*
 * Creates and versions the play-event database file, defining its single table of an integer
 * primary key, an integer type and the event text.
 */
package com.alnolia.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_FULL_NAME = "play_events.db";
	public static String TABLE_WRITE = "event_wirte";
	private static final String TABLE_CREATE_EVENT_WRITE = "create table "
			+ TABLE_WRITE + "(id Integer primary key,type int,eventString String)";

	public DBOpenHelper(Context context) {
		super(context, DATABASE_FULL_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE_EVENT_WRITE);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Nothing is migrated here, so raising DATABASE_VERSION leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
