/*
 * Lets the user pick a VIP nameplate from a three-column grid and apply it to their account.
 * initData requests the plates and marks each one whose titleId matches the global user's vipTitle
 * as checked, recording it in currentPosition. Tapping an item moves the checked flag to it and
 * updates the preview view. The Next button checks currentPosition and calls setPlate, which sends
 * the chosen titleId to the server. On success it refetches the user, stores it globally, posts
 * SetPlateSuccessEvent and closes the page. The mData list, the checked flags and currentPosition
 * are shared by the loader, the item holders and setPlate, and a currentPosition of -1 means
 * nothing is selected.
 */
package com.quavelio.starspace.activity.personcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.bean.UpdateVipTitleResult;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.star.VipPlateBean;
import com.quavelio.starspace.event.CloseGetPlateEvent;
import com.quavelio.starspace.event.SetPlateSuccessEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.VipPlateShowView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * 会员相关信息
 */
public class VipGetPlateActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, CommonEmptyView.OnRefreshListener {

    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;
    private PlateAdapter mAdater;
    private RecyclerView mPlateList;
    /**
     * Backs the adapter. It is cleared and refilled on every successful load, and each bean's
     * checked flag holds the selection shown in the grid.
     */
    private List<VipPlateBean.PlateBean> mData;
    private TitleView mTitle;

    /**
     * Preview of the user with the chosen plate. It is filled from the global user in initData and
     * updated by setPlate on tap.
     */
    private VipPlateShowView mLogoShow;
    private Context mContext;
    private Button mNext;
    /**
     * Index into mData of the selected plate, or -1 when none is selected.
     */
    private int currentPosition = -1;

    /**
     * Retry listener attached by the error views. It reloads only when the network check reports
     * no error.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                initData();
            }
        }
    };
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_getplate);
        // Must be set before initView, whose adapter and layout manager use mContext.
        mContext = this;
        EventBus.getDefault().register(this);
        // initView creates mEmptyView, mNext and mAdater, and initBean creates mData, so both must
        // run before initData uses them.
        initView();
        initBean();
        initData();
    }

    private void initBean() {
        mData = new ArrayList<VipPlateBean.PlateBean>();
    }

    private void initData() {
        // Cleared so that a stale index cannot be submitted while the list reloads. It is set
        // again only if a loaded plate matches.
        currentPosition = -1;
        mEmptyView.showLoading();
        StarManager.getStarPlate(new RespCallback<VipPlateBean>() {
            @Override public void onSuccess(VipPlateBean resp) {
                // Skips UI work if the activity was destroyed meanwhile. isDestroyed exists only
                // from API 17, so older devices go straight on.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&isDestroyed()) {
                    return ;
                }
                mNext.setVisibility(View.VISIBLE);
                if(mData != null && mData.size() > 0) {
                    mData.clear();
                }
                if(resp.getTitles() != null && resp.getTitles().size() > 0) {
                    //判断当前选择的列表的状态
                    for(int i = 0 ; i < resp.getTitles().size() ; i ++) {
                        // Each plate whose titleId equals the user's current vipTitle is checked.
                        // If several match, currentPosition ends on the last one.
                        if(resp.getTitles().get(i).titleId == Global.getUser().vipTitle) {
                            resp.getTitles().get(i).checked = true;
                            currentPosition = i;
                        }
                    }
                    mData.addAll(resp.getTitles());
                }
                mAdater.notifyDataSetChanged();
                endLoadingEverything();
            }
            @Override public void onError(Exception e) {
                super.onError(e);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&isDestroyed()) {
                    return ;
                }
                // Next is hidden after a network error so no plate can be submitted from an empty
                // list.
                mNext.setVisibility(View.GONE);
                endLoadingEverything();
                showError(e);
            }

            @Override public void onBusiness(int errno) {
                super.onBusiness(errno);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&isDestroyed()) {
                    return ;
                }
                endLoadingEverything();
                showSvrError();
            }
        });
        // The preview is filled from the cached global user right away, without waiting for the
        // plate request.
        User user = Global.getUser();
        mLogoShow.setData(user.portrait,user.getNickname(),user.sex,user.roleType,user.vipTitleImg,user.vipLevel);
    }

    /**
     * Stops whichever swipe indicator is active and hides the empty view's loading state. It is
     * shared by all three load callbacks.
     */
    private void endLoadingEverything() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        mEmptyView.hideLoading();
    }

    private void initView() {
        mPlateList = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        mTitle = (TitleView) findViewById(R.id.title_vip_info);
        mLogoShow = (VipPlateShowView) findViewById(R.id.vip_plate_title);
        mNext = (Button) findViewById(R.id.vip_plate_next);

        mTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mNext.setOnClickListener(this);
        mEmptyView.setRefreshListener(this);
        // Only pull-to-refresh is enabled. Its onRefresh reloads the whole list.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mAdater = new PlateAdapter();

        // Three columns, matching the position % 3 alignment in ItemHolder.setData.
        mPlateList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPlateList.setAdapter(mAdater);
    }

    class PlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override public int getItemCount() {
            // Returns zero before initBean has created the list.
            return mData != null ? mData.size() : 0;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).setData(position);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemHolder holder = new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.vip_getplate_item,
                    parent, false));
            return holder;
        }
    }

    /**
     * Holds one grid cell and remembers its position so that a tap can select the matching bean in
     * mData.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private int mPosition;
        private RelativeLayout mRoot;
        private TextView plate_name;
        private TextView plate_dont_show;
        private RelativeLayout plate_bg;
        private RelativeLayout.LayoutParams mParams;

        public ItemHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.vip_plate_img);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            // This initial value is replaced by fresh layout params on every setData call.
            mParams = (RelativeLayout.LayoutParams) mRoot.getLayoutParams();
            plate_name = (TextView) itemView.findViewById(R.id.vip_plate_name);
            plate_dont_show = (TextView) itemView.findViewById(R.id.vip_plate_dont_show);
            plate_bg = (RelativeLayout) itemView.findViewById(R.id.vip_plate_bg);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            mPosition = position;
            // Each cell is 108dp wide and aligned by its column. For example, position 7 gives 7 %
            // 3 = 1 and is centered, while positions 0 and 5 go left and right.
            mParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(108), RelativeLayout.LayoutParams.WRAP_CONTENT);
            //调整间距
            if(position % 3 == 0) {
                mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if(position % 3 == 1) {
                mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            mRoot.setLayoutParams(mParams);
            VipPlateBean.PlateBean mePlate = mData.get(mPosition);
            //显示分别显示不显示和显示
            if(mePlate.titleId == 0) {
                plate_dont_show.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);

            } else {
                plate_dont_show.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                // No image load is started when the plate's image address is empty.
                if(!TextUtils.isEmpty(mePlate.img)) {
                    ImageLoader.display(img, mePlate.img, DisplayConfig.getDefImgCoverOptions());
                }
            }
            plate_name.setText(mePlate.name);
            if(mePlate.checked) {
                plate_bg.setBackgroundResource(R.drawable.vip_plate_select_bg_checked);
            } else {
                plate_bg.setBackgroundResource(com.quavelio.starspace.R.drawable.vip_plate_select_bg);
            }
        }

        /**
         * Single selection: every checked flag is cleared before the tapped one is set, and a full
         * notify redraws all backgrounds. If mData is empty, nothing changes.
         */
        @Override public void onClick(View v) {
            if(mData != null && mData.size() > 0) {
                for(int i = 0 ; i < mData.size() ; i++) {
                    if(mData.get(i).checked) {
                        mData.get(i).checked = false;
                    }
                }
                //选择当前
                mData.get(mPosition).checked = true;
                //显示
                mLogoShow.setPlate(mData.get(mPosition));
                currentPosition = mPosition;
            }
            mAdater.notifyDataSetChanged();
        }

    }

    /**
     * Only the Next button is routed here. A currentPosition of -1 shows a toast instead of
     * sending a request.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vip_plate_next: {
            //确定设置这个铭牌
            if(currentPosition == -1) {
                //没有选中
                ToastUtil.show((CharSequence) "请先选择你要设置的铭牌");
            } else {
                setPlate();
            }
            break;
        }
        }
    }

    /**
     * 设置铭牌
     */
    private void setPlate() {
        // The loading dialog is shown before the index is validated.
        showLoading("设置中",false);

        // The bounds check guards against an index left over from a list that has since shrunk.
        if(currentPosition != -1 && currentPosition <= mData.size() - 1 ) {
            StarManager.setUserStarPlate(mData.get(currentPosition).titleId, new RespCallback<UpdateVipTitleResult>() {
                @Override public void onSuccess(UpdateVipTitleResult result) {
                    // 0 means success. 1000 and 1003 show the server's errMsg. 1002 offers opening
                    // VIP. Other codes only close the loading dialog.
                    switch (result.rtn) {
                    case 0:
                        //成功
                        UserApi.fetchUser(new RespCallback<User>() {
                            @Override public void onSuccess(User user) {
                                Global.setUser(user);
                                EventBus.getDefault().post(new SetPlateSuccessEvent());
                                ToastUtil.show((CharSequence) "铭牌设置成功");
                                endLoading();
                                finish();
                            }
                            // If the plate was set but the refetch failed, the page stays open and
                            // the cached user keeps the old title.
                            @Override public void onError(Exception e) {
                                super.onError(e);
                                endLoading();
                                ToastUtil.show((CharSequence) "用户信息更新失败");
                            }
                           
                        });
                        break;
                    case 1000:
                        endLoading();
                        ToastUtil.show((CharSequence) result.errMsg);
                        break;
                    case 1002:
                        //请开通会员
                        endLoading();
                        goVip();
                        break;
                    case 1003:
                        endLoading();
                        ToastUtil.show((CharSequence) result.errMsg);
                        break;
                    default:
                        endLoading();
                        break;
                    }
                }

                @Override public void onError(Exception e) {
                    endLoading();
                    ToastUtil.show((CharSequence) "铭牌设置失败，请重试");
                }

                // A business error code gets the same retry toast as a network error.
                @Override public void onBusiness(int errno) {
                    super.onBusiness(errno);
                    endLoading();
                    ToastUtil.show((CharSequence) "铭牌设置失败，请重试");
                }
            });
        } else {
            showToast("请重新选择铭牌");
        }
    }

    /**
     * 去开通会员
     */
    private void goVip() {
        // On confirm, opens package selection with refId ";grzx;" and reports the event.
        // Cancelling does nothing.
        TwoButtonDialog.DialogClickListener tipListener = new TwoButtonDialog.DialogClickListener() {
            @Override public void onClick(boolean isCancel, View view) {
                if (!isCancel) {
                    Intent intent = new Intent(getApplicationContext(), ComboSelectActivity.class);
                    intent.putExtra("refId", ";grzx;");
                    startActivity(intent);
                    StatApi.reportPayVipEvent(VipGetPlateActivity.this, "grzx",
                            "szmp", "6", null);
                }
            }
        };
        TwoButtonDialog enableDialog = new TwoButtonDialog(this, "温馨提示", "开通会员即可使用会员铭牌", R.string.cancel,
                R.string.txt_open_member, tipListener, true);
        // Touching outside the dialog does not close it, but the back key does, and autoDismiss is
        // set on the dialog.
        enableDialog.setCanceledOnTouchOutside(false);
        enableDialog.setCancelable(true);
        enableDialog.autoDismiss = true;
        enableDialog.show();
    }

    /**
     * Network failure: shows the offline image and message and attaches the retry listener.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Server-side failure: shows the server error image and message and attaches the same retry
     * listener.
     */
    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error,
                getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Serves both the swipe layout's and the empty view's refresh interfaces, since both declare
     * onRefresh(). It reloads without a network check.
     */
    @Override public void onRefresh() {
        initData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    //关闭铭牌设置页面
    public void onEvent(CloseGetPlateEvent event) {
        finish();
    }
}
