/*
 * Shows a star's topic list in a pull-to-refresh RecyclerView and keeps it in step with server
 * pages, locally queued uploads and events from other screens. requestData does the first load and
 * drives the empty, loading and error states. onRefresh reloads page 1 in place of the current
 * list, and onLoadMore appends the page after the last one received. All three fill mTopics, the
 * LinkedList the adapter reads, and each change to it is followed by an adapter notification. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, and EventBus
 * events update, remove or reload entries in between.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.StarTopicListBean;
import com.quavelio.starspace.module.fandom.model.TopicBean;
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

//明星主页下的话题fragment
public class StarTopicFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, FandomTopicAdpter.TopicItemClickListener {
    RecyclerView mListView;
    SwipeLayout mSwipeLayout;
    TitleView mTitle;
    FrameLayout emptyFrameLayout;

    CommonEmptyView commonEmptyView;
    /**
     * Holds the data list of the latest successful response, whichever request produced it.
     */
    private List<TopicBean> topicData;
    /**
     * Passed to the adapter by reference, so adding to or removing from it changes what the
     * adapter shows; each change here must be followed by a matching notify call.
     */
    private LinkedList<TopicBean> mTopics;

    /**
     * Read from the fragment arguments; Bundle.getLong gives 0 when the key is missing, and the
     * value is then autoboxed.
     */
    private Long starId;
    /**
     * Sent as the group parameter on every list request, and compared as a string against each
     * local upload's groupId.
     */
    private Long groupId;//明星的话题榜id

    private FandomTopicAdpter mAdapter;
    LinearLayoutManager layoutManager;

    /**
     * The latest page response kept for paging; onLoadMore asks for its pageNo plus one.
     */
    private StarTopicListBean topicListBean;

    /**
     * The logged-in user's id, captured once in initView and sent with every list request.
     */
    private Long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_topic, container, false);
        // Registration comes before the first request so events posted while it loads still reach
        // the onEventMainThread handlers; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        initView(view);
        initEmptyView();
        // Must run after initView and initEmptyView, because its callbacks use mSwipeLayout,
        // commonEmptyView and mAdapter.
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Teardown releases the adapter's registrations, stops event delivery and asks FandomApi
        // to cancel the pending topic-list request before the view goes away.
        mAdapter.unregisterSendings();
        EventBus.getDefault().unregister(this);
        FandomApi.cancelStarTopicListRequest();
        super.onDestroyView();
    }

    /**
     * The page starts with the empty view visible in its loading state and the list hidden; the
     * requestData callbacks decide which one stays.
     */
    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        // These defaults match the owner variant that showEmpty picks when the viewer is the star.
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_myhome_notopic);
        commonEmptyView.setVisibility(View.VISIBLE);
        emptyFrameLayout.addView(commonEmptyView);
        // INVISIBLE rather than GONE keeps the list's layout space while the loading view covers
        // it.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }


    private void initView(View v) {
        mListView = (RecyclerView) v.findViewById(R.id.swipe_target);
        mSwipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);
        mTitle = (TitleView) v.findViewById(R.id.activity_star_topic_title);
        emptyFrameLayout = (FrameLayout) v.findViewById(R.id.fl_user_topic_root);

        userId = Global.getUser().getUid();
        mTopics = new LinkedList<TopicBean>();

        Bundle bundle = getArguments();
        // getArguments must not be null here, because the caller is expected to supply groupId,
        // starId and starName.
        groupId = bundle.getLong("groupId");
        starId = bundle.getLong("starId");
        String starName = bundle.getString("starName");

        mTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // A missing starName is formatted by String.format as the text "null".
        mTitle.setTitle(String.format(getString(R.string.star_topic_title), starName));
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        // The cast assumes the RecyclerView still has its default DefaultItemAnimator; turning off
        // change animations makes notifyItemChanged rebind a row in place without a crossfade.
        DefaultItemAnimator animator = (DefaultItemAnimator) mListView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mAdapter.setTopicItemClickListener(this);
    }

    /**
     * Merges the current user's pending local uploads into the adapter, separately from mTopics.
     */
    private void getUploadingTopic() {
        List<TopicBean> mTopcis = LocalUploadManager.getInstance(SZApp.getAppContext())
                .getLocalTopicList();
        String headUrl = Global.getUser().getPortrait();
        String nickName = Global.getUser().getNickname();
        int type = Global.getUser().getType();
        // Every local topic gets the current user's portrait, name, type and id, and an empty
        // topicId, including those filtered out below.
        for (TopicBean bean : mTopcis) {
            bean.userImage = headUrl;
            bean.userName = nickName;
            bean.userType = type;
            bean.userId = userId;
            bean.topicId = "";
        }
        List<TopicBean> mTopcisSend = new ArrayList<>();
        // Only the star viewing their own page sees pending uploads; for anyone else the adapter
        // gets an empty list.
        if (Global.getUser().getUid() == starId && mTopcis.size() > 0) {
            for (TopicBean bean : mTopcis) {
                // groupId is compared in string form, so a groupId of 42 matches only a bean whose
                // groupId is "42".
                if (String.valueOf(groupId).equals(bean.groupId)) {
                    mTopcisSend.add(bean);
                }
            }
        }

        // Shows the list even when the server returned nothing, so the code-15 path in requestData
        // can display only local uploads.
        mSwipeLayout.setVisibility(View.VISIBLE);
        mAdapter.setUserTopicLocalTopic(mTopcisSend);
    }

    /**
     * Retry handler installed on the error view; it returns without requesting when
     * NetworkUtil.ifNetworkErrorToast returns true.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            commonEmptyView.showLoading();
            requestData();
        }
    };

    /**
     * Fetches page 1 and appends it to mTopics without clearing it first; the 261 event handler
     * calls it only once the list is empty.
     */
    private void requestData() {
        FandomApi.requestStarTopicData(groupId, 1, userId, 1L, new RespCallback<StarTopicListBean>() {
            @Override
            public void onSuccess(StarTopicListBean t) {
                topicListBean = t;
                topicData = t.data;
                // With a null or empty data list the list stays hidden and the empty view replaces
                // the loading state.
                if (t.data == null || t.data.size() == 0) {
                    showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mTopics.addAll(topicData);
                    mAdapter.setFandomStarId(starId);
                    mAdapter.notifyDataSetChanged();
                    getUploadingTopic();
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.hideLoading();
                // Same resume-then-show sequence as showEmpty; the retry listener is attached only
                // in this error path.
                commonEmptyView.resume();
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onBusiness(int busCode) {
                commonEmptyView.hideLoading();
                // Local uploads are loaded up front so the code-15 branch can check them; for any
                // other code only the loading state is hidden.
                List<TopicBean> mTopcis = LocalUploadManager.getInstance(SZApp.getAppContext())
                        .getLocalTopicList();
                switch (busCode) {
                    // On code 15 the page still shows pending local uploads if any exist for this
                    // page, and otherwise shows the empty view.
                    case 15:
                        boolean hasLocal = false;
                        if (Global.getUser().getUid() == starId) {
                            for (TopicBean bean : mTopcis) {
                                // The loop has no break, so the flag becomes true if at least one
                                // local topic matches.
                                if (String.valueOf(groupId).equals(bean.groupId)) {
                                    hasLocal = true;
                                }
                            }
                        }
                        if (hasLocal) {
                            getUploadingTopic();
                        } else {
                            showEmpty();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Chooses the empty image and message by viewer: the star sees the owner variant, and everyone
     * else sees the other one.
     */
    private void showEmpty() {
        int resId = R.mipmap.img_empty_no_moment;
        int msgId = R.string.empty_userhome_notopic;
        if (Global.getUser().getUid() == starId) {
            resId = R.mipmap.empty_not_happy;
            msgId = R.string.empty_myhome_notopic;
        }

        commonEmptyView.setEmpty(resId, msgId);
        commonEmptyView.resume();
        commonEmptyView.showEmpty();
    }

    /**
     * Logs the exception and always shows the same offline string, whatever the failure was.
     */
    private void showError(Exception ex) {
        ex.printStackTrace();
        ToastUtil.showRes(R.string.svr_resp_offline_old);
    }

    /**
     * Pull-to-refresh reload of page 1, which also replaces topicListBean so the next load-more
     * asks for page 2.
     */
    @Override
    public void onRefresh() {
        FandomApi.requestStarTopicData(groupId, 1, userId, 1L, new RespCallback<StarTopicListBean>() {
            @Override
            public void onSuccess(StarTopicListBean t) {
                topicListBean = t;
                topicData = t.data;
                if (mTopics != null) {
                    // Change in count posted to listeners: 10 rows shown and 12 returned gives
                    // changeCount 2, and null data with 5 rows shown gives -5.
                    int count = (topicData != null ? topicData.size() : 0) - mTopics.size();
                    TopicEvent event = new TopicEvent(265, new TopicBean());
                    event.changeCount = count;
                    EventBus.getDefault().post(event);
                    // The list is cleared and notified before it is refilled, so the adapter never
                    // refers to rows that are gone.
                    mTopics.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The spinner is stopped before the empty view is shown, because no later code
                // stops it.
                if (t.data == null || t.data.size() == 0) {
                    recover();
                    showEmpty();
                } else {
                    mTopics.addAll(topicData);
                    mAdapter.setFandomStarId(starId);
                    mAdapter.notifyDataSetChanged();
                    recover();
                    // Local uploads are merged only after the server rows are in place and the
                    // spinner has stopped.
                    getUploadingTopic();
                }
            }

            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            // A failed refresh keeps the rows already shown, because clearing only happens on
            // success.
            @Override
            public void onError(Exception e) {
                recover();
                commonEmptyView.showError();
                showError(e);
            }

            @Override
            public void onBusiness(int busCode) {
                recover();
                switch (busCode) {
                    case 15:
                        // The adapter is cleared directly, the empty view is shown and event 264
                        // is posted to listeners.
                        mAdapter.clear();
                        showEmpty();
                        EventBus.getDefault().post(new TopicEvent(264, new TopicBean()));
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }
        });
    }

    /**
     * Appends the next page: a last pageNo of 3 asks for page 4, and with no response yet it asks
     * for page 1.
     */
    @Override
    public void onLoadMore() {
        int pageIndex = (topicListBean != null) ? topicListBean.pageNo + 1 : 1;
        FandomApi.requestStarTopicData(groupId, pageIndex, userId, 1L, new RespCallback<StarTopicListBean>() {
            @Override
            public void onSuccess(StarTopicListBean t) {
                recover();
                // When totalCount is 0, topicListBean is left unchanged, so a later load-more asks
                // for the same page again.
                if (t.totalCount == 0) {
                    mSwipeLayout.noMore(true);
                } else {
                    //改变当前页码
                    topicListBean = t;
                    topicData = t.data;
                    mTopics.addAll(topicData);
                    // The insert range starts at the size before appending: 20 existing rows plus
                    // 10 new gives start 20 and count 10.
                    mAdapter.notifyItemRangeInserted(mTopics.size() - topicData.size(), topicData.size());
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onBusiness(int busCode) {
                // The base RespCallback handling runs first, then the indicator is stopped on
                // every code.
                super.onBusiness(busCode);
                recover();
                switch (busCode) {
                    case 15:
                        mSwipeLayout.noMore(true);
                        break;
                }
            }

            // Each callback path calls this to end the load-more indicator.
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onTopicItemClick(TopicBean data) {
        // Only topics with status 1 open the detail screen; starId is passed as a string extra.
        if (data.status == 1) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", data);
            intent.putExtra("starId", "" + starId);
            startActivity(intent);
        }
    }

    @Override
    public void onLogoAndNickClick(TopicBean data) {
        if (data != null) {
            jump2UserHome(data.userId, data.userType);
        }
    }

    private void jump2UserHome(long mUserId, int userType) {
        UserUtil.jumpToHome(getActivity(), mUserId, userType);
    }


    @Override
    public void onImageClick(TopicBean data, int pos) {
        // Returns when the fragment is detached, because both branches need a Context to start a
        // screen.
        if (getActivity() == null) {
            return;
        }
        // Type 1 opens the image viewer at the tapped index, type 2 opens the video player, and
        // any other type does nothing.
        if (1 == data.topicType) {
            PicPlayerFm.show(getContext(), data.imageUrls, pos);
        } else if (2 == data.topicType) {
            Intent playIntent = new Intent(getContext(), PlayerAct.class);
            if (!TextUtils.isEmpty(data.encodeParam)) {
                // encodeParam is split on an uppercase X: "720X1280" gives width 720 and height
                // 1280, so hToW is about 1.78. A lowercase x gives one element, so no ratio is
                // sent, and non-numeric parts make Integer.parseInt throw.
                String[] array = data.encodeParam.split("X");
                if (array.length > 1) {
                    int width = Integer.parseInt(array[0]);
                    int height = Integer.parseInt(array[1]);
                    // A zero side skips the ratio so no division by zero happens.
                    if (width != 0 && height != 0) {
                        playIntent.putExtra("hToW", height / (float) width);
                    }
                }
            }
            playIntent.putExtra("path", data.flvPlayaddr);
            playIntent.putExtra("screenshot", data.screenshot);
            startActivity(playIntent);
        }
    }

    @Override
    public void onLikeClick(final TopicBean data) {
        // Operation 1 likes and 2 unlikes, chosen from the topic's current isLiked flag.
        int operation = 1;
        if (data.isLiked == 1) {
            operation = 2;
        }

        final int action = operation;
        FandomApi.likeTopic(data.groupId, data.topicId, action, new RespCallback<Object>() {
            @Override
            public void onBusiness(int busCode) {
                switch (busCode) {
                    case 15:
                        // Posting 261 lets the 261 handler in this fragment and any other listener
                        // drop the topic.
                        EventBus.getDefault().post(new TopicEvent(261, data));
                        ToastUtil.show("话题已被删除");
                        break;
                    case 14:
                        ToastUtil.show("你的点赞过于频繁");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(Object t) {
                // The bean is updated in place only after the server confirms, so a failed request
                // leaves the count as it was.
                if (action == 1) {
                    data.isLiked = 1;
                    data.likesNum++;
                } else {
                    data.isLiked = 0;
                    data.likesNum--;
                }
                // indexOf uses equals on the same object; the 262 event then lets other screens,
                // and this fragment's own handler, copy the new counters.
                int index = mTopics.indexOf(data);
                mAdapter.notifyItemChanged(index);
                EventBus.getDefault().post(new TopicEvent(262, data));
            }
        });
    }

    @Override
    public void onCommentClick(TopicBean data) {
        // Same as the item click, but forCommentBool is also sent to the detail screen.
        if (data.status == 1) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("forCommentBool", true);
            intent.putExtra("topic", data);
            intent.putExtra("starId", "" + starId);
            startActivity(intent);
        }
    }

    /***************************************事件消息函数********************************************/
    public void onEventMainThread(UploadProgressEvent event) {
        // Type 1 scrolls to the top and reloads the first page.
        if (event.getType() == 1) {
            mListView.smoothScrollToPosition(0);
            onRefresh();
        }
    }

    /**
     * Dispatches on the event code; codes not listed are ignored.
     */
    public void onEventMainThread(TopicEvent event) {
        switch (event.eventType) {
            case 257:
                mListView.smoothScrollToPosition(0);
                onRefresh();
                break;
            case 261:
                // The index is taken before removal because notifyItemRemoved needs the old
                // position.
                int pos1 = mTopics.indexOf(event.topic);
                if (mTopics.remove(event.topic)) {
                    mAdapter.notifyItemRemoved(pos1);
                    if (mTopics == null || mTopics.size() == 0) {
                        // When the last row goes, the page is reloaded from page 1 into the now
                        // empty list.
                        requestData();
                    }
                }
                break;
            case 262:
                TopicBean topic = event.topic;
                if (topic == null) {
                    return;
                }
                // The position is counted by hand while walking the LinkedList, and the loop stops
                // at the first topicId match.
                int pos = 0;
                for (TopicBean item : mTopics) {
                    if (item.topicId.equals(topic.topicId)) {
                        // Copies only the comment, read and like counters and the liked flag;
                        // other fields stay as they were.
                        item.commentNum = topic.commentNum;
                        item.readNum = topic.readNum;
                        item.likesNum = topic.likesNum;
                        item.isLiked = topic.isLiked;
                        mAdapter.notifyItemChanged(pos);
                        break;
                    }
                    pos++;
                }
                break;
            case 258:
                int pos2 = 0;
                for (TopicBean item : mTopics) {
                    if (item.topicId.equals(event.topic.topicId)) {
                        // Copies only isLight from the event topic onto the matching row.
                        item.isLight = event.topic.isLight;
                        mAdapter.notifyItemChanged(pos2);
                        break;
                    }
                    pos2++;
                }
                break;
            case 263:
                // Removal waits 1000 ms on a Handler made on the main thread; unlike code 261, an
                // emptied list shows the empty view instead of reloading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int pos1 = mTopics.indexOf(event.topic);
                        if (mTopics.remove(event.topic)) {
                            mAdapter.notifyItemRemoved(pos1);
                            if (mTopics == null || mTopics.size() == 0) {
                                showEmpty();
                            }
                        }
                    }
                }, 1000);
                break;
        }
    }

    public void onEventMainThread(NetworkEvent Event){
        // On event type -1, every row with status -1 is set to -2 and rebound in place.
        if (Event.getEventType() == -1){
            int i =0;
            for(TopicBean item : mTopics){
                if (item.status == -1){
                    item.status = -2;
                    mAdapter.notifyItemChanged(i);
                }
                i++;
            }
        }
    }
    /*****************************************dialog逻辑函数******************************************/
    @Override
    public void delFailTopic(final TopicBean topic) {
        // Deletes the topic on the server; on success it posts 261 and removes the row here only
        // if it is still present.
        FandomApi.deleteTopic(topic.groupId, topic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                showToast("删除成功");
                EventBus.getDefault().post(new TopicEvent(261, topic));
                int pos = mTopics.indexOf(topic);
                // The check covers the case where the 261 handler has already removed the row.
                if (pos >= 0) {
                    mTopics.remove(topic);
                    mAdapter.notifyItemRemoved(pos);
                }

            }

            @Override
            public void onBusiness(int busCode) {
                // Each business code maps to a toast or confirm dialog; unlisted codes show
                // nothing.
                switch (busCode) {
                    case 2006:
                        showToast("话题已被删除");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 10:
                        showToast("无权操作");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                }
            }
        });
    }


    @Override
    public void delTopic(final TopicBean data) {
        // After confirmation, the local upload record keyed by the topic's time is dropped, the
        // row is removed, the list is refreshed and 261 is posted.
        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic),
                R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View root) {
                        if (!isCancel) {
                            LocalUploadManager.getInstance(getActivity())
                                    .remove(data.time);
                            int pos = mTopics.indexOf(data);
                            mTopics.remove(data);
                            mAdapter.notifyItemRemoved(pos);
                            onRefresh();
                            EventBus.getDefault().post(new TopicEvent(261, data));
                        }
                    }
                });

    }

    @Override
    public void reUpload(final TopicBean data) {
        // Without a network only the offline toast is shown and nothing is queued.
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            // createTime is copied from the topic's time, the same key used to drop its local
            // upload record.
            UploadItem item = new UploadItem(2);
            int type = data.topicType;
            item.setCreateTime(data.time);
            item.setType(type);
            item.setFandomId(String.valueOf(groupId));
            switch (type) {
                case 1:
                    String[] thumbImgs = data.thumbImageUrls;
                    List<String> localImgs = new ArrayList<>();
                    boolean flag = false;
                    for (String str : thumbImgs) {

                        if (!str.startsWith("http") && !fileIsExists(str)) {
                            flag = true;
                        }
                        if (str.startsWith("file")) {
                            localImgs.add(str);
                        }
                    }

                    item.setLocalImgs(localImgs);

                    ArrayList<String> middleList = new ArrayList<>();
                    for (String str : data.thumbImageUrls) {
                        if (str.startsWith("http")) {
                            middleList.add(str);
                        }
                    }

                    // A missing local image stops the retry and offers instead to delete the
                    // pending topic.
                    if (flag) {
                        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_img_haddetel),
                                R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(boolean isCancel, View root) {
                                        if (!isCancel) {
                                            LocalUploadManager.getInstance(SZApp.getAppContext())
                                                    .remove(data.time);
                                            int pos = mTopics.indexOf(data);
                                            mTopics.remove(data);
                                            mAdapter.notifyItemRemoved(pos);
                                        }
                                    }
                                });
                        return;
                    } else {
                        item.setMaterialImgs(middleList);
                    }

                    break;
                case 2:

                    // The video file must still exist, or the retry is dropped in favour of a
                    // delete prompt.
                    if (!fileIsExists(data.mp4Playaddr)) {
                        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_video_haddetel),
                                R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(boolean isCancel, View root) {
                                        if (!isCancel) {
                                            LocalUploadManager.getInstance(SZApp.getAppContext())
                                                    .remove(data.time);
                                            int pos = mTopics.indexOf(data);
                                            mTopics.remove(data);
                                            mAdapter.notifyItemRemoved(pos);
                                        }
                                    }
                                });
                        return;
                    }

                    item.setLocalVideo(data.mp4Playaddr);
                    // videoId must be numeric, or Long.parseLong throws.
                    item.setVideoId(Long.parseLong(data.videoId));
                    item.setLocalCover(data.screenshot);
                    break;
            }
            item.setContent(data.topicContent);
            // Hands the rebuilt item to UploadService with the re-upload action, then refreshes
            // the list.
            Intent playIntent = new Intent(getActivity(), UploadService.class);
            playIntent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            playIntent.putExtra("item", item);
            getActivity().startService(playIntent);
            onRefresh();
        } else {
            ToastUtil.showRes(R.string.svr_resp_offline_old);
        }
    }

    @Override
    public void uploadRefresh(final TopicBean data) {
        onRefresh();
    }

    public boolean fileIsExists(String strFile) {
        try {
            if (strFile.startsWith("file://")) {
                strFile = strFile.substring(7);
            }
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
