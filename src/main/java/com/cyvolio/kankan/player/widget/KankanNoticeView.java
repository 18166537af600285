/*
 * Shows a bar near the end of a video announcing what plays next, with a close icon. A caller
 * invokes updateNoticeText repeatedly with the player controller and playlist. The bar appears
 * only in a window shortly before the end and then names the next part, the next playlist item, or
 * a finished message. Tapping close sets a flag that keeps the bar hidden until init() clears it.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;

public class KankanNoticeView extends RelativeLayout {
	private TextView mNoticeTv;
	private ImageView mCloseIv;
	
	/**
	 * Set by the close tap and cleared only by init(); while true, updateNoticeText may still set
	 * the text but never calls show().
	 */
	boolean mIsClosed = false;
	
	
	public KankanNoticeView(Context context) {
		super(context);
		initViews(context);
	}

	public KankanNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public KankanNoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		inflate(context, R.layout.kankan_player_notice_view, this);
		
		mNoticeTv = (TextView)findViewById(R.id.tv_notice_text);
		mCloseIv = (ImageView)findViewById(R.id.iv_notice_close);
		mCloseIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsClosed = true;
				hide();
			}
		});
	}
	
	public void hide() {
		if (getVisibility() == View.VISIBLE) 
			setVisibility(View.INVISIBLE);
	}
	
	public void init() {
		mIsClosed = false;
		hide();
	}
	
	public boolean isShowing() {
		return (getVisibility() == View.VISIBLE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void show() {
		if (getVisibility() != View.VISIBLE) 
			setVisibility(View.VISIBLE);
	}
	
	/**
	 * Live sources are always hidden. Example: duration 120000 and position 112000 give leftTime
	 * 8000, which is inside the window, so the bar shows. At position 115000, leftTime is 5000 and
	 * the bar hides. Videos under 60000 ms never show it. The text is built only while the bar is
	 * not showing, so it is set once per window.
	 */
	public void updateNoticeText(boolean isLiveSource, KankanControllerViewBase.MediaPlayerController controller, IVideoPlayList playList) {
		if (isLiveSource) {
			hide();
		} else {
			final boolean canNext = controller.canNext();
			final int totalTime = controller.getDuration();
			int leftTime = totalTime - controller.getCurrentPosition();
			// notify only between 6s and 10s before the end of videos at least one minute long
			if (leftTime < 6000 
					|| leftTime > 10000 
					|| totalTime < 60000) {
				hide();
			} else {
				if (!isShowing()) {
					if (canNext) {
						final IVideoItem curItem = playList.getCurrentPlayItem();
						if (curItem != null) {
							String title = null;
							// Reading the next title moves the item or playlist forward and then
							// back. Without the step back, the shared current position would stay
							// advanced.
							if (curItem.hasNextPart()) {
								curItem.moveToNextPart();
								title = curItem.getDisplayTitle();
								curItem.moveToPrePart();
							} else if (playList.hasNextVideo()){
								title = playList.moveToNextPlayItem().getDisplayTitle();
								playList.moveToPrevPlayItem();
							} else {
								title = "完毕！";
							}
							
							mNoticeTv.setText(String.format("即将播放%s", title));
							
							if (!mIsClosed) {
								show();
							}
						} else {
							hide();
						}
					} else {
						// When the controller reports no next item, the playlist is not consulted
						// and the finished message is used.
						mNoticeTv.setText(String.format("即将播放%s", "完毕！"));
						
						if (!mIsClosed) {
							show();
						}
					}
				}
			}
		}
	}
}
