/*
 * Maps Card objects to rows of the CARD table for greenDAO. It creates and drops the table, binds
 * a Card's thirteen fields to statement parameters for writes, and builds or refills a Card from a
 * cursor row for reads. Properties, the CREATE statement, bindValues and both readEntity methods
 * must keep the same column order, because each works by position rather than by name. The table
 * has no primary key, so the key type is Void, every key method returns null, and UID is only
 * marked unique.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.Card;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CARD".
 */
public class CardDao extends AbstractDao<Card, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CARD";

    /**
     * Properties of entity Card.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is a position: it equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues. Uid at 0 is read at
         * offset + 0 and bound at 1, and IsVip at 12 is read at offset + 12 and bound at 13. Only
         * Uid is a primitive; the others are boxed so that they can hold null.
         */
        public final static Property Uid = new Property(0, long.class, "uid", false, "UID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
        public final static Property Sex = new Property(3, Integer.class, "sex", false, "SEX");
        public final static Property IsFollowed = new Property(4, Integer.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property BackgroundImg = new Property(5, String.class, "backgroundImg", false, "BACKGROUND_IMG");
        public final static Property FansCount = new Property(6, Integer.class, "fansCount", false, "FANS_COUNT");
        public final static Property MovieCount = new Property(7, Integer.class, "movieCount", false, "MOVIE_COUNT");
        public final static Property FandomId = new Property(8, Long.class, "fandomId", false, "FANDOM_ID");
        public final static Property EnterTime = new Property(9, String.class, "enterTime", false, "ENTER_TIME");
        public final static Property EnterImg = new Property(10, String.class, "enterImg", false, "ENTER_IMG");
        public final static Property SupportCount = new Property(11, Integer.class, "supportCount", false, "SUPPORT_COUNT");
        public final static Property IsVip = new Property(12, Integer.class, "isVip", false, "IS_VIP");
    };


    public CardDao(DaoConfig config) {
        super(config);
    }
    
    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has CARD does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is NOT NULL UNIQUE, so inserting a second Card with the same uid fails with a
        // constraint error; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD\" (" + //
                "\"UID\" INTEGER NOT NULL UNIQUE ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"PORTRAIT\" TEXT," + // 2: portrait
                "\"SEX\" INTEGER," + // 3: sex
                "\"IS_FOLLOWED\" INTEGER," + // 4: isFollowed
                "\"BACKGROUND_IMG\" TEXT," + // 5: backgroundImg
                "\"FANS_COUNT\" INTEGER," + // 6: fansCount
                "\"MOVIE_COUNT\" INTEGER," + // 7: movieCount
                "\"FANDOM_ID\" INTEGER," + // 8: fandomId
                "\"ENTER_TIME\" TEXT," + // 9: enterTime
                "\"ENTER_IMG\" TEXT," + // 10: enterImg
                "\"SUPPORT_COUNT\" INTEGER," + // 11: supportCount
                "\"IS_VIP\" INTEGER);"); // 12: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        // Clears values left from an earlier entity, because the statement can be reused; any
        // parameter this method then skips stays NULL, and that is how null fields are stored.
        stmt.clearBindings();
        // Bound unconditionally, matching the primitive long Property and the NOT NULL column.
        stmt.bindLong(1, entity.getUid());
 
        String nickName = entity.getNickName();
        // Each nullable field follows this pattern: bind only when the value is non-null,
        // otherwise leave the parameter cleared so the column gets NULL.
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // Integer fields are widened to long for bindLong and read back with getInt, so values
            // within int range round-trip unchanged.
            stmt.bindLong(4, sex);
        }
 
        Integer isFollowed = entity.getIsFollowed();
        if (isFollowed != null) {
            stmt.bindLong(5, isFollowed);
        }
 
        String backgroundImg = entity.getBackgroundImg();
        if (backgroundImg != null) {
            stmt.bindString(6, backgroundImg);
        }
 
        Integer fansCount = entity.getFansCount();
        if (fansCount != null) {
            stmt.bindLong(7, fansCount);
        }
 
        Integer movieCount = entity.getMovieCount();
        if (movieCount != null) {
            stmt.bindLong(8, movieCount);
        }
 
        Long fandomId = entity.getFandomId();
        if (fandomId != null) {
            stmt.bindLong(9, fandomId);
        }
 
        String enterTime = entity.getEnterTime();
        if (enterTime != null) {
            stmt.bindString(10, enterTime);
        }
 
        String enterImg = entity.getEnterImg();
        if (enterImg != null) {
            stmt.bindString(11, enterImg);
        }
 
        Integer supportCount = entity.getSupportCount();
        if (supportCount != null) {
            stmt.bindLong(12, supportCount);
        }
 
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(13, isVip);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row yields null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Card readEntity(Cursor cursor, int offset) {
        // offset is where the CARD columns start in the cursor. With offset 0, nickName comes from
        // column 1; with offset 5, it comes from column 6. Each nullable column is checked with
        // isNull first, because getInt or getLong on a NULL column does not return null.
        Card entity = new Card( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isFollowed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // backgroundImg
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fansCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // movieCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // fandomId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // enterTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // enterImg
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // supportCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isVip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        // Refills an existing Card in place, using the same order and null handling as the
        // overload above; every field is overwritten, and a field is set to null when its column
        // is NULL.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsFollowed(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBackgroundImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFansCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMovieCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFandomId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEnterTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnterImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSupportCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsVip(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Card entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Card entity) {
        // Returns null for any Card, since the table has no key column to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
