/*
 * Runs the gift panel of a live view: it builds a gift dialog, makes sure each gift's animation
 * frames are on disk, sends gifts to a star through LiveManager, and plays the matching animation
 * on imgLike. Animation zips are downloaded per gift, or per son entry for atype 3 gifts. They are
 * then unpacked on a background thread into directories of four-digit frame files, which
 * checkAnimIsReady later inspects. Download and progress events arrive through EventBus onEvent
 * handlers and are passed to the static handlers, which report to a DownLoadListener and post
 * GiftUnzipEvent. Sending is either a single send that closes the dialog, or a combo send driven
 * by a 100 ms countdown on handler. The two send paths share the sendGifting, choosenGift and
 * countDown state. The expected order is setIGiftListDigLis, then initGiftDlg, then showGiftDlg or
 * showRemoteGiftAnimation, then destroy.
 */
package com.quavelio.starspace.ui.liveview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.adapter.GiftViewPagerAdapter;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.dialog.GiftListDlg_MobileLive;
import com.quavelio.starspace.event.FileDownloadEvent;
import com.quavelio.starspace.event.FileProgressEvent;
import com.quavelio.starspace.event.GiftUnzipEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.service.DownLoadService;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;
import com.quavelio.starspace.utils.ThreadUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.Call;

import utils.FileUtils;
import utils.Preferences;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class GiftListDigHelper {

    private static final String TAG = "GiftListDigHelper";

    /**
     * Number of countdown ticks in a combo window; with PERCOUNT at 100 ms, 30 ticks give roughly
     * three seconds after the last tap before the combo ends.
     */
    private static final int MAXCOUNTDOWN = 30;

    /**
     * Delay in milliseconds between countdown ticks; it is also the delay before the first tick
     * after the OK button starts a combo.
     */
    private static final int PERCOUNT = 100;

    private Context context;

    private Gift choosenGift;

    private IGiftListDigLis mIGiftListDigLis;

    private GiftListDlg_MobileLive giftListDlg = null;

    private GiftResult giftResult;

    private DownLoadListener downLoadListener;

    private View imgLike;

    /**
     * Remaining ticks of the combo window. It is reset to MAXCOUNTDOWN on every accepted combo tap
     * and when it reaches zero, so each new combo starts from the full count.
     */
    private AtomicInteger countDown = new AtomicInteger(MAXCOUNTDOWN);

    private String lastSelecteGiftId = "0";

    /**
     * Created with the constructing thread's Looper, so the helper must be built on a thread that
     * has one, normally the main thread; the countdown ticks and their dialog updates run on that
     * thread.
     */
    Handler handler = new Handler();

    /**
     * One countdown tick: it decrements the shared counter and shows the new value in the dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int count = countDown.decrementAndGet();
            giftListDlg.setTime(String.valueOf(count));
            // At zero the combo ends: the dialog leaves countdown state, the counter is refilled
            // for the next combo and the chosen gift is unselected.
            if (count <= 0) {
                giftListDlg.setCountDownState(false);
                countDown.set(MAXCOUNTDOWN);
                choosenGift.setSelected(false);
            } else {
                // The tick reschedules itself only while the dialog reports combo state, so
                // leaving that state stops the ticks without removing the callback.
                if (giftListDlg.isComboState()) {
                    handler.postDelayed(this, PERCOUNT);
                }
            }
        }
    };

    private long choosenStarUid;

    private String videoId;

    /**
     * True while a send request is in flight. Both send methods return early while it is set and
     * every callback clears it, so at most one request is outstanding.
     */
    private boolean sendGifting;

    /**
     * 判断礼物是否存在，和礼物的动画zip文件是否存在，解压后对应的文件夹是否存在
     * @return
     */
    public static boolean checkGiftAndDownloadNecessary(Gift gift) {
        boolean isReady = giftAnimResReady(gift);

        // Callers send only when this returns true, so a gift whose frames are missing is not
        // sent; its download starts here instead, and the user must try again once the files are
        // unpacked.
        if (!isReady) {
            downLoadGiftAnim(gift);
        }

        return isReady;
    }

    /**
     * Sets each gift's animReady flag as a side effect and returns, in list order, the gifts that
     * are not ready; an empty input yields an empty list.
     */
    private static List<Gift> checkGiftAnimReady(List<Gift> localGifts) {
        List<Gift> needDownloadGifs = new ArrayList<Gift>();
        for (Gift gift : localGifts) {
            boolean animReady = giftAnimResReady(gift);
            gift.setAnimReady(animReady);
            if (!animReady) {
                needDownloadGifs.add(gift);
            }
        }
        return needDownloadGifs;
    }

    /**
     * Acts on imgLike after delayTime milliseconds, clearing its background resource and hiding
     * it.
     */
    private void delayDismiss(final View view, long delayTime) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgLike.setBackgroundResource(0);
                imgLike.setVisibility(View.GONE);
            }
        }, delayTime);
    }


    /**
     * Atype 3 gifts carry one zip per son entry, and each is downloaded into its own indexed
     * directory as giftId_i.zip; other gifts download zipUrl as giftId.zip. Example: gift 57 with
     * two sons fetches 57_0.zip and 57_1.zip into the folders 57_<timestamp>_0 and
     * 57_<timestamp>_1. An atype 3 gift with no sons downloads nothing.
     */
    public static void downLoadGiftAnim(Gift gift) {
        if (gift.getAtype() == 3) {
            if (gift.getSonGif() != null && gift.getSonGif().sonList.size() > 0) {
                for (int i = 0; i < gift.getSonGif().sonList.size(); i++) {
                    String url = gift.getSonGif().sonList.get(i).url;
                    String destFileDir = generateGiftAnimFilePath(gift, i);
                    String destFileName = generateGiftAnimZipName(gift, i);
                    DownLoadService.downloadFile(url, destFileDir, destFileName);
                }
            }
        } else {
            String destFileDir = generateGiftAnimFilePath(gift);
            String destFileName = generateGiftAnimZipName(gift);
            DownLoadService.downloadFile(gift.zipUrl, destFileDir, destFileName);
        }
    }

    /**
     * Matches the TypeGift's gi, turned into a string, against each gift id and returns a clone,
     * so setting the giver's nickname leaves the shared list entry unchanged. A null list, a null
     * typeGift or no match yields null.
     */
    public static Gift findGift(List<Gift> localGifts, TypeGift typeGift) {
        if (localGifts == null || typeGift == null) {
            return null;
        }
        for (Gift gift : localGifts) {
            if (("" + typeGift.gi).equals(gift.getGiftId())) {
                gift = (Gift)gift.clone();
                gift.setGiveNickName(typeGift.nn);
                return gift;
            }
        }
        return null;
    }

    /**
     * Returns the list's own object, not a copy, so a caller's changes to it show in the dialog's
     * list. giftId must be non-null whenever the list is non-null.
     */
    public static Gift findGiftByGiftId(List<Gift> localGifts, String giftId) {
        if (localGifts != null) {
            for (Gift gift : localGifts) {
                if (giftId.equals(gift.getGiftId())) {
                    return gift;
                }
            }
        }
        return null;
    }

    /**
     * For atype 3 gifts a URL matches either the gift's own zipUrl or any non-empty son URL, so a
     * finished son download maps back to its parent gift. Other gifts match only on zipUrl. The
     * first match in list order wins.
     */
    public static Gift findGiftByZipUrl(List<Gift> localGifts, String ZipUrl) {
        if (localGifts != null) {
            for (Gift gift : localGifts) {
                if (gift.getAtype() == 3) {
                    if (ZipUrl.equals(gift.zipUrl)) {
                        return gift;
                    }
                    if (gift.getSonGif() != null && gift.getSonGif().sonList != null
                            && gift.getSonGif().sonList.size() > 0) {
                        for (int i = 0; i < gift.getSonGif().sonList.size(); i++) {
                            GiftSonGif.ZipBean zipBean = gift.getSonGif().sonList.get(i);
                            if (!TextUtils.isEmpty(zipBean.url) && zipBean.url.equals(ZipUrl)) {
                                return gift;
                            }
                        }
                    }
                } else {
                    if (ZipUrl.equals(gift.zipUrl)) {
                        return gift;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pads the index to four digits by prefixing three zeros and keeping the last four characters:
     * 7 gives "0007", and 123 gives "000123" and then "0123". The gift argument is not used. These
     * names match the frame files that unZipAnimPackage writes.
     */
    public static String generateFrameName(Gift gift, int i) {
        String number = "000" + i;
        int startIndex = (number.length() - 4) >= 0 ? (number.length() - 4) : 0;
        number = number.substring(startIndex, number.length());
        return number;
    }

    /**
     * The directory is the gift root plus giftId_timestamp with a trailing separator, so a new
     * timestamp for the same gift gives a fresh directory instead of reusing old frames.
     */
    public static String generateGiftAnimFilePath(Gift gift) {
        String fileDir = FileUtils.getGiftDir();
        if (!fileDir.endsWith(File.separator)) {
            fileDir += File.separator;
        }
        fileDir += "" + gift.giftId + "_" + gift.getTimestamp() + File.separator;
        return fileDir;
    }

    /**
     * Same as the single form with _i appended, which gives each son zip of an atype 3 gift its
     * own directory.
     */
    public static String generateGiftAnimFilePath(Gift gift, int i) {
        String fileDir = FileUtils.getGiftDir();
        if (!fileDir.endsWith(File.separator)) {
            fileDir += File.separator;
        }
        fileDir += "" + gift.giftId + "_" + gift.getTimestamp() + "_" + i + File.separator;
        return fileDir;
    }

    public static String generateGiftAnimZipName(Gift gift) {
        return gift.giftId + ".zip";
    }

    /**
     * handleGiftDownloadEvent and handleGiftProgressEvent use the underscore in this name to tell
     * son zips from whole-gift zips.
     */
    public static String generateGiftAnimZipName(Gift gift, int i) {
        return gift.giftId + "_" + i +".zip";
    }

    /**
     * Atype 3 gifts are ready only if every son directory passes, and the check stops at the first
     * son that fails; an atype 3 gift with no sons counts as ready. Other gifts check a single
     * directory with index 0.
     */
    public static boolean giftAnimResReady(Gift gift) {
        boolean isReady = true;
        if (gift.getAtype() == 3) {
            if (gift.getSonGif() != null && gift.getSonGif().sonList.size() > 0) {
                for (int i = 0; i < gift.getSonGif().sonList.size(); i++) {
                    String destFileDir = generateGiftAnimFilePath(gift, i);
                    isReady = checkAnimIsReady(destFileDir, gift, i);
                    if (!isReady) {
                        return isReady;
                    }
                }
            }
        } else {
            String destFileDir = generateGiftAnimFilePath(gift);
            isReady = checkAnimIsReady(destFileDir, gift, 0);
        }
        return isReady;
    }

    /**
     * Preferences store the last zipUrl seen for each giftId. When it differs, the old directory
     * is deleted on a background thread, the new URL is stored at once, and the method reports not
     * ready. When the URL matches, gifts whose atype is not 3 need frames 0001 up to imageNum to
     * exist, so an imageNum of 0 counts as ready. For atype 3, the son directory must hold files
     * and no longer hold its zip or a part of it.
     */
    private static boolean checkAnimIsReady(String filePath, Gift gift, int index) {
        Preferences pref = new Preferences(SZApp.getAppContext());
        String zipUrl = pref.getString("" + gift.getGiftId(), "");
        if (!zipUrl.equals(gift.zipUrl)) {
            final File file = new File(filePath);
            if (file.exists()) {
                // The deletion runs on a background thread so the caller is not blocked while the
                // frame files are removed.
                ThreadUtils.runOnNonUIthread(new Runnable() {
                    @Override
                    public void run() {
                        deleteRecursively(file);
                    }
                });
            }
            // Storing the new URL at once means the next check for this gift compares equal and
            // inspects the files instead of deleting again. The key is the gift id alone, so among
            // atype 3 sons only the first one checked sees the mismatch.
            pref.putString("" + gift.getGiftId(), gift.zipUrl);
            return false;
        } else {

            if (gift.getAtype() != 3) {
                for (int i = 0; i < gift.getImageNum(); i++) {
                    // Frames are numbered from 1: an imageNum of 3 needs 0001, 0002 and 0003 in
                    // the directory.
                    File file = new File(filePath, generateFrameName(gift, i + 1));
                    boolean isExist = file.exists();
                    if (!isExist) {
                        gift.setAnimReady(false);
                        return false;
                    }
                }
                gift.setAnimReady(true);
            } else {
                // list() returns null when the path is missing or is not a directory, and that
                // case is treated like an empty directory.
                String[] names = new File(filePath).list();
                if (names == null || names.length == 0) {
                    return false;
                }
                for (String name : names) {
                    // The zip, or its part still downloading, means the frames are not unpacked.
                    if (name.startsWith(generateGiftAnimZipName(gift, index))) {
                        return false;
                    }
                }
            }
        }
        return true;

    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file, which ends the recursion there. Failed deletions are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * On a background thread it finds the gift whose zip URL matches, unpacks the zip into the
     * matching directory, deletes the zip, rechecks readiness, then tells the listener and posts
     * GiftUnzipEvent. Events for URLs not in the list are ignored. The listener is called from
     * that background thread.
     */
    public static void handleGiftDownloadEvent(FileDownloadEvent event, final List<Gift> giftList, final DownLoadListener listener) {
        final String url = event.getUrl();
        ThreadUtils.runOnNonUIthread(new Runnable() {
            @Override
            public void run() {
                final Gift gift = findGiftByZipUrl(giftList, url);
                if (gift != null) {
                    try {
                        String path = event.getAbsolutePath();
                        String destFileName = event.getDestFileName();
                        // Son zips are named giftId_i.zip. The text after the last underscore,
                        // minus the four characters of ".zip", is the index, so "57_2.zip" gives 2
                        // and unpacks into that son's directory. Names without an underscore take
                        // the whole-gift path.
                        if (destFileName.contains("_") && destFileName.lastIndexOf("_") + 1 < destFileName.length()) {
                            int index = Integer.parseInt(destFileName.substring(destFileName.lastIndexOf("_") + 1, destFileName.length() - 4));
                            unZipFiles(path, GiftListDigHelper.generateGiftAnimFilePath(gift, index));
                        } else {
                            unZipAnimPackage(path, GiftListDigHelper.generateGiftAnimFilePath(gift));
                        }
                        // Removing the zip matters because, for atype 3, the zip's presence in a
                        // son directory marks that son as not yet unpacked.
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        // Rechecks so that, for gifts other than atype 3, the animReady flag
                        // matches the frames now on disk; for atype 3 the flag is not changed by
                        // this call.
                        GiftListDigHelper.giftAnimResReady(gift);
                        if (listener != null) {
                            listener.onFinish(gift.getGiftId());
                        }
                        EventBus.getDefault().post(new GiftUnzipEvent(gift.getGiftId()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        GiftListDigHelper.giftAnimResReady(gift);
                        if (gift.isAnimReady()) {
                            EventBus.getDefault().post(new GiftUnzipEvent(gift.getGiftId()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Son zips have an underscore in their name and are skipped, so
     * progress tracks only whole-gift downloads. The listener hears only when the percentage
     * changes, which drops repeated values.
     */
    public static void handleGiftProgressEvent(FileProgressEvent event, List<Gift> giftList, DownLoadListener listener) {
        final String url = event.getUrl();
        String destFileName = event.getDestFileName();
        if (!TextUtils.isEmpty(destFileName)) {
            if (destFileName.contains("_")) {//说明是升级动画的子动画，不处理进度条
                return;
            }
        }
        Gift gift = findGiftByZipUrl(giftList, url);
        if (gift != null) {
            int progress = event.getProgress();
            if (progress != gift.getDownLoadProgress()) {
                gift.setDownLoadProgress(progress);
                if (listener != null) {
                    listener.onProgress(gift.getGiftId(), progress);
                }
            }
        }
    }

    /**
     * Dismisses the dialog first, then drops the request if another send is in flight. If the
     * animation is not on disk, its download starts and nothing is sent.
     */
    private void sendGiftToStar(final Gift choosenGift) {
        giftListDlg.dismiss();
        if (sendGifting) {
            return;
        }
        VideoDetail detail = null;
        int currentPosition = 0;
        if (mIGiftListDigLis != null) {
            detail = mIGiftListDigLis.getCVideoDetail();
            currentPosition = mIGiftListDigLis.getCurrentPosition();
        }
        if (checkGiftAndDownloadNecessary(choosenGift)) {
            sendGifting = true;

            // With no listener, detail stays null and the position 0, and LiveManager computes the
            // distance from those.
            int distance = LiveManager.getDistance(detail, currentPosition);
            LiveManager.sengGift(""+choosenStarUid, choosenGift.giftId, videoId, ""+distance, new RespCallback<SeqIdResult>() {
                @Override
                public void onBusiness(int bizcode) {
                    sendGifting = false;
                    // Business code 4014 shows the not-enough-diamonds toast; any other code is
                    // reported to the listener as a failed send.
                    switch (bizcode) {
                        case 4014:
                            ToastUtil.showToast(context.getString(R.string.tip_diamond_not_enough));
                            break;
                        default:
                            if (mIGiftListDigLis != null) {
                                mIGiftListDigLis.sendGiftFailed(choosenGift);
                            }
                            break;
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    sendGifting = false;
                    if (mIGiftListDigLis != null) {
                        mIGiftListDigLis.sendGiftFailed(choosenGift);
                    }
                    super.onError(call, e);
                }

                @Override
                public void onSuccess(SeqIdResult result) {
                    sendGifting = false;
                    long seqId = Long.valueOf(result.seqId);
                    // A positive seqId confirms the send: the gift is unselected, its price is
                    // deducted from the local balance, the dialog's balance is refreshed and the
                    // animation plays locally. The listener hears success whatever the seqId is.
                    if (seqId > 0) {
                        choosenGift.setSelected(false);
                        LiveManager.updateUserBalance(Integer.valueOf(choosenGift.price));
                        giftListDlg.updateUserBalance();
                        showGiftAnimation(choosenGift);
                    }
                    if (mIGiftListDigLis != null) {
                        mIGiftListDigLis.sendGiftSuccess(choosenGift);
                    }
                }
            });
        }
    }

    /**
     * Gifts with a zip URL play frames from their unpacked directory; the others play a bundled
     * resource looked up by gift id. Both completion callbacks do nothing.
     */
    private void showGiftAnimation(Gift gift) {
        if (!TextUtils.isEmpty(gift.zipUrl)) {
            MyAnimationDrawable.animateFileManually(gift, imgLike, null, new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId(gift.getGiftId()), imgLike, null, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Sends the current combo count with the request. Unlike the single send, it leaves the dialog
     * open, does not unselect the gift and plays no animation on success.
     */
    private void sendGiftToWangHong(final Gift choosenGift) {
        if (sendGifting) {
            return;
        }
        VideoDetail detail = null;
        int currentPosition = 0;
        if (mIGiftListDigLis != null) {
            detail = mIGiftListDigLis.getCVideoDetail();
            currentPosition = mIGiftListDigLis.getCurrentPosition();
        }
        if (checkGiftAndDownloadNecessary(choosenGift)) {
            sendGifting = true;
            int distance = LiveManager.getDistance(detail, currentPosition);
            LiveManager.sendGift(""+choosenGift.getCombo(), "" + choosenStarUid, choosenGift.giftId, videoId, ""+distance,
                    new RespCallback<SeqIdResult>() {
                        @Override
                        public void onBusiness(int bizcode) {
                            // The caller raised the combo before sending, so a failed request
                            // steps it back by one and is not counted toward the combo.
                            choosenGift.setCombo(choosenGift.getCombo() - 1);
                            sendGifting = false;
                            switch (bizcode) {
                                case 4014:
                                    ToastUtil.showToast(context.getString(R.string.tip_diamond_not_enough));
                                break;
                                default:
                                    if (mIGiftListDigLis != null) {
                                        mIGiftListDigLis.sendGiftFailed(choosenGift);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Same rollback as for a business failure, so network errors do not
                            // count toward the combo either.
                            choosenGift.setCombo(choosenGift.getCombo() - 1);
                            sendGifting = false;
                            if (mIGiftListDigLis != null) {
                                mIGiftListDigLis.sendGiftFailed(choosenGift);
                            }
                            super.onError(call, e);
                        }

                        @Override
                        public void onSuccess(SeqIdResult result) {
                            sendGifting = false;
                            long seqId = Long.valueOf(result.seqId);
                            if (seqId > 0) {
                                LiveManager.updateUserBalance(Integer.valueOf(choosenGift.price));
                                giftListDlg.updateUserBalance();
                            }
                            if (mIGiftListDigLis != null) {
                                mIGiftListDigLis.sendGiftSuccess(choosenGift);
                            }
                        }
                    });
        }
    }

    /**
     * Cancel does nothing; the confirm button forwards to the listener's top-up when a listener is
     * set.
     */
    private void showTipDlg() {
        TwoButtonDialog dlg = new TwoButtonDialog(context,
                null,
                context.getString(R.string.tip_no_enough_diamond),
                R.string.cancel,
                R.string.tip_topup,
                new TwoButtonDialog.DialogClickListener() {

                    @Override
                    public void onClick(boolean isCancel, View v) {
                        if (!isCancel) {
                            if (mIGiftListDigLis != null) {
                                mIGiftListDigLis.topup();
                            }
                        }
                    }
                });
        dlg.show();
    }

    private static void startDownLoadAnimTask(List<Gift> giftList) {
        for (Gift gift : giftList) {
            downLoadGiftAnim(gift);
        }
    }

    /**
     * Static form of the download step in initGiftDlg, with no listener attached. Every gift's
     * animReady flag is refreshed even when nothing needs downloading.
     */
    public static void tryToDownLoadGifts(List<Gift> localGifts) {
        List<Gift> needDownloadGifs = GiftListDigHelper.checkGiftAnimReady(localGifts);
        if (needDownloadGifs.size() > 0) {
            GiftListDigHelper.startDownLoadAnimTask(needDownloadGifs);
        }
    }

    /**
     *
     * @param archive 需要解压的文件
     * @param decompressDir 解压后的文件存放的地址  ：如/sdcard/demo
     */
    public static int unZipAnimPackage(String archive, String decompressDir)
            throws IOException {
        // Reads the archive as a stream and writes only .png entries. They are flattened into
        // decompressDir and renamed to a four-digit frame number with no extension, matching
        // generateFrameName. The return value is the number of frames written.
        BufferedInputStream bi;
        File file = new File(decompressDir);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();//创建文件根目录
        }
        if (!decompressDir.endsWith(File.separator)) {
            decompressDir += File.separator;
        }
        FileInputStream fi = new FileInputStream(archive);
        CheckedInputStream csumi = new CheckedInputStream(fi,
                new CRC32());
        ZipInputStream in2 = new ZipInputStream(csumi);
        bi = new BufferedInputStream(in2);
        ZipEntry ze;
        int count = 0;
        String packSpiltDiv = File.separator;

        // Used to strip every non-digit from the tail of a file name.
        Pattern pattern = Pattern.compile("[^0-9]");

        try {
        while ((ze = in2.getNextEntry()) != null) {
            if (!ze.isDirectory()) {
                // Entry paths are split on the platform separator and only the last segment is
                // kept, so folder structure inside the zip is dropped.
                String[] ssTemp = ze.getName().split(packSpiltDiv);
                String filename = ssTemp[Math.max(0, (ssTemp.length - 1))];
                String lastName = "";
                if (filename.length() > 4 && filename.endsWith(".png")) {
                    // Trace: "frame_12.png" has length 12, so the four characters before ".png"
                    // are "e_12", its digits are "12", and the padded result is "0012". A tail
                    // with no digits, as in "a.png", becomes "0001".
                    lastName = filename.substring(Math.max(0, filename.length() - 8), filename.length() - 4);
                    lastName = pattern.matcher(lastName).replaceAll("").trim();
                    if (lastName.length() == 0) {
                        lastName = "0001";
                    } else {
                        // Tails that already have four digits are kept as they are:
                        // "frame0123.png" gives "0123".
                        if (lastName.length() < 4) {
                            String tempName = "000" + lastName;
                            int startIndex = (tempName.length() - 4) >= 0 ? (tempName.length() - 4) : 0;
                            tempName = tempName.substring(startIndex, tempName.length());
                            lastName = tempName;
                        }
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(decompressDir + lastName));// 输出文件路径
                    int b;
                    byte[] data = new byte[1024];
                    try {
                        // The buffer wraps the zip stream, which reports end of data at the end of
                        // each entry, so this loop copies exactly one entry.
                        while ((b = bi.read(data)) != -1) {
                            bos.write(data, 0, b);
                        }
                    } finally {
                        bos.close();
                    }
                    count++;
                }
            } else {
                String tempDirName = ze.getName();
                File tempFile = new File(archive, tempDirName);
                if (tempFile.exists() && tempFile.isDirectory()) {
                    String[] tempList = tempFile.list();
                    if (tempList != null && tempList.length > 0) {
                        int index = 0;
                        for (int i = 0; i < tempList.length; i++) {
                            File file1 = new File(archive + "/name", tempList[i]);
                            if (!file1.isDirectory() && file1.getName().endsWith(".png")) {
                                String number = "000" + index;
                                if (number.length() > 4) {
                                    int startIndex = (number.length() - 4) >= 0 ? (number.length() - 4) : 0;
                                    number = number.substring(startIndex, number.length());
                                }
                                file1.renameTo(new File(archive + "/name", number));
                                index++;
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Closing the outer buffer also closes the zip, checksum and file streams beneath it.
            bi.close();
        }
        return count;
    }

    /**
     * 解压文件到指定目录
     *
     * @param zipFile 需要解压的文件
     * @param descDir 解压后的文件存放的地址  ：如/sdcard/demo
     * @Description : 解压文件到指定目录
     */
    public static void unZipFiles(String zipFile, String descDir) throws IOException {
        // Unlike unZipAnimPackage, this keeps whatever characters sit in the last four before
        // ".png" instead of only digits. "12.png" becomes "0012", "0005.png" stays "0005", and
        // "frame_12.png" becomes "e_12". Entries that are not png are skipped.
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            pathFile.mkdirs();
        }
        // ZipFile reads the central directory, so entries are opened by lookup rather than in
        // stream order; the file is closed in the finally block.
        ZipFile zip = new ZipFile(zipFile);
        try {
        String lastName;
        for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String[] ssTemp = entry.getName().split(File.separator);
            String filename = ssTemp[Math.max(0, (ssTemp.length - 1))];
            int startIndexForLast = Math.max(0, filename.length() - 8);
            lastName = "";
            if (filename.length() > 4 && filename.endsWith(".png")) {
                lastName = filename.substring(startIndexForLast, filename.length() - 4);
                if (lastName.length() == 0) {
                    lastName = "0001";
                } else {
                    if (lastName.length() < 4) {
                        String tempName = lastName;
                        tempName = "000" + tempName;
                        int startIndex = (tempName.length() - 4) >= 0 ? (tempName.length() - 4) : 0;
                        tempName = tempName.substring(startIndex, tempName.length());
                        lastName = tempName;
                    }
                }
            } else if (filename.length() < 4 && filename.endsWith(".png")) {
                lastName = "0001";
            } else {
                continue;
            }
            InputStream in = zip.getInputStream(entry);
            // Asterisks in the path become slashes, and the parent directory, taken up to the last
            // slash, is created if it is missing.
            String outPath = (descDir + lastName).replaceAll("\\*", "/");
            //判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
            //目标不是文件夹时写出文件内容
            File file1 = new File(outPath);
            // If a directory already sits at the output path, the entry is skipped.
            if (!file1.isDirectory()) {
                System.out.println(outPath);
                OutputStream out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[1024];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
                in.close();
                out.close();
            }
        }
        } finally {
            zip.close();
        }
    }


    /**
     * After this, download and progress events no longer reach the helper, and the dialog is no
     * longer kept as the download listener.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        downLoadListener = null;
    }

    public void dismissDlg() {
        if (giftListDlg != null) {
            giftListDlg.dismiss();
        }
    }

    /**
     * Needs giftResult, which only initGiftDlg sets.
     */
    public Gift findLocalGift(TypeGift info) {
        return findGift(giftResult.data, info);
    }

    /**
     * Builds the dialog only once, and only when the listener can supply a gift result. The dialog
     * becomes the download listener only if downloads were started. Registration happens once and
     * is undone by destroy().
     */
    public void initGiftDlg() {
        if (mIGiftListDigLis != null && giftListDlg == null && mIGiftListDigLis.getGiftResult() != null) {
            giftResult = mIGiftListDigLis.getGiftResult();
            giftListDlg = new GiftListDlg_MobileLive(context, giftResult.data);
            List<Gift> localGifts = giftResult.data;
            List<Gift> needDownloadGifs = checkGiftAnimReady(localGifts);
            if (needDownloadGifs.size() > 0) {
                startDownLoadAnimTask(needDownloadGifs);
                downLoadListener = giftListDlg;
            }
        }
        // Registration does not depend on the dialog being built; until giftResult is set, the
        // onEvent handlers drop every event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus finds these handlers by the name onEvent and their parameter type, so renaming them
     * stops delivery. Events that arrive before giftResult is set are ignored.
     */
    public void onEvent(FileDownloadEvent event) {
        if (giftResult == null) {
            return;
        }
        handleGiftDownloadEvent(event, giftResult.data, downLoadListener);
    }

    public void onEvent(FileProgressEvent event) {
        if (giftResult == null) {
            return;
        }
        handleGiftProgressEvent(event, giftResult.data, downLoadListener);
    }

    public void setIGiftListDigLis(IGiftListDigLis mIGiftListDigLis) {
        this.mIGiftListDigLis = mIGiftListDigLis;
    }

    /**
     * Assigning flags replaces any others with FLAG_DIM_BEHIND alone, and a dim amount of 0 leaves
     * the content behind the dialog fully visible.
     */
    public void setWindowAttributes(Dialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Until initGiftDlg has built the dialog, this only shows a loading toast. The listeners are
     * set again on every show, replacing the earlier ones.
     */
    public void showGiftDlg() {
        if (giftListDlg == null) {
            ToastUtil.showToast(R.string.toast_loading_gift_list);
            return;
        }
        if (giftResult != null) {
            giftListDlg.setgListener(new GiftViewPagerAdapter.OnGiftSelectedListener() {

                @Override
                public void onGiftSelected(Gift gift) {
                    // Picking a gift ends any running combo, remembers the previous gift's id, and
                    // starts the new choice at combo 0.
                    giftListDlg.setCountDownState(false);
                    if (choosenGift != null) {
                        lastSelecteGiftId = choosenGift.getGiftId();
                    }
                    choosenGift = gift;
                    choosenGift.setCombo(0);
                }
            });
            giftListDlg.setmOkListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (choosenGift != null) {
                        // The balance check comes first. Atypes 0, 2 and 3 are sent once, as a
                        // clone carrying the user's nickname so the list entry stays unchanged;
                        // every other atype starts a combo.
                        if (LiveManager.isDiamondNotEnough(choosenGift)) {
                            showTipDlg();
                        } else {
                            if (choosenGift.getAtype() == 0 || choosenGift.getAtype() == 2 || choosenGift.getAtype() == 3 ) {
                                Gift cloneGift = (Gift) choosenGift.clone();
                                cloneGift.setGiveNickName(Global.getUser().getNickname());
                                sendGiftToStar(cloneGift);
                            } else {
                                if (sendGifting) {
                                    return;
                                }
                                // A combo starts at 1 with the countdown at its full count; later
                                // taps go through the countdown listener.
                                choosenGift.setCombo(1);
                                sendGiftToWangHong(choosenGift);
                                giftListDlg.setCountDownState(true);
                                countDown.set(MAXCOUNTDOWN);
                                handler.postDelayed(runnable, PERCOUNT);
                            }
                        }
                    }
                }
            });
            giftListDlg.setmCountDownListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Combo taps are ignored while a send is in flight or once the count reaches
                    // 10000. Each accepted tap raises the count, refills the countdown and sends
                    // the new total.
                    if (LiveManager.isDiamondNotEnough(choosenGift)) {
                        showTipDlg();
                    } else {
                        if (sendGifting) {
                            return;
                        }
                        if (choosenGift.getCombo() >= 10000) {
                            return;
                        }
                        choosenGift.setCombo(choosenGift.getCombo() + 1);
                        countDown.set(MAXCOUNTDOWN);
                        sendGiftToWangHong(choosenGift);
                    }
                }
            });
            giftListDlg.setmTopupListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mIGiftListDigLis != null) {
                        giftListDlg.dismiss();
                        mIGiftListDigLis.topup();
                    }
                }
            });
            setWindowAttributes(giftListDlg);
            giftListDlg.show();
        }
    }

    /**
     * Gifts missing from the local list fall back to a bundled resource when one exists for the
     * id, played with duration 0; otherwise nothing plays and the runnable is not called. Gifts
     * that are found play from files or from the resource with their own duration. giftResult must
     * already be set.
     */
    public void showRemoteGiftAnimation(TypeGift typeGift, Runnable runnable) {
        if (typeGift != null) {
            Gift gift = findGift(giftResult.data, typeGift);
            if (gift == null) {
                if (AnimationUtil.getAnimResId("" + typeGift.gi) != 0) {
                    MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId("" + typeGift.gi), imgLike,
                            null, runnable, 0);
                }
            } else {
                if (!TextUtils.isEmpty(gift.zipUrl)) {
                    MyAnimationDrawable.animateFileManually(gift, imgLike, null, runnable, gift.getDuration());
                } else {
                    MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId("" + typeGift.gi), imgLike,
                            null, runnable, gift.getDuration());
                }
            }
        }
    }

    /**
     * Uses the single-send path, so the dialog is dismissed, the in-flight guard applies and the
     * gift is sent only if its frames are ready.
     */
    public void trySendGiftAgain(Gift gift) {
        sendGiftToStar(gift);
    }

    /**
     * The dialog takes this role when initGiftDlg starts downloads. It is called with the gift id
     * after unpacking, and again whenever a whole-gift download's progress changes.
     */
    public interface DownLoadListener {
        void onFinish(String giftId);

        void onProgress(String giftId, int progress);
    }

    /**
     * Supplies the playback position, video detail and gift list; it receives send results and
     * top-up requests.
     */
    public interface IGiftListDigLis {
        int getCurrentPosition();

        VideoDetail getCVideoDetail();

        void sendGiftFailed(Gift gift);

        void sendGiftSuccess(Gift gift);

        void topup();

        GiftResult getGiftResult();
    }

    /**
     * Only stores references. initGiftDlg must still be called, after setIGiftListDigLis, to build
     * the dialog and register for events.
     */
    public GiftListDigHelper(Context context, View imgLike, String videoId, long choosenStarUid) {
        this.context = context;
        this.imgLike = imgLike;
        this.videoId = videoId;
        this.choosenStarUid = choosenStarUid;
    }

}
