/*
 * Shows the current user's own topics in a paged list and merges them with topics still waiting in
 * the local upload store. onCreate binds the views, init builds the adapter and a loading empty
 * view, and requestData loads page 1; on success it replaces mTopics and then getUploadingTopic
 * hands the pending local topics to the adapter. onLoadMore appends later pages, using the page
 * number and minId kept from the last response in topicListBean. Adapter callbacks delete, resend
 * or open topics, and EventBus events update the list after changes made elsewhere. mTopics is
 * handed to the adapter at construction, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.adapter.FandomTopicAdpter;
import com.quavelio.starspace.adapter.FandomTopicAdpter.TopicItemClickListener;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.bean.fandom.TopicListBean;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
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
 * Acts as the SwipeLayout's load-more listener and as the adapter's item-action listener, so
 * paging and row actions both come back here.
 */
public class UserTopicActivity extends BaseActivity implements OnLoadMoreListener, TopicItemClickListener {
    @Bind(R.id.userTopicSwipeLayout) SwipeLayout mSwipeLayout;
    @Bind(R.id.empty_frame) FrameLayout emptyFrameLayout;
    @Bind(R.id.mListView) ListView mListView;
    @Bind(R.id.mTitleView) TitleView mTitle;

    /**
     * Server topics shown in the list. requestData clears and refills it, onLoadMore appends to
     * it, and the delete and event handlers remove entries from it.
     */
    LinkedList<TopicBean> mTopics;
    FandomTopicAdpter mAdapter;
    /**
     * Last non-empty page response. It is null until the first success, so onLoadMore then starts
     * at page 1 with zero ids.
     */
    TopicListBean topicListBean;
    List<TopicBean> topicData;
    CommonEmptyView commonEmptyView;
    AppInfoManager sp;
    /**
     * Written only inside the getUploadingTopic loop, so it holds the group of the last local
     * topic processed.
     */
    private String groupId;
    /**
     * Set false when local pending topics exist and true when there are none.
     */
    private boolean isNoMore;  

    Long userId;      //归属用户Id

    /**
     * Reads the pending local topics and stamps each with the current user's portrait, nickname,
     * type and id, an empty topicId, and a group name looked up by groupId. sp and mAdapter must
     * already be set, so it can only run after onCreate has assigned sp and called init.
     */
    final void getUploadingTopic() {
        LocalUploadManager mgr = LocalUploadManager.getInstance(SZApp.getAppContext());
        List<TopicBean> lTopics = mgr.getLocalTopicList();
        String icon = Global.getUser().getPortrait();
        String userName = Global.getUser().getNickname();
        int userGrade = Global.getUser().getType();

        for (TopicBean topic : lTopics) {
            topic.userImage = icon;
            topic.userName = userName;
            topic.userType = userGrade;
            topic.userId = userId;
            topic.topicId = "";
            // The field keeps the group of the last local topic in the loop.
            groupId=topic.groupId;
            // An unknown group gets the default empty string as its name.
            topic.groupName=sp.getString(groupId, "");
        }
        // Making the list visible here matters when the server returned nothing and the layout is
        // still INVISIBLE from init.
        if(lTopics.size() != 0){
            isNoMore = false;
            mSwipeLayout.setVisibility(View.VISIBLE);
            mAdapter.setUserTopicLocalTopic(lTopics);
        }else {
         isNoMore = true;
        }
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views. Refresh is disabled, so
     * the swipe layout only offers load-more. The list stays hidden behind the loading view until
     * the first response arrives.
     */
    private void init() {
        userId = Global.getUser().getUid();
        mTopics = new LinkedList<>();
        mTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new FandomTopicAdpter(this, mTopics);
        mAdapter.setGroupShow(true);
        mListView.setAdapter(mAdapter);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(false);

        commonEmptyView = new CommonEmptyView(getApplicationContext());
        // User type 1 gets a different empty-state text from all other users.
        if(Global.getUser().type==1)
        {
            commonEmptyView.setEmpty(R.layout.star_empty_layout, R.string.hint_empty_user_topic);
        }
        else
        {
        commonEmptyView.setEmpty(R.layout.star_empty_layout, R.string.string_star_empty_user_topic);
        }
        emptyFrameLayout.addView(commonEmptyView);

        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        mAdapter.setTopicItemClickListener(this);
    }

    
    /**
     * Always asks for page 1 with zero ids, so each call is a full reload. Deletes, resends,
     * upload start and an emptied list all come back here.
     */
    final void requestData() {
        FandomApi.requestPersnalTopicData(1, 0L, 0L, userId, 1L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean bean) {
                // Returns early and leaves mTopics and topicListBean as they were;
                // getUploadingTopic is not called on this path.
                if (bean == null || bean.data == null || bean.data.size() == 0) {
                    commonEmptyView.resume();
                    commonEmptyView.showEmpty();
                    return;
                }
                // Keeping the response lets onLoadMore continue from this page.
                topicListBean = bean;
                topicData = bean.data;
                if (mTopics != null) {
                    mTopics.clear();
                }
                commonEmptyView.hideLoading();
                mSwipeLayout.setVisibility(View.VISIBLE);
                mTopics.addAll(topicData);
                // The adapter gets the user's id as star id only for user type 1, otherwise 0.
                if(Global.getUserType()==1)
                {
                     mAdapter.setFandomStarId(userId);
                }
                else
                {
                    mAdapter.setFandomStarId(0L);
                }
                mAdapter.setUserTopicTime(true);
                mAdapter.notifyDataSetChanged();
                // Pending local topics are added after the server list has been set in the
                // adapter.
                getUploadingTopic();
            }

            @Override
            public void onBusiness(int errCode) {
                commonEmptyView.hideLoading();
                switch (errCode) {
                    case 15:
                        LocalUploadManager mgr = LocalUploadManager.getInstance(SZApp.getAppContext());
                        List<TopicBean> lTopics = mgr.getLocalTopicList();
                        if(lTopics.size() > 0){
                            getUploadingTopic();
                        } else {
                            commonEmptyView.resume();
                            commonEmptyView.showEmpty();
                        }
                        break;
                    case 500:
                        commonEmptyView.resume();
                        commonEmptyView.showError(R.layout.net_error_layout, getString(R.string.tip_open_net));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.resume();
                commonEmptyView.showError();
            }
        });
    }

    private void showError(Exception e) {
        e.printStackTrace();
        showErrorDialog(utils.R.string.tip_error_net);
    }

    @Override
    public void delTopic(final TopicBean topic) {
        final LocalUploadManager mgr = LocalUploadManager.getInstance(this);

        showTwoBtnDialog(null, getString(R.string.string_del_confirm), R.string.gp_cancel, R.string.gp_sure, true, new ConfirmListener() {
            @Override
            public void onClick(boolean cancel, View view) {
                if (!cancel) {
                    mgr.remove(topic.time);
                    mTopics.remove(topic);
                    mAdapter.notifyDataSetChanged();

                    requestData();
                }
            }            
        });
    }
    
    @Override
    public void delFailTopic(final TopicBean topic) {
        FandomApi.deleteTopic(topic.groupId, topic.topicId,
                new RespCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        showToast("删除成功");
                        // This activity is registered too, so its own DELETE handler also removes
                        // the topic. The remove below then just returns false.
                        EventBus.getDefault().post(new TopicEvent(TopicEvent.EVENT_DELETE_TOPIC, topic));
                        mTopics.remove(topic);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onBusiness(int errCode) {
                        switch (errCode) {
                            case 10:
                                showToast("无权操作");
                                break;

                            case 2013:
                                showToast("明星内容，删除不了哦");
                                break;

                            case 2006:
                                showToast("话题已被删除");
                                break;

                            case 501:
                                showBlockedConfirm(getString(R.string.blocked_global_tip));
                                break;

                            case 2014:
                                showToast("无权操作");
                                break;
                        }
                    }
                });
    }

    @Override
    public void scrollToPosition(int position) {
    }

    public boolean fileIsExists(String strFile) {
        try {
            String real = strFile;
            if (strFile.startsWith("file://")) {
                real = strFile.substring(7);
            }
            File f = new File(real);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void reUpload(final TopicBean topic) {
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            UploadItem uploadItem = new UploadItem(2); // 补发 type2
            int type = topic.topicType;
            uploadItem.setCreateTime(topic.time);
            uploadItem.setType(type);
            uploadItem.setFandomId(topic.groupId);
            switch (type) {
                case 0:
                    break;
                case 1:

                    String[] locals = topic.thumbImageUrls;
                    List<String> toUpload = new ArrayList<>();
                    ArrayList<String> hadUploaded = new ArrayList<>();
                    boolean missFile = false;
                    for (int i = 0, size = locals.length; i < size; i++) {
                        String local = locals[i];
                        if (!local.startsWith("http") && !fileIsExists(local)) {
                            missFile = true;
                        }
                        if(local.startsWith("file")){
                        toUpload.add(local);
                        }
                    }
                    uploadItem.setLocalImgs(toUpload);

                    for (int i = 0, size = locals.length; i < size; i++) {
                      String local = locals[i];
                      if(local.startsWith("http")){
                      hadUploaded.add(local);
                      }
                      }
                    // One missing image aborts the whole resend: no service is started and no
                    // reload happens. The dialog only offers to discard the local record.
                    if (missFile) {
                        showTwoBtnDialog(null, getString(R.string.string_localupload_miss), R.string.gp_cancel, R.string
                                .btn_confirm, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean cancel, View view) {
                                if (!cancel) {
                                    LocalUploadManager mgr = LocalUploadManager.getInstance(SZApp.getAppContext());
                                    mgr.remove(topic.time);
                                    mTopics.remove(topic);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    // Reached only when every local image path exists.
                    uploadItem.setMaterialImgs(hadUploaded);

                    break;
                case 2:
                    // 视频 视频与封面都在本地
                    if (!fileIsExists(topic.mp4Playaddr)) {
                        showTwoBtnDialog(null, getString(R.string.string_localupload_miss_video), R.string.gp_cancel, R.string.btn_confirm, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean cancel, View view) {
                                if (!cancel) {
                                    LocalUploadManager mgr = LocalUploadManager.getInstance(SZApp.getAppContext());
                                    mgr.remove(topic.time);
                                    mTopics.remove(topic);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    uploadItem.setLocalVideo(topic.mp4Playaddr);
                    // Long.parseLong throws on a null or non-numeric videoId, which stops the
                    // method before the service starts.
                    uploadItem.setVideoId(Long.parseLong(topic.videoId));
                    uploadItem.setLocalCover(topic.screenshot);

                    break;
                default:
                    break;
            }

            uploadItem.setContent(topic.topicContent);

            Intent mIntent = new Intent(this, UploadService.class);
            mIntent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            mIntent.putExtra("item", uploadItem);
            startService(mIntent);
            // Reloads page 1 right after handing the item to the service, so getUploadingTopic
            // reads the local store again.
            requestData();
        } else {
            ToastHelper.showToast(utils.R.string.tip_error_net);
        }

    }

    @Override
    public void uploadRefresh(TopicBean topic) {
        requestData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = AppInfoManager.getInstance(this);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_user_topic);

        ButterKnife.bind(this);
        init();

        requestData();
    }

    @Override
    protected void onDestroy() {
        // 需要释放资源的
        mAdapter.unregisterSendings();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);

        FandomApi.cancelUserTopicRequest();
        super.onDestroy();
    }

    public void onEventMainThread(NetworkEvent e) {
        // When the network is lost, every topic with status -1 is moved to status -2 and the list
        // is redrawn.
        if (e.getEventType() == NetworkEvent.TYPE_NONE) {
            for (TopicBean topic : mTopics) {
                if (topic.status == -1) {
                    topic.status = -2;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(TopicEvent e) {
        // LIGHT, UPDATE and STICK copy fields onto the first topic whose topicId equals the
        // event's and then return at once. DELETE and ISEMPTY remove the event's topic object.
        // Only DELETE reloads, when the list has become empty.
        switch (e.eventType) {
            case TopicEvent.EVENT_LIGHT_TOPIC:
                for (TopicBean t : mTopics) {
                    if (t.topicId.equals(e.topic.topicId)) {
                        t.isLight = e.topic.isLight;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;

            case TopicEvent.EVENT_DELETE_TOPIC:
                mTopics.remove(e.topic);
                mAdapter.notifyDataSetChanged();
                if(mTopics.size()==0){
                requestData();
                } 
                break;

            case TopicEvent.EVENT_UPDATE_TOPIC:
                TopicBean local = e.topic;
                for (TopicBean t : mTopics) {
                    if (t.topicId.equals(local.topicId)) {
                        t.commentNum = local.commentNum;
                        t.readNum = local.readNum;
                        t.likesNum = local.likesNum;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            case TopicEvent.EVENT_ISEMPTY_TOPIC:
                mTopics.remove(e.topic);
                mAdapter.notifyDataSetChanged();
                break;

            case TopicEvent.EVENT_STICK_TOPIC:
                for (TopicBean t : mTopics) {
                    if (t.topicId.equals(e.topic.topicId)) {
                        t.hot = e.topic.hot;
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
        }
    }


    public void onEventMainThread(UploadProgressEvent e) {
        // Only the start of an upload reacts here: the list scrolls to the top and reloads.
        if (e.getType() == UploadProgressEvent.TYPE_START) {
            mListView.smoothScrollToPosition(0);
            requestData();
        }
    }

    @Override
    public void onTopicItemClick(TopicBean topic) {
        Intent intent;
        if (topic.status == 1) {
            intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("topic", topic);
            startActivity(intent);
        }
    }

    // 加载下一页并追加到当前数据
    @Override
    public void onLoadMore() {
        // Before any page has loaded, these defaults request page 1 with zero ids. Example: after
        // a page with pageNo 2 and minId "120", the request is page 3 with minId 120.
        Long maxId = 0L,minId=0L;
        int pageNo=1;
        if (topicListBean != null) {
            minId = Long.parseLong(topicListBean.minId);
            maxId =Long.parseLong(topicListBean.maxId);
            pageNo=topicListBean.pageNo +1;
        }

        FandomApi.requestPersnalTopicData(pageNo, minId, 0L, userId, 1L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean bean) {
                // An empty page ends paging with noMore(true) and keeps the previous
                // topicListBean.
                if (bean == null || bean.data == null || bean.data.size() == 0) {
                    mSwipeLayout.noMore(true);
                    mSwipeLayout.setLoadingMore(false);
                    return;
                }
                if (bean != null) {
                    topicListBean = bean;
                    topicData = bean.data;
                }
                mTopics.addAll(topicData);
                mAdapter.notifyDataSetChanged();
                recover();
            }

            @Override
            public void onBusiness(int errCode) {
                // Code 15 ends paging like an empty page. Other codes only stop the spinner,
                // leaving load-more available to try again.
                switch (errCode) {
                    case 15:
                        mSwipeLayout.noMore(true);
                        mSwipeLayout.setLoadingMore(false);
                        break;
                    default:
                        recover();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Stops the spinner before passing the error to RespCallback's own handling.
                recover();
                super.onError(e);
            }

            // Stops the load-more spinner only and leaves the noMore state unchanged.
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
