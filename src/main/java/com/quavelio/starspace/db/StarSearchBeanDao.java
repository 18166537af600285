/*
 * Translates between StarSearchBean objects and rows of one SQLite table with greenDAO, and adds
 * two queries for star search. bindValues writes the columns and the two readEntity methods read
 * them back, all in one fixed order: the Properties entry with index i sits at cursor offset i and
 * statement position i + 1. readMaxSeqId gives the point from which the next sync asks for
 * changes. searchStars matches typed text against names, spellings and keywords. The star's user
 * id is the primary key, so no two rows can share one.
 */
package com.quavelio.starspace.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavelio.starspace.bean.star.StarSearchBean;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps StarSearchBean to STAR_SEARCH_BEAN: the local copy of the star search index, synced by
 * seqId and keyed by the star's user id. The voted flag is not stored here (see
 * UserStarVoteInfoDao).
 */
public class StarSearchBeanDao extends AbstractDao<StarSearchBean, String> {

    public static final String TABLENAME = "STAR_SEARCH_BEAN";

    /**
     * Ordinals must match the column order in createTable and the offsets in bindValues and
     * readEntity; adding a column means changing all of them together.
     */
    public static class Properties {
        public final static Property HasHomePage = new Property(0, Integer.class, "hasHomePage", false, "HAS_HOME_PAGE");
        public final static Property IsSign = new Property(1, Integer.class, "isSign", false, "IS_SIGN");
        public final static Property NameSpell = new Property(2, String.class, "nameSpell", false, "NAME_SPELL");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Priority = new Property(4, Integer.class, "priority", false, "PRIORITY");
        public final static Property SeqId = new Property(5, Long.class, "seqId", false, "SEQ_ID");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property VoteCount = new Property(7, Integer.class, "voteCount", false, "VOTE_COUNT");
        public final static Property FullVote = new Property(8, Integer.class, "fullVote", false, "FULL_VOTE");
        public final static Property UserId = new Property(9, String.class, "userId", true, "USER_ID");
        public final static Property ShortNameSpell = new Property(10, String.class, "shortNameSpell", false, "SHORT_NAME_SPELL");
        public final static Property UserImg = new Property(11, String.class, "userImg", false, "USER_IMG");
        public final static Property Keyword = new Property(12, String.class, "keyword", false, "KEYWORD");
    }

    public StarSearchBeanDao(DaoConfig config) {
        super(config);
    }

    public StarSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing table is left untouched, together with its columns and
     * rows.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAR_SEARCH_BEAN\" (" + //
                "\"HAS_HOME_PAGE\" INTEGER," + // 0: hasHomePage
                "\"IS_SIGN\" INTEGER," + // 1: isSign
                "\"NAME_SPELL\" TEXT," + // 2: nameSpell
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"PRIORITY\" INTEGER," + // 4: priority
                "\"SEQ_ID\" INTEGER," + // 5: seqId
                "\"STATUS\" INTEGER," + // 6: status
                "\"VOTE_COUNT\" INTEGER," + // 7: voteCount
                "\"FULL_VOTE\" INTEGER," + // 8: fullVote
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 9: userId
                "\"SHORT_NAME_SPELL\" TEXT," + // 10: shortNameSpell
                "\"USER_IMG\" TEXT," + // 11: userImg
                "\"KEYWORD\" TEXT);"); // 12: keyword
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StarSearchBean entity) {
        // Positions left unbound after clearBindings are written as NULL, which is how a null
        // string or Integer field is stored.
        stmt.clearBindings();
        // hasHomePage, isSign, priority, seqId and status are bound as numbers unconditionally;
        // the other columns may be NULL.
        stmt.bindLong(1, entity.getHasHomePage());
        stmt.bindLong(2, entity.getIsSign());

        String nameSpell = entity.getNameSpell();
        if (nameSpell != null) {
            stmt.bindString(3, nameSpell);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getSeqId());
        stmt.bindLong(7, entity.getStatus());

        Integer voteCount = entity.getVoteCount();
        if (voteCount != null) {
            stmt.bindLong(8, voteCount);
        }

        Integer fullVote = entity.getFullVote();
        if (fullVote != null) {
            stmt.bindLong(9, fullVote);
        }

        // A null user id leaves the key unbound, and the insert then fails on the NOT NULL primary
        // key.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }

        String shortNameSpell = entity.getShortNameSpell();
        if (shortNameSpell != null) {
            stmt.bindString(11, shortNameSpell);
        }

        String userImg = entity.getUserImg();
        if (userImg != null) {
            stmt.bindString(12, userImg);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(13, keyword);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // USER_ID is the tenth column, hence offset + 9.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    @Override
    public StarSearchBean readEntity(Cursor cursor, int offset) {
        // NULL numeric columns become 0, except voteCount and fullVote, which keep null; text
        // columns stay null.
        StarSearchBean entity = new StarSearchBean( //
                cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0), // hasHomePage
                cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1), // isSign
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameSpell
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
                cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // priority
                cursor.isNull(offset + 5) ? 0L : cursor.getLong(offset + 5), // seqId
                cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // voteCount
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // fullVote
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortNameSpell
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userImg
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // keyword
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StarSearchBean entity, int offset) {
        entity.setHasHomePage(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
        entity.setIsSign(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setNameSpell(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setSeqId(cursor.isNull(offset + 5) ? 0L : cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setVoteCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFullVote(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShortNameSpell(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserImg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKeyword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Called after every field is set, so it sees the whole row.
        entity.checkShowNameAndKeywordList();
    }

    @Override
    protected String updateKeyAfterInsert(StarSearchBean entity, long rowId) {
        // The key is the text user id, not SQLite's rowid, so rowId is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(StarSearchBean entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO refill an existing object through the in-place readEntity, for example
        // when it is refreshed.
        return true;
    }

    /**
     * The highest seqId stored, as the string the sync request sends; "0" when nothing is stored.
     */
    public String readMaxSeqId() {
        // MAX over an empty table yields one row holding NULL, so the isNull check leaves 0; with
        // seqIds 5 and 12 stored, the result is "12".
        long max = 0;
        Cursor cursor = getDatabase().rawQuery("SELECT MAX(\"SEQ_ID\") FROM \"STAR_SEARCH_BEAN\"", null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                max = cursor.getLong(0);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading it throws.
            cursor.close();
        }
        return String.valueOf(max);
    }

    /**
     * Stars whose nick name or keywords contain the text, or whose full or short spelling starts
     * with it (SQLite LIKE ignores ASCII case). The caller ranks them.
     */
    public List<StarSearchBean> searchStars(String keyword) {
        // A null keyword counts as empty, and the patterns then become "%%" and "%", which match
        // every row whose column is not NULL. Trimming means " zh " searches for "zh".
        String key = keyword == null ? "" : keyword.trim();
        // The conditions are joined by OR, so one matching column is enough: "zh" finds a
        // NameSpell beginning "zhang" or a nick name with "zh" anywhere in it, but not a spelling
        // with zh only in the middle.
        return queryBuilder().whereOr(
                Properties.NickName.like("%" + key + "%"),
                Properties.NameSpell.like(key + "%"),
                Properties.ShortNameSpell.like(key + "%"),
                Properties.Keyword.like("%" + key + "%"))
                .list();
    }
}
