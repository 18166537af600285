/*
 * Reads and writes VideoCollection rows through BaseDao, keyed by the movie_id column, and can
 * merge each row with the play progress that PlayRecordDao holds for the same movie. The isonline
 * column splits cloud rows (1) from offline ones (0). Cloud rows are saved with insert-time
 * updating switched off for that one save. save chooses insert or update from isNewRecord and
 * writes the new id back onto the object.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class VideoCollectionDao extends BaseDao<VideoCollection> {
	private final static int MAX_ROW_COUNT = 20; 

	public static int OfflineCollectionRecordCount = 0;
	
	private PlayRecordDao playRecordDao = new PlayRecordDao();

	public VideoCollectionDao() {
		super(VideoCollection.class, MAX_ROW_COUNT);
	}

	//删除云收藏记录
	public void deleteAllOnline(){
		this.deleteBy("isonline", "1");
	}
	
	//保存云收藏记录，不更新插入时间
	public VideoCollection saveCloudCollectionRecord(VideoCollection videoCollection){
		// This method sets the flag back after saving.
		this.setUpdateInsertTime(false);
		// The finally block turns insert-time updating back on even if save throws, so later
		// ordinary saves are not affected.
		try {
			return this.save(videoCollection);
		} finally {
			this.setUpdateInsertTime(true);
		}
	}
	
	//返回离线状态视频总数
	public int getOfflineRecordCount(){
		List<VideoCollection> offlineCollectionRecordList = this.findListBy("isonline", "0");
		// A null result from findListBy is counted as 0 rows.
		return offlineCollectionRecordList == null ? 0 : offlineCollectionRecordList.size();
	}
	
	/**
	 * 根据id获取收藏
	 * @param movieId
	 * @return
	 */
	public VideoCollection getVideoCollection(int movieId) {
		VideoCollection collection = findByMovieId(movieId);
		// Never returns null: an unknown movie yields a fresh, unsaved object holding only
		// movieId.
		if (collection == null) {
			collection = new VideoCollection();
			collection.movieId = movieId;
		}
		return collection;
	}
	
	
	public void deleteByMovieId(long movieId) {
		deleteBy("movie_id", String.valueOf(movieId));
	}
	
	public VideoCollection findByMovieId(int movieId) {
		return findBy("movie_id", Integer.toString(movieId));
	}

	public List<VideoCollection> findAllWithPlayRecord() {
		List<VideoCollection> videoCollectionList = findAllOrderByUpdatedAt();
		// Runs one PlayRecord lookup per collection; entries with no play record keep their
		// default progress values.
		for (VideoCollection collection : videoCollectionList) {
			PlayRecord playRecord = playRecordDao.findBy("movie_id", Integer.toString(collection.movieId));
			if (playRecord != null) {
				collection.lastPlayTime = playRecord.updatedAt;
				collection.position = playRecord.position;
				collection.duration = playRecord.duration;
			}
		}
		return videoCollectionList;
	}

	public List<VideoCollection> findAllWithPlayRecord(int isOnline) {
		List<VideoCollection> videoCollectionList = findAllOrderByUpdatedAt();
		String[] colums = {"movie_id", "isOnline"};
		for (VideoCollection collection : videoCollectionList) {
			// The play record is used only if both the movie id and the requested online flag
			// match.
			String[] whereArgs = {Integer.toString(collection.movieId), String.valueOf(isOnline)};
			PlayRecord playRecord = playRecordDao.findBy(colums, whereArgs);
			if (playRecord != null) {
				collection.lastPlayTime = playRecord.updatedAt;
				collection.position = playRecord.position;
				collection.duration = playRecord.duration;
			}
		}
		return videoCollectionList;
	}

	public VideoCollection save(VideoCollection videoCollection) {
		return save(videoCollection, null);
	}
	
	public VideoCollection save(VideoCollection videoCollection, SQLiteDatabase db) {
		// The db handle only reaches insert; the update branch calls update without it.
		if (videoCollection.isNewRecord()) {
			videoCollection.id = insert(videoCollection, db);
		} else {
			update(videoCollection);
		}
		return videoCollection;
	}
}
