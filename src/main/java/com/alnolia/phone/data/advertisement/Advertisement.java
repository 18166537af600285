/*
 * Serializable model of an ad slot and its creative items, with constant groups for third-party
 * tracking targets, SDK sources and slot ids. Each Item builds page-view tracking links by
 * appending its areano and index as query parameters, and flags image creatives by file suffix.
 * The outer object holds the item array and index-checked lookups into it. It also holds slot
 * metadata such as size, position id and ad type.
 */
package com.alnolia.phone.data.advertisement;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;

    public class SendType {
        /** 禁止发送到第三方监测平台(此为默认值). */
        public static final int NOT_SEND_TO_THIRD = 0;
        /** 发送到admaster. */
        public static final int SEND_TO_ADMASTER = 1;
        /** 发送到秒针中国. */
        public static final int SEND_TO_MIAOZHEN = 2;
        /** 发送DCM. */
        public static final int SEND_TO_DCM = 3;
    }

    public class SdkType {
        /** 非以下平台均为默认(此为默认值). */
        public static final int DEFAULT = 0;
        /** Mobgi第三方广告. */
        public static final int MOBGI_AD = 1;
        /** 阿里妈妈. */
        public static final int ALIMAMA_AD = 2;
        /** inmobi. */
        public static final int INMOBI_AD = 4;
        /** 广点通native广告. */
        public static final int GDT_NATIVE_AD = 5;
    }

    /**
     * 广告位id.
     */
    public class AdPosition {
        /** 开机启动广告. */
        public static final String STARTUP_AD = "2497";

        /** 视频暂停中间插图广告. */
        public static final String PAUSE_VIDEO_AD = "2496";

        /** 视频前贴片(片头). */
        public static final String FRONT_PLAY_VIDEO_AD = "2308";

        /** 下载广告. */
        public static final String OFFLINE_AD = "2803";

        /** 开机跑马灯广告. */
        public static final String POSTER_6_AD = "2801";

        /** 图片海报. */
        public static final String POSTER_10_AD = "2802";

        /** 退出广告. */
        public static final String QUIT_AD = "2804";

        /** 百度视频暂停. */
        public static final String BAIDU_PLAYER_AD = "2853";
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public String startPv;
        public String endPv;
        /**
         * Gson reads this from the lowercase JSON key clicklink; the same kind of mapping applies
         * to thirdlink and SDKType below.
         */
        @SerializedName("clicklink")
        public String clickLink; // 广告点击后的落地链接
        @SerializedName("thirdlink")
        public String thirdLink = ""; // 第三方url监测链接
        public String startLink; // 开始计费的监测链接
        public String endLink; // 开始有效播放的监测链接
        public String fileUrl; // 广告文件地址
        public long areano;
        public int index; // 一个广告有可能有多个视频文件，该字段表明当前是第几个视频
        public String cmDlLink;
        public String baiduCount;
        public String orderId;
        public boolean isCover;
        public int maxRate; // 1中码率下载，2高码率下载
        public int adTime; // 广告时间
        public String packageUrl; // 安装包链接
        /**
         * Defaults to NET unless parsed data or a caller sets LOCAL.
         */
        public AdvertisementUrlType urlType = AdvertisementUrlType.NET;
        public String dlLink; // 3G,4G下点击广告后的下载链接
        public int sendType; // 第三方监测平台标识(参考SendType)
        public boolean mPlayed = false; // 本地广告是否播放过？
        @SerializedName("SDKType")
        public int sdkType = 0; // 第三方平台广告标识(参考SdkType)

        /**
         * Returns an empty string for a null or empty startPv, so no tracking URL is produced;
         * otherwise appends the areano and index parameters. getEndPv follows the same rule for
         * endPv.
         */
        public String getStartPv() {
            if (TextUtils.isEmpty(startPv))
                return "";
            return startPv + getPvExtParams();
        }

        public String getEndPv() {
            if (TextUtils.isEmpty(endPv))
                return "";
            return endPv + getPvExtParams();
        }

        /**
         * Example: areano 12 and index 1 give &areano=12&ps=1. The result starts with an ampersand
         * and is appended directly after the pv link text.
         */
        public String getPvExtParams() {
            return String.format("&areano=%s&ps=%s", areano, index);
        }

        /**
         * The suffix check is case-sensitive and covers only .png, .jpg and .gif, so photo.JPG or
         * a .webp file counts as non-image.
         */
        public boolean isImageAd() {
            return !TextUtils.isEmpty(fileUrl) && (fileUrl.endsWith(".png") || fileUrl.endsWith(".jpg") || fileUrl.endsWith(".gif"));
        }
    }

    public Item[] items;
    /**
     * Filled from the JSON key len.
     */
    @SerializedName("len")
    public int length;
    public int partId;
    public int index;
    public String movieId;
    /** 广告在后台的id. */
    public long positionId;

    /**
     * 开机跑马灯广告的宽度、高度.
     */
    public int width;
    public int height;

    /**
     * Defaults to FLASH_AD until a caller sets the slot kind.
     */
    public AdType mAdType = AdType.FLASH_AD;

    /**
     * 根据itemIndex获得item的fileUrl，无对应item时返回空字符串.
     *
     * @param itemIndex item的index
     * @return item的fileUrl
     */
    public String getAdItemFileUrl(int itemIndex) {
        // Returns an empty string when items is null or itemIndex is not below its length. With
        // two items, index 2 yields an empty string, while index 1 yields that item's fileUrl,
        // which may itself be null.
        return (items != null && items.length >= 0 && items.length > itemIndex) ?
                items[itemIndex].fileUrl : "";
    }

    /**
     * item是否为图片广告.
     */
    public boolean isImageAd(int itemIndex) {
        // Applies the same bounds test as getAdItemFileUrl, then the same suffix rule as
        // Item.isImageAd to the chosen item; a null or empty fileUrl gives false.
        return (items != null && items.length >= 0 && items.length > itemIndex) && !TextUtils.isEmpty(items[itemIndex].fileUrl)
                && (items[itemIndex].fileUrl.endsWith(".png") || items[itemIndex].fileUrl.endsWith(".jpg") || items[itemIndex].fileUrl.endsWith(".gif"));
    }

    public enum AdType {
        FLASH_AD,
        PAUSE_IMG_AD,
        OFFLINE_AD
    }

    /**
     * 广告链接类型.
     */
    public enum AdvertisementUrlType {
        LOCAL, // 本地链接
        NET // 网络链接
    }

}
