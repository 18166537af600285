/*
 * Shows a paged, filterable list of one star's moments with a title that shows the current filter
 * and count, and lets the owner post, retry, cancel and delete their own moments. onCreateView
 * builds the views and starts the first getData fetch. Each fetch replaces the shared mMoments
 * list on the first page or appends to it when paging, and the adapter renders that same list.
 * EventBus handlers patch mMoments in place when upload, network, payment or moment events arrive,
 * then notify the adapter. mMinId carries the paging cursor between onLoadMore and the response
 * callback, and "NONE" means the first page.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.util.MomentUtil;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.ui.XCPopMenu;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.MenuItem;

/**
 * 说明 ：星秀页面
 */
public class StarMomentFm extends BaseFragment
        implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, StarMomentAdapter.StarMomentListener, TypeSatelliteDialog.SatelliteListener,
        XCPopMenu.MenuListener, XCPopMenu.OnDismissListener {
    /**
     * Filter tags shared by the popup menu and onPopItemClicked; they map to the resource-type
     * strings "11" and "12" sent in getData.
     */
    public static final int FREE_TYPE = 11;
    public static final int FREE_ON_TIME_TYPE = 12;
    private View mRootView;

    private long mStarId;

    /**
     * Filter string sent with each fetch: "NONE", "11" or "12". setTitle and showTypeSelect
     * compare against exactly these values.
     */
    private String mResType;
    /**
     * Paging cursor, which is the dynamic id of the last loaded moment, or "NONE" for the first
     * page. It is null until the first getData and is reset to "NONE" after every response,
     * success or failure.
     */
    private String mMinId;
    /**
     * Total reported by the server on a first-page load, decremented locally when a status-1
     * moment is removed; shown in the title.
     */
    private int mMomentCount;

    private TitleView mTitleView;
    private SwipeLayout mSwipeLayout;
    private StarMomentAdapter mAdapter;
    private CommonEmptyView mEmptyView;

    /**
     * The list the adapter was built with, so it must be mutated in place (clear/addAll/remove),
     * never reassigned, after bindViews.
     */
    private LinkedList<Moment> mMoments;

    /**
     * Static flag set true in onCreate and false in onDestroy, so it reflects only whether some
     * instance is currently alive.
     */
    public static boolean isActive = false;

    /**
     * Retry handler attached to the empty view by showNetError. It does nothing while NetworkUtil
     * reports a network error, and otherwise reloads from the current cursor.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                getData();
            }
        }
    };

    /**
     * 展示明星动态fragment
     *
     * @param starId 明星ID
     */
    public static void openStarMomentFm(Context conext, long starId) {
        // The id travels as a String; initData reads it back through StringUtils.getParam under
        // the same "starId" key.
        Bundle bundle = new Bundle();
        bundle.putString("starId", String.valueOf(starId));
        PublicFmActivity.openFragment(conext, StarMomentFm.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps event delivery bound to the
        // fragment's whole lifetime, not just its view.
        isActive = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_star_moment_ex, container, false);
        // The order matters: initData must create mMoments and read mStarId before bindViews hands
        // them to the adapter, and bindViews must create mTitleView and mEmptyView before setTitle
        // and showLoading use them.
        initData();
        bindViews();
        setTitle();
        showLoading();
        getData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        isActive = false;
        // Clears the flag and cancels StarManager's moment request before unregistering and
        // calling super, so no further bus events are delivered to this instance.
        StarManager.cancelMomentRequest();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_title:
                showTypeSelect();
                break;
            case R.id.btn_title_bar_right:
                intentMoment();
                break;
        }
    }


    /**
     * Upload progress only matters on the viewer's own page. Event types 1 and 4 reload the list,
     * types 2 and 5 only update the adapter's progress display, and any other type is ignored.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (Global.getUser().getUid() == mStarId) {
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
    }

    /**
     * Network event -1 moves every status -1 moment to status -2. onDelClick and moreOption then
     * still treat them as uploads that can be cancelled.
     */
    public void onEventMainThread(NetworkEvent event) {
        if (event.getEventType() == -1) {
            for (Moment moment : mMoments) {
                if (moment.getStatus() == -1) {
                    moment.setStatus(-2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a redraw, with no refetch; the adapter re-reads whatever state it uses to render items.
     */
    public void onEventMainThread(PayVipEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理动态的状态变化
     */
    public void onEvent(MomentEvent event) {
        if (mStarId == event.getStarId()) {
            Moment moment = null;
            Iterator<Moment> momentIterator = mMoments.iterator();
            while (momentIterator.hasNext()) {
                Moment fmoment = momentIterator.next();
                if (fmoment.getDynamicId().equals(event.getMoment().getDynamicId())) {
                    moment = fmoment;
                    break;
                }
            }
            if (moment != null) {
                Moment eMoment = event.getMoment();
                switch (event.getType()) {
                    // Type 0 removes the moment. The count drops only for status 1, matching
                    // delMoment, and an emptied list triggers a reload so the empty view or the
                    // next page appears. When delMoment posts this event itself, the moment is
                    // already gone from mMoments, so no match is found and the count is not
                    // decremented twice.
                    case 0:
                        if (moment.getStatus() == 1) {
                            mMomentCount--;
                            setTitle();
                        }
                        mMoments.remove(moment);
                        if (mMoments.size() == 0) {
                            getData();
                        }
                        break;
                    case 3:
                    case 4:
                        moment.setLikes(eMoment.getLikes());
                        break;
                    // Types 1 and 2 adjust the comment count by one locally, while 3/4 and 5 copy
                    // the absolute values carried by the event's moment.
                    case 1:
                        moment.setComments(moment.getComments() + 1);
                        break;
                    case 2:
                        moment.setComments(moment.getComments() - 1);
                        break;
                    case 5:
                        moment.setLikes(eMoment.getLikes());
                        moment.setComments(eMoment.getComments());
                        moment.setViews(eMoment.getViews());
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * With an empty list the cursor is left as is, so the request loads the first page instead of
     * paging.
     */
    @Override
    public void onLoadMore() {
        if (mMoments.size() > 0) {
            mMinId = mMoments.getLast().getDynamicId();
        }
        getData();
    }

    @Override
    public void onTryAgainClick(Moment moment) {
        reUpload(moment);
    }

    @Override
    public void onItemClick(Moment moment) {
        // Reports a statistics event before routing. Status 1 opens the detail screen, 0 previews
        // the local video, -1 previews local media, and every other status does nothing.
        StatApi.reportFunctionEvent(getActivity(), "dt", "xq", "2", String.valueOf(moment.getUserId()));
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
            default:
                break;
        }
    }

    @Override
    public void onMoreClick(Moment moment) {
        moreOption(moment);
    }

    @Override
    public void onDelClick(Moment moment) {
        // Statuses -2 and -1 are local uploads and are cancelled locally without a server call.
        // Statuses 0, 1, 2 and 4 are deleted on the server right away, with no confirmation; any
        // other status is ignored.
        switch (moment.getStatus()) {
            case -2:
            case -1:
                cancelUpload(moment);
                break;
            case 0:
            case 1:
            case 2:
            case 4:
                delMoment(moment);
                break;
        }
    }

    @Override
    public void onSatelliteClick(int tag) {
        Intent i = new Intent(getActivity(), SendingActivity.class);
        i.putExtra("purpose", 1);
        i.putExtra("type", tag);
        startActivity(i);
    }

    @Override
    public void onDismiss() {
        // Called when the filter popup closes; setTitle swaps the up arrow set in showTypeSelect
        // back to the down arrow.
        setTitle();
    }

    @Override
    public void onPopItemClicked(int tag) {
        // Tag 0 comes from the "全部" item (FREE_TYPE - 11). Unknown tags keep the current filter,
        // but the list is still refetched.
        switch (tag) {
            case 0:
                mResType = "NONE";
                break;
            case StarMomentFm.FREE_TYPE:
                mResType = "11";
                break;
            case StarMomentFm.FREE_ON_TIME_TYPE:
                mResType = "12";
                break;
            default:
                break;
        }
        getData();
    }

    private void initData() {
        mMoments = new LinkedList<>();
        // mResType starts at "NONE", so the first fetch is unfiltered.
        mStarId = StringUtils.getParam("starId", getArguments());
        mResType = "NONE";
    }

    //绑定views
    private void bindViews() {
        mTitleView = (TitleView) mRootView.findViewById(R.id.title);

        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);

        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The empty view lives inside a header view owned by the adapter, so loading, error and
        // empty states scroll with the list instead of replacing it.
        View emptyListHead = LayoutInflater.from(getActivity()).inflate(R.layout.layout_star_moment_ex, null);
        mEmptyView = (CommonEmptyView) emptyListHead.findViewById(R.id.empty_view);
        // The minimum height is the screen height minus the toolbar height, so the empty state
        // fills the visible area below the title.
        mEmptyView.setMinimumHeight(ScreenUtil.getScreenHeight(getActivity()) - getResources().getDimensionPixelSize(R.dimen.toolbar_height));

        long selfId = Global.getUser().getUid();
        // The boolean tells the adapter whether the viewer owns this page; the post button is
        // likewise added only in that case.
        mAdapter = new StarMomentAdapter(getActivity(), mMoments,
                selfId == mStarId, this, emptyListHead);
        recyclerView.setAdapter(mAdapter);

        mTitleView.setBtnLeftOnClick(this);
        mTitleView.setOnTitleClick(this);
        if (mStarId == selfId) {
            mTitleView.setBtnRight(R.drawable.btn_moment_post);
            mTitleView.setBtnRightOnClick(this);
        }

        mSwipeLayout.setOnRefreshListener(StarMomentFm.this);
        mSwipeLayout.setOnLoadMoreListener(StarMomentFm.this);
    }

    //设置title
    private void setTitle() {
        // titleStr stays null for any mResType other than the three known values. For example,
        // "NONE" with 5 moments gives the moment_all text followed by " (5)".
        String titleStr = null;
        if (mResType.equals("NONE")) {
            titleStr = getString(R.string.moment_all) + " (" + mMomentCount + ")";
        } else if (mResType.equals("11")) {
            titleStr = getString(R.string.free) + " (" + mMomentCount + ")";
        } else if (mResType.equals("12")) {
            titleStr = getString(R.string.free_ontime) + " (" + mMomentCount + ")";
        }
        mTitleView.setTitle(titleStr);
        // Drawables passed to setCompoundDrawables need explicit bounds, so the intrinsic minimum
        // size is used.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_down_arrow);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTitleView.getTitleTV().setCompoundDrawables(null, null, drawable, null);
    }

    //加载页面数据
    private void getData() {
        // A null cursor means no fetch has happened yet and is treated as the first page.
        if (mMinId == null) {
            mMinId = "NONE";
        }
        StarManager.getStarMoments(mStarId, mResType, mMinId,
                new RespCallback<StarManager.StarMomentResp>() {
                    @Override
                    public void onSuccess(StarManager.StarMomentResp resp) {
                        // An empty page tells the swipe layout there is nothing more, which stops
                        // further load-more calls.
                        mSwipeLayout.noMore(resp.dynamics.size() <= 0);

                        endLoadingEverything();

                        // Server results are first passed through MomentUtil, which can fill in
                        // converting moments and drop local ones, before they are merged into the
                        // list.
                        MomentUtil.fillConvertingMoments(resp.dynamics);
                        MomentUtil.delLocalMoments(resp.dynamics);
                        // Reads mMinId when the response arrives, not when the request was sent. A
                        // first page replaces the list, resets the count from resp.total and puts
                        // locally uploading moments in front, while a later page appends and
                        // resets the cursor.
                        if (mMinId.equals("NONE")) {
                            mMoments.clear();
                            mMoments.addAll(resp.dynamics);
                            mMomentCount = resp.total;
                            getUploadingMoments();
                            setTitle();
                        } else {
                            mMoments.addAll(resp.dynamics);
                            mMinId = "NONE";
                        }

                        // showNoMoment runs only when the list is empty after the merge.
                        // endLoadingEverything has already hidden the empty view, and showNoMoment
                        // makes it visible again.
                        if (mMoments.size() == 0) {
                            showNoMoment();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onBusiness(int resp) {
                        super.onBusiness(resp);
                        // Resetting the cursor on failure makes the next refresh start from the
                        // first page. Only code 500 shows an error view; other business codes just
                        // stop the spinners.
                        mMinId = "NONE";
                        mSwipeLayout.endRefresh();
                        mSwipeLayout.endLoadMore();
                        mEmptyView.hideLoading();
                        switch (resp) {
                            case 500:
                                showSvrError();
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mMinId = "NONE";
                        mSwipeLayout.endRefresh();
                        mSwipeLayout.endLoadMore();
                        mEmptyView.hideLoading();
                        showNetError();
                    }
                });
    }

    //显示上传ing的动态
    private void getUploadingMoments() {
        // Each item is added with addFirst, which reverses the returned order. For example, [u1,
        // u2] ahead of server items s gives [u2, u1, s...].
        List<Moment> moments = MomentUtil.getUploadingMoments(mStarId, mResType);
        for (Moment m : moments) {
            mMoments.addFirst(m);
        }
    }

    //打开动态详情
    private void openMoment(Moment moment) {
        MomentDetailAct.openMomentDetailAct(getActivity(), moment, 1, "dtlb");
    }

    //显示更多弹出
    private void moreOption(final Moment moment) {
        ActionSheetDialog menuDialog = new ActionSheetDialog(getActivity());
        // The sheet has a single delete entry, so position and tag are ignored and the moment's
        // status alone picks the confirmation dialog.
        menuDialog.menuItems = new MenuItem[]{new MenuItem(R.string.delete)};
        menuDialog.itemClickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int position, Object tag) {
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
        menuDialog.show();
    }

    //空页面
    private void showNoMoment() {
        mEmptyView.setVisibility(View.VISIBLE);
        // The message differs for the owner and for other viewers; both share the same image.
        if (mStarId == Global.getUser().getUid()) {
            mEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.txt_star_no_moment);
        } else {
            mEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.txt_fans_no_moment);
        }
        mEmptyView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    //选择动态类型
    private void showTypeSelect() {
        TextView titleView = mTitleView.getTitleTV();
        ArrayList<XCPopMenu.PopupItem> items = new ArrayList<>();
        // The third argument is true for every item except the active filter.
        items.add(new XCPopMenu.PopupItem(StarMomentFm.FREE_TYPE - 11, "全部", !mResType.equals("NONE")));
        items.add(new XCPopMenu.PopupItem(StarMomentFm.FREE_TYPE, "免费", !mResType.equals("11")));
        items.add(new XCPopMenu.PopupItem(StarMomentFm.FREE_ON_TIME_TYPE, "限免", !mResType.equals("12")));
        XCPopMenu menu = new XCPopMenu(getActivity(), items, this);
        menu.setOnDismissListener(this);
        // The popup is anchored to the fake_title view in the fragment's root, and the arrow flips
        // up until onDismiss restores it.
        menu.showAsDropDown(getView().findViewById(R.id.fake_title));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_up_arrow);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    private void intentMoment() {
        ArrayList<TypeSatelliteDialog.SatelliteItem> items = new ArrayList<>();
        items.add(new TypeSatelliteDialog.SatelliteItem(1, R.mipmap.btn_moment_photo, getString(R.string.image)));
        items.add(new TypeSatelliteDialog.SatelliteItem(2, R.mipmap.btn_moment_video, getString(R.string.video)));
        // The ids given here (1, 2 and 255) are what onSatelliteClick receives as its tag.
        items.add(new TypeSatelliteDialog.SatelliteItem(255, R.mipmap.btn_moment_material, getString(R.string.materials)));
        TypeSatelliteDialog menuDialog = new TypeSatelliteDialog(getActivity(), items, this);
        menuDialog.show();
    }

    //显示网络错误
    private void showNetError() {
        // Error views appear only when nothing is listed, so a failed refresh or page load keeps
        // the moments already shown.
        if (mMoments.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showError(R.mipmap.net_error, getString(R.string.net_error));
            // Only the network error view gets a retry listener; the server error view has none.
            mEmptyView.setRefreshListener(mRefreshListener);
        }
    }

    //显示服务器错误
    private void showSvrError() {
        if (mMoments.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        }
    }

    //结束所有加载状态
    private void endLoadingEverything() {
        mSwipeLayout.endRefresh();
        mSwipeLayout.endLoadMore();
        mEmptyView.hideLoading();
        // Hides the empty view; showNoMoment, showNetError or showSvrError make it visible again
        // when needed.
        mEmptyView.setVisibility(View.GONE);
    }

    //显示loading
    private void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
    }

    //转编中动态：查看
    private void scanConvertingMoment(Moment moment) {
        String url = moment.getPlayaddr();
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.local_file_not_exist);
            return;
        }
        File file = null;
        if (url.startsWith("file")) {
            file = new File(url.substring(7));
        } else {
            file = new File(url);
        }
        if (file.exists()) {
            Intent i = new Intent(getActivity(), PlayerAct.class);
            i.putExtra("path", moment.getPlayaddr());
            // The aspect ratio comes from an encode parameter of the form "WxH" split on "X". For
            // example, "720X1280" gives hToW = 1280/720 ≈ 1.78. If parsing fails, both values end
            // up as 1 and the ratio is 1.0, and a null parameter sends no "hToW" at all.
            float w = 1;
            float h = 1;
            String dimen = moment.getEncodeparam();
            if (dimen != null) {
                try {
                    String[] dimens = dimen.split("X");
                    float parsedW = Integer.parseInt(dimens[0]);
                    h = Integer.parseInt(dimens[1]);
                    w = parsedW;
                } catch (Exception e) {
                    h = 1;
                }
                i.putExtra("hToW", h / w);
            }

            i.putExtra("screenshot", moment.getScreenshot());
            startActivity(i);
        } else {
            showToast(R.string.local_file_not_exist);
        }
    }

    //转编中动态：删除
    private void showDelDialogForUploading(final Moment moment) {
        // Confirming ends the upload through delUploadingMoment; cancelling does nothing.
        showTwoBtnDialog(null, getString(R.string.dia_content_end_send),
                R.string.dia_cancel_end_send, R.string.dia_confirm_end_send, true,
                new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View pTag) {
                        if (!isCancel) {
                            delUploadingMoment(moment);
                        }
                    }
                });
    }

    //转编中动态：删除
    public void delUploadingMoment(Moment moment) {
        // Status -2 goes through cancelUpload. Status -1 deletes the local record keyed by
        // creation time and reloads only if the delete succeeded, and other statuses are ignored.
        if (moment.getStatus() == -2) {
            cancelUpload(moment);
        } else if (moment.getStatus() == -1) {
            boolean delflag = LocalUploadManager.getInstance(getActivity()).delete(moment.getCreateTime());
            if (delflag) {
                getData();
            } else {
                showToast(R.string.svr_resp_fail);
            }
        }
    }

    //重试
    public void reUpload(Moment moment) {
        // The new UploadItem keeps the moment's creation time, which is the same key that
        // LocalUploadManager uses in cancelUpload and delUploadingMoment.
        boolean isExecuteUpload = true;
        UploadItem item = new UploadItem(1);
        int type = moment.getResourceType();
        item.setCreateTime(moment.getCreateTime());//time
        item.setType(type);
        String url = null;
        switch (type) {
            case 1:
                List<String> urls = moment.getImgList();
                ArrayList<String> localImg = new ArrayList<>();
                // For images, every "file" URL must still exist locally, and the first missing one
                // aborts the whole retry. "http" URLs are kept separately as material images, and
                // other URLs are skipped.
                for (String nUrl : urls) {
                    if (!nUrl.startsWith("file")) {
                        continue;
                    }
                    if (new File(nUrl.substring(7)).exists()) {
                        localImg.add(nUrl);
                    } else {
                        isExecuteUpload = false;
                        break;
                    }
                }

                if (isExecuteUpload) {
                    item.setLocalImgs(localImg);

                    ArrayList<String> materialImg = new ArrayList<>();
                    for (String nUrl : urls) {
                        if (!nUrl.startsWith("http")) {
                            continue;
                        }
                        materialImg.add(nUrl);
                    }
                    item.setMaterialImgs(materialImg);
                }
                break;
            case 2:
                // For video, the same "file" prefix stripping is applied, and the video id must
                // parse as a long. Other resource types skip both branches and are resent with
                // content only.
                url = moment.getPlayaddr();
                File file = null;
                if (url.startsWith("file")) {
                    file = new File(url.substring(7));
                } else {
                    file = new File(url);
                }
                if (file.exists()) {
                    item.setLocalVideo(url);
                    item.setVideoId(Long.parseLong(moment.getVideoId()));
                    item.setLocalCover(moment.getScreenshot());
                } else {
                    isExecuteUpload = false;
                }
                break;
        }

        // The service receives the item under the UPLOAD_AGAIN action, and the list is then
        // reloaded so the retried upload can show up.
        if (isExecuteUpload) {
            item.setContent(moment.getContent());// content
            Intent i = new Intent(getActivity(), UploadService.class);
            i.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            i.putExtra("item", item);
            getActivity().startService(i);
            getData();
        } else {
            showToast(R.string.local_file_not_exist);
        }
    }

    //取消上传
    public void cancelUpload(Moment moment) {
        // Removes the local record, drops the moment from the list and reloads so the count and
        // empty state are rebuilt.
        LocalUploadManager.getInstance(getActivity()).remove(moment.getCreateTime());
        mMoments.remove(moment);
        getData();
    }

    //发送中动态：查看
    private void scanSendingMoment(Moment moment) {
        switch (moment.getResourceType()) {
            // Video previews follow the same path rules and ratio calculation as
            // scanConvertingMoment, but use the URL exactly as stored for "path".
            case 2:
                String url = moment.getPlayaddr();
                File file = null;
                if (url.startsWith("file")) {
                    file = new File(url.substring(7));
                } else {
                    file = new File(url);
                }
                if (file.exists()) {
                    Intent i = new Intent(getActivity(), PlayerAct.class);
                    i.putExtra("path", url);
                    float w = 1;
                    float h = 1;
                    String dimen = moment.getEncodeparam();
                    if (dimen != null) {
                        try {
                            String[] dimens = dimen.split("X");
                            float parsedW = Integer.parseInt(dimens[0]);
                            h = Integer.parseInt(dimens[1]);
                            w = parsedW;
                        } catch (Exception e) {
                            h = 1;
                        }
                        i.putExtra("hToW", h / w);
                    }
                    i.putExtra("screenshot", moment.getScreenshot());
                    startActivity(i);
                } else {
                    showToast(R.string.local_file_not_exist);
                }

                break;
            case 1:
                List<String> urls = moment.getImgList();
                // Image moments open the picture viewer at the first image; the cast assumes
                // getImgList returns an ArrayList.
                PicPlayerFm.show(getActivity(), (ArrayList<String>) urls, 0);
                break;
        }
    }

    //删除
    public void delMoment(final Moment moment) {
        StarManager.deleteMoment(moment.getDynamicId(), new RespCallback<Object>() {
            @Override
            public void onBusiness(int resp) {
                // Known server codes map to toasts (15, 1001/1002, 38 and -1), and any other code
                // is silent.
                switch (resp) {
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
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;
                }
            }

            @Override
            public void onSuccess(Object o) {
                // Updates the list and count locally instead of refetching unless the list becomes
                // empty. It then posts a type-0 event so other listeners drop the same moment.
                mMoments.remove(moment);
                if (moment.getStatus() == 1) {
                    mMomentCount--;
                }
                if (mMoments.size() == 0) {
                    getData();
                }
                mAdapter.notifyDataSetChanged();
                setTitle();
                EventBus.getDefault().post(new MomentEvent(mStarId, 0, moment));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A network failure during delete shows the error view only if the list is already
                // empty.
                showNetError();
            }
        });
    }

    private void showDelDialog(final Moment moment) {
        // Confirming calls delMoment, which calls the server directly; cancelling leaves the
        // moment untouched.
        showTwoBtnDialog(null, getString(R.string.dia_content_del_moment),
                R.string.cancel, R.string.confirm, true,
                new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View pTag) {
                        if (!isCancel) {
                            delMoment(moment);
                        }
                    }
                });
    }
}
