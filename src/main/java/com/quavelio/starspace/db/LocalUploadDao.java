/*
 * Maps LocalUpload entities to the LOCAL_UPLOAD table for greenDAO, keyed by the createTime
 * string. Properties gives each column an ordinal that matches its CREATE TABLE order, its cursor
 * offset and, plus one, its bind index, so the three must change together. bindValues writes an
 * entity into an insert or update statement, the readEntity methods build or refill entities from
 * a cursor row, and getKey and updateKeyAfterInsert supply the string key the identity scope
 * caches by.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.LocalUpload;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The second type argument makes the primary key a String, so keys come from createTime and never
 * from SQLite's row id.
 */
public class LocalUploadDao extends AbstractDao<LocalUpload, String> {

    public static final String TABLENAME = "LOCAL_UPLOAD";

    /**
     * Properties of entity LocalUpload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks createTime as the primary key; two uploads with the same createTime
         * string share one row key.
         */
        public final static Property CreateTime = new Property(0, String.class, "createTime", true, "CREATE_TIME");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property TypeRequest = new Property(2, Integer.class, "typeRequest", false, "TYPE_REQUEST");
        public final static Property ResourceType = new Property(3, Integer.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property GroupId = new Property(4, String.class, "groupId", false, "GROUP_ID");
        public final static Property JsonEntity = new Property(5, String.class, "jsonEntity", false, "JSON_ENTITY");
    }


    /**
     * Without a session this DAO cannot be reached through session-level entity calls.
     */
    public LocalUploadDao(DaoConfig config) {
        super(config);
    }
    
    public LocalUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if the table already exists, which
        // OpenHelper.onCreate relies on only for a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_UPLOAD\" (" + //
                "\"CREATE_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: createTime
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TYPE_REQUEST\" INTEGER," + // 2: typeRequest
                "\"RESOURCE_TYPE\" INTEGER," + // 3: resourceType
                "\"GROUP_ID\" TEXT," + // 4: groupId
                "\"JSON_ENTITY\" TEXT);"); // 5: jsonEntity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is removed; ifExists avoids an error when it is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_UPLOAD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalUpload entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            // Bind indexes are one-based while ordinals start at zero, so index is ordinal plus
            // one, for example groupId with ordinal 4 binds at 5.
            stmt.bindString(1, createTime);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer typeRequest = entity.getTypeRequest();
        if (typeRequest != null) {
            stmt.bindLong(3, typeRequest);
        }
 
        Integer resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindLong(4, resourceType);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(5, groupId);
        }
 
        String jsonEntity = entity.getJsonEntity();
        if (jsonEntity != null) {
            stmt.bindString(6, jsonEntity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row where this entity's columns start later, as
        // in joined queries; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalUpload readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong or getInt would turn NULL into
        // 0, for example a missing USER_ID would otherwise load as 0L instead of null.
        LocalUpload entity = new LocalUpload( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // typeRequest
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // resourceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // jsonEntity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalUpload entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor form above.
        entity.setCreateTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTypeRequest(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setResourceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJsonEntity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LocalUpload entity, long rowId) {
        // The row id is ignored because the key is the text createTime value already held by the
        // entity.
        return entity.getCreateTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LocalUpload entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table and refresh entities
        // from it.
        return true;
    }
    
}
