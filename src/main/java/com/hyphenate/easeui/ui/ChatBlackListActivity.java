/*
 * Shows the chat blacklist. Usernames cached by the EMClient contact manager are sent to
 * StarManager for profiles, which fill a RecyclerView, while a CommonEmptyView covers the loading,
 * empty and error states. A background server check posts a BlackListEvent when it succeeds, and
 * onEventMainThread then rereads the cached names and reloads the profiles. Deleting a row asks
 * for confirmation, removes the user on a worker thread and updates the adapter back on the UI
 * thread; tapping a row opens that user's home page.
 */
package com.hyphenate.easeui.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.adapter.ChatBlackListAdapter;
import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.itemdecoration.BlackListItemDecoration;
import com.hyphenate.exceptions.HyphenateException;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.event.BlackListEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import utils.ui.TwoButtonDialog;

public class ChatBlackListActivity extends BaseActivity implements ChatBlackListAdapter.OnBlackItemClickListener {
    RecyclerView mRecyclerView;
    private CommonEmptyView mEmptyView;
    private ChatBlackListAdapter chatBlackListAdapter;
    /**
     * Retry handler, installed only after a load error. It returns early when NetworkUtil reports
     * no network; otherwise it shows loading and repeats loadData with the current blacklist.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            mEmptyView.showLoading();
            loadData();
        }
    };
    /**
     * Usernames last read from the contact manager's local blacklist. loadData sends this list,
     * and it is reread whenever a handled blacklist event arrives.
     */
    private List<String> blacklist;


    /**
     * Runs on the UI thread after a successful server removal. The empty state is shown when the
     * adapter reports exactly two items before this row is taken out; the row itself is removed by
     * user id.
     */
    private void handleRemove(String userId) {
        if (chatBlackListAdapter.getItemCount() == 2) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmpty();
        }
        chatBlackListAdapter.remove(userId);
    }


    private void initView() {
        //init mTitleView
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.title_black_list);
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }
        );

        mRecyclerView = (RecyclerView) findViewById(R.id.blank_list_rv);
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        mEmptyView.setEmpty(R.mipmap.ic_blacklist_empty, R.string.empty_black_lisk);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new BlackListItemDecoration(0, 0, 0, DisplayUtil.dip2px(1.0F), getResources().getColor(R.color.divider_color)));
        // Starts with no data; rows arrive through replaceAll in loadData, and this activity
        // receives both row callbacks.
        chatBlackListAdapter = new ChatBlackListAdapter(this, null);
        chatBlackListAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(chatBlackListAdapter);

        // Reads the locally cached blacklist, so the first screen can appear before the server
        // check finishes.
        blacklist = EMClient.getInstance().contactManager().getBlackListUsernames();

        if (blacklist == null || blacklist.isEmpty()) {
            mEmptyView.showEmpty();
        } else {
            mEmptyView.showLoading();
            loadData();
        }
        // Runs every time the screen is built, even when the cached list is empty. Its
        // onPostExecute runs on the main thread after onCreate returns, and by then the EventBus
        // registration is in place.
        new CheckBlackListInServer().execute();
    }

    private void loadData() {
        // Profiles come back asynchronously. A null or empty result clears the adapter and shows
        // the empty view; otherwise the adapter contents are replaced wholesale.
        StarManager.getChatUserInfoByIds(blacklist, new RespCallback<List<ChatUserInfo>>() {
            @Override
            public void onSuccess(List<ChatUserInfo> blackList) {
                if (blackList == null || blackList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    chatBlackListAdapter.clear();
                    return;
                }
                mEmptyView.hideLoading();
                chatBlackListAdapter.replaceAll(blackList);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showError();
                mEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));

            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_blacklist);
        initView();
        // Registration is undone in onDestroy so the bus stops delivering events to a finished
        // activity.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDeleteClick(View view) {
        // The delete control carries the user id as a String tag; any other tag type is ignored
        // and no dialog appears.
        Object tag = view.getTag();

        if (tag instanceof String) {
            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this
                    , null
                    , getString(R.string.dia_confirm_remove_from_blacklist_in_chat)
                    , R.string.cancel, R.string.confirm
                    , new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean cancel, View view) {
                    if (!cancel) {
                        // Only the confirm button removes. Cancel, an outside touch or back does
                        // nothing.
                        removeOutBlacklist((String) tag);
                    }
                }
            });

            twoButtonDialog.setCanceledOnTouchOutside(true);
            twoButtonDialog.setCancelable(true);
            twoButtonDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BlackListEvent event) {
        // 768 is posted after the blacklist was synced from the server; both types reload the list
        switch (event.getEventType()) {
            case 768:
            case 769: {
                // The cached names are reread first because loadData always sends the blacklist
                // field as it stands.
                blacklist = EMClient.getInstance().contactManager().getBlackListUsernames();
                loadData();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view) {
        Object tag = view.getTag();

        // Row tags hold the ChatUserInfo. The user id string must parse as a long; otherwise the
        // exception is printed and no navigation happens.
        if (tag instanceof ChatUserInfo) {
            ChatUserInfo chatUserInfo = (ChatUserInfo) tag;
            try {
                UserUtil.jumpToHome(this, Long.valueOf(chatUserInfo.getUserId()), chatUserInfo.getType());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * removeUserFromBlackList is called off the UI thread. Both the success update and the failure
     * toast are posted back with runOnUiThread because they touch views.
     */
    void removeOutBlacklist(final String tobeRemoveUser) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            handleRemove(tobeRemoveUser);
                        }
                    });

                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Static, so it keeps no reference to the activity and reports back only through EventBus. A
     * HyphenateException leaves the result null, and a null result posts nothing.
     */
    private static class CheckBlackListInServer extends AsyncTask<Void, Void, List<String>> {


        @Override
        protected List<String> doInBackground(Void... voids) {
            List<String> blacklist = null;
            try {
                blacklist = EMClient.getInstance().contactManager().getBlackListFromServer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            return blacklist;

        }

        @Override
        protected void onPostExecute(List<String> contactsFromServer) {
            if (contactsFromServer != null) {
                EventBus.getDefault().post(new BlackListEvent(768));
            }
        }
    }

}
