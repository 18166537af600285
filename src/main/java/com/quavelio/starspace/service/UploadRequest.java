/*
 * Runs one queued upload (pictures, a chunked video, or a video followed by pictures) and then
 * submits the uploaded result to the matching business request. run() stores status -1 on the item
 * and calls startUpload, which picks the picture path (preSendImage, then uploadImageEach one
 * picture at a time) or the video path (uploadVideoChunk one chunk at a time) from the item's
 * type. Each success callback schedules the next step as a message on a private HandlerThread, and
 * when the last picture or chunk succeeds, MSG_DYNAMICS_SEND_SUCC leads to send or sendSubmit,
 * which posts the final request. The resume point and progress are written back to the item, saved
 * through LocalUploadManager and announced as UploadProgressEvent posts on EventBus, while
 * mChunkIndex, mIsRetry and mIsCancel are shared by every step.
 */
package com.quavelio.starspace.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.UploadImage;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.UploadVideoResp;
import com.quavelio.starspace.bean.UploadedVideo;
import com.quavelio.starspace.bean.live.result.LiveHostApplyResult;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.UploadedVideoDao;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.http.callback.UVideoCallback;
import com.quavelio.starspace.module.fandom.request.FandomApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * One instance serves one UploadItem, and the constructor starts its own handler thread, so each
 * request gets a separate looper.
 */
public class UploadRequest implements Runnable {

    //上传的item
    public UploadItem mUploadItem;
    //图片所保存的Url集合
    public List<String> mStrImageUrls;

    /**
     * Allows one retry after a failed request and is shared by the picture and video paths; only
     * an accepted video chunk clears it again.
     */
    private boolean mIsRetry = false;
    //当前块编号
    private long mChunkIndex = 0;
    //总的块数（chunk_total）
    private long mChunkTotal = 0;
    //进度
    private float mProgress = 0.0f;
    /**
     * Read only in the success callbacks of uploadImageEach and uploadVideoChunk.
     */
    private boolean mIsCancel = false;

    //发送数据
    public static final int MSG_DYNAMICS_SEND_SUCC = 2;
    /**
     * Message codes handled by MyHandler: 2 ends an upload phase, 3 uploads the next picture, 4
     * carries a video progress tick.
     */
    public static final int MSG_DYNAMICS_SEND_IMAMGE_EACH = 3;
    public static final int MSG_DYNAMICS_SEND_VIDEO_PROGRESS = 4;

    /**
     * Its looper runs MyHandler, so every handler step, including the 500 ms sleeps in send and
     * sendSubmit, runs on this thread and not on the thread that called run().
     */
    HandlerThread mHandlerThread;
    Handler handler;

    /**
     * The thread is started before getLooper is called, because a HandlerThread only has a looper
     * once it is running.
     */
    public UploadRequest(UploadItem item) {
        this.mUploadItem = item;
        mHandlerThread = new HandlerThread("Upload");
        mHandlerThread.start();
        handler = new MyHandler(mHandlerThread.getLooper());
    }

    /**
     * Turns each message into the next action of the upload on the handler thread.
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DYNAMICS_SEND_SUCC: {
                    // Purpose 4 runs in two phases: while getmCurUploading() is 1 the finished
                    // uploads were video chunks, so the flag drops to 0 and picture upload
                    // restarts at index 0; a second finish with the flag at 0 means the pictures
                    // are done and sendSubmit follows.
                    if (mUploadItem.getPurpose() == 4) {
                        if (mUploadItem.getmCurUploading() == 1) {
                            mUploadItem.setmCurUploading(0);
                            mUploadItem.setChunkIndex(0);
                            mChunkIndex = 0;
                            List<String> localImgs = mUploadItem.getLocalImg();
                            int numPics = localImgs.size();
                            String[] paths = new String[numPics];
                            for (int i = 0; i < numPics; i++) {
                                paths[i] = localImgs.get(i);
                            }
                            mStrImageUrls = new ArrayList<String>();
                            uploadImageEach(mUploadItem, paths);
                        } else {
                            sendSubmit();
                        }
                    } else {
                        // Only a video moment (purpose 1, type 2) is recorded in UploadedVideoDao
                        // before send.
                        if (mUploadItem.getPurpose() == 1 && mUploadItem.getType() == 2) {
                            saveUploadedVideo(mUploadItem);
                        }
                        send();
                    }
                    break;
                }
                case MSG_DYNAMICS_SEND_IMAMGE_EACH: {
                    Bundle bundle = msg.getData();
                    UploadItem uploadItem = bundle.getParcelable("uploadItem");
                    assert uploadItem != null;
                    // The success callback already advanced the item's chunk index, so it names
                    // the picture about to upload and also counts those finished; with 5 pictures
                    // and index 2 the progress is 2 / 5 = 0.4.
                    int curPicIndex = (int) uploadItem.getChunkIndex();
                    uploadImageEach(uploadItem, bundle.getStringArray("paths"));
                    float progress = (float) curPicIndex / uploadItem.getLocalImg().size();
                    // Saves mUploadItem, the instance the success callback updated, rather than
                    // the one read from the bundle.
                    LocalUploadManager.getInstance(SZApp.getAppContext()).update(mUploadItem);
                    // Status 2 marks a progress report; the chunk slot carries the picture index.
                    UploadProgressEvent event = new UploadProgressEvent(mUploadItem.getPurpose(), 2, uploadItem.getCreateTime(), progress, curPicIndex);
                    event.uploadType = 0;//图片上传
                    EventBus.getDefault().post(event);
                    break;
                }
                // Video tick built by inProgress in uploadVideoChunk; the values come from the
                // bundle, while the item saved is mUploadItem.
                case MSG_DYNAMICS_SEND_VIDEO_PROGRESS:
                    String createTime_v = msg.getData().getString("createTime");
                    float progress_v = msg.getData().getFloat("progress");
                    long chunkIndex = msg.getData().getLong("chunkIndex");
                    LocalUploadManager.getInstance(SZApp.getAppContext()).update(mUploadItem);
                    UploadProgressEvent event_v = new UploadProgressEvent(mUploadItem.getPurpose(), 2, createTime_v, progress_v, chunkIndex);
                    event_v.uploadType = 1;//视频上传
                    EventBus.getDefault().post(event_v);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void dispathError() {
        dispathError(0);
    }

    /**
     * Stores status -2 on the item, saves it and posts status 5 with retStatus in the slot other
     * events use for progress: -1 when a picture or chunk upload gave up, -2 when a final submit
     * failed.
     */
    private void dispathError(int retStatus) {
        if (mUploadItem != null) {
            mUploadItem.setStatus(-2);
            LocalUploadManager.getInstance(SZApp.getAppContext()).update(mUploadItem);
            EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 5, mUploadItem.getCreateTime(), retStatus, null));
        }
    }

    /**
     * 发图片动态,先上传图片，根据结果，再上传很文件编号
     */
    private void preSendImage(UploadItem uploadItem) {
        // Copies the local file list into an array that is passed unchanged through every
        // per-picture step.
        List<String> localImgs = uploadItem.getLocalImg();
        int numPics = localImgs.size();
        String[] paths = new String[numPics];
        for (int i = 0; i < numPics; i++) {
            paths[i] = localImgs.get(i);
        }
        //判断该动态发送是第几张上传图片,并从发送成功的地方开始
        int uploadedImgNum = mUploadItem.getUploadedLocalImg().size();
        // Resume from the smaller of the saved index and the count of URLs already stored; e.g.
        // saved 4 with 3 URLs gives 3. mChunkIndex is the base that each image success increments;
        // it goes onto the item too, which uploadImageEach reads.
        if ((int) uploadItem.getChunkIndex() <= uploadedImgNum) {
            mChunkIndex = (int) uploadItem.getChunkIndex();
        } else {
            mChunkIndex = uploadedImgNum;
        }
        uploadItem.setChunkIndex(mChunkIndex);
        // Starts empty; sendImage fills it only after every picture has been uploaded.
        mStrImageUrls = new ArrayList<String>();
        uploadImageEach(uploadItem, paths);
    }

    /**
     * 记录此次上传的视频task
     *
     * @param uploadItem
     */
    private void saveUploadedVideo(UploadItem uploadItem) {
        // Built from the item and the logged-in user; encodeparam joins width and height, e.g. 720
        // and 1280 give "720X1280", and insertOrReplace overwrites a record with the same key.
        UploadedVideo uploadedVideo = new UploadedVideo();
        uploadedVideo.setVideoId(uploadItem.getVideoId());
        uploadedVideo.setUserId(Global.getUser().getUid());
        uploadedVideo.setPurpose(uploadItem.getPurpose());
        uploadedVideo.setContent(uploadItem.getContent());
        uploadedVideo.setScreenshot(uploadItem.getLocalCover());
        uploadedVideo.setLocalUrl(uploadItem.getLocalVideo());
        uploadedVideo.setEncodeparam(uploadItem.getImgWidth() + "X" + uploadItem.getImgHeight());
        uploadedVideo.setGroupId(uploadItem.getFandomId());
        DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class).insertOrReplace(uploadedVideo);
    }

    /**
     * 根据类型（图片,视频）分别上传
     */
    private void send() {
        // Status 3 announces that the final submit is starting.
        EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 3, mUploadItem.getCreateTime()));

        /**延迟0.5秒后再发送*/
        try {
            // Sleeping here blocks the handler thread, so any other queued message, such as a late
            // progress tick, waits too.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Skips the submit when this createTime is already in the uploaded map, which every
        // success callback in this class writes through setUploadedMap.
        if (!(LocalUploadManager.getInstance(SZApp.getAppContext()).hasUploaded(mUploadItem.getCreateTime()))) {
            // Types other than 1 and 2 submit nothing.
            switch (mUploadItem.getType()) {
                case 1:
                    sendImage();
                    break;
                case 2:
                    sendVideo();
                    break;
            }
        }
    }

    /**
     * 上传图片接口处理
     */
    private void sendImage() {
        int purpose = mUploadItem.getPurpose();
        // Begins with the uploaded URLs in picture order; mStrImageUrls is non-null here because
        // preSendImage created it before the pictures were sent.
        mStrImageUrls.addAll(mUploadItem.getUploadedLocalImg());
        if (purpose == 1) {//动态
            List<String> materialImgs = mUploadItem.getMaterialImgs();
            if (materialImgs != null && materialImgs.size() > 0) {
                int num = materialImgs.size();
                // Each material URL goes in at its recorded index in list order, so later indices
                // refer to the list after earlier inserts; e.g. [a, b] with m at 1 becomes [a, m,
                // b], and an index above the current size throws IndexOutOfBoundsException.
                for (int i = 0; i < num; i++) {
                    //编辑素材图片按照它的mUploadItem.getMaterialImgIndex()插入
                    mStrImageUrls.add(mUploadItem.getMaterialImgIndex().get(i), materialImgs.get(i));
                }
            }
            // Only the moment request carries the image size, which uploadImageEach took from the
            // first picture's result.
            StarManager.sendImageMoment(mUploadItem.getContent(), mStrImageUrls, mUploadItem.getImgWidth(), mUploadItem.getImgHeight(), new RespCallback<StarManager.SendMomentResp>() {
                @Override
                public void onError(Call call, Exception e) {
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    dispathError(-2);
                }

                @Override
                public void onSuccess(StarManager.SendMomentResp resp) {
                    // The local record is removed and the createTime marked uploaded before status
                    // 4 is posted, so listeners see the finished state.
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        } else if (purpose == 2) {//话题
            FandomApi.sendImageTopic(mUploadItem.getFandomId(), mUploadItem.getContent(), mStrImageUrls, new RespCallback<FandomApi.SendTopicResp>() {
                @Override
                public void onError(Call call, Exception e) {
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    dispathError(-2);
                    // Code 501 also shows a dialog after the error has been posted.
                    if (code == 501) {
                        new TwoButtonDialog(SZApp.getAppContext(), SZApp.getAppContext().getResources().getString(R.string.dia_confirm_user_hasblack), (byte) 0).show();
                    }
                }

                @Override
                public void onSuccess(FandomApi.SendTopicResp resp) {
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        } else if (purpose == 3) {//行程
            // Purpose 3 attaches the URLs using the business and star user ids; any other purpose
            // submits nothing.
            StarManager.scheduleAddImg(mStrImageUrls, mUploadItem.getBusinessId(), mUploadItem.getStarUserId(), new RespCallback<StarManager.ScheduleAddImgResp>() {
                @Override
                public void onError(Call call, Exception e) {
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    dispathError(-2);
                }

                @Override
                public void onSuccess(StarManager.ScheduleAddImgResp resp) {
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        }
    }

    /**
     * 提交发送信息接口
     */
    private void sendSubmit() {
        EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 3, mUploadItem.getCreateTime()));

        /**延迟0.5秒后再提交*/
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!(LocalUploadManager.getInstance(SZApp.getAppContext()).hasUploaded(mUploadItem.getCreateTime()))) {
            // Needs at least one uploaded URL: the first is the card image, and get(0) on an empty
            // list throws IndexOutOfBoundsException.
            String cardImg = mUploadItem.getUploadedLocalImg().get(0);
            String bgImgs = "";
            // The remaining URLs are joined with a comma after each one, e.g. [c, b1, b2] gives
            // card c and "b1,b2,".
            for (int i = 1; i < mUploadItem.getUploadedLocalImg().size(); i++) {
                bgImgs += mUploadItem.getUploadedLocalImg().get(i) + ",";
            }
            LiveManager.applyLiveHost(cardImg, bgImgs, mUploadItem.getVideoId() + "", mUploadItem.getmPhoneNum(), new RespCallback<LiveHostApplyResult>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Unlike the other callbacks, these call the base handlers before posting the
                    // error.
                    super.onError(call, e);
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    super.onBusiness(code);
                    dispathError(-2);
                }

                @Override
                public void onSuccess(LiveHostApplyResult liveHostApplyResult) {
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        }
    }

    /**
     * 上传视频接口处理
     */
    private void sendVideo() {
        int purpose = mUploadItem.getPurpose();

        String cover = mUploadItem.getLocalCover();
        if (!(cover.startsWith("http:") || cover.startsWith("file:"))) {
            cover = "file://" + cover;
        }
        // Only purposes 1 and 2 submit a video; any other purpose stops after the upload.
        if (purpose == 1) {//动态
            StarManager.sendVideoMoment(mUploadItem.getContent(), mUploadItem.getVideoId(), cover, new RespCallback<StarManager.SendMomentResp>() {
                @Override
                public void onError(Call call, Exception e) {
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    dispathError(-2);
                }

                @Override
                public void onSuccess(StarManager.SendMomentResp resp) {
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        } else if (purpose == 2) {//话题
            FandomApi.sendVideoTopic(mUploadItem.getFandomId(), mUploadItem.getContent(), mUploadItem.getVideoId(), cover, new RespCallback<FandomApi.SendTopicResp>() {
                @Override
                public void onError(Call call, Exception e) {
                    dispathError(-2);
                }

                @Override
                public void onBusiness(int code) {
                    dispathError(-2);
                    if (code == 501) {
                        new TwoButtonDialog(SZApp.getAppContext(), SZApp.getAppContext().getResources().getString(R.string.dia_confirm_user_hasblack), (byte) 0).show();
                    }
                }

                @Override
                public void onSuccess(FandomApi.SendTopicResp resp) {
                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(mUploadItem.getCreateTime());
                    LocalUploadManager.getInstance(SZApp.getAppContext()).setUploadedMap(mUploadItem.getCreateTime());
                    EventBus.getDefault().post(new UploadProgressEvent(mUploadItem.getPurpose(), 4, mUploadItem.getCreateTime(), 0, null));
                }
            });
        }
    }

    /**
     * 一次发送一张图片,图片发送成功后再发下一张
     */
    private void uploadImageEach(final UploadItem uploadItem, final String[] paths) {
        // With no pictures, no request and no finish message are sent, so the item keeps its
        // current status.
        if (paths.length == 0) {
            return;
        }

        final int numOfPics = paths.length;
        // The item's chunk index picks the picture; an index at or past paths.length throws
        // ArrayIndexOutOfBoundsException here, outside the try block.
        final int curPicIndex = (int) uploadItem.getChunkIndex();
        String strPath = paths[curPicIndex];

        int purpose = uploadItem.getPurpose();
        // Purpose 1 sends "1" and any other purpose "2"; up_video is "1" only for purpose 1.
        String purpose_users = "2";
        if (purpose == 1) {
            purpose_users = String.valueOf(purpose);
        }
        String up_video = "0";
        if (uploadItem.getPurpose() == 1) {
            up_video = "1";//动态
        } else if (uploadItem.getPurpose() == 2) {
            up_video = "0";//圈子：动态和话题
        }
        try {
            // The first argument appends the picture index to the createTime text, e.g. "T" and
            // index 2 give "T2", so each picture of one item passes a different value.
            com.quavelio.starspace.http.busimanager.UploadManager.getInstance().uploadImage(
                    uploadItem.getCreateTime() + curPicIndex, strPath, purpose_users,
                    "1", up_video, new RespCallback<List<UploadImage>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Retries the same picture once; a second failure posts error -1.
                            if (!mIsRetry) {
                                uploadImageEach(uploadItem, paths);
                                mIsRetry = true;
                            } else {
                                dispathError(-1);
                            }
                        }

                        @Override
                        public void onSuccess(List<UploadImage> strResults) {

                            if (mIsCancel) {
                                // On cancel the result is not stored and no further step is
                                // scheduled; interrupt only sets the flag of whichever thread runs
                                // this callback.
                                Thread.currentThread().interrupt();
                            } else {
                                // Stored at the picture's own position, in place of the URL an
                                // earlier try kept for it.
                                if (curPicIndex < mUploadItem.getUploadedLocalImg().size()) {
                                    mUploadItem.getUploadedLocalImg().remove(curPicIndex);
                                }
                                mUploadItem.getUploadedLocalImg().add(curPicIndex, strResults.get(0).originalUrl);

                                // The size comes from the first picture and only when none is set
                                // yet; Integer.valueOf throws NumberFormatException on non-numeric
                                // text.
                                if (curPicIndex == 0 && mUploadItem.getImgWidth() == 0) {
                                    mUploadItem.setImgWidth(Integer.valueOf(strResults.get(0).originalW));
                                    mUploadItem.setImgHeight(Integer.valueOf(strResults.get(0).originalH));
                                }

                                // The last picture sends MSG_DYNAMICS_SEND_SUCC; any earlier one
                                // advances mChunkIndex and the item by one and queues the next
                                // picture.
                                if (curPicIndex == numOfPics - 1) {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_DYNAMICS_SEND_SUCC;
                                    handler.sendMessage(msg);
                                } else {
                                    mChunkIndex += 1;
                                    mUploadItem.setChunkIndex(mChunkIndex);
                                    Message msg = Message.obtain();
                                    msg.what = MSG_DYNAMICS_SEND_IMAMGE_EACH;
                                    Bundle bundle = new Bundle();
                                    // The bundle carries mUploadItem and the same paths array,
                                    // which the handler passes back to uploadImageEach.
                                    bundle.putParcelable("uploadItem", mUploadItem);
                                    bundle.putStringArray("paths", paths);
                                    msg.setData(bundle);
                                    //每张图片的间隔时间100ms
                                    handler.sendMessageDelayed(msg, 100);
                                }
                            }
                        }
                    });
        } catch (NullPointerException e) {
            // Only a NullPointerException carrying "bitmap_broken" shows a toast; every one posts
            // the error.
            if ("bitmap_broken".equals(e.getMessage())) {
                ToastUtil.show(R.string.toast_image_broken, Gravity.CENTER);
            }
            dispathError(-1);
        } catch (Exception e) {
            e.printStackTrace();
            dispathError(-1);
        }
    }


    /**
     * Time of the last forwarded video tick from SystemClock.elapsedRealtime; its start value of 0
     * lets the first tick pass.
     */
    private long mPrevProgressTime = 0;

    /**
     * 一次发送一个音视频块
     */
    private void uploadVideoChunk(final UploadItem uploadItem) {
        // Purpose 1 sends "5" and "1", purposes 2, 3 and 4 send "2" and "0", and any other purpose
        // keeps "0" and "0".
        String purpose_users = "0";
        String up_video = "0";
        if (uploadItem.getPurpose() == 1) {
            purpose_users = "5";
            up_video = "1";
        } else if (uploadItem.getPurpose() == 2) {
            purpose_users = "2";
            up_video = "0";
        } else if (uploadItem.getPurpose() == 3) {
            purpose_users = "2";
            up_video = "0";
        } else if (uploadItem.getPurpose() == 4) {
            purpose_users = "2";//明星招募视频标示
            up_video = "0";
        }
        // Sends the chunk at the item's chunk index; the first argument is the createTime text
        // with that index appended, and the videoId, chunk total and index go as strings.
        com.quavelio.starspace.http.busimanager.UploadManager.getInstance().uploadVideo(uploadItem.getCreateTime() + uploadItem.getChunkIndex(), uploadItem.getLocalVideo(), uploadItem.getVideoId() + "",
                purpose_users, up_video, uploadItem.getChunkTotal() + "", uploadItem.getChunkIndex() + "", new UVideoCallback() {
                    @Override
                    public void inProgress(float progress) {
                        // Ticks are forwarded at most once per 1000 ms of elapsed time, and always
                        // when a chunk reports 1.0.
                        long currentTime = SystemClock.elapsedRealtime();
                        if (currentTime - mPrevProgressTime >= 1000 || progress == 1.0) {
                            // Overall progress is (finished chunks + this chunk's fraction) /
                            // total, e.g. chunk 3 of 10 at 0.5 gives 0.35, and the message is
                            // delivered 20 ms later.
                            Message msg = Message.obtain();
                            msg.what = MSG_DYNAMICS_SEND_VIDEO_PROGRESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("createTime", uploadItem.getCreateTime());
                            bundle.putLong("chunkIndex", mChunkIndex);
                            //计算分数
                            mProgress = (mChunkIndex + progress) / mChunkTotal;
                            bundle.putFloat("progress", mProgress);
                            msg.setData(bundle);

                            handler.sendMessageDelayed(msg, 20);
                            mPrevProgressTime = currentTime;
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Retries the same chunk once; a second failure posts error -1.
                        if (!mIsRetry) {
                            uploadVideoChunk(uploadItem);
                            mIsRetry = true;
                        } else {
                            dispathError(-1);
                        }
                    }

                    @Override
                    public void onResponse(UploadVideoResp result) {
                        // On cancel no index is advanced and no further chunk is requested.
                        if (mIsCancel) {
                            Thread.currentThread().interrupt();
                        } else if ((result.result != null && result.result.equals("OK")) || (result.error != null && result.error.code == 105) || (result.error != null && result.error.code == 109)) {
                            // Result "OK" and error codes 105 and 109 count as accepted and clear
                            // the retry flag, so a later chunk may retry once again.
                            mIsRetry = false;
                            if (result.error != null && result.error.code == 105) {
                                String error = result.error.message;
                                // For 105 the next index is parsed from the digits after the last
                                // "chunk_" in the message, e.g. "... chunk_7" sets 7, so the
                                // upload can jump ahead; any other accepted result advances by
                                // one.
                                int indexChunk = error.lastIndexOf("chunk_");
                                int indexRealChunk = indexChunk + 6;
                                mChunkIndex = Integer.valueOf(error.substring(indexRealChunk));

                            } else {
                                mChunkIndex += 1;
                            }
                            mUploadItem.setChunkIndex(mChunkIndex);

                            // Reaching the total finishes through MSG_DYNAMICS_SEND_SUCC;
                            // otherwise the next chunk is requested straight from this callback,
                            // with no handler delay.
                            if (mChunkIndex >= mChunkTotal) {
                                Message msg = Message.obtain();
                                msg.what = MSG_DYNAMICS_SEND_SUCC;
                                handler.sendMessage(msg);
                            } else if (mChunkIndex < mChunkTotal) {
                                uploadVideoChunk(uploadItem);
                            }
                        } else if (result.error != null && result.error.code == 108) {
                            // Code 108 finishes at once, whatever the chunk index.
                            Message msg = Message.obtain();
                            msg.what = MSG_DYNAMICS_SEND_SUCC;
                            handler.sendMessage(msg);
                        } else {
                            // Any other response retries the same chunk once, then posts error -1.
                            if (!mIsRetry) {
                                uploadVideoChunk(uploadItem);
                                mIsRetry = true;
                            } else {
                                dispathError(-1);
                            }
                        }
                    }

                });
    }


    /**
     * 取消上传
     */
    public void cancel() {
        // Only sets the flag; a request already sent still completes, and its result is dropped in
        // the success callback.
        mIsCancel = true;
    }

    @Override
    public void run() {
        // Status -1 is stored on the item before any request; dispathError replaces it with -2 on
        // failure.
        mUploadItem.setStatus(-1);
        startUpload(mUploadItem);
    }

    /**
     * 开始上传
     *
     * @param uploadItem
     */
    public void startUpload(UploadItem uploadItem) {
        // Type 1 uploads pictures, type 2 a video and type 3 either one; any other type does
        // nothing.
        switch (uploadItem.getType()) {
            case 1:
                preSendImage(uploadItem);
                break;
            case 2:
                // Resumes from the saved chunk index; mProgress is index / total, e.g. 3 of 10
                // gives 0.3, and a total of 0 yields NaN or Infinity instead of an exception.
                mChunkIndex = uploadItem.getChunkIndex();
                mChunkTotal = uploadItem.getChunkTotal();

                //计算分数
                mProgress = mChunkIndex / (float) mChunkTotal;

                // Without a positive videoId no chunk is requested and nothing else happens.
                if (uploadItem.getVideoId() > 0) {
                    uploadVideoChunk(uploadItem);
                }
                break;
            case 3://入驻申请
                // Type 3 uploads video chunks while getmCurUploading() is 1 and pictures
                // otherwise; the purpose 4 finish branch moves the item from the first to the
                // second.
                if (mUploadItem.getmCurUploading() == 1) {
                    mChunkIndex = uploadItem.getChunkIndex();
                    mChunkTotal = uploadItem.getChunkTotal();

                    //计算分数
                    mProgress = mChunkIndex / (float) mChunkTotal;

                    if (uploadItem.getVideoId() > 0) {
                        uploadVideoChunk(uploadItem);
                    }
                } else {
                    preSendImage(uploadItem);
                }
                break;
        }
    }
}
