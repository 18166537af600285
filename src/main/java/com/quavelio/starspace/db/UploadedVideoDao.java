/*
 * Translates UploadedVideo objects to and from rows of one SQLite table with greenDAO. bindValues
 * writes the eight fields in Properties order, and the two readEntity methods read them back at
 * the same offsets. Every column may be NULL in the table and null in the object. The key is the
 * video id column, which SQLite treats as an alias of the rowid. An insert with no id therefore
 * gets one assigned, and updateKeyAfterInsert copies it back onto the object.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.UploadedVideo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UploadedVideo to UPLOADED_VIDEO: videos sent to the server that are still being
 * converted, keyed by the server's video id, with the local file and cover to show meanwhile.
 */
public class UploadedVideoDao extends AbstractDao<UploadedVideo, Long> {

    public static final String TABLENAME = "UPLOADED_VIDEO";

    /**
     * Ordinal i is the cursor offset, and i + 1 the bind position; this order must match
     * createTable.
     */
    public static class Properties {
        public final static Property VideoId = new Property(0, Long.class, "videoId", true, "VIDEO_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Purpose = new Property(2, Integer.class, "purpose", false, "PURPOSE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Screenshot = new Property(4, String.class, "screenshot", false, "SCREENSHOT");
        public final static Property LocalUrl = new Property(5, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property Encodeparam = new Property(6, String.class, "encodeparam", false, "ENCODEPARAM");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
    }

    public UploadedVideoDao(DaoConfig config) {
        super(config);
    }

    public UploadedVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is the rowid in SQLite: a row inserted with a null id gets
        // a new number, and inserting an id already present conflicts.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOADED_VIDEO\" (" + //
                "\"VIDEO_ID\" INTEGER PRIMARY KEY ," + // 0: videoId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"PURPOSE\" INTEGER," + // 2: purpose
                "\"CONTENT\" TEXT," + // 3: content
                "\"SCREENSHOT\" TEXT," + // 4: screenshot
                "\"LOCAL_URL\" TEXT," + // 5: localUrl
                "\"ENCODEPARAM\" TEXT," + // 6: encodeparam
                "\"GROUP_ID\" TEXT);"); // 7: groupId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOADED_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadedVideo entity) {
        // Clearing first leaves a null field's position NULL, instead of keeping the value bound
        // for the previous row on this reused statement.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite picks the rowid; e.g. in a table whose largest id
        // is 40, the new row usually gets 41.
        Long videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(1, videoId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindLong(3, purpose);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String screenshot = entity.getScreenshot();
        if (screenshot != null) {
            stmt.bindString(5, screenshot);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(6, localUrl);
        }

        String encodeparam = entity.getEncodeparam();
        if (encodeparam != null) {
            stmt.bindString(7, encodeparam);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read as null when the row has none.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadedVideo readEntity(Cursor cursor, int offset) {
        // Every column maps to a boxed field, so a NULL comes back as null rather than 0.
        UploadedVideo entity = new UploadedVideo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // videoId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // purpose
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // screenshot
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // encodeparam
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadedVideo entity, int offset) {
        entity.setVideoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPurpose(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScreenshot(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEncodeparam(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(UploadedVideo entity, long rowId) {
        // Stores the assigned rowid on the entity; when the entity already had an id, rowId equals
        // that id, so nothing changes.
        entity.setVideoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadedVideo entity) {
        if (entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Enables the in-place readEntity, used to refresh an existing object.
        return true;
    }
}
