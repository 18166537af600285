/*
 * Drives the countdown, controls and click handling shown over a sequence of advertisements before
 * a video, reading the ad list and total duration from the VideoListAdvertisementUtil singleton.
 * The host selects an item with moveToNextAdvertisement or moveToAdvertisementByIndex and then
 * calls startUpdateTimer. For a video item, a Handler loop recomputes the remaining seconds from
 * the host's playback position once a second. For an image item, the loop counts down locally and
 * reports the end through Callback.onShowImageAdCompleted. Muting sets the music stream volume to
 * zero and restores a remembered level, and the mute choice is persisted through
 * PreferenceManager.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.util.AdvertisementUtil;
import com.alnolia.phone.advertisement.util.DownloadImageAdItemTask;
import com.alnolia.phone.advertisement.util.DownloadImageAdItemTask.OnLoadListener;
import com.alnolia.phone.advertisement.util.VideoListAdvertisementUtil;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.advertisement.Advertisement.AdType;
import com.alnolia.phone.data.advertisement.Advertisement.Item;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.PreferenceManager;
import com.quavelio.player.R;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

/**
 * 点播视频广告播放界面
 */
public class KankanAdvertisementView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Message codes for the two Handler loops: one counts down video ads from the playback
	 * position, the other counts down image ads inside this view.
	 */
	private static final int MSG_UPDATE_TIMER = 100;
	private static final int MSG_UPDATE_IMAGE_AD_TIMER = 101;

	/**
	 * Delay between countdown ticks in milliseconds; both loops re-post themselves with it.
	 */
	private static final int UPDATE_TIMER_INTERVAL = 1000;

	private RelativeLayout mLyAdvertisement;
	private RelativeLayout mLyLoading;
	private TextView mTvLoading;

	private RelativeLayout mLyBottom;
	private RelativeLayout mLyBack;
	private ImageView mIvBack;
	private TextView mTvVip;
	private TextView mTvGoAdvertisement;

	private RelativeLayout mLyTimer;
	private TextView mTvTimer;

	private RelativeLayout mLyFullScreen;
	private ImageView mIvFullScreen;

	private RelativeLayout mLyMute;
	private ImageView mIvMute;

	private View mLyClose;

	/**
	 * Snapshot of the ad taken in startUpdateTimer; the video countdown loop reads earlier items'
	 * adTime from it.
	 */
	Advertisement mAdvertisement;

	private DownloadImageAdItemTask mDownloadImageAdItemTask;

	/**
	 * Seconds left in the current image item; it is decremented on each image tick together with
	 * mImageAdTotalDuration, the seconds left in the whole sequence from that item on.
	 */
	int mCurrentAdItemDuration = 0;
	private int mImageAdTotalDuration = 0;

	/**
	 * Index into the ad items; -1 means none is selected yet, so getCurrentAdItem and
	 * getCurrentAdItemDuration need a move method to run first.
	 */
	private int mCurrentAdvertisementIndex = -1;

	/**
	 * Stops startUpdateTimer from starting a second loop; only stopUpdateTimer sets it back to
	 * false.
	 */
	private boolean mUpdateTimerRunning = false;

	/**
	 * Persisted mute choice, loaded in initViews and initAdvertisementParams and changed by the
	 * mute button and by onVolumeChanged.
	 */
	private boolean mPerferenceAdvertisementMute = false;

	/**
	 * Music-stream volume to restore on unmute; it is captured before the volume is set to zero.
	 */
	private int mCurrentVolume = 0;

	// 记录当广告暂停时，当前的声音状态
	private boolean mWhenPauseMute = false;

	private AudioManager mAudioManager;

	private Context context;

	Callback mCallback;

	// 是否正在显示图片广告view
	boolean mIsShowingImageAd = false;

	// 是否正在暂停
	boolean mIsPaused = false;

	private int mPlayMode;

	/**
	 * The video tick re-posts itself without condition until its messages are removed. The image
	 * tick stops when the item's seconds drop below zero, and while paused it does not re-post at
	 * all, so resumeImageAdTimer has to restart it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_TIMER:
				updateAdvertisementTime(mAdvertisement);
				sendEmptyMessageDelayed(MSG_UPDATE_TIMER, UPDATE_TIMER_INTERVAL);
				break;
			case MSG_UPDATE_IMAGE_AD_TIMER:
				// Example: a 5-second item starts at 5 and messages 1 to 6 take it down to -1, so
				// the seventh message, about six seconds after the start, ends the item. If no
				// callback is set, the loop simply stops without reporting.
				if (mCurrentAdItemDuration < 0) {
					if (mCallback != null) {
						mIsShowingImageAd = false;
						mCallback.onShowImageAdCompleted();
					}

				} else {
					if (!mIsPaused) {
						updateImageAdvertisementTime();
						sendEmptyMessageDelayed(MSG_UPDATE_IMAGE_AD_TIMER,
								UPDATE_TIMER_INTERVAL);
					}
				}
				break;
			}
		}
	};

	public KankanAdvertisementView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public KankanAdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout itself; the two XML constructors depend on
	 * onFinishInflate to run initViews.
	 */
	public KankanAdvertisementView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(
				R.layout.kankan_player_advertisement_view, this);
		initViews(context);
	}

	/**
	 * Returns null when there is no ad or the item list is empty; otherwise it indexes with the
	 * current index, which must already be valid.
	 */
	private Item getCurrentAdItem() {
		Item adItem = null;

		Advertisement advertisement = getAdvertisement();
		if (advertisement != null) {
			Item[] adItems = advertisement.items;
			if (adItems != null && adItems.length > 0) {
				adItem = advertisement.items[mCurrentAdvertisementIndex];
			}
		}

		return adItem;
	}

	private int getMaxVolume() {
		return mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private int getVolume() {
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Moves back to before the first item and reloads the mute preference; running timers are left
	 * alone.
	 */
	private void initAdvertisementParams() {
		// 标示为第一个广告
		mCurrentAdvertisementIndex = -1;

		// 记录是否设置广告静音状态
		mPerferenceAdvertisementMute = PreferenceManager
				.instance(getContext()).retriveAdvertisementMutePreference();

		mIsShowingImageAd = false;
	}

	/**
	 * Must run after inflation so that findViewById finds the children. It routes every clickable
	 * control, including the whole ad area and the close button, to onClick, and it records the
	 * starting volume for later unmuting.
	 */
	private void initViews(Context context) {
		mLyAdvertisement = (RelativeLayout) findViewById(R.id.layout_advertisement);

		mLyBottom = (RelativeLayout) findViewById(R.id.layout_bottom);

		mLyBack = (RelativeLayout) findViewById(R.id.layout_back);
		mIvBack = (ImageView) findViewById(R.id.iv_back);

		mTvVip = (TextView) findViewById(R.id.tv_vip);

		mLyTimer = (RelativeLayout) findViewById(R.id.layout_timer);
		mTvTimer = (TextView) findViewById(R.id.tv_timer);
		mTvGoAdvertisement = (TextView) findViewById(R.id.tv_go_advertisement);

		mLyFullScreen = (RelativeLayout) findViewById(R.id.layout_fullscreen);
		mIvFullScreen = (ImageView) findViewById(R.id.iv_fullscreen);

		mLyMute = (RelativeLayout) findViewById(R.id.layout_mute);
		mIvMute = (ImageView) findViewById(R.id.iv_mute);

		mLyLoading = (RelativeLayout) findViewById(R.id.layout_loading);
		mTvLoading = (TextView) findViewById(R.id.tv_loading);

		mLyClose = findViewById(R.id.layout_ad_close);

		mLyBack.setOnClickListener(this);
		mTvVip.setOnClickListener(this);
		mTvGoAdvertisement.setOnClickListener(this);
		mLyFullScreen.setOnClickListener(this);
		mLyMute.setOnClickListener(this);
		mLyAdvertisement.setOnClickListener(this);

		mLyClose.setOnClickListener(this);

		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		mCurrentVolume = getVolume();

		mPerferenceAdvertisementMute = PreferenceManager
				.instance(getContext()).retriveAdvertisementMutePreference();
	}
	
	/**
	 * 是否是离线广告，并且当前没有网络
	 */
	private boolean isOfflineAdAndNotNetwork() {
		// Any exception, for example from a null advertisement, is logged and counts as false, so
		// statistics are still sent and the bottom bar is shown.
		boolean bFlag = false;
		try {
			boolean isNetworkAvailable = NetworkHelper.getInstance().isNetworkAvailable();
			boolean bOfflineAd = (getAdvertisement().mAdType == AdType.OFFLINE_AD);
			bFlag = !isNetworkAvailable && bOfflineAd;
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return bFlag;
	}

	private boolean isShowingImageAdView() {
		return mIsShowingImageAd;
	}

	/**
	 * Any volume of zero counts as muted, whether this view muted it or the user turned it down.
	 */
	private boolean isVolumeMute() {
		return mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
	}

	final void onPlayAdFail(final int index,
			final int error) {

		post(new Runnable() {

			@Override
			public void run() {
			}

		});
	}

	/**
	 * Acts only while an image ad is showing; removing pending ticks first keeps a single image
	 * loop running.
	 */
	private void resumeImageAdTimer() {
		if (isShowingImageAdView()) {
			mUpdateTimerRunning = true;
			hideAdvertisementLoading();
			mHandler.removeMessages(MSG_UPDATE_IMAGE_AD_TIMER);
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE_AD_TIMER,
					UPDATE_TIMER_INTERVAL);
		}
	}

	private void setVolume(int volume) {
		mAudioManager
				.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * Switches the controls to image mode (close shown, VIP and mute hidden), the reverse of
	 * showVideoAdView.
	 */
	final void showImageAdView(String fileUrl) {
		mLyClose.setVisibility(View.VISIBLE);
		
		mTvVip.setVisibility(View.GONE);
		mLyMute.setVisibility(GONE);
	}

	/**
	 * Remaining seconds are the total minus the current position plus all earlier items' adTime,
	 * rounded and clamped at 0. Example: items 15000 and 10000 ms, index 1, position 4000 ms gives
	 * curTime 19000, so (25000-19000)/1000 shows "6".
	 */
	final void updateAdvertisementTime(Advertisement advertisement) {
		if (mCallback != null) {
			int offsetDuration = 0;
			for (int i = 0; i < mCurrentAdvertisementIndex; i++)
				offsetDuration += advertisement.items[i].adTime;

			int curTime = mCallback.onAdvertisementPosition() + offsetDuration;
			int adTime = getAdvertisementDuration();
			float time = Math.round((adTime - curTime) / 1000.0f);
			if (time < 0)
				time = 0;

			mTvTimer.setText("" + (int) time);
		}
	}

	/**
	 * The value is shown before it is decremented, so the first tick displays the full remaining
	 * seconds.
	 */
	final void updateImageAdvertisementTime() {
		mTvTimer.setText("" + mImageAdTotalDuration);

		// 当前广告时间减少1秒
		mCurrentAdItemDuration--;
		// 全部广告时间减少1秒
		mImageAdTotalDuration--;
	}

	/**
	 * Fetched again from the shared utility on every call instead of being cached here.
	 */
	public Advertisement getAdvertisement() {
		Advertisement advertisement = VideoListAdvertisementUtil.getInstance()
				.getVideoAdvertisement(getContext());
		return advertisement;
	}

	/**
	 * Returns null for an out-of-range index and never changes the current index.
	 */
	public String getAdvertisementByIndex(int adindex) {
		String fileUrl = null;

		if (adindex >= 0 && adindex < getAdvertisementLength()) {
			Advertisement advertisement = getAdvertisement();
			fileUrl = advertisement.items[adindex].fileUrl;
		}
		return fileUrl;
	}

	public int getAdvertisementDuration() {
		int duration = VideoListAdvertisementUtil.getInstance()
				.getVideoAdvertisementDuration();
		return duration;
	}

	public int getAdvertisementLength() {
		int count = VideoListAdvertisementUtil.getInstance()
				.getVideoAdvertisementLength();
		return count;
	}

	public int getCurrentAdItemDuration() {
		return getAdvertisement().items[mCurrentAdvertisementIndex].adTime;
	}

	public int getCurrentAdvertisementIndex() {
		return mCurrentAdvertisementIndex;
	}

	/**
	 * With at least one item this is true at index -1; with no items it is false, since -1 < -1
	 * fails.
	 */
	public boolean hasNextAdvertisement() {
		return mCurrentAdvertisementIndex < (getAdvertisementLength() - 1);
	}

	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}

	public void hideAdvertisementLoading() {
		if (mLyLoading.getVisibility() == View.VISIBLE) {
			mLyLoading.setVisibility(View.GONE);
		}
	}

	public void initAdvertisement() {
		initAdvertisementParams();
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Cancels any earlier download so only the latest listener reports. An empty file URL is
	 * treated as a failed load and ends the image ad at once, so the host can move on.
	 */
	public void loadImageAdView() {
		if (mDownloadImageAdItemTask != null) {
			mDownloadImageAdItemTask.cancel(true);
			mDownloadImageAdItemTask = null;
		}

		mDownloadImageAdItemTask = new DownloadImageAdItemTask(getContext(),
				new OnLoadListener() {

					@Override
					public void onCompleted(int error, String fileUrl) {
						if (TextUtils.isEmpty(fileUrl)) {
							if (mCallback != null) {
								mIsShowingImageAd = false;

								int index = getCurrentAdvertisementIndex();
								onPlayAdFail(index,
										error);
								mCallback.onShowImageAdCompleted();
							}
						} else {
							showImageAdView(fileUrl);

							if (mCallback != null) {
								mCallback.onShowImageAdStarted();
							}
						}
					}

				});
		mDownloadImageAdItemTask.execute(getCurrentAdItem());
	}

	/**
	 * An out-of-range index leaves the current index unchanged and returns null.
	 */
	public String moveToAdvertisementByIndex(int adindex) {
		String fileUrl = null;
		if (adindex >= 0 && adindex < getAdvertisementLength()) {
			Advertisement advertisement = getAdvertisement();
			mCurrentAdvertisementIndex = adindex;
			fileUrl = advertisement.items[mCurrentAdvertisementIndex].fileUrl;
		}

		return fileUrl;
	}

	/**
	 * The first call after initAdvertisement moves from -1 to item 0.
	 */
	public String moveToNextAdvertisement() {
		String fileUrl = null;
		if (hasNextAdvertisement()) {
			Advertisement advertisement = getAdvertisement();
			mCurrentAdvertisementIndex++;
			fileUrl = advertisement.items[mCurrentAdvertisementIndex].fileUrl;
		}

		return fileUrl;
	}

	public void onAdvertisementBegin() {
		Log.d("KankanAdvertisement onAdvertisementBegin index = "
				+ mCurrentAdvertisementIndex);
		if (!isOfflineAdAndNotNetwork()) {
			AdvertisementUtil.getInstance().startAdvertisementStatistics(
					getAdvertisement(),
					mCurrentAdvertisementIndex);
		}
	}

	public void onAdvertisementClick() {
		Log.d("KankanAdvertisement onAdvertisementClick index = "
				+ mCurrentAdvertisementIndex);
		if (!isOfflineAdAndNotNetwork()) {
			AdvertisementUtil.getInstance().clickAdvertisement(context,
					getAdvertisement(), mCurrentAdvertisementIndex);
		}
	}

	public void onAdvertisementEnd() {
		Log.d("KankanAdvertisement onAdvertisementEnd index = "
				+ mCurrentAdvertisementIndex);
		if (!isOfflineAdAndNotNetwork()) {
			AdvertisementUtil.getInstance().endAdvertisementStatistics(
					getAdvertisement(),
					mCurrentAdvertisementIndex);
		}
	}

	/**
	 * The ad area is matched by reference and the other controls by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (mLyBack.getId() == id) {
			if (mCallback != null) {
				mCallback.onActionBack();
			}
		} else if (mTvVip.getId() == id) {
			if (mCallback != null) {
				mCallback.onActionVipBuy();
			}
		} else if (mTvGoAdvertisement.getId() == id
				|| v == mLyAdvertisement) {
			onAdvertisementClick();
			if (mCallback != null) {
				mCallback.onActionAdvertisementDetail();
			}
		} else if (mLyFullScreen.getId() == id) {
			if (mCallback != null) {
				mCallback.onActionFullScreen();
			}
		} else if (mLyMute.getId() == id) {
			// Toggles from the real stream volume rather than the stored preference, so a volume
			// already at zero is unmuted.
			boolean mute = (!isVolumeMute());
			setVolumeMute(mute);
			PreferenceManager.instance(getContext())
					.saveAdvertisementMutePreference(mute);
			mPerferenceAdvertisementMute = mute;

			if (mCallback != null) {
				mCallback.onActionMute(mute);
			}
		} else if (mLyClose.getId() == id) {
			// Stops both loops but leaves mUpdateTimerRunning true, so stopUpdateTimer must run
			// before startUpdateTimer can start a new loop.
			if (mCallback != null) {
				// 清除更新信息
				mHandler.removeMessages(MSG_UPDATE_TIMER);
				mHandler.removeMessages(MSG_UPDATE_IMAGE_AD_TIMER);

				mIsShowingImageAd = false;
				mCallback.onShowImageAdCompleted();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews(context);
	}

	/**
	 * If the stream is muted it is unmuted during the pause, and the state is recorded so onResume
	 * can mute it again.
	 */
	public void onPause() {
		mIsPaused = true;
		mWhenPauseMute = isVolumeMute();
		if (mWhenPauseMute) {
			setVolumeMute(false);
		}
	}

	public void onResume() {
		mIsPaused = false;
		// When the stream was not muted at pause, this writes mCurrentVolume back to the stream.
		setVolumeMute(mWhenPauseMute);

		resumeImageAdTimer();
	}

	/**
	 * When the preference is mute, a stored volume above zero clears it; otherwise a volume
	 * reaching zero sets it. Example: preference false and the user lowers the volume to 0, so the
	 * preference becomes true, is saved, and the mute icon is selected.
	 */
	public void onVolumeChanged() {
		if (mPerferenceAdvertisementMute) {
			// 如果当前音量大于0，并且原先设置为静音，则label可以取消掉
			if (mCurrentVolume > 0) {
				mPerferenceAdvertisementMute = false;
				PreferenceManager.instance(getContext())
						.saveAdvertisementMutePreference(
								mPerferenceAdvertisementMute);
			} else {
				mCurrentVolume = getVolume();
			}
		} else {
			mCurrentVolume = getVolume();
			if (mCurrentVolume == 0) {
				mPerferenceAdvertisementMute = true;

				PreferenceManager.instance(getContext())
						.saveAdvertisementMutePreference(
								mPerferenceAdvertisementMute);
			}
		}
		mLyMute.setSelected(mCurrentVolume == 0 ? true : false);

		if (mCallback != null) {
			mCallback.onActionMute(mPerferenceAdvertisementMute);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the total in whole seconds, truncated, so 25500 ms shows 25.
	 */
	public void resetAdvertisementDuration() {
		int adTime = getAdvertisementDuration();
		int time = adTime / 1000;

		if (time < 0)
			time = 0;

		mTvTimer.setText(String.valueOf(time));

		Log.d("KankanAdvertisement resetAdvertisementDuration");
	}

	/**
	 * Restores the pre-mute volume only when the preference is mute, then syncs the icon with the
	 * actual volume.
	 */
	public void resetAdvertisementVolume() {
		if (mPerferenceAdvertisementMute) {
			setVolume(mCurrentVolume);
		}

		mLyMute.setSelected(isVolumeMute());

		Log.d("KankanAdvertisement resetAdvertisementVolume");
	}

	public void setAdvertisementFullScreenAble(boolean fullScreenAble) {
		mLyFullScreen.setVisibility(fullScreenAble ? View.VISIBLE
				: View.INVISIBLE);
	}

	public void setBottomViewVisiable(boolean isVisiable) {
		mLyBottom.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}

	public void setCallback(Callback callback) {

		mCallback = callback;
	}

	public void setPlayMode(int mode) {
		mPlayMode = mode;
		if (KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
			mLyBack.setVisibility(View.GONE);
			mLyFullScreen.setVisibility(View.GONE);
			mLyMute.setVisibility(View.GONE);
		}
	}

	public void setViewPlayMode(int margin) {
		// The close view's parent must use LinearLayout parameters, or this cast throws.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLyClose
				.getLayoutParams();
		lp.rightMargin = margin;
		mLyClose.setLayoutParams(lp);
	}

	/**
	 * Unmuting writes back whatever mCurrentVolume last held, which is set on mute, in show, in
	 * onVolumeChanged or in initViews.
	 */
	public void setVolumeMute(boolean enable) {
		if (enable) {
			mCurrentVolume = getVolume();
			setVolume(0);
		} else {
			setVolume(mCurrentVolume);
		}
		mLyMute.setSelected(enable);
	}

	/**
	 * Acts only when hidden. It captures the volume before applying the mute preference so that
	 * unmuting can restore it, and it hides the bottom bar for an offline ad with no network.
	 */
	public void show() {
		if (!isShowing()) {
			mCurrentVolume = getVolume();
			setVolumeMute(mPerferenceAdvertisementMute);

			setVisibility(View.VISIBLE);
			
			if(isOfflineAdAndNotNetwork()){
				setBottomViewVisiable(false);
			}else{
				setBottomViewVisiable(true);
			}
		}
	}

	public void showAdvertisementLoading() {
		if (mLyLoading.getVisibility() != View.VISIBLE) {
			mLyLoading.setVisibility(View.VISIBLE);
		}
	}

	public void showVideoAdView() {
		mLyClose.setVisibility(GONE);
		mTvVip.setVisibility(View.VISIBLE);

		if (!KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
			mLyMute.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The current item picks the loop: an image item gets the local countdown, and anything else,
	 * including index -1, gets the video loop. With no items no loop starts, yet the running flag
	 * stays set.
	 */
	public void startUpdateTimer() {
		if (mUpdateTimerRunning)
			return;

		if (mHandler == null)
			return;

		mUpdateTimerRunning = true;

		mHandler.removeMessages(MSG_UPDATE_TIMER);
		mHandler.removeMessages(MSG_UPDATE_IMAGE_AD_TIMER);

		mAdvertisement = getAdvertisement();

		if (mAdvertisement != null && mAdvertisement.items != null
				&& mAdvertisement.items.length > 0) {
			mImageAdTotalDuration = getAdvertisementDuration() / 1000;

			int adLength = mAdvertisement.items.length;

			if (mCurrentAdvertisementIndex >= 0
					&& mCurrentAdvertisementIndex < adLength) {
				Item adItem = mAdvertisement.items[mCurrentAdvertisementIndex];
				if (adItem.isImageAd()) {
					int offsetDuration = 0;
					for (int i = 0; i < mCurrentAdvertisementIndex; i++)
						offsetDuration += mAdvertisement.items[i].adTime / 1000;

					mImageAdTotalDuration = mImageAdTotalDuration
							- offsetDuration;

					mIsShowingImageAd = true;

					mCurrentAdItemDuration = adItem.adTime / 1000;

					mHandler.sendEmptyMessage(MSG_UPDATE_IMAGE_AD_TIMER);

					return;
				}
			}

			mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);

			mIsShowingImageAd = false;

			Log.d("KankanAdvertisement startUpdateTimer");
		}
	}

	/**
	 * Does nothing when no loop is running.
	 */
	public void stopUpdateTimer() {
		if (mUpdateTimerRunning) {
			mUpdateTimerRunning = false;

			mHandler.removeMessages(MSG_UPDATE_TIMER);
			mHandler.removeMessages(MSG_UPDATE_IMAGE_AD_TIMER);

			Log.d("KankanAdvertisement stopUpdateTimer");
		}
	}

	/**
	 * The host reports the current item's playback position in milliseconds through
	 * onAdvertisementPosition and handles the user actions and the start and end of image ads.
	 */
	public interface Callback {

		public void onActionAdvertisementDetail();

		public void onActionBack();

		public void onActionFullScreen();

		public void onActionMute(boolean mute);

		public void onActionVipBuy();

		public int onAdvertisementPosition();

		public void onShowImageAdCompleted();

		public void onShowImageAdStarted();
	}

}
