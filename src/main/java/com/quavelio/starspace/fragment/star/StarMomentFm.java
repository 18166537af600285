/*
 * Shows one star's list of moments, fetched page by page from StarManager and filtered by a
 * resource type picked from a popup under the title. A first page is loaded in onCreateView.
 * onRefresh replaces mMoments, and onLoadMore appends the page after the last loaded dynamicId.
 * When the viewer is the star, pending local uploads from LocalUploadManager are handed to the
 * adapter beside the server rows. EventBus events, adapter row callbacks and dialogs edit
 * mMoments, mMomentCount and mResourceType, and each edit is followed by a title update or
 * notifyDataSetChanged. Row actions cover posting, deleting, re-uploading, opening details and
 * playing pictures or videos.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.MomentDetailActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.adapter.StarMomentAdapter;
import com.quavelio.starspace.bean.Moment;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.UploadedVideo;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.UploadedVideoDao;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.StarMomentResp;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.ui.TypeSatelliteDialog.SatelliteItem;
import com.quavelio.starspace.ui.TypeSatelliteDialog.SatelliteListener;
import com.quavelio.starspace.ui.XCPopMenu;
import com.quavelio.starspace.ui.XCPopMenu.MenuListener;
import com.quavelio.starspace.ui.XCPopMenu.OnDismissListener;
import com.quavelio.starspace.ui.XCPopMenu.PopupItem;
import com.quavelio.starspace.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.DpUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;
import utils.ui.ConfirmListener;

/**
 * Acts as the swipe container's refresh and load-more listener, the adapter's row callback target
 * and the post-type dialog's listener, so every list action comes back to this fragment.
 */
public class StarMomentFm extends BaseFragment implements
		OnLoadMoreListener, OnRefreshListener, StarMomentAdapter.MomentListener, SatelliteListener {
	
	/**
	 * Static and shared by all instances: set in onCreate and cleared in onDestroy, so any
	 * instance being destroyed sets it to false.
	 */
	public static boolean isActive;
	@Bind(R.id.title_view)
	TitleView mTitleView;
	@Bind(R.id.swipe_layout)
	SwipeLayout mSwipeLayout;
	/** 文章列表 */
	@Bind(R.id.lv)
	ListView mListView;
	/**
	 * Shows mMoments plus the local upload entries passed in through setLocalMoments; any change
	 * to mMoments needs notifyDataSetChanged to appear.
	 */
	StarMomentAdapter mAdapter;

	/**
	 * Server rows in display order, shared with the adapter; its last element's dynamicId is the
	 * load-more cursor.
	 */
	LinkedList<Moment> mMoments; // 动态列表
	CommonEmptyView mEmptyView; // 缺省页面
	/**
	 * Read from the "starId" argument; equality with the current user's uid turns on owner-only
	 * features.
	 */
	long mStarId;
	TextView mTitleTxt;
	/**
	 * "NONE" requests all moments, while "1" and "2" are compared as text with
	 * Moment.getResourceType; the value also picks the title label.
	 */
	String mResourceType;
	/**
	 * The server's total, not the loaded row count; it is lowered locally only when a status-1
	 * moment is deleted.
	 */
	int mMomentCount;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Pairs with unregister in onDestroy; the three onEventMainThread methods below are the
		// subscribers.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_star_moment, container, false);
		ButterKnife.bind(this, v);
		
		// Every new view starts unfiltered, whatever filter was chosen before.
		mResourceType = "NONE";
		mStarId = getArguments().getLong("starId");
		mMoments = new LinkedList<>();
		// Kept to swap the arrow icon on the title text as the filter popup opens and closes.
		mTitleTxt = mTitleView.getTitleTV();

		// 缺省页
		View emptyView = View.inflate(getActivity(), R.layout.widget_common_empty_view, null);
		mEmptyView = (CommonEmptyView) emptyView.findViewById(R.id.cmn_empty_view);
		// Sizes the placeholder to the area below the tabs, e.g. a 1920 px screen minus a 150 px
		// tab height minus a 72 px status bar gives 1698 px. It is a list header, so it scrolls
		// with any rows and must be hidden explicitly.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				DpUtils.getScreenHeight(getActivity()) - (int)getResources().getDimension(R.dimen.star_detail_tab_height) - 
				DpUtils.getStatusBarHeight(getActivity().getWindow().getDecorView().getRootView()));
		mEmptyView.setLayoutParams(lp);
		mListView.addHeaderView(emptyView);

		// 列表设置
		mAdapter = new StarMomentAdapter(getActivity(), mMoments, this,
				(Global.getUser().getUid() == mStarId));
		// The adapter gets this fragment as its listener and an owner flag (current uid equals
		// mStarId) before the list uses it.
		mListView.setAdapter(mAdapter);
		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadMoreListener(this);
		
		// 标题处理
		mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Only the owner gets the right button, which opens the post-type dialog.
		if (Global.getUser() != null
				&& Global.getUser().getUid() == mStarId) {
			mTitleView.setBtnRight(R.drawable.btn_white_moment_selector);
			mTitleView.setBtnRightOnClick(new View.OnClickListener() {
				public void onClick(View v) {
					intentMoment();
				}
			});
		}
		mTitleView.setOnTitleClick(new View.OnClickListener() {
			public void onClick(View v) {
				selectType();
			}
		});
		
		// Both gestures stay off while the first page loads; recover turns them back on in every
		// outcome of that request.
		mSwipeLayout.setRefreshEnabled(false);
		mSwipeLayout.setLoadMoreEnabled(false);
		
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showLoading();
		
		// 文章数据
		StarManager.getStarMoments(mStarId, mResourceType, new RespCallback<StarManager.StarMomentResp>() {
			
			void recover(){
				mSwipeLayout.setRefreshEnabled(true);
				mSwipeLayout.setLoadMoreEnabled(true);
			}
			
			@Override
			public void onSuccess(StarMomentResp content) {
				mEmptyView.hideLoading();
				mEmptyView.setVisibility(View.GONE);
				recover();
				
				// Shows the empty state only when the server page is empty and the viewer is not
				// the owner or has no local uploads. The owner's pending uploads still give rows
				// through getUploadingMoments.
				if (content.dynamics.size() <= 0 
						&& (mStarId != Global.getUser().getUid() 
								|| LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalMomentList().size() <= 0)) {
					showNoMoment();
				} else {
					mMoments.addAll(content.dynamics);
					
					// Points status-0 video moments at their locally recorded file so they can be
					// played.
					fillConvertingMoments(content.dynamics);
					// Drops local video records for moments the server now reports at status 1.
					new Thread(new Runnable() {
						@Override
						public void run() {
							delLocalMoments(mMoments);
						}
					}).run();
				}
				mAdapter.notifyDataSetChanged();
				
				// The title uses the server total, which can exceed the rows loaded so far.
				mMomentCount = content.total;
				setTitle();
				
				// Runs after mMoments is filled, so the owner's pending uploads reach the adapter
				// filtered by the current type.
				getUploadingMoments();
				MessageHelper.getInstance(StarMomentFm.this.getContext().getApplicationContext()).asyncFetch();
			}

			@Override
			public void onBusiness(int resultCode) {
				super.onBusiness(resultCode);
				
				recover();
				
				// Code 500 shows the server error placeholder and 1403 leaves the screen; other
				// codes only re-enable the gestures.
				switch (resultCode) {
				case 500:
					showSvrError();
					break;
				case 1403:
					noVip();
					break;
				}
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);

				recover();
				
				showError(e);
				// Swaps the spinner for an error placeholder; pull to refresh still works because
				// recover ran first.
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.showError(R.drawable.cmn_empty, getString(R.string.empty_error_intro));
			}

		});

		return v;
	}

	@Override
	public void onDestroy() {
		isActive = false;
		// Releases the adapter's registrations, stops event delivery and cancels the outstanding
		// moment request before the base teardown.
		mAdapter.unregisterSendings();
		EventBus.getDefault().unregister(this);
		StarManager.cancelMomentRequest();
		super.onDestroy();
	}

	/**
	 * Reached on result code 1403 from any of the three list requests.
	 */
	public void noVip() {
		showToast(R.string.no_vip);
		getActivity().onBackPressed();
	}

	/**
	 * Picking a popup item sets mResourceType and reloads through onRefresh, whose success then
	 * rewrites the title for the new filter.
	 */
	void selectType() {
		ArrayList<PopupItem> popItems = new ArrayList<>();
		// The third argument is false only for the item matching the current filter; ids 0, 1 and
		// 2 map back to "NONE", "1" and "2" below.
		popItems.add(new PopupItem(0, "全部", !mResourceType.equals("NONE")));
		popItems.add(new PopupItem(1, "图片", !mResourceType.equals("1")));
		popItems.add(new PopupItem(2, "视频", !mResourceType.equals("2")));
		
		XCPopMenu menu = new XCPopMenu(getActivity(), popItems, new MenuListener() {
			public void onPopItemClicked(int id) {
				switch (id) {
				case 0:
					mResourceType = "NONE";
					break;
				case 1:
					mResourceType = "1";
					break;
				case 2:
					mResourceType = "2";
					break;
				default:
					break;
				}
				onRefresh();
			}
		});
		// Closing the popup turns the title arrow down again, undoing the up arrow set just after
		// showing it.
		menu.setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.cmn_arrow_down);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				mTitleTxt.setCompoundDrawables(null, null, drawable, null);
			}
			
		});
		menu.showAsDropDown(getView().findViewById(R.id.title));
		
		Drawable drawable = getResources().getDrawable(R.drawable.cmn_arrow_up);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		mTitleTxt.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * The owner and visitors get different hint text; the header placeholder carries it, since the
	 * list may have no rows.
	 */
	void showNoMoment() {
		mEmptyView.setVisibility(View.VISIBLE);
		if (mStarId == Global.getUser().getUid()) {
			mEmptyView.setEmpty(R.drawable.moment_empty, R.string.moment_empty_hint_me);
		} else {
			mEmptyView.setEmpty(R.drawable.moment_empty, R.string.moment_empty_hint_you);
		}
		mEmptyView.showEmpty();
		mAdapter.notifyDataSetChanged();
	}

	void showSvrError() {
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showError(R.drawable.cmn_error, getString(R.string.error_intro));
	}

	void showError(Exception e) {
		e.printStackTrace();
	}

	/**
	 * For filter "NONE" and a count of 12 this builds the moment label followed by " (12)"; a
	 * filter outside the three values leaves the title null. The arrow is also reset to point
	 * down.
	 */
	void setTitle() {
		String title = null;
		if (mResourceType.equals("NONE")) {
			title = getString(R.string.moment) + " (" + mMomentCount + ")";
		} else if (mResourceType.equals("1")) {
			title = getString(R.string.pic) + " (" + mMomentCount + ")";
		} else if (mResourceType.equals("2")) {
			title = getString(R.string.video) + " (" + mMomentCount + ")";
		}

		mTitleView.setTitle(title);

		Drawable drawable = getResources().getDrawable(
				R.drawable.cmn_arrow_down);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		mTitleTxt.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onLoadMore() {
		// The cursor is the last row's dynamicId, or "NONE" when the list is empty or that id is
		// null; the server returns the page that follows it.
		String from = "NONE";
		if (mMoments.size() > 0 ) {
			Moment item = mMoments.get(mMoments.size() - 1);
			if (item.getDynamicId() != null) {
				from = item.getDynamicId();
			}
		}
		// 文章数据
		StarManager.getStarMoments(mStarId, mResourceType, from,
				new RespCallback<StarMomentResp>() {

					void recover(){
						mSwipeLayout.setLoadingMore(false);
					}
					
					@Override
					public void onSuccess(StarMomentResp content) {
						mEmptyView.hideLoading();
						mEmptyView.setVisibility(View.GONE);

						if ((mMoments.size() <= 0) && (mStarId != Global.getUser().getUid() 
								|| LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalMomentList().size()<= 0)) {
							showNoMoment();
						} else {
							// New rows go after the existing ones and get the same local-video
							// passes as the first page.
							mMoments.addAll(content.dynamics);
							fillConvertingMoments(content.dynamics);
							new Thread(new Runnable() {
								@Override
								public void run() {
									delLocalMoments(mMoments);
								}
							}).run();
						}

						// An empty page marks the end, e.g. 0 rows returned calls noMore(true);
						// any rows clear that mark again.
						if (content.dynamics.size() > 0) {
							mSwipeLayout.noMore(false);
						} else {
							mSwipeLayout.noMore(true);
						}
						mAdapter.notifyDataSetChanged();
						// The load-more spinner stops only after the list has been updated.
						recover();
					}

					@Override
					public void onBusiness(int resultCode) {
						recover();
						// Here only 1403 is handled; other business codes just stop the spinner.
						if (resultCode == 1403) {
							noVip();
						}
					}

					@Override
					public void onError(Exception e) {
						super.onError(e);
						recover();
						showError(e);
					}

				});
	}

	/**
	 * Reloads the first page for the current filter and replaces mMoments. It is triggered by the
	 * pull gesture, filter changes, upload start, uploadRefresh, re-uploads, cancellations and
	 * deletions that empty the list.
	 */
	@Override
	public void onRefresh() {
		// 文章数据
		StarManager.getStarMoments(mStarId, mResourceType,
				new RespCallback<StarMomentResp>() {

					void recover(){
						mSwipeLayout.setRefreshing(false);
					}
					
					@Override
					public void onSuccess(StarMomentResp content) {
						mEmptyView.hideLoading();
						mEmptyView.setVisibility(View.GONE);

						recover();

						// Cleared before the empty check, so an empty result also removes the old
						// rows.
						mMoments.clear();
						if (content.dynamics.size() <= 0 
								&& (mStarId != Global.getUser().getUid() 
										|| LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalMomentList().size() <= 0)) {
							showNoMoment();
						} else {
							mMoments.addAll(content.dynamics);
							mAdapter.notifyDataSetChanged();
							// A fresh first page reopens paging after an earlier end was reached.
							mSwipeLayout.noMore(false);
							
							fillConvertingMoments(content.dynamics);
							
							new Thread(new Runnable() {
								@Override
								public void run() {
									delLocalMoments(mMoments);
								}
							}).run();
						}

						mMomentCount = content.total;
						setTitle();
						getUploadingMoments();
					}

					@Override
					public void onBusiness(int resultCode) {
						recover();
						if (resultCode == 1403) {
							noVip();
						}
					}

					@Override
					public void onError(Exception e) {
						super.onError(e);
						recover();
						showError(e);
					}

				});
	}

	/**
	 * Matches the event's moment to a row by dynamicId; events for another star, or for moments
	 * not in the list, change nothing. delMoment removes its row before posting TYPE_DEL, so its
	 * own event finds no match and the count is not lowered twice.
	 */
	public void onEventMainThread(MomentEvent event) {
		if (mStarId != event.getStarId()) {
			return;
		}
		
		Moment momentItem = null;
		for (Moment item : mMoments) {
			if (item.getDynamicId().equals(event.getMoment().getDynamicId())){
				momentItem = item;
				break;
			}
		}
		
		if (momentItem != null) {
			Moment updatedMomentItem = event.getMoment();
			switch (event.getType()) {
			case MomentEvent.TYPE_DEL:
				// The same rule as delMoment: only status-1 moments lower the count.
				if (momentItem.getStatus() == 1) {
					mMomentCount --;
					setTitle();
				}
				mMoments.remove(momentItem);
				// An emptied list reloads, so either the next rows or the empty placeholder
				// appear.
				if (mMoments.size() == 0) {
					onRefresh();
				}
				
				break;
			case MomentEvent.TYPE_ADD_COMMENT:
				// Comment counts move by one locally, while likes and views are copied from the
				// event's moment.
				momentItem.setComments(momentItem.getComments() + 1);
				break;
			case MomentEvent.TYPE_DEL_COMMENT:
				momentItem.setComments(momentItem.getComments() - 1);
				break;
			case MomentEvent.TYPE_LIKE:
			case MomentEvent.TYPE_UNLIKE:
				momentItem.setLikes(updatedMomentItem.getLikes());
				break;
			case MomentEvent.TYPE_VIEW:
				momentItem.setLikes(updatedMomentItem.getLikes());
				momentItem.setComments(updatedMomentItem.getComments());
				momentItem.setViews(updatedMomentItem.getViews());
				break;
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Any upload start reloads, so the new pending entry shows up; other progress types are
	 * ignored.
	 */
	public void onEventMainThread(UploadProgressEvent event) {
		if (event.getType() == UploadProgressEvent.TYPE_START) {
			onRefresh();
		}
	}
	
	/**
	 * Ids 1, 2 and 255 are the ones built in intentMoment; each opens SendingActivity with purpose
	 * 1 and the same id as type.
	 */
	@Override
	public void onSatelliteClick(int id) {
		Intent intent;
		switch (id) {
		case 1:
			intent = new Intent(getActivity(), SendingActivity.class);
			intent.putExtra("purpose", 1);
			intent.putExtra("type", 1);
			startActivity(intent);

			break;
		case 2:
			intent = new Intent(getActivity(), SendingActivity.class);
			intent.putExtra("purpose", 1);
			intent.putExtra("type", 2);
			startActivity(intent);

			break;
		case 255:
			intent = new Intent(getActivity(), SendingActivity.class);
			intent.putExtra("purpose", 1);
			intent.putExtra("type", 255);
			startActivity(intent);

			break;
		}
	}
	
	public void onEventMainThread(NetworkEvent e) {
		// 断网时把上传中的帖子标记为上传失败
		if (e.getEventType() == NetworkEvent.TYPE_NONE) {
			for (Moment moment : mMoments) {
				if (moment.getStatus() == -1) {
					moment.setStatus(-2);
				}
			}
			// Only status -1 rows are changed to -2; the adapter redraws all of them.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void uploadRefresh() {
		onRefresh();
	}
	
	void getUploadingMoments(){
		// Only the owner has local uploads merged; visitors see server rows only.
		if (mStarId != Global.getUser().getUid()) {
			return;
		}
		
		User user = Global.getUser();
		LocalUploadManager uploadManager = LocalUploadManager.getInstance(SZApp.getAppContext());
		
		List<Moment> moments = uploadManager.getLocalMomentList();
		List<Moment> tMoments = new ArrayList<>();
		
		if (!mResourceType.equals("NONE")) {
			for (Moment moment : moments) {
				// Compares as text, e.g. resource type 2 becomes "2" and matches filter "2".
				if (String.valueOf(moment.getResourceType()).equals(mResourceType)) {
					tMoments.add(moment);
				}
			}
		} else {
			tMoments.addAll(moments);
		}
		
		for (Moment moment : tMoments) {
			moment.setUserImg(user.getPortrait());
			moment.setNickName(user.getNickname());
			moment.setFrom("NONE");
		}
		
		// Handed to the adapter separately from mMoments, so refresh's clear does not drop them.
		mAdapter.setLocalMoments(tMoments);
	}

	/**
	 * Rebuilds an UploadItem from an unfinished moment and sends it to UploadService with the
	 * UPLOAD_AGAIN action; if a needed local file is missing, it only shows a toast.
	 */
	@Override
	public void reUpload(Moment moment) {
		int availabe = 1;
		
		UploadItem item = new UploadItem(1);
		
		int type = moment.getResourceType();
		item.setCreateTime(moment.getCreateTime());
		item.setType(type);

		switch (type) {
		case 1:
			List<String> pics = moment.getImgList();
			ArrayList<String> tmps = new ArrayList<>();
			for (String pic : pics) {
				if (!pic.startsWith("file")) {
					continue;
				}
				String tmp = pic.substring(7);
				File path = new File(tmp);
				if (!path.exists()) {
					availabe = 0;
					break;
				}
				tmps.add(pic);
			}
			
			if (availabe != 0) {
				item.setLocalImgs(tmps);
			
				// Entries starting with "http" are passed separately as materials, apart from the
				// local images.
				ArrayList<String> materials = new ArrayList<>();
				for (String pic : pics) {
					if (pic.startsWith("http")) {
						materials.add(pic);
					}
				}
				item.setMaterialImgs(materials);
			}

			break;
		case 2:
			String video = moment.getPlayaddr();
			File file = null;
			// The video path may or may not carry the scheme; both forms are checked on disk,
			// while the path itself is passed on unchanged.
			if (video.startsWith("file")) {
				file = new File(video.substring(7));
			} else {
				file = new File(video);
			}
			if (file.exists()) {
				availabe = 1;
				item.setLocalVideo(video);
				// Long.parseLong throws if the video id is null or not numeric.
				item.setVideoId(Long.parseLong(moment.getVideoId()));
				item.setLocalCover(moment.getScreenshot());
			} else {
				availabe = 0;
			}
			
			break;
		}

		if (availabe != 0) {
			item.setContent(moment.getContent());
			Intent intent = new Intent(getActivity(), UploadService.class);
			intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
			intent.putExtra("item", item);
			getActivity().startService(intent);
			// Reloads at once, so the list reflects the restarted upload.
			onRefresh();
		} else {
			showToast(R.string.local_file_lost);
		}
	}
	
	/**
	 * Deletes, by numeric video id, the local uploaded-video record of each video moment at status
	 * 1.
	 */
	void delLocalMoments(List<Moment> moments){
		for(Moment moment : moments){
			if (moment.getResourceType() == 2) {
				if (moment.getStatus() == 1 && moment.getVideoId() != null) {
					DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class).deleteByKey(Long.parseLong(moment.getVideoId()));
				}
			}
		}
	}
	
	/**
	 * For each video moment at status 0 that has a video id, loads the local record with that id.
	 * If one exists, it sets the moment's play address and encode parameters from it.
	 */
	void fillConvertingMoments(List<Moment> serverMoments){
		for(Moment serverMoment : serverMoments){
			if (serverMoment.getResourceType() == 2) {
				String videoId;
				if (serverMoment.getStatus() == 0 && (videoId = serverMoment.getVideoId()) != null) {
					UploadedVideo v = DaoManager.getInstance(SZApp.getAppContext()).getDao(UploadedVideoDao.class).load(Long.parseLong(videoId));
					if (v != null) {
						serverMoment.setPlayaddr(v.getLocalUrl());
						serverMoment.setEncodeparam(v.getEncodeparam());
					}
				}
			}
		}
	}
	
	/**
	 * These three ids are the cases onSatelliteClick dispatches on.
	 */
	void intentMoment() {
		ArrayList<SatelliteItem> items = new ArrayList<>();
		items.add(new SatelliteItem(1,
				R.drawable.satellite_pic, getString(R.string.pic)));
		items.add(new SatelliteItem(2,
				R.drawable.satellite_video, getString(R.string.video)));
		items.add(new SatelliteItem(255,
				R.drawable.satellite_word, getString(R.string.send_word)));
		TypeSatelliteDialog satellite = new TypeSatelliteDialog(
				getActivity(), items, this);
		satellite.show();
	}

	@Override
	public void moreOptionForUploading(final Moment moment){
		final ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
		actionSheet.actions = new ActionSheetItem[]{new ActionSheetItem(R.string.del)};
		actionSheet.clickCallback = new ClickCallback() {
			public void onClicked(int index, Object v) {
				showDelDialogForUploading(moment);
			}
		};
		actionSheet.show();
	}
	
	/** 显示 - 开始上传的帖子 - 的删除确认对话框 */
	void showDelDialogForUploading(final Moment moment) {
		showTwoBtnDialog(null, getString(R.string.del_uploading_hint), 
				R.string.cancel, R.string.del, true, new ConfirmListener() {

			public void onClick(boolean isConfirm, View view) {
				if (!isConfirm) {
					delUploadingMoment(moment);
				}
			}
			
		});
	}
	
	/**
	 * Status -2 goes through cancelUpload; status -1 is deleted by creation time and reloads only
	 * when the manager reports success. Other statuses do nothing.
	 */
	public void delUploadingMoment(Moment moment) {
		if (moment.getStatus() == -2) {
			cancelUpload(moment);
		} else if (moment.getStatus() == -1) {
			LocalUploadManager uploadMgr = LocalUploadManager.getInstance(getActivity());
			if (uploadMgr.delete(moment.getCreateTime())) {
				onRefresh();
			} else {
				showToast(R.string.del_fail);
			}
		}
	}
	
	@Override
	public void moreOption(final Moment detail) {
		final ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
		actionSheet.actions = new ActionSheetItem[]{new ActionSheetItem(R.string.del_moment)};
		actionSheet.clickCallback = new ClickCallback() {
			public void onClicked(int index, Object v) {
				showDelDialog(detail);
			}
		};
		actionSheet.show();
	}
	
	@Override
	public void cancelUpload(Moment moment) {
		LocalUploadManager uploadMgr = LocalUploadManager.getInstance(getActivity());
		// Upload entries are keyed by the moment's creation time.
		uploadMgr.remove(moment.getCreateTime());
		mMoments.remove(moment);
		onRefresh();
	}
	
	/** 显示 - 发布的帖子 - 的删除确认对话框 */
	void showDelDialog(final Moment moment) {
		showTwoBtnDialog(null, getString(R.string.del_hint), 
				R.string.btn_cancel, R.string.btn_del, true, new ConfirmListener() {

			public void onClick(boolean isConfirm, View view) {
				if (!isConfirm) {
					delMoment(moment);
				}
			}
			
		});
	}

	/**
	 * On success it removes the row, lowers the count for status 1, reloads if the list is now
	 * empty and posts TYPE_DEL for other subscribers.
	 */
	@Override
	public void delMoment(final Moment detail) {
		StarManager.deleteMoment(detail.getDynamicId(),
				new RespCallback<Object>() {

					@Override
					public void onSuccess(Object event) {
						mMoments.remove(detail);
						if (detail.getStatus() == 1) {
							mMomentCount --;
						}
						if (mMoments.size() == 0) {
							onRefresh();
						}
						setTitle();
						mAdapter.notifyDataSetChanged();
						EventBus.getDefault().post(new MomentEvent(mStarId, MomentEvent.TYPE_DEL, detail));
					}

					@Override
					public void onBusiness(int resultCode) {
						// 1001 and 1002 share the disabled-star toast, 15 has its own toast and 38
						// and -1 share the delete-failed toast; other codes show nothing.
						switch (resultCode) {
						case 1001:
						case 1002:
							showToast(R.string.star_is_disable);
							break;
						case 15:
							showToast(R.string.del_checked_fail);
							break;
						case 38:
						case -1:
							showToast(R.string.del_fail);
							break;
						}
					}
					
					@Override
					public void onError(Exception e) {
						super.onError(e);
						showError(e);
					}

				});
	}

	@Override
	public void openMoment(Moment item) {
		Intent intent = new Intent(getActivity(),
				MomentDetailActivity.class);
		intent.putExtra("mode", 1);
		intent.putExtra("moment", item);
		startActivity(intent);
	}

	@Override
	public void scanMoment(Moment item) {
		switch (item.getResourceType()) {
		case 1:
			List<String> pics = item.getImgList();
			// Images open the picture viewer at the first picture.
			PicPlayerFm.show(getActivity(), (ArrayList<String>) pics, 0);
			break;
		case 2:
			String video = item.getPlayaddr();
			File file = null;
			if (video.startsWith("file")) {
				file = new File(video.substring(7));
			} else {
				file = new File(video);
			}
			if (file.exists()) {
				Intent intent = new Intent(getActivity(), PlayerAct.class);
				intent.putExtra("path", item.getPlayaddr());
				
				// The ratio is the second number over the first after splitting on "X", e.g.
				// "1280X720" gives 720 / 1280 = 0.5625. A parse failure keeps 1, and a null
				// encodeparam sends no ratio at all.
				String encodeparam = item.getEncodeparam();
				if (encodeparam != null) {
					float hToW = 1;
					try {
						String[] args = encodeparam.split("X");
						hToW = (float)Integer.parseInt(args[1])/Integer.parseInt(args[0]);
					} catch (Exception e) {
						// 参数无法解析时保持默认比例
					}
					intent.putExtra("hToW", hToW);
				}
				
				intent.putExtra("screenshot", item.getScreenshot());
				startActivity(intent);
			} else {
				showToast(R.string.local_file_lost);
			}

			break;
		}
	}

	@Override
	public void scanConvertingVideo(Moment item) {
		// Plays like the video branch of scanMoment, but first rejects a null or empty play
		// address with the lost-file toast.
		String video = item.getPlayaddr();
		
		if (TextUtils.isEmpty(video)){
			showToast(R.string.local_file_lost);
			return;
		}
		
		File file = null;
		if (video.startsWith("file")) {
			file = new File(video.substring(7));
		} else {
			file = new File(video);
		}
		if (file.exists()) {
			Intent intent = new Intent(getActivity(), PlayerAct.class);
			intent.putExtra("path", item.getPlayaddr());
			
			String encodeparam = item.getEncodeparam();
			if (encodeparam != null) {
				float hToW = 1;
				try {
					String[] args = encodeparam.split("X");
					hToW = (float)Integer.parseInt(args[1])/Integer.parseInt(args[0]);
				} catch (Exception e) {
					// 参数无法解析时保持默认比例
				}
				intent.putExtra("hToW", hToW);
			}
			
			intent.putExtra("screenshot", item.getScreenshot());
			startActivity(intent);
		} else {
			showToast(R.string.local_file_lost);
		}
	}
	
}
