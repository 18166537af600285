/*
 * Records movies played in random mode, passing MAX_ROW_COUNT of 100 to BaseDao. save(movieId)
 * builds a fresh record and stores it through the private save, and getRandomPlayRecord finds one
 * by movie_id.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

public class RandomVideoPlayRecordDao extends BaseDao<RandomVideoPlayRecord> {
    private static final int MAX_ROW_COUNT = 100;

    public RandomVideoPlayRecordDao() {
        super(RandomVideoPlayRecord.class, MAX_ROW_COUNT);
        setUseLastWhenOutMaxCount(false);
    }

    private RandomVideoPlayRecord save(RandomVideoPlayRecord record,
            SQLiteDatabase dataBase) {
        if (record.isNewRecord()) {
            record.id = insert(record, dataBase);
        } else {
            update(record);
        }

        return record;
    }

    public RandomVideoPlayRecord getRandomPlayRecord(int movieId) {
        return findBy("movie_id", String.valueOf(movieId));
    }

    /**
     * The record starts with only movieId set. The private save chooses insert or update by
     * isNewRecord.
     */
    public RandomVideoPlayRecord save(int movieId) {
        RandomVideoPlayRecord record = new RandomVideoPlayRecord();
        record.movieId = movieId;

        return save(record, null);
    }
}
