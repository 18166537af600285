/*
 * Plain holder for a video category: ID, name, description, image and count, with accessors and no
 * logic.
 */
package com.quavelio.ttkankan.player.data;

public class VideoCategoryInfo{
	private String categoryDesc;
	private int categoryCnt;
	/**
	 * Unlike the other fields, categoryID and categoryName are package-private, so code in this
	 * package can read or assign them without the setters.
	 */
	int categoryID;
	String categoryName;
	private String categoryImg;
	
	public int getCategoryCnt() {
		return categoryCnt;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public int getCategoryID() {
		return categoryID;
	}
	public String getCategoryImg() {
		return categoryImg;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryCnt(int categoryCnt) {
		this.categoryCnt = categoryCnt;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}
	public void setCategoryImg(String categoryImg) {
		this.categoryImg = categoryImg;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
    
}
