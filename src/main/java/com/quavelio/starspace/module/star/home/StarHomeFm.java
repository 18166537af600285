/*
 * Shows one star's home page: a header with the star's profile, follow state, VIP badge, unread
 * badges and activities, above a paged list of mixed content items, plus an optional lucky-bag
 * button. onCreateView builds the views once, and onRefresh then fires parallel requests for the
 * content list, the star profile and the bag; onLoadMore appends further pages using the last
 * item's seqId. The content list and mStar are shared state that the request callbacks, click
 * handlers and EventBus handlers all change in place before redrawing the adapter. A "mode"
 * argument decides whether the page runs embedded as a fragment or standalone as an activity,
 * which enables different buttons and behaviours.
 */
package com.quavelio.starspace.module.star.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.db.StarMessageDao;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NewsEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.SNSInfoEvent;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.fragment.star.StarDirectionFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.FandomHomeFm;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.moment.ui.StarMomentFm;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.model.StarContent;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.star.widget.StarHomeBtn;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.ui.StarNewsFm;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.user.UserVipLevel;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.ui.TwoButtonDialog;

/**
 * Fragment that is also its own click, refresh, load-more and content-item listener, so every
 * interaction in the page is routed back to methods here. It needs arguments carrying either a
 * "star" parcelable or a "starId" long, and optionally a "mode".
 */
public class StarHomeFm extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        StarContentAdapter.StarContentListener {
    /**
     * Values for the "mode" argument; a missing "mode" reads as MODE_FRAGMENT. Fragment mode
     * enables the bag button, message fetching and unread badges, while activity mode enables the
     * follow button and closes the page when the star is taken offline.
     */
    public static final int MODE_FRAGMENT = 1;
    public static final int MODE_ACTIVITY = 2;

    private View mRootView;
    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;
    private ImageView mSignImg;
    private RecyclerView mContentList;
    private View mContentFrame;
    private ImageView mAvatarImg;
    private TextView mNameTxt;
    private TextView mFansCountTxt;
    private View mFollowBtn;
    private StarHomeBtn mMomentBtn;
    private StarHomeBtn mFandomBtn;

    /**
     * True from initData until the first star-info callback of any kind, so the loading spinner
     * and showDataView run only around the first load.
     */
    private boolean mIsFirstLoad;
    private StarContentAdapter mAdapter;
    /**
     * Single list instance given to the adapter in bindViews; refresh clears and refills it,
     * load-more appends to it, and event handlers edit or remove items in it, each followed by an
     * adapter redraw.
     */
    private List<StarContent> mContents;
    /**
     * Set in onCreate either from the parcelable or as a bare Star holding only the uid, then
     * replaced by every successful getStarInfo response.
     */
    public Star mStar;
    private StarMessageDao mMessageDao;
    private StarDao mStarDao;
    private UserVipLevel mVipImg;
    /**
     * Privilege level passed to the VIP dialog in insistVip; onItemClick sets it just before
     * calling insistVip for locked content.
     */
    private int mPrivilege;
    private ImageView mBagBtn;
    /**
     * First bag returned by checkBag, or null when there is none, on error, or on business state
     * 15; onClick passes it on to openLuckyBag.
     */
    private LuckyBag mBag;
    /**
     * Records opened news by id so the adapter can draw those items as read after refreshNews.
     */
    private AppInfoManager mNewsRead;
    private StarHomeListener listener;
    private HomeActsManager mActsManager;

    /**
     * Must run after initData, because the adapter takes mContents and the header relies on
     * mActsManager. The header is inflated against the RecyclerView without being attached and is
     * handed to the adapter, so it scrolls as part of the list.
     */
    private void bindViews() {
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mContentList = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mContentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_star_home, mContentList, false);

        mAdapter = new StarContentAdapter(getActivity(), mContents, this, headerView);
        mContentList.setAdapter(mAdapter);

        mBagBtn = (ImageView) mRootView.findViewById(R.id.btn_bag);
        mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.resume();

        // header content
        mAvatarImg = (ImageView) headerView.findViewById(R.id.img_star_display);
        mNameTxt = (TextView) headerView.findViewById(R.id.txt_name);
        mFansCountTxt = (TextView) headerView.findViewById(R.id.txt_fans_count);
        mFollowBtn = headerView.findViewById(R.id.btn_follow);
        mMomentBtn = (StarHomeBtn) headerView.findViewById(R.id.btn_moment);
        mFandomBtn = (StarHomeBtn) headerView.findViewById(R.id.btn_fandom);

        mContentFrame = headerView.findViewById(R.id.frame_content);
        mSignImg = (ImageView) headerView.findViewById(R.id.img_sign);
        mVipImg = (UserVipLevel) headerView.findViewById(R.id.img_vip);

        // The activities area lives inside the header; onRefresh later fills it through setActs.
        mActsManager.bindViews(headerView);

        mEmptyView.setRefreshListener(mRefreshListener);
        headerView.findViewById(R.id.txt_fans).setOnClickListener(this);
        headerView.findViewById(R.id.btn_direction).setOnClickListener(this);
        headerView.findViewById(R.id.btn_recent).setOnClickListener(this);

        // Only activity mode wires the follow button; setStarData also keeps the button hidden in
        // fragment mode.
        if (isActivityMode()) {
            mFollowBtn.setOnClickListener(this);
        }
        mMomentBtn.setOnClickListener(this);
        mBagBtn.setOnClickListener(this);
        mFansCountTxt.setOnClickListener(this);
        mFandomBtn.setOnClickListener(this);
        mVipImg.setOnClickListener(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    /**
     * Runs only in fragment mode. The first bag in the response decides the button icon; an empty
     * list, an error or state 15 clears mBag and hides the button.
     */
    private void getBag() {
        if (isFragmentMode()) {

            StarManager.checkBag(getStarId(), new RespCallback<StarManager.LuckyBagResp>() {
                @Override
                public void onSuccess(StarManager.LuckyBagResp data) {
                    List<LuckyBag> bags = data.contents;
                    if (bags != null && bags.size() > 0) {
                        mBag = bags.get(0);
                        mBagBtn.setVisibility(View.VISIBLE);
                        // The check covers only the two exact suffixes, so an icon ending in
                        // ".Gif" goes through the static display path.
                        if (mBag.getIcon().endsWith(".gif") || mBag.getIcon().endsWith(".GIF")) {
                            ImageLoader.displayGif(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                        } else {
                            ImageLoader.display(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                        }
                    } else {
                        mBag = null;
                        mBagBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception exp) {
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                }

                @Override
                public void onBusiness(int state) {
                    // Only state 15 hides the bag; any other business state leaves mBag and the
                    // button as they were.
                    switch (state) {
                        case 15:
                            mBag = null;
                            mBagBtn.setVisibility(View.GONE);
                            break;
                    }
                }

            });
        }
    }

    /**
     * Shows the spinner only before the first load finishes, then hands off to onRefresh, which
     * issues all of the page requests.
     */
    private void getData() {
        if (mIsFirstLoad) {
            showLoading();
        }
        onRefresh();
    }

    /**
     * Fetches the DAO from the shared session on first use and caches it for setUnread and the
     * MessageEvent handler.
     */
    private StarMessageDao getMessageDao() {
        if (mMessageDao == null) {
            mMessageDao = DaoManager.getInstance(getActivity()).getSession().getStarMessageDao();
        }
        return mMessageDao;
    }

    /**
     * All three branches clear mIsFirstLoad and reveal the list only on the first load, so later
     * reloads never touch the loading view. The listener hears onNetOffline only when the very
     * first request fails.
     */
    private void getStarData() {
        StarManager.getStarInfo(getStarId(), new RespCallback<Star>() {
            @Override
            public void onSuccess(Star data) {
                mStar = data;
                setStarData();
                if (listener != null) {
                    listener.onStarDataGet(data);
                }
                if (mIsFirstLoad) {
                    showDataView();
                }
                mIsFirstLoad = false;
            }

            @Override
            public void onError(Exception exp) {
                super.onError(exp);
                if (mIsFirstLoad && listener != null) {
                    listener.onNetOffline();
                }
                if (mIsFirstLoad) {
                    showDataView();
                }
                mIsFirstLoad = false;
            }

            @Override
            public void onBusiness(int state) {
                // Business state 1001 opens the offline dialog; any other state only ends the
                // first-load phase.
                switch (state) {
                    case 1001:
                        offlineStar();
                        break;
                }
                if (mIsFirstLoad) {
                    showDataView();
                }
                mIsFirstLoad = false;
            }
        });
    }

    /**
     * Called from the recover step of both refresh and load-more, so the empty view goes away even
     * when a request fails.
     */
    private void hideEmptyView() {
        mContentFrame.setVisibility(View.VISIBLE);
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Must run before bindViews. mIsFirstLoad is set here rather than in onCreate, so it is reset
     * whenever the root view is rebuilt.
     */
    private void initData() {
        mContents = new ArrayList<StarContent>();
        mStarDao = DaoManager.getInstance(getActivity()).getSession().getStarDao();
        mNewsRead = AppInfoManager.getInstance(SZApp.getAppContext());
        mIsFirstLoad = true;
        mActsManager = new HomeActsManager(getActivity(), getStarId());
    }

    /**
     * Both mode checks read getArguments() on each call, so the arguments must be non-null here.
     */
    private boolean isActivityMode() {
        return getArguments().getInt("mode", MODE_FRAGMENT) == MODE_ACTIVITY;
    }

    private boolean isFragmentMode() {
        return getArguments().getInt("mode", MODE_FRAGMENT) == MODE_FRAGMENT;
    }

    /**
     * Shows a dialog whose confirm action deletes this star's STAR row, closes the page in
     * activity mode, and posts StarEvent 514 carrying the current mStar.
     */
    private void offlineStar() {

        TwoButtonDialog.OnOKListener listener = new TwoButtonDialog.OnOKListener() {
            @Override
            public void onOK() {
                // 数据库删除
                mStarDao.getDatabase().delete("STAR", "uid=?", new String[]{String.valueOf(getStarId())});
                // In fragment mode the page stays open and only the event is broadcast.
                if (isActivityMode()) {
                    finish();
                }
                EventBus.getDefault().post(new StarEvent(514, mStar));
            }
        };
        showMessageDialog(null, getString(R.string.dia_content_star_offline), listener);
    }

    /**
     * Requires a non-null mStar and bound views. It is called after profile loads, follow toggles
     * and VIP payment, so it redraws the whole header from mStar each time.
     */
    private void setStarData() {
        ImageLoader.display(mAvatarImg, mStar.getBackgroundImg(), DisplayConfig.get16To9DefImgOptions());
        mNameTxt.setText(mStar.getNickName());
        mFansCountTxt.setText(FormatUtil.formatFansNum(mStar.getFansCount()));
        // The VIP badge shows only for signed stars when not all content is readable. Its level is
        // the current user's vipLevel if the star is marked VIP, and 0 otherwise.
        if (StarUtil.allContentReadable() || !mStar.isSign()) {
            mVipImg.setVisibility(View.GONE);
        } else {
            mVipImg.setVisibility(View.VISIBLE);
            mVipImg.setVipLevel(mStar.isVip() ? Global.getUser().vipLevel : 0, true);
        }
        // The sign mark and the moment button both follow isSign.
        mSignImg.setVisibility(mStar.isSign() ? View.VISIBLE : View.GONE);

        if (mStar.isSign()) {
            mMomentBtn.setVisibility(View.VISIBLE);
        } else {
            mMomentBtn.setVisibility(View.GONE);
        }

        // The adapter draws its items differently depending on these two flags, so they must be
        // refreshed along with the header.
        mAdapter.setVip(mStar.isVip());
        mAdapter.setSign(mStar.isSign());
        // For example, in activity mode with isFollowed false the button shows; after a successful
        // follow it hides.
        mFollowBtn.setVisibility((isActivityMode() && !mStar.isFollowed()) ? View.VISIBLE : View.GONE);
    }

    private void showDataView() {
        mEmptyView.hideLoading();
        mContentList.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list behind the spinner; showDataView reverses this.
     */
    private void showLoading() {
        mEmptyView.showLoading();
        mContentList.setVisibility(View.GONE);
    }

    private void showNetError() {
    }

    private void showSvrError() {
        showToast(R.string.svr_resp_svr_error);
    }

    /**
     * Sends the opposite of the current follow state. On success it flips the flag locally, then
     * adjusts the fan count with the new flag; for example, unfollowed with 100 fans becomes
     * followed with 101 and a STAR row is inserted. It finally posts StarEvent 513, which
     * onEvent(StarEvent) answers with a profile reload in fragment mode.
     */
    public void followStar() {
        StarManager.followStar(mStar.getUid(), !mStar.isFollowed(), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The flag must flip before the next line, because the fan delta reads the new
                // state: +1 after following and -1 after unfollowing.
                mStar.setIsFollowed(mStar.isFollowed() ? 0 : 1);
                mStar.setFansCount(mStar.getFansCount() + (mStar.isFollowed() ? 1 : -1));
                if (mStar.isFollowed()) {
                    StarDaoHelper.insertStar(mStarDao, mStar);
                } else {
                    mStarDao.getDatabase().delete("STAR", "UID=?",
                            new String[]{String.valueOf(getStarId())});
                }
                setStarData();
                if (listener != null) {
                    listener.onStarFollowed(mStar.isFollowed());
                }
                EventBus.getDefault().post(new StarEvent(513, mStar));
            }

            @Override
            public void onError(Exception exp) {
                super.onError(exp);
            }

            @Override
            public void onBusiness(int state) {
                super.onBusiness(state);
                // The base handling runs first, then each known state gets its own toast. States
                // 15 and 1001 open the offline dialog, and any unknown state falls back to the
                // generic failure toast.
                switch (state) {
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;
                    case 14:
                        showToast(R.string.svr_resp_frequent);
                        break;
                    case 15:
                    case 1001:
                        offlineStar();
                        break;
                    case -2:
                        showToast(R.string.toast_at_most_20_star);
                        break;
                    default:
                        showToast(R.string.svr_resp_fail);
                        break;
                }
            }
        });
    }

    /**
     * Time of the last pause in whole minutes since the epoch, compared in onResume; it stays 0
     * until the first pause.
     */
    private long lastPauseTime = 0;

    /**
     * Uses whatever mPrivilege was last set by onItemClick, with "home" and "mxzy_nr" as the
     * source values.
     */
    public void insistVip() {
        StarUtil.showVipDialog(getActivity(), getStarId(), mStar.getNickName(), mPrivilege, "home", "mxzy_nr");
    }

    /**
     * Prefers the uid of the "star" parcelable and otherwise reads the "starId" long, which is 0
     * when absent; it is re-read from the arguments on every call.
     */
    private long getStarId() {
        Star star = getArguments().getParcelable("star");
        return star != null ? star.getUid() : getArguments().getLong("starId");
    }

    /**
     * Starts the full reload and, separately, recomputes the unread badges from local messages.
     */
    public void loadData() {
        getData();
        setUnread();
    }

    /**
     * Retry handler for the empty view; it shows the spinner and reloads only when
     * ifNetworkErrorToast returns false.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

    /**
     * Dispatches on view id. The fans label and the fan count share one case, and the moment and
     * fandom cases clear their unread badge after opening the target page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
                followStar();
                break;
            case R.id.btn_bag:
                StarUtil.openLuckyBag(getActivity(), mBag, getStarId());
                break;
            case R.id.img_vip:
                // 数据统计
                StatApi.reportFunctionEvent(getActivity(), "home", "vip", "1", "" + getStarId());

                // Tells the purchase page whether the star is already VIP and for which star, with
                // stats reported before and after the launch.
                Intent select = new Intent(getActivity(), ComboSelectActivity.class);
                select.putExtra("has_buy", mStar.isVip());
                select.putExtra("starId", getStarId());
                startActivity(select);

                // 统计 ：投币-买vip
                StatApi.reportPayVipEvent(getActivity(), "home", "mxzy_tb", "6",
                        null);
                break;
            case R.id.txt_fans:
            case R.id.txt_fans_count:
                StarFansListFm.openStarFansListFm(getActivity(), getStarId());
                break;
            case R.id.btn_moment:
                // 数据统计
                StatApi.reportFunctionEvent(getActivity(), "dt", null, "1", "" + getStarId());
                StarMomentFm.openStarMomentFm(getActivity(), getStarId());
                mMomentBtn.setUnreads(0);
                break;
            case R.id.btn_recent:
                // 数据统计
                StatApi.reportFunctionEvent(getActivity(), "xw", "mtbd", "1", "" + getStarId());

                StatApi.reportFunctionEvent(getActivity(), "xw", null, "1", "" + getStarId());
                Bundle newsArg = new Bundle();
                newsArg.putString("starUserId", "" + getStarId());
                PublicFmActivity.openFragment(this, StarNewsFm.class, newsArg);
                break;
            case R.id.btn_direction:
                // 数据统计
                StatApi.reportFunctionEvent(getActivity(), "xc", null, "1", "" + getStarId());
                Bundle bundle = new Bundle();
                bundle.putString("starId", "" + getStarId());
                PublicFmActivity.openFragment(this, StarDirectionFm.class, bundle);
                break;
            case R.id.btn_fandom:
                // 数据统计
                StatApi.reportFunctionEvent(getActivity(), "fq", null, "1", "" + getStarId());
                bundle = new Bundle();
                // The fandom group id comes from mStar, so it relies on the profile having loaded.
                bundle.putString("groupId", "" + mStar.getFandomId());
                PublicFmActivity.openFragment(this, FandomHomeFm.class, bundle);
                mFandomBtn.setUnreads(0);
                break;
        }
    }

    @Override
    public void onContentClick(StarContent content, int position) {
        if (content.getType() == 7) {
            switch (content.getResourceType()) {
                case 2:
                case 4:
                    ArrayList<String> urls = new ArrayList<String>();
                    for (ImgInfo i : content.originalInfos) {
                        urls.add(i.url);
                    }
                    PicPlayerFm.show(getActivity(), urls, position);
                    break;
                case 3:
                    Intent player = new Intent(getActivity(), PlayerAct.class);

                    if (!TextUtils.isEmpty(content.getEncodeparam())) {
                        // The encode parameter is read as width X height; for example, "1280X720"
                        // gives w=1280 and h=720, so hToW is 720/1280 = 0.5625. A zero side leaves
                        // hToW unset, and Integer.parseInt throws if either part is not a number.
                        String[] wXh = content.getEncodeparam().split("X");
                        if (wXh.length > 1) {
                            int w = Integer.parseInt(wXh[0]);
                            int h = Integer.parseInt(wXh[1]);
                            if (w != 0 && h != 0) {
                                player.putExtra("hToW", h * 1.0f / w);
                            }
                        }
                    }
                    player.putExtra("path", content.playaddr);
                    player.putExtra("screenshot", content.getScreenshot());
                    getActivity().startActivity(player);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getParcelable("star") != null) {
                mStar = args.getParcelable("star");
            } else if (args.getLong("starId") != 0) {
                mStar = new Star();
                mStar.setUid(args.getLong("starId"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fm_star_home, container, false);
        initData();
        bindViews();
        if (mStar != null && mStar.getNickName() != null) {
            setStarData();
        }
        loadData();
        mContentList.scrollToPosition(0);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding star-home requests so their callbacks do not reach a destroyed
        // fragment.
        StarManager.cancelStarHomeRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Looks for the first type-1 item whose relatedId, as a string, equals the moment's dynamicId.
     * It applies the event type to that item: 0 removes it, 1 and 2 add or subtract one comment, 3
     * and 4 copy likes, and 5 copies likes, comments and views. It then redraws and returns, so
     * only one item changes.
     */
    public void onEvent(MomentEvent event) {
        StarContent momentContent = null;
        for (StarContent c : mContents) {
            Moment moment = event.getMoment();
            // momentContent stays null until a match is found, which keeps the loop skipping
            // non-matching items.
            momentContent = c.getType() == 1
                    && String.valueOf(c.getRelatedId()).equals(moment.getDynamicId()) ? c : momentContent;
            if (momentContent == null) {
                continue;
            }

            switch (event.getType()) {
                case 0:
                    mContents.remove(c);
                    break;
                case 5:
                    momentContent.setLikes(moment.getLikes());
                    momentContent.setComments(moment.getComments());
                    momentContent.setViews(moment.getViews());
                    break;
                case 3:
                    momentContent.setLikes(moment.getLikes());
                    break;
                case 4:
                    momentContent.setLikes(moment.getLikes());
                    break;
                case 1:
                    momentContent.setComments(momentContent.getComments() + 1);
                    break;
                case 2:
                    momentContent.setComments(momentContent.getComments() - 1);
                    break;
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * News items are matched by numeric relatedId. Event 257 adds one comment and one view to the
     * first match and redraws that row, and event 258 removes the first match and redraws the
     * list.
     */
    public void onEvent(NewsEvent event) {
        switch (event.eventType) {
            case 257:
                for (StarContent content : mContents) {
                    if (content.getRelatedId() == event.newsInfo.newsId) {
                        content.setComments(content.getComments() + 1);
                        content.setViews(content.getViews() + 1);
                        mAdapter.refreshNews(content);
                        break;
                    }
                }
                break;
            case 258:
                for (int i = 0; i < mContents.size(); i++) {
                    StarContent content = mContents.get(i);
                    if (content.getRelatedId() == event.newsInfo.newsId) {
                        mContents.remove(content);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Events for any other star are ignored. Event 258 removes the first item whose relatedId
     * string equals the snsId, and event 259 copies likes and comments into the first match.
     */
    public void onEvent(SNSInfoEvent event) {
        if (event.snsInfo.starUserId != getStarId()) {
            return;
        }
        switch (event.eventType) {
            case 258:
                for (int i = 0; i < mContents.size(); i++) {
                    StarContent content = mContents.get(i);
                    if (String.valueOf(content.getRelatedId()).equals(event.snsInfo.snsId)) {
                        mContents.remove(content);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 259:
                for (StarContent content : mContents) {
                    if (String.valueOf(content.getRelatedId()).equals(event.snsInfo.snsId)) {
                        content.setLikes(event.snsInfo.likes);
                        content.setComments(event.snsInfo.comments);
                        mAdapter.refreshSns(content);
                        break;
                    }
                }
                break;
        }
    }



    /**
     * Reloads the profile for event 515 in either mode, and for event 513 only in fragment mode;
     * both apply only when the event's star uid equals this page's star.
     */
    public void onEvent(StarEvent event) {
        if (event.eventType == 515 && getStarId() == event.star.getUid()) {
            getStarData();
        }

        if (event.eventType == 513 && getStarId() == event.star.getUid() && isFragmentMode()) {
            getStarData();
        }
    }

    /**
     * Event 261 removes only the first matching topic. Event 262 has no break, so it updates the
     * comment count on every item with that topic id.
     */
    public void onEvent(TopicEvent event) {
        switch (event.eventType) {
            case 261:
                for (int i = 0; i < mContents.size(); i++) {
                    StarContent content = mContents.get(i);
                    if (String.valueOf(content.getRelatedId()).equals(event.topic.topicId)) {
                        mContents.remove(content);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 262:
                for (StarContent content : mContents) {
                    if (String.valueOf(content.getRelatedId()).equals(event.topic.topicId)) {
                        content.setComments(event.topic.commentNum);
                        mAdapter.refreshTopic(content);
                    }
                }
                break;
        }
    }

    /**
     * A refresh event reloads the whole page. Otherwise the first item whose live seqId matches
     * gets all counters copied from the event. The row is redrawn only while resumed, and
     * onResume's notifyDataSetChanged shows changes made while paused.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.refresh()) {
            onRefresh();
            return;
        }
        for (StarContent content : mContents) {
            VideoDetail live = content.getLive();
            if (live != null && event.getVideoId().equals(live.seqId)) {
                live.playNum = "" + event.getPlayNum();
                live.viewNum = String.valueOf(event.getViews());
                live.status = event.getStatus();
                live.comments = String.valueOf(event.getComments());
                live.likes = String.valueOf(event.getLikes());
                live.playLen = (int) event.getVideoPlayLen();
                // audience and viewNum both come from getViews.
                live.audience = String.valueOf(event.getViews());
                if (isResumed()) {
                    mAdapter.refreshLives(event);
                }
                return;
            }
        }
    }

    /**
     * Only event 1536 is handled; setUnread runs once for each stored message row that belongs to
     * this star.
     */
    public void onEventMainThread(MessageEvent event) {
        switch (event.eventType) {
            case 1536:
                List<StarMessage> list = getMessageDao().loadAll();
                for (StarMessage sm : list) {
                    if (sm.getUid() == getStarId()) {
                        setUnread();
                    }
                }
                break;
        }
    }

    /**
     * Marks the star as VIP locally, redraws the header, rechecks the bag, and in activity mode
     * follows the star if it is not already followed.
     */
    public void onEventMainThread(PayVipEvent event) {
        mStar.setIsVip(1);
        setStarData();
        getBag();
        if (isActivityMode() && !mStar.isFollowed()) {
            followStar();
        }
    }

    /**
     * Type 1 with purpose 1 opens the moment page only when that page is not active and this star
     * is the signed-in user. Type 4 reloads the page.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (event.getType() == 1 && !StarMomentFm.isActive
                && event.purpose == 1) {
            if (getStarId() == Global.getUser().uid) {
                StarMomentFm.openStarMomentFm(getActivity(), Global.getUser().uid);
            }
        } else if (event.getType() == 4) {
            onRefresh();
        }
    }

    /**
     * Content opens when it is free, the user is VIP, all content is readable, it has free time
     * left, or it is type 1; any other case falls to the upgrade branch. Each type then starts its
     * own screen, passing the star id and the item's relatedId as a string.
     */
    @Override
    public void onItemClick(StarContent content) {
        if (content.isFree() || Global.getUser().isVip() || StarUtil.allContentReadable()
                || content.getFreeTime() > 0 || content.getType() == 1) {
            switch (content.getType()) {
                case 1:
                    Moment moment = new Moment();
                    moment.setContent(content.getContent());
                    moment.setUserId(content.getUserId());
                    moment.setDynamicId(String.valueOf(content.getRelatedId()));
                    moment.setViews(content.getViews());
                    moment.setResourceType(content.getResourceType());
                    moment.setNickName(content.getNickName());
                    moment.setEncodeparam(content.getEncodeparam());
                    moment.setCreateTime(String.valueOf(content.getCreateTime()));
                    MomentDetailAct.openMomentDetailAct(getActivity(), moment, 4, "mxzy");
                    break;
                case 7:
                    Intent snsDetail = new Intent(getActivity(), StarSNSDetailActivity.class);
                    snsDetail.putExtra("starUserId", getStarId());
                    snsDetail.putExtra("snsId", String.valueOf(content.getRelatedId()));
                    startActivity(snsDetail);
                    break;
                case 6:
                    Intent news = new Intent(getActivity(), NewsDetailActivity.class);
                    news.putExtra("starUserId", "" + getStarId());
                    news.putExtra("newsId", String.valueOf(content.getRelatedId()));
                    startActivity(news);

                    // Both the key and the value are the news id, and the row is redrawn so it
                    // appears read.
                    mNewsRead.put(String.valueOf(content.getRelatedId()), String.valueOf(content.getRelatedId()));
                    mAdapter.refreshNews(content);
                    break;
                case 5:
                    // 跳话题详情
                    Intent topic = new Intent(getActivity(), TopicDetailActivity.class);
                    TopicBean t = new TopicBean();
                    t.topicId = String.valueOf(content.getRelatedId());
                    t.groupId = String.valueOf(mStar.getFandomId());
                    topic.putExtra("topic", t);
                    topic.putExtra("starId", "" + getStarId());
                    startActivity(topic);
                    break;
                case 4:
                    // 直播
                    VideoDetail detail = content.getLive();
                    // A live item runs its own free check on the VideoDetail instead of relying on
                    // the content-level gate above.
                    boolean free = detail.isFree() || StarUtil.allContentReadable() || Global.getUser().isVip();
                    if (free) {
                        MobileLiveManager.jumpToLive(detail, (BasicActivity) getActivity(), "other");
                    } else {
                        // The VIP dialog appears only when the live item lists active stars; it
                        // uses the first one's uid and nickname with privilege 2.
                        if (detail.activeStars != null && detail.activeStars.size() > 0) {
                            StarUtil.showVipDialog(getActivity(), detail.activeStars.get(0).getUid(),
                                    detail.activeStars.get(0).getNickName(), 2, "home",
                                    "mxzy_zb");
                        }
                    }
                    break;
                case 3:
                    // Types 3 and 2 both open the web page with a "starid=" parameter; type 2 also
                    // adds from=jx and starts a message fetch.
                    Intent web = new Intent(getActivity(), WebPageActivity.class);
                    web.putExtra("url", content.getActiveUrl());
                    web.putExtra("starId", String.valueOf(getStarId()));
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("starid=" + getStarId());
                    web.putStringArrayListExtra("params", params);
                    getActivity().startActivity(web);
                    break;
                case 2:
                    Intent web2 = new Intent(getActivity(), WebPageActivity.class);
                    web2.putExtra("url", content.getActiveUrl());
                    web2.putExtra("starId", String.valueOf(getStarId()));
                    ArrayList<String> params1 = new ArrayList<String>();
                    params1.add("starid=" + getStarId());
                    web2.putStringArrayListExtra("params", params1);
                    web2.putExtra("from", "jx");
                    startActivity(web2);
                    MessageHelper.getInstance(getContext().getApplicationContext()).asyncFetch();

                    break;
            }
        } else {
            // 升级
            switch (content.getType()) {
                // Type 4 sets privilege 1 and type 2 sets privilege 2; any other type keeps the
                // previous mPrivilege, which starts at 0.
                case 4:
                case 1:
                    mPrivilege = 1;
                    break;
                case 2:
                    mPrivilege = 2;
                    break;
            }
            insistVip();
        }
    }

    @Override
    public void onLoadMore() {
        String lastContextId = mContents.size() > 0 ? String.valueOf(mContents.get(mContents.size() - 1).getSeqId())
                : "NONE";
        StarManager.getStarHomeContents(getStarId(), lastContextId,
                new RespCallback<StarManager.StarHomeContentResp>() {
                    @Override
                    public void onSuccess(StarManager.StarHomeContentResp data) {
                        mContents.addAll(data.starHomeList);
                        mAdapter.notifyDataSetChanged();
                        mSwipeLayout.noMore(data.starHomeList.size() == 0);
                        recover();
                    }

                    @Override
                    public void onError(Exception exp) {
                        super.onError(exp);
                        recover();
                        showNetError();
                    }

                    @Override
                    public void onBusiness(int state) {
                        super.onBusiness(state);
                        recover();
                        showSvrError();
                    }

                    private void recover() {
                        hideEmptyView();
                        mSwipeLayout.setLoadingMore(false);
                    }
                });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Stored in minutes; for example, 1,800,000,000,000 ms becomes 30,000,000 minutes after
        // the two integer divisions.
        lastPauseTime = System.currentTimeMillis() / 1000 / 60;
    }

    @Override
    public void onRefresh() {
        StarManager.getStarHomeContents(getStarId(), new RespCallback<StarManager.StarHomeContentResp>() {
            @Override
            public void onSuccess(StarManager.StarHomeContentResp data) {
                // The list is cleared and refilled in place, because the adapter holds this same
                // instance.
                mContents.clear();
                mContents.addAll(data.starHomeList);
                mAdapter.notifyDataSetChanged();
                mSwipeLayout.noMore(data.starHomeList.size() == 0);

                List<StarAct> acts = data.starActList;
                mActsManager.setActs(acts);
                recover();
            }

            @Override
            public void onError(Exception exp) {
                super.onError(exp);
                recover();
                showNetError();
            }

            @Override
            public void onBusiness(int state) {
                super.onBusiness(state);
                recover();
                showSvrError();
            }

            private void recover() {
                hideEmptyView();
                mSwipeLayout.setRefreshing(false);
            }
        });

        if (isFragmentMode()) {
            MessageHelper.getInstance(getActivity()).asyncFetch();
        }
        getStarData();
        getBag();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUnread();
        mAdapter.notifyDataSetChanged();

        // Both times are passed as whole minutes, matching how lastPauseTime is stored.
        if (TimeUtils.isOverMinLoadTime(lastPauseTime, System.currentTimeMillis() / 1000 / 60, 30)) {
            mContentList.scrollToPosition(0);
            mSwipeLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Only one listener is kept; each callback site checks it for null.
     */
    public void setListener(StarHomeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both badges first so stale counts disappear. In fragment mode, and only for signed
     * stars, it takes the first stored message for this star and shows its positive moment and
     * topic counts; this requires a non-null mStar.
     */
    public void setUnread() {
        mMomentBtn.setUnreads(0);
        mFandomBtn.setUnreads(0);
        if (!isActivityMode() && mStar.isSign()) {
            List<StarMessage> list = getMessageDao().loadAll();
            for (StarMessage sm : list) {
                if (sm.getUid() == getStarId()) {
                    if (sm.dynamicNum > 0) {
                        mMomentBtn.setUnreads(sm.dynamicNum);
                    }
                    if (sm.topicNum > 0) {
                        mFandomBtn.setUnreads(sm.topicNum);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Callbacks to the host: onNetOffline fires only on a failed first profile load, onStarDataGet
     * on every successful profile load, and onStarFollowed after a successful follow toggle,
     * carrying the new state.
     */
    public static interface StarHomeListener {

        void onNetOffline();

        void onStarDataGet(Star star);

        void onStarFollowed(boolean star);

    }
}
