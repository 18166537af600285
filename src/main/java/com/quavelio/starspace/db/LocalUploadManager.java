package com.quavelio.starspace.db;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.LocalUpload;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.utils.TypeConverUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The current user's pending uploads (moments, topics, schedule pictures, host applications),
 * kept in LOCAL_UPLOAD so that they survive a restart, keyed by the item's createTime.
 */
public class LocalUploadManager {

    private static volatile LocalUploadManager sInstance;

    private final LocalUploadDao mDao;
    private final Gson mGson = new Gson();
    /** createTimes of the items the server has accepted in this run, so none is sent twice. */
    private final Set<String> mUploaded = new HashSet<>();

    private LocalUploadManager(Context context) {
        mDao = DaoManager.getInstance(context).getSession().getLocalUploadDao();
    }

    public static LocalUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocalUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    private long currentUserId() {
        return Global.getUser().getUid();
    }

    private List<LocalUpload> loadRows() {
        return mDao.queryBuilder()
                .where(LocalUploadDao.Properties.UserId.eq(currentUserId()))
                .orderDesc(LocalUploadDao.Properties.CreateTime)
                .list();
    }

    private UploadItem toItem(LocalUpload row) {
        if (row == null || TextUtils.isEmpty(row.getJsonEntity())) {
            return null;
        }
        return mGson.fromJson(row.getJsonEntity(), UploadItem.class);
    }

    /**
     * All pending uploads of the current user, by createTime, newest first.
     */
    public synchronized Map<String, UploadItem> getUploadItemMap() {
        Map<String, UploadItem> map = new LinkedHashMap<>();
        for (LocalUpload row : loadRows()) {
            UploadItem item = toItem(row);
            if (item != null) {
                map.put(row.getCreateTime(), item);
            }
        }
        return map;
    }

    public synchronized UploadItem get(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return null;
        }
        return toItem(mDao.load(createTime));
    }

    /**
     * Stores the item, replacing any stored item with the same createTime.
     */
    public synchronized void insert(UploadItem item) {
        mDao.insertOrReplace(TypeConverUtil.uploadItem2LocalUpload(item));
    }

    /**
     * Stores the item's current state (status, progress, uploaded parts).
     */
    public synchronized void update(UploadItem item) {
        mDao.insertOrReplace(TypeConverUtil.uploadItem2LocalUpload(item));
    }

    /**
     * Forgets the item: it was sent, or the user gave it up.
     */
    public synchronized void remove(String createTime) {
        if (!TextUtils.isEmpty(createTime)) {
            mDao.deleteByKey(createTime);
        }
    }

    /**
     * Deletes the stored item; false if no such item was stored.
     */
    public synchronized boolean delete(String createTime) {
        if (TextUtils.isEmpty(createTime) || mDao.load(createTime) == null) {
            return false;
        }
        mDao.deleteByKey(createTime);
        return mDao.load(createTime) == null;
    }

    /**
     * Forgets all pending uploads of the current user.
     */
    public synchronized void clearAll() {
        mDao.deleteInTx(loadRows());
    }

    /**
     * Sets the status of every pending upload of the current user (-1 uploading, -2 failed).
     */
    public synchronized void setStatus(int status) {
        List<LocalUpload> rows = new ArrayList<>();
        for (LocalUpload row : loadRows()) {
            UploadItem item = toItem(row);
            if (item != null) {
                item.setStatus(status);
                row.setJsonEntity(item.toJson());
                rows.add(row);
            }
        }
        mDao.insertOrReplaceInTx(rows);
    }

    public synchronized void setUploadedMap(String createTime) {
        mUploaded.add(createTime);
    }

    public synchronized boolean hasUploaded(String createTime) {
        return mUploaded.contains(createTime);
    }

    private List<UploadItem> itemsOf(int purpose) {
        List<UploadItem> items = new ArrayList<>();
        for (LocalUpload row : loadRows()) {
            UploadItem item = toItem(row);
            if (item != null && item.getPurpose() == purpose) {
                items.add(item);
            }
        }
        return items;
    }

    /** Pending moments, shown at the top of the user's own moment list. */
    public synchronized List<Moment> getLocalMomentList() {
        List<Moment> moments = new ArrayList<>();
        for (UploadItem item : itemsOf(UploadItem.PURPOSE_MOMENT)) {
            moments.add(TypeConverUtil.uploadItem2Moment(item));
        }
        return moments;
    }

    /** Pending topics, shown at the top of the fan-circle lists. */
    public synchronized List<TopicBean> getLocalTopicList() {
        List<TopicBean> topics = new ArrayList<>();
        for (UploadItem item : itemsOf(UploadItem.PURPOSE_TOPIC)) {
            topics.add(TypeConverUtil.uploadItem2Topic(item));
        }
        return topics;
    }

    /** Pending host applications. */
    public synchronized List<UploadItem> getLocalApplyList() {
        return itemsOf(UploadItem.PURPOSE_APPLY);
    }

    /**
     * Pending pictures of one schedule (seqId) of the star userId, by the createTime of their
     * upload; null when there are none.
     */
    public synchronized ArrayMap<String, List<ScheduleImg>> getScheduleList(long userId, String seqId) {
        ArrayMap<String, List<ScheduleImg>> map = new ArrayMap<>();
        for (UploadItem item : itemsOf(UploadItem.PURPOSE_SCHEDULE)) {
            if (item.getStarUserId() == userId && TextUtils.equals(item.getBusinessId(), seqId)) {
                List<ScheduleImg> imgs = TypeConverUtil.uploadItem2Schedule(item);
                if (!imgs.isEmpty()) {
                    map.put(item.getCreateTime(), imgs);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }
}
