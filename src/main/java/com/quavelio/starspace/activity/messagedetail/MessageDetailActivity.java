package com.quavelio.starspace.activity.messagedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.messagesinfoadapter.BaseMessageInfoAdapter;
import com.quavelio.starspace.bean.MessageList;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 消息列表
 *
 */
public abstract class MessageDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnLoadMoreListener {

    /**
     * The query ends at "type=", so every URL built from it must append getMessageType() first.
     */
    String url="https://svr.fans.vip.example/fansForumUser/getMessageNotifyList?type=";

    public int currentPageNo=1;
    public int pageSize=20;

    /**
     * These values also go out as the status parameter, but currentState only ever holds
     * STATE_HAS_NEW or STATE_HAS_NEW_OLD.
     */
    protected static final int STATE_HAS_NEW=1;//有新的
    protected static final int STATE_HAS_NEW_OLD=2;//有新的，也有老地
    protected static final int STATE_HAS_OLD=3;//有老的
    protected static final int STATE_HAS_NOTHING=4;//什么都没有

    @Bind(R.id.swipe_target)
    ListView lv_new_comment;
    @Bind(R.id.fl_activity_new_comment)
    FrameLayout fl_activity_new_comment;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.title_message)
    TitleView title_message;

    /**
     * Status used by load-more requests: 1 while paging unread messages, 2 once read ones are
     * included.
     */
    int currentState=STATE_HAS_NEW;
    BaseMessageInfoAdapter adapter;
    CommonEmptyView commonEmptyView;

    MessageDao dao;
    /**
     * Holds the state returned by getState(). loadMore() tests it against 2 and 3, and sets it to
     * 0 after the first STATE_HAS_OLD load.
     */
    int type;

    protected abstract String getMessageTitle();
    protected abstract int getMessageType();
    protected abstract String getOldString();
    protected abstract BaseMessageInfoAdapter getAdapter();

    protected abstract CommonEmptyView getCommentEmptyView();

    public ListView getListView(){
        return lv_new_comment;
    }


    /**
     * Created only in the STATE_HAS_NEW_OLD branch of showData, which is the same case that leaves
     * type at 2, when loadMore() adds it.
     */
    View footview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quavelio.starspace.R.layout.activity_new_comment);
        ButterKnife.bind(this);
        initView();
        // Must run before showData, which branches on this state.
        type = getState();
        showData(type);
    }

    /**
     * Reads the read and new counters for this message type and calls the dao update with 0 and
     * their sum (read 5, new 3 gives 0 and 8). It then maps the pair to a state; an unmatched type
     * leaves both at 0 and gives STATE_HAS_NOTHING.
     */
    protected int getState(){
        int readMsgCount=0,newMsgCount=0;
        dao=MessageDao.getInstance();
        switch (getMessageType()){
            case 1:
                readMsgCount = dao.getReadFans();
                newMsgCount = dao.getNewFans();
                dao.updateFans(0,readMsgCount+newMsgCount);
                break;
            case 2:
                readMsgCount = dao.getReadPraise();
                newMsgCount = dao.getNewPraise();
                dao.updatePraise(0,readMsgCount+newMsgCount);
                break;
            case 3:
                readMsgCount = dao.getReadComment();
                newMsgCount = dao.getNewComment();
                dao.updateComment(0,readMsgCount+newMsgCount);
                break;
            case 4:
                readMsgCount = dao.getReadSystem();
                newMsgCount = dao.getNewSystem();
                dao.updateSystem(0,readMsgCount+newMsgCount);
                break;
        }
        // Posted after the update so the total already includes this type's change.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MESSAGE_NOTICE_READ,dao.getTotalMessage()));
        if(newMsgCount>0){
            if(readMsgCount>0){
                return STATE_HAS_NEW_OLD;
            }else{
                return STATE_HAS_NEW;
            }
        }else{
            if(readMsgCount>0){
                return STATE_HAS_OLD;
            }else{
                return STATE_HAS_NOTHING;
            }
        }
    }

    protected void initView(){
        lv_new_comment.setOnItemClickListener(this);
        lv_new_comment.setOnScrollListener(new PauseOnScrollListener(this,false,true));
        title_message.setBtnLeftOnClick(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }
        );
        title_message.setTitle(getMessageTitle());

        mSwipeLayout.setOnLoadMoreListener(this);
        // Only paging down is offered; pull to refresh is off.
        mSwipeLayout.setRefreshEnabled(false);

        commonEmptyView=getCommentEmptyView();
        fl_activity_new_comment.addView(commonEmptyView);
        // The empty view covers the list with a spinner until the first response arrives.
        commonEmptyView.showLoading();
    }

    protected void loadMore(){
        // First load for STATE_HAS_OLD shows the spinner once, then clears type so later pages do
        // not.
        if(type==3){
            commonEmptyView.resume();
            commonEmptyView.showLoading();
            type=0;
        }
        ApiClient.get(getLoadMoreUrl(),new RespCallback<MessageList>() {
            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
            }

            @Override
            public void onSuccess(MessageList messageList) {
                commonEmptyView.hideLoading();
                if(messageList==null||messageList.messages==null)
                    return;

                // Next page is the server's page plus one, e.g. pageNo 3 means the next request
                // asks for 4.
                currentPageNo = messageList.pageNo ;
                currentPageNo++;
                int length = messageList.messages.length;
                // An empty page ends unread paging. If read messages also exist, the footer is
                // added and paging restarts at page 1 with status 2; otherwise no more pages are
                // loaded.
                if(length==0){
                    if(currentState==STATE_HAS_NEW){
                        if(type==2) {
                            lv_new_comment.addFooterView(footview);
                            currentState = STATE_HAS_NEW_OLD;
                            currentPageNo=1;
                        }else{
                            mSwipeLayout.noMore(true);
                        }
                    }else {
                        mSwipeLayout.noMore(true);
                    }
                }else {
                    adapter.addData(messageList.messages);
                    lv_new_comment.smoothScrollByOffset(1);
                }
                mSwipeLayout.setLoadingMore(false);

            }
        });


    }

    protected String getLoadMoreUrl(){
        StringBuilder buffer=new StringBuilder(url);
        // The URL is built at call time, so currentState and currentPageNo must be set before
        // loadMore() runs.
        buffer.append(getMessageType()).append("&status=").append(currentState).append("&pageNo=").append(currentPageNo).append("&pageSize=").append(pageSize);
        return buffer.toString();
    }


    protected void showData(int type) {
        adapter=getAdapter();
        lv_new_comment.setAdapter(adapter);
        // type is a STATE_ value from getState().
        switch (type){
            case STATE_HAS_NEW:
                currentState=STATE_HAS_NEW;
                ApiClient.get(getUnReadUrl(), new RespCallback<MessageList>() {
                    @Override
                    public void onError(Exception e) {
                        commonEmptyView.showError();
                        commonEmptyView.setRefreshListener(mRefreshListener);
                    }

                    @Override
                    public void onSuccess(MessageList messageList) {
                        commonEmptyView.hideLoading();
                        if(messageList==null||messageList.messages==null)
                            return;
                        adapter.addData(messageList.messages);
                        currentPageNo = messageList.pageNo + 1;
                        // Fewer items than the 20 requested means this was the last unread page.
                        if(messageList.messages.length<20)
                            mSwipeLayout.setLoadMoreEnabled(false);
                    }
                });
                break;
            case STATE_HAS_NEW_OLD:
                // Unread pages come first; the footer button switches to read ones.
                currentState=STATE_HAS_NEW;
                footview = LayoutUtils.getLayout(R.layout.message_list_footview);
                TextView view=(TextView)footview.findViewById(R.id.tv_message_no_news);
                view.setText(getOldString());
                footview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before loadMore() because it reads both into the URL.
                        currentState=STATE_HAS_NEW_OLD;
                        currentPageNo=1;
                        loadMore();
                        lv_new_comment.removeFooterView(footview);
                        footview.setVisibility(View.GONE);
                        // Re-enabled because the unread load turned load-more off when it added
                        // the footer.
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                });
                ApiClient.get(getUnReadUrl(), new RespCallback<MessageList>() {
                    @Override
                    public void onError(Exception e) {
                        commonEmptyView.showError();
                        commonEmptyView.setRefreshListener(mRefreshListener);
                    }

                    @Override
                    public void onSuccess(MessageList messageList) {
                        commonEmptyView.hideLoading();
                        if (messageList == null || messageList.messages == null)
                            return;
                        adapter.addData(messageList.messages);
                        currentPageNo = messageList.pageNo + 1;
                        // A short unread list gets the footer so older messages can be opened, and
                        // paging stops.
                        if(messageList.messages.length<20){
                            lv_new_comment.addFooterView(footview);
                            mSwipeLayout.setLoadMoreEnabled(false);
                        }
                    }
                });
                break;
            case STATE_HAS_OLD:
                commonEmptyView.hideLoading();
                // With only read messages, page them with status 2 straight away.
                currentState=STATE_HAS_NEW_OLD;
                loadMore();
                mSwipeLayout.setLoadMoreEnabled(true);
                break;
            case STATE_HAS_NOTHING:
                //显示暖心提示界面
                commonEmptyView.showEmpty();
                mSwipeLayout.setLoadMoreEnabled(false);
                break;
        }
    }

    protected String getUnReadUrl(){
        StringBuilder buffer=new StringBuilder(url);
        // Always asks for status 1, whatever currentState holds.
        buffer.append(getMessageType()).append("&status=1&pageNo=").append(currentPageNo).append("&pageSize=").append(pageSize);
        return buffer.toString();
    }


    public CommonEmptyView.OnRefreshListener mRefreshListener=new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads only when ifNetworkErrorToast() returns false.
            if(!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                showData(type);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the bound views before the base teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent on every stop with oper=1; the reply and any error are ignored.
        String listUrl="https://svr.fans.vip.example/fansForumUser/updateMessageNotifyStatus?type="+getMessageType()+"&oper=1";
        ApiClient.get(listUrl, new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

}
