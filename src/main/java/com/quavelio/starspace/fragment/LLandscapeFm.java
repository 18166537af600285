/*
 * Landscape live-chat fragment that shows recent video comments in a list and lets the user post
 * new ones through an emoji input bar. onCreateView binds the views and starts an initial comment
 * query, whose sorted result is merged into the adapter. Later pushes arrive as messages on
 * landHandler and take this path: a list of comments, gifts or questions is converted into
 * TypeComm, the user's own entries are dropped, the list is trimmed and turned into VideoComments,
 * then fed into a queue. A repeating task drains that queue into the adapter at most three at a
 * time each second, keeping the list bounded and scrolled to the bottom. Sending a comment shows
 * it locally at once, mirrors it to the comment fragment and posts it to the server.
 */
package com.quavelio.starspace.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.LandscapeAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;

import utils.ui.ToastUtil;

/**
 * Callers must call setVideoId before the view is created, because onCreateView runs loadData with
 * the current videoId.
 */
public class LLandscapeFm extends AbsFm {
    //视频评论
    private VideoCommentsResult commResult;
    //旧评论数据列表
    private List<VideoComments> oldCommList;
    //新评论数据列表
    private List<VideoComments> commList = new ArrayList<>();
    //新评论适配器
    private LandscapeAdapter mAdapter;

    private Context context;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.emojiColumn)
    EmojiColumn emojiColumn;

    private View root;
    private List<VideoComments> newCommList = new ArrayList<>();
    //获取信息来自评论还是用户提问
    private List<TypeComm> typeCommList = null;
    private List<TypeGift> typeGiftList = null;
    private List<TypeQue> typeQueList = null;
    private String videoId = null;
    //获取扩展信息的接口
    public LAskFm.IGetExtValue mIGetExtValue;
    /**
     * Queue of remote comments waiting to be shown; it is replaced on each new batch and drained
     * by remoteCommentsTask.
     */
    private final List<VideoComments> remoteComments =
            new Vector<>();
    private Runnable remoteCommentsTask;
    /**
     * Declared true and never reassigned in this class, so sortCommList always sorts and prepends.
     */
    private boolean isBottomNew = true;

    /**
     * Replaces whatever is still queued with the new batch instead of appending, then restarts the
     * drain task immediately. Empty or null batches are ignored and leave any running drain alone.
     * The task is created once and reused.
     */
    private void addRemoteCommentList(final List<VideoComments> remoteCommentList) {
        if (remoteCommentList != null && !remoteCommentList.isEmpty()) {
            handler.removeCallbacks(remoteCommentsTask);
            remoteComments.clear();
            remoteComments.addAll(remoteCommentList);
            if (remoteCommentsTask == null) {
                remoteCommentsTask = new Runnable() {

                    @Override
                    public void run() {
                        if (remoteComments.size() > 0) {
                            List<VideoComments> mList = new ArrayList<VideoComments>();
                            // Takes up to three queued entries per tick. For example, with 7
                            // queued, ticks show 3, 3 and 1, and the fourth tick finds the queue
                            // empty and does not repost, so the loop stops.
                            int max = Math.min(3, remoteComments.size());
                            Iterator<VideoComments> iter = remoteComments.iterator();
                            for (int i = 1; iter.hasNext() && i <= max; i++) {
                                mList.add(iter.next());
                                // Removing through the iterator keeps the queue consistent while
                                // it is read, so the same entries are never shown twice.
                                iter.remove();
                            }
                            updateAdapter(mList);
                            handler.postDelayed(this, 1000);
                        }
                    }
                };

            }
            handler.postDelayed(remoteCommentsTask, 0);
        }
    }

    /**
     * 自己发的评论不需要显示
     */
    private void eliminateList() {
        // With no logged-in user nothing is filtered. The caller must ensure typeCommList is
        // non-null.
        User user = Global.getUser();
        if (user == null) {
            return;
        }
        Iterator<TypeComm> iterator = typeCommList.iterator();
        while (iterator.hasNext()) {
            TypeComm m = iterator.next();

            // Entries whose ui matches the current user's uid are dropped, because the user's own
            // comments are already added locally when sent.
            if (user.getUid() == (m.ui)) {

                iterator.remove();

            }
        }

    }

    /**
     * Styles the input bar, then creates the adapter only on the first call. Later calls reuse the
     * existing adapter and only rewire the list.
     */
    private void fillContent() {
        // 输入框控制
        emojiColumn.setInputBg(R.drawable.round_corner_gray_20_radius_transparent);
        emojiColumn.setDividerClr(0);
        emojiColumn.setBgColor(android.R.color.transparent);
        emojiColumn.setTextColor(context.getResources().getColor(R.color.white));
        emojiColumn.setHintColor(context.getResources().getColor(R.color.white_text));
        emojiColumn.setBtnSendTxtColor(context.getResources().getColor(R.color.white_text));
        emojiColumn.setBtnSendBg(R.drawable.round_corner_gray_34_radius_gray);
        emojiColumn.setHint(R.string.live_comment_hint);

        if (commList == null) {

            commList = new ArrayList<VideoComments>();
        }
        // The adapter is built over commList, so commList must be non-null here; the check above
        // guarantees that.
        if (mAdapter == null) {
            mAdapter = new LandscapeAdapter(
                    mAppContext, R.layout.item_landscape, commList);
        }

        initListAdapter();
    }

    private void initListAdapter() {
        mListView.setDivider(null);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

            }
        });
        // 禁止刷新
        mSwipeLayout.setRefreshEnabled(false);
        // 禁止加载更多
        mSwipeLayout.setLoadMoreEnabled(false);
        // Jumps to the last row so the newest comment is visible; it is skipped when the list is
        // empty.
        if (mListView.getCount() != 0) {

            mListView.setSelectionFromTop(mListView.getCount() - 1, 0);
        }
    }

    /**
     * A response that fails to parse is swallowed, so commResult keeps its previous value. Only an
     * rtn of 0 updates the list. If the reply arrives after fillContent has created the adapter,
     * sortCommList merges into the adapter directly.
     */
    private void loadData() {
        LiveManager.queryVideoComments(videoId, "13", null, null,
                new RtnStringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Type type = new TypeToken<VideoCommentsResult>() {}
                                .getType();
                        Gson gson = new Gson();
                        try {

                            commResult = gson.fromJson(response, type);
                        } catch (Exception e) {
                            e.toString();
                        }
                        if (commResult == null) {
                            return;
                        }

                        if (commResult.rtn == 0) {

                            oldCommList = null;
                            oldCommList = commResult.data;
                            sortCommList();
                            commList = oldCommList;
                            fillContent();

                        }
                    }
                });

    }

    /**
     * Takes no arguments; the video id and extension-value provider are supplied afterwards
     * through the setters.
     */
    public static LLandscapeFm newInstance() {
        LLandscapeFm fragment = new LLandscapeFm();


        return fragment;
    }

    /**
     * Trims the adapter toward 13 rows by removing from index count-13 down to 1. Removal shifts
     * later rows down, so with 20 rows i starts at 7, rows 1 to 7 go, and the first row plus the
     * newest 12 remain. Removal does not notify the adapter; the following addAll in updateAdapter
     * refreshes the list.
     */
    private void removeEnough() {
        int i = mAdapter.getCount() - 13;

        while (i > 0) {
            try {

                mAdapter.removeWithoutNotify(i);


            } catch (Exception e) {

                break;
            }
            i--;
        }

    }

    private void setListeners() {

        emojiColumn.setMaxLenth(50);
        emojiColumn.setSendClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is captured before the input is cleared; whitespace-only input is
                // cleared but not sent.
                String msg = emojiColumn.getEditStr();


                emojiColumn.clearContent();

                if (!TextUtils.isEmpty(msg.trim())) {

                    // 刷新为自己即时生效
                    updateCurrList(msg);
                    // Stops the remote-comment drain so queued entries don't push the user's own
                    // comment out of view right after it appears.
                    handler.removeCallbacks(remoteCommentsTask);
                    LCommentFm commentFm =
                            ((LiveActivity) getActivity()).getCommentFm();
                    if (commentFm != null) {
                        commentFm.updateCurrList(msg);
                    }

                    VideoDetail video = null;
                    int times = 0;
                    if (mIGetExtValue != null) {
                        video = mIGetExtValue.getCVideoDetail();
                        times = mIGetExtValue.getCurrentPosition();
                    }
                    // The distance argument comes from the current video detail and playback
                    // position. Both stay null and 0 when no provider is set.
                    LiveManager.sendComment(
                            videoId,
                            msg,
                            LiveManager.getDistance(video, times) + "",
                            new RespCallback<SeqIdResult>() {

                                @Override
                                public void onBusiness(int tag, SeqIdResult t) {
                                    // Tag 502 shows the sensitive-words tip with {0} replaced by
                                    // the offending key from the result. Tag 503 shows a dialog
                                    // with no title that tells the user they are banned.
                                    if (502 == tag) {
                                        ToastUtil
                                                .show(getString(
                                                        R.string.tip_content_sensitive_words)
                                                        .replace("{0}", t.key));
                                    } else if (503 == tag) {

                                        final Dialog dialog = new Dialog(
                                                getActivity(),
                                                R.style.style_black_dialog);
                                        dialog.setContentView(R.layout.t_black_dialog);
                                        TextView tv_title = (TextView) dialog
                                                .findViewById(R.id.dialog_title);
                                        TextView tv_content =
                                                (TextView) dialog
                                                        .findViewById(R.id.dialog_content);
                                        TextView tv_ok = (TextView) dialog
                                                .findViewById(R.id.ok);
                                        tv_title.setVisibility(View.GONE);
                                        tv_content
                                                .setText(R.string.dia_confirm_user_hasban);

                                        tv_ok.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                    }
                                    // Every outcome, including errors and success, clears the
                                    // input and collapses the emoji panel.
                                    emojiColumn.clearContent();
                                    emojiColumn.clickOutPart();
                                }

                                @Override
                                public void onError(Exception e) {

                                    emojiColumn.clearContent();
                                    emojiColumn.clickOutPart();
                                }

                                @Override
                                public void onSuccess(SeqIdResult t) {

                                    emojiColumn.clearContent();
                                    emojiColumn.clickOutPart();
                                }
                            });

                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the emoji panel. Returning false lets the list still
                // handle the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojiColumn.clickOutPart();
                }
                return false;
            }
        });
        emojiColumn.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 输入框焦点变化后，延迟500ms重绘列表
        emojiColumn.getEditText().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Toggling visibility after 500 ms forces the list to redraw once the
                        // keyboard or panel has finished resizing the layout.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mListView.setVisibility(View.INVISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                });
    }

    /**
     * Sorts the fetched comments by createTime using LiveManager.compareResult. They are then
     * prepended, into the adapter if it exists, otherwise into commList before the adapter is
     * built.
     */
    private void sortCommList() {
        if (oldCommList == null || oldCommList.size() == 0) {

            return;
        } else {
            if (isBottomNew) {
                Collections.sort(oldCommList, new Comparator<VideoComments>() {

                    @Override
                    public int compare(VideoComments aL,
                            VideoComments bL) {
                        Long strA = Long.valueOf(aL.createTime);
                        Long strB = Long.valueOf(bL.createTime);

                        int rtCode = LiveManager.compareResult(strA, strB);
                        return rtCode;
                    }

                });
            }


        }

        // 初始化

            if (commList == null) {

                commList = new ArrayList<VideoComments>();
            }

            if (isBottomNew) {
                if (mAdapter != null) {
                    mAdapter.addAll(0, oldCommList);
                } else {
                    commList.addAll(0, oldCommList);
                }
            }


    }

    /**
     * 同步评论和提问
     */
    private void synchAskAndComm() {
        // Syncing only happens while the activity is attached, requests landscape orientation and
        // shows the chat tabs. The comment and ask fragments are each skipped if absent.
        if (getActivity() != null) {

            int askCommTabShow = ((LiveActivity) getActivity()).getChatVisibility();
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && askCommTabShow == View.VISIBLE) {
                LCommentFm commentFm = ((LiveActivity) getActivity()).getCommentFm();

                if (commentFm != null) {
                    commentFm.synchNewMsg();
                }

                LAskFm askFm = ((LiveActivity) getActivity()).getAskFm();

                if (askFm != null) {
                    askFm.synchNewMsg();
                }
            }
        }

    }

    /**
     * 获取的数据做处理
     */
    private void transformEntity() {
        // Pipeline step run for each pushed message. It filters out the user's own entries, trims
        // the overflow and converts the rest into newCommList.
        if (typeCommList == null || typeCommList.size() == 0) {

            return;
        }
        eliminateList();
        if (typeCommList.size() != 0) {

            // 获取数据可能会超过最大显示范围
            int overCount =
                    (typeCommList.size() + (null == mAdapter ? commList.size() : mAdapter.getCount())) - Global.ONCE_BROWSE_MAX_COUNT;
            if (overCount > 0) {
                // A removal that throws is ignored and the loop continues with the next index.
                for (int i = 0; i < overCount; i++) {
                    try {
                        typeCommList
                                .remove(Global.ONCE_BROWSE_MAX_COUNT - 1
                                        - i);
                    } catch (Exception e) {

                        e.toString();
                    }
                }
            }
            // newCommList is reused, so it is cleared before each batch is converted.
            newCommList.clear();
            for (int i = 0; i < typeCommList.size(); i++) {
                TypeComm typeComm = typeCommList.get(i);
                VideoComments comm = new VideoComments();

                LiveManager.injectCommentFromRemoteComment(comm, typeComm);
                newCommList.add(comm);

            }
        }

    }

    /**
     * Does nothing before the adapter exists. When the new rows would exceed
     * ONCE_BROWSE_MAX_COUNT, older rows are trimmed first, then the batch is appended.
     */
    private void updateAdapter(List<VideoComments> comm) {

        if (mAdapter != null) {
            if ((mAdapter.getCount() + comm.size() - Global.ONCE_BROWSE_MAX_COUNT) > 0) {
                removeEnough();
            }
            mAdapter.addAll(comm);
            mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
            // The delayed setSelection makes sure the list ends on the last row even if the smooth
            // scroll was interrupted or the adapter grew meanwhile.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.setSelection(mAdapter.getCount() - 1);
                }
            }, 500);

            // After each batch the comment and ask fragments are told to sync.
            synchAskAndComm();
        }
    }

    private void updateUI() {
        if (newCommList == null || newCommList.size() == 0) {
            return;
        }

        // addRemoteCommentList copies the entries into its own queue, so clearing newCommList
        // right after does not empty what is waiting to be shown.
        addRemoteCommentList(newCommList);
        newCommList.clear();

    }

    public Handler getLandHandler() {
        return landHandler;
    }

    public LandscapeAdapter getmAdapter() {
        return mAdapter;
    }

    public void hideEmoji() {
        if (emojiColumn != null) {
            emojiColumn.clickOutPart();
        }
    }

    @SuppressWarnings("unchecked")
    public Handler landHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (1 == msg.what) {

                typeCommList = (List<TypeComm>) msg.obj;

            } else if (2 == msg.what) {
                typeGiftList = (List<TypeGift>) msg.obj;
                typeCommList = LiveManager.toCommMsgFromGift(typeGiftList, null);

            } else if (3 == msg.what) {

                typeQueList = (List<TypeQue>) msg.obj;
                typeCommList = LiveManager.toCommMsgFromQue(typeQueList);

            }
            transformEntity();
            // Converted entries are only queued for display once fillContent has created the
            // adapter; before that they wait in newCommList and are replaced by the next message.
            if (mAdapter != null) {

                updateUI();
            }
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fm_live_landscape, container, false);
        ButterKnife.bind(this, root);
        loadData();
        setListeners();

        fillContent();

        return root;
    }

    @Override
    public void onDestroy() {
        // Drops pending pushed messages so none are handled after the fragment is destroyed.
        landHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setIGetExtValue(LAskFm.IGetExtValue mIGetExtValue) {
        this.mIGetExtValue = mIGetExtValue;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void updateCurrGift(Gift gift, Star star) {
        // Both local-update methods append one row and jump to the bottom. They are silently
        // ignored before the adapter exists.
        VideoComments comments = LiveManager.updateCurrGift(gift, star);
        if (mAdapter != null) {
            mAdapter.add(comments);
            mListView.setSelectionFromTop(mListView.getCount() - 1, 0);
        }
    }

    public void updateCurrList(String msg) {
        VideoComments comments;
        // Builds the local comment entry for the user's own text so it appears without waiting for
        // the server round trip.
        comments = LiveManager.updateCurrList(msg);

        if (mAdapter != null) {
            mAdapter.add(comments);

            mListView.setSelectionFromTop(mListView.getCount() - 1, 0);
        }
    }

}
