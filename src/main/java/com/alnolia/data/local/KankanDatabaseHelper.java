/*
 * Manages the app's one SQLite database. init registers each BaseInfo table class in a static list
 * and builds the single helper, and getInstance returns it from then on. Tables are built by
 * reflection from public fields that carry DbField. This happens on first creation and again at
 * the end of every upgrade, so a newly registered class gets its table without migration code.
 * Upgrades drop legacy tables and add columns with statements whose errors are ignored. close
 * empties the search tables by recreating them.
 */
package com.alnolia.data.local;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnolia.util.StringEx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 *
 */
public class KankanDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "kankan.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
     * version passed as oldVersion.
     */
    private static final int DATABASE_VERSION = 31;

    private static List<Class<? extends BaseInfo>> mTables = new ArrayList<Class<? extends BaseInfo>>();

    private static KankanDatabaseHelper sInstance = null;

    private KankanDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * For PlayRecord this gives CREATE TABLE IF NOT EXISTS <table> ( `movie_id` INTEGER NOT NULL
     * ,... ). getFields also returns inherited public fields, so annotated BaseInfo fields become
     * columns too. Fields without DbField, such as PlayRecord.url, are skipped. IF NOT EXISTS lets
     * this run on every upgrade without touching tables that already exist.
     */
    private void createTable(SQLiteDatabase db,
            Class<? extends BaseInfo> clazz) {

        // Build the CREATE TABLE statement from the annotated public fields
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS " + BaseInfo.getTableName(clazz)
                + " ( ");

        Field[] fields = clazz.getFields();

        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];

                if (field == null) {
                    continue;
                }

                DbField fieldAnnotation = field
                        .getAnnotation(DbField.class);

                if (fieldAnnotation == null) {
                    continue;
                }

                String columnName = fieldAnnotation.name();
                DbField.DataType type = fieldAnnotation.type();

                // An empty annotation name falls back to the Java field name. So
                // DownloadVideoInfo.partId becomes column partId, while PlayRecord.movieId becomes
                // movie_id.
                if (StringEx.isNullOrEmpty(columnName)) {
                    columnName = field.getName();
                }

                // Backticks allow column names that are SQL keywords, such as PlayRecord's index.
                sb.append("`" + columnName + "` " + type.toString() + " ");

                if (!fieldAnnotation.isNull()) {
                    sb.append("NOT NULL ");
                }

                if (fieldAnnotation.isPrimaryKey()) {
                    sb.append("PRIMARY KEY ");
                }

                if (fieldAnnotation.isAutoIncrement()) {
                    sb.append("autoincrement");
                }

                sb.append(",");
            }
        }

        // Remove tail ","
        sb.deleteCharAt(sb.length() - 1);
        sb.append(" )");

        db.execSQL(sb.toString());
    }

    private void createTables(SQLiteDatabase db) {
        for (Class<? extends BaseInfo> clazz : mTables) {
            createTable(db, clazz);
        }
    }

    private void dropTable(SQLiteDatabase db, Class<? extends BaseInfo> clazz) {
        dropTable(db, BaseInfo.getTableName(clazz));
    }

    /**
     * Errors are printed and swallowed, so one failing drop does not abort the rest of onUpgrade.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any exception is ignored, so adding a column that already exists does nothing. This lets the
     * ALTER statements in onUpgrade run on every upgrade, whichever columns the older schema
     * already had.
     */
    private void execAlterSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception ex) {

        }
    }

    /**
     * Runs the overridden close, which resets the search tables, then clears the singleton.
     * getInstance returns null until init runs again.
     */
    public static void fini() {
        sInstance.close();
        sInstance = null;
    }

    public static KankanDatabaseHelper getInstance() {
        return sInstance;
    }

    /**
     * Tables must be registered before the helper exists. SQLiteOpenHelper runs onCreate or
     * onUpgrade on the first getWritableDatabase or getReadableDatabase call, and both create
     * tables from mTables.
     */
    public static void init(Context context) {
        assert sInstance == null;

        registerDatabaseTable(CrashInfo.class);
        registerDatabaseTable(PlayRecord.class);
        registerDatabaseTable(LocalPlayRecord.class);
        registerDatabaseTable(SearchKeyword.class);
        registerDatabaseTable(SearchResult.class);
        registerDatabaseTable(SearchRecord.class);
        registerDatabaseTable(LocalVideo.class);
        registerDatabaseTable(DownloadVideoInfo.class);
        registerDatabaseTable(VideoCollection.class);
        registerDatabaseTable(DefineChannelInfo.class);
        registerDatabaseTable(VideoFollow.class);
        registerDatabaseTable(DownloadAdInfo.class);
        registerDatabaseTable(OfflineAdInfo.class);
        registerDatabaseTable(KuaiChuanVideo.class);
        registerDatabaseTable(CaptionListRecord.class);
        registerDatabaseTable(RandomVideo.class);
        registerDatabaseTable(RandomVideoPlayRecord.class);
        registerDatabaseTable(CommentRecord.class);

        sInstance = new KankanDatabaseHelper(context);
    }

    private static void registerDatabaseTable(
            Class<? extends BaseInfo> clazz) {
        if (!mTables.contains(clazz)) {
            mTables.add(clazz);
        }
    }

    /**
     * Drops and recreates the SearchKeyword and SearchResult tables, which leaves them empty and
     * built from their current annotations. Then it closes the database obtained here.
     */
    @Override
    public void close() {
        SQLiteDatabase db = getWritableDatabase();
        dropTable(db, SearchKeyword.class);
        dropTable(db, SearchResult.class);
        createTable(db, SearchKeyword.class);
        createTable(db, SearchResult.class);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All statements below run in one transaction, and setTransactionSuccessful before
        // endTransaction is what commits it. From version 22, the legacy drops are skipped, the
        // unconditional and below-25 column adds run, and createTables adds any missing table.
        // From 26, only the unconditional adds and createTables run.
        db.beginTransaction();

        // At version 20 or below these tables are dropped outright and their data is not carried
        // over.
        if (oldVersion <= 20) {
            dropTable(db, "play_record");
            dropTable(db, "normal_wifi_record");
            dropTable(db, "local_play_record");
            dropTable(db, "hot_recommend_record");
            dropTable(db, "crash");
            dropTable(db, "local_xv_play_record");
            dropTable(db, "local_lan_video_play_record");
            dropTable(db, "local_download_task_info_record");
            dropTable(db, "report_record");
            dropTable(db, "video_collection");
            dropTable(db, "define_channel_info");
        }

        // These run on every upgrade. Their defaults match the field initialisers in PlayRecord,
        // so upgraded rows read the same values that new records start with.
        execAlterSQL(db, "alter table play_records add isonline INTEGER DEFAULT 0 ");
        execAlterSQL(db, "alter table play_records add subname text DEFAULT '' ");
        execAlterSQL(db, "alter table play_records add devicename text DEFAULT '手机' ");
        execAlterSQL(db, "alter table play_records add photo_gallery text DEFAULT '' ");
        execAlterSQL(db, "alter table play_records add subid INTEGER DEFAULT -1 ");

        execAlterSQL(db, "alter table download_video_infos add score REAL");
        execAlterSQL(db, "alter table download_video_infos add isOnSdCard INTEGER DEFAULT 0");
        execAlterSQL(db, "alter table local_videos add status INTEGER DEFAULT 1");

        if (oldVersion < 25) {
            execAlterSQL(db, "alter table play_records add device_type text DEFAULT 'phone' ");
            execAlterSQL(db, "alter table play_records add update_str text DEFAULT '' ");
            execAlterSQL(db, "alter table play_records add notified INTEGER DEFAULT 0 ");

            execAlterSQL(db, "alter table video_collections add isonline INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table video_collections add `index` INTEGER DEFAULT 0 ");
            execAlterSQL(db, "alter table video_collections add subid INTEGER DEFAULT -1 ");
            execAlterSQL(db, "alter table video_collections add subname text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add devicename text DEFAULT '手机' ");
            execAlterSQL(db, "alter table video_collections add photo_gallery text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add viewtype text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add device_type text DEFAULT 'phone' ");
            execAlterSQL(db, "alter table video_collections add update_str text DEFAULT '' ");
            execAlterSQL(db, "alter table video_collections add notified INTEGER DEFAULT 0 ");
        }

        // Runs after the column changes. It creates any registered table that the old schema
        // lacked.
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
