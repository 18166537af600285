/*
 * Holds the live room's two pages, comments and questions, and joins the room's message socket
 * through LiveManager.receiveMsg. connVideoServer first leaves any earlier socket. Each batch that
 * then arrives goes through dealMsg, which posts comment, gift and control lists to the comment
 * page's handler and question lists to the ask page's handler. It calls the LiveTypeStatusEvent
 * directly with the host, video-count and status entries. mConnection ties these together: every
 * disConnIOSocket raises it, and a listener acts only while the number it captured is still
 * current.
 */
package com.quavelio.starspace.ui.liveview;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.View;

import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.bean.live.result.TypeVideo;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;

import java.util.List;

import io.socket.client.Socket;

/**
 * 直播间的评论 / 问答两页（MobileLiveCommentFm、MobileLiveAskFm），并连接直播消息服务器。
 * connVideoServer joins the live room's message socket; each batch is handed out: comments,
 * gifts and control messages to the comment page, questions to the ask page, and status, host,
 * audience/like/diamond counts (and, for a CyberStarLiveTypeStatusEvent, barrages, fans
 * contribution and gifts) to the LiveTypeStatusEvent. The callbacks come on the socket's thread.
 */
public class MobileLiveViewPager extends ViewPager {

    public interface LiveTypeStatusEvent {
        void typeStatusEvent(TypeStatus typeStatus);

        void showHostMsg(TypeHost typeHost);

        void updateDiamondNums(int diamondNums);

        /**
         * @param aus audience, @param pn likes, @param vn views
         */
        void updateUIPars(long aus, long pn, long vn);
    }

    public interface CyberStarLiveTypeStatusEvent extends LiveTypeStatusEvent {
        void updateAvatarBarrage(List<TypeBarrageGift> barrageList);

        void updateContribution(List<TypeFansItem> fansList);

        void updateSequenceGift(List<TypeGift> giftList);
    }

    private static final int PAGE_COMMENT = 0;
    private static final int PAGE_ASK = 1;

    /**
     * Created here so the setters below have a page to talk to before the adapter runs;
     * instantiateItem may swap either one for a fragment the manager already holds, so a setter
     * reaches only the object the field holds when it is called.
     */
    private MobileLiveCommentFm mCommentFm = new MobileLiveCommentFm();
    private MobileLiveAskFm mAskFm = new MobileLiveAskFm();
    private LiveTypeStatusEvent mLiveTypeStatusEvent;
    private List<Gift> mGifts;
    private String mSeqId;
    /**
     * The socket of the current connection, set by onSocketInit and cleared by disConnIOSocket;
     * both run under this object's lock.
     */
    private Socket mSocket;
    /**
     * Counts connections; callbacks of an older one are ignored.
     */
    private volatile int mConnection;

    public MobileLiveViewPager(Context context) {
        super(context);
        init();
    }

    public MobileLiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // FragmentPagerAdapter tags its fragments with the pager's id and rejects a pager without
        // one, so a pager built in code is given a generated id.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        // The context may be a wrapper around the activity; when no FragmentActivity is found, the
        // pager gets no adapter and shows no pages.
        FragmentActivity activity = findActivity(getContext());
        if (activity != null) {
            setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Position 0 is the comment page and any other position the ask page; getCount
                    // limits positions to 0 and 1.
                    return position == PAGE_COMMENT ? mCommentFm : mAskFm;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A page kept by the fragment manager from an earlier pager is reused, so
                    // messages go to the page on screen.
                    Object item = super.instantiateItem(container, position);
                    if (item instanceof MobileLiveCommentFm) {
                        mCommentFm = (MobileLiveCommentFm) item;
                    } else if (item instanceof MobileLiveAskFm) {
                        mAskFm = (MobileLiveAskFm) item;
                    }
                    return item;
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
        }
    }

    private static FragmentActivity findActivity(Context context) {
        // Unwraps one ContextWrapper layer per step; a context that is neither an activity nor a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setLiveTypeStatusEvent(LiveTypeStatusEvent event) {
        mLiveTypeStatusEvent = event;
    }

    public void setEmptyCommentTip(String tip) {
        mCommentFm.setDefaultEmptyTip(tip);
        mCommentFm.showEmptyTip(tip);
    }

    public void setEmptyAskTip(String tip) {
        mAskFm.setDefaultEmptyTip(tip);
        mAskFm.showEmptyTip(tip);
    }

    /**
     * The view that plays the gift animations of the comment page.
     */
    public void setGiftImageView(View view) {
        mCommentFm.setGiftImageView(view);
    }

    public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        mCommentFm.setControlWindow(controlWindow);
    }

    /**
     * The room's gift list, used to show and animate the gifts that arrive.
     */
    public void setGift(List<Gift> gifts) {
        mGifts = gifts;
        mCommentFm.setGift(gifts);
    }

    /**
     * Loads the comments and questions the room already has.
     */
    public void getHistoryComment(VideoDetail videoDetail) {
        if (videoDetail == null) {
            return;
        }
        mCommentFm.setVideoId(videoDetail.seqId);
        mAskFm.setVideoId(videoDetail.seqId);
        mCommentFm.initComments(videoDetail);
        mAskFm.loadData(videoDetail);
    }

    /**
     * Shows the other page: comments to questions or back.
     */
    public void switchCommentAndAsk() {
        setCurrentItem(getCurrentItem() == PAGE_COMMENT ? PAGE_ASK : PAGE_COMMENT);
    }

    /**
     * Joins the message socket of the live room seqId (leaving the one joined before).
     */
    public void connVideoServer(String seqId) {
        // Leaving first raises mConnection, so the number captured next belongs to this connection
        // alone and the old listener stops delivering.
        disConnIOSocket();
        mSeqId = seqId;
        final int connection = mConnection;
        LiveManager.receiveMsg(seqId, new LiveManager.OnReceiveMsgListener() {
            @Override
            public void onReceiveMsg(LMsgResult result) {
                // Messages of a connection left since are dropped.
                if (connection == mConnection) {
                    dealMsg(result);
                }
            }

            @Override
            public void onSocketInit(Socket socket) {
                // Holds the same lock as disConnIOSocket, so a disconnect cannot slip between the
                // check and the assignment: a socket that arrives after its connection was left is
                // disconnected and stripped of its listeners instead of being kept.
                synchronized (MobileLiveViewPager.this) {
                    if (connection == mConnection) {
                        mSocket = socket;
                    } else if (socket != null) {
                        socket.disconnect();
                        socket.off();
                    }
                }
            }
        });
    }

    /**
     * Joins the last room again.
     */
    public void reConnect() {
        if (mSeqId != null) {
            connVideoServer(mSeqId);
        }
    }

    /**
     * Leaves the room's socket; a connection still being set up is dropped when it arrives.
     */
    public synchronized void disConnIOSocket() {
        // Raising the counter voids every listener from earlier connVideoServer calls, including
        // one whose socket has not arrived yet.
        mConnection++;
        if (mSocket != null) {
            mSocket.disconnect();
            // off() with no arguments removes all of the socket's listeners, so nothing more from
            // this socket reaches dealMsg.
            mSocket.off();
            mSocket = null;
        }
    }

    private void dealMsg(LMsgResult result) {
        if (result == null) {
            return;
        }
        // For host, video, contribution and status lists only the last entry of the batch is
        // passed on; for example, a batch with three status entries reports just the third.
        if (result.typeHostsList != null && !result.typeHostsList.isEmpty() && mLiveTypeStatusEvent != null) {
            mLiveTypeStatusEvent.showHostMsg(result.typeHostsList.get(result.typeHostsList.size() - 1));
        }
        if (result.typeVideoList != null && !result.typeVideoList.isEmpty() && mLiveTypeStatusEvent != null) {
            TypeVideo video = result.typeVideoList.get(result.typeVideoList.size() - 1);
            if (video != null) {
                // One video entry feeds two callbacks: au, pn and vn as audience, likes and views,
                // and dc as the diamond count.
                mLiveTypeStatusEvent.updateUIPars(video.au, video.pn, video.vn);
                mLiveTypeStatusEvent.updateDiamondNums(video.dc);
            }
        }
        if (result.typeCommList != null && !result.typeCommList.isEmpty()) {
            // The comment page's handler tells the lists apart by what: 1 for comments, 2 for
            // gifts, 4 for control messages.
            sendToComment(1, result.typeCommList);
        }
        if (result.typeGiftList != null && !result.typeGiftList.isEmpty()) {
            // inflateRemoteGift runs on the list before it is handed on, so both the CyberStar
            // event and the comment page receive the list after that call; without setGift the
            // call is skipped.
            if (mGifts != null) {
                LiveManager.inflateRemoteGift(result.typeGiftList, mGifts);
            }
            if (mLiveTypeStatusEvent instanceof CyberStarLiveTypeStatusEvent) {
                ((CyberStarLiveTypeStatusEvent) mLiveTypeStatusEvent).updateSequenceGift(result.typeGiftList);
            }
            sendToComment(2, result.typeGiftList);
        }
        if (result.typeLiveControlList != null && !result.typeLiveControlList.isEmpty()) {
            sendToComment(4, result.typeLiveControlList);
        }
        // Questions are sent only once the ask page has created its handler; a batch that arrives
        // before that is not kept.
        if (result.typeQueList != null && !result.typeQueList.isEmpty() && mAskFm.askHandler != null) {
            Message msg = mAskFm.askHandler.obtainMessage();
            msg.obj = result.typeQueList;
            mAskFm.askHandler.sendMessage(msg);
        }
        // Barrage and contribution lists matter only to a CyberStarLiveTypeStatusEvent; with a
        // plain LiveTypeStatusEvent, or none, they are ignored.
        if (mLiveTypeStatusEvent instanceof CyberStarLiveTypeStatusEvent) {
            CyberStarLiveTypeStatusEvent event = (CyberStarLiveTypeStatusEvent) mLiveTypeStatusEvent;
            if (result.typeBarrageGiftList != null && !result.typeBarrageGiftList.isEmpty()) {
                event.updateAvatarBarrage(result.typeBarrageGiftList);
            }
            if (result.typeContributionList != null && !result.typeContributionList.isEmpty()) {
                TypeContribution contribution = result.typeContributionList.get(result.typeContributionList.size() - 1);
                if (contribution != null) {
                    event.updateContribution(contribution.fn);
                }
            }
        }
        // Status is handled last, after every other list of the same batch has been handed out.
        if (result.typeStatusList != null && !result.typeStatusList.isEmpty() && mLiveTypeStatusEvent != null) {
            mLiveTypeStatusEvent.typeStatusEvent(result.typeStatusList.get(result.typeStatusList.size() - 1));
        }
    }

    private void sendToComment(int what, Object obj) {
        // Until the comment page has made its handler, the list is dropped rather than queued.
        if (mCommentFm.commHandler == null) {
            return;
        }
        Message msg = mCommentFm.commHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mCommentFm.commHandler.sendMessage(msg);
    }
}
