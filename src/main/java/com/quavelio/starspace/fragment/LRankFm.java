/*
 * Shows a pull-to-refresh list of gift rankings for one video and lets the viewer send a gift to a
 * ranked star from a row. The host must be a LiveActivity: it supplies the video detail, the gift
 * catalogue and the comment and landscape fragments that echo a sent gift. Data flows from
 * setVideoId into loadData or onRefresh, which query LiveManager and fill RankAdapter through
 * fillContent. A row's onSend opens GiftListDlg, whose OK button calls sendGiftToStar. After a
 * successful send, the star is flagged in myGiftMap and onRefresh reloads the list so that row can
 * be marked.
 */
package com.quavelio.starspace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.GiftViewPagerAdapter;
import com.quavelio.starspace.adapter.RankAdapter;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftRank;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.dialog.GiftListDlg;
import com.quavelio.starspace.event.FileProgressEvent;
import com.quavelio.starspace.event.GiftUnzipEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class LRankFm extends AbsFm implements OnRefreshListener, RankAdapter.OnSendGiftListener {
    /**
     * Views are filled by LRankFm$$ViewBinder when onCreateView calls ButterKnife.bind, and they
     * are null before that.
     */
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.imgLike)
    ImageView imgLike;

    /**
     * Set true at the end of fillContent; after that, loadData refills the existing adapter in
     * place instead of calling fillContent again.
     */
    private boolean initEnd;
    private RankAdapter mAdapter;
    /**
     * Last rank list received; it stays null until the first successful query, and fillContent
     * does nothing while it is null or empty.
     */
    private List<GiftRank> rankList = null;

    /**
     * Must be set through setVideoId before loadData fetches anything; loadData returns at once
     * while it is null.
     */
    private String videoId = null;
    /**
     * Parsed with Integer.valueOf in fillContent, so it must hold a decimal integer string.
     */
    private String videoStatus = "-1";
    /**
     * Recreated by every showGiftDlg call; sendGiftToStar dismisses it without a null check, so a
     * send expects the dialog to have been shown.
     */
    private GiftListDlg giftListDlg = null;
    private List<Gift> giftList;
    /**
     * Set by the dialog's selection listener and never reset, so it can still hold a gift picked
     * in an earlier dialog.
     */
    private Gift choosenGift;

    /**
     * Gift catalogue taken from the host activity in showGiftDlg; both onEvent handlers ignore
     * events until it is set.
     */
    private GiftResult giftResult;
    /**
     * Star built from the tapped rank row in onSend, then read by sendGiftToStar and by any retry.
     */
    private Star choosenStar;
    /**
     * Optional source of the current video detail and playback position, used for the gift
     * distance in sendGiftToStar.
     */
    public LAskFm.IGetExtValue mIGetExtValue;

    /**
     * Last value passed to setGiftState, kept so the adapter is only updated when the value flips.
     */
    private boolean giftState;
    private int giftPos;
    /**
     * Works with myGiftMap to mark stars this user just gifted. A successful send stores the star
     * id and clears this flag, so the next onRefresh keeps the map; onRefresh's success and error
     * callbacks set the flag again, so the refresh after that empties the map.
     */
    private boolean myGiftClearFlag;
    private final HashMap<String, Boolean> myGiftMap = new HashMap<>();
    /**
     * Guards loadData against overlapping queries; each of its three callbacks clears it.
     */
    private boolean refreshing;

    public static LRankFm newInstance() {
        LRankFm f = new LRankFm();
        return f;
    }

    /**
     * Clears imgLike's background and hides it after duration milliseconds, posting to a Handler
     * created on the calling thread's Looper.
     */
    private void delayDismiss(final View view, long duration) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                imgLike.setBackgroundResource(0);
                imgLike.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(r, duration);
    }

    private void fillContent() {
        // Views are set up only once a non-empty rank list exists; until then the call from
        // onCreateView returns here, and loadData's response calls this method again.
        if (rankList == null || rankList.size() == 0) {
            return;
        }
        // The adapter is created once and then reused; its initial gift state comes from the
        // host's video detail and is true only while that state is ING.
        if (mAdapter == null) {
            mAdapter = new RankAdapter(getActivity(), R.layout.item_rank, rankList);
            VideoDetail detail = ((LiveActivity) getActivity()).getActDetail();
            mAdapter.setGiftState(detail.getGiftState() == VideoDetail.TIME_STATE.ING);
        }

        // The steps below run on every call, so a recreated view gets the existing adapter and
        // listeners attached to its new ListView and swipe layout.
        mAdapter.setVideoStatus(Integer.valueOf(videoStatus));
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.setmOnSendGiftListener(this);
        mAdapter.setOnImgClickListener(new RankAdapter.OnImgClickListener() {
            @Override
            public void onImgClick(String starId) {
                // Star ids arrive as strings; Long.valueOf throws NumberFormatException on a
                // non-numeric id.
                StarHomeAct.openStarHomeAct(getActivity(), Long.valueOf(starId));
            }
        });
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setOnRefreshListener(this);
        // Marks setup as done so later loadData responses update the adapter instead of repeating
        // this method.
        initEnd = true;
    }

    /**
     * Offers a retry after a failed send, but only while the fragment is still attached to a
     * LiveActivity.
     */
    private void handleSendGiftFailed(final Gift choosenGift) {
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof LiveActivity) {
            ((LiveActivity) activity).showTwoBtnDialog(null, getResources().getString(R.string.fail_send_gift), R.string.cancel,
                    R.string.send_again, true, new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean confirm, View view) {
                    if (!confirm) {//再发一次
                        // The retry reads the choosenStar field at retry time, so it goes to
                        // whichever star is selected then.
                        sendGiftToStar(choosenGift);
                    }
                }
            });
        }
    }

    /**
     * True while a send request is in flight; each of the three send callbacks clears it.
     */
    private boolean sendGifting;

    /**
     * 发送礼物
     */
    private void sendGiftToStar(final Gift choosenGift) {

        final long starId = choosenStar.getUid();
        final VideoDetail detail;
        final int currentPosition;
        // Without mIGetExtValue, the distance is computed from a null detail and position 0.
        if (mIGetExtValue != null) {
            detail = mIGetExtValue.getCVideoDetail();
            currentPosition = mIGetExtValue.getCurrentPosition();
        } else {
            detail = null;
            currentPosition = 0;
        }
        // The dialog is dismissed before the in-flight check, so a second tap during a pending
        // send closes the dialog but sends nothing.
        giftListDlg.dismiss();

        if (sendGifting) {
            return;
        }
        sendGifting = true;
        LiveManager.sengGift("" + choosenStar.getUid(), choosenGift.giftId, videoId,
                "" + LiveManager.getDistance(detail, currentPosition), new RespCallback<SeqIdResult>() {
            @Override
            public void onBusiness(int code) {
                sendGifting = false;
                // Business code 4014 shows the not-enough-diamonds toast; every other business
                // code offers the retry dialog.
                switch (code) {
                    case 4014:
                        ToastUtil.showToast(getString(R.string.tip_diamond_not_enough));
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

            @Override
            public void onSuccess(SeqIdResult result) {
                sendGifting = false;

                // Only a positive sequence id counts as sent; zero or a negative value returns
                // silently with no retry offer. seqId and price are parsed from strings and throw
                // on non-numeric text.
                if (Long.valueOf(result.seqId) > 0) {
                    // The locally kept balance is lowered by the gift price before the dialog
                    // redraws it.
                    LiveManager.updateUserBalance(Integer.valueOf(choosenGift.price));
                    giftListDlg.updateUserBalance();

                    //简单动画（全局动画逻辑）
                    if (!TextUtils.isEmpty(choosenGift.zipUrl)) {
                        // Gifts with a zipUrl animate from their downloaded file, and the others
                        // from a raw resource chosen by gift id. In both cases the first Runnable
                        // clears and shows imgLike, and the second hides it through delayDismiss
                        // after 300 ms.
                        MyAnimationDrawable.animateFileManually(choosenGift, imgLike, new Runnable() {
                            @Override
                            public void run() {
                                imgLike.setBackgroundResource(0);
                                imgLike.setVisibility(View.VISIBLE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                delayDismiss(imgLike, 300);
                            }
                        });
                    } else {
                        MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId(choosenGift.getGiftId()), imgLike, new Runnable() {
                            @Override
                            public void run() {
                                imgLike.setBackgroundResource(0);
                                imgLike.setVisibility(View.VISIBLE);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                delayDismiss(imgLike, 300);
                            }
                        });
                    }

                    //更新当前礼物：评论和动画
                    final FragmentActivity activity = getActivity();
                    // The comment and landscape fragments are each told about the gift; either is
                    // skipped when the host is not a LiveActivity or the fragment is null.
                    LCommentFm commentFm = activity instanceof LiveActivity ? ((LiveActivity) activity).getCommentFm() : null;
                    if (commentFm != null) {
                        commentFm.updateCurrGift(choosenGift, choosenStar);
                    }
                    LLandscapeFm landscapeFragment = activity instanceof LiveActivity ? ((LiveActivity) activity).getLandscapeFm() : null;
                    if (landscapeFragment != null) {
                        landscapeFragment.updateCurrGift(choosenGift, choosenStar);
                    }

                    // The key is the star id as a decimal string, the form onRefresh looks up
                    // through rank.starId. Example: a send to star 42 stores "42"=true and clears
                    // the flag; the onRefresh below keeps the map and marks the row with starId
                    // "42", then sets the flag; the next pull-to-refresh empties the map.
                    myGiftMap.put("" + starId, true);
                    myGiftClearFlag = false;
                    onRefresh();
                }
            }
        });
    }

    private void setListeners() {
    }

    /**
     * Casts without a check, so the host must be a LiveActivity.
     */
    private void showDiamondDlg() {
        LiveActivity lActivity = (LiveActivity) getActivity();
        lActivity.showDiamondDlg();
    }

    /**
     * 赠送礼物弹框
     */
    private void showGiftDlg() {
        giftResult = ((LiveActivity) getActivity()).getGiftResult();
        // Returns without showing anything when the host has no gift data yet.
        if (giftResult == null || giftResult.data == null || giftResult.data.isEmpty()) {
            return;
        }
        // A new dialog replaces any earlier one in giftListDlg, which the onEvent handlers and
        // topup then use.
        giftListDlg = new GiftListDlg(getActivity(), giftResult.data);
        giftListDlg.setgListener(new GiftViewPagerAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(Gift gift) {
                choosenGift = gift;
            }
        });
        giftListDlg.setmOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosenGift != null) {
                    // Disabling the button blocks repeat taps. It is re-enabled when diamonds are
                    // short or when the gift still needs downloading, but stays disabled on the
                    // send path, where sendGiftToStar dismisses the dialog.
                    v.setClickable(false);
                    if (LiveManager.isDiamondNotEnough(choosenGift)) {
                        v.setClickable(true);
                        showTipDlg();
                    } else {
                        if (GiftListDigHelper.checkGiftAndDownloadNecessary(choosenGift)) {
                            sendGiftToStar(choosenGift);
                        } else {
                            v.setClickable(true);
                        }
                    }
                }
            }
        });
        giftListDlg.setmTopupListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topup();
            }
        });
        giftListDlg.show();
    }

    /**
     * 不够提示,充值
     */
    private void showTipDlg() {
        new TwoButtonDialog(getActivity(), null, getString(R.string.tip_no_enough_diamond), R.string.cancel, R.string.tip_topup, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean confirm, View view) {
                if (!confirm) {//立即充值
                    topup();
                }
            }
        }).show();
    }

    /**
     * 充值
     */
    private void topup() {
        // Does nothing unless a gift dialog has been created; it closes that dialog before opening
        // the host's diamond dialog.
        if (giftListDlg != null) {
            giftListDlg.dismiss();
            showDiamondDlg();
        }
    }

    public void loadData() {
        // Skips while no video is set or a query is pending; onRefresh has no such guard.
        if (videoId == null || refreshing) {
            return;
        }
        refreshing = true;
        LiveManager.queryRank(videoId, new RespCallback<List<GiftRank>>() {
            @Override
            public void onBusiness(int code) {
                refreshing = false;
                super.onBusiness(code);
            }

            @Override
            public void onError(Exception e) {
                refreshing = false;
                super.onError(e);
            }

            @Override
            public void onSuccess(List<GiftRank> rankList) {
                refreshing = false;
                // A null list leaves the previous ranking unchanged.
                if (rankList != null) {
                    LRankFm.this.rankList = rankList;
                    // After setup, the adapter's contents are replaced in place; before setup,
                    // fillContent builds the adapter from the stored list.
                    if (initEnd && mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.addAll(LRankFm.this.rankList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        fillContent();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_live_rank, container, false);
        // Binding must come first so fillContent and the callbacks can use the views. loadData's
        // response arrives later, so fillContent here only takes effect when rankList survived
        // from an earlier view.
        ButterKnife.bind(this, v);
        loadData();
        setListeners();
        fillContent();
        return v;
    }

    /**
     * Forwards gift download progress to the current dialog through GiftListDigHelper; events are
     * ignored until showGiftDlg has loaded the catalogue.
     */
    public void onEvent(FileProgressEvent event) {
        if (giftResult == null) {
            return;
        }
        GiftListDigHelper.handleGiftProgressEvent(event, giftResult.data, giftListDlg);
    }

    public void onEvent(GiftUnzipEvent event) {
        if (giftResult == null) {
            return;
        }
        // Tells the dialog that a gift finished unpacking, but only for gifts in the current
        // catalogue and only once a dialog exists.
        Gift gift = GiftListDigHelper.findGiftByGiftId(giftResult.data, event.getGiftId());
        if (gift == null || giftListDlg == null) {
            return;
        }
        giftListDlg.onFinish(gift.getGiftId());
    }

    @Override
    public void onRefresh() {
        // The map is emptied only when a refresh has completed since the last send; right after a
        // send it is kept so the new list can be marked.
        if (myGiftClearFlag) {
            myGiftMap.clear();
        }
        // Unlike loadData, this ignores the refreshing guard and a null videoId.
        LiveManager.queryRank(videoId, new RespCallback<List<GiftRank>>() {

            @Override
            public void onError(Exception e) {
                myGiftClearFlag = true;
            }

            @Override
            public void onSuccess(List<GiftRank> rankList) {
                myGiftClearFlag = true;
                if (rankList != null) {
                    LRankFm.this.rankList = rankList;
                    // Rows whose star id is in myGiftMap get myGiftFlag set from the map; other
                    // rows keep the value from the response.
                    for (GiftRank rank : LRankFm.this.rankList) {
                        if (myGiftMap.get(rank.starId) != null) {
                            rank.myGiftFlag = myGiftMap.get(rank.starId);
                        }
                    }
                    // mAdapter must already exist; fillContent creates it before registering this
                    // method as the refresh listener.
                    mAdapter.clear();
                    mAdapter.addAll(LRankFm.this.rankList);
                }
            }
        });
        // The spinner is stopped right after the request is issued, without waiting for the
        // response.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onSend(GiftRank rank, int position) {
        // The host must be a LiveActivity; the detail's status and the user's type decide whether
        // sending is allowed at all.
        LiveActivity lActivity = (LiveActivity) getActivity();
        VideoDetail detail = lActivity.getActDetail();
        // 视频状态不为4且用户类型不为1时才可送礼
        if (4 != detail.status && Global.getUser().getType() != 1) {
            new StringBuilder("onSend: start:").append(detail.giftStartTime).append(",end:")
                    .append(detail.giftEndTime).append(",current:").append(System.currentTimeMillis());
            // BEFORE and END switch the adapter's gift state off and open nothing; any other state
            // switches it on, builds a Star from the row and opens the gift dialog.
            switch (detail.getGiftState()) {
                case BEFORE:
                case END:
                    mAdapter.setGiftState(false);
                    break;
                default:
                    mAdapter.setGiftState(true);
                    Star star = new Star();
                    star.setNickName(rank.starName);
                    // rank.starId must be numeric, or Long.valueOf throws.
                    star.setUid(Long.valueOf(rank.starId));
                    choosenStar = star;
                    showGiftDlg();
                    break;
            }
        }
    }

    public void setGiftList(List<Gift> mList) {
        giftList = mList;
    }

    public void setGiftState(boolean giftState) {
        // XOR is true only when the new value differs from the stored one, so repeated calls with
        // the same state do nothing.
        if (this.giftState ^ giftState) {
            this.giftState = giftState;
            if (mAdapter != null) {
                mAdapter.setGiftState(giftState);
            }
        }
    }

    public void setIGetExtValue(LAskFm.IGetExtValue mIGetExtValue) {
        this.mIGetExtValue = mIGetExtValue;
    }

    /**
     * Must be called before loadData can fetch anything.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The value must parse as an integer by the time fillContent runs.
     */
    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
