/*
 * Data access for caption records: lists them by file name, picks the selected one and saves by
 * scid.
 */
package com.alnolia.data.local;

import java.util.List;

public class CaptionListRecordDao extends BaseDao<CaptionListRecord>{
	public CaptionListRecordDao(){
		super(CaptionListRecord.class);
	}
	
	/**
	 * Returns the first record for the name whose isSelected is 1, or null when the list is empty
	 * or nothing is selected.
	 */
	public CaptionListRecord getSelectedCaption(String name){
		List<CaptionListRecord> list = getVideoCaptionByName(name);
		if(list!=null && list.size()>0){
			for(CaptionListRecord caption:list){
				if(caption.isSelected == 1){
					return caption;
				}
			}
		}
		return null;
	}
	
	public List<CaptionListRecord> getVideoCaptionByName(String name){
		return findListBy("filename", name);
	}
	
	/**
	 * scid decides between insert and update; after an update, the returned id is whatever the
	 * argument already held.
	 */
	public long saveCaptions(CaptionListRecord captionList){
		CaptionListRecord caption = findBy("scid", captionList.scid);
		if(caption == null){
			captionList.id = insert(captionList);
		}
		else {
			update(captionList);
		}
		return captionList.id;
	}
}
