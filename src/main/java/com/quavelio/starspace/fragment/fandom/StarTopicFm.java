/*
 * A fragment that shows one group's topics as a paged list, with pull-to-refresh and load-more,
 * and keeps that list in step with the server, with the user's own pending local uploads, and with
 * topic events posted on EventBus. Server pages are appended into mTopics, which the adapter was
 * built with, while pending uploads for the same group go to the adapter through a separate call.
 * topicListBean keeps the last page received so load-more can ask for the next one. onCreateView
 * must bind views before initView, and initView and initEmptyView must run before requestData,
 * because the request callbacks use the adapter, the list and the empty view. Adapter item actions
 * such as click, re-upload and delete call back into this class.
 */
package com.quavelio.starspace.fragment.fandom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.TopicDetailActivity;
import com.quavelio.starspace.adapter.FandomTopicAdpter;
import com.quavelio.starspace.adapter.FandomTopicAdpter.TopicItemClickListener;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.fandom.StarTopicListBean;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.ui.ConfirmListener;
import utils.ui.ToastHelper;

/**
 * Acts as both listeners of the swipe layout and as the adapter's item callback, so every list
 * interaction lands in one of the overrides below.
 */
public class StarTopicFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, TopicItemClickListener {
    @Bind(R.id.lv_single_fandom_topic)
    ListView mListView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.title_star_topic)
    TitleView mTitle;
    @Bind(R.id.empty_view_container)
    FrameLayout emptyFrameLayout;
    /**
     * Holds the data list of the most recent response; each success path reads it again before
     * appending it to mTopics.
     */
    List<TopicBean> topicData;
    FandomTopicAdpter mAdapter;
    /**
     * Handed to the adapter in initView, so it is changed in place (addAll, clear, remove) and
     * then notifyDataSetChanged is called, rather than reassigned.
     */
    LinkedList<TopicBean> mTopics;
    /**
     * Last successful page response; onLoadMore derives the next page number from its pageNo.
     */
    StarTopicListBean topicListBean;
    CommonEmptyView commonEmptyView;
    /**
     * Passed to the adapter after each successful load and into the detail screen's intent.
     */
    Long starId;
    private Long groupId;
    private Long userId;
    private String starName;

    /**
     * Needs the bound views. It hides the list and shows the loading state until the first
     * response decides between list, empty and error.
     */
    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.common_empty, R.string.topic_empty_msg);
        commonEmptyView.setVisibility(View.VISIBLE);
        emptyFrameLayout.addView(commonEmptyView);
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }

    private void initView() {
        userId = Global.getUser().getUid();
        mTopics = new LinkedList<>();

        Bundle bundle = getArguments();
        // getArguments() must not be null here; missing long keys yield 0, which is then boxed
        // into the Long fields.
        groupId = bundle.getLong("groupId");
        starId = bundle.getLong("starId");
        starName = bundle.getString("starName");
        mTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mTitle.setTitle(String.format(getString(R.string.fandom_star_topic_title), starName));
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        mListView.setAdapter(mAdapter);
        mAdapter.setTopicItemClickListener(this);
    }

    /**
     * Loads page 1 for the first display, and again from the delete handler when the list runs
     * empty. It appends to mTopics without clearing it, then overlays the user's pending uploads.
     */
    private void requestData() {
        FandomApi.requestStarTopicData(groupId, 1, userId, 1L, new RespCallback<StarTopicListBean>() {
            @Override
            public void onSuccess(StarTopicListBean resp) {
                if (resp != null) {
                    topicListBean = resp;
                    topicData = resp.data;
                }

                if (resp.data == null || resp.data.size() == 0) {
                    showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mTopics.addAll(topicData);
                    mAdapter.setFandomStarId(starId);
                    mAdapter.notifyDataSetChanged();
                    // Runs after the server rows are in place so the adapter also receives the
                    // local pending topics of this group.
                    getUploadingTopic();
                }
            }

            @Override
            public void onBusiness(int code) {
                commonEmptyView.hideLoading();
                // On code 15, pending local uploads for this group are shown instead of the empty
                // view.
                List<TopicBean> localTopicList = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList();
                switch (code) {
                    case 15://no data
                        boolean hasLocal = false;
                        for (TopicBean bean : localTopicList) {
                            // groupId is a Long and bean.groupId is compared as text, so a groupId
                            // of 42 matches the string "42".
                            if (String.valueOf(groupId).equals(bean.groupId)) {
                                hasLocal = true;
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

            @Override
            public void onError(Exception e) {
                commonEmptyView.hideLoading();
                // The empty view is resumed before the error state is shown, the same order
                // showEmpty uses before showing its empty state.
                commonEmptyView.resume();
                commonEmptyView.showError();
            }
        });
    }

    /**
     * Stamps every locally stored topic with the current user's portrait, nickname, type and id,
     * and blanks its topicId. It keeps only those whose groupId text equals this fragment's group
     * and gives that subset to the adapter, apart from mTopics.
     */
    final void getUploadingTopic() {
        List<TopicBean> localTopicList = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList();

        String portrait = Global.getUser().getPortrait();
        String nickname = Global.getUser().getNickname();
        int type = Global.getUser().getType();
        for (TopicBean localTopic : localTopicList) {
            localTopic.userImage = portrait;
            localTopic.userName = nickname;
            localTopic.userType = type;
            localTopic.userId = userId;
            localTopic.topicId = "";
        }
        List<TopicBean> topics = new ArrayList<>();
        if (localTopicList != null && localTopicList.size() != 0) {
            for (TopicBean bean : localTopicList) {
                if (String.valueOf(groupId).equals(bean.groupId)) {
                    topics.add(bean);
                }
            }
        }

        // Makes the list visible even when the server returned no rows, so pending uploads can
        // appear on their own.
        mSwipeLayout.setVisibility(View.VISIBLE);
        mAdapter.setUserTopicLocalTopic(topics);
    }

    /**
     * Picks the empty message by comparing the user id with groupId. For example, uid 42 and
     * groupId 42 give common_empty with topic_empty_msg; any other pair gives user_empty with
     * topic_empty_no_group.
     */
    final void showEmpty() {
        int emptyImg = R.mipmap.user_empty;
        int emptyString = R.string.topic_empty_no_group;
        if (Global.getUser().getUid() == groupId.longValue()) {
            emptyImg = R.mipmap.common_empty;
            emptyString = R.string.topic_empty_msg;
        }
        commonEmptyView.setEmpty(emptyImg, emptyString);
        commonEmptyView.resume();
        commonEmptyView.showEmpty();
    }

    /**
     * Shared failure handler for load-more and refresh: it logs the exception and shows a
     * network-error toast.
     */
    final void showError(Exception handleException) {
        handleException.printStackTrace();
        ToastHelper.show(R.string.network_error);
    }

    /**
     * Tears down in this order: the adapter's registrations, the EventBus subscription, the view
     * bindings, and then the pending list request, before the base class releases the view.
     */
    @Override
    public void onDestroyView() {
        mAdapter.unregisterSendings();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        FandomApi.cancelStarTopicListRequest();
        super.onDestroyView();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_single_t, container, false);
        // Binding must come first because initView and initEmptyView use the bound fields.
        ButterKnife.bind(this, v);
        // Registered per view; the matching unregister is in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        initView();
        initEmptyView();
        requestData();
        return v;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the list
     * and adapter can be changed directly here.
     */
    public void onEventMainThread(final TopicEvent event) {
        switch (event.eventType) {
            case TopicEvent.EVENT_STICK_TOPIC:
                // A pinned topic changes the order, so the list scrolls to the top and page 1 is
                // reloaded.
                mListView.smoothScrollToPosition(0);
                onRefresh();
                break;
            case TopicEvent.EVENT_LIGHT_TOPIC:
                // Matches by topicId, copies only isLight, and stops at the first match.
                for (TopicBean topic : mTopics) {
                    if (topic.topicId.equals(event.topic.topicId)) {
                        topic.isLight = event.topic.isLight;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case TopicEvent.EVENT_DELETE_TOPIC:
                // remove relies on TopicBean equality. Emptying the list triggers a fresh
                // first-page load, which can end in the empty view.
                if (mTopics.remove(event.topic)) {
                    mAdapter.notifyDataSetChanged();
                    if (mTopics == null || mTopics.size() == 0)
                        requestData();
                }
                break;
            case TopicEvent.EVENT_UPDATE_TOPIC:
                TopicBean topic = event.topic;
                if (topic != null) {
                    for (TopicBean bean : mTopics) {
                        if (bean.topicId.equals(topic.topicId)) {
                            // Only the three counters are copied onto the matching row; other
                            // fields keep their current values.
                            bean.commentNum = topic.commentNum;
                            bean.readNum = topic.readNum;
                            bean.likesNum = topic.likesNum;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                break;
            case TopicEvent.EVENT_ISEMPTY_TOPIC:
                // The removal runs 1000 ms later. A Handler created here posts to the main
                // thread's looper, so the Runnable may safely touch the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTopics.remove(event.topic)) {
                            mAdapter.notifyDataSetChanged();
                            if (mTopics == null || mTopics.size() == 0)
                                showEmpty();
                        }
                    }
                }, 1000L);
                break;
        }
    }

    /**
     * Only the start of an upload causes a reload; other progress types are ignored.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (event.getType() == UploadProgressEvent.TYPE_START) {
            mListView.smoothScrollToPosition(0);
            onRefresh();
        }
    }

    /**
     * Requests the page after the last one received, or page 1 when nothing has loaded yet. For
     * example, a last pageNo of 2 requests page 3.
     */
    @Override
    public void onLoadMore() {
        int pageId = 1;
        if (null != topicListBean)
            pageId = topicListBean.pageNo + 1;
        FandomApi.requestStarTopicData(groupId, pageId, userId, 1L, new RespCallback<StarTopicListBean>() {
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(StarTopicListBean resp) {
                recover();
                // A totalCount of 0 is treated as the end of the data, which turns off further
                // loading.
                if (resp.totalCount == 0) {
                    mSwipeLayout.noMore(true);
                } else {
                    if (resp != null) {
                        topicListBean = resp;
                        topicData = resp.data;
                    }
                    // Appends the new page after the rows already shown, keeping earlier pages.
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBusiness(int code) {
                // The base handling runs first, then the load-more spinner is stopped; code 15
                // also ends paging.
                super.onBusiness(code);
                recover();
                switch (code) {
                    case 15:
                        mSwipeLayout.noMore(true);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }
        });
    }

    /**
     * Reloads page 1 and replaces everything shown. Before clearing, it posts TOPIC_COUNT_CHANGED
     * with the new page size minus the current row count. For example, 20 fetched against 18 shown
     * gives +2, but 20 against 40 shown after a load-more gives -20.
     */
    @Override
    public void onRefresh() {
        FandomApi.requestStarTopicData(groupId, 1, userId, 1L, new RespCallback<StarTopicListBean>() {
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(StarTopicListBean resp) {
                if (resp != null) {
                    topicListBean = resp;
                    topicData = resp.data;
                }
                if (mTopics != null) {
                    int occuredCount = topicData.size() - mTopics.size();
                    //通知去刷新
                    TopicEvent topicEvent = new TopicEvent(TopicEvent.TOPIC_COUNT_CHANGED, new TopicBean());
                    topicEvent.changeCount = occuredCount;
                    EventBus.getDefault().post(topicEvent);
                    mTopics.clear();
                }
                if (resp.data == null || resp.data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    // The spinner is stopped before the empty view appears, so both are never
                    // shown at once.
                    recover();
                    showEmpty();
                } else {
                    mTopics.addAll(topicData);
                    mAdapter.setFandomStarId(starId);
                    mAdapter.notifyDataSetChanged();

                    recover();
                    getUploadingTopic();
                }
            }

            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 15:
                        // Clears the adapter, shows the empty view and posts NO_ANY_TOPIC so other
                        // subscribers learn the group has no topics.
                        mAdapter.clear();
                        showEmpty();
                        EventBus.getDefault().post(new TopicEvent(TopicEvent.NO_ANY_TOPIC, new TopicBean()));
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                // Shows the error state in the empty view and also the toast from showError.
                commonEmptyView.showError();
                showError(e);
            }
        });
    }

    @Override
    public void onTopicItemClick(TopicBean topic) {
        // Only topics whose status is 1 open the detail screen; a click on any other row does
        // nothing.
        if (topic.status == 1) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", topic);
            intent.putExtra("starId", starId);
            startActivity(intent);
        }
    }

    @Override
    public void scrollToPosition(int position) {

    }

    /**
     * Runs only with network available. It rebuilds an UploadItem from the failed topic's time,
     * type and this group: type 1 gathers image paths and type 2 the video. It then starts
     * UploadService with the UPLOAD_AGAIN action and reloads page 1. Other types send only the
     * content.
     */
    @Override
    public void reUpload(final TopicBean topic) {
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            final UploadItem item = new UploadItem(2);
            int type = topic.topicType;
            item.setCreateTime(topic.time);
            item.setType(type);
            item.setFandomId(String.valueOf(groupId));
            switch (type) {
                case 1://图片
                    List<String> localImgs = new ArrayList<>();
                    List<String> imgs = new ArrayList<>();
                    String[] thumbImageUrls = topic.thumbImageUrls;

                    // Any non-http thumbnail whose file is missing sets hasLoss. Thumbnails starting with
                    // "file" go to local images and those starting with "http" go to material
                    // images.
                    boolean hasLoss = false;
                    for (int i = 0; i < thumbImageUrls.length; i++) {
                        String thumbImageUrl = thumbImageUrls[i];
                        if (!thumbImageUrl.startsWith("http") && !fileIsExists(thumbImageUrl))
                            hasLoss = true;
                        if (thumbImageUrl.startsWith("file"))
                            localImgs.add(thumbImageUrl);
                    }
                    item.setLocalImgs(localImgs);
                    for (int i = 0; i < thumbImageUrls.length; i++) {
                        String thumbImageUrl = thumbImageUrls[i];
                        if (thumbImageUrl.startsWith("http"))
                            imgs.add(thumbImageUrl);
                    }

                    // When an image is missing, nothing is uploaded. The dialog lets the user drop
                    // the record from local storage and from the list, keyed by topic.time, and
                    // the method returns before the service starts.
                    if (hasLoss) {
                        showTwoBtnDialog(null, getString(R.string.image_delete), R.string.fandom_cancel, R.string.fandom_retry, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean isCancel, View viewRes) {
                                if (!isCancel) {
                                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(topic.time);
                                    mTopics.remove(topic);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }

                    item.setMaterialImgs(imgs);
                    break;
                case 2://视频
                    // Same handling as a missing image: no upload, and an optional removal of the
                    // local record and row.
                    if (!fileIsExists(topic.mp4Playaddr)) {
                        showTwoBtnDialog(null, getString(R.string.video_delete), R.string.fandom_cancel, R.string.fandom_retry, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean isCancel, View viewRes) {
                                if (!isCancel) {
                                    LocalUploadManager.getInstance(SZApp.getAppContext()).remove(topic.time);
                                    mTopics.remove(topic);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    item.setLocalVideo(topic.mp4Playaddr);
                    // videoId must be numeric text; otherwise Long.parseLong throws
                    // NumberFormatException here.
                    item.setVideoId(Long.parseLong(topic.videoId));
                    item.setLocalCover(topic.screenshot);
                    break;
            }

            item.setContent(topic.topicContent);

            // The item travels in the intent, and the following refresh reloads the list after the
            // upload is handed off.
            Intent intent = new Intent(getActivity(), UploadService.class);
            intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            intent.putExtra("item", item);
            getActivity().startService(intent);

            onRefresh();
        } else
            ToastHelper.show(R.string.network_error);
    }

    /**
     * Deletes the topic on the server by groupId and topicId. This fragment is itself subscribed
     * to TopicEvent, so the posted EVENT_DELETE_TOPIC also reaches its own delete branch;
     * whichever removal runs second finds nothing to remove.
     */
    @Override
    public void delFailTopic(final TopicBean topic) {
        FandomApi.deleteTopic(topic.groupId, topic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                showToast("删除成功");
                EventBus.getDefault().post(new TopicEvent(TopicEvent.EVENT_DELETE_TOPIC, topic));
                mTopics.remove(topic);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBusiness(int code) {
                // Each known code maps to a toast or a ban dialog; any other code produces no
                // feedback.
                switch (code) {
                    case 2014:
                        showToast("无权限操作");
                        break;
                    case 10:
                        showToast("无权限操作");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle( getString(R.string.err_ban));
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 2006:
                        showToast("话题已被删除");
                        break;
                }
            }
        });
    }

    //点击触发删除dialog
    @Override
    public void delTopic(final TopicBean topic) {
        // Once confirmed, only the local upload record (keyed by time) and the row are removed,
        // with no server call, and then page 1 is reloaded.
        showTwoBtnDialog(null, getString(R.string.dontwant), R.string.fandom_cancel, R.string.confirm, true, new ConfirmListener() {
            @Override
            public void onClick(boolean isCancel, View viewRes) {
                if (!isCancel) {
                    LocalUploadManager.getInstance(getActivity()).remove(topic.time);
                    mTopics.remove(topic);
                    mAdapter.notifyDataSetChanged();
                    onRefresh();
                }
            }
        });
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

    /**
     * Adapter callback that simply reloads page 1 through onRefresh.
     */
    @Override
    public void uploadRefresh(TopicBean topic) {
        onRefresh();
    }
}
