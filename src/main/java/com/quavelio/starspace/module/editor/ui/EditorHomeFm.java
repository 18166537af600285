/*
 * Shows one user's editor home feed in a pull-to-refresh RecyclerView: publishing and local
 * uploading moments first, then paged editor content loaded by StarManager.getEditorHomeContents.
 * onCreate reads the user, page type and mode from the arguments. onCreateView inflates the root
 * once and binds the adapter to the two lists, and the first onResume calls getData. getData uses
 * mMinId as a paging cursor: "NONE" replaces the first page and merges local uploads, while a
 * seqId set by onLoadMore appends the next page. EventBus handlers patch items in place or reload,
 * and adapter callbacks open detail, player, live or news screens, delete, or start a re-upload.
 */
package com.quavelio.starspace.module.editor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.UploadedVideo;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.UploadedVideoDao;
import com.quavelio.starspace.event.EditorEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.NewsEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.editor.model.EditorContent;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.moment.util.MomentUtil;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.MenuItem;

/**
 * 编辑个人主页
 */
public class EditorHomeFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        EditorContentAdapter.EditorContentListener {
    /**
     * Values for the "mode" argument read by isActivityMode and isFragmentMode; when the argument
     * is absent it counts as MODE_FRAGMENT.
     */
    public static final int MODE_FRAGMENT = 1;
    public static final int MODE_ACTIVITY = 2;
    //跳转该页面的来源类型
    public static final long PAGE_EDITOR_HOME = 0;
    /**
     * Page types sent as pageType with the content request and passed to the adapter; initData
     * replaces the field's initial value with the "pageType" argument.
     */
    public static final long PAGE_EDITOR_INFORMATION = 1;
    private View mRootView;
    private RecyclerView mRcvContent;
    private SwipeLayout mSwipeContent;
    private CommonEmptyView mEmptyView;
    //信息流分页用
    private String mMinId;
    /**
     * Requested page size, and also the threshold in onSuccess: load-more stays enabled only while
     * the combined size of both lists reaches it.
     */
    private static final int PAGE_SIZE = 10;
    public User mUser;
    private long mPageType = PAGE_EDITOR_INFORMATION;
    /**
     * Set in initData and cleared by the first onResume, so only that resume fetches data; later
     * resumes only redraw.
     */
    private boolean mIsFirstLoad;
    //报错提示 当点击刷新后
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when NetworkUtil.ifNetworkErrorToast() returns false; otherwise the
            // error screen stays as it is.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                getData();
            }
        }

    };
    /**
     * Menu item ids that ActionSheetDialog hands back to the listeners built in moreOption.
     */
    private static final int ITEM_RELATE_STAR = 0x88;
    private static final int ITEM_DELETE = 0x89;
    /**
     * A LinkedList, because getUploadingMoments pushes local uploads onto its front with addFirst.
     */
    private LinkedList<Moment> mPublishingMoments;//发表中

    /**
     * Read-state store: the news branch of onItemClick puts the news id under itself as both key
     * and value, then asks the adapter to redraw that item.
     */
    private AppInfoManager mNewsRead;

    private EditorContentAdapter mAdapter;
    /**
     * Editor content pages from the server, in arrival order; the last element's seqId becomes the
     * load-more cursor in onLoadMore.
     */
    private List<EditorContent> mEditorContents;
    //绑定适配器
    private void bindViews() {
        // Called from onCreateView only when the root is first inflated, after onCreate, because
        // it reads mUser, which initData set.
        mSwipeContent = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mRcvContent = (RecyclerView)
                mRootView.findViewById(R.id.swipe_target);
        mRcvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);
        // The owner flag compares the logged-in uid with the viewed user's uid. getData keeps the
        // list instances passed here, clearing and refilling them instead of replacing them.
        mAdapter = new EditorContentAdapter(getActivity(), Global.getUser().getUid() == mUser.getUid(), mPageType, mPublishingMoments,
                mEditorContents, this);
        mRcvContent.setAdapter(mAdapter);
        mSwipeContent.setOnRefreshListener(this);
        mSwipeContent.setOnLoadMoreListener(this);
    }

    /**
     * 删除已经上传成功了的，但是没有同步列表的的数据
     */
    private void delLocalMoments(List<Moment> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (Moment moment : list) {
            DaoManager daoManager;
            // Only video moments (resource type 2) with status 1 and a non-null video id lose
            // their stored record. The id must parse as a long, or parseLong throws
            // NumberFormatException.
            if (moment.getResourceType() == 2
                    && moment.getStatus() == 1
                    && moment.getVideoId() != null) {
                daoManager = DaoManager.getInstance(SZApp.getAppContext());
                daoManager.getDao(UploadedVideoDao.class)
                        .deleteByKey(Long.parseLong(moment.getVideoId()));
            }
        }
    }

    /**
     * 填补转码中的视频本地播放路径和编码参数
     */
    private void fillConvertingMoments(List<Moment> list) {
        // Unlike delLocalMoments, this has no null or empty guard, so the list must be non-null.
        for (Moment moment : list) {
            DaoManager daoManager;
            // Status 0 video moments take playaddr and encodeparam from the UploadedVideo stored
            // under the parsed video id. When no record exists, the moment is left unchanged.
            if (moment.getResourceType() == 2
                    && moment.getStatus() == 0
                    && moment.getVideoId() != null) {
                daoManager = DaoManager.getInstance(SZApp.getAppContext());
                UploadedVideo video = daoManager.getDao(UploadedVideoDao.class)
                        .load(Long.parseLong(moment.getVideoId()));
                if (video != null) {
                    moment.setPlayaddr(video.getLocalUrl());
                    moment.setEncodeparam(video.getEncodeparam());
                }
            }
        }
    }

    /**
     * Null-safe total of both lists. Every empty-state and paging decision in this class uses this
     * sum rather than the size of one list.
     */
    private int getContentSize() {
        int size = 0;
        if (mPublishingMoments != null) {
            size += mPublishingMoments.size();
        }
        if (mEditorContents != null) {
            size += mEditorContents.size();
        }
        return size;
    }

    /**
     * Issues the request asynchronously. The callbacks decide whether to replace the first page or
     * append, based on mMinId at the moment the response arrives.
     */
    private void getData() {
        // A null cursor is treated as a first-page request.
        if (mMinId == null) {
            mMinId = "NONE";
        }
        // Whatever the outcome, recover hides the loading view and ends both swipe gestures before
        // the result is handled.
        StarManager.getEditorHomeContents(mUser.getUid(), mMinId, mPageType, PAGE_SIZE, new RespCallback<StarManager.EditorHomeContentResp>() {
            private void recover() {
                hideLoading();
                mSwipeContent.endRefresh();
                mSwipeContent.endLoadMore();
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                recover();
                // Resetting the cursor makes the next getData a first-page request, so a failed
                // load-more is not retried with the old seqId.
                mMinId = "NONE";
                showSvrError();
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                recover();
                mMinId = "NONE";
                showNetError();
            }

            @Override
            public void onSuccess(StarManager.EditorHomeContentResp resp) {
                recover();
                // noMore(true) is set only when both returned lists are empty; for example, an
                // empty starHomeList alongside two publishing moments still reports that more may
                // follow.
                if ((resp.publishingList == null || resp.publishingList.size() <= 0)
                        && (resp.starHomeList == null || resp.starHomeList.size() <= 0)) {
                    mSwipeContent.noMore(true);
                } else {
                    mSwipeContent.noMore(false);
                }
                // initData normally creates both lists, so these guards only recreate a list whose
                // field is null and otherwise reuse the existing instances.
                if (mPublishingMoments == null) {
                    mPublishingMoments = new LinkedList<>();
                }
                if (mEditorContents == null) {
                    mEditorContents = new ArrayList<>();
                }
                // Either list may be missing while the other has items.
                if (resp.publishingList == null) {
                    resp.publishingList = new ArrayList<>();
                }
                if (resp.starHomeList == null) {
                    resp.starHomeList = new ArrayList<>();
                }
                //填充转码中视频的播放路径和编码参数，并删除已完成的本地记录
                MomentUtil.fillConvertingMoments(resp.publishingList);
                MomentUtil.delLocalMoments(resp.publishingList);
                //如果mMinId 为  NONE 就是刷新数据，加载的是第一页内容
                if (mMinId.equals("NONE")) {
                    mPublishingMoments.clear();
                    // Server publishing items go in first; getUploadingMoments then puts the local
                    // uploads in front of them.
                    mPublishingMoments.addAll(resp.publishingList);
                    //添加本地未上传的数据
                    getUploadingMoments();
                    mEditorContents.clear();
                    mEditorContents.addAll(resp.starHomeList);
                    notifyDataSetChanged();
                    // After a full replacement, the list returns to the top so the new first page
                    // is visible.
                    mRcvContent.scrollToPosition(0);
                } else {
                    mPublishingMoments.addAll(resp.publishingList);
                    mEditorContents.addAll(resp.starHomeList);
                    notifyDataSetChanged();
                    // The cursor returns to "NONE" after each append, and onLoadMore recomputes it
                    // from the last item. Any getData call from elsewhere therefore reloads the
                    // first page.
                    mMinId = "NONE";
                }
                // Pull-to-refresh is turned off while both lists are empty.
                if (getContentSize() > 0) {
                    mSwipeContent.setRefreshEnabled(true);
                } else {
                    mSwipeContent.setRefreshEnabled(false);
                }

                // Compares the accumulated total, not this page's size: 4 publishing moments plus
                // 5 contents is 9, below 10, so load-more turns off; 10 or more turns it on.
                if (getContentSize() < PAGE_SIZE) {
                    mSwipeContent.setLoadMoreEnabled(false);
                } else {
                    mSwipeContent.setLoadMoreEnabled(true);
                }
            }
        });

        // Runs right after the request is issued, not when its result arrives, and only in
        // fragment mode.
        if (isFragmentMode()) {
            //异步拉取消息
            MessageHelper.getInstance(getActivity()).asyncFetch();
        }
    }

    /**
     * 添加本地未发出去的消息数据
     */
    private void getUploadingMoments() {
        // Each local upload for this user is pushed with addFirst, which reverses their order
        // ahead of the server's publishing items: uploads [a, b, c] end up as c, b, a, then the
        // server list.
        List<Moment> uploadingMoments = MomentUtil.getUploadingMoments
                (mUser.getUid(), "NONE");
        for (Moment moment : uploadingMoments) {
            mPublishingMoments.addFirst(moment);
        }
    }

    /**
     * Only type 1 contents match, by relatedId rendered as a string and compared with the moment's
     * dynamicId. The first match is handled and the method returns, so a remove inside the
     * for-each is never followed by another iterator step.
     */
    private void handleMomentEventInEditorContents(MomentEvent momentEvent) {
        if (mEditorContents != null && mEditorContents.size() > 0) {
            EditorContent editorContent = null;
            for (EditorContent content : mEditorContents) {
                Moment moment = momentEvent.getMoment();
                if (content.getType() == 1
                        && String.valueOf(content.getRelatedId()).equals(moment.getDynamicId())) {
                    editorContent = content;
                }
                if (editorContent != null) {
                    // Event type 0 removes the item and refetches if both lists are now empty. 1
                    // and 2 add or subtract one comment. 3 and 4 copy likes, and 5 copies likes,
                    // comments and views from the event's moment. Any other type changes nothing
                    // but still redraws.
                    switch (momentEvent.getType()) {
                        case 0:
                            mEditorContents.remove(editorContent);
                            //如果全部都删除了，重新拉取可显示的数据
                            if (getContentSize() == 0) {
                                getData();
                            }
                            break;
                        case 1:
                            editorContent.setComments(editorContent.getComments() + 1);
                            break;
                        case 2:
                            editorContent.setComments(editorContent.getComments() - 1);
                            break;
                        case 3:
                        case 4:
                            editorContent.setLikes(moment.getLikes());
                            break;
                        case 5:
                            editorContent.setLikes(moment.getLikes());
                            editorContent.setComments(moment.getComments());
                            editorContent.setViews(moment.getViews());
                            break;
                    }

                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Applies the same event-type rules as for editor contents, to the publishing moment that
     * onEvent matched by dynamicId.
     */
    private void handleMomentEventInPublishingMoments(MomentEvent momentEvent, Moment
            editMoment) {
        Moment moment = momentEvent.getMoment();
        switch (momentEvent.getType()) {
            case 0:
                int status = editMoment.getStatus();
                if (mPublishingMoments != null) {
                    mPublishingMoments.remove(editMoment);
                }
                //如果全部都删除了，重新拉取可显示的数据
                if (getContentSize() == 0) {
                    getData();
                }
                break;
            case 1:
                editMoment.setComments(editMoment.getComments() + 1);
                break;
            case 2:
                editMoment.setComments(editMoment.getComments() - 1);
                break;
            case 3:
            case 4:
                editMoment.setLikes(moment.getLikes());
                break;
            case 5:
                editMoment.setLikes(moment.getLikes());
                editMoment.setComments(moment.getComments());
                editMoment.setViews(moment.getViews());
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the list and hides the empty view; called from recover at the end of every request.
     */
    private void hideLoading() {
        mSwipeContent.setVisibility(View.VISIBLE);
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * getArguments() must be non-null and hold a "user" parcelable, because mUser is dereferenced
     * throughout.
     */
    private void initData() {
        mIsFirstLoad = true;
        Bundle bundle = getArguments();
        mUser = bundle.getParcelable("user");
        // Bundle.getLong returns 0 when the key is absent, so a missing "pageType" gives
        // PAGE_EDITOR_HOME, not the field's initial PAGE_EDITOR_INFORMATION.
        mPageType = bundle.getLong("pageType");
        mPublishingMoments = new LinkedList<>();
        mEditorContents = new ArrayList<>();
        mNewsRead = AppInfoManager.getInstance(SZApp.getAppContext());
    }

    /**
     * Any mode value other than 1 or 2 makes both isActivityMode and isFragmentMode return false.
     */
    private boolean isActivityMode() {
        Bundle bundle = getArguments();
        return bundle.getInt("mode", MODE_FRAGMENT) == MODE_ACTIVITY;
    }

    private boolean isFragmentMode() {
        return getArguments().getInt("mode", MODE_FRAGMENT) == MODE_FRAGMENT;
    }

    private void moreOption(final EditorContent content) {
        ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
        actionSheet.items = new MenuItem[]{
                new MenuItem(R.string.relate_star, ITEM_RELATE_STAR),
                new MenuItem(R.string.delete, ITEM_DELETE)
        };
        actionSheet.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int itemId, Object tag) {
                switch (itemId) {
                    case ITEM_RELATE_STAR:
                        Bundle bundle = new Bundle();
                        // RelateStarAct receives the content's related id and its current list of
                        // related stars.
                        bundle.putLong("relatedId", content.getRelatedId());
                        bundle.putParcelableArrayList("relatedStars", content.getRelatedStarInfo());
                        RelateStarAct.openRelateStarAct(getActivity(), bundle);
                        break;
                    case ITEM_DELETE:
                        showDelDialog(content);
                        break;
                }
            }
        };
        actionSheet.show();
    }

    /**
     * Only a delete item is offered, so the listener ignores itemId and branches on status. -2 and
     * -1 get the end-sending dialog; 0, 1, 2 and 4 get the server delete dialog; any other status
     * gets nothing.
     */
    private void moreOption(final Moment moment) {
        ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
        actionSheet.items = new MenuItem[]{
                new MenuItem(R.string.delete, ITEM_DELETE)
        };
        actionSheet.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int itemId, Object tag) {
                switch (moment.getStatus()) {
                    case -2:
                    case -1:
                        showDelDialogForUploading(moment);
                        break;

                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        showDelDialog(moment);
                        break;
                }
            }
        };
        actionSheet.show();
    }

    /**
     * A change that empties both lists switches to the empty screen. A non-empty result does not
     * bring the list back by itself; hideLoading in the request callback does that.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (getContentSize() == 0) {
            showNoContents();
        }
    }

    /**
     * On resume, an empty view that is already visible in a state other than 1 is left as it is,
     * instead of being replaced by the no-content screen.
     */
    private void notifyDataSetChangedOnResume() {
        mAdapter.notifyDataSetChanged();
        if (getContentSize() == 0) {
            if (mEmptyView.getVisibility() == View.VISIBLE
                    && mEmptyView.getCurrentState() != 1) {
                return;
            }
            showNoContents();
        }
    }
    //点击跳转打开动态详情页面
    private void openMoment(final Moment moment) {
        // Free moments, or any moment when StarUtil.starContentReadable() is true, open the detail
        // screen; otherwise the VIP dialog is shown for this user.
        if (moment.isFree() || StarUtil.starContentReadable()) {
            MomentDetailAct.openMomentDetailAct(getActivity(), moment,
                    1, "gfzx2");
        } else {
            StarUtil.showVipDialog(getActivity(), mUser.getUid(), moment.getNickName(),
                    1, "grzx", "xbzy_dt");
        }

    }

    /**
     * Previews the local file of a converting video after checking that the path is non-empty and
     * that the file exists, showing a toast and returning on either failure.
     */
    private void scanConvertingMoment(Moment moment) {
        String path = moment.getPlayaddr();
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.video_not_found_so_can_not_preview);
            return;
        }

        File file;
        if (path.startsWith("file")) {
            file = new File(path.substring(7));
        } else {
            file = new File(path);
        }

        if (!file.exists()) {
            showToast(R.string.local_file_not_exist);
            return;
        }

        Intent intent = new Intent(getActivity(), PlayerAct.class);
        // The player receives the original path, prefix included; only the existence check uses
        // the stripped form.
        intent.putExtra("path", moment.getPlayaddr());
        String encode = moment.getEncodeparam();
        // hToW is height over width from an encodeparam such as "720X1280": 1280 / 720 ≈ 1.78.
        // widthF is assigned only after both parts parse, so any parse failure, such as a
        // lowercase separator or a missing part, yields 1 / 1 = 1.
        if (encode != null) {
            float widthF = 1, heightF;
            try {
                String[] eps = encode.split("X");
                float parsedWidth = Integer.parseInt(eps[0]);
                heightF = Integer.parseInt(eps[1]);
                widthF = parsedWidth;
            } catch (Exception e) {
                heightF = 1;
            }
            intent.putExtra("hToW", heightF / widthF);
        }
        intent.putExtra("screenshot", moment.getScreenshot());
        startActivity(intent);
    }

    /**
     * Image moments open the picture viewer at index 0. Video moments go through the same prefix,
     * existence and aspect handling as scanConvertingMoment, with playaddr required to be
     * non-null. Other resource types do nothing.
     */
    private void scanSendingMoment(Moment moment) {
        switch (moment.getResourceType()) {
            case 1:
                List<String> urls = moment.getImgList();
                // The cast requires getImgList to return an ArrayList; any other List type throws
                // ClassCastException.
                ArrayList<String> list = (ArrayList<String>) urls;
                PicPlayerFm.show(getActivity(), list, 0);
                break;

            case 2:
                String path = moment.getPlayaddr();
                File file;
                if (path.startsWith("file")) {
                    file = new File(path.substring(7));
                } else {
                    file = new File(path);
                }
                if (!file.exists()) {
                    showToast(R.string.local_file_not_exist);
                    return;
                }

                Intent intent = new Intent(getActivity(), PlayerAct.class);
                intent.putExtra("path", path);

                String encode = moment.getEncodeparam();
                if (encode != null) {
                    float widthF = 1, heightF;
                    try {
                        String[] eps = encode.split("X");
                        float parsedWidth = Integer.parseInt(eps[0]);
                        heightF = Integer.parseInt(eps[1]);
                        widthF = parsedWidth;
                    } catch (Exception e) {
                        heightF = 1;
                    }
                    intent.putExtra("hToW", heightF / widthF);
                }
                intent.putExtra("screenshot", moment.getScreenshot());
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the right-hand confirm button triggers the action; the left button just closes the
     * dialog. The same pattern is used by the two dialogs below.
     */
    private void showDelDialog(final EditorContent content) {
        showTwoBtnDialog(null,
                getString(R.string.dia_content_del_moment), R.string.cancel,
                R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft, View v) {
                        if (!isLeft) {
                            delMoment(content);
                        }
                    }
                });
    }

    private void showDelDialog(final Moment moment) {
        showTwoBtnDialog(null,
                getString(R.string.dia_content_del_moment), R.string.cancel,
                R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft, View v) {
                        if (!isLeft) {
                            delMoment(moment);
                        }
                    }
                });
    }

    /**
     * Uses the end-sending texts instead of the delete texts, and confirming routes to
     * delUploadingMoment rather than the server delete.
     */
    private void showDelDialogForUploading(final Moment moment) {
        showTwoBtnDialog(null,
                getString(R.string.dia_content_end_send), R.string.dia_cancel_end_send,
                R.string.dia_confirm_end_send, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft, View v) {
                        if (!isLeft) {
                            delUploadingMoment(moment);
                        }
                    }
                });
    }

    private void showLoading() {
        mSwipeContent.setVisibility(View.GONE);
        mEmptyView.showLoading();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The error screen replaces the list only when both lists are empty; with items on screen, a
     * failure leaves them visible.
     */
    private void showNetError() {
        if (getContentSize() == 0) {
            mSwipeContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
            mEmptyView.setRefreshListener(mRefreshListener);
        }
    }

    //没有对应用户动态或者资讯
    private void showNoContents() {
        // The message depends on whether the viewed user is the logged-in user. Both swipe
        // gestures are disabled until a later load re-enables them.
        mSwipeContent.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (mUser.getUid() == Global.getUser().getUid()) {
            mEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.txt_editor_no_info_for_own);
        } else {
            mEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.txt_editor_no_info_for_other);
        }
        mEmptyView.showEmpty();
        mSwipeContent.setRefreshEnabled(false);
        mSwipeContent.setLoadMoreEnabled(false);
    }

    private void showSvrError() {
        if (getContentSize() == 0) {
            mSwipeContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
            mEmptyView.setRefreshListener(mRefreshListener);
        }
    }

    //下拉刷新  数据
    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the current cursor, which is "NONE" whenever no load-more
        // response is pending, so it reloads the first page.
        getData();
    }

    /**
     * 取消上传
     */
    public void cancelUpload(Moment moment) {
        // The local upload entry is keyed by the moment's create time. The refetch then rebuilds
        // the publishing list from server data plus the remaining local uploads.
        LocalUploadManager localUploadManager = LocalUploadManager
                .getInstance(getActivity());
        localUploadManager.remove(moment.getCreateTime());
        if (mPublishingMoments != null) {
            mPublishingMoments.remove(moment);
        }
        getData();
    }

    /**
     * Only type 1 contents are deleted on the server; other types return without making a request.
     */
    public void delMoment(final EditorContent content) {
        final int contentType = content.getType();
        if (contentType == 1) {
            StarManager.deleteMoment(String.valueOf(content.getRelatedId()), new RespCallback<Object>() {
                @Override
                public void onBusiness(int code) {
                    // Known business codes map to toasts; any other code shows nothing.
                    switch (code) {
                        case -1:
                            showToast(R.string.svr_resp_fail);
                            break;

                        case 15:
                            showToast(R.string.svr_resp_no_such_moment);
                            break;

                        case 1001:
                        case 1002:
                            showToast(R.string.svr_resp_cannot_del_moment);
                            break;

                        case 38:
                            showToast(R.string.svr_resp_fail);
                            break;
                    }
                }

                @Override
                public void onError(Exception error) {
                    super.onError(error);
                    showNetError();
                }

                @Override
                public void onSuccess(Object object) {
                    // Removes the item, refetches if both lists are now empty, and redraws.
                    if (mEditorContents != null) {
                        mEditorContents.remove(content);
                    }
                    //如果全部都删除了，重新拉取可显示的数据
                    if (getContentSize() == 0) {
                        getData();
                    }
                    notifyDataSetChanged();
                    // The event carries a Moment holding only the dynamic id. This fragment's own
                    // onEvent also receives it, but the content is already gone from
                    // mEditorContents by then.
                    Moment moment = new Moment();
                    moment.setDynamicId(String.valueOf(content.getRelatedId()));
                    EventBus.getDefault().post(new MomentEvent(mUser.getUid(),
                            0, moment
                    ));
                }
            });
        }
    }

    /**
     * Deletes the moment on the server using the same business-code toasts as the content
     * overload.
     */
    public void delMoment(final Moment moment) {
        StarManager.deleteMoment(moment.getDynamicId(), new RespCallback<Object>() {
            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;

                    case 15:
                        showToast(R.string.svr_resp_no_such_moment);
                        break;

                    case 1001:
                    case 1002:
                        showToast(R.string.svr_resp_cannot_del_moment);
                        break;

                    case 38:
                        showToast(R.string.svr_resp_fail);
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                showNetError();
            }

            @Override
            public void onSuccess(Object object) {
                // After removal, this fragment's onEvent no longer finds the moment among the
                // publishing moments, so it checks mEditorContents for a type 1 item with that id.
                if (mPublishingMoments != null) {
                    mPublishingMoments.remove(moment);
                }
                //如果全部都删除了，重新拉取可显示的数据
                if (getContentSize() == 0) {
                    getData();
                }
                notifyDataSetChanged();

                // 发生动态删除事件
                EventBus.getDefault().post(new MomentEvent(mUser.getUid(),
                        0, moment
                ));
            }
        });
    }

    /**
     * Status -2 goes through cancelUpload. Status -1 deletes the local entry by create time and
     * refetches only when delete reports success, otherwise it shows a failure toast. Other
     * statuses do nothing.
     */
    public void delUploadingMoment(final Moment moment) {
        if (moment.getStatus() == -2) {
            cancelUpload(moment);
        } else if (moment.getStatus() == -1) {
            LocalUploadManager localUploadManager = LocalUploadManager
                    .getInstance(getActivity());
            if (localUploadManager.delete(moment.getCreateTime())) {
                getData();
            } else {
                showToast(R.string.svr_resp_fail);
            }
        }
    }

    @Override
    public void onContentClick(EditorContent content, int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on every view creation because onDestroyView unregisters. The root view is
        // kept across view recreation, so bindViews and the initial loading state run only on
        // first inflation.
        EventBus.getDefault().register(this);
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fm_editor_home, container, false);
            if (mRootView != null) {
                bindViews();
            }
            showLoading();
        }
        return mRootView;
    }

    /**
     * Deletes without a confirm dialog. Statuses 0, 1, 2 and 4 go to the server. Both -2 and -1 go
     * through cancelUpload, unlike delUploadingMoment, which removes -1 entries with
     * LocalUploadManager.delete.
     */
    @Override
    public void onDelClick(Moment moment) {
        switch (moment.getStatus()) {
            case 0:
            case 1:
            case 2:
            case 4:
                delMoment(moment);
                break;

            case -2:
            case -1:
                cancelUpload(moment);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending editor home request before the fragment is torn down.
        StarManager.cancelEditorHomeRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With EventBus, onEvent runs on the posting thread. Events for other users are ignored. A
     * publishing moment with the same dynamic id takes precedence; otherwise the event goes to the
     * editor contents.
     */
    public void onEvent(MomentEvent event) {
        if (mUser.getUid() != event.getStarId()) {
            return;
        }
        if (mPublishingMoments != null && mPublishingMoments.size() > 0) {
            Moment editMoment = null;
            for (Moment moment : mPublishingMoments) {
                // Every publishing moment's dynamicId must be non-null here, or equals throws
                // NullPointerException.
                if (moment.getDynamicId().equals(event.getMoment().getDynamicId())) {
                    editMoment = moment;
                    break;
                }
            }
            if (editMoment != null) {
                handleMomentEventInPublishingMoments(event, editMoment);
            } else {
                handleMomentEventInEditorContents(event);
            }
        } else {
            handleMomentEventInEditorContents(event);
        }
    }

    /**
     * Type 257 adds one to the matching news item's comments and views and redraws only that item.
     * Type 258 removes the first match and redraws the whole list. Other types are ignored.
     */
    public void onEvent(NewsEvent event) {
        if (event.newsInfo.starUserId != mUser.getUid()) {
            return;
        }
        switch (event.eventType) {
            case 257:
                if (mEditorContents != null && mEditorContents.size() > 0) {
                    for (EditorContent content : mEditorContents) {
                        if (content.getRelatedId() == event.newsInfo.newsId) {
                            content.setComments(content.getComments() + 1);
                            content.setViews(content.getViews() + 1);
                            mAdapter.refreshNews(content);
                            break;
                        }
                    }
                }
                break;
            case 258:
                if (mEditorContents != null && mEditorContents.size() > 0) {
                    for (int i = 0; i < mEditorContents.size(); i++) {
                        EditorContent content = mEditorContents.get(i);
                        if (content.getRelatedId() == event.newsInfo.newsId) {
                            mEditorContents.remove(content);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * EditorEvent is not filtered by user. Type 0 appends the star to every content with the
     * related id. Type 1 removes, from each matching content, the related star whose uid equals
     * the event star's uid.
     */
    public void onEvent(EditorEvent event) {
        switch (event.getType()) {
            case 0:
                if (mEditorContents != null && mEditorContents.size() > 0) {
                    for (EditorContent content : mEditorContents) {
                        if (content.getRelatedId() == event.getRelatedId()) {
                            content.getRelatedStarInfo().add(event.getStar());
                        }
                    }
                }
                break;
            case 1:
                if (mEditorContents != null && mEditorContents.size() > 0) {
                    Star delStar = null;
                    for (EditorContent content : mEditorContents) {
                        if (content.getRelatedId() == event.getRelatedId()) {
                            Star star = event.getStar();
                            for (Star s : content.getRelatedStarInfo()) {
                                if (star.getUid() == s.getUid()) {
                                    delStar = s;
                                    break;
                                }
                            }
                            content.getRelatedStarInfo().remove(delStar);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread. A refresh event reloads; otherwise only the first content whose
     * live seqId equals the event's video id is updated.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.refresh()) {
            onRefresh();
        } else {
            if (mEditorContents != null && mEditorContents.size() > 0) {
                for (EditorContent content : mEditorContents) {
                    if (content.getLive() != null) {
                        VideoDetail live = content.getLive();
                        if (event.getVideoId().equals(live.seqId)) {
                            live.playNum = "" + event.getPlayNum();
                            live.viewNum = String.valueOf(event.getViews());
                            live.status = event.getStatus();
                            live.comments = String.valueOf(event.getComments());
                            live.likes = String.valueOf(event.getLikes());
                            // Counts are stored as strings; viewNum and audience both take
                            // getViews, and the play length is narrowed to int.
                            live.playLen = (int) event.getVideoPlayLen();
                            live.audience = String.valueOf(event.getViews());
                            // The adapter is redrawn only while resumed. When not resumed, the
                            // updated values appear at the next onResume through
                            // notifyDataSetChangedOnResume.
                            if (isResumed()) {
                                mAdapter.refreshLives(event);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only event type -1 acts, and only when publishing moments exist. Each status -1 moment
     * becomes -2, which changes its handling: onItemClick ignores -2, and deletes go through
     * cancelUpload.
     */
    public void onEventMainThread(NetworkEvent event) {
        if (event.getEventType() != -1 ||
                mPublishingMoments == null || mPublishingMoments.size() <= 0) {
            return;
        }
        for (Moment moment : mPublishingMoments) {
            if (moment.getStatus() == -1) {
                moment.setStatus(-2);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Acts only when the viewed user is the logged-in user. Types 1 and 4 reload; 2 and 5 update
     * progress in the adapter; other types are ignored.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (Global.getUser().getUid() != mUser.getUid()) {
            return;
        }
        switch (event.type) {
            case 1:
                getData();
                break;

            case 2:
                mAdapter.refreshProgress(event);
                break;

            case 4:
                getData();
                break;

            case 5:
                mAdapter.refreshProgress(event);
                break;
        }
    }

    @Override
    public void onItemClick(EditorContent content) {
        // Type 1 rebuilds a Moment from the content's fields for the detail screen. Type 4 opens
        // the live stream through MobileLiveManager. Type 6 opens the news detail screen. Other
        // types do nothing.
        switch (content.getType()) {
            case 1:
                Moment moment = new Moment();
                moment.setUserId(content.getUserId());
                moment.setContent(content.getContent());
                moment.setDynamicId(String.valueOf(content.getRelatedId()));
                moment.setViews(content.getViews());
                moment.setResourceType(content.getResourceType());
                moment.setNickName(content.getNickName());
                moment.setEncodeparam(content.getEncodeparam());
                moment.setCreateTime(String.valueOf(content.getCreateTime()));
                MomentDetailAct.openMomentDetailAct(getActivity(), moment, 4, "gfzx1");
                break;
            case 4:
                // The cast requires the host activity to be a BasicActivity, or a
                // ClassCastException is thrown.
                MobileLiveManager.jumpToLive(content.getLive(), (BasicActivity) getActivity(), "other");
                break;
            case 6:
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("starUserId", "" + mUser.getUid());
                intent.putExtra("newsId", String.valueOf(content.getRelatedId()));
                startActivity(intent);
                // Marks the news as read after starting the detail screen, then redraws only that
                // item so its read state shows.
                mNewsRead.put(String.valueOf(content.getRelatedId()), String.valueOf(content.getRelatedId()));
                mAdapter.refreshNews(content);
                break;
        }
    }

    @Override
    public void onItemClick(Moment moment) {
        // Status 1 opens the moment, 0 previews the local converting video, and -1 previews local
        // sending media; other statuses, including -2, do nothing.
        switch (moment.getStatus()) {
            case 1:
                openMoment(moment);
                break;

            case 0:
                scanConvertingMoment(moment);
                break;

            case -1:
                scanSendingMoment(moment);
                break;
        }
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // The next-page cursor is the last editor content's seqId. With no editor contents, the
        // cursor keeps its value, normally "NONE", and the first page is reloaded.
        if (mEditorContents != null && mEditorContents.size() > 0) {
            mMinId = String.valueOf(mEditorContents.get(mEditorContents.size() - 1).getSeqId());
        }
        getData();
    }

    @Override
    public void onMoreClick(EditorContent content) {
        moreOption(content);
    }

    @Override
    public void onMoreClick(Moment moment) {
        moreOption(moment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads data; later resumes only redraw, so returning from a detail
        // screen does not refetch.
        if (mIsFirstLoad) {
            getData();
            mIsFirstLoad = false;
        } else {
            notifyDataSetChangedOnResume();
        }
    }

    @Override
    public void onTryAgainClick(Moment moment) {
        reUpload(moment);
    }

    /**
     * Builds an UploadItem from the moment's create time, resource type and local media, then
     * hands it to UploadService. A missing local file stops the upload and shows a toast instead.
     */
    public void reUpload(Moment moment) {
        boolean needUpload = true;
        UploadItem uploadItem = new UploadItem(1);
        int type = moment.getResourceType();

        uploadItem.setCreateTime(moment.getCreateTime());
        uploadItem.setType(type);

        switch (type) {
            case 1:
                List<String> imgs = moment.getImgList();
                ArrayList<String> localImgs = new ArrayList<String>();

                // Each image starting with "file" must exist once its seven-character prefix is
                // dropped. The first missing image stops the loop and cancels the upload. Images
                // with neither a file nor an http prefix go into neither list.
                for (String img : imgs) {
                    if (img.startsWith("file")) {
                        if (new File(img.substring(7)).exists()) {
                            localImgs.add(img);
                        } else {
                            needUpload = false;
                            break;
                        }
                    }
                }

                if (needUpload) {
                    uploadItem.setLocalImgs(localImgs);
                    ArrayList<String> netImgs = new ArrayList<String>();
                    for (String img : imgs) {
                        // Remote images are passed separately as material images, so only local
                        // files are uploaded again.
                        if (img.startsWith("http")) {
                            netImgs.add(img);
                        }
                    }
                    uploadItem.setMaterialImgs(netImgs);
                } else {
                    showToast(R.string.local_file_not_exist);
                }
                break;

            case 2:
                String playaddr = moment.getPlayaddr();
                File file;
                if (playaddr.startsWith("file")) {
                    file = new File(playaddr.substring(7));
                } else {
                    file = new File(playaddr);
                }
                if (file.exists()) {
                    uploadItem.setLocalVideo(playaddr);
                    // The video id must parse as a long, or NumberFormatException is thrown.
                    uploadItem.setVideoId(Long.parseLong(moment.getVideoId()));
                    uploadItem.setLocalCover(moment.getScreenshot());
                } else {
                    needUpload = false;
                }
                break;
        }

        if (needUpload) {
            uploadItem.setContent(moment.getContent());

            Intent uploadServiceIntent = new Intent(getActivity(), UploadService.class);
            // The service receives the item under "item" with the re-upload action; the list is
            // then refetched.
            uploadServiceIntent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            uploadServiceIntent.putExtra("item", uploadItem);
            getActivity().startService(uploadServiceIntent);
            getData();
        } else {
            showToast(R.string.local_file_not_exist);
        }
    }
}
