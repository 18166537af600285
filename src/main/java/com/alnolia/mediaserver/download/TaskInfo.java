/*
 * Carries a download task between processes as a Parcelable, and builds task arrays from the
 * engine's JSON text. writeToParcel and the private Parcel constructor both use the order id, url,
 * fileName, and the two must stay in step.
 */
package com.alnolia.mediaserver.download;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载引擎中的一个任务：id、下载地址与保存的文件名。可跨进程传递。
 */
public class TaskInfo implements Parcelable {

	/** 没有对应任务时的 id */
	public static final long INVALID_TASK_ID = -1L;

	/**
	 * Defaults to INVALID_TASK_ID, so a new TaskInfo or a JSON item without id reads as no task.
	 */
	public long id = INVALID_TASK_ID;
	public String url;
	public String fileName;

	public TaskInfo() {
	}

	private TaskInfo(Parcel in) {
		id = in.readLong();
		url = in.readString();
		fileName = in.readString();
	}

	/**
	 * 解析下载引擎给出的任务列表（JSON 数组，每项含 id、url、fileName）。格式不对时为空数组。
	 */
	public static TaskInfo[] newArray(String tasksData) {
		// Any JSONException, such as a non-array or a non-object element, discards the whole list
		// rather than keeping part of it. For example, [{"id":5}] gives one task with id 5 and
		// null url and fileName.
		try {
			JSONArray array = new JSONArray(tasksData);
			TaskInfo[] tasks = new TaskInfo[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TaskInfo task = new TaskInfo();
				task.id = object.optLong("id", INVALID_TASK_ID);
				task.url = object.optString("url", null);
				task.fileName = object.optString("fileName", null);
				tasks[i] = task;
			}
			return tasks;
		} catch (JSONException e) {
			return new TaskInfo[0];
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(url);
		dest.writeString(fileName);
	}

	public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
		@Override
		public TaskInfo createFromParcel(Parcel source) {
			return new TaskInfo(source);
		}

		@Override
		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};

	@Override
	public String toString() {
		return "TaskInfo[id=" + id + ", url=" + url + ", fileName=" + fileName + "]";
	}
}
