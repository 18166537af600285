/*
 * Keeps one process-wide set of new and read counts for the four notice types, and queryMessage
 * refreshes it from the server. queryMessage sends each server entry, by its type, to the matching
 * update method, which overwrites both counts of that type. It then posts the summed new count on
 * the default EventBus. The update methods can also be called directly while the user reads a
 * type. Every accessor shares the instance lock, so a reader never sees only half of one pair
 * written.
 */
package com.quavelio.starspace.db;

import com.quavelio.starspace.bean.NewMessageBean;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.Constants;
import com.quavelio.starspace.http.RespCallback;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Counts of the notice messages (type 1 fans, 2 likes, 3 comments, 4 system), new and already
 * read, as last fetched from the server and updated while the user reads them.
 */
public class MessageDao {

    /**
     * Values of NewMessageBean.type that queryMessage handles; entries of any other type are
     * skipped.
     */
    public static final int TYPE_FANS = 1;
    public static final int TYPE_PRAISE = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_SYSTEM = 4;

    /**
     * Created lazily by double-checked locking; volatile so that another thread cannot see the
     * reference before the constructor has finished.
     */
    private static volatile MessageDao sInstance;

    /**
     * All counts start at zero and stay so until a fetch or an update call sets them; a type
     * missing from a response keeps its previous counts.
     */
    private int newFans, readFans;
    private int newPraise, readPraise;
    private int newComment, readComment;
    private int newSystem, readSystem;

    private MessageDao() {
    }

    public static MessageDao getInstance() {
        if (sInstance == null) {
            synchronized (MessageDao.class) {
                if (sInstance == null) {
                    sInstance = new MessageDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches the counts of every type and posts EVENT_MESSAGE_NOTICE_NEW with the new total.
     */
    public void queryMessage() {
        ApiClient.get(Constants.GET_MESSAGE_NOTIFY_NUMS, new RespCallback<List<NewMessageBean>>() {
            @Override
            public void onSuccess(List<NewMessageBean> data) {
                // A null list ends the callback without posting, so listeners keep the last total.
                if (data == null) {
                    return;
                }
                for (NewMessageBean bean : data) {
                    switch (bean.type) {
                        case TYPE_FANS:
                            updateFans(bean.unreadNums, bean.readNums);
                            break;
                        case TYPE_PRAISE:
                            updatePraise(bean.unreadNums, bean.readNums);
                            break;
                        case TYPE_COMMENT:
                            updateComment(bean.unreadNums, bean.readNums);
                            break;
                        case TYPE_SYSTEM:
                            updateSystem(bean.unreadNums, bean.readNums);
                            break;
                        default:
                            break;
                    }
                }
                // Posted only after every entry is applied, so the total reflects the whole
                // response; e.g. new fans 3, likes 2, comments 0 and system 1 give 6. Read counts
                // never enter it.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MESSAGE_NOTICE_NEW, getTotalMessage()));
            }
        });
    }

    /** The number of new messages of all types. */
    public synchronized int getTotalMessage() {
        return newFans + newPraise + newComment + newSystem;
    }

    /**
     * Replaces both counts of the type rather than adding to them.
     */
    public synchronized void updateFans(int newCount, int readCount) {
        newFans = newCount;
        readFans = readCount;
    }

    public synchronized void updatePraise(int newCount, int readCount) {
        newPraise = newCount;
        readPraise = readCount;
    }

    public synchronized void updateComment(int newCount, int readCount) {
        newComment = newCount;
        readComment = readCount;
    }

    public synchronized void updateSystem(int newCount, int readCount) {
        newSystem = newCount;
        readSystem = readCount;
    }

    public synchronized int getNewFans() {
        return newFans;
    }

    public synchronized int getReadFans() {
        return readFans;
    }

    public synchronized int getNewPraise() {
        return newPraise;
    }

    public synchronized int getReadPraise() {
        return readPraise;
    }

    public synchronized int getNewComment() {
        return newComment;
    }

    public synchronized int getReadComment() {
        return readComment;
    }

    public synchronized int getNewSystem() {
        return newSystem;
    }

    public synchronized int getReadSystem() {
        return readSystem;
    }
}
