/*
 * Plays video in a full-screen KankanPlayerView and acts as that view's callback, building the
 * play list from the launching intent. An outside launch takes a local path from the intent data
 * and rewrites the intent's extras into a one-item list; an inner launch uses the extras as given
 * and, for referer 104, waits for a movie advertisement first. Advertisement state lives in the
 * VideoListAdvertisementUtil singleton, which is reset on create and again on quit. resumeOnCreate
 * runs either at once or from the ad listener's OnCompleted.
 */
package com.cyvolio.kankan.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alnolia.phone.advertisement.util.AdvertisementUtil;
import com.alnolia.phone.advertisement.util.LoadAdvertisementTask;
import com.alnolia.phone.advertisement.util.VideoListAdvertisementUtil;
import com.alnolia.phone.data.ChannelType;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.VideoPlayListFactory;
import com.alnolia.phone.util.Util;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.core.KankanPlayerView$PlayerViewCallback;

import java.io.File;
import java.util.Locale;

public class KankanPlayerActivity extends Activity implements KankanPlayerView$PlayerViewCallback {
	KankanPlayerView mKankanPlayerView;

	private IVideoPlayList mVideoPlayList;
	/**
	 * True when the intent carries inner_launch_player; it decides whether the intent is rewritten
	 * from its data and whether playback is prepared with prepare(true) or prepare().
	 */
	private boolean mInnerLaunch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean needShowAd = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kankan_player_activity);
		
		mKankanPlayerView = (KankanPlayerView)findViewById(R.id.player_view_kankan);
		mKankanPlayerView.setPlayerViewCallback(this);
		
		// Clears ad state left in the shared singleton by an earlier playback before this launch
		// decides whether to show an ad.
		VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(null);
		VideoListAdvertisementUtil.getInstance().setNeedShowAd(false);
		VideoListAdvertisementUtil.getInstance().setPauseImgAdvertisement(null);
		if(getIntent() != null){
			mInnerLaunch = getIntent().getBooleanExtra("inner_launch_player", false);
			if (!mInnerLaunch) {
				Uri data = getIntent().getData();
				String strpath = null;
				// Prefers the URI path and falls back to the whole data string when the path is
				// empty.
				if (data != null && !TextUtils.isEmpty(data.getPath()))
					strpath = data.getPath();
				else
					strpath = getIntent().getDataString();
				if (!TextUtils.isEmpty(strpath)) {
					if (!strpath.toLowerCase(Locale.US).startsWith("http://") && !strpath.toLowerCase(Locale.US).startsWith("https://")) {
						if (strpath.toLowerCase(Locale.US).startsWith("file://")) {
							strpath = strpath.replace("file://", "");
						}
						File file = new File(strpath);
						// Rewrites the intent's extras so the factory sees mode 1, a one-entry
						// title and URL array, and start index 0.
						getIntent().putExtra("PLAY_MODE", 1);
						getIntent().putExtra("TITLE", new String[] { file.getName() });
						getIntent().putExtra("URL", new String[] { strpath });
						getIntent().putExtra("index", 0);
						getIntent().putExtra("referer", "105");
						mVideoPlayList = VideoPlayListFactory.createPlayList(getIntent());
					}
				}
				// Built from the intent whether or not it was rewritten above.
				mVideoPlayList = VideoPlayListFactory.createPlayList(getIntent());
			} else {
				// Launches from referer 104 load a movie advertisement first
				if ("104".equals(getIntent().getStringExtra("referer"))) {
					needShowAd = true;
				}
				mVideoPlayList = VideoPlayListFactory.createPlayList(getIntent());
			}
		}
		
		if (mVideoPlayList != null) {
			mKankanPlayerView.setVideoPlayList(mVideoPlayList);
		}
		mKankanPlayerView.setIntentInfo(getIntent());
		// Published before loading; OnCompleted later replaces it with whether an ad actually
		// arrived.
		VideoListAdvertisementUtil.getInstance().setNeedShowAd(needShowAd);
		if(needShowAd && mVideoPlayList != null){
			final IVideoItem videoItem = mVideoPlayList.getCurrentPlayItem();
			LoadAdvertisementTask.OnLoadAdListener listener = new LoadAdvertisementTask.OnLoadAdListener() {
				// Shows the loading state, titled with the current item, while the ad request
				// runs.
				public void OnStarted() {
					mKankanPlayerView.changePlayerViewToLoading(videoItem.getDisplayTitle());
				}

				public void OnCompleted(Advertisement videoAd) {
					// A null ad turns showing off, and playback still goes on through
					// resumeOnCreate.
					VideoListAdvertisementUtil.getInstance().setNeedShowAd(videoAd != null);
					VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(videoAd);
					resumeOnCreate();
				}
			};
			// The lookup uses movie id, part id, channel name, episode list label and the
			// offline-ad flag; playback starts only when the listener completes.
			AdvertisementUtil.getInstance().getSyncMovieAdvertisement(videoItem.getVideoMovieId(), videoItem.getVideoPartId(), ChannelType.getName(videoItem.getMovieType()),
					mVideoPlayList.getEpisodeList().label, mVideoPlayList.needLoadOfflineAd(), listener);
		}else{
			resumeOnCreate();
		}
	}
	
	/**
	 * Second half of onCreate, run directly or after the ad load; without a play list it finishes
	 * and shows the failure toast instead.
	 */
	final void resumeOnCreate() {
		if (mVideoPlayList != null) {
			if (!mInnerLaunch) { // 外部调用,直接进入全屏
				mKankanPlayerView.prepare(true);
			} else
				mKankanPlayerView.prepare();
		} else {
			quit();
			Util.showToast(KankanPlayerActivity.this, getResources().getString(R.string.player_play_failure), Toast.LENGTH_LONG);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The player view gets each key first; only an unconsumed back press on ACTION_DOWN
		// finishes, and other unconsumed keys get the default handling.
		if (!mKankanPlayerView.dispatchKeyEvent(event)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				quit();
				return true;
			} else
				return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mKankanPlayerView != null){
			// Shown again on resume after being hidden in onPause, with the lifecycle event passed
			// on to the view.
			mKankanPlayerView.setVisibility(View.VISIBLE);
			mKankanPlayerView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mKankanPlayerView != null) {
			mKankanPlayerView.setVisibility(View.GONE);
			mKankanPlayerView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Clears the shared ad state before finishing so a later playback does not inherit this one's
	 * ad.
	 */
	private void quit(){
		VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(null);
		VideoListAdvertisementUtil.getInstance().setNeedShowAd(false);
		finish();
	}
	
	@Override
	public void onError(int what, String msg) {
	}

	@Override
	public void onFinish(int reason) {
		quit();
	}

	@Override
	public void onEpisodeChanged(IVideoItem videoItem) {

	}

	@Override
	public void onQualityChanged(IVideoItem videoItem) {

	}

	@Override
	public void onPrepared(IVideoItem videoItem) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onControlVerticalFullScreenPlay() {
		
	}

	@Override
	public void onContinueToPlay() {
		
	}

	@Override
	public void hideViews() {
		
	}

	@Override
	public void restoreViews() {
		
	}

	@Override
	public void onLoginAction() {
		
	}

	@Override
	public void onBuyVipAction(boolean fullScreenState) {
		
	}

	@Override
	public void onFollowAction(IVideoItem videoItem) {
		
	}

	@Override
	public void onLikeAction(IVideoItem videoItem) {
		
	}

	@Override
	public void onShareAction(IVideoItem videoItem) {
		
	}

}
