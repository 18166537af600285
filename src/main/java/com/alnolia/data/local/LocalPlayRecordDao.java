/*
 * Keeps one play record per local file path. getLocalPlayRecord returns the stored record, or an
 * unsaved one that carries only the path, and save then inserts or updates it.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

/**
 * 本地视频播放记录
 */
public class LocalPlayRecordDao extends BaseDao<LocalPlayRecord> {

    public LocalPlayRecordDao() {
        super(LocalPlayRecord.class);
    }

    public void deleteByPath(String path) {
        deleteBy("path", path);
    }

    public LocalPlayRecord findByPath(String path) {
        return findBy("path", path);
    }

    public LocalPlayRecord getLocalPlayRecord(String path) {
        LocalPlayRecord record = findByPath(path);

        if (record == null) {
            record = new LocalPlayRecord();
            record.path = path;
        }

        return record;
    }

    public LocalPlayRecord save(LocalPlayRecord record) {
        return save(record, null);
    }

    /**
     * A record that isNewRecord reports as new is inserted and takes the id that insert returns.
     * database goes only to insert; updates use the inherited update.
     */
    public LocalPlayRecord save(LocalPlayRecord record,
            SQLiteDatabase database) {
        if (record.isNewRecord()) {
            record.id = insert(record, database);
        } else {
            update(record);
        }

        return record;
    }

}
