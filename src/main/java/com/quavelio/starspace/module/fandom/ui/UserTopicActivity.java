/*
 * Lists the signed-in user's own topics in a RecyclerView, combining pages from the server with
 * topics still held in local upload storage. onCreate registers with EventBus, binds the views,
 * builds the adapter over the shared mTopics list and then requests page one, whose response swaps
 * the loading or empty view for the list. Scrolling to the end fetches later pages using the minId
 * and pageNo of the last response. Adapter callbacks handle delete, like, re-upload and
 * navigation, while EventBus events update or remove entries in mTopics. onDestroy undoes the
 * registrations and cancels the pending list request.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.model.TopicListBean;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.FandomTopicAdpter;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class UserTopicActivity extends BaseActivity implements OnLoadMoreListener, FandomTopicAdpter.TopicItemClickListener {

	LinearLayoutManager layoutManager;

	@Bind(R.id.swipe_layout)
	SwipeLayout mSwipeLayout;
	@Bind(R.id.fl_my_topic_root)
	FrameLayout emptyFrameLayout;
	@Bind(R.id.swipe_target)
	RecyclerView mListView;
	@Bind(R.id.activity_user_topic_title)
	TitleView mTitle;

	/**
	 * Shared with mAdapter by reference. Every add or remove here is followed by the matching
	 * adapter notify call, and for removals the index is taken before removing.
	 */
	private LinkedList<TopicBean> mTopics;

	private FandomTopicAdpter mAdapter;
	private List<TopicBean> topicData;
	/**
	 * Last successful page response. onLoadMore reads its minId and pageNo to build the next
	 * request, and it stays null until a page arrives with data.
	 */
	private TopicListBean topicListBean;

	CommonEmptyView commonEmptyView;

	private String groupId;

	/**
	 * Uid of the signed-in user, read once in init. It is used as the request filter and, for star
	 * accounts, as the adapter's star id.
	 */
	private Long userId;

	/**
	 * Read in getUploadingTopic as a lookup from group id to group name.
	 */
	AppInfoManager sp;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp=AppInfoManager.getInstance(getApplicationContext());
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_topic);
        // Binding must come before init, because init configures mTitle, mListView, mSwipeLayout
        // and emptyFrameLayout.
        ButterKnife.bind(this);
        init();
        // Runs after init because its callbacks use commonEmptyView, mAdapter and mTopics, which
        // init creates.
        requestData();
    }

	@Override
	protected void onDestroy() {
		mAdapter.unregisterSendings();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		// Stops the list request from requestData or onLoadMore from continuing after the views
		// are unbound above.
		FandomApi.cancelUserTopicRequest();
		super.onDestroy();
	}

	private void init(){
		userId = Global.getUser().getUid();
		mTopics = new LinkedList<TopicBean>();
		mTitle.setBtnLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mAdapter = new FandomTopicAdpter(this, mTopics);
		mAdapter.setGroupShow(true);
		layoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(mAdapter);
		((DefaultItemAnimator)mListView.getItemAnimator()).setSupportsChangeAnimations(false);

		mSwipeLayout.setOnLoadMoreListener(this);
		// Only load-more is driven by the swipe layout. Reloading happens through the empty view's
		// retry listener, events and adapter callbacks.
		mSwipeLayout.setRefreshEnabled(false);
		commonEmptyView = new CommonEmptyView(getApplicationContext());
		//这里根据是否是明星来显示不一样空布局
		if (Global.getUser().getType() == 1){
			commonEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_star_sending_topic);
		}else{
			commonEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_sending_topic);
		}
		emptyFrameLayout.addView(commonEmptyView);
		// The list stays hidden, with the empty view showing its loading state, until the first
		// data arrives.
		mSwipeLayout.setVisibility(View.INVISIBLE);
		commonEmptyView.showLoading();
		mAdapter.setTopicItemClickListener(this);
	}


	/**
	 * Attached to the empty view only after a server or network error. It does nothing when
	 * ifNetworkErrorToast returns true, and otherwise shows loading and requests page one again.
	 */
	public CommonEmptyView.OnRefreshListener mRefreshListener=new CommonEmptyView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.ifNetworkErrorToast()) {
				return;
			}
			commonEmptyView.showLoading();
			requestData();
		}
	};

	private void requestData(){
		// Always asks for page 1 with zero ids and rebuilds mTopics from scratch, which is why
		// deletes, uploads and re-uploads call it to resynchronise.
		FandomApi.requestPersnalTopicData(1, 0L, 0L, userId, 1L, new RespCallback<TopicListBean>() {

			@Override
			public void onSuccess(TopicListBean data) {
				// An empty result shows the empty view and leaves mTopics and topicListBean
				// unchanged. Local uploading topics are not added on this path.
				if (data == null || data.data == null || data.data.size() == 0){
					commonEmptyView.resume();
					commonEmptyView.showEmpty();
					return;
				}
				topicListBean = data;
				topicData = data.data;
				if(mTopics != null){
					mTopics.clear();
				}
				commonEmptyView.hideLoading();
				mSwipeLayout.setVisibility(View.VISIBLE);
				mTopics.addAll(topicData);
				// Star accounts (type 1) pass their own uid to the adapter; all others pass 0.
				if(Global.getUserType()==1){
					mAdapter.setFandomStarId(userId);
				}else{
					mAdapter.setFandomStarId(0l);
				}
				mAdapter.setUserTopicTime(true);
				mAdapter.notifyDataSetChanged();
				// Local uploads are handed over after the server list has been applied.
				getUploadingTopic();
			}

			@Override
			public void onBusiness(int returnCode) {
				commonEmptyView.hideLoading();
				// Only 500 and 15 get specific handling; any other code just hides the loading
				// indicator.
				switch(returnCode){
					case 500:
						commonEmptyView.resume();
						commonEmptyView.showError(R.mipmap.empty_server_error, UserTopicActivity.this.getString(R.string.tip_server_error));
						commonEmptyView.setRefreshListener(mRefreshListener);
						break;

					case 15:
						// For code 15, pending local uploads are shown instead of the empty view.
						// mTopics is not cleared here, so items from an earlier load remain.
						if(LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList().size()>0){
							getUploadingTopic();
						}else{
							commonEmptyView.resume();
							commonEmptyView.showEmpty();
						}
						break;
				}
			}

			@Override
			public void onError(Exception error) {
				commonEmptyView.resume();
				commonEmptyView.showError();
				commonEmptyView.setRefreshListener(mRefreshListener);
			}

		});
	}



    private void getUploadingTopic(){
		// Local topics have no server author data, so each is filled from the signed-in user. Its
		// topicId is blanked, and its group name is read from sp, or "" when the group id has no
		// entry.
		List<TopicBean> localTopicList = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList();
		String userImage = Global.getUser().getPortrait();
		String userName = Global.getUser().getNickname();
		int userType = Global.getUser().getType();
		for (TopicBean topic : localTopicList){
			topic.userImage = userImage;
			topic.userName = userName;
			topic.userType = userType;
			topic.userId = userId;
			topic.topicId = "";
			// groupId ends up holding the group of the last local topic in this loop.
			groupId=topic.groupId;
			topic.groupName=sp.getString(groupId,"");
		}
		if (localTopicList.size() == 0){
			return;
		}
		mSwipeLayout.setVisibility(View.VISIBLE);
		// Local topics go to the adapter through their own setter and are not added to mTopics.
		mAdapter.setUserTopicLocalTopic(localTopicList);
    }

    /*删除失败话题*/
	@Override
	public void delFailTopic(final TopicBean data) {
		// Deletes the topic on the server, then posts event 261. The TopicEvent handler below
		// removes the same item when it receives it; if that runs first, the remove check here
		// returns false and no second notify is sent.
		FandomApi.deleteTopic(data.groupId, data.topicId, new RespCallback<Object>() {

			@Override
			public void onSuccess(Object o) {
				showToast("删除成功");
				EventBus.getDefault().post(new TopicEvent(261, data));
				int position = mTopics.indexOf(data);
				if (mTopics.remove(data)) {
					mAdapter.notifyItemRemoved(position);
				}
			}

			@Override
			public void onBusiness(int returnCode) {
				// Codes not listed give no feedback, and 501 opens a blocked-user confirmation
				// dialog.
				switch(returnCode){
                    case 10:
                        showToast("无权操作");
                        break;

                    case 2006:
                        showToast("话题已被删除");
                        break;

                    case 2014:
                        showToast("无权操作");
                        break;

                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
				}
			}
		});
	}


	/*删除本地话题*/
	@Override
	public void delTopic(final TopicBean data) {

		// After confirmation the local upload record keyed by data.time is removed, the row is
		// dropped, page one is reloaded and event 261 is posted.
		LocalUploadManager localUploadManager =LocalUploadManager.getInstance(this);
		showTwoBtnDialog(null, getString(R.string.dia_content_del_moment), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
			@Override
			public void onClick(boolean left, View view) {
				// With the buttons given as cancel then confirm, left == false is the confirm
				// button.
				if (!left){
					localUploadManager.remove(data.time);
					int position = mTopics.indexOf(data);
					mTopics.remove(data);
					mAdapter.notifyItemRemoved(position);
					UserTopicActivity.this.requestData();
					EventBus.getDefault().post(new TopicEvent(261, data));
				}

			}
		});
	}

    public boolean fileIsExists(String strFile)
    {
        try
        {
            if(strFile.startsWith("file://")){
                strFile = strFile.substring(7);
            }
            File f=new File(strFile);
            if(f.exists())
            {
                return true;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }

	@Override
	public void onTopicItemClick(TopicBean data) {
		// Only status 1 opens the detail screen; the network handler uses -1 and -2 for other
		// states.
		if (data.status == 1){
			Intent intent = new Intent(this, TopicDetailActivity.class);
			intent.putExtra("topic", data);
			startActivity(intent);
		}
	}

	/*查看照片和视频*/
	@Override
	public void onImageClick(TopicBean data, int position) {
		// isDestroyed exists only from API 17, so on older versions the check is skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				|| !this.isDestroyed()) {
			// topicType 1 opens the picture viewer at the tapped position, and 2 opens the video
			// player.
			if (1 == data.topicType) {
				PicPlayerFm.show(this, data.imageUrls, position);
			} else if (2 == data.topicType) {
				Intent intent = new Intent(this, PlayerAct.class);
				if (!TextUtils.isEmpty(data.encodeParam)) {
					// encodeParam is split as "widthXheight"; for example, "720X1280" gives hToW =
					// 1280/720 ≈ 1.78. A zero dimension leaves the extra out.
					String widthAndHight[] = data.encodeParam.split("X");
					if (widthAndHight.length > 1) {
						int width = Integer.parseInt(widthAndHight[0]);
						int hight = Integer.parseInt(widthAndHight[1]);
						if (width != 0 && hight != 0) {
							intent.putExtra("hToW", (float) hight / width);
						}
					}
				}
				intent.putExtra("path", data.flvPlayaddr);
				intent.putExtra("screenshot", data.screenshot);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// pageSize carries the page number and pageNo the parsed minId. With no earlier response
		// this requests page 1 with id 0, as requestData does. After a response with pageNo 1 and
		// minId "5040", it requests page 2 with 5040.
		Long pageNo = 0l;
		int pageSize = 1;
		if (topicListBean != null) {
			pageNo = Long.parseLong(topicListBean.minId);
			pageSize = topicListBean.pageNo + 1;
		}
		FandomApi.requestPersnalTopicData(pageSize, pageNo, 0L, userId, 1L,
				new RespCallback<TopicListBean>() {

					private void recover() {
						mSwipeLayout.setLoadingMore(false);
					}

					@Override
					public void onError(Exception error) {
						recover();
						super.onError(error);
					}

					@Override
					public void onSuccess(TopicListBean data) {
						// An empty page marks the end of the list and stops the spinner, leaving
						// topicListBean as it was, so no later page is built from it.
						if (data == null || data.data == null || data.data.size() == 0) {
							mSwipeLayout.noMore(true);
							mSwipeLayout.setLoadingMore(false);
							return;
						}
						topicListBean = data;
						topicData = data.data;
						mTopics.addAll(topicData);
						// The inserted range starts at the old size; for example, 20 items plus 10
						// new ones notifies 10 items starting at position 20.
						mAdapter.notifyItemRangeInserted(mTopics.size()
								- topicData.size(), topicData.size());

						recover();
					}

					@Override
					public void onBusiness(int returnCode) {
						switch (returnCode) {
							// Code 15 is handled like an empty page; every other code just stops
							// the spinner.
							case 15:
								mSwipeLayout.noMore(true);
								mSwipeLayout.setLoadingMore(false);
								break;
							default:
								recover();
								break;
						}
					}

				});
	}

	@Override
	public void onLikeClick(final TopicBean data) {
		// A liked topic (isLiked 1) sends operation 2, and any other sends 1. Local counts change
		// only after the server confirms.
		int operation = data.isLiked == 1 ? 2 : 1;
		FandomApi.likeTopic(data.groupId, data.topicId, operation,
				new RespCallback<Object>() {

					@Override
					public void onSuccess(Object o) {

						if(operation==1){
							data.isLiked=1;
							data.likesNum++;
						}else{
							data.isLiked=0;
							data.likesNum--;

						}

						int position = mTopics.indexOf(data);
						mAdapter.notifyItemChanged(position);

						// This activity also receives the event, and its 262 handler copies the
						// same values back onto the entry by topicId.
						EventBus.getDefault().post(new TopicEvent(262, data));

					}

					@Override
					public void onError(Exception error) {
						super.onError(error);
					}

					@Override
					public void onBusiness(int returnCode) {
						switch (returnCode) {
							case 14:
								ToastUtil.show((CharSequence) "你的点赞过于频繁");
								break;
							case 15:
								// Posts removal event 261, which the handler below uses to drop
								// the item from the list.
								EventBus.getDefault().post(new TopicEvent(261, data));
								ToastUtil.show((CharSequence) "话题已被删除");
								break;
						}

					}
				});

	}

	/*重新上传*/
	@Override
	public void reUpload(TopicBean data) {
		// Offline, only a toast is shown. Online, an UploadItem is built from the failed topic,
		// sent to UploadService with the upload-again action, and page one is reloaded.
		if(NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
			UploadItem item = new UploadItem(2);
			int type = data.topicType;

			// data.time is also the key passed to LocalUploadManager.remove, so the same value
			// identifies the stored record.
			item.setCreateTime(data.time);
			item.setType(type);
			item.setFandomId(data.groupId);

			switch (type) {
				case 1:
					String[] thumbImgs = data.thumbImageUrls;
					boolean isFileInexist = false;
					List<String> thumbNails = new ArrayList<String>();
					// A path that is not http and has no existing file marks the topic as broken.
					// Only "file"-prefixed paths become local images; paths that are neither http
					// nor file-prefixed are checked but end up in neither list.
					for (String thumb : thumbImgs) {
						if (!thumb.startsWith("http") && !fileIsExists(thumb)) {
							isFileInexist = true;
						}

						if (thumb.startsWith("file")) {
							thumbNails.add(thumb);
						}
					}
					item.setLocalImgs(thumbNails);

					// A second pass collects the already-uploaded http images as material images.
					thumbNails = new ArrayList<String>();
					for (String img : thumbImgs) {
						if (img.startsWith("http")) {
							thumbNails.add(img);
						}
					}

					// If any local image is missing, the user is offered deletion of the record,
					// and no upload starts.
					if (isFileInexist) {
						showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_img_haddetel), R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
							@Override
							public void onClick(boolean left, View view) {
								if (!left) {
									LocalUploadManager.getInstance(SZApp.getAppContext()).remove(data.time);
									int position = mTopics.indexOf(data);
									mTopics.remove(data);
									mAdapter.notifyItemRemoved(position);
								}
							}
						});
						return;
					}
					item.setMaterialImgs(thumbNails);
					break;
				case 2:
					// A video topic needs its mp4 file present; otherwise the same delete offer is
					// shown. Types other than 1 and 2 skip the switch and carry only content.
					if (!fileIsExists(data.mp4Playaddr)) {
						showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_video_haddetel), R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
							@Override
							public void onClick(boolean left, View view) {
								if (!left) {
									LocalUploadManager.getInstance(SZApp.getAppContext()).remove(data.time);
									int position = mTopics.indexOf(data);
									mTopics.remove(data);
									mAdapter.notifyItemRemoved(position);
								}
							}
						});
						return;
					}
					item.setLocalVideo(data.mp4Playaddr);
					item.setVideoId(Long.parseLong(data.videoId));
					item.setLocalCover(data.screenshot);
					break;
			}
			item.setContent(data.topicContent);
			Intent intent = new Intent(UserTopicActivity.this, UploadService.class);
			intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
			intent.putExtra("item", item);
			startService(intent);
			requestData();
		}else{
			ToastUtil.showRes(R.string.svr_resp_offline_old);
		}
	}

	public void onEventMainThread(TopicEvent event) {
		// index follows the adapter position during the for-each loops, because those loops give
		// no index; it is reset before the 257 and 258 loops.
		int index = 0;
		switch (event.eventType) {
			// Copies counters and like state from the event topic onto the entry with the same
			// topicId.
			case 262:
				TopicBean commentBean = event.topic;
				for (TopicBean topic : mTopics) {
					if (topic.topicId.equals(commentBean.topicId)) {
						topic.commentNum = commentBean.commentNum;
						topic.readNum = commentBean.readNum;
						topic.likesNum = commentBean.likesNum;
						topic.isLiked = commentBean.isLiked;
						mAdapter.notifyItemChanged(index);
						break;
					}
					index++;
				}
				break;
			// Removes by equals. When the list becomes empty, page one is reloaded, which shows
			// the empty view or the local uploads.
			case 261:
				int position = mTopics.indexOf(event.topic);
				if(mTopics.remove(event.topic)){
					mAdapter.notifyItemRemoved(position);
				}
				if(mTopics.size() == 0){
					requestData();
				}
				break;
			case 257:
				TopicBean topicBean = event.topic;
				index = 0;
				for (TopicBean topic : mTopics) {
					if (topic.topicId.equals(topicBean.topicId)) {
						topic.hot = event.topic.hot;
						mAdapter.notifyItemChanged(index);
						break;
					}
					index++;
				}
				break;
			case 258:
				topicBean = event.topic;
				index = 0;
				for (TopicBean topic : mTopics) {
					if (topic.topicId.equals(topicBean.topicId)) {
						topic.isLight = event.topic.isLight;
						mAdapter.notifyItemChanged(index);
						break;
					}
					index++;
				}
				break;
			// Removes the topic and redraws the whole list instead of a single row.
			case 263:
				position = mTopics.indexOf(event.topic);
				if(mTopics.remove(event.topic)){
					mAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	public void onEventMainThread(UploadProgressEvent event) {
		// Type 1 scrolls to the top and reloads page one.
		if (event.getType() == 1) {
			mListView.smoothScrollToPosition(0);
			requestData();
		}
	}

	/*网络变化*/
	public void onEventMainThread(NetworkEvent event) {
		// On event type -1, every topic with status -1 is switched to -2 and redrawn, with k
		// tracking its position.
		if (event.getEventType() == -1) {
			int k = 0;
			for (TopicBean topic : mTopics) {
				if (topic.status == -1) {
					topic.status = -2;
					mAdapter.notifyItemChanged(k);
				}
				k++;
			}
		}
	}

	@Override
	public void onLogoAndNickClick(TopicBean data) {
		if (data == null) {
			return;
		}
		// Star users (type 1) close this screen; other users open the author's home page.
		if(Global.getUser().getType() == 1){
			finish();
		}else{
			UserUtil.jumpToHome(this, data.userId.longValue(), data.userType);
		}


	}

	/**
	 * Called from the adapter to reload page one.
	 */
	@Override
	public void uploadRefresh(TopicBean data) {
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCommentClick(TopicBean data) {
		// Opens the same detail screen as an item click but flags comment mode, and only for
		// status 1.
		if (data.status == 1){
			Intent intent = new Intent(this, TopicDetailActivity.class);
			intent.putExtra("forCommentBool", true);
			intent.putExtra("topic", data);
			startActivity(intent);
		}

	}

}
