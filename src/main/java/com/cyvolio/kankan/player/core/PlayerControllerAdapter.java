/*
 * Adapts a KankanPlayerView to the controller interface its control views call, reading and
 * writing the view's package-visible fields directly instead of keeping state of its own. Playback
 * enters through playVideoAdvertisement or playVideo. The first may fetch a movie advertisement
 * and then hands off to playVideo. playVideo either starts a pre-roll ad and parks the requested
 * item on the view, or picks a media player implementation, sets the loading texts for the play
 * type and calls playVideoInner. When a pre-roll ad starts playing, a listener replays the parked
 * item with ads off, so the feature always follows the ad. The remaining methods answer capability
 * queries from the view's mode flags, the referer and the playlist type, or delegate to the video
 * view and the view callback.
 */
package com.cyvolio.kankan.player.core;

import com.quavelio.player.R;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.data.MovieType;
import com.alnolia.data.local.VideoCollection;
import com.alnolia.data.local.VideoCollectionDao;
import com.alnolia.data.local.VideoFollow;
import com.alnolia.data.local.VideoFollowDao;
import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.util.AdvertisementUtil;
import com.alnolia.phone.advertisement.util.VideoListAdvertisementUtil;
import com.alnolia.phone.data.ChannelType;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.alnolia.phone.player.WebVideoPlayList;
import com.alnolia.phone.util.Util;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

import java.util.Locale;
import java.util.Set;

/**
 * KankanPlayerView的MediaController的接口实现类
 *
 */
class PlayerControllerAdapter implements KankanControllerViewBase.MediaPlayerController
{

    /**
     * The only state held here; every method reads or mutates fields on this view, so the view
     * must be fully set up before any control call arrives.
     */
    private final KankanPlayerView playerView;

    /**
     * Package-private; built by the player view for its own controller views.
     */
    PlayerControllerAdapter(KankanPlayerView playerView)
    {
        this.playerView = playerView;
    }

    /**
     * Returns true when an ad was started, when a device without kankan support has no
     * standard-definition link (playback ends via onFinish instead), or when playVideoInner
     * succeeds; returns false for a null item on the feature path.
     */
    @Override
    public boolean playVideo(IVideoItem videoItem, int playType, boolean playAdvertisement)
    {
        Log.d("播放广告:playAdvertisement = " + playAdvertisement);
        //是否是离线广告(离线广告：downline的广告可以在2G/3G网络下播出)
        boolean isOfflineAd = false;
        //获取广告
        Advertisement videoAdvertisement = VideoListAdvertisementUtil.getInstance().getVideoAdvertisement(playerView.getContext());
        // Offline ads may play on any network, so this flag lets the ad path skip the Wi-Fi
        // requirement below.
        isOfflineAd = (videoAdvertisement != null) && videoAdvertisement.mAdType == Advertisement.AdType.OFFLINE_AD;
        // The ad path needs an ad on the view, the caller's ad flag, and either an offline ad or
        // Wi-Fi; otherwise the requested item plays directly.
        if (playerView.mAdvertisementExist && playAdvertisement && (isOfflineAd || NetworkHelper.isWifiAvailable(playerView.getContext())))
        {//播放广告:网络有效
            // Fires once the ad is actually playing and replays the parked item with ads disabled,
            // which takes the else branch of this method and starts the feature.
            playerView.mKankanVideoView.setOnVideoPlayingListener(new KankanVideoView.OnVideoPlayingListener()
            {

                @Override
                public void onVideoPlaying(long currentTime)
                {
                    //播放正片
                    playerView.mKankanBufferingView.show();
                    // Passing false here stops the ad path from being taken again, so the chain
                    // ends after one ad.
                    playVideoAdvertisement(playerView.mAdvertisementVideoPlayItem, playerView.mAdvertisementPlayType, false);
                }
            });
            // The requested item and play type are parked on the view because the listener above
            // reads them later; they must be set before playAdvertisement starts the ad.
            playerView.mAdvertisementVideoPlayItem = videoItem;
            playerView.mAdvertisementPlayType = playType;
            playerView.playAdvertisement(0);
            // The wake lock is taken on both paths so the screen stays on during the ad and the
            // feature.
            WakeLocker.acquire();
        }
        else
        {//播放正片:无广告或者无网络
            if (videoItem == null)
            {//异常情况:无效视频
                // Only the feature path rejects a null item; the ad path above parks whatever item
                // it was given.
                return false;
            }
            WakeLocker.acquire();

            // Starts from the item's default URL and profile; the block below may replace both.
            String playUrl = videoItem.getDefaultPlayUrl();
            int quality = videoItem.getProfile();
            int itemIndex = videoItem.getVideoItemIndex();

            // Without kankan support only profile 0 is tried, which the Chinese comment calls
            // standard definition.
            if (!playerView.mSupportKankanPlayer)
            {//不支持kankan播放器架构
                Log.d("设备不支持kankan播放器架构");
                // Example: an item whose default profile is 2 is forced to 0 here and its URL is
                // re-read for that profile.
                quality = 0;
                playUrl = videoItem.getPlayUrlByProfile(quality);
                if (TextUtils.isEmpty(playUrl))
                {//此集没有0(标清)的有效链接时，直接结束
                    Util.showToast(playerView.mActivity, playerView.getResources().getString(R.string.player_low_device_supported),
                            Toast.LENGTH_LONG);
                    if (playerView.mPlayerViewCallback != null)
                    {
                        playerView.mPlayerViewCallback.onFinish(playerView.mPlayMode);
                    }
                    // Returns true although nothing plays, so callers cannot tell this exit from a
                    // started video; the finish callback is the only signal.
                    return true;
                }
            }

            //判断播放资源的类型
            if (KankanPlayerUtils.isVideoPlayItemLocalType(videoItem))
            {
                //本地视频
                Log.d("播放类型:本地视频");
                // The local and web branches pass the same factory argument; if the item is
                // neither and the URL is empty, the implementation left from the previous play
                // stays in place.
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            }
            else if (KankanPlayerUtils.isVideoPlayItemWebType(videoItem))
            {
                //网络视频
                Log.d("播放类型:网络视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            }

            //判断视频的格式
            if (!TextUtils.isEmpty(playUrl))
            {
                // Extension checks run on the lower-cased URL with Locale.US so that, for example,
                // ".MP4" still matches; every format branch asks the factory for the same
                // implementation and differs only in its log text.
                if (playUrl.toLowerCase(Locale.US).endsWith(".xv"))
                {
                    //xv视频
                    Log.d("播放类型:xv视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else if (playUrl.toLowerCase(Locale.US).endsWith(".flv"))
                {
                    //flv视频
                    Log.d("播放类型:flv视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else if (playUrl.toLowerCase(Locale.US).endsWith(".mkv"))
                {
                    //mkv视频
                    Log.d("播放类型:mkv视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else if (playUrl.toLowerCase(Locale.US).endsWith(".rmvb"))
                {
                    //rmvb视频
                    Log.d("播放类型:rmvb视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else if (playUrl.toLowerCase(Locale.US).endsWith(".avi"))
                {
                    //avi视频
                    Log.d("播放类型:avi视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else if (playUrl.toLowerCase(Locale.US).endsWith(".mp4"))
                {
                    //mp4视频
                    Log.d("播放类型:mp4视频");
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
                else
                {
                    //未知格式
                    Log.d("播放类型:未知格式");
                    // Any non-empty URL that matches none of the listed extensions lands here.
                    playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
                }
            }

            //设备不支持kankan播放器解码能力
            if (!playerView.mSupportKankanPlayer)
            {
                Log.d("播放类型:低端机播放架构模式");
                // Runs after the format checks, so on low-end devices it overrides whatever they
                // chose.
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            }

            //DLNA投放播放状态
            if (playerView.mDlnaMode)
            {
                Log.d("播放类型:.DLNA播放");
                // DLNA mode is checked last and uses a different factory argument, so casting
                // overrides all earlier choices.
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(2);
            }

            //判断当前的播放状态
            if (playType == 0)
            {
                Log.d("playType>>首次播放");
                // Only a first play asks the view to restore a saved play record; switches and
                // replays leave the flag alone.
                playerView.mNeedRestorePlayRecord = true;
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }
            else if (playType == 1)
            {
                Log.d("playType>>切换集数");
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
                if (playerView.mPlayerViewCallback != null)
                {
                    playerView.mPlayerViewCallback.onEpisodeChanged(videoItem);
                }
            }
            else if (playType == 2)
            {
                Log.d("playType>>切换清晰度");
                // The position is read from the video view before onVideoEnd and playVideoInner
                // run, so it captures where the old stream was when the quality switch was
                // requested.
                playerView.mChangeQualityPosition = getCurrentPosition();
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_switching));
                if (playerView.mPlayerViewCallback != null)
                {
                    playerView.mPlayerViewCallback.onQualityChanged(videoItem);
                }
            }
            else if (playType == 3)
            {
                Log.d("playType>>完成后重播");
                // Replays after completion or error clear both stored positions; other play types
                // keep them.
                playerView.mPauseVideoPosition = 0;
                playerView.mChangeQualityPosition = 0;
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }
            else if (playType == 4)
            {
                Log.d("playType>>错误后重播");
                playerView.mPauseVideoPosition = 0;
                playerView.mChangeQualityPosition = 0;
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }
            else if (playType == 5)
            {
                Log.d("playType>>DLNA进入时播放");
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }
            else if (playType == 6)
            {
                Log.d("playType>>DLNA退出时播放");
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }
            else
            {
                Log.d("playType>>未知播放");
                playerView.mKankanLoadingView.setLoadingTitle(videoItem.getDisplayTitle());
                playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            }

            // Runs after the loading texts and callbacks and before the new URL is handed to
            // playVideoInner.
            playerView.onVideoEnd();

            Log.d("播放>>quality,index = %d - %d ", quality, itemIndex);
            Log.d("播放>>url origin = %s ", playUrl);
            Log.d("播放>>MediaPlayerImpl >> %s ", playerView.mMediaPlayerImpl.toString());

            // The feature path's result is whatever playVideoInner reports for this URL.
            return playerView.playVideoInner(playUrl);
        }
        // Reached only from the ad branch, which always reports success.
        return true;
    }

    /**
     * Returns true on every path; the result of the playVideo calls it makes is not passed back.
     */
    @Override
    public boolean playVideoAdvertisement(final IVideoItem videoItem, final int playType, final boolean playAdvertisement)
    {
        // With the flag off this is a plain pass-through to playVideo.
        if (playAdvertisement)
        {//需要播放广告
            int episodeId = 0;
            int cid = 0;
            boolean isLandScape = false;
            boolean bParse = false;
            // Web playlists fetch a movie ad only on Wi-Fi and when the episode list's productId
            // is 0 or less, as the Chinese comment notes for users without membership.
            if (KankanPlayerUtils.isVideoPlayListWebType(playerView.mVideoPlayList) && NetworkHelper.isWifiAvailable(playerView.getContext())
                    && playerView.mVideoPlayList.getEpisodeList().productId <= 0)
            {//网络视频没有开通会员
                episodeId = videoItem.getVideoPartId();
                cid = videoItem.getVideoMovieId();
                isLandScape = false;
                bParse = true;
            }
            else if (KankanPlayerUtils.isVideoPlayListLocalType(playerView.mVideoPlayList))
            {//本地视频
                // Local playlists take the orientation flag from the playlist and fetch on any
                // network.
                isLandScape = playerView.mVideoPlayList.needLoadOfflineAd();
                episodeId = videoItem.getVideoPartId();
                cid = videoItem.getVideoMovieId();
                bParse = true;
            }
            // When neither condition matched, no ad is fetched and playVideo runs straight away
            // with the ad flag still set.
            if (bParse)
            {
                final AdvertisementUtil advertisementUtil = AdvertisementUtil.getInstance();
                // The callback fires after the ad request finishes; playVideo is only called from
                // inside it, so playback waits for the request.
                advertisementUtil.getSyncMovieAdvertisement(cid, episodeId, ChannelType.getName(playerView.mVideoPlayList.getEpisodeList().type),
                        playerView.mVideoPlayList.getEpisodeList().label, isLandScape, new AdvertisementUtil.IGetMovieAdvertisementTaskListener()
                        {
                            @Override
                            public void onGetAD()
                            {
                                // Wraps the newest fetched ad in a PlayVideoAdAdapter on the view,
                                // or clears it, before either branch below calls playVideo.
                                Advertisement advertisement = advertisementUtil.getLastAdvertisement();
                                if (advertisement != null)
                                {
                                    playerView.mAdvertisementVideoItem = new PlayVideoAdAdapter(advertisement);
                                }
                                else
                                {
                                    playerView.mAdvertisementVideoItem = null;
                                }
                                //没数据，直接播放
                                if (playerView.mAdvertisementVideoItem == null)
                                {
                                    playVideo(videoItem, playType, playAdvertisement);
                                }
                                else
                                {
                                    // The ad flag is still true here, so playVideo may take its ad
                                    // branch and park the requested item.
                                    playVideo(videoItem, playType, playAdvertisement);
                                }

                            }
                        });
            }
            else
            {
                // Still passes the ad flag, so playVideo may take its ad path if the view already
                // has an ad.
                playVideo(videoItem, playType, playAdvertisement);
            }

        }
        else
        {
            // Returns early but with the same true value as the ad path.
            playVideo(videoItem, playType, playAdvertisement);
            return true;
        }
        return true;

    }

    /**
     * canPause always returns true here, so the body runs on every call.
     */
    @Override
    public void pause(boolean order)
    {
        if (canPause())
        {
            // The buffering indicator is hidden so it is not left over the paused frame.
            playerView.mKankanBufferingView.hide();

            playerView.mKankanVideoView.pause();
            playerView.mKankanControllerViewLarge.updateVideoPlaybackState(false);
            playerView.mKankanControllerViewSmall.updateVideoPlaybackState(false);
            // During DLNA casting the wake lock is kept held even when paused; locally, pausing
            // releases it.
            if (playerView.mDlnaMode)
            {
                WakeLocker.acquire();
            }
            else
            {
                WakeLocker.release();
            }
        }

    }

    /**
     * canStart always returns true; the buffering view is shown only when the view is loading from
     * the network.
     */
    @Override
    public void start()
    {
        if (canStart())
        {
            if (playerView.mLoadingFromNet)
            {
                playerView.mKankanBufferingView.show();
            }

            playerView.mKankanVideoView.start();

            playerView.mKankanControllerViewLarge.updateVideoPlaybackState(true);
            playerView.mKankanControllerViewSmall.updateVideoPlaybackState(true);

            WakeLocker.acquire();
        }
    }

    /**
     * The getters and seekTo below forward straight to the view's video view with no state of
     * their own.
     */
    @Override
    public int getDuration()
    {
        return playerView.mKankanVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition()
    {
        return playerView.mKankanVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos)
    {
        playerView.mKankanVideoView.seekTo(pos);
    }

    @Override
    public boolean isPlaying()
    {
        return playerView.mKankanVideoView.isPlaying();
    }

    @Override
    public int getBufferingPercentage()
    {
        return playerView.mKankanVideoView.getBufferPercentage();
    }

    /**
     * Both capability checks here report true unconditionally, so pause and start never skip their
     * work.
     */
    @Override
    public boolean canPause()
    {
        return true;
    }

    @Override
    public boolean canStart()
    {
        return true;
    }

    /**
     * Reads the view's ad flag, which this adapter never writes.
     */
    @Override
    public boolean isAdvertiseMode()
    {
        return playerView.mAdvertisementMode;
    }

    /**
     * Episode switching is offered only outside DLNA and only when a local or web playlist holds
     * more than one item; a single-item list returns false.
     */
    @Override
    public boolean supportEpisode()
    {
        //dlna投放时不支持
        if (playerView.mDlnaMode)
        {
            return false;
        }

        // The null check on the playlist comes only in the web condition below; this line passes
        // the field straight to the utility.
        if (KankanPlayerUtils.isVideoPlayListLocalType(playerView.mVideoPlayList) && playerView.mVideoPlayList.getPlayItemSizes() > 1)
        {
            return true;
        }

        if (playerView.mVideoPlayList != null && KankanPlayerUtils.isVideoPlayListWebType(playerView.mVideoPlayList)
                && playerView.mVideoPlayList.getPlayItemSizes() > 1)
        {
            return true;
        }

        return false;
    }

    /**
     * Quality switching needs kankan support, a web playlist, a web current item that is not a
     * short video, and a non-empty profile set; failing any one returns false.
     */
    @Override
    public boolean supportQuality()
    {
        //任何情况下，需要播放器支持kankan，才能切换清晰度
        if (!playerView.mSupportKankanPlayer)
        {
            return false;
        }

        // A null playlist is caught here, before getEpisodeList is called below.
        if (playerView.mVideoPlayList == null || !KankanPlayerUtils.isVideoPlayListWebType(playerView.mVideoPlayList))
        {//本地视频
            return false;
        }

        IVideoItem videoItem = playerView.mVideoPlayList.getCurrentPlayItem();
        // Short videos never offer quality switching even when profiles exist.
        final boolean isShortVideo = MovieType.isShortVideo(playerView.mVideoPlayList.getEpisodeList().type);
        if (videoItem != null && KankanPlayerUtils.isVideoPlayItemWebType(videoItem) && !isShortVideo)
        {
            Set<Integer> profiles = videoItem.getProfiles();
            if (profiles != null && profiles.size() > 0)
            {//当前选集也有清晰度
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean supportVolume()
    {
        return true;
    }

    /**
     * The more-options entry is hidden during DLNA, for referers 105, 106 and 108, and for
     * anything but a non-short web playlist.
     */
    @Override
    public boolean supportMore()
    {
        //dlna投放时不支持更多
        if (playerView.mDlnaMode)
        {
            return false;
        }

        // Referers are compared as strings; a null referer skips this check.
        if (playerView.mReferer != null
                && (playerView.mReferer.equals("106") || playerView.mReferer
                .equals("105") || playerView.mReferer.equals("108")))
        {
            return false;
        }

        // Example: referer 101 with a web playlist of a non-short type returns true.
        if (playerView.mVideoPlayList != null && KankanPlayerUtils.isVideoPlayListWebType(playerView.mVideoPlayList))
        {//网络视频且不是短视频时才显示
            final boolean isShortVideo = MovieType.isShortVideo(playerView.mVideoPlayList.getEpisodeList().type);
            if (!isShortVideo)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A local playlist checks only for a next item; a WebVideoPlayList also counts a next part
     * inside the current item.
     */
    @Override
    public boolean canNext()
    {
        // Local playlists are checked before the null test further down, so the utility receives
        // the field as is.
        if (KankanPlayerUtils.isVideoPlayListLocalType(playerView.mVideoPlayList) && playerView.mVideoPlayList.hasNextVideo())
        {
            return true;
        }

        // The type test here is instanceof WebVideoPlayList, not the web-type utility used in the
        // capability checks.
        if (playerView.mVideoPlayList != null && playerView.mVideoPlayList instanceof WebVideoPlayList)
        {
            IVideoItem playItem = playerView.mVideoPlayList.getCurrentPlayItem();
            if (playItem != null && playItem.hasNextPart())
            {
                return true;
            }
            else if (playerView.mVideoPlayList.hasNextVideo())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirrors canNext using previous parts and previous items.
     */
    @Override
    public boolean canPrev()
    {
        if (KankanPlayerUtils.isVideoPlayListLocalType(playerView.mVideoPlayList) && playerView.mVideoPlayList.hasPrevVideo())
        {
            return true;
        }

        if (playerView.mVideoPlayList != null && playerView.mVideoPlayList instanceof WebVideoPlayList)
        {
            IVideoItem playItem = playerView.mVideoPlayList.getCurrentPlayItem();
            if (playItem != null && playItem.hasPrePart())
            {
                return true;
            }
            else if (playerView.mVideoPlayList.hasPrevVideo())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean supportDlna()
    {
        //只要手机端，不论投放或本地，支持dlna
        return true;
    }

    /**
     * Captions are offered only for referers 108 and 110; null gives false.
     */
    @Override
    public boolean supportCaption()
    {
        return (playerView.mReferer != null && (playerView.mReferer.equals("108") || playerView.mReferer
                .equals("110")));
    }

    /**
     * Download is offered only with kankan support, outside DLNA, for a WebVideoPlayItem that
     * reports download support; every other case gives false.
     */
    @Override
    public boolean supportDownload(IVideoItem videoItem)
    {
        boolean isSupport = false;
        // The instanceof test also rules out null, so the cast below cannot fail.
        if (playerView.mSupportKankanPlayer && !playerView.mDlnaMode && videoItem != null && videoItem instanceof WebVideoPlayItem)
        {//需要支持kankan播放器且非投放状态下，且视频支持下载才显示下载
            isSupport = ((WebVideoPlayItem) videoItem).isSupportDownload();
        }
        return isSupport;
    }

    /**
     * During DLNA this returns false before the referer is read.
     */
    @Override
    public boolean supportFollow()
    {
        if (playerView.mDlnaMode)
        {//投放时不显示
            return false;
        }

        if (playerView.mReferer != null && playerView.mReferer.equals("108"))
        {
        }

        return false;
    }

    @Override
    public boolean supportLike()
    {
        if (playerView.mDlnaMode)
        {//投放时不显示
            return false;
        }

        if (playerView.mReferer != null && playerView.mReferer.equals("108"))
        {
        }

        return false;
    }

    @Override
    public boolean supportShare()
    {
        if (playerView.mDlnaMode)
        {//投放时不显示
            return false;
        }

        if (playerView.mReferer != null && playerView.mReferer.equals("108"))
        {
        }

        return false;
    }

    @Override
    public boolean canForward()
    {
        return true;
    }

    @Override
    public boolean canBackward()
    {
        return true;
    }

    @Override
    public void onVideoPreparing()
    {
        if (playerView.mAdvertisementMode || playerView.mDlnaMode)
        {
        }
        else
        {
        }

    }

    /**
     * Moves to the next part of the current item first, and only then to the next playlist item,
     * and plays either with play type 1 and ads off.
     */
    @Override
    public boolean next()
    {
        boolean result = false;
        if (canNext())
        {
            boolean hadExitedAdvertisementMode = playerView.mAdvertisementMode;
            IVideoItem videoItem = playerView.mVideoPlayList.getCurrentPlayItem();
            if (videoItem != null)
            {
                int quality = videoItem.getProfile();

                // The part move mutates the current item in place, so the same object is played
                // again with its new part.
                if (videoItem.hasNextPart())
                {//还有下一个分段
                    videoItem.moveToNextPart();
                    result = playerView.mDlnaMode ? playVideoAdvertisement(videoItem, 1, false)
                            : playVideoAdvertisement(videoItem, 1, false);
                }
                else if (playerView.mVideoPlayList.hasNextVideo())
                {//还有下一部视频
                    // The playlist cursor moves before playback, so the current item is already
                    // the new one when playVideo and the episode callback run.
                    IVideoItem nextItem = playerView.mVideoPlayList.moveToNextPlayItem();
                    result = playerView.mDlnaMode ? playVideoAdvertisement(nextItem, 1, false)
                            : playVideoAdvertisement(nextItem, 1, false);
                }
                else
                {//没有下一部视频
                    // canNext was true but neither move was possible, so the user gets a toast and
                    // false is returned.
                    Toast.makeText(playerView.getContext(), playerView.getResources().getString(R.string.player_none_next_video),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        return result;
    }

    /**
     * Same order as next, moving to the previous part first, then the previous playlist item.
     */
    @Override
    public boolean prev()
    {
        boolean result = false;
        if (canPrev())
        {
            IVideoItem videoItem = playerView.mVideoPlayList.getCurrentPlayItem();
            if (videoItem != null)
            {
                int quality = videoItem.getProfile();

                if (videoItem.hasPrePart())
                {//有前一个分段
                    // Moving within the item and replaying it uses play type 1, the same as an
                    // episode change.
                    videoItem.moveToPrePart();
                    result = playVideoAdvertisement(videoItem, 1, false);
                }
                else if (playerView.mVideoPlayList.hasPrevVideo())
                {//有前一部视频
                    IVideoItem preItem = playerView.mVideoPlayList.moveToPrevPlayItem();
                    result = playVideoAdvertisement(preItem, 1, false);
                }
                else
                {//没有前一部视频
                    Toast.makeText(playerView.getContext(), playerView.getResources().getString(R.string.player_none_pre_video),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        return result;
    }

    /**
     * Follow, like and share all forward to the view callback and report true even when no
     * callback is set.
     */
    @Override
    public boolean follow(IVideoItem videoItem)
    {
        if (playerView.mPlayerViewCallback != null)
        {
            playerView.mPlayerViewCallback.onFollowAction(videoItem);
        }
        return true;
    }

    @Override
    public boolean like(IVideoItem videoItem)
    {
        if (playerView.mPlayerViewCallback != null)
        {
            playerView.mPlayerViewCallback.onLikeAction(videoItem);
        }
        return true;
    }

    @Override
    public boolean share(IVideoItem videoItem)
    {
        if (playerView.mPlayerViewCallback != null)
        {
            playerView.mPlayerViewCallback.onShareAction(videoItem);
        }
        return true;
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onPlay()
    {
    }

    /**
     * Saves the play record and clears shown captions; the old and new items are not read.
     */
    @Override
    public void onEpisodeChange(IVideoItem oldVideoItem, IVideoItem newVideoItem)
    {
        // Saved before captions are cleared and before anything else changes.
        playerView.savePlayRecord();
        boolean advertisementMode = playerView.mAdvertisementMode;
        if (playerView.mCaptionTextView != null)
        {
            playerView.mCaptionTextView.clearCaptions();
        }
    }

    /**
     * For a free item in a trial playlist, outside DLNA, showing the controller hides the banner
     * so the two do not overlap.
     */
    @Override
    public void onControllerShow(int playMode)
    {
        // The current play item is dereferenced directly, so this check assumes the trial playlist
        // has one.
        if (!playerView.mDlnaMode && playerView.mVideoPlayList != null && playerView.mVideoPlayList.isTry()
                && playerView.mVideoPlayList.getCurrentPlayItem().isFree())
        {//播放的试看的免费视频，MediaController显示时，隐藏banner
            playerView.mKankanBannerView.hide();
        }
    }

    /**
     * Hiding the controller brings the trial banner back in window mode, or in full screen only
     * when the device has no navigation bar.
     */
    @Override
    public void onControllerHide(int playMode)
    {
        // && binds tighter than ||, so the navigation-bar test applies only to the full-screen
        // branch.
        if (!playerView.mDlnaMode && playerView.mVideoPlayList != null && playerView.mVideoPlayList.isTry()
                && playerView.mVideoPlayList.getCurrentPlayItem().isFree()
                && (KankanPlayerUtils.isPlayModeWindowType(playerView.mPlayMode)
                || KankanPlayerUtils.isPlayModeFullScreenType(playerView.mPlayMode) && !playerView.mDeviceNavigationBarExist))
        {//播放的试看的免费视频，MediaController隐藏时，小屏或没有虚拟按键的全屏下显示banner
            playerView.mKankanBannerView.show();
        }
    }

    /**
     * Follow state comes from a local database lookup by movie id; a record that exists and is not
     * new counts as followed.
     */
    @Override
    public boolean isFollowed()
    {
        boolean followResult = false;
        IVideoItem videoItem = playerView.mVideoPlayList.getCurrentPlayItem();
        if (null != videoItem)
        {
            if (KankanPlayerUtils.isVideoPlayItemWebType(videoItem))
            {
                int movieId = ((WebVideoPlayItem) videoItem).getMovieId();
                VideoFollow videofollow = new VideoFollowDao().findByMovieId(movieId);
                // A returned but new record means no stored follow, so it yields false.
                if (videofollow != null && !videofollow.isNewRecord())
                {
                    followResult = true;
                }
            }
        }
        return followResult;
    }

    /**
     * Same lookup pattern as isFollowed, using the collection table for like state.
     */
    @Override
    public boolean isLiked()
    {
        IVideoItem videoItem = playerView.mVideoPlayList.getCurrentPlayItem();
        if (null != videoItem)
        {
            if (KankanPlayerUtils.isVideoPlayItemWebType(videoItem))
            {
                int movieId = ((WebVideoPlayItem) videoItem).getMovieId();
                VideoCollection videoCollection = new VideoCollectionDao().getVideoCollection(movieId);
                if (videoCollection != null && !videoCollection.isNewRecord())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isShared()
    {
        return false;
    }

    @Override
    public void updateNoticeView(boolean updateTitle)
    {
    }

    /**
     * Returns the player held by the video view, which may differ from the implementation last
     * chosen in playVideo until playVideoInner has run.
     */
    @Override
    public IMediaPlayer getMediaPlayer()
    {
        return playerView.mKankanVideoView.getMediaPlayer();
    }

    @Override
    public int getPlayMode()
    {
        return playerView.mPlayMode;
    }

    /**
     * Ignored when the mode is unchanged or the view is locked.
     */
    @Override
    public void onRequestPlayMode(int playMode)
    {
        // Checks mLockMode; onRequestLockMode changes mScreenLockMode, a separate field, so
        // locking the screen there does not block this.
        if (playerView.mPlayMode != playMode && !playerView.mLockMode)
        {
            if (KankanPlayerUtils.isPlayModeFullScreenType(playMode))
            {//请求全屏:new request mode
                // Full screen is left to the view callback, which is called here without a null
                // check.
                playerView.mPlayerViewCallback.onControlVerticalFullScreenPlay();
            }
            else if (KankanPlayerUtils.isPlayModeWindowType(playMode))
            {//请求退出全屏=请求小屏:new request mode
                // Window mode is applied by the view itself, and the screen is rotated only when
                // the view accepts the new mode.
                if (playerView.requestPlayMode(playMode))
                {
                    playerView.doScreenOrientationRotate(0);
                }
            }
        }
    }

    /**
     * Only records the new lock state; repeating the same value changes nothing.
     */
    @Override
    public void onRequestLockMode(boolean locked)
    {
        //锁定新值
        if (playerView.mScreenLockMode != locked)
        {
            // Writes mScreenLockMode, not the mLockMode flag read by onRequestPlayMode and
            // onBackPress.
            playerView.mScreenLockMode = locked;
            if (playerView.mScreenLockMode)
            {//锁定:new lock mode

            }
            else
            {//解锁:new unlock mode

            }
        }
    }

    /**
     * Back finishes the player in global full-screen mode, when locked in full screen, or from
     * window mode; unlocked full screen instead requests play mode 1.
     */
    @Override
    public void onBackPress(int playMode)
    {
        // The global full-screen check comes first, so it wins over the per-mode branches below.
        if (KankanPlayerUtils.isFullScreenMode() && playerView.mPlayerViewCallback != null)
        {
            playerView.mPlayerViewCallback.onFinish(playMode);
        }
        else if (KankanPlayerUtils.isPlayModeFullScreenType(playMode))
        {
            if (playerView.mLockMode)
            {
                if (playerView.mPlayerViewCallback != null)
                {
                    playerView.mPlayerViewCallback.onFinish(playMode);
                }
            }
            else
            {
                // Goes through the view's controller field rather than calling onRequestPlayMode
                // on this object directly.
                playerView.mMediaPlayerController.onRequestPlayMode(1);
            }
        }
        else if (KankanPlayerUtils.isPlayModeWindowType(playMode))
        {
            if (playerView.mPlayerViewCallback != null)
            {
                playerView.mPlayerViewCallback.onFinish(playMode);
            }
        }
    }

    @Override
    public boolean dlna(IVideoItem videoItem)
    {
        return true;
    }

    /**
     * Uses the same gate as supportDownload; outside it the answer is false without asking the
     * item.
     */
    @Override
    public boolean isAdvanceVideo(IVideoItem videoItem)
    {
        boolean isAdvanceVideo = (playerView.mSupportKankanPlayer && !playerView.mDlnaMode && videoItem != null && videoItem instanceof WebVideoPlayItem ? videoItem.isAdvanceVideo()
                : false);
        return isAdvanceVideo;
    }

    /**
     * Offered only when downloading is supported and the item is not marked advance; every path
     * returns false.
     */
    @Override
    public boolean download(IVideoItem videoItem)
    {
        if (supportDownload(videoItem) && !isAdvanceVideo(videoItem))
        {
            return isDownloaded(videoItem) ? false : isDownloaded(videoItem);
        }
        else
        {
            // Shown when download is unsupported or the item is an advance video; the text says
            // the video cannot be downloaded.
            playerView.showToast("此视频不支持下载！");
        }
        return false;
    }

    /**
     * Only a WebVideoPlayItem can report being downloaded; null and other item types give false.
     */
    @Override
    public boolean isDownloaded(IVideoItem videoItem)
    {
        boolean isDownloaded = (videoItem != null && videoItem instanceof WebVideoPlayItem ? ((WebVideoPlayItem) videoItem)
                .isDownloaded() : false);
        return isDownloaded;
    }
}
