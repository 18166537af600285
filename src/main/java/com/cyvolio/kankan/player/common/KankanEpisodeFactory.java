/*
 * Builds an EpisodeList that holds one episode with one part, from a Bundle of cloud playback
 * arguments. It reads a display title, gcid, cid and up to five quality URLs under keys from
 * KankanPlayerConstant. Each non-empty URL becomes a Part.URL tagged with a fixed profile number
 * from 0 (low) to 4 (1080P). The factory keeps no state besides its lazily created single
 * instance.
 */
package com.cyvolio.kankan.player.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.Episode.Part;
import com.alnolia.phone.data.Episode.Part.URL;
import com.alnolia.phone.data.EpisodeList;

public class KankanEpisodeFactory {
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static KankanEpisodeFactory mInstance;
    
    private KankanEpisodeFactory() {
        
    }
    
    public static KankanEpisodeFactory getInstance() {
        if (mInstance == null) {
            mInstance = new KankanEpisodeFactory();
        }
        return mInstance;
    }
    
    /**
     * 从云点播构建Episode及EpisodeList
     */
    public EpisodeList buildEpisodeListFromCloud(Bundle args) {
        // Stays null unless args is non-null, the title is non-empty and at least one URL is
        // non-empty. For example, a Bundle with a title but all five URLs absent returns null.
        EpisodeList episodeList = null;
        
        if (args != null) {
            String videoDisplayTitle = args.getString(KankanPlayerConstant.VIDEO_DISPLAY_TITLE);
            String gcid = args.getString(KankanPlayerConstant.VIDEO_GCID);
            String cid = args.getString(KankanPlayerConstant.VIDEO_CID);
            
            String videoUrlQualityLow = args.getString(KankanPlayerConstant.VIDEO_URL_QUALITY_LOW);
            String videoUrlQualitySmooth320p = args.getString(KankanPlayerConstant.VIDEO_URL_QUALITY_SMOOTH_320P);
            String videoUrlQualityNormal480p = args.getString(KankanPlayerConstant.VIDEO_URL_QUALITY_NORMAL_480P);
            String videoUrlQualityHigh720p = args.getString(KankanPlayerConstant.VIDEO_URL_QUALITY_HIGH_720P);
            String videoUrlQualitySuper1080p = args.getString(KankanPlayerConstant.VIDEO_URL_QUALITY_SUPER_1080P);

            // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
            // count as no URL.
            if (!TextUtils.isEmpty(videoDisplayTitle) 
                    && ((!TextUtils.isEmpty(videoUrlQualityLow))
                            || (!TextUtils.isEmpty(videoUrlQualitySmooth320p))
                            || (!TextUtils.isEmpty(videoUrlQualityNormal480p))
                            || (!TextUtils.isEmpty(videoUrlQualityHigh720p))
                            || (!TextUtils.isEmpty(videoUrlQualitySuper1080p))
               )) {
                episodeList = new EpisodeList(1);
                
                Episode episode = new Episode(1);
                
                // Counts the non-empty URLs and passes the count to the Part constructor, which
                // matches the number of addURL calls below. For example, only 480P and 720P
                // present gives 2.
                int index = 0;
                if (!TextUtils.isEmpty(videoUrlQualityLow)) index += 1;
                if (!TextUtils.isEmpty(videoUrlQualitySmooth320p)) index += 1;
                if (!TextUtils.isEmpty(videoUrlQualityNormal480p)) index += 1;
                if (!TextUtils.isEmpty(videoUrlQualityHigh720p)) index += 1;
                if (!TextUtils.isEmpty(videoUrlQualitySuper1080p)) index += 1;
                Episode.Part part = new Episode.Part(index);
                
                // profile: 0 低清, 1 流畅320P, 2 标清480P, 3 高清720P, 4 超清1080P
                index = 0;
                // The index is reset and reused as the slot position, so the URLs are packed in
                // quality order with no gaps, while profile keeps the fixed quality number. With
                // only 480P and 720P, 480P goes to slot 0 with profile 2 and 720P goes to slot 1
                // with profile 3.
                if (!TextUtils.isEmpty(videoUrlQualityLow)) {
                	Episode.Part.URL urlQualityLow = new Episode.Part.URL();
                    urlQualityLow.profile = 0;
                    urlQualityLow.url = videoUrlQualityLow;
                    part.addURL(urlQualityLow, index++);
                }
                if (!TextUtils.isEmpty(videoUrlQualitySmooth320p)) {
                	Episode.Part.URL urlQualitySmooth320p = new Episode.Part.URL();
                	urlQualitySmooth320p.profile = 1;
                	urlQualitySmooth320p.url = videoUrlQualitySmooth320p;
                    part.addURL(urlQualitySmooth320p, index++);
                }
                if (!TextUtils.isEmpty(videoUrlQualityNormal480p)) {
                	Episode.Part.URL urlQualityNormal480p = new Episode.Part.URL();
                	urlQualityNormal480p.profile = 2;
                	urlQualityNormal480p.url = videoUrlQualityNormal480p;
                    part.addURL(urlQualityNormal480p, index++);
                }
                if (!TextUtils.isEmpty(videoUrlQualityHigh720p)) {
                	Episode.Part.URL urlQualityHigh720p = new Episode.Part.URL();
                	urlQualityHigh720p.profile = 3;
                	urlQualityHigh720p.url = videoUrlQualityHigh720p;
                    part.addURL(urlQualityHigh720p, index++);
                }
                if (!TextUtils.isEmpty(videoUrlQualitySuper1080p)) {
                	Episode.Part.URL urlQualitySuper1080p = new Episode.Part.URL();
                	urlQualitySuper1080p.profile = 4;
                	urlQualitySuper1080p.url = videoUrlQualitySuper1080p;
                    part.addURL(urlQualitySuper1080p, index++);
                }
                
                // The single part goes at position 0 of the episode, which was created with size
                // 1.
                episode.addPart(part, 0);
                
                // This method reads no id, type, label or product from the Bundle, so these fields
                // are filled with -1, "" and 0 placeholders.
                episodeList.id = -1;
                episodeList.type = -1;
                episodeList.title = videoDisplayTitle;
                episodeList.gcid = gcid;
                episodeList.cid = cid;
                episodeList.label = "";
                episodeList.productId = -1;
                episodeList.displayType2 = 0;
                // The single episode goes at index 0 of the list, which was created with size 1.
                episodeList.addEpisode(episode, 0);
            }
        }
        
        return episodeList;
    }
}
