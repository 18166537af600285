/*
 * Presents an EpisodeList as a list of episodes and keeps one current play item together with its
 * index. The constructor clamps the start index into range and builds the item at the requested
 * part, while moves build a fresh item at part 0 and carry the previous item's profile across
 * through setCurrentProfile, so quality persists between episodes where the new part allows it.
 * Source, entrance and type are fixed at construction, and items read the source back to decide
 * whether download data is available.
 */
package com.cyvolio.kankan.player.common;

import com.alnolia.phone.data.EpisodeList;

public class KankanVideoPlayList implements IKankanVideoPlayList
{
    // 影片资源列表
    private EpisodeList                 mEpisodeList;
    // 当前的播放项
    private IKankanVideoPlayItem        mCurrentVideoPlayItem;
    // 播放列表的大小
    private int                         mVideoPlayListSize;
    // 当前播放项索引
    private int                         mCurrentVideoPlayItemIndex;
    // 播放列表类型
    private IKankanVideoPlayList.Type   mVideoPlayListType;
    // 入口类型
    private IKankanVideoPlayList.Entrance   mVideoPlayListEntrance;
    // 播放列表数据源
    private IKankanVideoPlayList.Source mVideoPlayListSource;

    public KankanVideoPlayList (EpisodeList episodeList, int index, int partIndex, IKankanVideoPlayList.Source source, IKankanVideoPlayList.Entrance entrance, IKankanVideoPlayList.Type type)
    {
        mEpisodeList = episodeList;
        // The list size is the episode count, and the clamp below keeps the start index in range:
        // with 5 episodes, 9 becomes 4 and -2 becomes 0. partIndex is passed on unchecked.
        mVideoPlayListSize = mEpisodeList.episodes.length;
        mCurrentVideoPlayItemIndex = index;
        mVideoPlayListSource = source;
        mVideoPlayListEntrance = entrance;
        mVideoPlayListType = type;

        if (mCurrentVideoPlayItemIndex < 0)
        {
            mCurrentVideoPlayItemIndex = 0;
        }
        else if (mCurrentVideoPlayItemIndex > mVideoPlayListSize - 1)
        {
            mCurrentVideoPlayItemIndex = mVideoPlayListSize - 1;
        }

        // 设置的播放项
        mCurrentVideoPlayItem = createVideoPlayItem(this, mEpisodeList, mCurrentVideoPlayItemIndex, partIndex);
    }

    /**
     * The one place play items are made; every item gets this list as its owner so it can query
     * the source.
     */
    private IKankanVideoPlayItem createVideoPlayItem(IKankanVideoPlayList playList, EpisodeList episodeList, int index, int partIndex)
    {
        return new KankanVideoPlayItem(playList, episodeList, index, partIndex);
    }

    @Override
    public IKankanVideoPlayItem getCurrentVideoPlayItem()
    {
        return mCurrentVideoPlayItem;
    }

    @Override
    public int getCurrentVideoPlayItemIndex()
    {
        return mCurrentVideoPlayItemIndex;
    }

    @Override
    public EpisodeList getEpisodeList()
    {
        return mEpisodeList;
    }

    @Override
    public int getVideoId()
    {
        return mEpisodeList.id;
    }

    @Override
    public String getVideoName()
    {
        return mEpisodeList.title;
    }

    @Override
    public IKankanVideoPlayItem getVideoPlayItemByIndex(int index)
    {
        // Builds a new item at part 0 without touching the current item or index; an out-of-range
        // index returns null.
        IKankanVideoPlayItem videoPlayItem = null;
        if (index >= 0 && index < mVideoPlayListSize)
        {
            videoPlayItem = createVideoPlayItem(this, mEpisodeList, index, 0);
        }
        return videoPlayItem;
    }

    @Override
    public Entrance getVideoPlayListEntrance()
    {
        return mVideoPlayListEntrance;
    }

    @Override
    public int getVideoPlayListSize()
    {
        return mVideoPlayListSize;
    }

    @Override
    public Source getVideoPlayListSource()
    {
        return mVideoPlayListSource;
    }

    @Override
    public Type getVideoPlayListType()
    {
        return mVideoPlayListType;
    }

    @Override
    public boolean hasNextVideoPlayItem()
    {
        // With 5 episodes, index 4 is last and has no next item.
        return (mCurrentVideoPlayItemIndex < mVideoPlayListSize - 1);
    }

    @Override
    public boolean hasPrevVideoPlayItem()
    {
        return (mCurrentVideoPlayItemIndex > 0);
    }

    @Override
    public boolean isSupportDownload()
    {
        return mEpisodeList.downloadable;
    }

    @Override
    public IKankanVideoPlayItem moveToNextVideoPlayItem()
    {
        IKankanVideoPlayItem videoPlayItem = null;
        if (hasNextVideoPlayItem())
        {
            videoPlayItem = moveToVideoPlayItemByIndex(mCurrentVideoPlayItemIndex + 1);
        }
        return videoPlayItem;
    }

    @Override
    public IKankanVideoPlayItem moveToPrevVideoPlayItem()
    {
        IKankanVideoPlayItem videoPlayItem = null;
        if (hasPrevVideoPlayItem())
        {
            videoPlayItem = moveToVideoPlayItemByIndex(mCurrentVideoPlayItemIndex - 1);
        }
        return videoPlayItem;
    }

    @Override
    public IKankanVideoPlayItem moveToVideoPlayItemByIndex(int index)
    {
        IKankanVideoPlayItem videoPlayItem = null;
        // Out-of-range indices return null and keep the current item.
        if (index >= 0 && index < mVideoPlayListSize)
        {
            // 记住当前播放的清晰度
            int profile = mCurrentVideoPlayItem.getCurrentProfile();

            // 设置当前的播放项
            videoPlayItem = createVideoPlayItem(this, mEpisodeList, index, 0);
            if (videoPlayItem != null)
            {
                mCurrentVideoPlayItemIndex = index;
                mCurrentVideoPlayItem = videoPlayItem;
                // The old profile is mapped onto what the new item's first part offers, e.g. old
                // profile 4 on a part with {1, 2} becomes 2, while 0 is kept as is.
                mCurrentVideoPlayItem.setCurrentProfile(profile);
                videoPlayItem = mCurrentVideoPlayItem;
            }
        }
        return videoPlayItem;
    }
}
