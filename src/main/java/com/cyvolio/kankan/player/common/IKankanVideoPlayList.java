package com.cyvolio.kankan.player.common;

import com.alnolia.phone.data.EpisodeList;

/**
 * Ordered items with one current position. The move methods change which item
 * getCurrentVideoPlayItem returns, and each has-method tells whether a move in that direction is
 * possible.
 */
public interface IKankanVideoPlayList {

    ///////////////////////////////////////////////////////////////////////////
    //播放列表相关
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * 获取播放列表入口
     * 
     * @return Entrance
     */
    public IKankanVideoPlayList$Entrance getVideoPlayListEntrance();
    
    /**
     * 获取播放列表类型
     * 
     * @return Type
     */
    public IKankanVideoPlayList$Type getVideoPlayListType();
    
    /**
     * 获取播放列表来源
     * @return Source
     */
    public IKankanVideoPlayList$Source getVideoPlayListSource();
    
    /**
    * 获取列表长度
    *
    * @return int
    */
    public int getVideoPlayListSize();

    ///////////////////////////////////////////////////////////////////////////
    //播放列表项相关
    ///////////////////////////////////////////////////////////////////////////
    /**
    * 获取当前播放的Item index
    *
    * @return int
    */
    public int getCurrentVideoPlayItemIndex();
    /**
    * 获取当前播放的Item
    *
    * @return VideoPlayItem
    */
    public IKankanVideoPlayItem getCurrentVideoPlayItem();
    /**
    * 获取播放列表中的Item
    *
    * @return VideoPlayItem
    */
    public IKankanVideoPlayItem getVideoPlayItemByIndex(int index);

        ///////////////////////////////////////////////////////////////////////////
    //播放列表深度操作
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 是否有下一项
     * 
     * @return boolean
     */
    public boolean hasNextVideoPlayItem();
    /**
     * 移动到下一项
     * @return VideoPlayItem
     */
    public IKankanVideoPlayItem moveToNextVideoPlayItem();
    
    /**
     * 是否有上一项
     * 
     * @return boolean
     */
    public boolean hasPrevVideoPlayItem();
    /**
     * 移动到上一项
     * @return VideoPlayItem
     */
    public IKankanVideoPlayItem moveToPrevVideoPlayItem();
    /**
    * 移动到播放列表中的某一项
    *
    * @return VideoPlayItem
    */
    public IKankanVideoPlayItem moveToVideoPlayItemByIndex(int index);

    ////////////////////////////////////////////////////////////////////////
    //播放列表共享属性
    ////////////////////////////////////////////////////////////////////////
    public int getVideoId();

    /**
     * Name shared by the whole list, separate from each item's episode or part name.
     */
    public String getVideoName();

    /**
     * buildEpisodeListFromCloud in KankanEpisodeFactory returns a list of this type with exactly
     * one episode, which holds exactly one part.
     */
    public EpisodeList getEpisodeList();
    
    ////////////////////////////////////////////////////////////////////////
    //播放下载相关
    ////////////////////////////////////////////////////////////////////////
    /**
     * 是否可下载
     * @return boolean
     */
    public boolean isSupportDownload();
}
