/*
 * Worker that hands CaptionManager's shared caption list to a CaptionTextView and asks it to
 * redraw.
 */
package com.cyvolio.kankan.player.caption;

class LoadCaptionFromDBThread extends Thread {

	final CaptionTextView textView;

	LoadCaptionFromDBThread(CaptionTextView view) {
		super();
		textView = view;
	}

	@Override
	public void run() {
		synchronized (textView.mSycnLock) {
			// Waits until the view's loadText has consumed the previous load; wait releases the
			// lock in the meantime.
			while (textView.mLoading) {
				try {
					textView.mSycnLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			textView.mLoading = true;
			textView.mCurrentCaptions = CaptionManager.getInstance().getCaptionList();
			if (null != textView.mCurrentCaptions && textView.mCurrentCaptions.size() > 0) {
				// Only a non-empty list posts MSG_LOAD_FINSH to the view's handler.
				textView.mHandler.obtainMessage(CaptionTextView.MSG_LOAD_FINSH).sendToTarget();
			}
		}
	}

}
