/*
 * Defines a playlist of video play items that the player moves through, with a cursor that marks
 * the current item. It reports where the list came from (entrance, type, source) and how long it
 * is. The move methods shift the cursor forward, backward or to a given index and return the item
 * that is then current; the has methods let a caller check first. It also exposes the video id,
 * name, EpisodeList and download flag at the list level, and each item can reach its list through
 * getVideoPlayList.
 */
package com.cyvolio.kankan.player.common;

import com.alnolia.phone.data.EpisodeList;

public interface IKankanVideoPlayList {

    ///////////////////////////////////////////////////////////////////////////
    //播放列表相关
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * 获取播放列表入口
     * 
     * @return Entrance
     */
    public Entrance getVideoPlayListEntrance();
    
    /**
     * 获取播放列表类型
     * 
     * @return Type
     */
    public Type getVideoPlayListType();
    
    /**
     * 获取播放列表来源
     * @return Source
     */
    public Source getVideoPlayListSource();
    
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

    public String getVideoName();

    public EpisodeList getEpisodeList();
    
    ////////////////////////////////////////////////////////////////////////
    //播放下载相关
    ////////////////////////////////////////////////////////////////////////
    /**
     * 是否可下载
     * @return boolean
     */
    public boolean isSupportDownload();

    /**
     * Each constant carries an int code equal to the matching SOURCE_ constant, for code that
     * handles raw ints rather than the enum.
     */
    enum Source {
        LOCAL(0),
        NETWORK(1);

        public static final int SOURCE_LOCAL = 0;
        public static final int SOURCE_NETWORK = 1;

        private int mSource;

        Source(int source) {
            mSource = source;
        }
        /**
         * Returns the code given at construction: 0 for LOCAL and 1 for NETWORK.
         */
        public final int getSource() {
            return mSource;
        }
    }

    /**
     * The codes FREE 0, TRY 1 and PAY 2 match the TYPE_ int constants below, so the two forms can
     * be compared.
     */
    enum Type {
        FREE(0), TRY(1), PAY(2);

        public static final int TYPE_FREE = 0;
        public static final int TYPE_TRY = 1;
        public static final int TYPE_PAY = 2;

        private int mType;

        Type(int type) {
            mType = type;
        }
        public final int getType() {
            return mType;
        }
    }

    /**
     * UNKNOWN takes -1 so that the known entrances can start at 0. Their codes match the ENTRANCE_
     * int constants.
     */
    enum Entrance {
        UNKNOWN(-1),
        LOCAL(0),
        DOWNLOAD(1),
        RADAR(2),
        CLOUD(3),
        DETAIL(4);

        public static final int ENTRANCE_UNKNOWN = -1;
        public static final int ENTRANCE_LOCAL = 0;
        public static final int ENTRANCE_DOWNLOAD = 1;
        public static final int ENTRANCE_RADAR = 2;
        public static final int ENTRANCE_CLOUD = 3;
        public static final int ENTRANCE_DETAIL = 4;

        /**
         * The -1 initializer is always overwritten, because every constant passes its own code to
         * the constructor.
         */
        private int mEntrance = -1;

        Entrance(int entrance) {
            mEntrance = entrance;
        }

        public final int getEntrance() {
            return mEntrance;
        }
    }
}
