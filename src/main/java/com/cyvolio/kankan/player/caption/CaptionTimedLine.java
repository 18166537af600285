/*
 * Parses a caption file, decoded in the charset named by filetype, into a list of cues.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;

import com.alnolia.data.local.CaptionListRecord;

import java.util.List;

public interface CaptionTimedLine {
	List<Caption> loadFileToDB(CaptionListRecord rec, String filePath, String filetype, Context context);
}
