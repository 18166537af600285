/*
 * Shows a live video's comments in a pull-to-refresh list and plays gift animations over a
 * host-supplied view. initComments stores the video and fetchComments appends the first page,
 * scrolling to the newest entry; a pull-down calls onRefresh, which asks for comments older than
 * the adapter's smallest id and inserts them at the top. Live traffic arrives through commHandler:
 * what 1 carries comments, 2 gifts and 4 control messages, and each becomes typeCommList before
 * transformEntity turns it into newCommList and updateUI appends it. Gifts also wait in
 * newGiftList and play one by one on message 3, each finished animation queuing the next after 300
 * ms.
 */
package com.quavelio.starspace.ui.liveview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.MobileLiveCommentForStar;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.event.FileDownloadEvent;
import com.quavelio.starspace.fragment.AbsContentFm;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

public class MobileLiveCommentFm extends AbsContentFm implements OnRefreshListener {
	private ListView mListView;
	private TextView mTvEmpty;
	private SwipeLayout swipeLayout;
	private MobileLiveCommentForStar mAdapter;
	protected MobileLiveControlWindow.IControlWindow controlWindow;
	private String videoId;
	private String defaultTip;
	/**
	 * Handed to the adapter in onViewCreated; its size also feeds the trim count in
	 * transformEntity.
	 */
	private List<VideoComments> commList = new ArrayList<VideoComments>();
	/**
	 * Staging buffer: transformEntity fills it from typeCommList and updateUI empties it after
	 * appending.
	 */
	private List<VideoComments> newCommList = new ArrayList<VideoComments>();
	/**
	 * FIFO of gifts waiting to animate; message 3 always takes index 0, and addNewGift caps it at
	 * 7.
	 */
	private List<TypeGift> newGiftList = new CopyOnWriteArrayList<TypeGift>();
	/**
	 * Latest batch of remote messages, replaced wholesale on each handler message of what 1, 2 or
	 * 4.
	 */
	private List<TypeComm> typeCommList = new CopyOnWriteArrayList<TypeComm>();
	private List<TypeGift> typeGiftList = null;
	private List<TypeContribution> typeContributionList = null;
	private List<TypeLiveControl> typeLiveControlList = null;
	private List<Gift> gifts;
	private View imgLike;
	private VideoDetail videoDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so FileDownloadEvent reaches onEvent only while
		// the fragment lives.
		EventBus.getDefault().register(this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mobilelive_comment_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mListView = (ListView) view.findViewById(R.id.swipe_target);
		mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
		swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
		// If setControlWindow is called later, it forwards the new window to this adapter.
		mAdapter = new MobileLiveCommentForStar(commList, controlWindow);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		swipeLayout.setOnRefreshListener(this);
		// Only the pull-down gesture is active, and it loads older history.
		swipeLayout.setLoadMoreEnabled(false);
		swipeLayout.setRefreshEnabled(true);
		// A tip set through setDefaultEmptyTip before the view existed is shown now that mTvEmpty
		// is bound.
		if (!TextUtils.isEmpty(defaultTip))
			showEmptyTip(defaultTip);
	}

	@Override
	public void onRefresh() {
		// The detail's seqId wins over any id given through setVideoId.
		if (videoDetail != null)
			videoId = videoDetail.seqId;
		if (TextUtils.isEmpty(videoId)) {
			stopRefresh();
			return;
		}
		// Paging cursor: the request returns comments before the oldest shown, so they are
		// inserted at position 0 below.
		String minId = mAdapter.getMinId();
		LiveManager.queryVideoComments(videoId, "13", null, minId, new RtnStringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				stopRefresh();
			}

			@Override
			public void onResponse(String response) {
				Type type = new TypeToken<VideoCommentsResult>() {
				}.getType();
				Gson gson = new Gson();
				VideoCommentsResult result = null;
				// A parse failure leaves result null, which skips straight to stopRefresh.
				try {
					result = gson.fromJson(response, type);
				} catch (Exception e) {
					e.toString();
				}
				if (result != null && result.rtn == 0) {
					List<VideoComments> data = result.data;
					// An empty page means nothing older exists; the spinner is stopped and the
					// list is left as it is.
					if (data == null || data.size() == 0) {
						stopRefresh();
						return;
					}
					sortCommList(data);
					if (mAdapter != null) {
						mAdapter.addAll(0, data);
						hideEmpty();
					}
				}
				// Reached after a non-zero rtn as well as after a successful insert, so the
				// spinner always ends.
				stopRefresh();
			}
		});
	}

	private void fetchComments() {
		LiveManager.queryVideoComments(videoDetail.seqId, "13", null, null, new RtnStringCallback() {

			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				Type type = new TypeToken<VideoCommentsResult>() {
				}.getType();
				Gson gson = new Gson();
				VideoCommentsResult result = null;
				try {
					result = gson.fromJson(response, type);
				} catch (Exception e) {
					e.toString();
				}
				if (result != null && result.rtn == 0) {
					List<VideoComments> data = result.data;
					sortCommList(data);
					if (mListView != null) {
						// For user type 4 an empty result still gets the entry from
						// getAlertComment, so the list is not blank.
						if (data == null || data.size() == 0) {
							if (Global.getUserType() == 4) {
								if (data == null)
									data = new ArrayList<VideoComments>();
								data.add(0, getAlertComment());
							}
						}
						if (mAdapter == null) {
							mAdapter = new MobileLiveCommentForStar(data, controlWindow);
							mListView.setAdapter(mAdapter);
						}
						if (data != null && data.size() > 0) {
							mAdapter.addAll(data);
							hideEmpty();
						}
						// Lands on the last row, the newest comment once sorted.
						mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
					}
				}
			}
		});
	}

	private void stopRefresh() {
		// The spinner is hidden 100 ms later, not immediately.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(false);
			}
		}, 100);
	}

	private void hideEmpty() {
		if (mTvEmpty != null)
			mTvEmpty.setVisibility(View.GONE);
	}

	/**
	 * Dispatches on msg.what; 1, 2 and 4 refresh the comment list, 3 drives the gift animation
	 * chain.
	 */
	public Handler commHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				if (1 == msg.what) {
					// 来自于评论的对象集合
					typeCommList = (List<TypeComm>) msg.obj;
				} else if (2 == msg.what) {
					// 新的礼物集合
					typeGiftList = (List<TypeGift>) msg.obj;
					// The batch is queued for animation before being turned into comment lines.
					addNewGift(typeGiftList);
					// 给typeCommList赋值
					typeCommList = LiveManager.toCommMsgFromGift(typeGiftList, gifts);
				} else if (4 == msg.what) { // 来自于控制对象
					typeLiveControlList = (List<TypeLiveControl>) msg.obj;
					typeCommList = LiveManager.toCommMsgFromControl(typeLiveControlList);
				} else if (3 == msg.what) { // 送出礼物,之后的动画处理
					// With no view to draw on, each message 3 drops one queued gift and the chain
					// ends.
					if (imgLike == null) {
						if (newGiftList != null && newGiftList.size() > 0)
							newGiftList.remove(0);
						return;
					}
					if (newGiftList == null || newGiftList.size() <= 0)
						return;
					TypeGift typeGift = newGiftList.remove(0);
					if (typeGift == null) {
						return;
					}
					// If no matching gift definition exists, a built-in animation is looked up by
					// the gift id; a result of 0 means none, so nothing plays and the chain stops.
					Gift gift = GiftListDigHelper.findGift(gifts, typeGift);
					if (gift == null) {// 没有这个礼物，尝试播放默认的
						int resId = AnimationUtil.getAnimResId(typeGift.gi + "");
						if (resId != 0) {
							MyAnimationDrawable.animateRawManually(resId, imgLike, null, new Runnable() {
								@Override
								public void run() {
									// The hasMessages check keeps at most one message 3 pending,
									// so gifts never play in parallel.
									if (!commHandler.hasMessages(3))
										commHandler.sendEmptyMessageDelayed(3, 300);// 延长300ms之后再播下一个
								}
							}, 0);
						}
					} else {
						// A positive duration from the gift is passed through; otherwise 0 is
						// passed.
						if (gift.getDuration() > 0)
							MyAnimationDrawable.animateFileManually(gift, imgLike, null, new Runnable() {
								@Override
								public void run() {
									if (!commHandler.hasMessages(3))
										commHandler.sendEmptyMessageDelayed(3, 300);
								}
							}, gift.getDuration());
						else
							MyAnimationDrawable.animateFileManually(gift, imgLike, null, new Runnable() {
								@Override
								public void run() {
									if (!commHandler.hasMessages(3))
										commHandler.sendEmptyMessageDelayed(3, 300);
								}
							}, 0);
					}
					return;
				}
				// 解析typeCommList，动画但是未播完的丢弃，直接播下一个
				transformEntity();
				updateUI();
			}
		}
	};

	/**
	 * 将传递过来的底层对象转换成UI层的可接受对象 放弃掉UI层中多余的评论，重新从评论集合中更新UI界面
	 */
	private void transformEntity() {
		int currCommLength;
		if (typeCommList == null || typeCommList.size() == 0)
			return;
		currCommLength = typeCommList.size();
		if (currCommLength == 0)
			return;
		// 丢弃超出一屏幕显示的多余评论
		int percount = currCommLength + commList.size() - Global.ONCE_BROWSE_MAX_COUNT;
		if (percount > 0)
			for (int i = 0; i < percount; i++)
				try {
					typeCommList.remove(Global.ONCE_BROWSE_MAX_COUNT - 1 - i);
				} catch (Exception e) {
					e.toString();
				}
		// Cleared first so it holds only this batch; each TypeComm becomes one VideoComments.
		newCommList.clear();
		for (int i = 0; i < typeCommList.size(); i++) {
			TypeComm comm = typeCommList.get(i);
			// 构造UI层的VideoComments对象
			VideoComments commEntity = new VideoComments();
			LiveManager.injectCommentFromRemoteComment(commEntity, comm);
			newCommList.add(commEntity);
		}
	}


	public VideoComments getAlertComment() {
		VideoComments entity = LiveManager.updateCurrList(getString(R.string.live_enter_alert));
		entity.commentType = 1005;
		return entity;
	}

	/**
	 * 刷新评论
	 */
	int newNum = 0;

	private void updateUI() {
		if (newCommList == null || newCommList.size() == 0 || mListView == null)
			return;

		hideEmpty();
		if (mAdapter == null) {
			mAdapter = new MobileLiveCommentForStar(commList, controlWindow);
		}
		// If appending would pass the cap, the adapter is cleared first; for a cap of 50, 48 shown
		// and 5 new give 3, so the list restarts with just the 5.
		int percount = mAdapter.getCount() + newCommList.size() - Global.ONCE_BROWSE_MAX_COUNT;
		// Measured before adding, so it tells whether the user was on the last row before this
		// update.
		boolean visibleCommlistPosAtBottom = mListView.getLastVisiblePosition() == mAdapter.getCount() - 1;

		if (percount > 0) {
			mAdapter.clear();
		}
		mAdapter.addAll(newCommList);
		// 设置评论列表是否滚动到底部
		newNum += newCommList.size();
		if (visibleCommlistPosAtBottom) {
			newNum = 0;
			mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
			hideEmpty();
		} else {
			showNewMessageAlert(newNum);
		}
		// 开始播放后续礼物动画
		if (newGiftList != null && newGiftList.size() > 0 && !commHandler.hasMessages(3))
			commHandler.sendEmptyMessage(3);
		// Emptied so a later message that brings no comments appends nothing twice.
		newCommList.clear();
	}

	public void showNewMessageAlert(int num) {
		if (mTvEmpty != null) {
			mTvEmpty.setVisibility(View.VISIBLE);
			// The empty-tip view doubles as the unread banner here, with its own background and a
			// tap handler.
			mTvEmpty.setText("您有" + num + "条新消息v");
			mTvEmpty.setBackgroundResource(R.drawable.bg_mobile_live_comment_alert);
			mTvEmpty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTvEmpty.setVisibility(View.GONE);
					// After the banner hides, the list scrolls to the last row and the unread
					// count resets 200 ms later.
					commHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
							newNum = 0;
						}
					}, 200);
				}
			});
		}
	}

	public void showEmptyTip(String tip) {
		if (mTvEmpty != null) {
			mTvEmpty.setVisibility(View.VISIBLE);
			mTvEmpty.setText(tip);
		}
	}

	public void initComments(VideoDetail videoDetail) {
		// Must be set before fetchComments, which reads seqId from it.
		this.videoDetail = videoDetail;
		fetchComments();
	}

	public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
		this.controlWindow = controlWindow;
		if (mAdapter != null)
			mAdapter.setControlWindow(this.controlWindow);
	}

	/**
	 * 按照创建时间排序
	 * 
	 * @param commList
	 */
	private void sortCommList(List<VideoComments> commList) {
		// A video with status 4 keeps the server's order; a null createTime compares as 0.
		if (commList == null || commList.size() == 0 || (videoDetail != null && videoDetail.status == 4))
			return;
		Collections.sort(commList, new Comparator<VideoComments>() {
			@Override
			public int compare(VideoComments o1, VideoComments o2) {
				return LiveManager.compareResult(Long.valueOf(o1.createTime == null ? "0" : o1.createTime), Long.valueOf(o2.createTime == null ? "0" : o2.createTime));
			}
		});
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setDefaultEmptyTip(String defaultTip) {
		this.defaultTip = defaultTip;
	}

	public void setGiftImageView(View imgLike) {
		this.imgLike = imgLike;
	}

	public void setGift(List<Gift> gifts) {
		this.gifts = gifts;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Dropping pending messages stops the gift chain from firing after the fragment is gone.
		if (commHandler != null)
			commHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onEvent(FileDownloadEvent event) {
		GiftListDigHelper.handleGiftDownloadEvent(event, gifts, null);
	}

	private void addNewGift(List<TypeGift> gifts) {
		try {
			newGiftList.addAll(gifts);
			// Only the first 7 queued gifts are kept and later ones are dropped; a null batch
			// throws and is ignored.
			if (newGiftList.size() > 7)
				newGiftList = newGiftList.subList(0, 7);
		} catch (Exception e) {
		}
	}

	private void delayDismiss(View view, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imgLike.setBackgroundDrawable(null);
				((ImageView) imgLike).setImageResource(0);
				imgLike.setVisibility(View.GONE);
			}
		}, delay);
	}

	private void eliminateList() {
		User user = Global.getUser();
		if (user != null) {
			Iterator<TypeComm> iter = typeCommList.iterator();
			while (iter.hasNext()) {
				TypeComm typeComm = iter.next();
				// Removes messages whose ui equals the logged-in user's uid.
				if (user.getUid() == typeComm.ui)
					iter.remove();
			}
		}
	}
}
