/*
 * Builds the text, cover image and link for sharing many kinds of content and shows a share dialog
 * that hands the user's choice to UmengUtils. Each content-specific method picks a cover and link
 * from its bean, then calls a weiboCompatShare overload, which strips emoji from the content and
 * opens a DefaultShareDialog. In that dialog, media type 0 goes to UmengUtils.shareOnWeibo with
 * the separate Weibo text, and every other type goes through performShare, which reports to the
 * static listener. The overload that takes a VideoDetail also sends a statistics event before
 * sharing. LiveShare uses a static flag to ignore repeated taps for 700 ms.
 */
package com.quavelio.starspace.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alnolia.phone.util.DateUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.model.FandomHeadBean;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.headlines.model.NewsInfo;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.ui.DefaultShareDialog;
import com.quavelio.starspace.ui.MobileLiveShareDialog;

import java.util.Timer;
import java.util.TimerTask;

import utils.ui.ToastUtil;

public class ShareUtil {

    /**
     * Shared by every share started through performShare. It is cleared after the first success or
     * failure callback, so each setListener call covers one finished share, and later shares
     * report to nobody until it is set again.
     */
    private static ShareListener listener;
    private String appVedioShareH5Url;

    /**
     * Receives the outcome of non-Weibo shares only; the Weibo branch in the dialogs passes no
     * callback from this class.
     */
    public interface ShareListener {
        void onShareSuccess();

        void onShareFailed();
    }

    /**
     * The field is read when the callback fires, not when the share starts, so a listener set
     * after the dialog click still gets the result. Nulling it afterwards stops a second callback
     * from reaching the same listener.
     */
    private static void performShare(Activity activity, int mediaType, String title, String content, String cover, String contentUrl) {
        UmengUtils.UMListener uMListener = new UmengUtils.UMListener() {
            @Override
            public void onShareSuccess() {
                if (listener != null) {
                    listener.onShareSuccess();
                    listener = null;
                }
            }

            @Override
            public void onShareFailed() {
                if (listener != null) {
                    listener.onShareFailed();
                    listener = null;
                }
            }
        };
        UmengUtils.share(activity, mediaType, title, content, cover, contentUrl, uMListener);
    }

    /**
     * Replaces any listener still waiting for a result; passing null drops it.
     */
    public static void setListener(ShareListener listener) {
        ShareUtil.listener = listener;
    }


    /**
     * The cover depends on contentType: types 2 and 4 take the first middlePlusInfos image, so
     * that list must hold at least one entry; type 3 takes the screenshot; any other type falls
     * back to the poster's avatar.
     */
    public static void shareSNS(Activity activity, SNSListInfo infoList) {
        String title = infoList.title;
        String contentUrl = "http://www.share-site.example/app/starsns.html?snsId=" + infoList.snsId
                + "&starUserId=" + infoList.starUserId;
        String cover;
        switch (infoList.contentType) {
            case 2:
                cover = infoList.middlePlusInfos.get(0).url;
                break;
            case 3:
                cover = infoList.screenshot;
                break;
            case 4:
                cover = infoList.middlePlusInfos.get(0).url;
                break;
            default:
                cover = infoList.starUserImg;
                break;
        }
        // The title is reused as the Weibo text, and the Weibo option is hidden.
        weiboCompatShare(activity, title, infoList.content, cover, contentUrl, title, false);
    }

    /**
     * resourceType 1 uses the first image and the picture page, and type 2 uses the screenshot and
     * the video page. Any other type uses the avatar and an empty base address.
     */
    public static void shareMoment(Activity activity, Moment moment) {
        String cover, contentUrl;
        switch (moment.getResourceType()) {
            case 1:
                cover = (String) moment.getImgList().get(0);
                contentUrl = "http://www.share-site.example/app/starpic.html";
                break;
            case 2:
                cover = moment.getScreenshot();
                contentUrl = "http://www.share-site.example/app/starvideo.html";
                break;
            default:
                cover = moment.getUserImg();
                contentUrl = "";
                break;
        }
        // The query is appended to whichever base was chosen. In the default case the base is
        // empty, so the link is only the query string, starting with "?videoId=".
        contentUrl = contentUrl + "?videoId=" + moment.getDynamicId() + "&staruserid=" + moment.getUserId();
        // The dialog title and the Weibo text come from different string templates, both filled
        // with the poster's nickname.
        String title = String.format(activity.getString(R.string.share_title_moment), moment.getNickName());
        String weiboTitle = String.format(activity.getString(R.string.share_title_moment_weibo), moment.getNickName());
        weiboCompatShare(activity, title, moment.getContent(), cover, contentUrl, weiboTitle, false);
    }

    /**
     * The Weibo template is given the link as its second argument, so the link appears inside the
     * Weibo text. The content is a fixed resource string.
     */
    public static void shareFandom(Activity activity, FandomHeadBean fandomItem) {
        String contentUrl = "http://www.share-site.example/app/fansgroup.html?groupId=" + fandomItem.groupId;
        String title = String.format(activity.getString(R.string.share_title_fandom), fandomItem.starName);
        String weiboTitle = String.format(activity.getString(R.string.share_title_fandom_weibo), fandomItem.starName, contentUrl);
        weiboCompatShare(activity, title, activity.getString(R.string.share_content_fandom), fandomItem.groupIcon, contentUrl, weiboTitle, false);
    }

    /**
     * The cover depends on topicType: 0 uses a fixed logo image, 1 uses the first of imageUrls
     * (the array must be non-empty), 2 uses the screenshot, and any other type uses the author's
     * image.
     */
    public static void shareTopic(Activity activity, String groupName, TopicBean topic) {
        String cover;
        switch (topic.topicType) {
            case 0:
                cover = "http://img1.share-site.example/logo/logo.png";
                break;
            case 1:
                cover = topic.imageUrls[0];
                break;
            case 2:
                cover = topic.screenshot;
                break;
            default:
                cover = topic.userImage;
                break;
        }
        String contentUrl = "http://www.share-site.example/app/topicdetails.html?groupId=" + topic.groupId
                + "&topicId=" + topic.topicId;
        // An empty topicContent falls back to a resource string. Both titles are built from
        // groupName, and the Weibo one also gets the link.
        weiboCompatShare(activity, String.format(activity.getString(R.string.share_title_topic), groupName),
                TextUtils.isEmpty(topic.topicContent) ? activity.getString(R.string.share_content_topic) : topic.topicContent,
                cover, contentUrl,
                String.format(activity.getString(R.string.share_title_topic_weibo), groupName, contentUrl), false);
    }

    /**
     * Type 0 uses the star's avatar, and type 3 uses the first video's screenshot. Every other
     * type uses the first image, so the matching list must not be empty.
     */
    public static void shareNews(Activity activity, NewsInfo newsInfo) {
        String cover;
        if (newsInfo.type == 0) {
            cover = newsInfo.starUserImg;
        } else if (newsInfo.type == 3) {
            cover = newsInfo.videos.get(0).screenshot;
        } else {
            cover = newsInfo.images.get(0).url;
        }
        // An empty title or content becomes a single space, so a non-empty string is always passed
        // on; the title also serves as the Weibo text.
        String title = TextUtils.isEmpty(newsInfo.title) ? " " : newsInfo.title;
        weiboCompatShare(activity, title, TextUtils.isEmpty(newsInfo.content) ? " " : newsInfo.content, cover,
                "http://www.share-site.example/h5/act/news/index.html?starUserId=" + newsInfo.starUserId + "&newsId="
                        + newsInfo.newsId, title, false);
    }

    /**
     * 视频详情分享
     */
    public static void shareVideoInfo(Activity activity, VideoInfo videoInfo) {
        String cover = videoInfo.getImgUrl();
        String title = TextUtils.isEmpty(videoInfo.getTitle()) ? " " : videoInfo.getTitle();
        // The content text comes from the application context, not the activity, so it does not
        // depend on the passed activity.
        String content = SZApp.getAppContext().getString(R.string.video_share_content);
        String contentUrl = "http://m.share-site.example/share/videodetail/index.html?videoid=" + videoInfo.getVideoId();
        weiboCompatShare(activity, title, content, cover, contentUrl, title, false);
    }

    /**
     * 明星主页开通申请分享
     */
    public static void shareStarToVote(Activity activity, StarSearchBean performer) {
        // The link carries the searched user's id. The content places getFullVote and getVoteCount
        // into fixed text; for example, 1000 and 250 appear in that order.
        String contentUrl = "http://app.share-site.example/search_share.html?starUserId=" + performer.getUserId();
        String performerName = performer.getNickName();
        String title = performerName + "在明星空间的主页等你开启！";
        String content = "达到" + performer.getFullVote() + "人后，" + performerName + "的主页即将开通！已有" + performer.getVoteCount() + "人申请，快来申请开通吧！";
        String cover = "http://img1.share-site.example/logo/logo.png";
        String weiboTitle = title;
        weiboCompatShare(activity, title, content, cover, contentUrl, weiboTitle, false);
    }

    /**
     * 网页分享：H5 页面给出的标题、内容、图片和链接
     */
    public static void share(Activity activity, String title, String content, String cover, String contentUrl,
                             boolean isWeiboShown) {
        // Used for H5 pages. The same title is passed as both the dialog title and the Weibo text,
        // and the caller decides whether Weibo is offered.
        weiboCompatShare(activity, title, content, cover, contentUrl, title, isWeiboShown);
    }

    /**
     * 网红主页分享
     */
    public static void shareWangHongHomepage(Activity activity, CyberStar cyberStar) {
        // The cover is the user's image with no fallback, and the title doubles as the Weibo text.
        String contentUrl = "http://m.share-site.example/share/wh_homepage/index.html?userId=" + cyberStar.getUserId();
        String performerName = cyberStar.getNickName();
        String title = performerName + "的明星空间的名片";
        String content = performerName + "在明星空间安家了,快来关注我";
        String cover = cyberStar.getUserImg();
        String weiboTitle = title;
        weiboCompatShare(activity, title, content, cover, contentUrl, weiboTitle, false);
    }

    /**
     * 直播间分享
     */
    public static void shareLive(Activity activity, VideoDetail videoInfo, boolean isApp) {
        // A null detail shows a failure toast and opens no dialog.
        if (videoInfo == null) {
            ToastUtil.show(activity.getString(R.string.share_failed_tips));
            return;
        }

        // A share URL from the server takes priority. Otherwise the link is built from seqId.
        String contentUrl = videoInfo.getShareUrl();
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = "http://m.share-site.example/act/sharelive2/index.html?vedioId=" + videoInfo.seqId;
        }

        String cover = "";
        String weiBoTitle = "";
        // The cover stays empty unless there is a non-null first active star. With one, the
        // screenshot is used, or a fixed logo when the screenshot is empty.
        if (videoInfo.activeStars != null && videoInfo.activeStars.size() > 0 && videoInfo.activeStars.get(0) != null) {
            videoInfo.activeStars.get(0).getNickName();
            if (!TextUtils.isEmpty(videoInfo.screenshot)) {
                cover = videoInfo.screenshot;
            } else {
                cover = "http://img1.share-site.example/logo/logo.png";
            }
            videoInfo.activeStars.get(0).getUid();
        }

        String title = "";
        String content = "";

        // For statuses 1 and 2, the video title is both the title and the Weibo text. For status
        // 4, the video title must be non-null; the prefix is added only when it is not already
        // there, so it is never doubled. Any other status leaves title, content and Weibo text
        // empty, but the dialog is still shown.
        switch (videoInfo.status) {
            case 1:
            case 2:
                content = activity.getString(R.string.share_title_live);
                weiBoTitle = videoInfo.title;
                title = weiBoTitle;
                break;
            case 4:
                String liveBackTitle = videoInfo.title;
                if (!liveBackTitle.startsWith("[回看]")) {
                    liveBackTitle = "[回看]" + liveBackTitle;
                }
                title = liveBackTitle;

                content = activity.getString(R.string.share_title_live_back);

                weiBoTitle = title;
                break;
            default:
                break;
        }

        //是否显示微博分享
        boolean isWeiboShown = false;
        // Weibo is offered exactly when isApp is true.
        if (isApp) {
            isWeiboShown = true;
        }
        // Passing videoInfo routes through the overload that reports share statistics.
        weiboCompatShare(activity, title, content, cover, contentUrl, weiBoTitle, isWeiboShown, videoInfo);

    }

    /**
     * 移动直播分享
     *
     * @param activity
     * @param videoInfo
     * @param isApp
     */
    public static void shareMobileLive(Activity activity, VideoDetail videoInfo, boolean isApp) {
        // Unlike shareLive, a null detail returns silently without a toast.
        if (videoInfo == null) {
            return;
        }

        String contentUrl = videoInfo.getShareUrl();
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = "http://m.share-site.example/act/sharelive2/index.html?vedioId=" + videoInfo.seqId;
        }

        String cover = "";
        String starName = "";
        // starName fills the templates below and stays empty when there is no first active star.
        if (videoInfo.activeStars != null && videoInfo.activeStars.size() > 0 && videoInfo.activeStars.get(0) != null) {
            starName = videoInfo.activeStars.get(0).getNickName();
            if (!TextUtils.isEmpty(videoInfo.screenshot)) {
                cover = videoInfo.screenshot;
            } else {
                cover = "http://img1.share-site.example/logo/logo.png";
            }

            videoInfo.activeStars.get(0).getUid();
        }

        String title = "";
        String content = "";
        String weiboTitle = "";

        switch (videoInfo.status) {
            case 1:
                // For a scheduled live (status 1), the title combines the star name and playTime
                // formatted as "yyyy-MM-dd HH:mm". The raw video title becomes the content.
                title = String.format(activity.getString(R.string.share_title_mobile_live_pre), starName, DateUtil.formatDate(videoInfo.playTime, "yyyy-MM-dd HH:mm"));
                weiboTitle = title;

                String actualTitle = videoInfo.title;
                String.format(activity.getString(R.string.share_content_mobile_live_pre), starName);
                content = actualTitle;
                break;

            case 2:
                // While live (status 2), the Weibo text comes from its own template instead of
                // reusing the title.
                title = String.format(activity.getString(R.string.share_title_mobile_live_on), starName);
                String.format(activity.getString(R.string.share_content_mobile_live_on), starName);
                content = videoInfo.title;
                weiboTitle = String.format(activity.getString(R.string.share_content_mobile_live_on_weibo), starName);
                break;

            case 4:
                // For a replay (status 4), a non-empty video title is put into a template;
                // otherwise a fixed resource title is used.
                if (!TextUtils.isEmpty(videoInfo.title)) {
                    title = String.format(activity.getString(R.string.share_title_mobile_live_re), videoInfo.title);
                } else {
                    title = activity.getString(R.string.share_title_mobile_live_re_fix);
                }

                content = String.format(activity.getString(R.string.share_content_mobile_live_re), starName);
                weiboTitle = title;
                break;
            default:
                break;
        }

        //是否显示微博分享
        boolean isWeiboShown = false;
        if (isApp) {
            isWeiboShown = true;
        }

        weiboCompatShare(activity, title, content, cover, contentUrl, weiboTitle, isWeiboShown, videoInfo);
    }

    /**
     * 网红移动直播分享，文案和链接区分于移动直播，其他和移动直播一样
     *
     * @param activity
     * @param videoInfo
     * @param isApp
     */
    public static void shareWHMobileLive(Activity activity, VideoDetail videoInfo, boolean isApp) {
        // The link is always built from seqId and the first active star's uid, without checking
        // the server share URL. So videoInfo must be non-null and have a first active star before
        // this line runs.
        String contentUrl = "http://m.share-site.example/share/wh_live/index.html?videoId=" + videoInfo.seqId + "&userId=" + videoInfo.activeStars.get(0).getUid();

        String cover = "";
        String starName = "";
        if (videoInfo.activeStars != null && videoInfo.activeStars.size() > 0 && videoInfo.activeStars.get(0) != null) {
            starName = videoInfo.activeStars.get(0).getNickName();
            if (!TextUtils.isEmpty(videoInfo.screenshot)) {
                cover = videoInfo.screenshot;
            } else {
                cover = "http://img1.share-site.example/logo/logo.png";
            }

            videoInfo.activeStars.get(0).getUid();
        }

        String title = "";
        String content = "";
        String weiboTitle = "";

        switch (videoInfo.status) {
            case 1:
                title = String.format(activity.getString(R.string.share_title_mobile_live_pre), starName, DateUtil.formatDate(videoInfo.playTime, "yyyy-MM-dd HH:mm"));
                weiboTitle = title;

                String actualTitle = videoInfo.title;
                String.format(activity.getString(R.string.share_content_mobile_live_pre), starName);
                content = actualTitle;
                break;

            case 2:
                // While live, a non-empty video title is used as-is; otherwise a template with the
                // star name is used. Content and Weibo text use the same template.
                if (!TextUtils.isEmpty(videoInfo.title)) {
                    title = videoInfo.title;
                } else {
                    title = String.format(activity.getString(R.string.share_title_wh_mobile_live_on), starName);
                }

                content = String.format(activity.getString(R.string.share_content_wh_mobile_live_on), starName);
                weiboTitle = String.format(activity.getString(R.string.share_content_wh_mobile_live_on), starName);
                break;

            case 4:
                if (!TextUtils.isEmpty(videoInfo.title)) {
                    title = String.format(activity.getString(R.string.share_title_mobile_live_re), videoInfo.title);
                } else {
                    title = activity.getString(R.string.share_title_mobile_live_re_fix);
                }

                content = String.format(activity.getString(R.string.share_content_mobile_live_re), starName);
                weiboTitle = title;
                break;
            default:
                break;
        }

        //是否显示微博分享
        boolean isWeiboShown = false;
        if (isApp) {
            isWeiboShown = true;
        }

        weiboCompatShare(activity, title, content, cover, contentUrl, weiboTitle, isWeiboShown, videoInfo);
    }

    /**
     * The server URL is preferred. The fallback puts the profile uid, or an empty value when
     * profile is null, ahead of seqId.
     */
    public static void shareApp(Activity activity, VideoDetail videoInfo, Star profile, boolean isApp) {
        String contentUrl = videoInfo.getShareUrl();
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = "http://m.share-site.example/act/sharelive2/index.html?starUserId=" + (profile != null ? profile.getUid() : "")
                    + "&videoId=" + videoInfo.seqId;
        }

        // With a profile, the Weibo text is a template filled with the nickname, while the dialog
        // title is the video title. The cover is the screenshot with no logo fallback.
        if (profile != null) {
            String nickName = profile.getNickName();
            String title = String.format(activity.getString(R.string.share_title_live_weibo), nickName);
            String shortTitle = activity.getString(R.string.share_title_live);

            boolean isWeiboShown = false;
            if (isApp) {
                isWeiboShown = true;
            }
            weiboCompatShare(activity, videoInfo.title, shortTitle, videoInfo.screenshot, contentUrl, title, isWeiboShown, videoInfo);

        } else {
            //没有用户信息
            String title = videoInfo.title;
            // Without a profile, the video title serves as both the dialog title and the Weibo
            // text.
            String shortTitle = activity.getString(R.string.share_title_live);
            boolean isWeiboShown = false;
            if (isApp) {
                isWeiboShown = true;
            }
            weiboCompatShare(activity, title, shortTitle, videoInfo.screenshot, contentUrl, title, isWeiboShown, videoInfo);
        }
    }

    /**
     * 兼容微博的分享
     *
     * @param title       分享标题
     * @param shortTitle  分享内容
     * @param weiboTitle  分享文案（微博用）
     * @param cover       分享图片
     * @param contentLink 分享链接
     */
    public static void weiboCompatShare(Activity activity, String title,
                                        String shortTitle, final String cover, final String contentLink,
                                        final String weiboTitle, boolean isWeiboShown) {

        // Emoji are removed from the content only; the title and Weibo text pass through
        // unchanged. The dialog is told whether to show the Weibo option, and a click on type 0
        // sends both the title and the Weibo text to shareOnWeibo.
        final String newContent = FaceParser.replaceEmoji(shortTitle);
        final String newTitle = title;
        // Final copies let the anonymous dialog listener capture the arguments.
        final Activity mActivity = activity;
        DefaultShareDialog dialog = new DefaultShareDialog(activity, new DefaultShareDialog.ShareDialogListener() {
            @Override
            public void onMediaClick(int mediaType) {
                if (mediaType == 0) {
                    UmengUtils.shareOnWeibo(mActivity, newTitle, newContent, weiboTitle, cover, contentLink);
                } else {
                    performShare(mActivity, mediaType, newTitle, newContent, cover, contentLink);
                }
            }
        }, isWeiboShown);
        dialog.show();
    }


    /**
     * This flag is shared by every dialog from LiveShare. It is false for 700 ms after a share
     * starts, so taps in that window are ignored.
     */
    static boolean isShare = true;

    /**
     * Returns the shown dialog so the caller can keep it. The View listener is attached to the
     * dialog's start-live action, and share results go straight to uMListener instead of the
     * static listener.
     */
    public static MobileLiveShareDialog LiveShare(boolean isLiveNow, final Activity activity, final String title,
                                                  String shortTitle, final String cover, final String contentLink, View.OnClickListener listener,
                                                  final UmengUtils.UMListener uMListener) {
        //需要显示前删除emoji
        final String newContent = FaceParser.replaceEmoji(shortTitle);

        MobileLiveShareDialog dialog = new MobileLiveShareDialog(activity, new MobileLiveShareDialog.ShareDialogListener() {
            @Override
            public void onMediaClick(int mediaType) {

                // For example, a second tap 300 ms after a share is dropped, while a tap at 800 ms
                // shares again. The timer task resets the flag and then cancels its own Timer so
                // that timer thread ends.
                if (isShare) {
                    UmengUtils.share(activity, mediaType, title, newContent, cover, contentLink, uMListener);

                    isShare = false;
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isShare = true;
                            timer.cancel();
                        }
                    }, 700L);
                }

            }
        });
        dialog.setStartLiveListener(listener);
        dialog.setCancelable(true);

        // The notice text on the dialog depends on whether the live is happening now or is
        // scheduled.
        if (isLiveNow) {
            dialog.setLiveNotice(R.string.btn_start_no_share);
        } else {
            dialog.setLiveNotice(R.string.btn_start_no_share_appoint);
        }

        dialog.show();
        return dialog;
    }

    /**
     * 兼容微博的分享
     *
     * @param title       分享标题
     * @param shortTitle  分享内容
     * @param weiboTitle  分享文案（微博用）
     * @param cover       分享图片
     * @param contentLink 分享链接
     */
    public static void weiboCompatShare(Activity activity, String title,
                                        String shortTitle, final String cover, final String contentLink,
                                        final String weiboTitle, boolean isWeiboShown, final VideoDetail videoDetail) {

        // Does the same as the seven-argument overload, and also reports a live-share statistic
        // first when a VideoDetail is supplied.
        final String newContent = FaceParser.replaceEmoji(shortTitle);
        final String newTitle = title;
        final Activity mActivity = activity;
        DefaultShareDialog dialog = new DefaultShareDialog(activity, new DefaultShareDialog.ShareDialogListener() {
            @Override
            public void onMediaClick(int mediaType) {

                // 直播类型为 2 或 4 时统计分享渠道
                if (videoDetail != null && (videoDetail.liveType == 2
                        || videoDetail.liveType == 4)) {
                    String shareFlag = null;

                    switch (mediaType) {
                        case 0:
                            shareFlag = "wb";
                            break;

                        case 1:
                            shareFlag = "wxhy";
                            break;

                        case 2:
                            shareFlag = "pyq";
                            break;

                        case 3:
                            shareFlag = "qq";
                            break;

                        case 4:
                            shareFlag = "qqkj";
                            break;

                        default:
                            break;
                    }

                    // starActiveIds is turned into text by concatenating it with an empty string.
                    if (shareFlag != null) {
                        //统计直播分享
                        StatApi.reportShareLiveEvent(activity, "" + videoDetail.starActiveIds, videoDetail.seqId, videoDetail.status, shareFlag);
                    }

                }

                // The report has already been sent before the share starts, whatever the share's
                // outcome.
                if (mediaType == 0) {
                    UmengUtils.shareOnWeibo(mActivity, newTitle, newContent, weiboTitle, cover, contentLink);
                } else {
                    performShare(mActivity, mediaType, newTitle, newContent, cover, contentLink);
                }
            }
        }, isWeiboShown);
        dialog.show();
    }
}
