/*
 * Maps Star objects to rows of the SQLite table STAR for greenDAO's AbstractDao, keyed by a Long
 * row id. createTable and dropTable manage the schema. bindValues writes a Star into a prepared
 * statement, and the two readEntity methods and readKey read a cursor row back. All of them share
 * one fixed column order, from _id at position 0 to _UPDATE_TIME at position 24, and Properties
 * names those same positions for query builders. Adding or moving a column means changing the
 * schema string, bindValues, both readEntity methods and Properties together, since each
 * hard-codes positions.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.module.star.model.Star;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stars are keyed by their Long id, the _id column; uid is a separate unique column, so it
 * constrains rows but is not the key AbstractDao uses for lookups.
 */
public class StarDao extends AbstractDao<Star, Long> {

    /**
     * Must match the quoted table name inside the SQL of createTable and dropTable, which spell it
     * out instead of using this constant.
     */
    public static final String TABLENAME = "STAR";

    public StarDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession that built this DAO on to AbstractDao.
     */
    public StarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, running this on a database that already has STAR does nothing instead
     * of failing. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids that are not
     * reused after deletes. UID is NOT NULL UNIQUE, so no two rows share a uid, and an INSERT OR
     * REPLACE of a Star whose uid already exists deletes the old row first.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL UNIQUE ," + // 1: uid
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"PORTRAIT\" TEXT," + // 3: portrait
                "\"SEX\" INTEGER," + // 4: sex
                "\"IS_FOLLOWED\" INTEGER," + // 5: isFollowed
                "\"FAN_TOPICS_COUNT\" INTEGER," + // 6: fanTopicsCount
                "\"XB_DYNAMIC_COUNT\" INTEGER," + // 7: xbDynamicCount
                "\"BACKGROUND_IMG\" TEXT," + // 8: backgroundImg
                "\"FANS_COUNT\" INTEGER," + // 9: fansCount
                "\"DYNAMIC_COUNT\" INTEGER," + // 10: dynamicCount
                "\"EDITOR_DYNAMIC_COUNT\" INTEGER," + // 11: editorDynamicCount
                "\"MOVIE_COUNT\" INTEGER," + // 12: movieCount
                "\"PIC_COUNT\" INTEGER," + // 13: picCount
                "\"FANDOM_ID\" INTEGER," + // 14: fandomId
                "\"NAME_SPELL\" TEXT," + // 15: nameSpell
                "\"IS_SIGN\" INTEGER," + // 16: isSign
                "\"PRIORITY\" INTEGER," + // 17: priority
                "\"ENTER_TIME\" TEXT," + // 18: enterTime
                "\"ENTER_IMG\" TEXT," + // 19: enterImg
                "\"GIFT_NAME\" TEXT," + // 20: giftName
                "\"GIFT_IMG\" TEXT," + // 21: giftImg
                "\"SUPPORT_COUNT\" INTEGER," + // 22: supportCount
                "\"IS_VIP\" INTEGER," + // 23: isVip
                "\"_UPDATE_TIME\" INTEGER);"); // 24: _updateTime
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Star entity) {
        // Cleared first so values bound for a previous entity on a reused statement don't leak
        // into this row; any nullable field skipped below is then stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null or zero id leaves parameter 1 unbound, so SQLite assigns a new AUTOINCREMENT id;
        // for example, a Star with id 0 is inserted as a new row rather than at row 0.
        if (id != null && id != 0) {
            // Bind parameters are 1-based, one above the 0-based column positions in the schema:
            // _id is column 0 and parameter 1, UID is column 1 and parameter 2, and so on.
            stmt.bindLong(1, id);
        }
        // uid is bound unconditionally because the column is NOT NULL; it matches the primitive
        // long type of the Uid property.
        stmt.bindLong(2, entity.getUid());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        Integer isFollowed = entity.getIsFollowed();
        if (isFollowed != null) {
            stmt.bindLong(6, isFollowed);
        }
 
        Integer fanTopicsCount = entity.getFanTopicsCount();
        if (fanTopicsCount != null) {
            stmt.bindLong(7, fanTopicsCount);
        }
 
        Integer xbDynamicCount = entity.getXbDynamicCount();
        if (xbDynamicCount != null) {
            stmt.bindLong(8, xbDynamicCount);
        }
 
        String backgroundImg = entity.getBackgroundImg();
        if (backgroundImg != null) {
            stmt.bindString(9, backgroundImg);
        }
 
        Integer fansCount = entity.getFansCount();
        if (fansCount != null) {
            stmt.bindLong(10, fansCount);
        }
 
        Integer dynamicCount = entity.getDynamicCount();
        if (dynamicCount != null) {
            stmt.bindLong(11, dynamicCount);
        }
 
        Integer editorDynamicCount = entity.getEditorDynamicCount();
        if (editorDynamicCount != null) {
            stmt.bindLong(12, editorDynamicCount);
        }
 
        Integer movieCount = entity.getMovieCount();
        if (movieCount != null) {
            stmt.bindLong(13, movieCount);
        }
 
        Integer picCount = entity.getPicCount();
        if (picCount != null) {
            stmt.bindLong(14, picCount);
        }
 
        // fandomId is a Long, unlike the Integer counts, so it is bound here and read back with
        // getLong.
        Long fandomId = entity.getFandomId();
        if (fandomId != null) {
            stmt.bindLong(15, fandomId);
        }
 
        String nameSpell = entity.getNameSpell();
        if (nameSpell != null) {
            stmt.bindString(16, nameSpell);
        }
 
        Integer isSign = entity.getIsSign();
        if (isSign != null) {
            stmt.bindLong(17, isSign);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(18, priority);
        }
 
        String enterTime = entity.getEnterTime();
        if (enterTime != null) {
            stmt.bindString(19, enterTime);
        }
 
        String enterImg = entity.getEnterImg();
        if (enterImg != null) {
            stmt.bindString(20, enterImg);
        }

        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(21, giftName);
        }

        String giftImg = entity.getGiftImg();
        if (giftImg != null) {
            stmt.bindString(22, giftImg);
        }
 
        Integer supportCount = entity.getSupportCount();
        if (supportCount != null) {
            stmt.bindLong(23, supportCount);
        }
        
        Integer isVip = entity.getIsVip();
        if(isVip != null){
            stmt.bindLong(24, isVip);
        }
 
        // Parameter 25 is the last column, position 24; StarDaoHelper.insertStar sets it to the
        // current time before each save.
        Long _updateTime = entity.get_updateTime();
        if (_updateTime != null) {
            stmt.bindLong(25, _updateTime);
        }
    }

    /**
     * Writes the row id SQLite assigned on insert back into the Star, so the caller's object
     * carries its new id afterwards.
     */
    @Override
    protected Long updateKeyAfterInsert(Star entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for a Star whose id has not been set yet.
     */
    @Override
    public Long getKey(Star entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new Star from the row's columns starting at offset, so the same code works when
     * STAR's columns follow others in a joined cursor; with offset 3, id comes from column 3 and
     * _updateTime from column 27. Each nullable column is checked with isNull first so that a NULL
     * gives a null field instead of a number.
     */
    @Override
    public Star readEntity(Cursor cursor, int offset) {
        // Arguments follow the Star constructor's parameter order, which has to line up with the
        // column order listed in createTable.
        Star entity = new Star( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // portrait
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isFollowed
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fanTopicsCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // xbDynamicCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // backgroundImg
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // fansCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dynamicCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // editorDynamicCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // movieCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // picCount
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // fandomId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nameSpell
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isSign
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // priority
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // enterTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // enterImg
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // giftName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // giftImg
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // supportCount
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // isVip
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // _updateTime
        );
        return entity;
    }
     
    /**
     * Same column mapping as the method above, but fills an existing Star through its setters,
     * overwriting every field, including setting it to null wherever the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Star entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // uid is read without an isNull check since the column is NOT NULL.
        entity.setUid(cursor.getLong(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsFollowed(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFanTopicsCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setXbDynamicCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBackgroundImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFansCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDynamicCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEditorDynamicCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMovieCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPicCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFandomId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNameSpell(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsSign(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPriority(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setEnterTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEnterImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGiftName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setGiftImg(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSupportCount(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setIsVip(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        // Epoch milliseconds as written by StarDaoHelper.insertStar, read as a Long so a NULL
        // stays null.
        entity.set_updateTime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /**
     * Reads only the _id column at the given offset; returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    /**
     * Column metadata for query builders: each entry gives the position, Java type, field name, a
     * primary-key flag and the column name. Only Id is flagged as primary key, and every position
     * matches the one used in bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Portrait = new Property(3, String.class, "portrait", false, "PORTRAIT");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property IsFollowed = new Property(5, Integer.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property FanTopicsCount = new Property(6, Integer.class, "fanTopicsCount", false, "FAN_TOPICS_COUNT");
        public final static Property XbDynamicCount = new Property(7, Integer.class, "xbDynamicCount", false, "XB_DYNAMIC_COUNT");
        public final static Property BackgroundImg = new Property(8, String.class, "backgroundImg", false, "BACKGROUND_IMG");
        public final static Property FansCount = new Property(9, Integer.class, "fansCount", false, "FANS_COUNT");
        public final static Property DynamicCount = new Property(10, Integer.class, "dynamicCount", false, "DYNAMIC_COUNT");
        public final static Property EditorDynamicCount = new Property(11, Integer.class, "editorDynamicCount", false, "EDITOR_DYNAMIC_COUNT");
        public final static Property MovieCount = new Property(12, Integer.class, "movieCount", false, "MOVIE_COUNT");
        public final static Property PicCount = new Property(13, Integer.class, "picCount", false, "PIC_COUNT");
        public final static Property FandomId = new Property(14, Long.class, "fandomId", false, "FANDOM_ID");
        public final static Property NameSpell = new Property(15, String.class, "nameSpell", false, "NAME_SPELL");
        public final static Property IsSign = new Property(16, Integer.class, "isSign", false, "IS_SIGN");
        public final static Property Priority = new Property(17, Integer.class, "priority", false, "PRIORITY");
        public final static Property EnterTime = new Property(18, String.class, "enterTime", false, "ENTER_TIME");
        public final static Property EnterImg = new Property(19, String.class, "enterImg", false, "ENTER_IMG");
        public final static Property GiftName = new Property(20, String.class, "giftName", false, "GIFT_NAME");
        public final static Property GiftImg = new Property(21, String.class, "giftImg", false, "GIFT_IMG");
        public final static Property SupportCount = new Property(22, Integer.class, "supportCount", false, "SUPPORT_COUNT");
        public final static Property IsVip = new Property(23, Integer.class, "isVip", false, "IS_VIP");
        /**
         * Used by StarDaoHelper.getFollowStars to order stars by their last save time.
         */
        public final static Property _updateTime = new Property(24, Long.class, "_updateTime", false, "_UPDATE_TIME");
    } 
    
}
