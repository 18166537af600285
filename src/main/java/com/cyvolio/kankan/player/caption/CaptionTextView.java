/*
 * Shows the caption cue that matches the playback time. setCaptionPath starts a
 * LoadCaptionFromDBThread, which copies CaptionManager's shared list into mCurrentCaptions and
 * posts MSG_LOAD_FINSH. After that, each loadText call binary-searches the list and renders the
 * cue as HTML. mSycnLock and mLoading make a new loader wait until the view has consumed the last
 * load.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class CaptionTextView extends TextView {

	public static final int MSG_LOAD_FINSH = 0;

	protected Object mSycnLock = new Object();

	/**
	 * Set by the loader thread after it fetches the list, and cleared by loadText, which then
	 * wakes a waiting loader.
	 */
	protected boolean mLoading;

	private LoadCaptionFromDBThread mThread;

	private String mPath;

	public List<Caption> mCurrentCaptions;

	int mCurrentTime = 0;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_FINSH:
				if (mCurrentCaptions != null && mCurrentCaptions.size() > 0) {
					int time = mCurrentTime;
					// Moving mCurrentTime off the stored time gets past loadText's same-time
					// guard, so the cue for the last known time is drawn once the list arrives.
					mCurrentTime = time - 1;
					loadText(time);
				}
				break;
			default:
				break;
			}
		};
	};

	public CaptionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CaptionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CaptionTextView(Context context) {
		super(context);
	}

	/**
	 * Expects cues sorted by time without overlap. Returns the cue whose inclusive start..end
	 * holds key, or null when none does; key 1500 matches a cue with start 1000 and end 2000.
	 */
	private Caption binarySearch(int start, int end, int key) {
		Caption result = null;
		while (start >= 0 && end >= 0 && start <= end) {
			int midIndex = start + (end - start) / 2;
			Caption caption = null;
			if (!(midIndex >= mCurrentCaptions.size()))
				caption = mCurrentCaptions.get(midIndex);

			if (caption.start <= key && caption.end >= key) {
				result = caption;
				break;
			}
			if (caption.end < key) {
				start = midIndex + 1;
			} else if (caption.start > key) {
				end = midIndex - 1;
			} else {
				break;
			}
		}
		return result;
	}

	private void loadData() {
		if (mCurrentCaptions != null) {
			mCurrentCaptions.clear();
		}
		mThread = new LoadCaptionFromDBThread(CaptionTextView.this);
		mThread.start();
	}

	public void clearCaptions() {
		if (mCurrentCaptions != null) {
			setText("");
			mCurrentCaptions.clear();
			CaptionManager.getInstance().setCaptionList(null);
		}
	}

	public void loadText(int currentTime) {
		if (mPath == null || mCurrentTime == currentTime) {
			return;
		}
		if (CaptionManager.getInstance().getCaptionStatus() == CaptionState.Close_Captions) {
			setText("");
			return;
		}
		if (mCurrentCaptions != null && mCurrentCaptions.size() > 0) {
			// The cue is looked up by the time given; mCurrentTime, stored below, keeps it for the
			// next call.
			Caption currentReult = binarySearch(0, mCurrentCaptions.size() - 1, currentTime);
			if (currentReult != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("content=[").append(currentReult.content).append("]");
				Spanned sp = null;
				String content = currentReult.content;
				// A trailing <br> is dropped so the cue does not render an empty last line.
				if (content.endsWith("<br>")) {
					sp = Html.fromHtml(content.substring(0, content.lastIndexOf("<br>")));
				} else {
					sp = Html.fromHtml(content);
				}
				setText(sp);
			} else
				setText("");
		} else {
			// While no cues are held, each call with a new time starts another loader thread to
			// fetch the list.
			loadData();
		}
		mCurrentTime = currentTime;
		if (mLoading) {
			synchronized (mSycnLock) {
				mLoading = false;
				mSycnLock.notify();
			}
		}
	}

	public void setCaptionPath(String path) {
		if (path == null)
			return;
		StringBuilder sb = new StringBuilder();
		sb.append("path=[").append(path).append("]");
		// The same path is ignored, so a repeat call does not reload.
		if (path.equals(mPath)) {
			return;
		}
		mPath = path;
		setText("");
		setVisibility(VISIBLE);
		loadData();
	}

}
