/*
 * Shows every star in a two-row grid list so that an editor can relate the dynamic given by the
 * relatedId argument to stars, or undo a relation, with a letter side bar for jumping through the
 * list. onCreate reads the arguments. onCreateView then builds the views once, shows a loading
 * state and fetches all stars. On success the stars are sorted into mStars, the adapter is
 * refreshed and the side bar's letters are built from each star's name spelling. The adapter holds
 * the same mStars and mRelatedStars lists, so changes made here appear after a notify. Avatar taps
 * come back through onAvatarClick, which sends one relate or undo request at a time and posts an
 * EditorEvent on success.
 */
package com.quavelio.starspace.module.editor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.EditorEvent;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.widget.SideBar;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StarSortUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 关联明星
 */
public class RelateStarFm extends BaseFragment implements StarRelateAdapter.StarListListener,
		SideBar.OnTouchingLetterChangedListener {

	private View mContentFrame;
	/**
	 * Stars already related, taken from the relatedStars argument. The adapter gets this same list
	 * and onAvatarClick adds and removes entries in place, so the reference must stay the same
	 * after bindViews.
	 */
	private ArrayList<Star> mRelatedStars;
	private SideBar mSideBar;
	private RecyclerView mStarList;
	private CommonEmptyView mEmptyView;
	private View mRootView;
	/**
	 * 进入页面时是否已有关联明星
	 */
	private boolean mHasRelatedStarsWhenEnter = false;

	/**
	 * 当前关联动态ID
	 */
	private long mRelatedId;
	/**
	 * 是否首次加载
	 */
	private boolean mIsFirstLoad;
	private int mScreenWidth;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Full star list drawn by the adapter. getData appends to it and onEvent removes from it,
	 * always in place, because the adapter holds this reference.
	 */
	private LinkedList<Star> mStars;
	private StarDao mStarDao;
	private StarRelateAdapter mAdapter;
	/**
	 * Cleared while a relate request is in flight so that further avatar taps are ignored; each
	 * callback of that request sets it again.
	 */
	private boolean mEnabled;

	/**
	 * Values for the "mode" argument: MODE_FRAGMENT (1) is the default when none is given, and
	 * MODE_ACTIVITY is 2.
	 */
	public static final int MODE_FRAGMENT = 1;
	public static final int MODE_ACTIVITY = 1 << 1;

	/**
	 * Needs mRelatedStars from initData first, since the adapter keeps the reference passed here.
	 * The side bar stays hidden until getData has letters for it.
	 */
	private void bindViews() {

		mSideBar = (SideBar) mRootView.findViewById(R.id.side_bar);
		mSideBar.setVisibility(View.GONE);
		mStarList = (RecyclerView) mRootView.findViewById(R.id.list_star);
		mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);
		mContentFrame = mRootView.findViewById(R.id.frame_content);

		mStars = new LinkedList<Star>();
		mLayoutManager = new LinearLayoutManager(getActivity());
		mStarList.setLayoutManager(mLayoutManager);
		mAdapter = new StarRelateAdapter(getActivity(), mStars, this, mRelatedStars);

		mStarList.setAdapter(mAdapter);
		mSideBar.setOnTouchingLetterChangedListener(this);
	}

	private void getData() {
		// Requests all stars with page argument 1. Each outcome first hides the loading view, then
		// either shows an error view with retry or fills the list and the side bar.
		StarManager.getAllStar(1, new RespCallback<StarManager.AllStarResp>() {

			@Override
			public void onBusiness(int code) {
				super.onBusiness(code);
				hideEmptyView();
				showSvrError();
			}

			@Override
			public void onError(Exception ex) {
				super.onError(ex);
				hideEmptyView();
				showNetError();
			}

			@Override
			public void onSuccess(StarManager.AllStarResp response) {
				hideEmptyView();

				List<Star> normals = response.signsList;
				// Sorted before appending, so side-bar letters follow the sorted order of their
				// first occurrence.
				normals = StarSortUtils.sort(normals);
				mStars.addAll(normals);
				mAdapter.notifyDataSetChanged();

				// Builds side-bar entries from the first character of each name spelling. Each
				// ASCII letter appears once, upper-cased, in list order, and any other first
				// character adds a single trailing "#". For spellings "wang", "Li", "lu", "3d" the
				// result is @, W, L, #.
				LinkedList<String> chars = new LinkedList<>();
				boolean hasOtherChar = false;
				for (Star s : mStars) {
					char c = s.getNameSpell().charAt(0);
					if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						boolean has = false;
						// Case-insensitive duplicate check; once has is true it stays true,
						// because the ternary otherwise keeps its prior value.
						for (String e : chars) {
							has = e.equals(String.valueOf(c).toUpperCase())
									|| e.equals(String.valueOf(c).toLowerCase()) ? true : has;
						}
						if (!has) {
							chars.add(String.valueOf(c).toUpperCase());
						}
					} else {
						if (!hasOtherChar) {
							hasOtherChar = true;
						}
					}
				}
				// "@" always leads; the adapter maps it to the top row.
				chars.addFirst("@");
				if (hasOtherChar) {
					chars.addLast("#");
				}
				mSideBar.setAlphabets(chars.toArray(new String[chars.size()]));
				mSideBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideEmptyView() {
		mContentFrame.setVisibility(View.VISIBLE);
		mEmptyView.hideLoading();
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * A null or empty relatedStars argument marks that no stars were related on entry. A null list
	 * is replaced by an empty one so the adapter and onAvatarClick share a list. Without
	 * arguments, mRelatedStars stays null and mRelatedId stays 0.
	 */
	private void initData() {
		Bundle args = getArguments();
		if (args != null) {
			mRelatedStars = args.getParcelableArrayList("relatedStars");
			if (mRelatedStars == null) {
				mRelatedStars = new ArrayList<>();
				mHasRelatedStarsWhenEnter = false;
			} else if (mRelatedStars.size() == 0) {
				mHasRelatedStarsWhenEnter = false;
			} else {
				mHasRelatedStarsWhenEnter = true;
			}

			mRelatedId = args.getLong("relatedId");
		}

		mScreenWidth = ScreenUtil.getScreenWidth(getActivity());
		mIsFirstLoad = true;
	}

	/**
	 * Both mode checks read the "mode" argument, defaulting to MODE_FRAGMENT, and need arguments
	 * to be set.
	 */
	private boolean isActivityMode() {
		return getArguments().getInt("mode", MODE_FRAGMENT) == MODE_ACTIVITY;
	}

	private boolean isFragmentMode() {
		return getArguments().getInt("mode", MODE_FRAGMENT) == MODE_FRAGMENT;
	}

	@Override
	public void onAvatarClick(final Star star, final StarRelateAdapter.RelateStarListener listener) {
		if (mEnabled) {
			showLoading("", false);
			mEnabled = false;
			// Taken from current membership, so a tap on a related star undoes the relation and a
			// tap on any other star adds one.
			final boolean isCancel = mRelatedStars.contains(star);
			StarManager.relateDynamicToStar(mRelatedId, star.getUid(), isCancel, new RespCallback<Object>() {

				@Override
				public void onBusiness(int code) {
					super.onBusiness(code);
					endLoading();
					// Known business codes get a specific toast; any other code only closes
					// loading and re-enables taps.
					switch (code) {
						case 1150:
							showToast("关联的不是已签约明星，不可以关联未签约的明星");
							break;
						case 1151:
							showToast("该明星已经关联过，不可以再关联");
							break;
						case 1152:
							showToast("未关联过该明星，所以没有取消关联一说");
							break;
						case 1153:
							showToast("关联的明星不存在");
							break;
						case 1001:
							showToast("当前用户不是小编，不可以发起关联操作");
							break;
					}
					mEnabled = true;
				}

				@Override
				public void onError(Exception ex) {
					super.onError(ex);
					endLoading();
					mEnabled = true;
				}

				@Override
				public void onSuccess(Object response) {
					// On undo the adapter is told to keep the related section visible, so the
					// section does not collapse when its list empties. On add, a full refresh
					// happens only if stars were related on entry; otherwise only checkers change,
					// through listener.onRelated.
					if (isCancel) {
						listener.onRelated(star, false);
						mRelatedStars.remove(star);

						// EditorEvent type 1 is posted for an undo and type 0 for a new relation,
						// each carrying the star and mRelatedId.
						EventBus.getDefault().post(new EditorEvent(1, star, mRelatedId));
						mAdapter.notifyDataSetChangedWithRelatedStarsFieldVisible();
					} else {

						listener.onRelated(star, true);
						mRelatedStars.add(star);
						EventBus.getDefault().post(new EditorEvent(0, star, mRelatedId));
						if (mHasRelatedStarsWhenEnter) {
							mAdapter.notifyDataSetChanged();
						}
					}

					endLoading();
					mEnabled = true;
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered on every view creation, even when the cached root view is returned, to pair
		// with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		// The root view is kept across view recreation, so bindViews and the first load run once
		// per fragment instance.
		if (mRootView != null) {
			return mRootView;
		}
		mRootView = inflater.inflate(R.layout.fm_star_select, container, false);
		bindViews();
		mStarDao = DaoManager.getInstance(getActivity()).getSession().getStarDao();
		mEnabled = true;
		showLoading();
		getData();
		mStarList.scrollToPosition(0);
		return mRootView;
	}

	@Override
	public void onDestroy() {
		// Asks StarManager to cancel this page's requests before the fragment is destroyed.
		StarManager.cancelRelateStarPageRequest();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Called by EventBus for StarEvent posts. For event type 514 the star with the same uid is
	 * removed from the list and its UID row is deleted from the local STAR table; a uid not in the
	 * list changes nothing.
	 */
	public void onEvent(StarEvent event) {
		switch (event.eventType) {
			case 514:
				Star s = null;
				for (Star star : mStars) {
					if (star.getUid() == event.star.getUid()) {
						s = star;
						break;
					}
				}
				if (s != null) {
					mStars.remove(s);
					mAdapter.notifyDataSetChanged();
					mStarDao.getDatabase().delete("STAR", "UID=?",
							new String[]{String.valueOf(event.star.getUid())});
				}
				break;
		}
	}

	@Override
	public void onFansClick(Star star) {
		StarFansListFm.openStarFansListFm(getActivity(), star.getUid());
	}

	@Override
	public void onNameClick(Star star) {
		StarHomeAct.openStarHomeAct(getActivity(), star);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds both rows so that checkers reflect mRelatedStars whenever the page is shown
		// again.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Scrolls the row for the touched letter to the top; -1 from the adapter means no row, and
		// the list is left as it is.
		int pos = mAdapter.getPositionByChar(s);
		if (pos != -1) {
			mLayoutManager.scrollToPositionWithOffset(pos, 0);
		}
	}

	private void showLoading() {
		// INVISIBLE rather than GONE keeps the content laid out while loading.
		mContentFrame.setVisibility(View.INVISIBLE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showLoading();
	}

	private void showNetError() {
		// Both error views remove the content entirely and offer mRefreshListener as retry.
		mContentFrame.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
		mEmptyView.setRefreshListener(mRefreshListener);
	}

	private void showSvrError() {
		mContentFrame.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
		mEmptyView.setRefreshListener(mRefreshListener);
		showToast(R.string.svr_resp_svr_error);
	}

	/**
	 * Retry from the error view: it returns when ifNetworkErrorToast reports true; otherwise it
	 * shows loading and fetches again.
	 */
	public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.ifNetworkErrorToast()) {
				return;
			}
			mEmptyView.showLoading();
			getData();
		}
	};
}
