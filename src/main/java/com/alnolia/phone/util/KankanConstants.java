package com.alnolia.phone.util;

/**
 * Kankan 常量定义
 */
public class KankanConstants {

	/** 刷新关注状态 */
	public static final String REFRESH_FOLLOW_STATUS = "refresh_follow_status";
}
