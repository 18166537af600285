/*
 * Shows one user's topics in a swipe-to-refresh RecyclerView, with a CommonEmptyView added on top
 * for the loading, empty and error states. onCreateView binds the views, registers with EventBus,
 * reads the userId argument, builds the adapter over mTopics and loads page 1. onRefresh reloads
 * page 1, and onLoadMore asks for the next page using the minId and pageNo of the last response
 * kept in topicListBean. mTopics is the list the adapter reads. Every change to it is followed by
 * an adapter notify. Adapter callbacks and TopicEvents from EventBus patch or remove entries, and
 * deletes and likes post TopicEvents of their own.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.model.TopicListBean;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.FandomTopicAdpter;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

public class UserTopicFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, FandomTopicAdpter.TopicItemClickListener {

    private boolean isFmVisible;
    /**
     * Latest page response. requestData and onRefresh always replace it, while onLoadMore replaces
     * it only when a page has items, so an empty page keeps the old cursor.
     */
    private TopicListBean topicListBean;
    private List<TopicBean> topicData;
    private Long userId;
    private int isFirstRequest = 0;
    @Bind(R.id.swipe_target) RecyclerView mListView;
    @Bind(R.id.swipe_layout) SwipeLayout mSwipeLayout;
    /**
     * The list the adapter was built with. It is changed in place and never reassigned after
     * initView, so the adapter sees each change once it is notified.
     */
    private LinkedList<TopicBean> mTopics;
    private FandomTopicAdpter mAdapter;
    CommonEmptyView commonEmptyView;
    @Bind(R.id.fl_user_topic_root) FrameLayout emptyFrameLayout;

    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstRequest++;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isFmVisible = true;
        } else {
            isFmVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_topic, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // initView must run before initEmptyView because it reads userId, which initEmptyView
        // compares with the signed-in uid. requestData comes last because its callbacks use
        // commonEmptyView, mSwipeLayout and mAdapter.
        initView();
        initEmptyView();
        requestData();
        return view;
    }

    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        // The signed-in user's own page gets a different empty message from another user's page.
        if (Global.getUser().getUid() == userId) {
            commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_myhome_notopic);
        } else {
            commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_userhome_notopic);
        }
        commonEmptyView.setVisibility(View.VISIBLE);
        emptyFrameLayout.addView(commonEmptyView);

        // The list stays hidden behind the loading view until a request returns items.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }

    private void initView() {
        userId = getArguments().getLong("userId");
        mTopics = new LinkedList<>();
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setTopicItemClickListener(this);
    }

    private void requestData() {
        // First load: page 1 for userId. On success mTopics is filled and the list is revealed. On
        // error the retry listener is attached.
        FandomApi.requestPersnalTopicData(1, 0L, 0L, userId, 0L, new RespCallback<TopicListBean>() {
            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                // Tapping retry on the error view runs mRefreshListener, which calls requestData
                // again.
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(TopicListBean result) {
                topicListBean = result;
                topicData = result.data;
                // A null or empty list goes the same way as business code 15 below. Only a
                // non-empty result shows the list and replaces the contents of mTopics.
                if (result.data == null || result.data.size() == 0) {
                    showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mAdapter.setGroupShow(true);
                    mTopics.clear();
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 15:
                        showEmpty();
                        break;
                    default:
                        // For any other business code the loading indicator is hidden, and the
                        // list stays invisible.
                        commonEmptyView.hideLoading();
                        break;
                }
            }
        });
    }

    private void showEmpty() {
        // Defaults are for another user's page. The branch below swaps in the own-page icon and
        // text.
        int empty_icon = R.mipmap.img_empty_no_moment;
        int empty_text = R.string.empty_userhome_notopic;
        if (Global.getUser().getUid() == userId) {
            empty_icon = R.mipmap.empty_not_happy;
            empty_text = R.string.empty_myhome_notopic;
        }
        commonEmptyView.setEmpty(empty_icon, empty_text);
        commonEmptyView.resume();
        commonEmptyView.showEmpty();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are unbound, so an event can no longer reach handlers that
        // touch mListView or mAdapter after the fields are nulled.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        FandomApi.cancelTopicListRequest();
        super.onDestroyView();
    }


    /**
     * greenrobot EventBus calls this on the main thread. 257 scrolls to the top and refreshes. 258
     * copies isLight to the entry with the same topicId. 261 removes the topic and reloads when
     * the list empties. 262 copies the counters and isLiked. 263 removes the topic after one
     * second and shows the empty state. Other types are ignored.
     */
    public void onEventMainThread(TopicEvent event) {
        switch (event.eventType) {
            case 257:
                mListView.smoothScrollToPosition(0);
                onRefresh();
                break;
            case 258: {
                int position = 0;
                // Matching is by topicId, so the loop counts positions itself to find the adapter
                // index. It stops at the first match.
                for (TopicBean topic : mTopics) {
                    if (topic.topicId.equals(event.topic.topicId)) {
                        topic.isLight = event.topic.isLight;
                        mAdapter.notifyItemChanged(position);
                        break;
                    }
                    position++;
                }
            }
            break;
            case 261: {
                // The index is taken before removal, because the removed element can no longer be
                // found afterwards.
                int position = mTopics.indexOf(event.topic);
                if (mTopics.remove(event.topic)) {
                    mAdapter.notifyItemRemoved(position);
                    // An emptied list triggers a full requestData, not a direct showEmpty.
                    if (mTopics == null || mTopics.size() == 0) {
                        requestData();
                    }
                }
            }
            break;
            case 262: {
                TopicBean topic = event.topic;
                if (topic != null) {
                    int position = 0;
                    for (TopicBean topicBean : mTopics) {
                        if (topicBean.topicId.equals(topic.topicId)) {
                            topicBean.commentNum = topic.commentNum;
                            topicBean.readNum = topic.readNum;
                            topicBean.likesNum = topic.likesNum;
                            topicBean.isLiked = topic.isLiked;
                            mAdapter.notifyItemChanged(position);
                            break;
                        }
                        position++;
                    }
                }
            }
            break;
            case 263: {
                // The Handler is created on the main thread here, so the runnable runs there 1000
                // ms later. The index is looked up inside the runnable, so it reflects the list at
                // that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = mTopics.indexOf(event.topic);
                        if (mTopics.remove(event.topic)) {
                            mAdapter.notifyItemRemoved(position);
                            if (mTopics == null || mTopics.size() == 0) {
                                showEmpty();
                            }
                        }
                    }
                }, 1000);
            }
            break;
        }
    }

    @Override
    public void reUpload(final TopicBean bean) {

    }

    @Override
    public void uploadRefresh(TopicBean bean) {
        onRefresh();
    }

    @Override
    public void delTopic(final TopicBean data) {
        // Nothing changes unless the dialog is confirmed. Then the local upload record keyed by
        // data.time is dropped, the row is removed, the list is refreshed and 261 is posted. This
        // fragment is itself registered, so its own 261 handler no longer finds the topic, and its
        // remove returns false.
        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean bCancel, View view) {
                if (!bCancel) {
                    LocalUploadManager.getInstance(getActivity()).remove(data.time);
                    int position = mTopics.indexOf(data);
                    mTopics.remove(data);
                    mAdapter.notifyItemRemoved(position);
                    onRefresh();
                    EventBus.getDefault().post(new TopicEvent(261, data));
                }
            }
        });
    }

    @Override
    public void delFailTopic(final TopicBean topic) {
        // Local removal happens only after the server delete succeeds. Of the 261 handler and the
        // lines below, whichever runs second finds the topic gone, and its remove returns false
        // and skips the notify.
        FandomApi.deleteTopic(topic.groupId, topic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                showToast("删除成功");
                EventBus.getDefault().post(new TopicEvent(261, topic));
                int position = mTopics.indexOf(topic);
                if (mTopics.remove(topic)) {
                    mAdapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onBusiness(int code) {
                // Each listed code gets its own toast or dialog. Any other code is silently
                // ignored.
                switch (code) {
                    case 10:
                        showToast("无权操作");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 2006:
                        showToast("话题已被删除");
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                }
            }
        });
    }

    @Override
    public void onLogoAndNickClick(final TopicBean bean) {

    }

    @Override
    public void onCommentClick(TopicBean bean) {
        // Only topics with status 1 open the detail screen here, with forCommentBool set.
        // onTopicItemClick opens it without that check.
        if (bean.status == 1) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("forCommentBool", true);
            intent.putExtra("topic", bean);
            startActivity(intent);
        }
    }

    @Override
    public void onImageClick(final TopicBean bean, int position) {
        if (getActivity() == null) {
            return;
        }
        // Type 1 opens the image viewer at the tapped image, and type 2 opens the video player.
        // Other types do nothing.
        if (1 == bean.topicType) {
            PicPlayerFm.show(getContext(), bean.imageUrls, position);
        } else if (2 == bean.topicType) {
            Intent intent = new Intent(getContext(), PlayerAct.class);
            //设置播放视图长宽比例
            if (!TextUtils.isEmpty(bean.encodeParam)) {
                // encodeParam is read as height, then width, split on "X". For example "720X1280"
                // gives encodeHeight 720 and encodeWidh 1280, so hToW = 1280/720 ≈ 1.78. A zero in
                // either part skips the extra, so no infinite or NaN ratio is sent. A non-numeric
                // part makes Integer.parseInt throw NumberFormatException.
                String[] heightAndwidthStrs = bean.encodeParam.split("X");
                if (heightAndwidthStrs.length > 1) {
                    int encodeHeight = Integer.parseInt(heightAndwidthStrs[0]);
                    int encodeWidh = Integer.parseInt(heightAndwidthStrs[1]);
                    if (encodeHeight != 0 && encodeWidh != 0) {
                        float hToW = (float) encodeWidh / (float) encodeHeight;
                        intent.putExtra("hToW", hToW);
                    }
                }
            }
            intent.putExtra("path", bean.flvPlayaddr);
            intent.putExtra("screenshot", bean.screenshot);
            startActivity(intent);
        }
    }

    @Override
    public void onLikeClick(final TopicBean data) {
        // Toggles the like: a liked topic (isLiked 1) sends operation 2, anything else sends 1.
        final int operation = data.isLiked == 1 ? 2 : 1;
        FandomApi.likeTopic(data.groupId, data.topicId, operation, new RespCallback<Object>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(Object result) {
                // Local state changes only after the server confirms. For example, an unliked
                // topic with likesNum 10 becomes isLiked 1 with likesNum 11. Posting 262 lets
                // other listeners copy the new counts, and this fragment's own handler copies the
                // same values onto the same entry.
                if (operation == 1) {
                    data.isLiked = 1;
                    data.likesNum += 1;
                } else {
                    data.isLiked = 0;
                    data.likesNum -= 1;
                }
                int position = mTopics.indexOf(data);
                mAdapter.notifyItemChanged(position);
                EventBus.getDefault().post(new TopicEvent(262, data));
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 14:
                        ToastUtil.showText("你的点赞过于频繁");
                        break;
                    case 15:
                        // Code 15 posts 261, so every registered list, this one included, drops
                        // the topic.
                        EventBus.getDefault().post(new TopicEvent(261, data));
                        ToastUtil.showText("话题已被删除");
                        break;
                }
            }
        });
    }

    //刷新监听
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1. recover stops the refresh spinner on every outcome.
        FandomApi.requestPersnalTopicData(1, 0L, 0L, userId, 0L, new RespCallback<TopicListBean>() {
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(TopicListBean result) {
                topicListBean = result;
                topicData = result.data;
                if (mTopics != null) {
                    // Posts 265 carrying the change in row count, taken as new minus shown with
                    // null data counting as 0. For example, 12 fetched against 10 shown posts
                    // changeCount 2.
                    int diff = (topicData == null ? 0 : topicData.size()) - mTopics.size();
                    TopicEvent topicEvent = new TopicEvent(265, new TopicBean());
                    topicEvent.changeCount = diff;
                    EventBus.getDefault().post(topicEvent);
                    // The list is cleared before branching, so an empty result leaves the adapter
                    // showing nothing before the empty view appears.
                    mTopics.clear();
                }
                if (result.data == null || result.data.size() == 0) {
                    mAdapter.notifyDataSetChanged();
                    recover();
                    showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                    recover();
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                commonEmptyView.showError();
                showError(e);
            }

            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 15:
                        // Code 15 clears the adapter through mAdapter.clear, shows the empty view
                        // and posts 264.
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

    //加载更多
    @Override
    public void onLoadMore() {
        // Without an earlier response this asks for page 1 with lastId 0. Otherwise it uses the
        // kept minId and the next page number, so pageNo 2 leads to a request for page 3.
        // Long.parseLong throws NumberFormatException if minId is null or not numeric.
        Long lastId = 0L;
        int pageNo = 1;
        if (topicListBean != null) {
            lastId = Long.parseLong(topicListBean.minId);
            pageNo = topicListBean.pageNo + 1;
        }
        FandomApi.requestPersnalTopicData(pageNo, lastId, 0L, userId, 0L, new RespCallback<TopicListBean>() {
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(TopicListBean result) {
                if (result.data == null || result.data.size() == 0) {
                    // An empty page marks the end of the list and keeps topicListBean unchanged.
                    mSwipeLayout.noMore(true);
                } else {
                    topicListBean = result;
                    topicData = result.data;
                    mTopics.addAll(topicData);
                    // The new rows start at the old size. For example, 20 shown plus 10 fetched
                    // gives size 30, which notifies an insert of 10 rows at 20.
                    mAdapter.notifyItemRangeInserted(mTopics.size() - topicData.size(), topicData.size());
                    recover();
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 15:
                        // Code 15 also marks the end of the list. Every other code just stops the
                        // load-more spinner.
                        recover();
                        mSwipeLayout.noMore(true);
                        break;
                    default:
                        recover();
                        break;
                }
            }
        });
    }

    @Override
    public void onTopicItemClick(TopicBean bean) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic", bean);
        startActivity(intent);
    }

    /**
     * Prints the stack trace and shows the offline message resource as a toast.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.showTextRes(R.string.svr_resp_offline_old);
    }

    /**
     * Used as the retry action of the error view. It is created along with the fragment instance,
     * before any request callback can attach it.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When NetworkUtil.ifNetworkErrorToast returns true, nothing is reloaded. Otherwise
            // the loading view is shown again and the first page is requested.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }

        }
    };
}
