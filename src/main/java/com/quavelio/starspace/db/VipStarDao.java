/*
 * Keeps a set of star ids in a one-column SQLite table through greenDAO. createTable and dropTable
 * manage the schema. bindValues writes an entity's star_id into an insert or update statement. The
 * read methods build or refill a VipStar from the cursor column at the given offset. The star id
 * is both the row key and its only data, so a set star id is stored once.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.VipStar;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps VipStar to VIP_STAR: one row per star the current user is a VIP of, keyed by the star id.
 */
public class VipStarDao extends AbstractDao<VipStar, Long> {

    public static final String TABLENAME = "VIP_STAR";

    public static class Properties {
        /**
         * Ordinal 0 matches column offset 0 in the read methods and bind index 1 in bindValues;
         * true marks the column as the primary key.
         */
        public final static Property Star_id = new Property(0, long.class, "star_id", true, "STAR_ID");
    }

    public VipStarDao(DaoConfig config) {
        super(config);
    }

    public VipStarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIP_STAR\" (" + //
                "\"STAR_ID\" INTEGER PRIMARY KEY NOT NULL );"); // 0: star_id
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIP_STAR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VipStar entity) {
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so index 1 is the STAR_ID column.
        stmt.bindLong(1, entity.getStar_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public VipStar readEntity(Cursor cursor, int offset) {
        VipStar entity = new VipStar( //
                cursor.getLong(offset + 0) // star_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VipStar entity, int offset) {
        entity.setStar_id(cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(VipStar entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so the rowid returned by the
        // insert is the star id itself.
        entity.setStar_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VipStar entity) {
        if (entity != null) {
            return entity.getStar_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
