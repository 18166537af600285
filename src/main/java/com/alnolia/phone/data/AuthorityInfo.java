/*
 * Serializable product entry whose address array is grouped by episode index on demand.
 */
package com.alnolia.phone.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个产品的授权播放信息：产品 id 与所有地址。
 */
public class AuthorityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 产品 id */
	public int id;
	public AuthorityData[] datas;

	/**
	 * The map is transient, so it is not stored and is rebuilt from datas after deserialization.
	 */
	private transient HashMap<Integer, List<AuthorityData>> mMap;

	/**
	 * 按分集序号分组的地址，第一次调用时建立；没有地址时为 null。
	 */
	public HashMap<Integer, List<AuthorityData>> ensureMap() {
		// The map is built once and cached, so later changes to datas are not reflected. Lists
		// keep datas order: indexes 1, 2, 1 give {1=[first, third], 2=[second]}.
		if (mMap == null && datas != null) {
			HashMap<Integer, List<AuthorityData>> map = new HashMap<Integer, List<AuthorityData>>();
			for (AuthorityData data : datas) {
				List<AuthorityData> list = map.get(data.index);
				if (list == null) {
					list = new ArrayList<AuthorityData>();
					map.put(data.index, list);
				}
				list.add(data);
			}
			mMap = map;
		}
		return mMap;
	}
}
