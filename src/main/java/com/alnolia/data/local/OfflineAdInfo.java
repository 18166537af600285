/*
 * Row of offline_ad_infos: one cached ad, keyed by movie id (held as text), part id and ad index.
 * It also stores the display time, the link fields and the cached file location. Only those three
 * key fields are marked non-null; the other text columns may hold NULL.
 */
package com.alnolia.data.local;

/**
 * 离线缓存的贴片广告，按影片 id、分段 id 和广告序号存放。字段与 Advertisement.Item 一一对应，
 * 广告文件为缓存到本地的地址。
 */
public class OfflineAdInfo extends BaseInfo {

	/**
	 * Stored as TEXT, unlike the INTEGER movie_id columns of CommentRecord and SearchResult.
	 */
	@DbField(isNull = false, name = "movie_id", type = DbField.DataType.TEXT)
	public String movieId;

	@DbField(isNull = false, name = "part_id", type = DbField.DataType.INTEGER)
	public int partId;

	@DbField(isNull = false, name = "ad_index", type = DbField.DataType.INTEGER)
	public int adIndex;

	/**
	 * An int column without isNull false: a NULL read from the table leaves the field at its
	 * default 0.
	 */
	@DbField(name = "ad_time", type = DbField.DataType.INTEGER)
	public int adTime;

	@DbField(name = "areano", type = DbField.DataType.TEXT)
	public String areano;

	@DbField(name = "click_link", type = DbField.DataType.TEXT)
	public String clickLink;

	@DbField(name = "cm_dl_link", type = DbField.DataType.TEXT)
	public String cmDlLink;

	@DbField(name = "dl_link", type = DbField.DataType.TEXT)
	public String dlLink;

	@DbField(name = "start_link", type = DbField.DataType.TEXT)
	public String startLink;

	@DbField(name = "end_link", type = DbField.DataType.TEXT)
	public String endLink;

	@DbField(name = "start_pv", type = DbField.DataType.TEXT)
	public String startPv;

	@DbField(name = "end_pv", type = DbField.DataType.TEXT)
	public String endPv;

	@DbField(name = "third_link", type = DbField.DataType.TEXT)
	public String thirdLink;

	@DbField(name = "file_url", type = DbField.DataType.TEXT)
	public String fileUrl;

	@DbField(name = "package_url", type = DbField.DataType.TEXT)
	public String packageUrl;

	@DbField(name = "sdk_type", type = DbField.DataType.INTEGER)
	public int sdkType;

	@DbField(name = "send_type", type = DbField.DataType.INTEGER)
	public int sendType;
}
