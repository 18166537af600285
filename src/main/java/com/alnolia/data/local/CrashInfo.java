/*
 * Row of crash_infos, holding one crash's text in content.
 */
package com.alnolia.data.local;

/**
 * 一次崩溃的记录。
 */
public class CrashInfo extends BaseInfo {

	@DbField(name = "content", type = DbField.DataType.TEXT)
	public String content;
}
