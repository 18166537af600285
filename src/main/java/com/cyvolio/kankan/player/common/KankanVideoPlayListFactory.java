/*
 * Process-wide holder that takes playback parameters in prepareVideoPlayList and turns them into a
 * new KankanVideoPlayList in buildVideoPlayList, so preparation must come first. Building before
 * any preparation passes a null EpisodeList, and the list constructor then fails reading its
 * episodes.
 */
package com.cyvolio.kankan.player.common;

import com.alnolia.phone.data.EpisodeList;

public class KankanVideoPlayListFactory
{
    private static KankanVideoPlayListFactory                    mInstance;

    private EpisodeList                                          mEpisodeList;
    private int                                                  mEpisodeIndex;
    private int                                                  mEpisodePartIndex;
    private IKankanVideoPlayList.Source                mSource;
    private IKankanVideoPlayList.Entrance                mEntrance;
    private IKankanVideoPlayList.Type                       mType;

    private KankanVideoPlayListFactory()
    {

    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static KankanVideoPlayListFactory getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new KankanVideoPlayListFactory();
        }

        return mInstance;
    }

    /**
     * Each call builds a separate list from the last prepared values, so lists built in a row
     * share one EpisodeList.
     */
    public synchronized IKankanVideoPlayList buildVideoPlayList()
    {
        return new KankanVideoPlayList(mEpisodeList, mEpisodeIndex, mEpisodePartIndex, mSource, mEntrance, mType);
    }

    public synchronized void prepareVideoPlayList(EpisodeList episodeList, int episodeIndex, int episodePartIndex, IKankanVideoPlayList.Source source, IKankanVideoPlayList.Entrance entrance, IKankanVideoPlayList.Type type)
    {
        // Rejects a null list, an empty episode array, negative indices and null enum values; an
        // episode index that is too large is clamped later by KankanVideoPlayList.
        if (episodeList == null || episodeIndex < 0 || episodePartIndex < 0 || episodeList.episodes.length <= 0 || source == null || entrance == null || type == null)
        {
            throw new IllegalArgumentException("prepareVideoPlayList argument illegal");
        }
        mEpisodeList = episodeList;
        mEpisodeIndex = episodeIndex;
        mEpisodePartIndex = episodePartIndex;
        mSource = source;
        mEntrance = entrance;
        mType = type;
    }
}
