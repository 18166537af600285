/*
 * Holds the VIP filter lists for area, type, year and view type as deserialized from JSON, plus
 * the chosen type, area and year indices. The indices are transient, so Gson neither reads nor
 * writes them. A value of -1 marks an unset choice, and the getters then fall back to the default
 * index, which is always 0.
 */
package com.alnolia.phone.data;

public class VipCategory {

	public VipMovieArea[] movieAreaList;
	public VipMovieType[] movieTypeList;
	public VipMovieYear[] movieYearList;
	public VipViewType[] viewTypeList;
	
	private transient int mTypeIndex = -1;
	private transient int mAreaIndex = -1;
	private transient int mYearIndex = -1;
	
	/**
	 * After setTypeIndex(3) this returns 3; a later setTypeIndex(-1) makes it return the default 0
	 * again.
	 */
	public int geTypeIndex() {
		return mTypeIndex != -1 ? mTypeIndex : getTypeDefaultIndex();
	}
	
	public int geAreaIndex() {
		return mAreaIndex != -1 ? mAreaIndex : getAreaDefaultIndex();
	}
	
	public int geYearIndex() {
		return mYearIndex != -1 ? mYearIndex : getYearDefaultIndex();
	}
	
	public int getTypeDefaultIndex() {
		return 0;
	}
	
	public int getAreaDefaultIndex() {
		return 0;
	}
	
	public int getYearDefaultIndex() {
		return 0;
	}
	
	public void setTypeIndex(int index) {
		mTypeIndex = index;
	}
	
	public void setAreaIndex(int index) {
		mAreaIndex = index;
	}
	
	public void setYearIndex(int index) {
		mYearIndex = index;
	}

	public static class VipMovieArea {

		public int id;
		public String name;

		public int[] areaIdList;
	}

	public static class VipMovieType {

		public int id;
		public String enName;
		public String name;
	}

	public static class VipMovieYear {

		public int id;
		public String name;

		public int beginTime;
		public int endTime;
	}

	public static class VipViewType {

		public int id;
		public String name;
		public String orderByType;
	}
}
