/*
 * Shows a user's home page: a header with name, signature, avatar, gender, VIP and role badges, an
 * optional horizontal VIP list, and a two-tab pager whose pages depend on the user's type.
 * onCreateView binds the views, reads userId in initView, builds the three child fragments in
 * initFragments and then calls requestData, whose home-data response fills the header and tabs
 * through fillData. The "more" button opens an action sheet whose items depend on whether the page
 * is the viewer's own and on the viewer's block and mute permissions. Choosing an item leads
 * through onClicked to blackUser, cancelBlackUser, handleSpeech, moveToBlacklist or a return to
 * the main screen. EventBus events keep the tab counters and page data current while the view
 * exists.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.BlackListEvent;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.editor.ui.EditorHomeFm;
import com.quavelio.starspace.module.fandom.model.BaseStarUserBean;
import com.quavelio.starspace.module.fandom.model.ConfineUser;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.model.VipListInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.VipListAdapter;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.NavigationHorizontalScrollView;
import com.quavelio.starspace.ui.tabview.SmartTabLayout;
import com.quavelio.starspace.ui.user.UserGender;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.ui.user.UserRoleView;
import com.quavelio.starspace.ui.user.UserVipLevel;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

/**
 * The fragment is its own listener for header clicks, VIP list items and action-sheet items, so
 * those routes end in onClick, onVIPItemClick and onClicked.
 */
public class UserHomeFm extends BaseFragment implements View.OnClickListener, VipListAdapter.VIPItemClickListener, ActionSheetDialog.ItemClickListener {

    @Bind(R.id.ll_content_layout)
    LinearLayout contentLayout; // 内容布局
    @Bind(R.id.img_edit)
    ImageView editImg; // 编辑
    @Bind(R.id.fl_userhome_root)
    FrameLayout emptyFrameLayout;
    @Bind(R.id.img_is_year_vip)
    ImageView isYear;
    @Bind(R.id.iv_user_avatar)
    UserLogo userHeadImg;// 用户头像
    @Bind(R.id.img_vip)
    UserVipLevel vipLevel; // 用户VIP

    @Bind(R.id.tv_user_signature)
    TextView userSignature; // 用户签名
    @Bind(R.id.horizontal_ScrollView)
    NavigationHorizontalScrollView mHorizontalScrollView; // 用户VIP列表
    @Bind(R.id.ll_horizontal_ScrollView)
    LinearLayout vipListLayout; // 装载用户VIP列表的布局
    @Bind(R.id.img_plate)
    UserPlateView userPlate;
    @Bind(R.id.layout_user_back_deep)
    ImageView titleBack;
    @Bind(R.id.layout_user_more_deep)
    ImageView titleMore;
    @Bind(R.id.img_role)
    UserRoleView userRole;
    @Bind(R.id.layout_user_title)
    TextView userName; // 用户名
    @Bind(R.id.img_sex)
    UserGender userSex; //用户性别

    @Bind(R.id.view_pager_tab)
    SmartTabLayout smartTabLayout;

    @Bind(R.id.user_vp)
    ViewPager user_vp;

    /**
     * Created in initView and added to emptyFrameLayout. It shows the loading, empty and error
     * states, while the content stays invisible until a home-data response succeeds.
     */
    CommonEmptyView commonEmptyView;

    /**
     * Seeded from the loaded user in fillHeadData and flipped by the block callbacks.
     * setMenegeDialog reads it to offer item 302 or item 304.
     */
    private boolean isBlackUser; // 用户当前的拉黑状态

    /**
     * Seeded in fillHeadData and flipped only on a successful handleSpeech. It picks item 305 or
     * 306 and the wording of every handleSpeech toast.
     */
    private boolean isBannedUser; //用户当前的禁言状态


    /**
     * Taken from the loaded user data, unlike userId, which comes from the arguments. handleSpeech
     * sends this value.
     */
    private long targetId;

    /**
     * Titles handed to PagerAdapter. fillTabData later overwrites the visible tab texts with
     * labels plus counts.
     */
    private List<String> tabTxts;

    /**
     * Tab views for positions 0 and 1, fetched in setViewPager. Which counter each one shows
     * depends on the user type; see fillTabData.
     */
    private TextView topicTxt;//话题文字

    private TextView starTxt;//明星文字

    private UserTopicFm topicFm;

    /**
     * The pages that PagerAdapter shows. fillTabData clears the list and refills it with two of
     * the three child fragments on every load.
     */
    private List<Fragment> fragments;

    private VipListAdapter mAdapter;

    private BaseStarUserBean userData;

    private List<VipListInfo> vipListData;

    private Long userId;

    private UserFocusStarsFm starsFm;

    private EditorHomeFm editFm;

    /**
     * Attached to the empty view only after an error. A retry shows loading and reruns
     * requestData, unless the network check returns true, in which case nothing happens.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }
        }
    };
    /**
     * Set from the permission-type request and passed to the role badge. The tab layout reads
     * userData.userType instead.
     */
    private int userType;

    // 拉黑某好友
    private void blackUser() {
        // Business code 2003 is treated like success: the flag becomes true and a toast says the
        // user is already blacklisted. Other business codes leave the flag unchanged.
        FandomApi.blackUser(userId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int bizCode) {
                switch (bizCode) {
                    case 2003:
                        showToast("用户已被拉黑");
                        isBlackUser = true;
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj) {
                isBlackUser = true;
                showToast(getString(R.string.dia_confirm_user_blacklist_sussess));
            }
        });
    }

    // 解除拉黑
    private void cancelBlackUser() {
        // Mirrors blackUser: both business code 2005 and success clear isBlackUser.
        FandomApi.unBindBlack(userId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int bizCode) {
                switch (bizCode) {
                    case 2005:
                        showToast("用户已解除拉黑");
                        isBlackUser = false;
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj) {
                isBlackUser = false;
                showToast(getString(R.string.dia_confirm_user_cancel_blacklist_sussess));
            }
        });
    }

    // 填充数据
    private void fillData(FandomApi.PersnalHomeResp persnalHomeResp) {
        // A response without BaseStarUser keeps the previous userData, so a reload that lacks it
        // leaves the header and tabs as they were.
        if (persnalHomeResp.BaseStarUser != null) {
            userData = persnalHomeResp.BaseStarUser;
            fillHeadData(userData);
            fillTabData(userData);
        }
        // The VIP list shows only when the list is non-empty, user data exists and userType is not
        // 2. The scroll view's old children are removed before the adapter receives the new data.
        if (persnalHomeResp.VipList != null && persnalHomeResp.VipList.size() > 0 && userData != null && userData.userType != 2) {
            this.vipListLayout.setVisibility(View.VISIBLE);
            mHorizontalScrollView.removeChildViews();
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            vipListData = persnalHomeResp.VipList;
            mAdapter.setData(vipListData);
        } else {
            this.vipListLayout.setVisibility(View.GONE);
        }
    }

    // 填充用户信息
    private void fillHeadData(BaseStarUserBean userData) {
        userName.setText(userData.nickName);

        // A null signature and an empty one both fall back to the txt_no_sign text.
        if (userData.signature == null || userData.signature.equals("")) {
            userSignature.setText(getString(R.string.txt_no_sign));
        } else {
            userSignature.setText(userData.signature);
        }
        // Type 2 shows the edit icon and hides gender and VIP level. Any other type shows gender,
        // and the VIP level stays visible only for type 3. For example, type 1 ends with vipLevel
        // GONE, despite the VISIBLE set just before the check.
        if(userData.userType == 2){
            editImg.setVisibility(View.VISIBLE);
            vipLevel.setVisibility(View.GONE);
            userSex.setVisibility(View.GONE);
        }else {
            userSex.setVisibility(View.VISIBLE);
            userSex.setGender(userData.sex);
            editImg.setVisibility(View.GONE);
            vipLevel.setVisibility(View.VISIBLE);
            if(userData.userType == 3){
                vipLevel.setVisibility(View.VISIBLE);
                vipLevel.setVipLevel(userData.vipLevel);
            }else{
                vipLevel.setVisibility(View.GONE);
            }

        }
        userPlate.setPlate(userData.vipTitleImg);
        userHeadImg.setPortrait(userData.userImg, userData.userType, 4);
        // The block and mute flags and targetId are refreshed from every loaded user, so the menu
        // matches the latest data after each reload.
        isBlackUser = userData.blackUser;
        isBannedUser = userData.bannedUser;
        targetId = userData.userId;
    }

    // 根据用户类型填充界面
    private void fillTabData(BaseStarUserBean userData) {

        // Page order depends on type: type 2 gets editFm then topicFm, and all other types get
        // topicFm then starsFm. For type 2 the topic count therefore sits on starTxt, which is why
        // the TopicEvent handler writes there for that type.
        fragments.clear();
        if(userData.userType == 2){
            fragments.add(editFm);
            fragments.add(topicFm);
        }else{
            fragments.add(topicFm);
            fragments.add(starsFm);
        }
        // setViewPager must run before the texts are set, because it assigns topicTxt and starTxt
        // from the newly built tabs. Example: a type 2 user with 7 editor entries and 3 topics
        // gets user_msg + "7" on tab 0 and user_topic + "3" on tab 1.
        setViewPager();
        if(userData.userType == 2){
            topicTxt.setText(getString(R.string.user_msg) + String.valueOf(userData.editorInfoCounts));
            starTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
            }else{
            topicTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
            starTxt.setText(getString(R.string.user_stars) + String.valueOf(userData.followedStarsCount));

        }


    }

    // 禁言or解除禁言
    private void handleSpeech(boolean speechBan) {
        // Sends 1 to mute and 0 to unmute, with targetId cast to int. Every toast's wording is
        // chosen from isBannedUser before any change, so a failure while the user is muted reports
        // a failed unmute.
        FandomApi.handleSpeech((int) targetId, speechBan ? 1 : 0, new RespCallback<ConfineUser>() {
            @Override
            public void onBusiness(int bizCode) {
                // After the base handling, any business code counts as a failure.
                super.onBusiness(bizCode);
                if (isBannedUser) {
                    ToastUtil.show("解除禁言失败");
                } else {
                    ToastUtil.show("禁言失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (isBannedUser) {
                    ToastUtil.show("解除禁言失败");
                } else {
                    ToastUtil.show("禁言失败");
                }
            }

            @Override
            public void onSuccess(ConfineUser confineUser) {
                String msg;
                if (isBannedUser) {
                    msg = "该用户已被解除禁言";
                } else {
                    msg = "该用户已被禁言";
                }
                ToastUtil.show(msg);
                // The flag is flipped only on success, so the menu built the next time offers the
                // opposite action.
                isBannedUser = !isBannedUser;
            }
        });
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        // Reads userId, so it must run after initView. editFm gets its own bundle with mode 1,
        // pageType 0 and a User carrying the uid. topicFm and starsFm receive the same bundle,
        // which holds only userId.
        fragments = new ArrayList<>();
        topicFm = new UserTopicFm();
        starsFm = new UserFocusStarsFm();
        editFm = new EditorHomeFm();
        Bundle mBundle = new Bundle();
        mBundle.putInt("mode", 1);
        mBundle.putLong("pageType", 0);
        User user = new User();
        user.setUid(userId);
        mBundle.putParcelable("user", user);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        editFm.setArguments(mBundle);
        topicFm.setArguments(bundle);
        starsFm.setArguments(bundle);
    }

    private void initView() {
        tabTxts = new ArrayList<>();
        // The arguments must hold userId; if the key is missing, getLong returns 0.
        userId = getArguments().getLong("userId");
        vipListData = new ArrayList<>();
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_myhome_notopic);
        emptyFrameLayout.addView(commonEmptyView);
        // The content stays invisible, with the loading state shown over it, until requestData
        // succeeds.
        contentLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        mAdapter = new VipListAdapter(getActivity());
        mAdapter.setVIPItemClickListener(this);
        mHorizontalScrollView.setAdapter(mAdapter);
        titleBack.setOnClickListener(this);
        titleMore.setOnClickListener(this);
        vipLevel.setOnClickListener(this);
        tabTxts = new ArrayList<>();
        // Tab titles in page order. The visible tab texts are replaced later with labels and
        // counts.
        tabTxts.add("话题");
        tabTxts.add("明星");
    }

    // 请求数据
    private void requestData() {
        // Sends two independent requests. The permission type only updates the role badge, and a
        // null result is ignored. The home-data request drives the page state.
        FandomApi.getUserPermissionType(userId, new RespCallback<Integer>() {
            @Override
            public void onSuccess(Integer userType) {
                if (userType != null) {
                    UserHomeFm.this.userType = userType;
                    userRole.setRole(UserHomeFm.this.userType);
                }
            }
        });
        FandomApi.requestPersnalHomeData(userId, new RespCallback<FandomApi.PersnalHomeResp>() {


            @Override
            public void onBusiness(int bizCode) {
                // Code 15 shows the empty state with no retry, and code 500 shows a server error
                // with retry. Any other code leaves the view as it is.
                switch (bizCode) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(FandomApi.PersnalHomeResp persnalHomeResp) {
                // A null response still reveals the content and hides loading, leaving whatever
                // was filled in before.
                if (persnalHomeResp != null) {
                    fillData(persnalHomeResp);
                }
                contentLayout.setVisibility(View.VISIBLE);
                commonEmptyView.hideLoading();
            }
        });
    }

    /**
     * 设置有管理权限时的菜单
     */
    private void setMenegeDialog(boolean hasPermissionBlack, boolean hasPermissionMuzzle) {
        // Without either permission, this falls back to the normal menu. Items go in a fixed
        // order: the mute item (305, or 306 if already muted), the block item (302, or 304 if
        // already blocked), home 303, and 307 when the viewer's type is 4. Example: with both
        // permissions, a user who is blocked but not muted, and a viewer of type 1, the menu is
        // [305, 304, 303].
        if (hasPermissionBlack || hasPermissionMuzzle) {
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            // A capacity of 4 covers the most items this method can add.
            ArrayList<MenuItem> datas = new ArrayList<>(4);
            if (hasPermissionMuzzle) {
                MenuItem confineItem = new MenuItem(R.string.btn_fandom_speechBan, 305);
                if (isBannedUser) {
                    confineItem = new MenuItem(R.string.btn_fandom_cancel_speechBan, 306);
                }
                datas.add(confineItem);
            }
            if (hasPermissionBlack) {
                MenuItem blackItem = new MenuItem(R.string.btn_fandom_blacklist, 302);
                if (isBlackUser) {
                    blackItem = new MenuItem(R.string.btn_fandom_cancel_blacklist, 304);
                }
                datas.add(blackItem);
            }
            MenuItem homeItem = new MenuItem(R.string.btn_fandom_backhome, 303);
            datas.add(homeItem);
            if(Global.getUser().getType() == 4){
                MenuItem chatItem = new MenuItem(R.string.btn_fandom_blacklist, 307);
                datas.add(chatItem);
            }


            // The dialog takes an array, so the list is copied into it in order.
            MenuItem[] items = new MenuItem[datas.size()];
            for (int index = 0; index < datas.size(); index++) {
                items[index] = datas.get(index);
            }
            dialog.itemClickListener = this;
            dialog.menuItems = items;
            dialog.show();
        } else {
            setNormalDialog();
        }
    }

    /**
     * 默认菜单
     */
    private void setNormalDialog() {
        // Offers only home 303, plus 307 when the viewer's type is 4; in that case the array is
        // rebuilt with length 2.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());

        MenuItem[] items = new MenuItem[1];
        MenuItem homeItem = new MenuItem(R.string.btn_fandom_backhome, 303);
        items[0] = homeItem;
        if(Global.getUser().getType() == 4){
            items = new MenuItem[2];
            MenuItem chatItem = new MenuItem(R.string.btn_fandom_blacklist, 307);
            items[0] = homeItem;
            items[1] = chatItem;
        }


        dialog.itemClickListener = this;
        dialog.menuItems = items;
        dialog.show();
    }


    /**
     * 设置选中
     */
    private void setSelectedItem(int position) {
        // Resets every tab to text_a60, then marks the chosen one text_vip. The loop runs over the
        // fragment count, which equals the tab count because the adapter counts fragments.
        TextView txtTab = (TextView) smartTabLayout.getTabAt(position);
        for (int i = 0; i < fragments.size(); i++) {
            ((TextView) smartTabLayout.getTabAt(i)).setTextColor(getResources().getColor(R.color.text_a60));
        }
        txtTab.setTextColor(getResources().getColor(R.color.text_vip));
    }

    /**
     * 自己的主页
     */
    private void setSelfDialog() {
        // On the viewer's own page, only the home item 303 is offered.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());

        MenuItem[] items = new MenuItem[1];
        MenuItem homeItem = new MenuItem(R.string.btn_fandom_backhome, 303);
        items[0] = homeItem;

        dialog.itemClickListener = this;
        dialog.menuItems = items;
        dialog.show();
    }

    /**
     * 设置viewpager
     */
    private void setViewPager() {

        // Builds a fresh adapter over the current fragments on every call, so it must follow the
        // refill in fillTabData.
        PagerAdapter adapter = new PagerAdapter(getFragmentManager(), tabTxts);
        user_vp.setAdapter(adapter);
        smartTabLayout.setViewPager(user_vp);
        user_vp.setOffscreenPageLimit(1);
        user_vp.setCurrentItem(0);

        // Tab views exist only after the tab layout is given the pager, so these lookups must
        // follow that call. The listener is added after setCurrentItem, so tab 0 is highlighted
        // directly here.
        topicTxt = (TextView) smartTabLayout.getTabAt(0);
        starTxt = (TextView) smartTabLayout.getTabAt(1);
        topicTxt.setTextColor(getResources().getColor(R.color.text_vip));

        user_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colors in step with the page the pager shows.
                setSelectedItem(position);
            }

        });


    }

    /**
     * Adds the user to the chat SDK's block list on a new thread, then switches back to the UI
     * thread for the success toast and the BlackListEvent post. A HyphenateException shows only a
     * failure toast. The username passed in is userId as text; see item 307.
     */
    protected void moveToBlacklist(final String username) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    //加入到黑名单
                    EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new BlackListEvent(769));
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Back hands off to the activity. More compares userId with the signed-in user's uid: the
        // viewer's own page opens the self menu, while for other users the viewer's permissions
        // are fetched first and the menu opens in the callback.
        switch (v.getId()) {
            case R.id.layout_user_back_deep:
                getActivity().onBackPressed();
                break;

            case R.id.layout_user_more_deep:
                User currentUser = Global.getUser();

                if (userId.longValue() == currentUser.uid) {
                    setSelfDialog();
                } else {
                    FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
                        @Override
                        public void onSuccess(List<UserPermissionInfo> data) {
                            // A null or empty result gives the normal menu. Otherwise only the
                            // first entry is read, and a value of 1 grants each right.
                            if (data == null || data.isEmpty()) {
                                setNormalDialog();
                                return;
                            }
                            UserPermissionInfo permissions = data.get(0);
                            UserHomeFm.this.setMenegeDialog(permissions.black == 1, permissions.muzzle == 1);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before initView uses them, initView sets userId before
        // initFragments reads it, and the fragments exist before requestData can fill the tabs.
        // Registering here pairs with unregistering in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_user_home, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        initFragments();
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, so no event handler runs against views that unbind is about to null.
        // It then asks FandomApi to cancel the user-home request.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        FandomApi.cancelUserHomemRequest();
        super.onDestroyView();
    }

    /**
     * Type 0 lowers the editor count by one and rewrites tab 0 with the user_msg label, which
     * matches the type 2 tab layout; for example, 5 becomes 4. Other types do nothing.
     */
    public void onEventMainThread(MomentEvent momentEvent) {
        switch (momentEvent.getType()) {
            case 0:
                userData.editorInfoCounts = userData.editorInfoCounts - 1;
                topicTxt.setText(getString(R.string.user_msg) + String.valueOf(userData.editorInfoCounts));
            default:
                break;
        }
    }

    /**
     * Any VIP payment event reloads the whole page.
     */
    public void onEventMainThread(PayVipEvent payVipEvent) {
        requestData();
    }

    /**
     * Codes 261 and 263 lower topicsCount by one, 264 resets it to 0, and 265 adds changeCount.
     * The label goes to starTxt for type 2 and to topicTxt otherwise, matching fillTabData.
     * Example: 3 topics and a 265 event with changeCount 2 shows 5.
     */
    public void onEventMainThread(TopicEvent topicEvent) {
        switch (topicEvent.eventType) {
            case 261:
            case 263:
                userData.topicsCount--;
                if(userData.userType == 2){
                    starTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }else{
                    topicTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }
                break;
            case 264:
                userData.topicsCount = 0;
                if(userData.userType == 2){
                    starTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }else{
                    topicTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }
                break;
            case 265:
                userData.topicsCount += topicEvent.changeCount;
                if(userData.userType == 2){
                    starTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }else{
                    topicTxt.setText(getString(R.string.user_topic) + String.valueOf(userData.topicsCount));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVIPItemClick(VipListInfo vipListInfo) {

    }

    /**
     * Items 302, 307 and 305 ask for confirmation first and act only when the dialog callback
     * passes false. Items 304 and 306 act at once, and 303 returns to the main screen.
     */
    @Override
    public void onClicked(int itemId, Object itemObject) {
        switch (itemId) {
            case 302:
                showTwoBtnDialog(null, getString(R.string.dia_confirm_user_blacklist), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean leftOrRight, View btn) {
                        if (!leftOrRight) {
                            blackUser();
                        }
                    }
                });
                break;
            case 307:
                showTwoBtnDialog(null, getString(R.string.dia_confirm_user_blacklist_in_chat), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean leftOrRight, View btn) {
                        if (!leftOrRight) {
                            moveToBlacklist("" + userId);
                        }
                    }
                });
                break;
            case 304:
                cancelBlackUser();
                break;
            case 305:
                showTwoBtnDialog(null, getString(R.string.dia_confirm_user_confine), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean leftOrRight, View btn) {
                        if (!leftOrRight) {
                            handleSpeech(true);
                        }
                    }
                });
                break;
            case 306:
                handleSpeech(false);
                break;
            case 303:
                HomeAct.backToMain(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Reads its count and pages from the outer fragments list at call time, so that list must be
     * filled before the adapter is set. Titles come from the list given to the constructor.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
