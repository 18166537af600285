/*
 * Shows the user's diamond balance and a paged list of diamond records, asking the server for
 * twenty records per request and appending each later page on pull-up. initData draws the cached
 * balance, hides the list behind a loading view and starts the first request. Each success updates
 * the stored and shown balance, then builds the adapter or appends to it. currentPage and isFirst
 * carry state between requests, and a DiamondChangeEvent resets paging so the list reloads from
 * the first page.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.pay.DiamondComboActivity;
import com.quavelio.starspace.adapter.DiamondRecordDetailAdapter;
import com.quavelio.starspace.bean.DiamondRecord;
import com.quavelio.starspace.event.DiamondChangeEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

public class DiamondRemainActivity extends BaseActivity implements
		OnLoadMoreListener {

	@Bind(R.id.swipe_target)
	ListView mListView;

	@Bind(R.id.swipe_layout)
	SwipeLayout mSwipeLayout;

	/**
	 * Null until the first non-empty page arrives; onEvent sets it back to null to force a fresh
	 * adapter.
	 */
	DiamondRecordDetailAdapter adapter;

	@Bind(R.id.title_diamond_remain)
	TitleView title_diamond_remain;

	@Bind(R.id.tv_diamond_remain)
	TextView tv_diamond_remain;

	// CommonEmptyView,加载失败,加载中等等界面操作
	@Bind(R.id.fl_diamond_root)
	FrameLayout fl_diamond_root;
	
	@Bind(R.id.iv_diamond)
	ImageView iv_diamond;

	CommonEmptyView commonEmptyView;

	int currentPage = 0;// 当前请求页码

	boolean isFirst = true;// 是否是第一次刷新数据，第一次需要控制空白页面还是列表界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diamond_remain);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initData(); // 初始化数据和view
	}

	@Override
	protected void onDestroy() {
		// Unregistering before unbind keeps onEvent from reaching views after their fields are
		// cleared.
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	private void initData() {
		title_diamond_remain.setBtnLeftOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiamondRemainActivity.this.finish();
			}
		});
		setDiamond(Global.getUser().balance);
		mSwipeLayout.setOnLoadMoreListener(this);
		mSwipeLayout.setRefreshEnabled(false);

		commonEmptyView = new CommonEmptyView(getApplicationContext());
		commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_diamond_remain);
		fl_diamond_root.addView(commonEmptyView);

		// The list stays invisible until a non-empty page arrives, so the empty view shows the
		// loading, error or empty state in its place.
		mSwipeLayout.setVisibility(View.INVISIBLE);
		commonEmptyView.showLoading();
		loadData();
	}

	private void loadData() {

		// The page requested is one past the last page the server reported: starting from 0 it
		// asks for page 1, and after a reply with pageNo 1 the next load asks for page 2.
		ApiClient.get("http://api.service.example/fansForumUser/getUserDiamondBalance?pageSize=20&pageNo="
						+ (currentPage + 1) + "&onlyjson=1",
				new RespCallback<DiamondRecord>() {

					@Override
					public void onError(Exception e) {
						// Any failure, including one during load-more, brings up the error view,
						// whose retry goes through mRefreshListener.
						mSwipeLayout.setLoadingMore(false);
						commonEmptyView.showError();
						commonEmptyView.setRefreshListener(mRefreshListener);
					}

					@Override
					public void onSuccess(DiamondRecord result) {
						Global.setCurrentDiamond(result.balance);
						setDiamond(result.balance);

						// An empty first reply leaves the list hidden and shows the empty state;
						// an empty later reply marks the end of paging instead.
						if (isFirst) {
							isFirst = false;
							if (result.records == null || result.records.size() == 0) {
								commonEmptyView.showEmpty();
								return;
							}
						} else {
							if (result.records == null || result.records.size() == 0) {
								mSwipeLayout.noMore(true);
								mSwipeLayout.setLoadingMore(false);
								return;
							}
						}
						commonEmptyView.hideLoading();
						mSwipeLayout.setVisibility(View.VISIBLE);

						currentPage = result.pageNo;

						if (adapter == null) {
							adapter = new DiamondRecordDetailAdapter(
									result.records);
							mListView.setAdapter(adapter);
						} else {
							adapter.addData(result.records);
						}						
						mListView.smoothScrollByOffset(1);//滑动一下
						mSwipeLayout.setLoadingMore(false);
					}
				});

	}

	public void onEvent(DiamondChangeEvent event) {
		setDiamond(event.currentDiamond);
		// isFirst stays false here, so an empty reply after a reset is treated as the end of
		// paging rather than as an empty list.
		adapter = null;
		currentPage = 0;
		loadData();
	}

	public void setDiamond(int diamond) {
		tv_diamond_remain.setText("星币余额："+diamond);
		// A zero or negative balance hides the icon, and INVISIBLE keeps its space in the layout.
		if(diamond > 0){
			iv_diamond.setVisibility(View.VISIBLE);
		}else{
			iv_diamond.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		loadData();
	}


	public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Returns early when the network check reports an error, leaving the error view in
			// place.
			if (NetworkUtil.ifNetworkErrorToast()) {
				return;
			}

			commonEmptyView.showLoading();

			loadData();
		}
	};

	@OnClick(R.id.ib_buy_diamond)
	public void buyDiamond(View v) {

		Intent intent = new Intent(getApplicationContext(),
				DiamondComboActivity.class);
		startActivity(intent);

	}

}
