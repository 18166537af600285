/*
 * Maps StarMessage objects to the SQLite table STAR_MESSAGE for greenDAO, keyed by uid. Unlike
 * StarDao, the key is supplied by the caller rather than assigned by SQLite: UID is declared
 * INTEGER PRIMARY KEY, so it serves as the row id itself. The schema, bind parameters, cursor
 * positions and Properties all follow the order uid, actNum, dynamicNum, topicNum.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.StarMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class StarMessageDao extends AbstractDao<StarMessage, Long> {

    public static final String TABLENAME = "STAR_MESSAGE";
    

    public StarMessageDao(DaoConfig config) {
        super(config);
    }
    
    public StarMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * As with StarDao, ifNotExists turns a repeated call into a no-op; the table holds one row per
     * uid.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAR_MESSAGE\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: uid
                "\"ACT_NUM\" INTEGER," + // 1: actNum
                "\"DYNAMIC_NUM\" INTEGER," + // 2: dynamicNum
                "\"TOPIC_NUM\" INTEGER);"); // 3: topicNum
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StarMessage entity) {
        // uid is always bound, so the inserted row takes the caller's uid as its key; a second
        // insert with the same uid fails on the primary key unless it is done as
        // insert-or-replace, which overwrites the existing row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
 
        Integer actNum = entity.getActNum();
        if (actNum != null) {
            stmt.bindLong(2, actNum);
        }
 
        Integer dynamicNum = entity.getDynamicNum();
        if (dynamicNum != null) {
            stmt.bindLong(3, dynamicNum);
        }
 
        Integer topicNum = entity.getTopicNum();
        if (topicNum != null) {
            stmt.bindLong(4, topicNum);
        }
    }

    /**
     * rowId here equals the uid that bindValues bound, so this writes back the same value the
     * entity already had.
     */
    @Override
    protected Long updateKeyAfterInsert(StarMessage entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StarMessage entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads four columns starting at offset; uid has no null check because it is the primary key,
     * while each count becomes null when its column is NULL.
     */
    @Override
    public StarMessage readEntity(Cursor cursor, int offset) {
        StarMessage entity = new StarMessage( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // actNum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dynamicNum
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // topicNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StarMessage entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setActNum(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDynamicNum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTopicNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /**
     * Never returns null, unlike StarDao.readKey, because uid is read straight into a primitive
     * long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
    /**
     * Uid is the only property flagged as primary key and, unlike StarDao's Id, has the primitive
     * long type.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, long.class, "uid", true, "UID");
        public final static Property ActNum = new Property(1, Integer.class, "actNum", false, "ACT_NUM");
        public final static Property DynamicNum = new Property(2, Integer.class, "dynamicNum", false, "DYNAMIC_NUM");
        public final static Property TopicNum = new Property(3, Integer.class, "topicNum", false, "TOPIC_NUM");
    } 
    
}
