/*
 * Shows the comment feed of a live video in a list and lets the user send comments and gifts.
 * loadData fetches the first page, sortCommList orders it and fillContent wraps it in a
 * CommentsAdapter; after that, messages posted to commHandler carry remote comments and gifts,
 * which transformEntity filters and converts and updateUI hands to a repeating task that adds at
 * most three rows per second. Gifts from others wait in newGiftList and play one at a time in
 * imgLike, each finished animation posting the next. setVideoStatus decides whether the newest
 * rows sit at the top (status "4") or at the bottom, which row layout is used, and whether
 * pull-down refresh or load-more is enabled. setVideoId and setVideoStatus are read when the view
 * is built, so they need to be called before that.
 */
package com.quavelio.starspace.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.adapter.CommentsAdapter;
import com.quavelio.starspace.adapter.GiftViewPagerAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.dialog.GiftListDlg;
import com.quavelio.starspace.event.FileProgressEvent;
import com.quavelio.starspace.event.GiftUnzipEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileManager;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

public class LCommentFm extends AbsFm implements OnLoadMoreListener, OnRefreshListener, CommentsAdapter.OnNotifyListener {
    /**
     * tipType is only ever set to this value, so every tip check against it passes.
     */
    private static final int TIP_TYPE_NEW_MSG = 0;
    /**
     * Built in initLoading and laid over the list inside root; it is null until onCreateView runs,
     * hence the null checks in hideEmpty and updateUI.
     */
    CommonEmptyView emptyView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.msg_tip)
    LinearLayout msg_tip;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.msg_content)
    EmojiTextView msg_content;
    @Bind(R.id.imgLike)
    ImageView imgLike;
    @Bind(R.id.emojiColumn)
    EmojiColumn emojiColumn;
    @Bind(R.id.root)
    FrameLayout root;

    private CommentsAdapter mAdapter;
    /**
     * True while the newest rows belong at the end of the list; setVideoStatus makes it false for
     * status "4". It decides whether sortCommList sorts and where fetchSpecifiedMsg scrolls after
     * reloading.
     */
    private boolean isBottomNew = true;
    /**
     * Kept current by the scroll listener; when true, updateAdapter follows new rows instead of
     * showing the new-message tip.
     */
    private boolean isBottom = false;
    private int tipType = TIP_TYPE_NEW_MSG;
    /**
     * The rows handed to the adapter when it is built; each fresh server page replaces this
     * reference.
     */
    private List<VideoComments> commList = new ArrayList<VideoComments>();
    /**
     * Holds the data of the latest server page; sortCommList sorts it in place before it is shown
     * or added.
     */
    private List<VideoComments> oldCommList;
    /**
     * Remote comments converted by transformEntity and waiting for updateUI, which clears it after
     * passing them on.
     */
    private List<VideoComments> newCommList = new ArrayList<VideoComments>();
    /**
     * Queue of other viewers' gifts waiting to be animated; addNewGift appends and caps it,
     * message 3 on commHandler removes from the front.
     */
    private List<TypeGift> newGiftList = new Vector<>();
    private VideoCommentsResult commResult;
    private VipResult vipResult;
    /**
     * The last remote batch; for gift messages it is built from the gifts, so gifts also appear as
     * rows in the list.
     */
    private List<TypeComm> typeCommList = null;
    private List<TypeGift> typeGiftList = null;
    private boolean isTop = false;
    /**
     * Both are overwritten by setVideoStatus; these defaults apply only if it is never called.
     */
    private int adapterType = 1;
    private int adapterRes = 0;
    private OnGoPageListener mGoPageListener;
    private String videoId = null;
    private GiftListDlg giftListDlg = null;
    private Star choosenStar;
    private Gift choosenGift;
    private GiftResult giftResult;
    /**
     * Uid of the receiving star, set together with choosenStar when exactly one star is active.
     */
    private long choosenStarId;
    /**
     * Stays "-1" until setVideoStatus; any value other than "4" gets the newest-at-bottom
     * behaviour.
     */
    private String videoStatus = "-1";
    /**
     * seqid of the comment shown in the new-message tip; the tip's click handler looks for it in
     * commList.
     */
    private String currSeqId;
    private VideoDetail videoDetail;
    public LAskFm.IGetExtValue mIGetExtValue;
    /**
     * True while a gift request is in flight so repeated taps do not send it twice; every callback
     * of that request sets it back to false.
     */
    private boolean sendGifting;

    /**
     * EventBus delivers download progress here; it is ignored until giftResult has been filled by
     * the gift button or showGiftDlg.
     */
    public void onEvent(FileProgressEvent fileProgressEvent) {
        if (null == giftResult) {
            return;
        }
        GiftListDigHelper.handleGiftProgressEvent(fileProgressEvent, giftResult.data, giftListDlg);
    }

    /**
     * When a gift's archive has been unpacked, tells the open gift dialog that gift is ready; ids
     * not in the current gift list, or no dialog, change nothing.
     */
    public void onEvent(GiftUnzipEvent giftUnzipEvent) {
        if (null == giftResult) {
            return;
        }
        Gift gift = GiftListDigHelper.findGiftByGiftId(giftResult.data, giftUnzipEvent.getGiftId());
        if (gift != null && giftListDlg != null) {
            giftListDlg.onFinish(gift.getGiftId());
        }
    }

    public void setIGetExtValue(LAskFm.IGetExtValue mIGetExtValue) {
        this.mIGetExtValue = mIGetExtValue;
    }

    /**
     * Comments waiting to be added to the list; remoteCommentsTask takes them off the front.
     */
    private final List<VideoComments> remoteComments = new Vector<>();
    private Runnable remoteCommentsTask;

    /**
     * Replaces whatever is still pending with the new batch and restarts the drain, so unshown
     * comments from an earlier batch are dropped. The task object is created once and reused on
     * later calls.
     */
    private void addRemoteCommentList(List<VideoComments> list) {
        if (null == list || list.isEmpty() || null == getActivity()) {
            return;
        }

        // Cancelling before refilling keeps a single chain of runs; without it every batch would
        // start another chain posting itself each second.
        handler.removeCallbacks(remoteCommentsTask);
        remoteComments.clear();
        remoteComments.addAll(list);
        if (null == remoteCommentsTask) {
            remoteCommentsTask = new Runnable() {
                @Override
                public void run() {
                    // Example: with 7 pending, runs a second apart add 3, 3 and 1 rows; the size
                    // check comes before removal, so one more run is posted, finds the list empty
                    // and does not repost, ending the chain.
                    if (remoteComments.size() > 0) {
                        List<VideoComments> temp = new ArrayList<>();
                        int cnt = Math.min(3, remoteComments.size());
                        Iterator<VideoComments> itr = remoteComments.iterator();
                        // Counting from 1 with <= cnt makes the loop take exactly cnt items.
                        int act = 1;
                        while (itr.hasNext() && act <= cnt) {
                            temp.add(itr.next());
                            itr.remove();
                            act++;
                        }
                        updateAdapter(temp);

                        handler.postDelayed(this, 1000);
                    }
                }
            };
        }
        // A zero delay queues the first run on the handler instead of running it inline.
        handler.postDelayed(remoteCommentsTask, 0);
    }

    /**
     * Receives remote updates by what value: 1 stores a comment batch, 2 stores a gift batch,
     * queues it for animation and turns it into comment rows, 3 plays the next queued gift. After
     * 1, 2 or any other value except 3, the stored typeCommList goes through transformEntity and
     * updateUI.
     */
    public Handler commHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (1 == msg.what) {
                typeCommList = (List<TypeComm>) msg.obj; // 最近评论
            } else if (2 == msg.what) {
                typeGiftList = (List<TypeGift>) msg.obj; // 最近礼物
                // msg.obj is the same list as typeGiftList, so the viewer's own gifts that
                // addNewGift removes are also gone from the rows built on the next line.
                addNewGift((List<TypeGift>) msg.obj);
                typeCommList = LiveManager.toCommMsgFromGift(typeGiftList, null);
            } else if (3 == msg.what) {
                // An empty queue ends the animation chain; the gift is removed before the checks
                // below, so a gift that cannot be shown is dropped.
                if (newGiftList.size() <= 0) {
                    return;
                }
                TypeGift targetGift = newGiftList.remove(0);
                if (imgLike == null || targetGift == null) {
                    return;
                }
                FragmentActivity act = getActivity();
                // Gift details come from the host LiveActivity; with no activity, or another host,
                // the gift is skipped.
                if (act == null || !(act instanceof LiveActivity)) {
                    return;
                }
                final Gift gift = ((LiveActivity) act).findGift(targetGift);
                hideEmpty();
                if (gift == null) {
                    // Without a gift definition only a gift id with a bundled animation plays;
                    // when getAnimResId gives 0 nothing plays and no next message is posted, so
                    // the chain waits for updateUI to restart it.
                    if (AnimationUtil.getAnimResId("" + targetGift.gi) != 0) {
                        MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId("" + targetGift.gi), imgLike, new Runnable() {
                            @Override
                            public void run() { // pre
                                imgLike.setBackgroundResource(0);
                                imgLike.setVisibility(View.VISIBLE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() { // post
                                delayDismiss(imgLike, 10);
                                // Each finished animation schedules the next gift after 300 ms;
                                // the hasMessages check keeps a single pending message so two
                                // chains never run side by side.
                                if (!commHandler.hasMessages(3)) {
                                    commHandler.sendEmptyMessageDelayed(3, 300);
                                }
                            }
                        });
                    }
                } else {
                    // Gifts with a zipUrl play frames from their downloaded file; the others fall
                    // back to the bundled animation for their gi id.
                    if (!TextUtils.isEmpty(gift.zipUrl)) { // 直播室其他人的礼物动画才显示网络的
                        MyAnimationDrawable.animateFileManually(gift, imgLike, new Runnable() {
                            @Override
                            public void run() { // pre
                                imgLike.setBackgroundResource(0);
                                imgLike.setVisibility(View.VISIBLE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() { // post
                                delayDismiss(imgLike, 10);
                                if (!commHandler.hasMessages(3)) {
                                    commHandler.sendEmptyMessageDelayed(3, 300);
                                }
                            }
                        });
                    } else {
                        MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId("" + targetGift.gi), imgLike, new Runnable() {
                            @Override
                            public void run() { // pre
                                imgLike.setBackgroundResource(0);
                                imgLike.setVisibility(View.VISIBLE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() { // post
                                delayDismiss(imgLike, 10);
                                if (!commHandler.hasMessages(3)) {
                                    commHandler.sendEmptyMessageDelayed(3, 300);
                                }
                            }
                        });
                    }
                }
                // Message 3 only animates; returning here keeps it from rerunning transformEntity
                // and updateUI on the last comment batch.
                return;
            }
            transformEntity();
            updateUI();
        }
    };

    /**
     * Clears the view's background and hides it after delay ms; new Handler() binds to the calling
     * thread's Looper, so the caller needs one.
     */
    private void delayDismiss(final View imgLike, long delay) {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        imgLike.setBackgroundDrawable(null);
                        imgLike.setBackgroundResource(0);
                        imgLike.setVisibility(View.GONE);
                    }
                }, delay);
    }

    /**
     * Drops the current user's own gifts, which sendGiftToStar already animates locally, then
     * appends the rest to the queue. The list passed in is modified in place.
     */
    private void addNewGift(List<TypeGift> typeGiftList1) {
        try {
            User u = Global.getUser();
            if (null != u) {
                Iterator<TypeGift> itr = typeGiftList1.iterator();
                TypeGift g;
                while (itr.hasNext()) {
                    g = itr.next();
                    if (u.getUid() == g.ui) {
                        itr.remove();
                    }
                }

                newGiftList.addAll(typeGiftList1);
                // Keeps the first seven: 5 queued plus 4 new makes 9, so the last 2 new gifts are
                // dropped. subList returns a view of the list it was taken from.
                if (newGiftList.size() > 7) {
                    newGiftList = newGiftList.subList(0, 7);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Retry action of the error state: it shows loading and reloads only when ifNetworkErrorToast
     * returns false.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                emptyView.showLoading();
                loadData();
            }
        }
    };

    /**
     * Reloads the first page with the same query as loadData and replaces the adapter's rows; used
     * when the tip's comment is not in the list. Request errors are ignored and the list stays as
     * it is.
     */
    private void fetchSpecifiedMsg() {
        LiveManager.queryVideoComments(videoId, "13", null, null,
                new RtnStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Type objectType = new TypeToken<VideoCommentsResult>() {
                        }.getType();
                        Gson gson = new Gson();
                        try {
                            // If parsing throws, commResult keeps its previous value and the
                            // response is ignored.
                            commResult = gson.fromJson(response, objectType);
                        } catch (Exception e) {
                            String zz = e.toString();
                            return;
                        }

                        if (null != commResult && commResult.rtn == 0) {
                            oldCommList = null;
                            oldCommList = commResult.data;
                            sortCommList(); // 列表排序
                            commList = oldCommList;
                            if (null != mAdapter) {
                                // Newest-at-bottom lists scroll to the last row; otherwise rows
                                // are inserted at 0 of the emptied adapter and the list scrolls to
                                // the top.
                                if (isBottomNew) {
                                    mAdapter.clear();
                                    mAdapter.addAll(commList);
                                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                                } else {
                                    mAdapter.clear();
                                    mAdapter.addAll(0, commList);
                                    mListView.smoothScrollToPosition(0);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Takes no arguments; the video id, status and listeners are set through the setters
     * afterwards.
     */
    public static LCommentFm newInstance() {
        LCommentFm commentFm = new LCommentFm();
        return commentFm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; greenrobot EventBus finds the onEvent
        // methods by name and event type.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_live_comment, container, false);
        // Binding must come before any @Bind field is used, starting with emojiColumn on the next
        // line.
        ButterKnife.bind(this, view);
        emojiColumn.setHint(R.string.live_comment_hint);
        // The host is cast to LiveActivity; the detail may still be null, and the gift button
        // reads it again when tapped.
        videoDetail = ((LiveActivity) getActivity()).getActDetail();
        // initLoading runs first because the callbacks of loadData use emptyView.
        initLoading();
        loadData();
        setListeners();

        return view;
    }

    private void initLoading() {
        emptyView = new CommonEmptyView(getActivity());
        emptyView.setEmpty(R.mipmap.live_no_comment, R.string.empty);
        root.addView(emptyView);
        emptyView.showLoading();
    }

    /**
     * Fetches the first page; a request error shows the error state with mRefreshListener as
     * retry. On success it starts the VIP check, sorts, and shows the rows through fillContent.
     */
    private void loadData() {
        LiveManager.queryVideoComments(videoId, "13", null, null,
                new RtnStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        emptyView.showError();
                        emptyView.setRefreshListener(mRefreshListener);
                    }

                    @Override
                    public void onResponse(String response) {
                        Type objectType = new TypeToken<VideoCommentsResult>() {
                        }.getType();
                        Gson gson = new Gson();
                        try {
                            // A parse error is only caught; commResult keeps its previous value
                            // (null on the first load) and the check below then decides.
                            commResult = gson.fromJson(response, objectType);
                        } catch (Exception e) {
                            String zz = e.toString();
                        }

                        // A null result or non-zero rtn shows nothing and leaves the loading state
                        // on screen.
                        if (null == commResult || commResult.rtn != 0) {
                            return;
                        }

                        oldCommList = null;
                        oldCommList = commResult.data;

                        // The VIP query runs only after a successful first page.
                        loadDiamondList();
                        sortCommList(); // 列表排序
                        commList = oldCommList;
                        fillContent();
                    }
                });
    }

    private void loadDiamondList() {
        // The result goes to the host activity; a null result, or a detached fragment, stops that
        // hand-off.
        MobileManager.verifyVipForAndroid("", "2", new RespCallback<VipResult>() {
            @Override
            public void onSuccess(VipResult vipResult1) {
                if (null == vipResult1) {
                    return;
                }
                vipResult = vipResult1;
                if (null == getActivity()) {
                    return;
                }
                ((LiveActivity) getActivity()).setVipResult(vipResult);
            }
        });
    }

    /**
     * Creates the adapter only once; if updateAdapter already built it, that instance is reused
     * and just rebound. An empty page shows the empty state, otherwise the loading cover is
     * hidden.
     */
    private void fillContent() {
        if (null == commList) {
            commList = new ArrayList<>();
        }

        if (null == mAdapter) {
            mAdapter = new CommentsAdapter(mAppContext, adapterRes, commList, adapterType);
            mAdapter.setOnNotifyListener(this);
        }
        if (commList.size() == 0) {
            emptyView.showEmpty();
        } else {
            emptyView.hideLoading();
        }
        mAdapter.setImgClickListener(new CommentsAdapter.OnImgClickListener() {
            @Override
            public void onImgClick(VideoComments comm) {
                // userType "1" opens the star's home screen, any other value opens the user's home
                // page with userId in the bundle.
                if ("1".equals(comm.userType)) {
                    StarHomeAct.openStarHomeAct(getActivity(), Long.valueOf(comm.userId));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", Long.valueOf(comm.userId));
                    PublicFmActivity.openFragment(getActivity(), UserHomeFm.class, bundle);
                }
            }
        });
        initListAdapter();
    }

    /**
     * Positions the tip, hides it, attaches the adapter, sets up swiping, then jumps to the newest
     * end: row 0 for status "4", the last row otherwise.
     */
    private void initListAdapter() {
        setNewMsgColumnLocation();
        msg_tip.setVisibility(View.GONE);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        initSwipeLayoutByStatus();
        if (mAdapter.getCount() != 0) {
            if ("4".equals(videoStatus)) {
                mListView.setSelectionFromTop(0, 0);
            } else {
                mListView.setSelectionFromTop(mAdapter.getCount() - 1, 0);
            }
        }
    }

    /**
     * Status "4" allows only load-more from the bottom edge; every other status allows only
     * pull-down refresh at the top.
     */
    private void initSwipeLayoutByStatus() {
        if ("4".equals(videoStatus)) {
            mSwipeLayout.setRefreshEnabled(false);
            mSwipeLayout.setLoadMoreEnabled(true);
            mSwipeLayout.setOnLoadMoreListener(this);
        } else {
            mSwipeLayout.setRefreshEnabled(true);
            mSwipeLayout.setLoadMoreEnabled(false);
            mSwipeLayout.setOnRefreshListener(this);
        }
    }

    private void setListeners() {
        // Comments are limited to 50 characters in the input.
        emojiColumn.setMaxLenth(50);
        showGiftOrSend();

        // 滚动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Bottom is reached when first plus visible equals total, e.g. 12 + 8 = 20 of 20
                // rows; an empty list also counts as both top and bottom.
                if (totalItemCount == visibleItemCount + firstVisibleItem) {
                    isBottom = true;
                    // The tip is hidden half a second after the user reaches the end where new
                    // rows arrive: the bottom normally, the top for status "4".
                    if (tipType == TIP_TYPE_NEW_MSG && !"4".equals(videoStatus)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msg_tip.setVisibility(View.GONE);
                            }
                        }, 500);

                    }
                } else {
                    isBottom = false;
                }

                if (firstVisibleItem == 0) {
                    isTop = true;
                    if (tipType == TIP_TYPE_NEW_MSG && "4".equals(videoStatus)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msg_tip.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                } else {
                    isTop = false;
                }

            }
        });
        emojiColumn.setGiftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only while the activity allows gifting: one active star opens the dialog
                // directly, several stars go to mGoPageListener with page 2 and the gift list, and
                // no stars does nothing.
                if (((LiveActivity) getActivity()).isGiftTime()) { //判断是否可以送礼
                    if (null == videoDetail) {
                        videoDetail = ((LiveActivity) getActivity()).getActDetail();
                    }
                    giftResult = ((LiveActivity) getActivity()).getGiftResult();
                    if (null != videoDetail && videoDetail.activeStars.size() > 0) {
                        if (videoDetail.activeStars.size() <= 1) {
                            choosenStarId = videoDetail.activeStars.get(0).getUid();
                            choosenStar = videoDetail.activeStars.get(0);
                            showGiftDlg();
                        } else {
                            mGoPageListener.onPage(2, null == giftResult ? null : giftResult.data);
                        }
                    }
                }
            }
        });

        emojiColumn.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the input is cleared.
                String content = emojiColumn.getEditStr();
                emojiColumn.clearContent();
                showGiftOrSend();

                if (TextUtils.isEmpty(content)) {
                    emojiColumn.clearContent();
                    showGiftOrSend();
                } else {
                    final LiveActivity act = (LiveActivity) getActivity();
                    // The comment is echoed locally at once and the remote drain is stopped;
                    // comments still pending are cleared by the next remote batch.
                    updateCurrList(content);
                    handler.removeCallbacks(remoteCommentsTask);
                    LLandscapeFm landscapeFragment = act.getLandscapeFm();
                    if (landscapeFragment != null) {
                        landscapeFragment.updateCurrList(content);
                    }

                    VideoDetail detail = null;
                    int mPosition = 0;
                    // Without mIGetExtValue the distance is computed from a null detail and
                    // position 0.
                    if (null != mIGetExtValue) {
                        detail = mIGetExtValue.getCVideoDetail();
                        mPosition = mIGetExtValue.getCurrentPosition();
                    }
                    LiveManager.sendComment(videoId, content, "" + LiveManager.getDistance(detail, mPosition), new RespCallback<SeqIdResult>() {
                        @Override
                        public void onBusiness(int code, SeqIdResult data) {
                            // 502 shows the sensitive-words tip with data.key put in place of {0},
                            // 503 shows a dialog about a ban, 4013 asks the activity for its
                            // blocked confirm; other codes only reset the input.
                            switch (code) {
                                case 502:
                                    ToastUtil.show(getString(R.string.tip_content_sensitive_words).replace("{0}", data.key));
                                    break;
                                case 503:
                                    final Dialog dialog = new Dialog(getActivity(), R.style.style_black_dialog);
                                    dialog.setContentView(R.layout.t_black_dialog);
                                    TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                                    TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
                                    TextView ok = (TextView) dialog.findViewById(R.id.ok);
                                    dialog_title.setVisibility(View.GONE);
                                    content.setText(R.string.dia_confirm_user_hasban);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    break;
                                case 4013:
                                    act.showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                    break;
                            }
                            // Every outcome, success, business code or error, clears the input and
                            // resets the gift/send button.
                            emojiColumn.clearContent();
                            showGiftOrSend();
                        }

                        @Override
                        public void onError(Exception e) {
                            emojiColumn.clearContent();
                            showGiftOrSend();
                        }

                        @Override
                        public void onSuccess(SeqIdResult data) {
                            emojiColumn.clearContent();
                            ((LiveActivity) getActivity()).addCommentCount();
                            showGiftOrSend();
                        }
                    });
                }

            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the list closes the emoji panel; returning false leaves the touch to
                // the list so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojiColumn.clickOutPart();
                }
                return false;
            }
        });

        emojiColumn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojiColumn.focusEdit();
                }
            }
        });

        msg_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "1" to "3" scroll to the last row, every other status to the top; if
                // the tip's comment is no longer in the list, the first page is reloaded instead.
                if (tipType == TIP_TYPE_NEW_MSG) {
                    msg_tip.setVisibility(View.GONE);
                    if ("1".equals(videoStatus) || "2".equals(videoStatus) || "3".equals(videoStatus)) {
                        if (isExistInList(currSeqId)) {
                            mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                        } else {
                            fetchSpecifiedMsg();
                        }
                    } else {
                        if (isExistInList(currSeqId)) {
                            mListView.smoothScrollToPosition(0);
                        } else {
                            fetchSpecifiedMsg();
                        }
                    }
                }
            }
        });

        emojiColumn.setOnSpecialShowListener(new EmojiColumn.OnSpecialShowListener() {
            @Override
            public void SpecialShow() {
                // Same rule as showGiftOrSend: the send button for user type 1, missing detail,
                // gift time not ING, or status 4, the gift button otherwise.
                User mUser = Global.getUser();
                if ((mUser != null && mUser.getType() == 1)
                        || videoDetail == null || videoDetail.getGiftState() != VideoDetail.TIME_STATE.ING || 4 == videoDetail.status) {
                    emojiColumn.showSend();
                } else {
                    emojiColumn.showGift();
                }
            }
        });
    }

    /**
     * Scans from the last row back, the end where new rows usually land; an empty list returns
     * false.
     */
    private boolean isExistInList(String seqId) {
        String str = "";
        for (int i = commList.size() - 1; i >= 0; i--) {
            str = commList.get(i).seqid;
            if (str.equals(seqId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the tip at the edge where new rows arrive: top for status "4", bottom otherwise.
     */
    private void setNewMsgColumnLocation() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msg_tip
                .getLayoutParams();
        if (TextUtils.equals("4", videoStatus)) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        msg_tip.setLayoutParams(params);
    }

    /**
     * Hands the converted comments to the drain, starts the gift chain if no message 3 is pending,
     * then clears newCommList; addRemoteCommentList has already copied the rows. A batch with no
     * rows starts neither.
     */
    private void updateUI() {
        if (null == newCommList || newCommList.size() == 0) {
            return;
        }
        addRemoteCommentList(newCommList);

        if (null != newGiftList && newGiftList.size() > 0 && !commHandler.hasMessages(3)) {
            commHandler.sendEmptyMessage(3);
        }
        newCommList.clear();

        if (emptyView != null) {
            emptyView.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending gift messages so no animation starts once the fragment is gone.
        commHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Orders the page by createTime through LiveManager.compareResult, a null createTime counting
     * as 0; status "4" pages keep the server's order.
     */
    private void sortCommList() {
        if (null == oldCommList || oldCommList.size() == 0) {
            return;
        }
        if ("4".equals(videoStatus)) {
            return;
        }
        if (isBottomNew) {
            Collections.sort(oldCommList, new Comparator<VideoComments>() {
                @Override
                public int compare(VideoComments lhs, VideoComments rhs) {
                    int compareTime = LiveManager.compareResult(Long.valueOf(null == lhs.createTime ? "0" : lhs.createTime),
                            Long.valueOf(null == rhs.createTime ? "0" : rhs.createTime));
                    return compareTime;
                }
            });
        }
    }

    /**
     * Drops the user's own entries, trims the batch against the browse cap, and converts each
     * remaining TypeComm into a VideoComments in newCommList.
     */
    private void transformEntity() {
        if (null == typeCommList || typeCommList.size() == 0) {
            return;
        }
        eliminateList();
        if (typeCommList.size() == 0) {
            return;
        }
        int count = typeCommList.size();
        int currentCount = commList.size() + count;
        // Removal indexes count down from ONCE_BROWSE_MAX_COUNT - 1, so only a batch that long is
        // trimmed; for shorter batches the remove throws, the exception is caught, and those
        // entries stay.
        int overflow = currentCount - Global.ONCE_BROWSE_MAX_COUNT;
        if (overflow > 0) {
            for (int j = 0; j < overflow; j++) {
                try {
                    typeCommList.remove(Global.ONCE_BROWSE_MAX_COUNT - 1 - j);
                } catch (Exception e) {
                    String zz = e.toString();
                }
            }
        }
        newCommList.clear();
        for (int i = 0; i < typeCommList.size(); i++) {
            TypeComm typeComm = typeCommList.get(i);
            VideoComments videoComm = new VideoComments();
            LiveManager.injectCommentFromRemoteComment(videoComm, typeComm);
            newCommList.add(videoComm);
        }
    }

    /**
     * Removes remote comments sent by the current user, since the send button already added them
     * through updateCurrList; without a logged-in user nothing is removed.
     */
    private void eliminateList() {
        User mUser = Global.getUser();
        if (null == mUser) {
            return;
        }
        Iterator<TypeComm> itr = typeCommList.iterator();
        TypeComm comm;
        while (itr.hasNext()) {
            comm = itr.next();
            if (mUser.getUid() == comm.ui) {
                itr.remove();
            }
        }
    }

    /**
     * Status "4" prepends the rows; otherwise they are appended after removeEnough trims the
     * adapter once the cap would be passed. Then the list either follows the new rows or shows the
     * tip.
     */
    private void updateAdapter(List<VideoComments> list) {
        if (null != mAdapter) {
            if ("4".equals(videoStatus)) {
                mAdapter.addAll(0, list);
            } else {
                int overflow = mAdapter.getCount() + list.size() - Global.ONCE_BROWSE_MAX_COUNT;
                if (overflow > 0) {
                    removeEnough();
                }
                mAdapter.addAll(list);
            }
            if ("4".equals(videoStatus)) {
                if (isTop) {
                    mListView.smoothScrollToPosition(0);
                } else {
                    msg_tip.setVisibility(View.VISIBLE);
                    VideoComments comm = mAdapter.getItem(0);
                    tv_nickname.setText(comm.userNickName + ":");
                    msg_content.setEText(comm.content);
                    currSeqId = comm.seqid;

                    tipType = TIP_TYPE_NEW_MSG;
                }
            } else {
                // The list follows new rows while the user is at the bottom or typing (panel open
                // or input focused); setSelection 500 ms later makes sure the list really ends on
                // the last row.
                if (isBottom || emojiColumn.isContainerVisible() || emojiColumn.getEditText().hasFocus()) {
                    mListView.smoothScrollToPosition(Global.ONCE_BROWSE_MAX_COUNT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(mAdapter.getCount() - 1); //强制定位
                        }
                    }, 500);
                } else {
                    // Otherwise the tip shows the author and text of the last row, and its seqid
                    // for the tip's click.
                    msg_tip.setVisibility(View.VISIBLE);
                    VideoComments comm = mAdapter.getItem(mAdapter.getCount() - 1);
                    tv_nickname.setText(comm.userNickName + ":");
                    msg_content.setEText(comm.content);
                    currSeqId = comm.seqid;

                    tipType = TIP_TYPE_NEW_MSG;
                }

                // In landscape the list always scrolls toward the new rows, even when the tip is
                // shown.
                if (null != getActivity() && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mListView.smoothScrollToPosition(Global.ONCE_BROWSE_MAX_COUNT);
                }
            }
        } else {
            // When the first page has not arrived yet, the rows go into commList and the adapter
            // is built here; fillContent later reuses it because it only builds one when none
            // exists.
            commList.addAll(list);
            mAdapter = new CommentsAdapter(mAppContext, adapterRes, commList, adapterType);
            mAdapter.setOnNotifyListener(this);
            initListAdapter();
        }
    }

    /**
     * Removes rows at indexes overflow down to 1 without notifying, keeping row 0. With 20 rows,
     * overflow is 7 and rows 7 to 1 go, leaving old row 0 and rows 8 to 19: 13 rows.
     */
    private void removeEnough() {
        int overflow = mAdapter.getCount() - 13;
        for (int i = overflow; i > 0; i--) {
            try {
                mAdapter.removeWithoutNotify(i);
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Pages from the seqid of the last row and appends the result; a null adapter sends null and
     * an empty one sends "". The spinner is stopped right after the request starts, not when it
     * ends.
     */
    @Override
    public void onLoadMore() {
        String seqId = "";
        if (null == mAdapter) {
            seqId = null;
        } else if (mAdapter.getCount() > 0) {
            seqId = ((VideoComments) mAdapter.getItem(mAdapter.getCount() - 1)).seqid;
        }
        LiveManager.queryVideoComments(videoId, "13", null, seqId,
                new RtnStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Type objectType = new TypeToken<VideoCommentsResult>() {
                        }.getType();
                        Gson gson = new Gson();

                        try {
                            commResult = gson.fromJson(response, objectType);
                        } catch (Exception e) {
                            return;
                        }
                        if (null != commResult && commResult.rtn == 0) {
                            oldCommList = null;
                            oldCommList = commResult.data;
                            if (oldCommList == null || oldCommList.size() == 0) {
                                return;
                            }
                            if (null != mAdapter) {
                                mAdapter.addAll(oldCommList);
                            }
                        }
                    }
                });
        mSwipeLayout.setLoadingMore(false);
    }

    /**
     * Pages from the seqid of the first row and inserts the sorted result at the top; the refresh
     * spinner is stopped right after the request starts.
     */
    @Override
    public void onRefresh() {
        String seqId = "";
        if (null == mAdapter) {
            seqId = null;
        } else if (mAdapter.getCount() > 0) {
            seqId = ((VideoComments) mAdapter.getItem(0)).seqid;
        }
        LiveManager.queryVideoComments(videoId, "13", null, seqId,
                new RtnStringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Type objectType = new TypeToken<VideoCommentsResult>() {
                        }.getType();
                        Gson gson = new Gson();
                        try {
                            commResult = gson.fromJson(response, objectType);
                        } catch (Exception e) {
                            String ss = e.toString();
                            return;
                        }

                        if (null != commResult && commResult.rtn == 0) {
                            oldCommList = null;
                            oldCommList = commResult.data;

                            // sortCommList itself returns on a null or empty page, so sorting
                            // before the check below is harmless.
                            sortCommList(); // 列表排序
                            if (oldCommList == null || oldCommList.size() == 0) {
                                return;
                            }
                            if (null != mAdapter) {
                                mAdapter.addAll(0, oldCommList);
                            }
                        }
                    }
                });
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Callback from the adapter; the empty view is hidden once it holds rows.
     */
    @Override
    public void onNotify() {
        if (mAdapter.getCount() > 0) {
            hideEmpty();
        }
    }

    private void hideEmpty() {
        if (null != emptyView) {
            emptyView.hideLoading();
        }
    }

    /**
     * Sends only when the gift's files are ready or not needed; otherwise the OK button is turned
     * back on. On success with a positive seqId it deducts the price, plays the animation and adds
     * a row in both this fragment and the landscape one.
     */
    private void sendGiftToStar(final Gift choosenGift) {
        VideoDetail detail = null;
        int mPosition = 0;
        if (null != mIGetExtValue) {
            detail = mIGetExtValue.getCVideoDetail();
            mPosition = mIGetExtValue.getCurrentPosition();
        }

        if (GiftListDigHelper.checkGiftAndDownloadNecessary(choosenGift)) {
            giftListDlg.dismiss();
            // Only one request at a time; a second call while one is in flight does nothing.
            if (!sendGifting) {
                sendGifting = true;
                LiveManager.sengGift("" + choosenStarId, choosenGift.giftId, videoId, ""
                        + LiveManager.getDistance(detail, mPosition), new RespCallback<SeqIdResult>() {
                    @Override
                    public void onSuccess(SeqIdResult result) {
                        sendGifting = false;
                        hideEmpty();
                        // A seqId of 0 or less counts as not sent: balance, animation and rows
                        // stay unchanged.
                        if (Long.valueOf(result.seqId) > 0) {
                            LiveManager.updateUserBalance(Integer.valueOf(choosenGift.price));
                            giftListDlg.updateUserBalance();
                            // Gifts without a zipUrl use the bundled animation; zipped gifts play
                            // only once isAnimReady is true, otherwise no animation plays but the
                            // row is still added.
                            if (TextUtils.isEmpty(choosenGift.zipUrl)) {
                                MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId(choosenGift.giftId), imgLike, new Runnable() {
                                    @Override
                                    public void run() { // pre
                                        imgLike.setBackgroundDrawable(null);
                                        imgLike.setBackgroundResource(0);
                                        imgLike.setVisibility(View.VISIBLE);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() { // post
                                        delayDismiss(imgLike, 300);
                                    }
                                });
                            } else if (choosenGift.isAnimReady()) {
                                MyAnimationDrawable.animateFileManually(choosenGift, imgLike, new Runnable() {
                                    @Override
                                    public void run() { // pre
                                        imgLike.setBackgroundDrawable(null);
                                        imgLike.setBackgroundResource(0);
                                        imgLike.setVisibility(View.VISIBLE);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() { // post
                                        delayDismiss(imgLike, 300);
                                    }
                                });
                            }
                            updateCurrGift(choosenGift, LCommentFm.this.choosenStar);
                            LLandscapeFm landscapeFragment = ((LiveActivity) getActivity()).getLandscapeFm();
                            if (landscapeFragment != null) {
                                landscapeFragment.updateCurrGift(choosenGift, LCommentFm.this.choosenStar);
                            }
                        }
                    }

                    @Override
                    public void onBusiness(int code) {
                        sendGifting = false;
                        switch (code) {
                            // 4014 shows the not-enough-diamonds toast; any other code offers a
                            // retry through handleSendGiftFailed.
                            case 4014:
                                ToastUtil.show(getString(R.string.tip_diamond_not_enough));
                                break;
                            default:
                                handleSendGiftFailed(choosenGift);
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        sendGifting = false;
                        handleSendGiftFailed(choosenGift);
                        super.onError(call, e);
                    }
                });
            }
        } else {
            giftListDlg.setConfirmBtnClickAble(true);
        }

    }

    /**
     * Offers a retry that sends the same gift again through sendGiftToStar; nothing is shown when
     * the host is not a LiveActivity.
     */
    private void handleSendGiftFailed(final Gift choosenGift) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof LiveActivity) {
            ((LiveActivity) activity).showTwoBtnDialog(null,
                    getResources().getString(R.string.fail_send_gift),
                    R.string.cancel,
                    R.string.send_again,
                    true, new TwoButtonDialog.DialogClickListener() {
                        @Override
                        public void onClick(boolean isCancel, View view) {
                            if (!isCancel) {
                                sendGiftToStar(choosenGift);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new dialog on each call from the activity's gift list and returns if that list is
     * missing or empty. choosenGift is not reset, so an earlier pick stays chosen until another
     * gift is selected.
     */
    private void showGiftDlg() {
        giftResult = ((LiveActivity) getActivity()).getGiftResult();
        if (null == giftResult || null == giftResult.data || giftResult.data.isEmpty()) {
            return;
        }
        giftListDlg = new GiftListDlg(getActivity(), giftResult.data);
        giftListDlg.setgListener(new GiftViewPagerAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(Gift giftEntity) {
                choosenGift = giftEntity;
            }
        });
        giftListDlg.setmOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no gift chosen, pressing OK does nothing.
                if (choosenGift != null) {
                    // OK stays disabled after a press; cancelling the low-balance tip, or a gift
                    // that must download first, turns it back on.
                    v.setClickable(false);
                    // The balance is checked before sending; when it is too low the top-up tip is
                    // shown instead.
                    if (LiveManager.isDiamondNotEnough(choosenGift)) {
                        showTipDlg();
                    } else {
                        sendGiftToStar(choosenGift);
                    }
                }
            }
        });

        giftListDlg.setmTopupListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topup();
                    }
                }
        );

        giftListDlg.show();
    }

    /**
     * Adds a row for the sent gift at the end and jumps to it, whatever the video status.
     */
    public void updateCurrGift(Gift gift, Star star) {
        VideoComments currComment = LiveManager.updateCurrGift(gift, star);
        if (null != mAdapter) {
            mAdapter.add(currComment);
            mListView.setSelectionFromTop(mAdapter.getCount() - 1, 0);
        }
    }

    /**
     * Echoes the user's own comment: at the top for status "4", at the end otherwise, scrolling
     * there after 500 ms so the list has laid out the new row.
     */
    public void updateCurrList(String content) {
        final VideoComments curr = LiveManager.updateCurrList(content);
        if (null != mAdapter) {
            if ("4".equals(videoStatus)) {
                mAdapter.add(0, curr);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(0);
                    }
                }, 500);
            } else {
                mAdapter.add(curr);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                    }
                }, 500);
            }
        }

        if (emptyView != null) {
            emptyView.hideLoading();
        }
    }

    /**
     * Confirm goes to top-up; cancel turns the gift dialog's OK button back on.
     */
    private void showTipDlg() {
        new TwoButtonDialog(getActivity(), null, getString(R.string.tip_no_enough_diamond), R.string.cancel, R.string.tip_topup,
                new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View view) {
                        if (!isCancel) {
                            topup();
                        } else {
                            if (null != giftListDlg) {
                                giftListDlg.setConfirmBtnClickAble(true);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Only acts when a gift dialog has been created; it closes that dialog before the activity's
     * diamond dialog opens.
     */
    public void topup() {
        if (null != giftListDlg) {
            if (giftListDlg.isShowing()) {
                giftListDlg.dismiss();
            }

            showDiamondDlg();
        }
    }

    private void showDiamondDlg() {
        LiveActivity act = (LiveActivity) getActivity();
        act.showDiamondDlg();
    }

    /**
     * Shows the send button for user type 1, missing detail, gift time not ING, or status 4, and
     * the gift button otherwise, then closes the emoji panel.
     */
    private void showGiftOrSend() {
        User mUser = Global.getUser();
        if ((mUser != null && mUser.getType() == 1)
                || videoDetail == null || videoDetail.getGiftState() != VideoDetail.TIME_STATE.ING || 4 == videoDetail.status) {
            emojiColumn.showSend();
        } else {
            emojiColumn.showGift();
        }
        emojiColumn.clickOutPart();
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Status "4" gets the back-list row layout, adapter type 2 and newest-first order; every other
     * status gets the normal layout, type 1 and newest-at-bottom.
     */
    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
        if ("4".equals(videoStatus)) {
            adapterRes = R.layout.item_comments_back;
            adapterType = 2;
            isBottomNew = false;
        } else {
            adapterRes = R.layout.item_comments;
            adapterType = 1;
            isBottomNew = true;
        }
    }

    public void setGoListener(LCommentFm.OnGoPageListener listener) {
        mGoPageListener = listener;
    }

    /**
     * pageType 2 is what the gift button sends when several stars are active.
     */
    public interface OnGoPageListener {
        void onPage(int pageType, List<Gift> data);
    }

    public void hideEmoji() {
        if (null != emojiColumn) {
            emojiColumn.clickOutPart();
        }
    }

    public void hideKeyBoard() {
        if (null != emojiColumn) {
            emojiColumn.clickOutPart();
        }
    }

    /**
     * Hides the tip, then after 400 ms jumps to row ONCE_BROWSE_MAX_COUNT, the same index
     * updateAdapter scrolls toward.
     */
    public void synchNewMsg() {
        if (null != msg_tip) {
            msg_tip.setVisibility(View.GONE);
        }
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelectionFromTop(Global.ONCE_BROWSE_MAX_COUNT, 0);
                    }
                }, 400);
    }

    /**
     * Other components post comment and gift batches to this handler.
     */
    public Handler getCommHandler() {
        return commHandler;
    }
}
