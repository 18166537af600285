/*
 * Registers the app's eight DAO classes under schema version 7 and creates or drops their tables
 * together. SQLiteOpenHelper subclasses built on OpenHelper pass SCHEMA_VERSION, so raising it
 * makes Android call their onUpgrade on the next open. A DaoMaster built over an open database
 * holds the per-DAO configuration map, and newSession hands that map to a DaoSession that owns the
 * DAO instances.
 */
package com.quavelio.starspace.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Sent both to SQLiteOpenHelper and to the base DaoMaster; a database stored at a lower
     * version triggers onUpgrade when opened.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO writes its own CREATE TABLE; a table added to the schema must be listed here,
        // in dropAllTables, in the constructor and in DaoSession.
        StarMessageDao.createTable(db, ifNotExists);
        StarDao.createTable(db, ifNotExists);
        LocalUploadDao.createTable(db, ifNotExists);
        UploadedVideoDao.createTable(db, ifNotExists);
        VipStarDao.createTable(db, ifNotExists);
        StarSearchBeanDao.createTable(db, ifNotExists);
        UserStarVoteInfoDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);

    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping does not fail when a table was never created.
        StarMessageDao.dropTable(db, ifExists);
        StarDao.dropTable(db, ifExists);
        LocalUploadDao.dropTable(db, ifExists);
        UploadedVideoDao.dropTable(db, ifExists);
        VipStarDao.dropTable(db, ifExists);
        StarSearchBeanDao.dropTable(db,ifExists);
        UserStarVoteInfoDao.dropTable(db,ifExists);
        CardDao.dropTable(db, ifExists);

    }

    /**
     * Abstract because it leaves onUpgrade to subclasses; only creation is shared.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // A fresh database has no tables, so the plain CREATE TABLE without IF NOT EXISTS is
            // used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Upgrade here means drop and recreate, so every stored row is lost whenever the version
         * rises.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Tables are dropped with IF EXISTS first so the following onCreate can create them
            // without a conflict.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Builds a DaoConfig for each class into daoConfigMap; DaoSession looks each one up by
        // class and needs all eight present.
        registerDaoClass(StarMessageDao.class);
        registerDaoClass(StarDao.class);
        registerDaoClass(LocalUploadDao.class);
        registerDaoClass(UploadedVideoDao.class);
        registerDaoClass(VipStarDao.class);
        registerDaoClass(StarSearchBeanDao.class);
        registerDaoClass(UserStarVoteInfoDao.class);
        registerDaoClass(CardDao.class);

    }

    public DaoSession newSession() {
        // Session identity scope makes the session cache loaded entities, so reading the same key
        // twice within the session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
