/*
 * Runs uploads of locally saved items in the background, with one FIFO queue and one busy flag for
 * each purpose value 1 to 4, and all requests executed on one worker thread. Intents handled in
 * onStartCommand add, retry, cancel or reload items from LocalUploadManager, and most of them end
 * with pop(), which starts the head of every idle queue. UploadProgressEvent messages posted on
 * EventBus report each request's outcome and drive pop(purpose), which frees that purpose and
 * starts its next item. Network changes, login, logout and app startup either cancel everything
 * through closeThreadExecutor or rebuild the queues from the local store, in some cases after a
 * confirmation dialog held in DialogManager's static fields.
 */
package com.quavelio.starspace.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.utils.DialogManager;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.AppVisibilityUtil;
import utils.ui.TwoButtonDialog;

/**
 * A started-only service: onBind returns null, so clients talk to it only through intents with the
 * ACTION_ constants and through EventBus events.
 */
public class UploadService extends Service{

    public static final String ACTION_UPLOAD = "com.quavelio.starspace.action.UPLOAD";
    public static final String ACTION_UPLOAD_PURPOSE = "com.quavelio.starspace.action.UPLOAD_PURPOSE";
    public static final String ACTION_UPLOAD_AGAIN = "com.quavelio.starspace.action.UPLOAD_AGAIN";
    public static final String ACTION_UPLOAD_CANCEL = "com.quavelio.starspace.action.UPLOAD_CANCEL";
    public static final String ACTION_UPLOAD_STOP = "com.quavelio.starspace.action.UPLOAD_STOP";
    public static final String ACTION_UPLOAD_APP_STARTUP = "com.quavelio.starspace.action.UPLOAD_APP_STARTUP";
    /**
     * Static, so it is shared across instances of the service; onCreate and onDestroy reset it. It
     * lets the fallback branch of onStartCommand load the whole local store only once per service
     * instance.
     */
    private static boolean mHasEnter = false;
    /**
     * Tells showMessage which dialog it is showing. The startup kind collects items whose files
     * are missing and may delete stored items; the network kind only re-queues items.
     */
    private static final int TYPE_DIALOG_STARTUP = 1;
    private static final int TYPE_DIALOG_NETWORK = 2;

    /**
     * A fixed pool of one thread, so requests run one after another in submission order, even when
     * several purposes are marked as uploading at once. closeThreadExecutor shuts it down and
     * upload() replaces it with a new pool when it finds it shut down.
     */
    private ExecutorService singleThreadExecutor =  Executors.newFixedThreadPool(1);
    /**
     * Keyed by createTime. It holds every item already queued or uploading, so readData and the
     * dialog handlers do not queue the same stored item twice. Progress type 4 removes an entry
     * and closeThreadExecutor clears the whole map.
     */
    private Map<String, UploadItem> mUploadItemMap = new HashMap<String, UploadItem>();
    private LinkedList<UploadItem> mUploadMoments = new LinkedList<UploadItem>();
    private LinkedList<UploadItem> mUploadTopics = new LinkedList<UploadItem>();
    private LinkedList<UploadItem> mUploadSchedules = new LinkedList<UploadItem>();
    private LinkedList<UploadItem> mUploadApply = new LinkedList<UploadItem>();
    /**
     * Maps createTime to the request built for it in upload(), so a cancel intent or
     * closeThreadExecutor can reach the running request by its item's createTime.
     */
    private Map<String, UploadRequest> mUploadReqMap = new HashMap<String, UploadRequest>();
    /**
     * Set true by upload() when an item of that purpose is submitted and false again by
     * pop(purpose), a cancel, closeThreadExecutor or a failure event. While it is true, pop()
     * leaves that purpose's queue untouched.
     */
    private boolean mIsMomentUploading = false;
    private boolean mIsTopicUploading = false;
    private boolean mIsScheduleUploading = false;
    private boolean mIsApplyUploading = false;
    /**
     * Items found with missing files when the startup dialog is answered with isOK false. They are
     * kept until showDeleteDialog offers to remove them from the store.
     */
    private Map<String, UploadItem> mLostItems;

    /**
     * createTime of the item last submitted for each purpose. A cancel only advances the queue
     * when its createTime matches this value, and closeThreadExecutor cancels the requests stored
     * under these four keys.
     */
    private String mCurMomentTime;
    private String mCurTopicTime;
    private String mCurScheduleTime;
    private String mCurApplyTime;

    /**
     * Asks the service to load stored items of one purpose through ACTION_UPLOAD_PURPOSE.
     * onStartCommand then calls pop(), so the loaded items start as soon as their purpose is idle.
     */
    public static void start(Context context, int purpose) {
        Intent starter = new Intent(context, UploadService.class);
        starter.setAction(ACTION_UPLOAD_PURPOSE);
        starter.putExtra("purpose", purpose);
        context.startService(starter);
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return super.startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service lives as long as intents keep starting it and until
        // stop() or the system ends it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resets the static flag so a new service instance loads the store again on its first
        // fallback intent.
        mHasEnter = false;
        // Registers the onEvent and onEventMainThread handlers; onDestroy must unregister the
        // service or the bus keeps sending events to a dead instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Both dialogs have click listeners that change this service's queues and the local store,
        // so they are dismissed before the service goes away.
        if (DialogManager.UpDialog != null && DialogManager.UpDialog.isShowing()) {
            DialogManager.UpDialog.dismiss();
        }
        if (DialogManager.UpDelDialog != null && DialogManager.UpDelDialog.isShowing()) {
            DialogManager.UpDelDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        mHasEnter = false;
        //关闭线程池
        closeThreadExecutor();
        super.onDestroy();
    }


    /**
     * Handled on the main thread by EventBus. For eventType 0, every running request is cancelled,
     * the queues are emptied, and the user may be asked whether to upload again. For eventType -1,
     * only the items still waiting in the queues are marked with status -2 and saved before the
     * queues are emptied.
     */
    public void onEventMainThread(NetworkEvent networkEvent) {
        if (networkEvent.eventType == 0) {
            // closeThreadExecutor also clears mUploadItemMap. Because of that, every stored item
            // counts as untracked again and can be re-queued if the network dialog is answered
            // with isOK false.
            closeThreadExecutor();
            mUploadMoments.clear();
            mUploadTopics.clear();
            mUploadSchedules.clear();
            mUploadApply.clear();

            // The store's map is copied into a new ArrayMap before it is handed to the dialog
            // listener, which reads it later when the user answers.
            Map<String, UploadItem> items = new ArrayMap<String, UploadItem>();
            Map<String, UploadItem> uploadMap = LocalUploadManager.getInstance(SZApp.getAppContext()).getUploadItemMap();
            if (uploadMap != null && uploadMap.size() != 0) {
                items.putAll(uploadMap);
                String msg = SZApp.getAppContext().getString(R.string.dia_content_upload_no_wifi);
                // The dialog is only offered while the app is visible. Otherwise the queues stay
                // empty until another intent, login or dialog fills them again.
                if(AppVisibilityUtil.isAppVisible(SZApp.getAppContext())) {
                    showMessage(msg, items, TYPE_DIALOG_NETWORK);
                }
            }

        } else if (networkEvent.eventType == -1) {
            closeThreadExecutor();
            // Each waiting item is saved to the store with status -2 so its state survives after
            // the in-memory queues are cleared below.
            for (UploadItem item :mUploadTopics) {
                item.setStatus(-2);
                LocalUploadManager.getInstance(SZApp.getAppContext()).update(item);
            }

            for (UploadItem item :mUploadMoments) {
                item.setStatus(-2);
                LocalUploadManager.getInstance(SZApp.getAppContext()).update(item);
            }

            for (UploadItem item :mUploadSchedules) {
                item.setStatus(-2);
                LocalUploadManager.getInstance(SZApp.getAppContext()).update(item);
            }

            for (UploadItem item :mUploadApply) {
                item.setStatus(-2);
                LocalUploadManager.getInstance(SZApp.getAppContext()).update(item);
            }

            mUploadMoments.clear();
            mUploadTopics.clear();
            mUploadSchedules.clear();
            mUploadApply.clear();

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null action skips every branch below but still reaches pop(), because the check below
        // compares the constants against the action and is true for null.
        String action = intent.getAction();
        if (action != null) {
            if (ACTION_UPLOAD_APP_STARTUP.equals(action)) {
                appStartup();
            } else if (ACTION_UPLOAD.equals(action)) {
                // The item is stored and appended to its queue; the pop() at the end of this
                // method starts it if its purpose is idle.
                UploadItem item = intent.getParcelableExtra("item");
                preUpload(item);
            } else if (ACTION_UPLOAD_PURPOSE.equals(action)) {
                // A missing purpose extra defaults to 1.
                int purpose = intent.getIntExtra("purpose", 1);
                readData(purpose);
            } else if (ACTION_UPLOAD_AGAIN.equals(action)) {
                UploadItem item = intent.getParcelableExtra("item");
                uploadAgain(item);
            } else if (ACTION_UPLOAD_CANCEL.equals(action)) {
                String createTime = intent.getStringExtra("createTime");
                int purpose = intent.getIntExtra("purpose", 1);
                // Nothing happens unless a request was created for this createTime, so an item
                // that is still waiting in its queue cannot be cancelled this way.
                if (!TextUtils.isEmpty(createTime) && mUploadReqMap.get(createTime) != null) {
                    mUploadReqMap.get(createTime).cancel();
                    if (purpose == 1) {
                        // The queue only advances when the cancelled request is the one currently
                        // running for its purpose. A request cancelled after it has already
                        // finished leaves the busy state of that purpose unchanged.
                        if(createTime.equals(mCurMomentTime)) {
                            mIsMomentUploading = false;
                            pop(purpose);
                        }
                    } else if (purpose == 2) {
                        if(createTime.equals(mCurTopicTime)) {
                            mIsTopicUploading = false;
                            pop(purpose);
                        }

                    } else if (purpose == 3) {
                        if(createTime.equals(mCurScheduleTime)) {
                            mIsScheduleUploading = false;
                            pop(purpose);
                        }
                    }  else if (purpose == 4) {
                        if(createTime.equals(mCurApplyTime)) {
                            mIsApplyUploading = false;
                            pop(purpose);
                        }

                    }
                }

            }  else if (ACTION_UPLOAD_STOP.equals(action)) {
                stop();
            } else {
                // Any other non-null action loads every stored item, but only on the first such
                // intent since onCreate.
                if(!mHasEnter) {
                    readData();//读数据
                    mHasEnter = true;
                }
            }
        }
        // Startup only shows a dialog and stop ends the service, so neither of them starts queued
        // work here. Every other action, including a null one, tries to start the head of each
        // idle queue.
        if(!ACTION_UPLOAD_APP_STARTUP.equals(action) && !ACTION_UPLOAD_STOP.equals(action)) {
            pop();
        }
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it; the stored items are reloaded the next time an intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * For each of the four queues, if its purpose is not busy, the head is removed and submitted.
     * As many as four requests can therefore sit in the single-thread executor at once, and they
     * run in the order moments, topics, schedules, apply.
     */
    private void pop() {
        if (mUploadMoments.size() > 0 && !mIsMomentUploading) {
            UploadItem item = mUploadMoments.getFirst();
            mUploadMoments.removeFirst();
            upload(item);
        }

        if (mUploadTopics.size() > 0 && !mIsTopicUploading) {
            UploadItem item = mUploadTopics.getFirst();
            mUploadTopics.removeFirst();
            upload(item);
        }

        if (mUploadSchedules.size() > 0 && !mIsScheduleUploading) {
            UploadItem item = mUploadSchedules.getFirst();
            mUploadSchedules.removeFirst();
            upload(item);
        }

        if (mUploadApply.size() > 0 && !mIsApplyUploading) {
            UploadItem item = mUploadApply.getFirst();
            mUploadApply.removeFirst();
            upload(item);
        }

    }


    /**
     * The busy flag and current createTime are set before the request is submitted, so a pop()
     * that follows straight after skips this purpose. An item whose purpose is outside 1 to 4 is
     * still submitted, but it marks no purpose as busy.
     */
    public void upload(UploadItem item) {
        if(item != null) {
            if (item.getPurpose() == 1) {
                mIsMomentUploading = true;
                mCurMomentTime = item.getCreateTime();
            } else if (item.getPurpose() == 2) {
                mIsTopicUploading = true;
                mCurTopicTime = item.getCreateTime();
            } else if (item.getPurpose() == 3) {
                mIsScheduleUploading = true;
                mCurScheduleTime = item.getCreateTime();
            } else if (item.getPurpose() == 4) {
                mIsApplyUploading = true;
                mCurApplyTime = item.getCreateTime();
            }
            UploadRequest req = new UploadRequest(item);
            // After closeThreadExecutor has shut the pool down it cannot accept tasks, so a new
            // single-thread pool replaces it first.
            if (singleThreadExecutor.isShutdown()) {
                singleThreadExecutor = Executors.newFixedThreadPool(1);
            }
            mUploadReqMap.put(item.getCreateTime(), req);
            singleThreadExecutor.execute(req);
        }
    }


    /**
     * Delivered by EventBus on the thread that posts the event. Type 3 starts the next item of the
     * event's purpose. Type 4 stops tracking the item so a later reload can queue it again. Type 5
     * with rtn -1 while a network is available moves on to the next item. Any other type 5 only
     * clears the busy flag and leaves the rest of the queue waiting.
     */
    public void onEvent(UploadProgressEvent progressEvent) {
        if (progressEvent.getType() == 3) {
            pop(progressEvent.purpose);
        } else if (progressEvent.getType() == 4) {
            if (mUploadItemMap != null) {
                mUploadItemMap.remove(progressEvent.getCreateTime());
            }
        } else if (progressEvent.getType() == 5) {
            if (progressEvent.rtn == -1 && NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
                pop(progressEvent.purpose);
            } else {
                if (progressEvent.purpose == 1) {
                    mIsMomentUploading = false;
                } else if (progressEvent.purpose == 2) {
                    mIsTopicUploading = false;
                } else if (progressEvent.purpose == 3) {
                    mIsScheduleUploading = false;
                } else if (progressEvent.purpose == 4) {
                    mIsApplyUploading = false;
                }

            }
        }

    }

    /**
     * Merges every stored item that is not yet tracked into the queues. Nothing is started here;
     * the items begin when a later pop() or progress event reaches them.
     */
    public void onEvent(UserEvent.UserLoginEvent event) {
        readData();
    }

    /**
     * The queues are dropped; running work is cancelled and tracking is cleared.
     */
    public void onEvent(UserEvent.UserLogoutEvent event) {
        closeThreadExecutor();
        mUploadMoments.clear();
        mUploadTopics.clear();
        mUploadSchedules.clear();
        mUploadApply.clear();
    }

    /**
     * Cancels the UploadManager, the current request of each purpose and every queued task. It
     * then forgets the tracked items and clears all busy flags. The queues themselves are not
     * emptied here, so callers that want them gone clear them as well.
     */
    private void closeThreadExecutor() {
        UploadManager.getInstance().cancel();

        // A null current time, before the first upload of a purpose, is just a missing key in the
        // HashMap, so no request is cancelled for that purpose.
        if (mUploadReqMap.get(mCurMomentTime) != null) {
            mUploadReqMap.get(mCurMomentTime).cancel();
        }
        if (mUploadReqMap.get(mCurTopicTime) != null) {
            mUploadReqMap.get(mCurTopicTime).cancel();
        }
        if (mUploadReqMap.get(mCurScheduleTime) != null) {
            mUploadReqMap.get(mCurScheduleTime).cancel();
        }
        if (mUploadReqMap.get(mCurApplyTime) != null) {
            mUploadReqMap.get(mCurApplyTime).cancel();
        }
        // shutdownNow interrupts the running task and discards the tasks that have not started
        // yet.
        singleThreadExecutor.shutdownNow();
        if (mUploadItemMap != null) {
            mUploadItemMap.clear();
        }
        mIsMomentUploading = false;
        mIsTopicUploading = false;
        mIsScheduleUploading = false;
        mIsApplyUploading = false;
    }

    /**
     * Copies the store's items into an ArrayMap and queues each one whose createTime is not
     * already tracked. Items are added in the ArrayMap's iteration order, which is not necessarily
     * their creation order. Items with a purpose outside 1 to 4 are tracked but never queued.
     */
    private void readData() {
        Map<String, UploadItem> uploadMap = new ArrayMap<String, UploadItem>();
        Map<String, UploadItem> items = LocalUploadManager.getInstance(this).getUploadItemMap();
        if (items != null) {
            uploadMap.putAll(items);
            if (uploadMap.size() > 0) {
                try {
                    for (String createTime : uploadMap.keySet()) {
                        if (mUploadItemMap.get(createTime) == null) {
                            UploadItem uploadItem = uploadMap.get(createTime);
                            mUploadItemMap.put(createTime, uploadItem);
                            if (uploadItem.getPurpose() == 1) {
                                mUploadMoments.add(uploadItem);
                            } else if (uploadItem.getPurpose() == 2) {
                                mUploadTopics.add(uploadItem);
                            } else if (uploadItem.getPurpose() == 3) {
                                mUploadSchedules.add((uploadItem));
                            } else if (uploadItem.getPurpose() == 4) {
                                mUploadApply.add(uploadItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    LocalUploadManager.getInstance(this).clearAll();
                }
            }
        }
    }

    /**
     * Same as readData() but limited to one purpose. For each newly queued item it also posts an
     * UploadProgressEvent built with the purpose, 1 and the createTime, so the listeners see that
     * the item is waiting.
     */
    private void readData(int purpose) {
        Map<String, UploadItem> uploadMap = new ArrayMap<String, UploadItem>();
        Map<String, UploadItem> items = LocalUploadManager.getInstance(this).getUploadItemMap();
        if (items != null) {
            uploadMap.putAll(items);
            if (uploadMap.size() > 0) {
                try {
                    for (String createTime : uploadMap.keySet()) {
                        if (mUploadItemMap.get(createTime) == null) {
                            UploadItem uploadItem = uploadMap.get(createTime);
                            if (uploadItem.getPurpose() == purpose) {
                                mUploadItemMap.put(createTime, uploadItem);
                                if (uploadItem.getPurpose() == 1) {
                                    mUploadMoments.add(uploadItem);
                                } else if (uploadItem.getPurpose() == 2) {
                                    mUploadTopics.add(uploadItem);
                                } else if (uploadItem.getPurpose() == 3) {
                                    mUploadSchedules.add((uploadItem));
                                } else if (uploadItem.getPurpose() == 4) {
                                    mUploadApply.add(uploadItem);
                                }

                                EventBus.getDefault().post(new UploadProgressEvent(uploadItem.getPurpose(), 1, uploadItem.getCreateTime()));
                            }
                        }
                    }
                } catch (Exception e) {
                    LocalUploadManager.getInstance(this).clearAll();
                }
            }
        }

    }

    /**
     * Only reads the store and asks the user. Items are queued, or deleted, from the dialog's
     * click listener in showMessage, and that is why onStartCommand does not call pop() for this
     * action.
     */
    private void appStartup() {
        Map<String, UploadItem> items = LocalUploadManager.getInstance(SZApp.getAppContext()).getUploadItemMap();
        Map<String, UploadItem> uploadMap = new ArrayMap<String, UploadItem>();
        // Default when every stored item has purpose 3 or higher. Purpose 4 items therefore also
        // get the media_file wording. For example, items with purposes 4, 2 and 3 leave purpose at
        // 2 and use the topic wording, while items with purposes 3 and 4 keep purpose at 3.
        int purpose = 3;
        if (items != null) {
            uploadMap.putAll(items);
            if (uploadMap.size() > 0) {
                //取最靠前的用途(动态优先于话题)决定提示文字
                for (String createTime : uploadMap.keySet()) {
                    UploadItem item = uploadMap.get(createTime);
                    if (item.getPurpose() < 3) {
                        purpose = item.getPurpose();
                        if (purpose == 1)
                            break;
                    }
                }
                Context context = SZApp.getAppContext();
                // The chosen resource string fills the placeholder in txt_remind_resend.
                String strp = purpose == 1 ? context.getString(R.string.moment) : purpose == 2 ? context.getString(R.string.topic) : context.getString(R.string.media_file);
                String format = String.format(context.getString(R.string.txt_remind_resend), strp);
                // Unlike the network dialog, this one is shown without checking whether the app is
                // visible; showMessage still needs a front activity to show it.
                showMessage(format, uploadMap, TYPE_DIALOG_STARTUP);
            }
        }
    }

    /**
     * Builds and shows a two-button dialog over the current front activity and stores it in
     * DialogManager.UpDialog. If there is no front activity, nothing is shown and the given items
     * are not queued. The listener reads the items map when the user answers, not when the dialog
     * is built.
     */
    private void showMessage(String msg, final Map<String, UploadItem> items, int type) {
        final int startType = type;
        Activity activity = SZApp.getFrontAct();
        if (activity != null) {
            DialogManager.UpDialog = new TwoButtonDialog(activity, null, msg, R.string.cancel,
                    R.string.btn_upload_again, new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean isOK, View v) {
                    // isOK false: re-queue every untracked item whose local files still exist.
                    // Items with missing files are saved back with status -2, and for the startup
                    // dialog they are also collected in mLostItems. Queuing then starts with
                    // pop(), or after the delete dialog when files were missing.
                    if (!isOK) {
                        if (startType == TYPE_DIALOG_STARTUP) {
                            // On startup, the store's setStatus is called with -1 and any lost
                            // items from an earlier dialog are forgotten before this pass collects
                            // them again.
                            LocalUploadManager.getInstance(SZApp.getAppContext()).setStatus(-1);
                            mLostItems = null;
                        }
                        boolean hasImageNotExists = false;
                        boolean hasVideoNotExists = false;
                        boolean hasMixNotExists = false;
                        for (String key : items.keySet()) {
                            if (mUploadItemMap.get(key) == null) {
                                UploadItem up = items.get(key);

                                if(!isFileExists(up)) {
                                    if (startType == TYPE_DIALOG_STARTUP) {
                                        if(mLostItems == null) {
                                            mLostItems = new HashMap<String, UploadItem>();
                                        }
                                        if(up.getType() == 1) {
                                            hasImageNotExists = true;
                                        } else if(up.getType() == 2) {
                                            hasVideoNotExists = true;
                                        } else if(up.getType() == 3) {
                                            hasMixNotExists = true;
                                        }
                                        mLostItems.put(key, up);
                                    }
                                    up.setStatus(-2);
                                    LocalUploadManager.getInstance(SZApp.getAppContext()).insert(up);
                                } else {
                                    // Status -1 is set on the item before it is queued, the same
                                    // value uploadAgain uses for a retried item.
                                    up.setStatus(-1);
                                    mUploadItemMap.put(key, up);
                                    if (up.getPurpose() == 1) {
                                        mUploadMoments.add(up);
                                    } else if (up.getPurpose() == 2) {
                                        mUploadTopics.add(up);
                                    } else if (up.getPurpose() == 3) {
                                        mUploadSchedules.add((up));
                                    } else if (up.getPurpose() == 4) {
                                        mUploadApply.add(up);
                                    }
                                }
                            }
                        }
                        if (startType == TYPE_DIALOG_STARTUP) {
                            if(mLostItems != null && mLostItems.size() != 0) {
                                String msg = null;
                                // The message depends on the kinds of missing files. Image only,
                                // video only, and image together with video each pick their own
                                // resource. The fixed text is only used when the only missing
                                // files belong to type 3 items, so type 3 items alongside type 1
                                // or type 2 ones fall under those messages.
                                if(hasImageNotExists && !hasVideoNotExists) {
                                    msg = SZApp.getAppContext().getString(R.string.dia_content_del_image_moment);
                                } else if(!hasImageNotExists && hasVideoNotExists) {
                                    msg = SZApp.getAppContext().getString(R.string.dia_content_del_video_moment);
                                } else if(hasImageNotExists && hasVideoNotExists) {
                                    msg = SZApp.getAppContext().getString(R.string.dia_content_del_video_or_image);
                                } else if(hasMixNotExists) {
                                    msg = "原图片或数据已不存在,无法继续上传,是否删除?";
                                }
                                // showDeleteDialog calls pop() after either answer, so queued
                                // items still start once the user has chosen.
                                showDeleteDialog(msg);
                            } else {
                                pop();
                            }
                        } else if (startType == TYPE_DIALOG_NETWORK) {
                            pop();
                        }
                    } else {
                        // isOK true: every running and queued request is cancelled. On startup,
                        // stored purpose 3 items are deleted, and for each other item the store's
                        // setStatus(-2) is called.
                        closeThreadExecutor();
                        if (startType == TYPE_DIALOG_STARTUP) {
                            for (String key : items.keySet()) {
                                UploadItem item = items.get(key);
                                if(item.getPurpose() == 3) {
                                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(key);
                                } else {
                                    LocalUploadManager.getInstance(SZApp.getAppContext()).setStatus(-2);
                                }
                            }

                        }
                    }
                }
            });
            DialogManager.UpDialog.setCanceledOnTouchOutside(true);
            DialogManager.UpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only clears the static reference if it still points at this dialog, so a
                    // newer dialog stored there in the meantime is not lost.
                    if (DialogManager.UpDialog != null && DialogManager.UpDialog.equals(dialog)) {
                        DialogManager.UpDialog = null;
                    }
                }
            });
            DialogManager.UpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            DialogManager.UpDialog.setCancelable(true);
            DialogManager.UpDialog.show();
        }
    }

    /**
     * Prepares a new item, saves it to the local store and appends it to the end of its purpose's
     * queue, then posts a waiting event for listeners. The onStartCommand that called this method
     * starts it through pop().
     */
    private void preUpload(UploadItem item) {
        if (item != null) {
            if (item.getType() == 2 || item.getType() == 3) {
                //按512KB分片,不足一片的余数算一片
                String video = item.getLocalVideo();
                if (video.startsWith("file://")) {
                    video = video.substring(7);
                }
                File f = new File(video);
                long length = f.length();
                // Example: a 1,300,000-byte file gives 1,300,000 / 524,288 = 2 full chunks. The
                // remainder of 251,424 bytes is above zero, so the total becomes 3. A missing file
                // has length 0, so its total is 0.
                long total = length / (1 * 512 * 1024);
                long left_size = (length - total * 512 * 1024);
                if (left_size > 0)
                    total += 1;
                item.setChunkTotal(total);
                // The chunk position starts over at 0 for a new upload.
                item.setChunkIndex(0L);
            }

            LocalUploadManager.getInstance(this).insert(item);
            add(item);

            EventBus.getDefault().post(new UploadProgressEvent(item.getPurpose(), 1, item.getCreateTime()));
        }
    }
    private void add(UploadItem item) {
        if (item.getPurpose() == 1) {
            mUploadMoments.add(item);
        } else if (item.getPurpose() == 2) {
            mUploadTopics.add(item);
        }else if (item.getPurpose() == 3) {
            mUploadSchedules.add(item);
        } else if (item.getPurpose() == 4) {
            mUploadApply.add(item);
        }
    }

    /**
     * Puts a retried item at the head of its queue, ahead of the items already waiting, so the
     * next pop() for that purpose starts it first.
     */
    private void readd(UploadItem item) {

        if (item.getPurpose() == 1) {
            mUploadMoments.addFirst(item);
        } else if (item.getPurpose() == 2) {
            mUploadTopics.addFirst(item);
        } else if (item.getPurpose() == 3) {
            mUploadSchedules.addFirst(item);
        } else if (item.getPurpose() == 4) {
            mUploadApply.addFirst(item);
        }
    }

    /**
     * Reloads the stored copy by createTime instead of using the intent's item, and does nothing
     * if the store no longer has it. The chunk total is only worked out when it is 0 or less, for
     * type 2 items and for type 3 items whose getmCurUploading() returns 1. The item is then saved
     * with status -1 and put at the front of its queue.
     */
    private void uploadAgain(UploadItem item) {
        if (item != null) {
            UploadItem itemCopy = LocalUploadManager.getInstance(SZApp.getAppContext()).get(item.getCreateTime());
            if(itemCopy != null) {
                if(((itemCopy.getType() == 2) && itemCopy.getChunkTotal() <= 0)
                        || ((itemCopy.getType() == 3) && (itemCopy.getmCurUploading() == 1) && itemCopy.getChunkTotal() <= 0)) {
                    File f = new File(itemCopy.getLocalVideo());
                    long length = f.length();
                    long total = length / (1 * 512 * 1024);
                    long left_size = (length - total * 512 * 1024);
                    if (left_size > 0)
                        total += 1;
                    itemCopy.setChunkTotal(total);
                }
                itemCopy.setStatus(-1);
                LocalUploadManager.getInstance(this).insert(itemCopy);
                readd(itemCopy);
            }

        }
    }

    /**
     * Empties queues and stops the service. onDestroy then unregisters from EventBus and cancels
     * any running request through closeThreadExecutor.
     */
    private void stop() {
        mUploadMoments.clear();
        mUploadTopics.clear();
        mUploadApply.clear();
        stopSelf();
    }

    private void showDeleteDialog(String msg) {
        // Needs both a message and at least one lost item; otherwise no dialog is shown and pop()
        // is not called from here.
        if(msg != null && mLostItems != null && mLostItems.size() != 0) {
            Activity activity = SZApp.getFrontAct();
            if (activity != null) {
                DialogManager.UpDelDialog = new TwoButtonDialog(activity, null, msg, R.string.cancel,
                        R.string.delete, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isOK, View v) {
                        // isOK false deletes every lost item from the store and drops it from its
                        // queue. Either way, pop() afterwards starts whatever is still queued.
                        if (!isOK) {
                            for (String key : mLostItems.keySet()) {
                                UploadItem item = mLostItems.get(key);
                                LocalUploadManager.getInstance(SZApp.getAppContext()).remove(item.getCreateTime());
                                if (item.getPurpose() == 1) {
                                    mUploadMoments.remove(item);
                                } else if (item.getPurpose() == 2) {
                                    mUploadTopics.remove(item);
                                } else if (item.getPurpose() == 4) {
                                    mUploadApply.remove(item);
                                }
                            }
                        }
                        pop();
                    }});

                DialogManager.UpDelDialog.setCanceledOnTouchOutside(true);
                DialogManager.UpDelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (DialogManager.UpDelDialog != null && DialogManager.UpDelDialog.equals(dialog)) {
                            DialogManager.UpDelDialog = null;
                        }
                    }
                });
                DialogManager.UpDelDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                DialogManager.UpDelDialog.setCancelable(true);
                DialogManager.UpDelDialog.show();
            }
        }
    }

    private boolean isFileExists(UploadItem item) {
        boolean isExists = true;
        if(item != null) {
            if(item.getType() == 1) {
                List<String> imgs = item.getLocalImg();
                boolean isImgExists = true;
                if(imgs != null) {
                    // The loop stops at the first missing image, since one missing file is enough
                    // to give false.
                    for (String img : imgs) {
                        if (img.startsWith("file://")) {
                            img = img.substring(7);
                        }
                        File imgFile = new File(img);
                        if (!imgFile.exists()) {
                            isImgExists = false;
                            break;
                        }
                    }
                }
                if(!isImgExists) {
                    isExists = false;
                }
            } else if(item.getType() == 2) {
                String video = item.getLocalVideo();
                if (video.startsWith("file://")) {
                    video = video.substring(7);
                }
                File videoFile = new File(video);
                if (!videoFile.exists()) {
                    isExists = false;
                }
            } else if(item.getType() == 3) {
                List<String> imgs = item.getLocalImg();
                boolean isImgExists = true;
                if(imgs != null) {
                    for (String img : imgs) {
                        if (img.startsWith("file://")) {
                            img = img.substring(7);
                        }
                        File imgFile = new File(img);
                        if (!imgFile.exists()) {
                            isImgExists = false;
                            break;
                        }
                    }
                }
                String video = item.getLocalVideo();
                if (video.startsWith("file://")) {
                    video = video.substring(7);
                }
                File videoFile = new File(video);
                boolean isVideoExists = true;
                if (!videoFile.exists()) {
                    isVideoExists = false;
                }
                isExists = isVideoExists && isImgExists;
            }

        }
        return isExists;
    }

    /**
     * Always clears the purpose's busy flag, even when its queue is empty, so that purpose is free
     * for the next pop() or upload. If an item is waiting, its head is removed and submitted, and
     * upload() marks the purpose busy again. A purpose outside 1 to 4 changes nothing.
     */
    private void pop(int purpose) {
        UploadItem it = null;
        if (purpose == 1) {
            mIsMomentUploading = false;
            if (mUploadMoments.size() > 0) {
                it = mUploadMoments.getFirst();
                mUploadMoments.removeFirst();
            }
        } else if (purpose == 2) {
            mIsTopicUploading = false;
            if (mUploadTopics.size() > 0) {
                it = mUploadTopics.getFirst();
                mUploadTopics.removeFirst();
            }
        } else if (purpose == 3) {
            mIsScheduleUploading = false;
            if (mUploadSchedules.size() > 0) {
                it = mUploadSchedules.getFirst();
                mUploadSchedules.removeFirst();
            }
        } else if (purpose == 4) {
            mIsApplyUploading = false;
            if (mUploadApply.size() > 0) {
                it = mUploadApply.getFirst();
                mUploadApply.removeFirst();
            }
        }
        if (it != null) {
            upload(it);
        }
    }
}
