package com.quavelio.starspace.activity.schedule;

/**
 * Callbacks for the reply input box: shown, finished, and reply submitted.
 */
public interface OnCommentListener {

	void onCommentReply(String replyContent);
	
	/**
	 * @Description: 回复输入框展示完成
	 * isHaveImg 是否有图片
	 * @return void
	 */
	void onCommentEnd(boolean isHaveImg, int pictureNum);
	/**
	 * @Description: 回复输入框开始展示
	 * @return void
	 */
	void onCommentStart();
}
