/*
 * Video quality levels, each pairing an integer profile with a display name. The VIDEO_QUALITY_*
 * constants repeat the same profile numbers for code that passes plain ints.
 */
package com.cyvolio.kankan.player.data;

public enum KankanVideoQuality {
	UNKNOWN(-1, "未知"), 
	LOW(0, "低质"), 
	SMOOTH_320P(1, "流畅"), 
	NORMAL_480P(2, "标清"), 
	HIGH_720P(3, "高清"), 
	SUPER_1080P(4, "超清");
	
	/**未知清晰度*/
	public static final int VIDEO_QUALITY_UNKNOWN = -1;
	/**低质*/
	public static final int VIDEO_QUALITY_LOW = 0;
	/**流畅*/
	public static final int VIDEO_QUALITY_SMOOTH_320P = 1;
	/**标清*/
	public static final int VIDEO_QUALITY_NORMAL_480P = 2;
	/**高清*/
	public static final int VIDEO_QUALITY_HIGH_720P = 3;
	/**超清*/
	public static final int VIDEO_QUALITY_SUPER_1080P = 4;
	
	/**
	 * The -1 initializer is always replaced by the constructor argument.
	 */
	private int profile = -1;
	private String profileName;

	KankanVideoQuality(int profile, String profileName) {
		this.profile = profile;
		this.profileName = profileName;
	}

	/**
	 * Maps a profile number back to its level by checking LOW through SUPER_1080P in turn. Only 0
	 * to 4 match. Both -1, which is UNKNOWN's own profile, and any other value return null, so
	 * callers must handle null.
	 */
	public static KankanVideoQuality convertFlag2Quality(int flag) {
		if(flag == LOW.getProfile()){
			return KankanVideoQuality.LOW;
		}else if(flag == SMOOTH_320P.getProfile()){
			return KankanVideoQuality.SMOOTH_320P;
		}else if(flag == NORMAL_480P.getProfile()){
			return KankanVideoQuality.NORMAL_480P;
		}else if(flag == HIGH_720P.getProfile()){
			return KankanVideoQuality.HIGH_720P;
		}else if(flag == SUPER_1080P.getProfile()){
			return KankanVideoQuality.SUPER_1080P;
		}else{
			return null;
		}
	}	
	
	public final int getProfile() {
		return this.profile;
	}

	public final String getProfileName() {
		return this.profileName;
	}
}
