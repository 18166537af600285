/*
 * Table row that records, for one download, the URLs and send type used when reporting ad
 * requests.
 */
package com.alnolia.data.local;

/**
 * 下载时关于要发送广告请求上报的表记录列
 */
public class DownloadAdInfo extends BaseInfo{
    /**
     * Stored as text; the DAO writes long ids as decimal strings, so lookups built the same way
     * match.
     */
    @DbField(isNull = false, name = "download_id", type = DbField.DataType.TEXT)
    public String downloadId;
    @DbField(isNull = false, name = "download_url", type = DbField.DataType.TEXT)
    public String downloadUrl;

    @DbField(isNull = false, name = "", type = DbField.DataType.INTEGER)
    public int sendType;


    @DbField(name = "dl_link", type = DbField.DataType.TEXT)
    public String dlLink;
    @DbField(name = "cm_dl_link", type = DbField.DataType.TEXT)
    public String cmDlLink;

    /**
     * Equality looks only at downloadId and ignores the other fields. A null argument or one of
     * another type gives false.
     */
    @Override
    public boolean equals(Object object) {
        DownloadAdInfo info = object instanceof DownloadAdInfo ? (DownloadAdInfo) object : null;
        if ((info != null) && (info.downloadId.equals(this.downloadId))) {
            return true;
        }
        return false;
    }

    /**
     * Lists all five fields in one line, with sendType boxed so the %s format can print it.
     */
    public String toString() {
        return String.format("downloadUrl = %s, downloadId = %s, sendType = %s, dlLink = %s, cmDlLink = %s", new Object[] { this.downloadUrl, this.downloadId, Integer.valueOf(this.sendType), this.dlLink, this.cmDlLink });
    }
}
