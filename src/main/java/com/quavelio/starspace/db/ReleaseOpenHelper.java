package com.quavelio.starspace.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Open helper for release builds: an upgrade keeps the existing rows and only creates the tables
 * that the older schema lacked (DevOpenHelper would drop every table).
 */
public class ReleaseOpenHelper extends DaoMaster.OpenHelper {

    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
