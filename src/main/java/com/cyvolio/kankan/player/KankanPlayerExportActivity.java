package com.cyvolio.kankan.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alnolia.logging.Log;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.VideoPlayListFactory;
import com.alnolia.phone.util.Util;
import com.alnolia.sys.DeviceHelper;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.core.KankanPlayerView;
import com.cyvolio.kankan.player.core.KankanPlayerView$PlayerViewCallback;

import java.io.File;
import java.util.Locale;

public class KankanPlayerExportActivity extends Activity implements KankanPlayerView$PlayerViewCallback {
	/**
	 * Created only when onCreate built a play list; otherwise it stays null, which the lifecycle
	 * methods check for.
	 */
	private KankanPlayerView mKankanPlayerView;

	private IVideoPlayList mVideoPlayList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Screen info is loaded before the player layout is built.
		DeviceHelper.loadScreenInfo(this);
		Log.d("KankanPlayerExportActivity onCreate");
		if (getIntent() != null) {
			Uri data = getIntent().getData();
			String strpath = null;
			// Uses the URI path when it is non-empty, else the full data string.
			if (data != null && !TextUtils.isEmpty(data.getPath()))
				strpath = data.getPath();
			else
				strpath = getIntent().getDataString();
			if (!TextUtils.isEmpty(strpath)) {
				// HTTP(S) sources build no list here, so such a launch ends in the failure branch
				// below.
				if (!strpath.toLowerCase(Locale.US).startsWith("http://") && !strpath.toLowerCase(Locale.US).startsWith("https://")) {
					if (strpath.toLowerCase(Locale.US).startsWith("file://")) {
						strpath = strpath.replace("file://", "");
					}
					File file = new File(strpath);
					// Extras for a one-entry list: mode 1, title from the file name, URL the path,
					// index 0.
					getIntent().putExtra("PLAY_MODE", 1);
					getIntent().putExtra("TITLE", new String[] { file.getName() });
					getIntent().putExtra("URL", new String[] { strpath });
					getIntent().putExtra("index", 0);
					getIntent().putExtra("referer", "105");
					mVideoPlayList = VideoPlayListFactory.createPlayList(getIntent());
				}
			}
		}
		
		if (mVideoPlayList != null) {
			// The content view and player are only set up when there is something to play.
			setContentView(R.layout.kankan_player_activity);
			mKankanPlayerView = (KankanPlayerView)findViewById(R.id.player_view_kankan);
			mKankanPlayerView.setPlayerViewCallback(this);
			mKankanPlayerView.setVideoPlayList(mVideoPlayList);
			mKankanPlayerView.setIntentInfo(getIntent());
			// This activity always prepares with true.
			mKankanPlayerView.prepare(true);
		}else{
			quit();
			Util.showToast(KankanPlayerExportActivity.this, getResources().getString(R.string.player_play_failure), Toast.LENGTH_LONG);
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("KankanPlayerExportActivity onNewIntent");
        // Kept local so that a new intent which fails to build a list leaves mVideoPlayList as it
        // was before quitting.
        IVideoPlayList videoPlayList = null;
        if (intent != null) {
            Uri data = intent.getData();
            String strpath = null;
            if (data != null && !TextUtils.isEmpty(data.getPath()))
                strpath = data.getPath();
            else
                strpath = intent.getDataString();
            if (!TextUtils.isEmpty(strpath)) {
                if (!strpath.toLowerCase(Locale.US).startsWith("http://") && !strpath.toLowerCase(Locale.US).startsWith("https://")) {
                    if (strpath.toLowerCase(Locale.US).startsWith("file://")) {
                    	strpath = strpath.replace("file://", "");
                    }
                    File file = new File(strpath);
                    // The path comes from the new intent, but the extras are written onto
                    // getIntent(), the activity's current intent, and the list is built from that.
                    getIntent().putExtra("PLAY_MODE", 1);
                    getIntent().putExtra("TITLE", new String[] { file.getName() });
                    getIntent().putExtra("URL", new String[] { strpath });
                    getIntent().putExtra("index", 0);
                    getIntent().putExtra("referer", "105");
                    videoPlayList = VideoPlayListFactory.createPlayList(getIntent());
                }
            }
        }
		if (videoPlayList != null) {
			mVideoPlayList = videoPlayList;
			// Reuses the view created in onCreate for the new list.
			mKankanPlayerView.setVideoPlayList(mVideoPlayList);
			mKankanPlayerView.prepare(true);
		}else{
			quit();
			Util.showToast(this, getResources().getString(R.string.player_play_failure), Toast.LENGTH_LONG);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The view gets each key first; an unconsumed back press on ACTION_DOWN finishes, and
		// other keys get the default handling.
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
		Log.d("KankanPlayerExportActivity onResume");
		if(mKankanPlayerView != null){
			mKankanPlayerView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("KankanPlayerExportActivity onPause");
		if (mKankanPlayerView != null) {
			mKankanPlayerView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("KankanPlayerExportActivity onDestroy");
		// Destroy is passed on to the view as well as pause and resume.
		if(mKankanPlayerView != null){
			mKankanPlayerView.onDestroy();
		}
	}
	
	private void quit(){
		// Only finishes; unlike the other player activity, nothing here touches the shared
		// advertisement state.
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
