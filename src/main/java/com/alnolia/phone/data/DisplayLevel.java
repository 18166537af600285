package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 清晰度：接口里可能是数字，也可能是名称（见 DisplayLevelTypeAdapter）。
 */
public class DisplayLevel implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 1 流畅，2 标清，3 高清，4 超清；-1 未知 */
	public int profile = -1;

	public DisplayLevel() {
	}

	public DisplayLevel(int profile) {
		this.profile = profile;
	}
}
