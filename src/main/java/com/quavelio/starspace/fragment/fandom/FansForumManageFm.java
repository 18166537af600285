/*
 * Shows the moderators of one group in three grids, split by each ForumInfo's type value 1, 2 or
 * 3. onCreateView binds the views, covers the hidden content with a loading view, creates one
 * FansForumAdpter per grid with this fragment as click listener, reads groupId and starts the
 * request. A non-empty response goes through fillData; an empty one gives each section a fixed 90
 * dp height; business statuses and errors go to the CommonEmptyView. Tapping a person opens
 * UserHomeFm for that user.
 */
package com.quavelio.starspace.fragment.fandom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.adapter.FansForumAdpter;
import com.quavelio.starspace.adapter.FansForumAdpter.ForumItemClickListener;
import com.quavelio.starspace.bean.fandom.ForumInfo;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import utils.DpUtils;

/**
 * 版主管理
 */
public class FansForumManageFm extends BaseFragment implements ForumItemClickListener {

    @Bind(R.id.title_view)
    TitleView       mTitleView;
    @Bind(R.id.fans_forum_request_loading_tv)
    TextView        requestTitle;
    @Bind(R.id.ll_fans_forum_leader)
    LinearLayout    ll_fans_forum_leader;
    @Bind(R.id.ll_fans_forum_min_leader)
    LinearLayout    ll_fans_forum_min_leader;
    @Bind(R.id.ll_fans_forum_minister)
    LinearLayout    ll_fans_forum_minister;

    @Bind(R.id.gv_fans_forum_layout_one)
    NoScrollGridView mGridViewOne;
    @Bind(R.id.gv_fans_forum_layout_two)
    NoScrollGridView mGridViewTwo;
    @Bind(R.id.gv_fans_forum_layout_three)
    NoScrollGridView mGridViewThree;

    /**
     * One adapter per grid, created in onCreateView before the request starts, because fillData
     * writes into all three.
     */
    private FansForumAdpter mAdpterOne;
    private FansForumAdpter mAdpterTwo;
    private FansForumAdpter mAdpterThree;

    //用来存放不同种类的版主列表信息
    private List<ForumInfo> forumLeader;
    private List<ForumInfo> forumMinLeader;
    private List<ForumInfo> forumMiniter;

    //网络请求的板块数据（部落id）
    private Long            groupId;

    // 版主类型
    public final int        FORUM_TPYE_LEADER     = 1;               //队长
    public final int        FORUM_TPYE_MIN_LEADER = 2;               //副队长
    public final int        FORUM_TPYE_MINITER    = 3;               //版务


    @Bind(R.id.fl_empty)
    FrameLayout emptyFrameLayout;
    @Bind(R.id.ll_content_root)
    LinearLayout contentLayoutRoot;
    /**
     * Built in initEmptyView rather than bound; it must exist before any request callback runs,
     * since each callback uses it.
     */
    CommonEmptyView commonEmptyView;


    /**
     * 填充版主数据
     * @param forumList
     */
    final void fillData(List<ForumInfo> forumList) {

        // New lists on each call, so a second response replaces earlier data instead of adding to
        // it.
        forumLeader = new ArrayList<ForumInfo>();
        forumMinLeader = new ArrayList<ForumInfo>();
        forumMiniter = new ArrayList<ForumInfo>();

        // Example: types 1, 3, 3, 5 give one leader, no deputy and two entries in the third list;
        // the type 5 entry goes into no list and is not shown.
        for (int i = 0; i < forumList.size(); i++) {
            int type = forumList.get(i).type;
            if (type == FORUM_TPYE_LEADER) {
                forumLeader.add(forumList.get(i));
            } else if (type == FORUM_TPYE_MIN_LEADER) {
                forumMinLeader.add(forumList.get(i));
            } else if (type == FORUM_TPYE_MINITER) {
                forumMiniter.add(forumList.get(i));
            }
        }
        // Column counts are set before the adapters get their data; an empty category still gets a
        // three-column grid with no items.
        setGridNumColumns(forumLeader, mGridViewOne);
        setGridNumColumns(forumMinLeader, mGridViewTwo);
        setGridNumColumns(forumMiniter, mGridViewThree);

        //将数据填充到对应的adpter中
        mAdpterOne.setData(forumLeader);
        mAdpterTwo.setData(forumMinLeader);
        mAdpterThree.setData(forumMiniter);

        // 为gridview设置adpter
        mGridViewOne.setAdapter(mAdpterOne);
        mGridViewTwo.setAdapter(mAdpterTwo);
        mGridViewThree.setAdapter(mAdpterThree);

        //刷新adpter
        mAdpterOne.notifyDataSetChanged();
        mAdpterTwo.notifyDataSetChanged();
        mAdpterThree.notifyDataSetChanged();


    }

    /**
     * 获取数据为空时显示 布局
     */

    private void initEmptyView() {
        // Must run before requestData, because the callbacks call commonEmptyView; the content
        // stays invisible until a response arrives.
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_fandom_nodata);
        emptyFrameLayout.addView(commonEmptyView);
        contentLayoutRoot.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }

    /**
     * 发送网络请求获取数据
     */

    private void requestData() {
        FandomApi.requestForumData(groupId, new RespCallback<List<ForumInfo>>() {
            @Override
            public void onSuccess(List<ForumInfo> resp) {
                // A null or empty list counts as no data: no grid is filled, each of the three
                // sections gets a fixed 90 dp height, and the content is shown with loading
                // hidden.
                if (resp == null || resp.size() == 0) {
                    setEmptyDataLayout(ll_fans_forum_leader, 90);
                    setEmptyDataLayout(ll_fans_forum_min_leader, 90);
                    setEmptyDataLayout(ll_fans_forum_minister, 90);
                    contentLayoutRoot.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    return;
                }
                fillData(resp);
                contentLayoutRoot.setVisibility(View.VISIBLE);
                commonEmptyView.hideLoading();
            }

            @Override
            public void onBusiness(int status) {
                // Status 500 shows the server-error image with the network-failure text, status 15
                // shows the empty state, and any other status only hides loading; none of these
                // branches makes contentLayoutRoot visible.
                switch (status) {
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string
                                .tip_set_network_fail));
                        break;
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    default:
                        commonEmptyView.hideLoading();
                }
            }

            @Override
            public void onError(Exception exp) {
                // Shows the empty view's error state, then prints the stack trace through
                // showError; the request is not retried.
                commonEmptyView.showError();
                showError(exp);
            }
        });

    }

    /**
     * 提示信息为空时，将父控件的高度进行设置
     *
     * @param layout
     */

    final void setEmptyDataLayout(LinearLayout layout, float dpSize) {
        // Only the height is replaced, with dpSize converted by dpToPx; width and the other params
        // keep their layout values.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = DpUtils.dpToPx(dpSize, getActivity());
        layout.setLayoutParams(layoutParams);
    }


    /**
     * 根据获取到的数据长度，动态调整gridview的列数
     *
     * @param list
     * @param gv
     */
    private void setGridNumColumns(List<ForumInfo> list, GridView gv) {
        // Example: one item gets one column, two items get two columns with 50 dp padding on each
        // side to draw them toward the middle, and zero or three or more items get three columns.
        if (list.size() == 1) {
            gv.setNumColumns(1);
        } else if (list.size() == 2) {
            gv.setNumColumns(2);
            gv.setPadding(DisplayUtil.dip2px(50), 0, DisplayUtil.dip2px(50), 0);
        } else {
            gv.setNumColumns(3);
        }
    }

    final void showError(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fans_forum_manage, container, false);
        ButterKnife.bind(this, view);
        initEmptyView();
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mAdpterOne = new FansForumAdpter(getActivity());
        mAdpterTwo = new FansForumAdpter(getActivity());
        mAdpterThree = new FansForumAdpter(getActivity());

        //为gridview绑定监听事件
        mAdpterOne.setForumItemClickListener(this);
        mAdpterTwo.setForumItemClickListener(this);
        mAdpterThree.setForumItemClickListener(this);
        //加粗显示标题
        requestTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Fake bold on the paint is added on top of the bold typeface, so the text still draws
        // bold when the font has no bold face.
        requestTitle.getPaint().setFakeBoldText(true);
        // getArguments must not be null here; when the groupId key is missing, Bundle.getLong
        // returns 0.
        groupId = getArguments().getLong("groupId");
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending forum request before ButterKnife.unbind below clears the bound
        // views.
        FandomApi.cancelForumRequest();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onForumItemClick(ForumInfo forumInfo) {
        Bundle arg = new Bundle();
        // Only the tapped entry's userId is passed to UserHomeFm, under the key userId.
        arg.putLong("userId", forumInfo.userId);
        PublicFmActivity.openFragment(this, UserHomeFm.class, arg);

    }
}
