/*
 * Creates and opens the SQLite file that holds queued report events, making the single event table
 * on first creation; each row holds either event fields or a key-value pair, told apart by type.
 */
package com.quavelio.livestream.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper
{

    private static final String DB_NAME = "eventlist.db"; // 数据库名称

    private static final int DB_VERSION = 1; // 数据库版本

    /**
     * No primary key is declared, so rows are addressed by SQLite's implicit rowid, which
     * EventStore reads and deletes by.
     */
    private static final String CREATE_TABLE_SQL = "create table event(guid TEXT,ea TEXT,el TEXT,ec TEXT,evts TEXT,ex TEXT,key TEXT,value TEXT,type Integer)"; // 建表语句


    public EventDbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /*
     * 首次创建数据库的时候，创建事件表格
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

}
