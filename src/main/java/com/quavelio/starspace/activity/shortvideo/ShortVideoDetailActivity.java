/*
 * Screen that plays one short video above a comment fragment. The OpenActivity variants either
 * fetch details by id and start the screen from the success callback, or start it directly with a
 * VideoInfo. Both pass the "videoInfo" and "replyCommentID" extras that initData reads. Creation
 * reads the intent, finds the player container, builds the player manager and fragment, then
 * plays. The lifecycle methods create and release the player surface, and the fragment and player
 * callbacks are routed to each other through this activity.
 */
package com.quavelio.starspace.activity.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.http.RespCallback;

public class ShortVideoDetailActivity extends BaseActivity implements ShortVideoCommentFragment.OnPlayListener,
		ShortVideoPlayerManager.OnShortManagerListener {

	private RelativeLayout mPlayerRl;
	private ShortVideoPlayerManager mShortVideoPlayerManager;
	private ShortVideoCommentFragment mShortVideoCommentFragment;
	private VideoInfo mVideoInfo;
	private int mReplyCommentID;

	public static void OpenActivity(@NonNull final Context context, @NonNull int videoId) {
		// This delegates with replyCommentID 0, the same default initData uses when the extra is
		// absent.
		OpenActivity(context, videoId, 0);
	}

	public static void OpenActivity(@NonNull final Context context, @NonNull int videoId, @NonNull final int replyCommentID) {
		if (context != null) {
			// Any outstanding detail lookup is cancelled before the new one starts.
			ShortVideoApi.CancelShortVideoDetail();
			ShortVideoApi.GetVideoDetails(videoId, new RespCallback<ShortVideoApi.VideoDetailResp>() {
				@Override
				public final void onSuccess(ShortVideoApi.VideoDetailResp result) {
					Intent it = new Intent(context, ShortVideoDetailActivity.class);
					it.putExtra("replyCommentID", replyCommentID);
					it.putExtra("videoInfo", result.videoItem);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}

			});
		}

	}

	public static void OpenActivity(@NonNull final Context context, @NonNull VideoInfo videoInfo) {
		if (context != null) {
			Intent it = new Intent(context, ShortVideoDetailActivity.class);
			it.putExtra("videoInfo", videoInfo);
			// No NEW_TASK flag is added here, so context is expected to be an Activity.
			context.startActivity(it);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_video_detail);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The surface is created before playback resumes, and onPause reverses the order: pause,
		// then destroy the surface.
		mShortVideoPlayerManager.createSurface();
		mShortVideoPlayerManager.resume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent's data replaces the fields and is pushed to the fragment. getIntent()
		// still returns the first intent, because setIntent is not called.
		initData(intent);
		mShortVideoCommentFragment.onRefreshView(mVideoInfo, mReplyCommentID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShortVideoPlayerManager.pause();
		mShortVideoPlayerManager.destroySurface();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mShortVideoPlayerManager.destroy();
	}

	private void init() {
		initData(getIntent());
		initView();
		initListener();
	}

	private void initData(Intent it) {
		mVideoInfo = (VideoInfo) it.getParcelableExtra("videoInfo");
		mReplyCommentID = it.getIntExtra("replyCommentID", 0);
	}

	private void initView() {
		mPlayerRl = (RelativeLayout) this.findViewById(R.id.short_video_player_rl);

	}

	private void initListener() {
		// The manager needs mPlayerRl, so initView must run before this method.
		mShortVideoPlayerManager = new ShortVideoPlayerManager(this, mPlayerRl);
		mShortVideoPlayerManager.setOnHideKeyBroadListener(this);
		if (mShortVideoCommentFragment == null) {
			mShortVideoCommentFragment = new ShortVideoCommentFragment();

		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("videoInfo", mVideoInfo);
		bundle.putInt("replyCommentID", mReplyCommentID);
		// The arguments are set before the fragment is added by the transaction.
		// commitAllowingStateLoss lets the commit go ahead even after state has been saved.
		mShortVideoCommentFragment.setArguments(bundle);
		mShortVideoCommentFragment.setOnPLayListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_short_video_detail_container, mShortVideoCommentFragment)
				.commitAllowingStateLoss();

		// Playback starts only when a VideoInfo arrived; a missing extra leaves the player idle.
		if (mVideoInfo != null) {
			mShortVideoPlayerManager.play(mVideoInfo);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean intercept = mShortVideoCommentFragment.dispatchTouchEvent(ev, mPlayerRl.getHeight());

		// Only ACTION_DOWN is consumed when the fragment intercepts. Every later event of the
		// gesture still reaches the normal dispatch.
		if (intercept) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onhideKeyBroad() {
		mShortVideoCommentFragment.hideKeyBroadAndEmoj();
	}

	@Override
	public void play(VideoInfo videoItem) {
		mShortVideoPlayerManager.play(videoItem);
	}
}
