/*
 * Implements the media-player controller interface for one XCPlayerView, turning controller-view
 * calls into work on that view's fields: the video view for position, duration and play state, the
 * cover, buffering and loading views, the player callback for finish, follow, like and share, and
 * the orientation listener for show, hide, seek and pause events. Most capability queries return
 * fixed answers. playVideoAdvertisement leads into playVideo, which picks the media player
 * implementation and loading tip by playType and then hands the path to playVideoInner. start and
 * playVideo acquire the WakeLocker and pause releases it.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.alnolia.phone.util.Util;
import com.quavelio.a.R;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

import java.util.Locale;

class XCPlayerView$PlayerController implements XCKankanControllerViewBase$XCMediaPlayerController
{
    /**
     * The owning view; every method reads or writes its fields, and this class keeps no state of
     * its own.
     */
    final XCPlayerView playerView;

    XCPlayerView$PlayerController(XCPlayerView view)
    {
        playerView = view;
    }

    public boolean canBackward()
    {
        return true;
    }

    public boolean canForward()
    {
        return true;
    }

    public boolean canNext()
    {
        return false;
    }

    public boolean canPause()
    {
        return true;
    }

    public boolean canPrev()
    {
        return false;
    }

    public boolean canStart()
    {
        return true;
    }

    public boolean dlna(IVideoItem item)
    {
        return true;
    }

    /**
     * Download is supported only for a web item with its download flag set, while the kankan
     * player is available and the item is not an advance video; any other item shows the
     * unsupported toast and returns false.
     */
    public boolean download(IVideoItem item)
    {
        boolean result = false;
        if (supportDownload(item) && !isAdvanceVideo(item))
        {
            if (!isDownloaded(item))
                result = isDownloaded(item);
        }
	   else{
			playerView.showToast("此视频不支持下载！");
	   }
        return result;
    }

    public boolean follow(IVideoItem item)
    {
        // The action is forwarded only when a callback is set, but true is returned either way;
        // like and share follow the same pattern.
        if (playerView.mPlayerViewCallback != null)
            playerView.mPlayerViewCallback.onFollowAction(item);
        return true;
    }

    public int getBufferingPercentage()
    {
        return playerView.mKankanVideoView.getBufferPercentage();
    }

    public int getCurrentPosition()
    {
        return playerView.mKankanVideoView.getCurrentPosition();
    }

    public int getDuration()
    {
        return playerView.mKankanVideoView.getDuration();
    }

    public IMediaPlayer getMediaPlayer()
    {
        return playerView.mKankanVideoView.getMediaPlayer();
    }

    public int getPlayMode()
    {
        return playerView.mPlayMode;
    }

    public void hide()
    {
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.hide();
    }

    public boolean isAdvanceVideo(IVideoItem item)
    {
        // False for null, for items that are not WebVideoPlayItem, and whenever the kankan player
        // is unsupported, whatever the item itself reports.
        return playerView.mSupportKankanPlayer && item != null && (item instanceof WebVideoPlayItem) && item.isAdvanceVideo();
    }

    public boolean isAdvertiseMode()
    {
        return false;
    }

    public boolean isDownloaded(IVideoItem item)
    {
        // Only a WebVideoPlayItem can report a download; null and other item types count as not
        // downloaded.
        boolean downloaded = false;
        if (item != null)
        {
            boolean isWebItem = item instanceof WebVideoPlayItem;
            downloaded = false;
            if (isWebItem)
                downloaded = ((WebVideoPlayItem)item).isDownloaded();
        }
        return downloaded;
    }

    public boolean isFollowed()
    {
        return false;
    }

    public boolean isLiked()
    {
        return false;
    }

    public boolean isPlaying()
    {
        return playerView.mKankanVideoView.isPlaying();
    }

    public boolean isShared()
    {
        return false;
    }

    public boolean like(IVideoItem item)
    {
        if (playerView.mPlayerViewCallback != null)
            playerView.mPlayerViewCallback.onLikeAction(item);
        return true;
    }

    public boolean next()
    {
        return false;
    }

    public void onBackPress(int playMode)
    {
        // The global full-screen check comes first, so in that state back finishes even if
        // playMode is a window type. Example: playMode is a full-screen type, the view is unlocked
        // and the global check is false, so back requests mode 1 (window) instead of finishing.
        if (KankanPlayerUtils.isFullScreenMode() && playerView.mPlayerViewCallback != null)
        {
            playerView.mPlayerViewCallback.onFinish(playMode);
        } else
        if (KankanPlayerUtils.isPlayModeFullScreenType(playMode))
        {
            // When locked, back leaves the player instead of dropping to window mode.
            if (playerView.mLockMode)
            {
                if (playerView.mPlayerViewCallback != null)
                    playerView.mPlayerViewCallback.onFinish(playMode);
            } else
            {
                // Leave full screen by switching back to window mode
                playerView.mMediaPlayerController.onRequestPlayMode(1);
            }
        } else
        if (KankanPlayerUtils.isPlayModeWindowType(playMode) && playerView.mPlayerViewCallback != null)
        {
            // Window mode finishes on back; a mode of neither type, or a missing callback, does
            // nothing.
            playerView.mPlayerViewCallback.onFinish(playMode);
        }
    }

    public void onControllerHide(int playMode)
    {
    }

    public void onControllerShow(int playMode)
    {
    }

    public void onEpisodeChange(IVideoItem item, IVideoItem otherItem)
    {
        // Captions of the previous episode are cleared when the episode changes.
        if (playerView.mCaptionTextView != null)
            playerView.mCaptionTextView.clearCaptions();
    }

    public void onOrientationLandspace()
    {
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.orientationChangedBtn();
        // A topic with no video takes the false variant of the landscape switch; the listener is
        // told first in both cases.
        if (playerView.isTopicNoVideo)
            playerView.setOrientationLandspace(false);
        else
            playerView.setOrientationLandspace();
    }

    public void onPause()
    {
    }

    public void onPauseBtn()
    {
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.onPauseBtn();
    }

    public void onPlay()
    {
    }

    public void onRequestLockMode(boolean lockMode)
    {
        // Only mScreenLockMode changes here; mLockMode, which onBackPress and onRequestPlayMode
        // read, is left as it is.
        if (playerView.mScreenLockMode != lockMode)
        {
            playerView.mScreenLockMode = lockMode;
        }
    }

    public void onRequestPlayMode(int playMode)
    {
        // Ignored when the mode is unchanged or mLockMode is set. A full-screen request goes to
        // the callback and is not applied here; a window request rotates to orientation 0 only if
        // requestPlayMode accepts it.
        if (playerView.mPlayMode != playMode && !playerView.mLockMode)
            if (KankanPlayerUtils.isPlayModeFullScreenType(playMode))
                playerView.mPlayerViewCallback.onControlVerticalFullScreenPlay();
            else if (KankanPlayerUtils.isPlayModeWindowType(playMode) && playerView.requestPlayMode(playMode))
                playerView.doScreenOrientationRotate(0);
    }

    public void onVideoPreparing()
    {
    }

    public void pause(boolean hideCover)
    {
        if (canPause())
        {
            playerView.mKankanBufferingView.hide();
            playerView.mKankanVideoView.pause();
            // A topic without video shows the cover on every pause; otherwise a true hideCover
            // keeps the cover hidden.
            if (playerView.isTopicNoVideo)
                playerView.mKankanCoverView.show();
            else
            if (!hideCover)
                playerView.mKankanCoverView.show();
            playerView.mKankanControllerViewLarge.updateVideoPlaybackState(false);
            playerView.mKankanControllerViewSmall.updateVideoPlaybackState(false);
            // Matches the acquire in start and playVideo.
            WakeLocker.release();
        }
    }

    public boolean playVideo(int playType)
    {
        boolean result = true;
        WakeLocker.acquire();
        String url = playerView.path;	   
        // Without kankan support an empty path cannot be played: a toast is shown, the callback
        // finishes the current mode, and true is returned without reaching playVideoInner.
        if (!playerView.mSupportKankanPlayer)
        {					
            Log.d("设备不支持kankan播放器架构");
            if (TextUtils.isEmpty(url))
            {
                Util.showToast(playerView.mActivity, playerView.getResources().getString(R.string.player_low_device_supported), 1);
                playerView.mPlayerViewCallback.onFinish(playerView.mPlayMode);
                return result;
            }
        }
        Log.d("播放类型:网络视频");
        // The extension checks below choose only the log line; every branch, and the low-end
        // branch after them, creates the MEDIAPLAYER_KANKAN implementation.
        playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
        if (!TextUtils.isEmpty(url))
        {
            if (url.toLowerCase(Locale.US).endsWith(".xv"))
            {
                Log.d("播放类型:xv视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            if (url.toLowerCase(Locale.US).endsWith(".flv"))
            {
                Log.d("播放类型:flv视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            if (url.toLowerCase(Locale.US).endsWith(".mkv"))
            {
                Log.d("播放类型:mkv视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            if (url.toLowerCase(Locale.US).endsWith(".rmvb"))
            {
                Log.d("播放类型:rmvb视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            if (url.toLowerCase(Locale.US).endsWith(".avi"))
            {
                Log.d("播放类型:avi视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            if (url.toLowerCase(Locale.US).endsWith(".mp4"))
            {
                Log.d("播放类型:mp4视频");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            } else
            {
                Log.d("播放类型:未知格式");
                playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
            }
        }
        if (!playerView.mSupportKankanPlayer)
        {
            Log.d("播放类型:低端机播放架构模式");
            playerView.mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
        }
        // playType picks the setup: 0 is a first play, 2 a quality switch, 3 and 4 replays after
        // completion or error, 5 and 6 DLNA entry and exit, and 1 or any other value falls to the
        // unknown case.
        switch (playType)
        {
        case 0:
            Log.d("playType>>首次播放");
            // Only a first play sets the flag to restore the play record.
            playerView.mNeedRestorePlayRecord = true;
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;

        case 2:
            Log.d("playType>>切换清晰度");
            // The position is read now, while the current stream is still loaded in the video
            // view.
            playerView.mChangeQualityPosition = getCurrentPosition();
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_switching));
            break;

        case 3:
            Log.d("playType>>完成后重播");
            // A replay zeroes both stored positions, the paused one and the quality-switch one.
            playerView.mPauseVideoPosition = 0;
            playerView.mChangeQualityPosition = 0;
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;

        case 4:
            Log.d("playType>>错误后重播");
            playerView.mPauseVideoPosition = 0;
            playerView.mChangeQualityPosition = 0;
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;

        case 5:
            Log.d("playType>>DLNA进入时播放");
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;

        case 6:
            Log.d("playType>>DLNA退出时播放");
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;

        case 1:
        default:
            Log.d("playType>>未知播放");
            playerView.mKankanLoadingView.setLoadingTip(playerView.getResources().getString(R.string.player_video_loading));
            break;
        }
        // onVideoEnd runs before the path is handed over, and playVideoInner's result is what this
        // method returns.
        playerView.onVideoEnd();
        Log.d("播放>>url origin = %s ", new Object[] {
            url
        });
        Log.d("播放>>MediaPlayerImpl >> %s ", new Object[] {
            playerView.mMediaPlayerImpl.toString()
        });
        result = playerView.playVideoInner(url);
        return result;
    }

	/**
	 * Playback starts here on every path, as this view plays no advertisement. The item is read
	 * only on the Wi-Fi branch, so a null item is tolerated otherwise.
	 */
	public boolean playVideoAdvertisement(IVideoItem item, int playType, boolean checkAdvertise) {
		if (checkAdvertise) {
			boolean advertiseRequested = false;
			if (!TextUtils.isEmpty(playerView.path) && NetworkHelper.isWifiAvailable(playerView.getContext())) {
				item.getVideoMovieId();
				item.getVideoPartId();
				advertiseRequested = true;
			}
			
			// No advertisement is played here, so the video plays whether or not one was looked up
			playVideo(playType);				
		}else{
			playVideo(playType);
		}
		// Returns true whatever playVideo returned.
		return true;
	}

    public boolean prev()
    {
        return false;
    }

    public void seekTo(int position)
    {
        // The orientation listener is told before the seek is made.
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.onSeekToPoBtn();
        playerView.mKankanVideoView.seekTo(position);
    }

    public boolean share(IVideoItem item)
    {
        if (playerView.mPlayerViewCallback != null)
            playerView.mPlayerViewCallback.onShareAction(item);
        return true;
    }

    public void show()
    {
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.show();
    }

    public void start()
    {
        if (canStart())
        {
            // Clears the completed flag and re-enables the seek bar before playback starts.
            playerView.isComplete = false;
            playerView.mKankanControllerViewSmall.setSeekBarEable(true);
            // The buffering view is shown only for network loads; pause hides it again.
            if (playerView.mLoadingFromNet)
            {
                playerView.mKankanBufferingView.show();
            }
            playerView.mKankanVideoView.start();
            playerView.mKankanCoverView.hide();
            playerView.mKankanControllerViewLarge.updateVideoPlaybackState(true);
            playerView.mKankanControllerViewSmall.updateVideoPlaybackState(true);
            WakeLocker.acquire();
        }
    }

    public boolean supportCaption()
    {
        // A null referer gives false; only the two referer codes tested here enable captions.
        return playerView.mReferer != null && (playerView.mReferer.equals("108") || playerView.mReferer.equals("110"));
    }

    public boolean supportDlna()
    {
        return true;
    }

    public boolean supportDownload(IVideoItem item)
    {
        // Same conditions as isAdvanceVideo, with the item's download flag in place of its advance
        // flag.
        return playerView.mSupportKankanPlayer && item != null && (item instanceof WebVideoPlayItem) && item.isSupportDownload();
    }

    public boolean supportEpisode()
    {
        return false;
    }

    public boolean supportFollow()
    {
        return false;
    }

    public boolean supportLike()
    {
        return false;
    }

    public boolean supportMore()
    {
        return false;
    }

    public boolean supportQuality()
    {
        return false;
    }

    public boolean supportShare()
    {
        return false;
    }

    public boolean supportVolume()
    {
        return true;
    }

    public void updateNoticeView(boolean show)
    {
    }

    public void updateOtherComponent(int time)
    {
        // Forwards the controller timer's time to the orientation listener when one is set.
        if (playerView.mOrientationListener != null)
            playerView.mOrientationListener.onUpdateTimeByTimer(time);
    }
}
