/*
 * Stores and looks up ad-report rows keyed by a numeric download id, which is turned into its
 * decimal text before it reaches the download_id column.
 */
package com.alnolia.data.local;

public class DownloadAdInfoDao extends BaseDao<DownloadAdInfo> {
    public DownloadAdInfoDao() {
        super(DownloadAdInfo.class);
    }

    public int deleteByDownloadId(long downloadId){
        return deleteBy("download_id", String.valueOf(downloadId));
    }

    public DownloadAdInfo get(long downloadId) {
        return findBy("download_id", String.valueOf(downloadId));
    }


    /**
     * Builds the record from separate values, turning the id into the same decimal text that get()
     * and deleteByDownloadId() search for.
     */
    public void save(long downloadId, String downloadUrl, int sendType, String dlLink, String cmDlLnk) {
        DownloadAdInfo downloadAdInfo = new DownloadAdInfo();

        downloadAdInfo.downloadId = Long.toString(downloadId);
        downloadAdInfo.downloadUrl = downloadUrl;
        downloadAdInfo.sendType = sendType;

        downloadAdInfo.dlLink = dlLink;
        downloadAdInfo.cmDlLink = cmDlLnk;

        save(downloadAdInfo);
    }

    /**
     * Always inserts, with no check for an existing row with the same download_id.
     */
    public void save(DownloadAdInfo downloadAdInfo){
        super.insert(downloadAdInfo);
    }
}
