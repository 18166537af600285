/*
 * Shows the forum role holders of one fan group, with each role in its own grid section, and opens
 * a member's home page when a member is tapped. On view creation it binds views, shows a loading
 * state, reads groupId from the arguments and requests the data. A successful response is sorted
 * by type into three lists. Each list sizes and shows or hides its own section and feeds its own
 * adapter. Errors and business codes switch the shared CommonEmptyView, which can retry the
 * request through mRefreshListener.
 */
package com.quavelio.starspace.module.fandom.ui;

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

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.ForumInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.FansForumAdpter;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class FansForumManageFm extends BaseFragment implements FansForumAdpter.ForumItemClickListener {
    @Bind(R.id.title)
    TitleView mTitleView;
    @Bind(R.id.tv_fans_forum_request_title)
    TextView requestTitle ;
    @Bind(R.id.ll_fans_forum_leader)
    LinearLayout leaderLayout;//队长布局
    @Bind(R.id.ll_fans_forum_min_leader)
    LinearLayout minLeaderLayout;//小队长布局
    @Bind(R.id.ll_fans_forum_minister)
    LinearLayout ministerLayout;//部长布局
    @Bind(R.id.ll_all_type_layout)
    LinearLayout allTypeLayout;//所有类型
    /**
     * Not bound by ButterKnife; it is created in initEmptyView and added into emptyFrameLayout.
     */
    CommonEmptyView commonEmptyView;
    @Bind(R.id.tv_fans_forum_gridone)
    NoScrollGridView mGridViewOne;
    @Bind(R.id.tv_fans_forum_gridtwo)
    NoScrollGridView mGridViewTwo;
    @Bind(R.id.tv_fans_forum_gridthree)
    NoScrollGridView mGridViewThree;
    /**
     * Rebuilt from scratch on every successful load in fillData, one list per role type.
     */
    List<ForumInfo> forumLeader;
    private ArrayList<ForumInfo> forumMinLeader;
    private ArrayList<ForumInfo> forumMiniter;
    @Bind(R.id.fl_forum_root)
    FrameLayout emptyFrameLayout;//空白页面
    @Bind(R.id.ll_forum_cotent_root)
    LinearLayout contentLayoutRoot;//内容区域根布局
    /**
     * Read from the "groupId" argument and sent with every request, including retries.
     */
    private Long groupId;
    private FansForumAdpter mAdpterOne;//队委
    private FansForumAdpter mAdpterTwo;//小队委
    private FansForumAdpter mAdpterThree;//部长
    /**
     * Retry handler, attached to the empty view only after an error or a code 500 response.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Retries only when NetworkUtil.ifNetworkErrorToast() returns false. Otherwise the
            // loading state is not restarted.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }
        }

    };

    /**
     * Values of ForumInfo.type that fillData sorts into the three sections. Any other type is
     * dropped.
     */
    public final int FORUM_TPYE_LEADER = 1;
    public final int FORUM_TPYE_MIN_LEADER = 2;
    public final int FORUM_TPYE_MINITER = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fandom_forum, container, false);
        // Must run before initEmptyView and every field access below, because those fields are
        // null until bound.
        ButterKnife.bind(this, view);
        initEmptyView();
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // One adapter per section, and this fragment handles item clicks for all three.
        mAdpterOne = new FansForumAdpter(getActivity());
        mAdpterTwo = new FansForumAdpter(getActivity());
        mAdpterThree = new FansForumAdpter(getActivity());
        mAdpterOne.setForumItemClickListener(this);
        mAdpterTwo.setForumItemClickListener(this);
        mAdpterThree.setForumItemClickListener(this);

        requestTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Fake-bold paint is set in addition to the bold typeface, so the title still renders
        // heavy even if the font has no real bold face.
        requestTitle.getPaint().setFakeBoldText(true);


        // Bundle.getLong returns 0 when the key is absent. getArguments() must be non-null here or
        // this line throws.
        groupId = getArguments().getLong("groupId");
        requestData();

        return view;
    }

    /**
     * Starts in the loading state with the content hidden. INVISIBLE keeps its layout space,
     * unlike GONE.
     */
    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.nothing_is_here);
        emptyFrameLayout.addView(commonEmptyView);
        contentLayoutRoot.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }

    private void requestData() {
        FandomApi.requestForumData(groupId, new RespCallback<List<ForumInfo>>() {
            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
                showError(e);
            }

            @Override
            public void onSuccess(List<ForumInfo> resp) {
                // An empty or null list still reveals the content root, but hides allTypeLayout,
                // so only the elements outside the three sections show.
                if (resp == null || resp.size() == 0) {
                    contentLayoutRoot.setVisibility(View.VISIBLE);
                    allTypeLayout.setVisibility(View.GONE);
                    commonEmptyView.hideLoading();
                } else {
                    allTypeLayout.setVisibility(View.VISIBLE);
                    fillData(resp);
                    contentLayoutRoot.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                }
            }

            @Override
            public void onBusiness(int code) {
                // Code 15 shows the empty state and code 500 shows a server error with retry. Any
                // other code just hides loading and leaves the content in whatever visibility it
                // already has.
                switch (code) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }
        });
    }


    /**
     * Sorts items by type. For example, types [1, 3, 3, 5] give one leader item, two minister
     * items, and the type-5 item is discarded.
     */
    private void fillData(List<ForumInfo> resp) {
        forumLeader = new ArrayList<>();
        forumMinLeader = new ArrayList<>();
        forumMiniter = new ArrayList<>();
        for (int i = 0; i < resp.size(); i++) {
            int type = resp.get(i).type;
            if (type == FORUM_TPYE_LEADER) {
                forumLeader.add(resp.get(i));
            } else if (type == FORUM_TPYE_MIN_LEADER) {
                forumMinLeader.add(resp.get(i));
            } else if (type == FORUM_TPYE_MINITER) {
                forumMiniter.add(resp.get(i));
            }
        }

        setGridNumColumns(forumLeader, mGridViewOne, leaderLayout);
        setGridNumColumns(forumMinLeader, mGridViewTwo, minLeaderLayout);
        setGridNumColumns(forumMiniter, mGridViewThree, ministerLayout);

        // Adapters are attached first, then given their lists, so each grid renders the newly
        // sorted data.
        mGridViewOne.setAdapter(mAdpterOne);
        mGridViewTwo.setAdapter(mAdpterTwo);
        mGridViewThree.setAdapter(mAdpterThree);
        mAdpterOne.setData(forumLeader);
        mAdpterTwo.setData(forumMinLeader);
        mAdpterThree.setData(forumMiniter);
    }

    //根据数据个数不同，设置gridview的列数
    private void setGridNumColumns(List<ForumInfo> resp, GridView gridView, LinearLayout linearLayout) {
        // A section with no items is hidden entirely, but its column count is still set below.
        if (resp == null || resp.size() == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // One item gives one column. Two items give two columns with 50dp side padding, which
        // pulls the pair toward the centre. Zero or three or more items give three columns.
        if (resp.size() == 1) {
            gridView.setNumColumns(1);
        } else if (resp.size() == 2) {
            gridView.setNumColumns(2);
            gridView.setPadding(DisplayUtil.dip2px(50.0F), 0, DisplayUtil.dip2px(50.0F), 0);
        } else {
            gridView.setNumColumns(3);
        }
    }

    /**
     * Sets the layout's height to the given dp value, converted to pixels with the activity's
     * density.
     */
    private void setEmptyDataLayout(LinearLayout linearLayout, float height) {
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(height, getActivity());
        linearLayout.setLayoutParams(layoutParams);
    }

    private void showError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Cancels the pending forum request before unbinding, because its callbacks write to the views
     * that unbind sets to null.
     */
    @Override
    public void onDestroyView() {
        FandomApi.cancelForumRequest();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Opens the tapped member's UserHomeFm through PublicFmActivity, passing that member's userId
     * in the bundle.
     */
    @Override
    public void onForumItemClick(ForumInfo info) {
        Bundle bundle = new Bundle();

        bundle.putLong("userId", info.userId);

        PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);

    }

}
