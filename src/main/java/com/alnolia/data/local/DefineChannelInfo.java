/*
 * Row of define_channel_infos: a channel name and its position. The column is named index, which
 * BaseDao quotes when writing.
 */
package com.alnolia.data.local;

/**
 * 用户自定义的频道顺序中的一项。
 */
public class DefineChannelInfo extends BaseInfo {

	@DbField(isNull = false, name = "index", type = DbField.DataType.INTEGER)
	public int index;

	@DbField(name = "name", type = DbField.DataType.TEXT)
	public String name;
}
