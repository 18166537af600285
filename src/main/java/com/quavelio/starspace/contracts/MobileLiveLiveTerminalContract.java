/*
 * Declares the callbacks that a live-video screen's presenter must offer, split into a base
 * Presenter and an extended CyberStarLivePresenter. Most actions come as a request method
 * (submitQuestion, handleComment, loadHistoryComments) paired with callbacks such as onXxxSuccess,
 * onXxxFailed and onXxxIllegaled that report the outcome. Other callbacks (audience count, prise
 * count, new comments, gifts, control messages) push live updates into the presenter. History
 * loads carry an isMore or isAfterMore flag telling the callback whether the result continues an
 * earlier page.
 */
package com.quavelio.starspace.contracts;

import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.module.live.model.CSFans;

import java.util.List;

/**
 * Groups both presenter contracts so callers refer to them as
 * MobileLiveLiveTerminalContract.Presenter or
 * MobileLiveLiveTerminalContract.CyberStarLivePresenter.
 */
public interface MobileLiveLiveTerminalContract {
	public interface Presenter {
		/**
		 * These two int codes, 0 and 1, are the only payment-channel values the contract defines;
		 * callers compare against them instead of raw numbers.
		 */
		int PAY_BY_ZFB = 0;
		int PAY_BY_WX = 1;

		void hideTipTxt();
		void showTipTxt();

		String getStarName();

		VideoDetail getVideoDetail();
		/**
		 * Each revise request reports back through exactly one of its paired Success or Failed
		 * callbacks.
		 */
		void onRevisePlayTimeSuccess();
		void onRevisePlayTimeFailed();
		void onRevisePlayLenSuccess();
		void onRevisePlayLenFailed();
		void onPlayAddressChanged();

		/**
		 * Live-update callbacks; the list-taking ones receive a batch of new messages of one
		 * result type rather than a single message.
		 */
		void onAudienceCountChanged(int count);
		void onPriseCountChanged(long priseUsers);
		void onNewHostMsg(List<TypeHost> hostMsg);
		void onNewControlList(List<TypeLiveControl> tipMsg);
		void onNewCommentList(List<TypeComm> comments);
		void onNewQuestion(List<TypeQue> newQues);
		void onNewGiftList(List<TypeGift> giftMsgs);
		void onPlayTimeChanged();
		void onDiamondChanged(String diamondCount);

		void handleQuestion();
		void onLoadAskStateError();
		void onLoadAskStateBusiness();

		void submitQuestion(String content,boolean isPublic);
		void onQuestionFailed(String s);
		void onQuestionSuccess(String s);
		/**
		 * The Illegaled callbacks take a status code plus the SeqIdResult, so the rejected
		 * submission can be matched to its sequence id.
		 */
		void onQuestionIllegaled(int code,SeqIdResult result,final String s);

		void handleComment(String content);
		void onCommentFailed();
		void onCommentIllegaled(int code,SeqIdResult result);
		void onCommentSuccess(String msg);

		void handlePrise();
		void updateMyPrise2Server();


		void handleSendGift();
		/**
		 * The address is typed as Object, so implementations must cast it to whatever form the
		 * entry call actually delivers.
		 */
		void onEnterLiveSuccess(Object rtmpAddress);
		/**
		 * Receives both the new and the previous status so the presenter can react to the
		 * transition and not just the end state.
		 */
		void onVideoStatusChanged(int currentStatus, int lastStatus);
		void onVideoPauseTxtChanged(String pauseTxt);
		boolean showQueEmpty();
		
		void onLoadDiamondInfoError();
		void onLoadDiamondInfoSuccess(VipResult result);
		void onTimeOutStateWaiting();
		void onWaitTipChanged(String tip);
		void onSelectedDiamond(Diamond dia);
		
		void onConfirmBuyDiamond(Diamond dia);
		void onConfirmBuyStarVip();
		
		void onLoadVideoDiamondsSuccess(String diamond);
		void onLoadGiftListError();

		void onVideoInitCompleted();
		void onVideoInitFailed();
		/**
		 * 加载全屏播放时要传递的播放长度和控制台的高度
		 */
		public void onPlayLenChanged(int extra);
		public void onHostLayout(float hostHeight);
		public void onLoadGiftListSuccess();

		public void onLoadHistoryCommentsSuccess(VideoCommentsResult result, boolean isMore);
		public void onLoadHistoryCommentsError();
		public void onLoadHistoryCommentsException(Exception e);
		/**
		 * The begin-time string marks where the next page starts; the boolean is handed back
		 * unchanged in onLoadHistoryCommentsSuccess so the result can be appended or replace the
		 * list.
		 */
		public void loadHistoryComments(String videoId,String nextBeginTimeStr, boolean isAfterMore);
		public void loadHistoryQuestions(final String id,String nextBeginTimeStr, boolean isAfterMore);
		/**
		 * Success, Error and Exception are three separate outcomes; an Exception carries the
		 * thrown cause, while Error has no detail.
		 */
		public void onLoadHistoryQuestionsSuccess(List<VideoQue> newQuestions, boolean isAfterMore);
		public void onLoadHistoryQuestionsError();
		public void onLoadHistoryQuestionsException(Exception e);
	}

	/**
	 * Extends the base presenter, so implementations must provide every Presenter method as well
	 * as the barrage, fans-ranking and gift-sequence callbacks below.
	 */
	public interface CyberStarLivePresenter extends Presenter{
		void onNewBarrage(List<TypeBarrageGift> msgList);

		void onSingleFansRankInit(List<CSFans> fansList);

		void onNewFansContribution(List<TypeContribution> list);

		void onBarrageFailed();
		/**
		 * A successful barrage returns a message and two further strings passed through to the
		 * presenter as received.
		 */
		void onBarrageSuccess(String msg, String we, String predayStarVipEndTime);
		void onBarrageIllegaled(int code, SeqIdResult seqIdResult);

		void openWhHomePage();
		void openWhDiamondRank();
		
		String getVideoPosition();

		void banWH();
		User getWHInfo();

		void addNewSequenceGift(Gift gift);

		void addFocusState(boolean isAdd);
	}
}
