/*
 * Row of local_play_records, saving how far a local file was played, along with its duration and
 * size.
 */
package com.alnolia.data.local;

/**
 * 本地视频的播放记录，按文件路径区分。
 */
public class LocalPlayRecord extends BaseInfo {

	@DbField(isNull = false, name = "path", type = DbField.DataType.TEXT)
	public String path;

	@DbField(name = "name", type = DbField.DataType.TEXT)
	public String name;

	@DbField(isNull = false, name = "position", type = DbField.DataType.INTEGER)
	public int position;

	@DbField(isNull = false, name = "duration", type = DbField.DataType.INTEGER)
	public int duration;

	/** 文件大小（字节） */
	@DbField(name = "video_size", type = DbField.DataType.INTEGER)
	public long videoSize;

	/**
	 * 播放到结尾（位置等于时长）才算看完；时长为 0 的记录不算。
	 */
	public boolean isFinished() {
		// A position of 5000 with a duration of 5000 counts as finished, and so does 6000. A
		// duration of 0 never counts, whatever the position.
		return duration > 0 && position >= duration;
	}

	@Override
	public String toString() {
		return "[path=" + path + ", name=" + name + ", position=" + position + ", duration=" + duration
				+ ", videoSize=" + videoSize + "]";
	}
}
