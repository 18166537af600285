/*
 * Service-side task manager: each binder call is forwarded to a native method, and task lookups
 * are served from a cache built from the string the native engine returns. updateTasks rebuilds
 * the task array and the id and URL maps at most once per second. forceUpdate empties them and
 * resets the timestamp, so the next lookup reloads. destroyTask and stopTask always end with
 * forceUpdate, while createTask and startTask call it only when the native call returns 0. The
 * cache methods are synchronized, so a rebuild and a lookup do not interleave.
 */
package com.alnolia.mediaserver.download;

import android.net.Uri;
import android.os.Environment;

import com.alnolia.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class TaskManager extends ITaskManager.Stub {

    private static final String DOWNLOAD = "TDDOWNLOAD/DOWNLOAD";
    private static final Logger LOG = Logger.getLogger(TaskManager.class);
    private static final long UPDATE_INTERVAL = 1000l;
    /**
     * -1 marks the cache as empty; updateTasks compares the current time against this value to
     * decide when to reload.
     */
    private long mLastUpdateTime;
    private Map<Long, TaskInfo> mIdTaskMap;
    private Map<String, TaskInfo> mUrlTaskMap;
    private TaskInfo mTasks[];

    public TaskManager() {
        LOG.debug("construction.");
        mTasks = null;
        mIdTaskMap = new HashMap<Long, TaskInfo>();
        mUrlTaskMap = new HashMap<String, TaskInfo>();
        mLastUpdateTime = -1l;
    }

    private synchronized void forceUpdate() {
        mTasks = null;
        mIdTaskMap.clear();
        mUrlTaskMap.clear();
        mLastUpdateTime = -1l;
    }

    private String getExtension(String url) {
        String path = Uri.parse(url).getPath();
        int index = path.lastIndexOf(".");
        String extension;
        if (index != -1) {
            extension = path.substring(index + 1);
        } else {
            extension = "";
        }
        return extension;
    }

    // Reloads the task list from the native engine at most once per second.
    private synchronized void updateTasks() {
        long now = System.currentTimeMillis();
        // When mLastUpdateTime is -1 the difference is at least 1000, so an emptied cache always
        // reloads; a call 400 ms after a load reuses the cached data.
        if (now - mLastUpdateTime >= 1000L) {
            forceUpdate();
            String tasksData = native_getTasks();
            // If the engine returns null, the cache stays empty and mLastUpdateTime stays -1, so
            // the next call tries again.
            if (tasksData != null) {
                mTasks = TaskInfo.newArray(tasksData);
                TaskInfo tasks[] = mTasks;
                int length = tasks.length;
                int index = 0;
                TaskInfo taskinfo;
                for (; index < length; index++) {
                    taskinfo = tasks[index];
                    mIdTaskMap.put(Long.valueOf(taskinfo.id), taskinfo);
                    // When several tasks share a URL, only the last one in the array remains in
                    // mUrlTaskMap.
                    mUrlTaskMap.put(taskinfo.url, taskinfo);
                }
                mLastUpdateTime = now;
            }
        }
    }

    private native void native_addServerResource(long taskId, String filePath);

    private native int native_createTask(String url, String fileName, boolean start);

    private native void native_destroyTask(long taskId, boolean deleteFiles);

    private native String native_getTasks();

    private native int native_startTask(long taskId);

    private native void native_stopTask(long taskId);

    public void addServerResource(long taskId, String filePath) {
        native_addServerResource(taskId, filePath);
    }

    public int createTask(String url, String name, boolean start) {
        // Returns 1 without calling native code when external storage is not mounted; otherwise
        // returns the native result, where 0 means success.
        int result = 1;
        LOG.info("create task. url={} name={} start={}", new Object[] { url, name, Boolean.valueOf(start) });
        if (Environment.getExternalStorageState().equals("mounted")) {
            // Example: name "clip" with a URL ending in ".mp4" gives "clip.mp4"; a URL without an
            // extension leaves a trailing "."; a null name becomes "null".
            String fileName = (new StringBuilder(String.valueOf(name))).append(".").append(getExtension(url)).toString();
            result = native_createTask(url, fileName, start);
            if (result == 0)
                forceUpdate();
            else
                LOG.warn("create task failed. err={}", Integer.valueOf(result));
        } else {
            LOG.warn("external storage have not mounted. state={}", Environment.getExternalStorageState());
        }
        return result;
    }

    public void destroyTask(long taskId, boolean deleteFiles) {
        native_destroyTask(taskId, deleteFiles);
        forceUpdate();
    }

    public long getTaskIdByUrl(String url) {
        updateTasks();
        long taskId;
        TaskInfo taskinfo = getTaskInfoByUrl(url);
        // Returns TaskInfo.INVALID_TASK_ID when no cached task has this URL.
        if (taskinfo != null)
            taskId = taskinfo.id;
        else
            taskId = TaskInfo.INVALID_TASK_ID;
        return taskId;
    }

    public synchronized TaskInfo getTaskInfoById(long taskId) {
        updateTasks();
        return mIdTaskMap.get(Long.valueOf(taskId));
    }

    public synchronized TaskInfo getTaskInfoByUrl(String url) {
        updateTasks();
        return mUrlTaskMap.get(url);
    }

    public synchronized TaskInfo[] getTasks() {
        updateTasks();
        // Returns the cached array itself rather than a copy, or null if the engine returned
        // nothing.
        return mTasks;
    }

    public int startTask(long taskId) {
        // The cache is dropped only on success (0); a failed start keeps the current snapshot
        // until the one-second refresh.
        int result = native_startTask(taskId);
        if (result == 0)
            forceUpdate();
        return result;
    }

    public void stopTask(long taskId) {
        native_stopTask(taskId);
        forceUpdate();
    }
}
