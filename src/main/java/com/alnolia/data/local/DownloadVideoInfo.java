/*
 * Holds one downloaded video part as a database row. Each field marked with DbField becomes a NOT
 * NULL column when KankanDatabaseHelper builds the table from the public fields. label has no
 * annotation, so it is kept in memory only. The full constructor fills the stored fields, getIndex
 * folds episode and part into one sortable number, and toString gives a short text form.
 */
package com.alnolia.data.local;

/**
 * 下载视频信息类
 */
public class DownloadVideoInfo extends BaseInfo {
    /**
     * 视频ID
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int partId;

    /**
     * 电影ID
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int videoId;

    /**
     * 视频信息
     */
    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String snap;

    /**
     * 影片标题
     */
    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String title;

    /**
     * 影片类型
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int type;

    /**
     * 栏目ID
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int displayType;

    /**
     * 专辑的id
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int productId;

    /**
     * 某一集 索引 电视剧
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int episodeIndex;
    /**
     * 某一集的第几段
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int partIndex;

    /**
     * 剧集进度，电视剧第xx集
     */
    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String episodeName;

    /**
     * 电视剧集数
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int episodeSize;

    /**
     * 视频片段数
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int partSize;

    /**
     * 视频封面图
     */
    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String poster;

    /**
     * 推荐指数
     */
    @DbField(isNull = false, type = DbField.DataType.REAL)
    public float score;

    /**
     * 是否下载在sd卡上
     */
    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int isOnSdCard;

    /**
     * 自定义栏目标签
     */
    public String label;

    public DownloadVideoInfo() {
    }

    /**
     * Takes the episode index as episode and the part index as index. The boolean isOnSdCard is
     * stored as 1 for true and 0 for false because its column is INTEGER.
     */
    public DownloadVideoInfo(int partId, int videoId, String snap,
            String title, int type, int displayType, int productId, int episode,
            int index, String episodeName, int episodeSize, int partSize, float score,
            boolean isOnSdCard, String label) {
        this.partId = partId;
        this.videoId = videoId;
        this.snap = snap;
        this.title = title;
        this.type = type;
        this.displayType = displayType;
        this.productId = productId;
        this.episodeIndex = episode;
        this.partIndex = index;
        this.episodeName = episodeName;
        this.episodeSize = episodeSize;
        this.partSize = partSize;
        this.score = score;
        this.isOnSdCard = isOnSdCard ? 1 : 0;
        this.label = label;
    }

    /**
     * Computes episodeIndex * 100 + partIndex, so episode 3, part 2 gives 302. Values stay
     * distinct and keep episode-then-part order only while partIndex is between 0 and 99.
     */
    public int getIndex() {
        return episodeIndex * 100 + partIndex;
    }

    /**
     * String.valueOf stops a null title from throwing and prints it as null. The other fields are
     * appended directly.
     */
    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(title)).append(":")
                .append(partId).append(",")
                .append(videoId).append(",").append(snap)
                .append(",").append(poster).toString();
    }
}
