/*
 * Keeps one shared helper that runs at most one unread-count fetch at a time. A flag set under the
 * instance lock blocks new fetches until the callback's onAfter clears it. A successful answer
 * replaces the whole stored table before listeners are told.
 */
package com.quavelio.starspace.utils;

import android.content.Context;

import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarMessageDao;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Fetches the unread counts per followed star (acts, moments, topics), keeps them in
 * STAR_MESSAGE and posts EVENT_STAR_UNREAD_MSG so that the star pages update their red dots.
 */
public class MessageHelper {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile MessageHelper sInstance;

    private final Context mContext;
    /**
     * Set by asyncFetch and cleared by finished, both under the lock of this instance.
     */
    private boolean mFetching;

    private MessageHelper(Context context) {
        // The application context lets this long-lived singleton hold no screen.
        mContext = context.getApplicationContext();
    }

    public static MessageHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MessageHelper.class) {
                if (sInstance == null) {
                    sInstance = new MessageHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a fetch unless one is under way.
     */
    public synchronized void asyncFetch() {
        if (mFetching) {
            return;
        }
        mFetching = true;
        StarManager.fetchUnReadMsg(new RespCallback<List<StarMessage>>() {
            @Override
            public void onSuccess(List<StarMessage> data) {
                StarMessageDao dao = DaoManager.getInstance(mContext).getSession().getStarMessageDao();
                // Clearing first drops the counts of stars missing from the answer; a null or
                // empty answer leaves the table empty.
                dao.deleteAll();
                if (data != null && !data.isEmpty()) {
                    dao.insertOrReplaceInTx(data);
                }
                // Posted even when the answer was empty, so pages can clear red dots that no
                // longer apply.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_STAR_UNREAD_MSG));
            }

            @Override
            public void onAfter() {
                finished();
            }
        });
    }

    /**
     * Synchronized so the reset is made under the same lock that asyncFetch checks.
     */
    private synchronized void finished() {
        mFetching = false;
    }
}
