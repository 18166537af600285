/*
 * Holds the playback position inside one episode of an EpisodeList: the current episode and part,
 * the quality profiles that part offers, and the profile chosen among them. The constructor
 * resolves the episode, part and profile set from the given indices and picks the highest profile
 * offered. moveToPartByIndex and its next/prev wrappers later replace the part, its index and its
 * profile set together, so the three stay in step. URL and download lookups read the current part
 * and profile, and download data is withheld when the owning play list's source is LOCAL.
 */
package com.cyvolio.kankan.player.common;

import android.text.TextUtils;

import com.alnolia.data.local.DownloadVideoInfo;
import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.Episode.Part;
import com.alnolia.phone.data.EpisodeList;
import com.alnolia.phone.util.SDCardPathUtil;
import com.cyvolio.kankan.player.common.IKankanVideoPlayList.Source;

import java.util.Set;

public class KankanVideoPlayItem implements IKankanVideoPlayItem
{
    // 所属的播放列表
    private IKankanVideoPlayList       mVideoPlayList;
    // 影片资源列表
    private EpisodeList                mEpisodeList;
    // 当前分集的总分段数
    private int                        mEpisodePartSize;
    // 当前分集
    private Episode                    mEpisode;
    // 当前分段
    private Episode.Part               mCurrentPart;
    // 当前分集索引
    private int                        mCurrentEpisodeIndex;
    // 当前分段索引
    private int                        mCurrentEpisodePartIndex;
    // 当前分段包含的所有清晰度
    private Set<Integer>               mCurrentProfiles;
    // 当前使用的清晰度
    private int                        mCurrentProfile;

    /**
     * Indices are not range-checked here; the constructor dereferences the episode and part it
     * looks up right away, so an episode and a part must exist at the given indices.
     */
    public KankanVideoPlayItem(IKankanVideoPlayList videoPlayList, EpisodeList episodeList, int episodeIndex, int partIndex)
    {
        mVideoPlayList = videoPlayList;
        mEpisodeList = episodeList;

        mCurrentEpisodeIndex = episodeIndex;
        mCurrentEpisodePartIndex = partIndex;

        mEpisode = mEpisodeList.getEpisodeByIndex(mCurrentEpisodeIndex);
        // Cached once because the episode never changes for this item; hasNextPart,
        // getVideoPartName and moveToPartByIndex all bound-check against this count.
        mEpisodePartSize = mEpisode.parts.length;

        mCurrentPart = mEpisode.getPartByIndex(mCurrentEpisodePartIndex);
        mCurrentProfiles = mCurrentPart.getProfiles();
        // Starts at the best quality the part offers, e.g. a part with profiles {1, 2, 3} starts
        // at 3.
        mCurrentProfile = selectProfile(mCurrentProfiles, true /* preferHigh */);
    }

    /**
     * Scans 4 down to 1 when preferHigh, or 1 up to 4 otherwise, and returns the first value found
     * in the set; other values are ignored, and a set holding none of 1..4 (including an empty
     * one) yields 0. For example, {1, 3} gives 3 with preferHigh and 1 without.
     */
    private int selectProfile(Set<Integer> profiles, boolean preferHigh)
    {
        int profile = 0;
        if (preferHigh)
        {
            if (profiles.contains(4))
            {
                return 4;
            }
            if (profiles.contains(3))
            {
                return 3;
            }
            if (profiles.contains(2))
            {
                return 2;
            }
            if (profiles.contains(1))
            {
                return 1;
            }
        }
        else
        {
            if (profiles.contains(1))
            {
                return 1;
            }
            if (profiles.contains(2))
            {
                return 2;
            }
            if (profiles.contains(3))
            {
                return 3;
            }
            if (profiles.contains(4))
            {
                return 4;
            }
        }
        return profile;
    }

    @Override
    public int getCurrentEpisodeIndex()
    {
        return mCurrentEpisodeIndex;
    }

    @Override
    public Part getCurrentPart()
    {
        return mCurrentPart;
    }

    @Override
    public int getCurrentPartIndex()
    {
        return mCurrentEpisodePartIndex;
    }

    @Override
    public int getCurrentProfile()
    {
        return mCurrentProfile;
    }

    @Override
    public Set<Integer> getCurrentProfiles()
    {
        return mCurrentProfiles;
    }

    @Override
    public String getDownloadUrlByDefaultProfile()
    {
        // Local items have no download URL, so null comes back before the profile is consulted.
        if (mVideoPlayList.getVideoPlayListSource() == Source.LOCAL)
        {
            return null;
        }

        return getDownloadUrlByProfile(mCurrentProfile);
    }

    @Override
    public String getDownloadUrlByProfile(int profile)
    {
        if (mVideoPlayList.getVideoPlayListSource() == Source.LOCAL)
        {
            return null;
        }

        String url = null;
        // When the part has no URL for this profile, getURLByProfile's null result leaves url null
        // and null is returned.
        Part.URL playUrl = mCurrentPart.getURLByProfile(profile);
        if (playUrl != null)
        {
            url = playUrl.url;
        }
        return url;
    }

    @Override
    public DownloadVideoInfo getDownloadVideoInfo()
    {
        if (mVideoPlayList.getVideoPlayListSource() == Source.LOCAL)
        {
            return null;
        }

        // Combines list-level data (ids, title, types, score, label, episode count) with the
        // current episode and part indices, the episode's part count and whether SDCardPathUtil
        // reports the download path on the SD card.
        return new DownloadVideoInfo(mCurrentPart.id, mEpisodeList.id, mCurrentPart.screen_shot, mEpisodeList.title, mEpisodeList.type, mEpisodeList.displayType2, mEpisodeList.productId,
                mEpisode.index, mCurrentPart.index, mEpisode.title, mEpisodeList.episodes.length, mEpisode.parts.length, mEpisodeList.score, SDCardPathUtil.isDownloadPathOnSdCard(),
                mEpisodeList.label);
    }

    @Override
    public Episode getEpisode()
    {
        return mEpisode;
    }

    @Override
    public Part getPartByIndex(int index)
    {
        return mEpisode.getPartByIndex(index);
    }

    @Override
    public int getPartSize()
    {
        return mEpisodePartSize;
    }

    @Override
    public String getPlayUrlByDefaultProfile()
    {
        return getPlayUrlByProfile(mCurrentProfile);
    }

    @Override
    public String getPlayUrlByProfile(int profile)
    {
        // Unlike getDownloadUrlByProfile there is no LOCAL check, so local items still resolve a
        // play URL from the current part.
        String url = null;
        Part.URL playUrl = mCurrentPart.getURLByProfile(profile);
        if (playUrl != null)
        {
            url = playUrl.url;
        }
        return url;
    }

    @Override
    public String getVideoDisplayTitle()
    {
        // Joins video name, episode title and part label with single spaces and skips any piece
        // that is null or empty; e.g. name "A", episode title "B" and a null part label give "A
        // B".
        StringBuilder title = new StringBuilder();
        String name = getVideoName();
        String subName = getVideoSubName();
        String part = getVideoPartName();
        if (!TextUtils.isEmpty(name))
        {
            title.append(name);
        }
        if (!TextUtils.isEmpty(subName))
        {
            title.append(" ").append(subName);
        }
        if (!TextUtils.isEmpty(part))
        {
            title.append(" ").append(part);
        }
        return title.toString();
    }

    @Override
    public String getVideoName()
    {
        return mEpisodeList.title;
    }

    @Override
    public String getVideoPartName()
    {
        String part = null;

        // Labels exist only for two-part episodes (上, 下) and three-part episodes (上, 中, 下); any
        // other part count returns null, which getVideoPartName's callers such as
        // getVideoDisplayTitle then leave out.
        switch (mEpisodePartSize)
        {
            case 2:
            {
                if (mCurrentEpisodePartIndex == 0)
                {
                    part = "上";
                }
                else if (mCurrentEpisodePartIndex == 1)
                {
                    part = "下";
                }
                break;
            }
            case 3:
            {
                if (mCurrentEpisodePartIndex == 0)
                {
                    part = "上";
                }
                else if (mCurrentEpisodePartIndex == 1)
                {
                    part = "中";
                }
                else if (mCurrentEpisodePartIndex == 2)
                {
                    part = "下";
                }
                break;
            }
            default:
                break;
        }

        return part;
    }

    @Override
    public IKankanVideoPlayList getVideoPlayList()
    {
        return mVideoPlayList;
    }

    @Override
    public String getVideoSubName()
    {
        return mEpisode.title;
    }

    @Override
    public boolean hasNextPart()
    {
        // The last part is at index size - 1; with 3 parts, index 2 has no next part.
        return (mCurrentEpisodePartIndex < mEpisodePartSize - 1);
    }

    @Override
    public boolean hasPrevPart()
    {
        return (mCurrentEpisodePartIndex > 0);
    }

    @Override
    public boolean isEpisodeDownload()
    {
        if (mVideoPlayList.getVideoPlayListSource() == Source.LOCAL)
        {
        }

        return false;
    }

    @Override
    public boolean isSupportDownload(int profile)
    {
        if (mVideoPlayList.getVideoPlayListSource() == Source.LOCAL)
        {
            return false;
        }

        // An episode whose advance field reads "true" in any letter case is not downloadable;
        // otherwise the list-wide downloadable flag decides.
        if (mEpisode.advance != null && mEpisode.advance.toLowerCase().equals("true"))
        {
            return false;
        }

        return mEpisodeList.downloadable;
    }

    @Override
    public boolean isSupportMultiProfile()
    {
        // True only when the current part offers at least two profiles; the set is replaced on
        // every part move.
        return (mCurrentProfiles.size() > 1);
    }

    @Override
    public boolean isSupportProfile(int profile)
    {
        return mCurrentProfiles.contains(profile);
    }

    @Override
    public Part moveToNextPart()
    {
        Part part = null;
        if (hasNextPart())
        {
            part = moveToPartByIndex(mCurrentEpisodePartIndex + 1);
        }
        return part;
    }

    @Override
    public Part moveToPartByIndex(int index)
    {
        Part part = null;
        // An out-of-range index or a null part leaves all state unchanged and returns null; on
        // success index, part and profile set are replaced together before the new part is
        // returned.
        if (index >= 0 && index < mEpisodePartSize)
        {
            part = mEpisode.getPartByIndex(index);
            if (part != null)
            {
                mCurrentEpisodePartIndex = index;
                mCurrentPart = part;
                // The profile set is refreshed for the new part. mCurrentProfile is kept when the
                // new part offers it (or when it is 0), otherwise the highest offered one is used.
                mCurrentProfiles = part.getProfiles();
                if (mCurrentProfile != 0 && !mCurrentProfiles.contains(mCurrentProfile))
                {
                    mCurrentProfile = selectProfile(mCurrentProfiles, true /* preferHigh */);
                }
                part = mCurrentPart;
            }
        }
        return part;
    }

    @Override
    public Part moveToPrevPart()
    {
        Part part = null;
        if (hasPrevPart())
        {
            part = moveToPartByIndex(mCurrentEpisodePartIndex - 1);
        }
        return part;
    }

    @Override
    public int setCurrentProfile(int profile)
    {
        // Returns the profile actually in effect, which can differ from the one requested; values
        // outside 0..4 are ignored and the current profile is kept.
        if (profile == mCurrentProfile)
        {
            return mCurrentProfile;
        }

        if (profile != 0 && profile != 1 && profile != 2 && profile != 3
                && profile != 4)
        {
            return mCurrentProfile;
        }

        // Profile 0 is accepted without checking the part's profile set.
        if (profile == 0)
        {
            mCurrentProfile = profile;
            return mCurrentProfile;
        }

        if (isSupportProfile(profile))
        {
            mCurrentProfile = profile;
            return mCurrentProfile;
        }

        // 处理往高清晰度方向测的情况
        int nextProfile = profile + 1;
        // Example: with profiles {1, 3}, asking for 2 finds 3 on the upward pass; with {1, 2},
        // asking for 4 finds nothing upward, then checks 3 and settles on 2 on the downward pass.
        while (nextProfile <= 4)
        {
            if (isSupportProfile(nextProfile))
            {
                mCurrentProfile = nextProfile;
                return mCurrentProfile;
            }
            nextProfile++;
        }

        // 处理往低清晰度方向测的情况
        nextProfile = profile - 1;
        while (nextProfile > 0)
        {
            if (isSupportProfile(nextProfile))
            {
                mCurrentProfile = nextProfile;
                return mCurrentProfile;
            }
            nextProfile--;
        }

        // Reached only when the part offers none of 1..4; the previous profile stays.
        return mCurrentProfile;
    }
}
