/*
 * Static helpers for inspecting and rewriting video URLs: appending a local-or-network flag,
 * pulling GCID, CID and size from a public-node link, extracting the host or a query value,
 * building a user agent from device build fields, and classifying paths by extension. No method
 * keeps state, and null or empty input gives null or false.
 */
package com.cyvolio.kankan.player.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接信息管理类
 */

public class UrlUtil {
    private static final String SERVER_PSN_HOST = "p2s.node.example";                // 公网服务器主机地址
    private static final String SERVER_PSN_URL = "http://" + SERVER_PSN_HOST + ":8080/";
    private static final String SERVER_VOD_HOST = "vod.service.example";                // 点播服务器主机地址
    private static final String TAG_SPLIT = "/";                // 链接切分标记
    private static final String TAR_SPLIT_ENCODE = "%2F";       // 切分标记/所对应的编码
    private static final String SERVER_VOD_URL = "http://" + SERVER_VOD_HOST + "/";

    /*
     * @return 返回XV链接转化后的带是否播放本地文件参数
     */
    public static String convertUrl2XVParam(String xvUrl, boolean isFromLocal) {
        if (TextUtils.isEmpty(xvUrl)) {
            return null;
        }
        String tempUrl = xvUrl;
        String urlfrom = "urlfrom=";
        if (isFromLocal) {
            urlfrom = urlfrom + "1";
        } else {
            urlfrom += "0";
        }
        // Adds a ? when it is missing, then joins with & unless the URL already ends in ?. So a.xv
        // becomes a.xv?urlfrom=0, and a.xv?x=1 with local true becomes a.xv?x=1&urlfrom=1. An
        // existing urlfrom is not replaced.
        if (!tempUrl.contains("?")) {
            tempUrl = tempUrl + "?";
        }
        if (tempUrl.endsWith("?")) {
            tempUrl = tempUrl + urlfrom;
        } else {
            tempUrl = tempUrl + "&" + urlfrom;
        }
        return tempUrl;
    }

    /*
     * @param url 公网链接，主机之后的第二至第四段依次为 GCID、CID、FILE_SIZE（十六进制）
     * @return 返回链接gcid cid fileSize信息对象
     */
    public static SrcInfoPo getSrcInfoFromUrlPSN(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(SERVER_PSN_HOST)) {
            return null;
        }

        SrcInfoPo res = null;
        try {
            final String source = Uri.decode(url);
            // Checks against the decoded text, so an encoded slash still counts for this prefix
            // and for the split below.
            if (!source.contains(SERVER_PSN_URL)) {
                return res;
            }
            final String suffix = source.substring(source.indexOf(SERVER_PSN_URL) + SERVER_PSN_URL.length());
            final String[] array = suffix.split(TAG_SPLIT);
            // Segment 0 after the host and port is skipped. With suffix x/ab/cd/1f the IDs become
            // AB and CD and the size 31, while fewer than four segments gives null.
            res = array == null || array.length < 4 ? null : new SrcInfoPo();
            if (null != res) {
                final String gcid = array[1].toUpperCase();
                final String cid = array[2].toUpperCase();
                final String fileSize = array[3];
                res.mGcid = gcid;
                res.mCid = cid;
                // A size that is not hex throws after the IDs are stored, so the catch returns the
                // object with size 0.
                res.mFileSize = Long.parseLong(fileSize, 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /*
     * @return 返回链接中的主机地址
     */
    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = null;
        // The lookbehind's empty alternative always matches, so this finds the first run of
        // dot-joined word characters anywhere, such as a.b.c. Text without a dot gives null.
        Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            host = matcher.group();
        }
        return host;
    }

    /*
     * @return 返回链接中指定参数的值，不存在时返回null
     */
    public static String getUrlParamByKey(String url, String key) {
        String value = null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return value;
        }
        // With no ? the index is -1, so the whole string is read as the query. The first matching
        // key wins, values are not decoded and stop at the next =, and a key without = yields an
        // empty string.
        String param = url.substring(url.indexOf('?') + 1);
        String[] values = param.split("&");
        for (String section : values) {
            String[] sectionArray = section.split("=");
            if (key.equals(sectionArray[0])) {
                value = sectionArray.length > 1 ? sectionArray[1] : "";
                break;
            }
        }
        return value;
    }

    /*
     * 获取user-agent
     */
    public static String getUserAgent() {
        // Fields come from the device's Build values at each call.
        return String.format("%s/%s (Linux; U; Android %s; zh-CN; %s Build/%s)", "Mozilla", "5.0 ", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
    }

    /*
     * 判断是否为点播的xv流
     */
    public static boolean isUrlXVFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        return path.endsWith(".xv");
    }

    /*
     * 判断url是否属于视频文件.
     */
    public static boolean isVideoUrl(String url) {
        if (null == url) {
            return false;
        }
        // Lower-cased so the checks ignore case. Anything not on this archive or executable list,
        // including a URL with no extension, counts as video.
        url = url.toLowerCase();
        return !(url.endsWith(".rar") || url.endsWith(".txt") || url.endsWith(".zip") || url.endsWith(".apk") ||
                url.endsWith(".exe") || url.endsWith(".jar") || url.endsWith(".gz"));
    }

    /*
     * @brief 源信息实体对象类
     */
    public static class SrcInfoPo {
        public String mGcid;
        public String mCid;
        public long mFileSize;
    }
}
