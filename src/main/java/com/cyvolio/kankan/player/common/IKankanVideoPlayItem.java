package com.cyvolio.kankan.player.common;

import com.alnolia.data.local.DownloadVideoInfo;
import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.Episode.Part;

import java.util.Set;

/**
 * One playable item in a play list: an Episode made of Parts, where each Part holds URLs per
 * profile. The move methods below change the current part, so getters such as getCurrentPart and
 * getCurrentPartIndex answer differently after a move.
 */
public interface IKankanVideoPlayItem {

    /////////////////////////////////////////////////////////////////////////////////
    //播放项相关
    /////////////////////////////////////////////////////////////////////////////////

    /**
    * 获取视频名称
    *
    * @return String
    */
    public String getVideoName();

    /**
    * 获取视频分集名称（若没有集数，则与视频名称一样）
    *
    * @return String
    */
    public String getVideoSubName();

    /**
     * 获取视频播放页组件名称
     *
     * @return String
     */
    public String getVideoDisplayTitle();

    /**
     * 获取Episode
     *
     * @return Episode
     */
    public Episode getEpisode();
    
    /**
     * 获取当前播放的Episode的PartIndex
     * @return int
     */
    public int getCurrentPartIndex();

    /**
     * 获取当前播放的Item名称
     *
     * @return String
     */
    public String getVideoPartName();

    /**
     * The index of the Episode in the EpisodeList
     *
     * @return int
     */
    public int getCurrentEpisodeIndex();
    
    /**
     * Get the Part of the Episode by index.
     * 
     * @param index
     * @return Part
     */
    public Episode.Part getPartByIndex(int index);
    
    /**
     * 获取当前播放的Part
     *
     * @return Part
     */
    public Episode.Part getCurrentPart();

    /**
     * Number of Parts in the current Episode. This is the bound for the index passed to
     * getPartByIndex and moveToPartByIndex; parts built by KankanEpisodeFactory start at index 0.
     */
    public int getPartSize();

    /**
     * Get a {@link Set} of all support profile.
     * 
     * @return a {@link Set} of all support profile
     */
    public Set<Integer> getCurrentProfiles();

    /**
     * Get the current profile.
     * 
     * @return profile
     */
    public int getCurrentProfile();

    /**
     * Profile values follow the numbering in KankanEpisodeFactory: 0 low, 1 320P, 2 480P, 3 720P,
     * 4 1080P. getCurrentProfiles holds only the profiles the item offers, which can be fewer than
     * all five.
     */
    public boolean isSupportMultiProfile();
    
    /**
     * Set the current profile.
     * 
     * @param profile
     *            the profile
     * @return the current profile
     */
    public int setCurrentProfile(int profile);

    /**
     * Whether the profile is support or not.
     * 
     * @param profile
     * @return true if support, false others
     */
    public boolean isSupportProfile(int profile);
    
    /**
     * Whether the profile is support for download or not.
     * 
     * @param profile
     * @return true if support, false others
     */
    public boolean isSupportDownload(int profile);

    /**
     * 是否为已下载的分集
     * 
     * @return boolean
     */
    public boolean isEpisodeDownload();

    /////////////////////////////////////////////////////////////////////////////////
    //危险操作
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 移动到上一集，不移动时返回null
     *
     * @return Part
     */
    public Episode.Part moveToPrevPart();
    
    /**
     * 是否有上一集
     * 
     * @return boolean
     */
    public boolean hasPrevPart();
    
    /**
     * 移动到下一集，不移动时返回null
     *
     * @return Part
     */
    public Episode.Part moveToNextPart();
    
    /**
     * 是否有下一集
     * 
     * @return boolean
     */
    public boolean hasNextPart();
    
    /**
     * 移动到指定序号的Part
     * 
     * @param partIndex
     * @return Part
     */
    public Episode.Part moveToPartByIndex(int partIndex);

    /////////////////////////////////////////////////////////////////////////////////
    //播放地址相关
    /////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Get the play url by the default profile.
     * 
     * @return url
     */
    public String getPlayUrlByDefaultProfile();
    
    /**
     * Get the download url by the default profile.
     * 
     * @return url
     */
    public String getDownloadUrlByDefaultProfile();

    /**
     * Get the play url by profile.
     * 
     * @param profile
     *     the profile
     * @return url
     */
    public String getPlayUrlByProfile(int profile);
    
    /**
     * Get the download url by profile.
     * 
     * @param profile
     *     the profile
     * @return url
    */
    public String getDownloadUrlByProfile(int profile);
    
    ///////////////////////////////////////////////////////////////////////////////////
    public DownloadVideoInfo getDownloadVideoInfo();

    /**
     * The list this item belongs to. Values shared by every item, such as the video id, video name
     * and EpisodeList, are read from there.
     */
    public IKankanVideoPlayList getVideoPlayList();
}
