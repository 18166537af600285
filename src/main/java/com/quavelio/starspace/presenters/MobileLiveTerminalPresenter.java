/*
 * Presenter contract for the mobile live screen, made of two kinds of methods. Action methods such
 * as submitQuestion, handleComment, handlePrise, handleSendGift and the loadHistory calls start
 * work. The on-prefixed methods are their result and event callbacks, often split into success,
 * failure or error, and exception variants. Live-room updates arrive as lists of host messages,
 * questions, comments and gifts, together with praise and audience counts. The two constants are
 * the payment-method codes.
 */
package com.quavelio.starspace.presenters;

import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;

import java.util.List;

public interface MobileLiveTerminalPresenter {
	int PAY_BY_ZFB = 0;//支付宝支付
	int PAY_BY_WX = 1;//微信支付


	/**
	 * The illegal-comment callback gets a numeric result code and the SeqIdResult, but not the
	 * comment text, unlike its question counterpart.
	 */
	void onCommentIllegaled(int illegalRet, SeqIdResult result);

	void onCommentSuccess(String content);

	void onCommentFailed();

	void submitQuestion(String content);

	/**
	 * Every question outcome carries the question content, which the matching comment failure
	 * callback lacks.
	 */
	void onQuestionIllegaled(int quesIllegalRet, SeqIdResult result, String content);

	void onQuestionSuccess(String content);

	void onQuestionFailed(String content);

	void onNewHostMsg(List<TypeHost> hosts);

	void onNewQuestion(List<TypeQue> questions);

	void onNewCommentList(List<TypeComm> comments);

	void onNewGiftList(List<TypeGift> gifts);

	/**
	 * Praise counts are long while audience counts are int.
	 */
	void onPriseCountChanged(long prise);

	void onAudienceCountChanged(int audienceCount);

	void handleQuestion();

	void handleComment(String content);

	void handlePrise();

	void handleSendGift();

	void onLoadGiftListSuccess();

	void onLoadGiftListError();

	void onSelectedDiamond(Diamond item);

	void onConfirmBuyDiamond(Diamond diamond);

	void onDiamondChanged(String diamond);

	void onVideoStatusChanged(int localPlayer, int playerType);

	void hideTipTxt();

	void showTipTxt();

	/**
	 * History loading takes a star user id, a paging cursor and a reload flag; the success
	 * callback reports whether more pages remain.
	 */
	void loadHistoryComments(String suid, String lastCursor, boolean reload);

	void onLoadHistoryCommentsSuccess(VideoCommentsResult result, boolean hasMore);

	void onLoadHistoryCommentsError();

	/**
	 * Exceptions get their own callback, separate from onLoadHistoryCommentsError, so the two
	 * paths can be handled differently.
	 */
	void onLoadHistoryCommentsException(Exception e);


	void loadHistoryQuestions(String suid, String lastCursor, boolean reload);

	/**
	 * Questions come back as a list of VideoQue, while comments come back wrapped in a
	 * VideoCommentsResult.
	 */
	void onLoadHistoryQuestionsSuccess(List<VideoQue> questions, boolean hasMore);

	void onLoadHistoryQuestionsError();

	void onLoadHistoryQuestionsException(Exception e);

	void onLoadDiamondInfoSuccess(VipResult result);

	void onLoadDiamondInfoError();

	void onWaitTipChanged(String tip);

	void onPlayTimeChanged();

	void onPlayLenChanged(int position);

	void onEnterLiveSuccess(Object result);

	void onConfirmBuyStarVip();


	void onLoadVideoDiamondsSuccess(String diamonds);

	void onVideoInitCompleted();

	void onVideoInitFailed();

	void updateMyPrise2Server();

	/**
	 * A boolean query rather than a callback; the caller decides what to show from its answer.
	 */
	boolean showQueEmpty();

	String getStarName();

	void onRevisePlayTimeSuccess();

	void onRevisePlayTimeFailed();

	void onRevisePlayLenSuccess();

	void onRevisePlayLenFailed();

	void onLoadAskStateBusiness();

	void onLoadAskStateError();

	void onTimeOutStateWaiting();
}
