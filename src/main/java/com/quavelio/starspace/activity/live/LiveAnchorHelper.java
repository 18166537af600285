/*
 * Decides how the anchor starts a live broadcast. openLive asks LiveManager for a reserved live
 * video; a success with rtn 0 shows a dialog, a request error opens the anchor activity directly,
 * and a business error shows a toast saying the permission is insufficient. The dialog then opens
 * LiveAnchorActivity either with the caller's cover, group, schedule and push type, or with the
 * reserved video itself.
 */
package com.quavelio.starspace.activity.live;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.ReservedVideo;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class LiveAnchorHelper {

    /***
     * 跳转直播 检查是否有预约视频正在直播中
     * 提示继续预约或者关闭预约跳转
     * @param coverPath 封面路径
     */
    public static void openLive(final Activity ctx,
                                final int coverPath,
                                final String groupId,
                                final String schId,
                                final MobileLiveManager.PushLiveType type) {

        // A null result or a nonzero rtn shows no dialog and opens nothing.
        RespCallback<ReservedVideo> callback = new RespCallback<ReservedVideo>() {
            @Override
            public void onSuccess(ReservedVideo reservedVideo) {
                if (null != reservedVideo) {
                    if (reservedVideo.rtn == 0) {
                        showReservedDialog(reservedVideo, ctx, coverPath, groupId, schId, type);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LiveAnchorActivity.openLiveAnchorActivity(ctx, coverPath, groupId, schId, type);
            }

            @Override
            public void onBusiness(int errCode) {
                ToastUtil.makeText(ctx, "你的权限不足").show();
            }
        };

        LiveManager.getReservedLiveVideo(callback);
    }

    private static void showReservedDialog(final ReservedVideo reservedVideo,
                                            final Activity activity,
                                            final int coverPath,
                                            final String groupId,
                                            final String schId,
                                            final MobileLiveManager.PushLiveType type) {
        // Builds the title part of the message: a null or empty title becomes the literal 一个,
        // anything else is wrapped in double quotes, e.g. Concert becomes "Concert".
        String title = reservedVideo.reservedVideo.title;
        if (TextUtils.isEmpty(title)) {
            title = "一个";
        } else {
            title = "\"" + title + "\"";
        }

        TwoButtonDialog dialog = new TwoButtonDialog(activity, "温馨提示", "你已发起了" + title +"直播，是否直接开启该直播", R.string.reserved_cancel, R.string.reserved_confirm, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isConfirm, View view) {
                // Confirming starts a new anchor session with the caller's arguments, not the
                // reserved video.
                if (isConfirm) {

                    LiveAnchorActivity.openLiveAnchorActivity(activity, coverPath, groupId, schId, type);

                } else {
                    //如果有上次已经直播的预约视频直播，直接打开
                    if ((reservedVideo.reservedVideo.status == 1 || reservedVideo.reservedVideo.status == 2) &&
                            Global.getUser().getUid() == reservedVideo.reservedVideo.createUser.getUid()) {
                        // Reached only when the reserved video's status is 1 or 2 and the
                        // logged-in user's uid equals its creator's; otherwise the cancel branch
                        // opens nothing.
                        LiveAnchorActivity.openLiveAnchorActivity(reservedVideo.reservedVideo, null, activity);
                    }
                }
            }
        }, true);
        // Touches outside the dialog do not close it, while the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.autoDismiss = true;
        dialog.show();
    }
}
