/*
 * Reads and writes VideoFollow rows through BaseDao in the same way as VideoCollectionDao. Rows
 * are looked up by movie_id, and the isonline column separates cloud (1) from offline (0) rows.
 * Listing can merge in play progress from PlayRecordDao. Cloud rows are saved with insert-time
 * updating switched off for that one save.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class VideoFollowDao extends BaseDao<VideoFollow> {
	private final static int MAX_ROW_COUNT = 20; 

	public static int OfflineCollectionRecordCount = 0;
	
	private PlayRecordDao playRecordDao = new PlayRecordDao();

	public VideoFollowDao() {
		super(VideoFollow.class, MAX_ROW_COUNT);
	}

	//删除云追剧记录
	public void deleteAllOnline(){
		this.deleteBy("isonline", "1");
	}
	
	//保存云追剧记录，不更新插入时间
	public VideoFollow saveCloudFollowRecord(VideoFollow videoFollow){
		// This method sets the flag back after saving.
		this.setUpdateInsertTime(false);
		// Restoring the flag in finally keeps it on for later saves even when save throws.
		try {
			return this.save(videoFollow);
		} finally {
			this.setUpdateInsertTime(true);
		}
	}
	
	//返回离线状态视频总数
	public int getOfflineRecordCount(){
		List<VideoFollow> offlineCollectionRecordList = this.findListBy("isonline", "0");
		// Counts offline rows only; a null list is treated as 0.
		return offlineCollectionRecordList == null ? 0 : offlineCollectionRecordList.size();
	}
	
	/**
	 * 根据id获取追剧记录
	 * @param movieId
	 * @return
	 */
	public VideoFollow getVideoFollow(int movieId) {
		VideoFollow collection = findByMovieId(movieId);
		// Returns a new unsaved VideoFollow carrying just movieId when none is stored, so callers
		// never get null.
		if (collection == null) {
			collection = new VideoFollow();
			collection.movieId = movieId;
		}
		return collection;
	}
	
	public void deleteByMovieId(long movieId) {
		deleteBy("movie_id", String.valueOf(movieId));
	}
	
	public VideoFollow findByMovieId(int movieId) {
		return findBy("movie_id", Integer.toString(movieId));
	}

	public List<VideoFollow> findAllWithPlayRecord() {
		List<VideoFollow> videoFollowList = findAllOrderByUpdatedAt();
		for (VideoFollow videoFollow : videoFollowList) {
			PlayRecord playRecord = playRecordDao.findBy("movie_id", Integer.toString(videoFollow.movieId));
			if (playRecord != null) {
				videoFollow.lastPlayTime = playRecord.updatedAt;
				// Only updatedAt and position are copied, and the order from
				// findAllOrderByUpdatedAt is kept.
				videoFollow.position = playRecord.position;
			}
		}
		return videoFollowList;
	}

	public List<VideoFollow> findAllWithPlayRecord(int isOnline) {
		List<VideoFollow> videoFollowList = findAllOrderByUpdatedAt();
		String[] colums = {"movie_id", "isOnline"};
		for (VideoFollow videoFollow : videoFollowList) {
			String[] whereArgs = {Integer.toString(videoFollow.movieId), String.valueOf(isOnline)};
			// The play record must match both this follow's movie id and the requested online
			// flag.
			PlayRecord playRecord = playRecordDao.findBy(colums, whereArgs);
			if (playRecord != null) {
				videoFollow.lastPlayTime = playRecord.updatedAt;
				videoFollow.position = playRecord.position;
			}
		}
		return videoFollowList;
	}

	public VideoFollow save(VideoFollow videoFollow) {
		return save(videoFollow, null);
	}
	
	public VideoFollow save(VideoFollow videoFollow, SQLiteDatabase db) {
		// isNewRecord picks insert, whose returned id is stored on the object, or update; db is
		// used only for insert.
		if (videoFollow.isNewRecord()) {
			videoFollow.id = insert(videoFollow, db);
		} else {
			update(videoFollow);
		}
		return videoFollow;
	}
}
