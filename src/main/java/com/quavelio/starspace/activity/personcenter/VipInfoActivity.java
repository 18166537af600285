/*
 * Membership-center screen. onCreate binds the views, registers on EventBus and, through initData,
 * sets up a three-column privilege grid, overlays a loading CommonEmptyView and requests the
 * privilege list. A successful response hides the loading state, fills the top user panel, button
 * and title from Global.getUser(), and feeds the privileges to the grid. A server error or failure
 * re-adds the empty view as the last child of ll_root_view with a retry listener that repeats the
 * request. Buttons lead to plate, privilege, web and purchase screens; PayVipEvent closes the
 * screen, SetPlateSuccessEvent refreshes the user panel, and PlateGuideTask calls initGuideMask to
 * lay a guide overlay on the decor view.
 */
package com.quavelio.starspace.activity.personcenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReAdapter;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReViewHolder;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.StarVip;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.VipCenterPrivilege;
import com.quavelio.starspace.bean.VipInfo;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.SetPlateSuccessEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.VipCenterProView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//会员中心主页
public class VipInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by the generated ViewBinder and nulled on unbind, so these are usable only between
     * the bind in onCreate and onDestroy.
     */
    @Bind(R.id.title_vip_info)
    TitleView title_vip_info;
    @Bind(R.id.ll_root_view) RelativeLayout ll_root_view;
    @Bind(R.id.vcpv_top) VipCenterProView vcpv_top;
    @Bind(R.id.rv_vip_privilege) RecyclerView rv_vip_privilege;
    @Bind(R.id.ctv_buy_vip) Button ctv_buy_vip;
    @Bind(R.id.vip_center_plate) RelativeLayout vip_center_plate;
    /**
     * Created in initData and moved between parents by the error callbacks; it carries the
     * loading, error and retry states over the content.
     */
    CommonEmptyView emptyView;
    /**
     * Retry handler attached on errors: when NetworkUtil.ifNetworkErrorToast returns true nothing
     * is retried, otherwise the loading state returns and the privilege request is sent again.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener(){
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            emptyView.showLoading();
            getPrivilege();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, since bind looks up the views in the
        // inflated layout, and initData then relies on those bound fields.
        setContentView(R.layout.activity_vip_info);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, the onEvent methods below receive
        // posted events.
        EventBus.getDefault().register(this);
        initData();
        if(AppInfoManager.getInstance(getApplicationContext()).getHasGuideVip()
            && AppInfoManager.getInstance(getApplicationContext()).getHasGuidePlate()){
        }
    }

    @Override protected void onDestroy() {
        // Unbinding nulls the view fields, and unregistering stops events reaching a destroyed
        // activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requests the user's VIP info. A null response or null list is ignored. An empty vips list
     * opens a membership web page and closes this screen. A non-empty list hides the loading view
     * after a one-second delay and fills the user panel.
     */
    private void getBuyStarInfo() {
        StarManager.getVipInfo(new RespCallback<VipInfo>() {

            @Override public void onBusiness(int errCode) {
                super.onBusiness(errCode);
                // Only code 500 switches the empty view to the server-error image and text with
                // the retry listener; other business codes get just the base handling.
                if(errCode == 500){
                    ((ViewGroup)emptyView.getParent()).removeView(emptyView);
                    ll_root_view.addView(emptyView);
                    emptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                }
            }

            @Override public void onError(Exception e) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip the
                // check and always update the views.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                    ((ViewGroup)emptyView.getParent()).removeView(emptyView);
                    ll_root_view.addView(emptyView);
                    // The failure state gets its own title whose back action finishes the
                    // activity.
                    emptyView.showTile(mBackListener,getResources().getString(R.string.btn_member_info));
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                }
            }

            @Override public void onSuccess(VipInfo data) {
                if (data == null || data.vips == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                    if(data.vips.size() == 0){
                        Intent intent = new Intent(getApplicationContext(),WebPageActivity.class);
                        intent.putExtra("url","http://members.example/app/membership.html");
                        startActivity(intent);
                        finish();
                    }else{
                        emptyView.postDelayed(new Runnable() {
                            @Override public void run() {
                                emptyView.hideLoading();
                            }
                        }, 1000);
                        setPersonInfo();
                    }
                }
            }
        });

    }

    /**
     * Loads the privilege list with a GET; the error callbacks match getBuyStarInfo's, with the
     * 500 case also guarded by the destroyed check.
     */
    private void getPrivilege(){
        ApiClient.get("http://service.example/vipPriviledge/getVipCenter", new RespCallback<VipCenterPrivilege>() {
            @Override public void onBusiness(int errCode) {
                super.onBusiness(errCode);
                // The empty view is detached before addView because a view that already has a
                // parent cannot be added elsewhere; re-adding it makes it the last child of
                // ll_root_view, so it draws over the list.
                if(errCode == 500 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    ll_root_view.addView(emptyView);
                    emptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                }
            }

            @Override public void onError(Exception e) {
                super.onError(e);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    ll_root_view.addView(emptyView);
                    emptyView.showTile(mBackListener,getResources().getString(R.string.btn_member_info));
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                }
            }

            @Override public void onSuccess(VipCenterPrivilege data) {
                // A destroyed activity on API 17+ ignores the response; older devices always
                // continue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                emptyView.hideLoading();
                // Runs on every successful load, so the top panel and button text reflect
                // Global.getUser() at that moment.
                setPersonInfo();
                // A new adapter per response replaces the previous one, so a retry after an error
                // does not duplicate cells.
                BaseReAdapter adapter = new BaseReAdapter<VipCenterPrivilege.Priviledges>(getApplicationContext(),
                                                                                R.layout.item_vip_priviledges,
                                                                                data.priviledges) {
                    // Binds one grid cell: the icon is loaded through ImageLoader with the default
                    // cover options, then the title and description text are set.
                    @Override public void convert(BaseReViewHolder holder, VipCenterPrivilege.Priviledges item) {
                        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                        TextView tv_des= (TextView) holder.getView(R.id.tv_des);
                        ImageLoader.display(iv_pic,item.iconImg,DisplayConfig.getDefImgCoverOptions());
                        tv_title.setText(item.title);
                        tv_des.setText(item.desc);
                    }
                };
                rv_vip_privilege.setAdapter(adapter);
            }
        });
    }

    private void initData() {
        // Three columns scrolling vertically, so the privilege cells are laid out in rows of
        // three.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_vip_privilege.setLayoutManager(layoutManager);
        // The activity's own onClick finishes it, so the title's left button acts as back.
        title_vip_info.setBtnLeftOnClick(this);
        emptyView = new CommonEmptyView(getApplicationContext());
        // The empty view is added in loading state before the request goes out, so loading shows
        // until a callback replaces that state.
        ll_root_view.addView(emptyView);
        emptyView.showLoading();
        getPrivilege();
    }

    /**
     * Inflates the guide layout against the decor view only to get its layout params, and measures
     * it unconstrained so every child has a measured size before any layout pass. It then stacks
     * the hint pieces downward from the plate entry's screen position, in pixels. The children's
     * params are cast to FrameLayout.LayoutParams, so the guide layout's root must be a
     * FrameLayout.
     */
    final void initGuideMask() {

        final View mask = LayoutInflater.from(this).inflate(R.layout.guide_vip_info, (ViewGroup) getWindow().getDecorView(), false);
        mask.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View guide_receive_plate = mask.findViewById(R.id.guide_receive_plate);
        View guide_arrow = mask.findViewById(R.id.guide_arrow);
        View guide_receive_plate_info = mask.findViewById(R.id.guide_receive_plate_info);
        View guide_iknow = mask.findViewById(R.id.guide_iknow);
        int marginLeft = 20;
        int viewSpace = 20;
        final int[] plateLocation = new int[2];
        // The coordinates are meaningful only once vip_center_plate has been laid out; the y value
        // becomes the hint's top margin.
        vip_center_plate.getLocationOnScreen(plateLocation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guide_receive_plate.getLayoutParams();
        layoutParams.topMargin = plateLocation[1];
        layoutParams.leftMargin = marginLeft;

        FrameLayout.LayoutParams layoutParamsArrow = (FrameLayout.LayoutParams) guide_arrow.getLayoutParams();
        // Example with the plate at y 400 and a 200x60 hint: arrow top is 400+60+20 = 480, and
        // arrow left is 20+200*3/4 = 170, a quarter in from the hint's right edge.
        layoutParamsArrow.topMargin = layoutParams.topMargin + guide_receive_plate.getMeasuredHeight() + viewSpace;
        layoutParamsArrow.leftMargin = layoutParams.leftMargin + guide_receive_plate.getMeasuredWidth()*3/4;

        FrameLayout.LayoutParams layoutParamsInfo = (FrameLayout.LayoutParams) guide_receive_plate_info.getLayoutParams();
        layoutParamsInfo.topMargin = layoutParamsArrow.topMargin + guide_arrow.getMeasuredHeight() + viewSpace;
        // Centers the info box on the arrow's right edge. An arrow at left 170 that is 40 wide,
        // with a 160-wide box, gives 170+40-80 = 130.
        layoutParamsInfo.leftMargin = layoutParamsArrow.leftMargin + guide_arrow.getMeasuredWidth()  - guide_receive_plate_info.getMeasuredWidth()/2;

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) guide_iknow.getLayoutParams();
        // The dismiss button sits 30px below the info box and is centered on it horizontally.
        layoutParams1.topMargin = layoutParamsInfo.topMargin + guide_receive_plate_info.getMeasuredHeight() + 30;
        layoutParams1.leftMargin = layoutParamsInfo.leftMargin + guide_receive_plate_info.getMeasuredWidth() /2 - guide_iknow.getMeasuredWidth()/2;
        // Tapping the dismiss button removes the whole mask from the decor view.
        guide_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getWindow().getDecorView()).removeView(mask);
            }
        });
        // swallow clicks so they don't reach the views behind the mask
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((ViewGroup) getWindow().getDecorView()).addView(mask);
    }

    /**
     * Fills the top panel from the current global user and picks the button and title text: user
     * type 3 gets the first pair, any other type the second.
     */
    private void setPersonInfo(){
        User user = Global.getUser();
        vcpv_top.setData(user);
        vcpv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user at click time rather than using the captured one, so changes made
                // after setPersonInfo count. A non-VIP with growth below 1 gets no response;
                // everyone else opens the membership level page.
                if(!Global.getUser().isVip() && Global.getUser().growth <1){
                }else{
                    Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
                    intent.putExtra("url", "http://app.example/membership_level.html");
                    startActivity(intent);
                }
            }
        });
        if (user.getType() == 3) {
            ctv_buy_vip.setText("会员续费");
            title_vip_info.setTitle("会员中心");
        } else {
            ctv_buy_vip.setText("开通会员");
            title_vip_info.setTitle("开通会员");
        }
    }

    /**
     * Opens VipGetPlateActivity; when a SetPlateSuccessEvent is posted later, onEvent refreshes
     * the panel.
     */
    @OnClick(R.id.vip_center_plate)
    public void getPlate(View view){
         startActivity(new Intent(getApplicationContext(),VipGetPlateActivity.class));
    }

    /**
     * Opens the privilege web page with one extra parameter: isVip=1 for a VIP user, isVip=0
     * otherwise.
     */
    @OnClick(R.id.rl_more)
    public void morePrivilege(View view){
        Intent intent = new Intent(getApplicationContext(),WebPageActivity.class);
        intent.putExtra("url","http://app.example/privileges_new.html");
        ArrayList<String> params = new ArrayList<>();
        params.add("isVip=" + (Global.getUser().isVip() ? 1 : 0));
        intent.putStringArrayListExtra("params",params);
        startActivity(intent);
    }

    /**
     * Starts package selection with a fixed refId, then reports the pay event through StatApi.
     */
    @OnClick(R.id.ctv_buy_vip)
    public void moreVip(View view){
        Intent intent = new Intent(getApplicationContext(), ComboSelectActivity.class);
        intent.putExtra("refId", ";grzx;");
        startActivity(intent);
        StatApi.reportPayVipEvent(this, "grzx", "hyxx",
                        "6", null);
    }

    /**
     * Back action for the error state's title; closes the activity.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            finish();
        }
    };

    /**
     * EventBus delivers PayVipEvent here by the onEvent method name; the screen closes once such
     * an event is posted.
     */
    public void onEvent(PayVipEvent event){
            finish();
    }

    public void onEvent(SetPlateSuccessEvent event){
        setPersonInfo();
    }

    /**
     * Handles the title bar's left button, which initData wires to this activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }


    View tempView;


    /**
     * Holds the circular image of one item_vipinfo_paystar row, looked up once per holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView civ;
        public View contentView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            civ = (CircleImageView) itemView.findViewById(R.id.iv_item_vipinfo);
        }
    }

    StarVip temp;

    /**
     * Adapter over StarVip portraits with two padding slots at each end. getItemCount is size+4:
     * slots 0 and size+2 become empty 44dp circles, slots 1 and size+3 empty 55dp circles, and
     * slots 2 to size+1 show portraits.
     */
    class MyReAdapter extends RecyclerView.Adapter<MyViewHolder>{
        List<StarVip> starVips;
        public MyReAdapter(List<StarVip> starVipList){
            starVips = starVipList;
        }
        @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item_view = LayoutUtils.getLayout(R.layout.item_vipinfo_paystar);

            return new MyViewHolder(item_view);
        }

        @Override public void onBindViewHolder(final MyViewHolder holder, int position) {
            // With three vips the count is 7: positions 0 and 5 take this branch, 1 and 6 the
            // next, and 2, 3, 4 show vips 0, 1, 2. With an empty list the count is 4 and positions
            // 2 and 3 match the padding tests, so the modulo below never divides by zero.
            if(position == 0 || position == starVips.size()+2){
                // Clearing the bitmap stops a recycled holder from showing an earlier portrait in
                // a padding slot.
                holder.civ.setImageBitmap(null);
                ViewGroup.LayoutParams layoutParams = holder.civ.getLayoutParams();
                layoutParams.width  = DisplayUtil.dip2px(38) + DisplayUtil.dip2px(6);
                layoutParams.height = DisplayUtil.dip2px(38) + DisplayUtil.dip2px(6);
                holder.civ.setLayoutParams(layoutParams);



            }else if(position == starVips.size()+3 || position == 1){
                holder.civ.setImageBitmap(null);
                ViewGroup.LayoutParams layoutParams = holder.civ.getLayoutParams();
                layoutParams.width  = DisplayUtil.dip2px(38) + DisplayUtil.dip2px(17);
                layoutParams.height = DisplayUtil.dip2px(38) + DisplayUtil.dip2px(17);
                holder.civ.setLayoutParams(layoutParams);

            }else{

                // position-2 maps the first portrait slot to index 0, and the modulo keeps the
                // index inside the list.
                ImageLoader.display(holder.civ,starVips.get((position-2)%starVips.size()).getPortrait(), DisplayConfig.getUserIconOptions());
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                    }
                });
            }





        }

        @Override public int getItemCount() {
            return starVips.size()+4;
        }
    }

}
