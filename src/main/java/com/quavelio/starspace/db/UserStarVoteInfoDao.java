/*
 * Stores one row for each pair of a star id and a user id, both as text, to remember which user
 * applied for which star. The table has no key, so greenDAO's key-based load, update and delete
 * cannot reach a row. All lookups and deletes go through queryBuilder conditions on both columns.
 * tryToInsert checks with userHasVoted before it inserts, and remove deletes by the same pair.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.bean.star.UserStarVoteInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UserStarVoteInfo to USER_STAR_VOTE_INFO: which user has applied for which star's home
 * page. A row has no key of its own; a (star, user) pair is stored at most once.
 */
public class UserStarVoteInfoDao extends AbstractDao<UserStarVoteInfo, Void> {

    public static final String TABLENAME = "USER_STAR_VOTE_INFO";

    public static class Properties {
        public final static Property StarId = new Property(0, String.class, "starId", false, "STAR_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    }

    public UserStarVoteInfoDao(DaoConfig config) {
        super(config);
    }

    public UserStarVoteInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no PRIMARY KEY or UNIQUE clause, so the table itself accepts duplicate pairs;
        // one row per pair depends on tryToInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_STAR_VOTE_INFO\" (" + //
                "\"STAR_ID\" TEXT," + // 0: starId
                "\"USER_ID\" TEXT);"); // 1: userId
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_STAR_VOTE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserStarVoteInfo entity) {
        stmt.clearBindings();

        String starId = entity.getStarId();
        if (starId != null) {
            stmt.bindString(1, starId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With a Void key, every key method returns null, since a row has no identity that
        // greenDAO could use.
        return null;
    }

    @Override
    public UserStarVoteInfo readEntity(Cursor cursor, int offset) {
        // The constructor takes starId first and userId second, in column order.
        UserStarVoteInfo entity = new UserStarVoteInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // starId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserStarVoteInfo entity, int offset) {
        entity.setStarId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Void updateKeyAfterInsert(UserStarVoteInfo entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(UserStarVoteInfo entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Whether the user has applied for the star's home page.
     */
    public boolean userHasVoted(String userId, String starId) {
        // Counts in SQL instead of loading rows; any count above zero means the user applied,
        // duplicates included.
        return queryBuilder().where(Properties.UserId.eq(userId), Properties.StarId.eq(starId))
                .buildCount().count() > 0;
    }

    /**
     * Records that the current user has applied for this star, once.
     */
    public void tryToInsert(StarSearchBean starSearchBean) {
        // The uid is turned into text because both columns are TEXT; the star's own user id serves
        // as starId.
        String userId = String.valueOf(Global.getUser().getUid());
        if (!userHasVoted(userId, starSearchBean.getUserId())) {
            // The star's id goes first and the user's second, as the constructor expects.
            insert(new UserStarVoteInfo(starSearchBean.getUserId(), userId));
        }
    }

    /**
     * Forgets the current user's application for this star.
     */
    public void remove(StarSearchBean starSearchBean) {
        String userId = String.valueOf(Global.getUser().getUid());
        // Deletes every matching row in SQL, duplicates included, without touching any objects
        // greenDAO already holds in memory.
        queryBuilder().where(Properties.UserId.eq(userId), Properties.StarId.eq(starSearchBean.getUserId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
