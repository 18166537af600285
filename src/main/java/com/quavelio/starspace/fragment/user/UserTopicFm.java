/*
 * Shows one user's topics in a pull-to-refresh, load-more list, with an overlay empty view that
 * reports loading, empty and error states. onCreateView binds the views, reads userId in initView,
 * builds the empty view and then requests page 1. Every fetch shares mTopics, which is the
 * adapter's backing list, and topicListBean, the last page received, whose pageNo and minId drive
 * the next load-more. Refresh clears and refills mTopics and posts the change in count. EventBus
 * events from elsewhere update, remove or re-fetch entries.
 */
package com.quavelio.starspace.fragment.user;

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
import com.quavelio.starspace.activity.TopicDetailActivity;
import com.quavelio.starspace.adapter.FandomTopicAdpter;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.bean.fandom.TopicListBean;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.ui.ToastHelper;

public class UserTopicFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, FandomTopicAdpter.TopicItemClickListener {

    /**
     * Built over mTopics, so every change to mTopics must be followed by notifyDataSetChanged to
     * show up in the list.
     */
    FandomTopicAdpter mAdapter;
    LinkedList<TopicBean> mTopics;

    /**
     * Compared with the signed-in user's uid to choose between the "own" and "others" empty image
     * and text.
     */
    private Long userId;
    CommonEmptyView commonEmptyView;
    // 当前刷新拉去的数据
    TopicListBean topicListBean;
    /**
     * Item list of the last page received; refresh compares its size with the shown list to work
     * out the count change.
     */
    List<TopicBean> topicData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills mListView, mSwipeLayout and emptyFrameLayout, so it must come
        // before initView and initEmptyView. The EventBus registration here is paired with the
        // unregister call in onDestroyView.
        View view = inflater.inflate(R.layout.ac_user_comment,container,false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // initView sets userId, mTopics and mAdapter, which initEmptyView and the requestData
        // callback both rely on, so it has to run first.
        initView();
        initEmptyView();
        requestData();
        return view;
    }

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.swipe_load_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.empty_fandom_topic)
    FrameLayout emptyFrameLayout;

    /**
     * Adds the empty view to its frame in the loading state and hides the swipe layout until the
     * first page arrives.
     */
    private void initEmptyView(){
        commonEmptyView = new CommonEmptyView(getActivity());

        // image resource and text shown by the empty view
        if(Global.getUser().getUid()==userId){
            commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.user_del);
        }else{
            commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.user_del_others);
        }

        commonEmptyView.setVisibility(View.VISIBLE);
        emptyFrameLayout.addView(commonEmptyView);
        mSwipeLayout.setVisibility(View.INVISIBLE);

        commonEmptyView.showLoading();
    }

    /**
     * Fetches page 1 with every id bound set to zero, and stores the page as topicListBean so
     * load-more can continue from it.
     */
    private void requestData(){

        FandomApi.requestPersnalTopicData(1,0L,0L,userId,0L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean bean) {
                if (bean != null) {
                    topicListBean = bean;
                    topicData = bean.data;
                }

                if(bean.data==null || bean.data.size() ==0){//如果列表为空显示
                    showEmpty();
                }else{//显示列表
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mAdapter.setGroupShow(true);
                    // Appends rather than replaces; this is also the path taken after a delete
                    // event empties mTopics, so the list is empty at that point.
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
            }

            @Override
            public void onBusiness(int code){
                // Code 15 is treated like an empty list; any other code only stops the loading
                // indicator and leaves the list hidden.
                switch(code){
                    case 15:
                        showEmpty();
                        break;
                    default:
                        commonEmptyView.hideLoading();
                }
            }
        });
    }
    /**
     * 显示空布局
     */
    final void showEmpty(){
        int empty = R.mipmap.img_empty_no_moment;
        int emptyText = R.string.user_del_others;
        if(Global.getUser().getUid()==userId){
            empty = R.mipmap.empty_not_happy;
            emptyText = R.string.user_del;
        }


        commonEmptyView.setEmpty(empty,emptyText);
        commonEmptyView.resume();
        commonEmptyView.showEmpty();
    }

    private void initView(){
        // Bundle.getLong returns 0 when the "userId" key is absent.
        userId = getArguments().getLong("userId");
        mTopics = new LinkedList<>();

        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);

        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        mListView.setAdapter(mAdapter);
        mAdapter.setTopicItemClickListener(this);
    }

    /**
     * Continues from the last page by sending its minId as the cursor and its pageNo plus one. For
     * example, a last page with pageNo 2 and minId "105" requests page 3 with minId 105. Before
     * any page is stored, it requests page 1 with zero bounds. Long.parseLong throws if minId is
     * not numeric.
     */
    @Override
    public void onLoadMore() {
        Long minId = 0L;
        Long maxId = 0L;
        int pageNo = 1;
        if (topicListBean != null) {
            minId = Long.parseLong(topicListBean.minId);
            maxId = Long.parseLong(topicListBean.maxId);
            pageNo = topicListBean.pageNo + 1;
        }

        FandomApi.requestPersnalTopicData(pageNo,minId,0L,userId,0L,new RespCallback<TopicListBean>() {
            // Ends the load-more spinner; every callback path calls it so the footer never stays
            // spinning.
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(TopicListBean bean) {
                // An empty page marks the end of the list, and noMore(true) stops further
                // load-more attempts.
                if(bean.data==null || bean.data.size() ==0){
                    recover();
                    mSwipeLayout.noMore(true);
                }else{
                    if (bean != null) {
                        topicListBean = bean;
                        topicData = bean.data;
                    }

                    // Pages accumulate, so each new page is appended after the ones already shown.
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                    recover();
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onBusiness(int code){
                switch(code){
                    case 15:
                        recover();
                        mSwipeLayout.noMore(true);
                        break;
                    default:
                        recover();
                }
            }
        });
    }


    /**
     * Re-fetches page 1 and replaces the whole list with it.
     */
    @Override
    public void onRefresh() {
        FandomApi.requestPersnalTopicData(1, 0L, 0L,userId, 0L, new RespCallback<TopicListBean>() {

            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(TopicListBean bean) {

                if (bean != null) {
                    topicListBean = bean;
                    topicData = bean.data;
                }

                if(mTopics!=null) {
                    // Difference between the new count and the count shown. For example, 8 shown
                    // and 10 fetched gives +2, and 10 shown with an empty result gives -10. It is
                    // posted as TOPIC_COUNT_CHANGED in changeCount, with a placeholder TopicBean.
                    int changenum = (topicData == null ? 0 : topicData.size()) - mTopics.size();
                    TopicEvent event = new TopicEvent(TopicEvent.TOPIC_COUNT_CHANGED, new TopicBean());
                    event.changeCount = changenum;
                    EventBus.getDefault().post(event);

                    // Clearing before the refill is what makes refresh a replacement rather than
                    // an append.
                    mTopics.clear();
                }

                if(bean.data==null || bean.data.size() ==0){
                    recover();
                    showEmpty();
                }else{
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
            public void onBusiness(int code){

                // Stopping the spinner first covers every business code.
                recover();
                switch(code){
                    case 15:
                        // Code 15 empties the adapter, shows the empty state and announces
                        // NO_ANY_TOPIC to other subscribers.
                        mAdapter.clear();
                        showEmpty();
                        EventBus.getDefault().post(new TopicEvent(TopicEvent.NO_ANY_TOPIC, new TopicBean()));
                        break;
                    default:
                        commonEmptyView.hideLoading();
                }
            }
        });
    }


    /**
     * Logs the stack trace and shows the change_user_img_error string as a toast.
     */
    final void showError(Exception e) {
        e.printStackTrace();
        ToastHelper.show(R.string.change_user_img_error);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields through the ViewBinder, and the pending topic-list
        // request is then passed to FandomApi.cancelTopicListRequest.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);

        FandomApi.cancelTopicListRequest();
        super.onDestroyView();
    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public void onTopicItemClick(TopicBean topic) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        startActivity(intent);
    }

    @Override
    public void reUpload(TopicBean topic) {

    }

    @Override
    public void uploadRefresh(TopicBean topic) {

    }

    @Override
    public void delTopic(TopicBean topic) {

    }

    /**
     * Deletes the topic on the server. On success it posts EVENT_DELETE_TOPIC to other screens and
     * removes the entry locally.
     */
    @Override
    public void delFailTopic(final TopicBean topic) {
        FandomApi.deleteTopic(topic.groupId, topic.topicId, new RespCallback<Object>() {

            @Override
            public void onSuccess(Object result) {
                showToast("删除成功");
                EventBus.getDefault().post(new TopicEvent(TopicEvent.EVENT_DELETE_TOPIC, topic));
                mTopics.remove(topic);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBusiness(int code) {
                // Codes 10 and 2014 share the same "no permission" toast, code 501 opens a dialog
                // instead, and any other code is ignored.
                switch (code) {
                    case 2006:
                        showToast("话题已被删除");
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                    case 10:
                        showToast("无权操作");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle(getString(R.string.no_auth));
                        break;
                }
            }
        });

    }

    /**
     * Dispatched by EventBus on the main thread, so the list and adapter can be changed directly
     * here.
     */
    public void onEventMainThread(final TopicEvent event){
        switch (event.eventType){
            // A pinned topic changes the order, so the list scrolls to the top and re-fetches page
            // 1.
            case TopicEvent.EVENT_STICK_TOPIC:  //页面需要刷新和滑动到第一个
                mListView.smoothScrollToPosition(0);
                onRefresh();

                break;
            case TopicEvent.EVENT_DELETE_TOPIC:
                // Removal uses TopicBean.equals. If the list is now empty, page 1 is requested
                // again instead of showing the empty state.
                if(mTopics.remove(event.topic)) {
                    mAdapter.notifyDataSetChanged();
                    if(mTopics==null || mTopics.size()==0)
                        requestData();
                }

                break;
            case TopicEvent.EVENT_UPDATE_TOPIC:
                TopicBean topic = event.topic;
                if(topic!=null){
                    // Matches by topicId, copies the three counters and stops at the first match.
                    for(TopicBean t : mTopics){
                        if(t.topicId.equals(topic.topicId)){
                            t.commentNum = topic.commentNum;
                            t.readNum = topic.readNum;
                            t.likesNum = topic.likesNum;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case TopicEvent.EVENT_LIGHT_TOPIC:
                // Searches mTopics, which holds every topic shown.
                for (TopicBean topicBean : mTopics) {
                    // Copies isLight from the event's topic onto the first entry with the same
                    // topicId.
                    if (topicBean.topicId.equals(event.topic.topicId)) {
                        topicBean.isLight = event.topic.isLight;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case TopicEvent.EVENT_ISEMPTY_TOPIC:
                // Runs 1000 ms later on the creating thread's looper. It removes the topic and, if
                // the list is then empty, shows the empty state without fetching again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mTopics.remove(event.topic)) {
                            mAdapter.notifyDataSetChanged();
                            if(mTopics==null || mTopics.size()==0)
                                showEmpty();
                        }
                    }
                }, 1000L);

                break;


        }
    }

}
