package com.cyvolio.kankan.player.caption;

import java.util.List;

public class CaptionManager {

	private List<Caption> mCaptionList;

	private CaptionState mCaptionState;

	private CaptionManager() {
	}

	private static CaptionManager sInstance;

	/**
	 * Lazily created under the class lock; the view, its loader thread and the download task all share
	 * it.
	 */
	public static synchronized CaptionManager getInstance() {
		if (sInstance == null) {
			sInstance = new CaptionManager();
		}
		return sInstance;
	}

	public List<Caption> getCaptionList() {
		return mCaptionList;
	}

	public CaptionState getCaptionStatus() {
		return mCaptionState;
	}

	public void setCaptionList(List<Caption> mCaptionList) {
		this.mCaptionList = mCaptionList;
	}

	public void setCaptionStatus(CaptionState mCaptionState) {
		this.mCaptionState = mCaptionState;
	}

}
