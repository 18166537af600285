/*
 * Shows a paged list of Material items in a RecyclerView inside a SwipeLayout, and lets a host
 * read which item the adapter has marked as selected. onCreateView binds the views, init wires the
 * adapter and swipe listeners with both gestures off, and an initial load turns them on once it
 * ends. Every load goes through loadData, whose state argument (0 initial, 1 refresh, 2 load more)
 * decides both whether the list is replaced or appended and which loading indicator is stopped.
 * materialList is changed in place and followed by notifyDataSetChanged.
 */
package com.quavelio.starspace.fragment.star;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.mediaselect.MaterialVideoAdapter;
import com.quavelio.starspace.adapter.mediaselect.OnMaterialSelListener;
import com.quavelio.starspace.adapter.mediaselect.OnMaterialSelTotalListener;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

public class MaterialVideoFm extends BaseFragment
									  implements 
									  View.OnClickListener,
									  OnLoadMoreListener, 
									  OnRefreshListener,
									  OnMaterialSelListener {

	@Bind(R.id.swipe_layout)
	public SwipeLayout mSwipeLayout;

	@Bind(R.id.swipe_target)
	public RecyclerView mListView;
	
	
	private MaterialVideoAdapter mAdapter;
	private List<Material> materialList;
	
	private OnMaterialSelTotalListener onSelTotalListener; //获取已经选择的人数
	
	LinearLayoutManager layoutManager;
	
	private boolean mIsEditable;//标记是否可修改
	
	/**
	 * 是否可以选择
	 */
	private boolean mCanChoose = false;

	/**
	 * ApiClient tags its URL-based requests with their URL, so this cancels any pending request
	 * made through it with exactly this address.
	 */
	private void canceHttp() {
		ApiClient.cancel("http://svr.star.example/dynamics/getStarMaterial");
	}

	private void init() {
		materialList = new ArrayList<Material>();
		// materialList is only ever cleared and refilled, never reassigned, so the instance handed
		// to the adapter here stays the one loadData fills; mIsEditable is passed to the adapter
		// only at this point.
		mAdapter = new MaterialVideoAdapter(materialList, mIsEditable);
		mAdapter.setOnSelListener(this);
		mAdapter.setCanChoose(mCanChoose);
		layoutManager = new LinearLayoutManager(getActivity());
		mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(mAdapter);
		((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadMoreListener(this);
		// Both gestures stay off until the initial load ends in recover case 0.
		mSwipeLayout.setRefreshEnabled(false);
		mSwipeLayout.setLoadMoreEnabled(false);

	}
	
	
	/**
	 * strMinId is the paging cursor: NONE for initial load and refresh, otherwise the last shown
	 * item's update time.
	 */
	private void loadData(final String strMinId, final int state) {
		StarManager.getStarMaterial(2, strMinId, 20,
                new RespCallback<List<Material>>() {

					@Override
					public void onError(Exception e) {
						recover();
						showError(e);
					}

					@Override
					public void onSuccess(List<Material> list) {
						// An empty page only means the end when paging from a cursor: load more
						// after 20 items that returns nothing sets noMore, while a refresh that
						// returns nothing falls through, clears the list and shows it empty.
						if (!strMinId.equals("NONE") && list.size() == 0) {
							mSwipeLayout.noMore(true);
							recover();
						} else {
							mSwipeLayout.noMore(false);
							// Load more (state 2) appends; initial load and refresh replace the
							// contents.
							if (state != 2) {
								materialList.clear();
							}
							materialList.addAll(list);
							mAdapter.notifyDataSetChanged();
							recover();
						}

					}

					
					// Called on both success and error, so the indicator started for this state is
					// stopped either way.
					private void recover() {
						switch (state) {
						case 0:
							endLoading();
							mSwipeLayout.setRefreshEnabled(true);
							mSwipeLayout.setLoadMoreEnabled(true);
							break;
						case 1:
							mSwipeLayout.setRefreshing(false);
							break;
						case 2:
							mSwipeLayout.setLoadingMore(false);
							break;
						default:
							break;
						}
					}
				});

	}
	
	public static MaterialVideoFm newInstance() {
		MaterialVideoFm fm = new MaterialVideoFm();
		return fm;
	}
	
	private void showError(Exception e) {
		e.printStackTrace();
		ToastUtil.showToast(R.string.svr_resp_offline_old, Gravity.CENTER);
	}

	@Override
	public void folderSel(boolean isSel, int folderPosition, int nSelNum) {
	}

	/**
	 * False before onCreateView creates the adapter, and whenever its selection id is negative.
	 */
	public boolean getIsChoosed() {
		return (mAdapter != null) && (mAdapter.getSelId() >= 0);
	}

	/**
	 * The adapter's selection id is used as an index into materialList; anything outside 0 to
	 * size-1 yields null.
	 */
	public Material getSelVideo() {
		int nSelId = mAdapter.getSelId();
		if (nSelId >= 0 && nSelId < materialList.size()) {
			return materialList.get(nSelId);
		} else {
			return null;
		}
	}

	@Override
	public void imgSel(int folderPosition, int position, int nSelNum) {
	}

	@Override
	public void itemClick(int folderPosition, int position) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_material_video, container,false);
		ButterKnife.bind(this, view);
		init();
		loadData("NONE", 0);
		return view;
	}

	@Override
	public void onDestroy() {
		canceHttp();
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// With three items the cursor is item 2's update time; an empty list falls back to NONE,
		// which fetches from the top but, being state 2, still appends.
		loadData(materialList.size() > 0 ? materialList
				.get(materialList.size() - 1).getUpdateTime() : "NONE", 2);

	}

	@Override
	public void onRefresh() {
		loadData("NONE", 1);
	}

	/**
	 * 是否可以选择
	 * @param canChoose
	 */
	public void setCanChoose(boolean canChoose) {
		mCanChoose = canChoose;
		if (mAdapter != null) {
			mAdapter.setCanChoose(mCanChoose);
		}
	}

	
	/**
	 * Only stored: the adapter received the value in init, so it must be set before the view is
	 * created; later calls only change whether videoSel reports counts.
	 */
	public void setEditable(boolean editable) {
		mIsEditable = editable;
	}
	
	
	
	public void setSelChangeListener(OnMaterialSelTotalListener listener) {
		onSelTotalListener = listener;
	}

	@Override
	public void videoSel(Material material, int nSelNum) {
		// Selection counts reach the host only while editable and with a listener set.
		if (onSelTotalListener != null && mIsEditable) {
			onSelTotalListener.onChange(nSelNum);
		}
	}

}
