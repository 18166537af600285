package com.alnolia.phone.tab.hot.data;

import java.util.List;

/**
 * 热点页面 trends Tab接口
 *
 */
public class HotTabBean extends BaseHotBean {

	/**
	 * One entry of tab_config: a tab title and the link it opens.
	 */
	public static class HotTab {
		/** 标题*/
		public String title;
		/** 对应链接*/
		public String link;
	}

	/** 结果列表 */
	public List<HotTab> tab_config;

}
