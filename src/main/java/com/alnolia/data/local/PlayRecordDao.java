/*
 * Reads and writes PlayRecord rows, each identified by movie_id, isonline, index and part_index.
 * Lookups go through the overridden findBy, which joins quoted column names with AND. The get
 * methods return either a stored record or an unsaved one prefilled with the requested keys, and
 * callers persist it with save. getRowCount counts distinct movies rather than rows. last changes
 * its choice when OfflinePlayRecordCount is non-zero.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 播放记录
 */
public class PlayRecordDao extends BaseDao<PlayRecord> {
    private static final int MAX_ROW_COUNT = 20;

    /**
     * Public and mutable, and read by the constructor and by last. A change affects DAOs built
     * afterwards but not the limit already passed to an existing one.
     */
    public static int OfflinePlayRecordCount = 0;

    /**
     * The sum is fixed at construction; for example, 20 plus a count of 5 gives 25.
     */
    public PlayRecordDao() {
        super(PlayRecord.class, MAX_ROW_COUNT + OfflinePlayRecordCount);
    }

    /**
     * Quoting is needed because index is an SQL keyword and would break the generated clause
     * unquoted.
     */
    private StringBuilder addByColumnName(StringBuilder sb, String column) {
        sb.append("`").append(column).append("`");

        return sb;
    }

    public void delete(int movieId, int isOnline) {
        delete("movie_id=? and isOnline=?",
                new String[] {
                        String.valueOf(movieId), String.valueOf(isOnline)
                });
    }

    public void deleteAll() {
        delete("", null);
    }

    public void deleteAllOnline() {
        deleteBy("isonline", "1");
    }

    /**
     * delete all records of a movie
     * 
     * @param movieId
     */
    public void deleteByMovieId(long movieId) {
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public boolean exist(int movieId) {
        List<PlayRecord> records = findByMovieId(movieId);
        return records != null && !records.isEmpty();
    }

    /**
     * Builds a clause such as `movie_id` = ? AND `index` = ? AND `part_index` = ? and binds the
     * values in the same order. Arrays of different lengths return null without a query. Only the
     * first row found is returned, with no ordering applied.
     */
    @Override
    public PlayRecord findBy(String[] columns, String[] values) {
        StringBuilder sb = new StringBuilder();
        PlayRecord record = null;

        if (columns.length != values.length) {
            return record;
        }

        for (int i = 0; i < columns.length; ++i) {
            addByColumnName(sb, columns[i]);

            if (i != columns.length - 1) {
                sb.append(" = ? AND ");
            } else {
                sb.append(" = ? ");
            }
        }

        List<PlayRecord> recordList = find(sb.toString(), values, null, null,
                null);

        if (recordList != null && !recordList.isEmpty()) {
            record = recordList.get(0);
        }

        return record;
    }

    public List<PlayRecord> findByMovieId(int movieId) {
        return find("movie_id=?", new String[] {
                Integer.toString(movieId)
        }, null, null, "`updated_at` DESC");
    }

    public int getOfflineRecordCount() {
        List<PlayRecord> list = findListBy("isonline", "0");
        return list != null ? list.size() : 0;
    }

    /**
     * get play record by movie id
     * 
     * @param movieId
     *            movie id
     * @return store play record
     */
    public PlayRecord getPlayRecord(int movieId, int index, int partIndex) {
        PlayRecord record = findBy(new String[] {
                "movie_id", "index", "part_index"
        }, new String[] {
                Integer.toString(movieId), Integer.toString(index),
                Integer.toString(partIndex)
        });

        if (record == null) {
            record = new PlayRecord();
            record.movieId = movieId;
        }

        // A new record takes the requested index and part. A stored record whose index or part
        // differs is moved to them and its position is reset to 0, so playback does not resume at
        // another episode's offset. Nothing is saved here.
        if (record.isNewRecord()) {
            record.index = index;
        } else if (record.index != index) {
            record.index = index;
            record.position = 0;
        }

        if (record.isNewRecord()) {
            record.partIndex = partIndex;
        } else if (record.partIndex != partIndex) {
            record.partIndex = partIndex;
            record.position = 0;
        }

        return record;
    }

    /**
     * Returns rows with the newest updated first. When none exist, it returns a one-element list
     * holding an unsaved record with only movieId set.
     */
    public List<PlayRecord> getPlayRecord(int movieId) {
        List<PlayRecord> records = findByMovieId(movieId);

        if (records.isEmpty()) {
            PlayRecord record = new PlayRecord();
            record.movieId = movieId;
            records.add(record);
        }

        return records;
    }

    public PlayRecord getPlayRecordByIsOnline(int movieId, int isOnline,
            int index,
            int partIndex) {
        PlayRecord record = findBy(new String[] {
                "movie_id", "isOnline", "index", "part_index"
        }, new String[] {
                Integer.toString(movieId), String.valueOf(isOnline),
                Integer.toString(index), Integer.toString(partIndex)
        });

        if (record == null) {
            record = new PlayRecord();
            record.movieId = movieId;
            record.isOnline = isOnline;
            record.index = index;
            record.partIndex = partIndex;
        }

        return record;
    }

    /**
     * Grouping by movie_id counts movies, not rows: three rows for movie 7 and one for movie 9
     * give 2. A null result from find falls back to the inherited count.
     */
    @Override
    public int getRowCount() {
        List<PlayRecord> records = find(null, null, "movie_id", null, null);

        return records == null ? super.getRowCount() : records.size();
    }

    @Override
    public int getRowCount(SQLiteDatabase db) {
        List<PlayRecord> records = find(null, null, "movie_id", null, null);

        return records == null ? super.getRowCount(db) : records.size();
    }

    /**
     * With a non-zero OfflinePlayRecordCount, this returns the online record (isOnline 1) with the
     * oldest updated_at, or null if there is none. Otherwise it defers to the inherited last.
     */
    @Override
    public PlayRecord last() {
        PlayRecord playRecord = null;
        List<PlayRecord> listRecord;
        if (OfflinePlayRecordCount != 0) {
            listRecord = find("isOnline=?", new String[] {
                    "1"
            }, null, null, "`updated_at` ASC");
            playRecord = listRecord.isEmpty() ? null : listRecord.get(0);
        } else {
            playRecord = super.last();
        }
        return playRecord;
    }

    public PlayRecord save(PlayRecord record) {
        return save(record, null);
    }

    public PlayRecord save(PlayRecord record, SQLiteDatabase database) {
        if (record.isNewRecord()) {
            record.id = insert(record, database);
        } else {
            update(record);
        }

        return record;
    }

    /**
     * 保存在线播放记录
     * 
     * @param record
     */
    public PlayRecord saveOnlinePlayRecord(PlayRecord record) {
        setUpdateInsertTime(false);

        PlayRecord onlinePlayRecord = findBy(new String[] {
                "movie_id", "isOnline", "index", "part_index"
        }, new String[] {
                Integer.toString(record.movieId), "0",
                Integer.toString(record.index),
                Integer.toString(record.partIndex)
        });

        PlayRecord rs;
        if (onlinePlayRecord == null) {
            rs = save(record);
        } else {
            // When the matching offline row (isOnline 0) is newer, its position and updatedAt
            // replace the record's before saving. For example, offline 500 against 400 gives the
            // saved record the offline position and 500.
            if (onlinePlayRecord.updatedAt > record.updatedAt) {
                record.position = onlinePlayRecord.position;
                record.updatedAt = onlinePlayRecord.updatedAt;
                rs = save(record);
            } else {
                rs = save(record);
            }
        }

        setUpdateInsertTime(true);
        return rs;
    }
}
