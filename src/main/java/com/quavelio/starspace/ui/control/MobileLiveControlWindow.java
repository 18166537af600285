/*
 * Builds a centered popup card for a live room that shows either an anchor's profile or an
 * audience member's profile with moderation buttons. Both card layouts are inflated and wired once
 * in the constructor. After that, each setData call stores a window type and a bean, and create
 * fills the matching card and toggles which audience controls are visible. showInCenter must come
 * after setData, because it picks the card from the stored type; it also lays a mask over the root
 * while the popup is open. Taps are forwarded to IControlWindowListener, and updateWindow later
 * writes the resulting state back into the open card.
 */
package com.quavelio.starspace.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.control.Anchor;
import com.quavelio.starspace.bean.live.control.Audience;
import com.quavelio.starspace.ui.user.UserGender;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.ui.user.UserSignature;
import com.quavelio.starspace.ui.user.UserVipLevel;
import com.quavelio.starspace.ui.user.UserYearVip;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.location.ProvinceUtil;

public class MobileLiveControlWindow implements View.OnClickListener{

    /**
     * Window types passed to setData. TYPE_FANS_STAR selects the anchor card and every other value
     * selects the audience card.
     */
    public static final int TYPE_CONTROL_FANS = 3;
    public static final int TYPE_STAR_FANS = 2;
    public static final int TYPE_FANS_FANS = 1;
    public static final int TYPE_FANS_STAR = 0;
    public static final int TYPE_OP_BAN = 10;                // 禁言/取消禁言
    public static final int TYPE_OP_SET_CONTROL = 11;        // 设为场控/取消场控
    public static final int TYPE_OP_FOLLOW = 12;             // 关注


    /**
     * Dimming view added to the root FrameLayout while the popup shows and removed again on
     * dismiss.
     */
    private View mask;
    private Context mContext;
    private View rootViewStar;
    private View rootViewAudience;
    private LayoutInflater inflater;
    private PopupWindow mPop;
    private boolean outsideTouchable = true;
    private boolean focusable = true;
    /**
     * Type from the latest setData call; create, onClick and showInCenter all branch on it.
     */
    private int mType;
    /**
     * Only one of mAnchor and mAudience is refreshed per setData call, so the other keeps whatever
     * an earlier call stored.
     */
    private Anchor mAnchor;
    //views
    private UserLogo star_avator;
    private UserGender star_gender;
    private UserSignature star_sign;
    private TextView star_nickname;
    private TextView star_id;
    private TextView star_fans_count;
    private TextView star_gift_count;
    private TextView star_follow_count;
    private TextView star_priseCount;
    private TextView star_follow;
    private TextView star_chat;
    private TextView star_district;
    private UserLogo aud_avator;
    private UserGender aud_gender;
    private TextView aud_nickname;
    private UserVipLevel aud_vip;
    private UserYearVip aud_year;
    private UserPlateView aud_plate;
    private UserSignature aud_sign;
    private TextView aud_setControl;
    private TextView aud_ban;
    private TextView aud_ban1;
    private LinearLayout aud_control;
    private View aud_divider;

    private Audience mAudience;
    private IControlWindowListener mListener;


    /**
     * Needs a Context that can inflate layouts; init runs here, so all view fields are bound
     * before any setData call.
     */
    public MobileLiveControlWindow(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The popup wraps its content and is focusable and outside-touchable, paired with an empty
        // background drawable so that touches outside the card can dismiss it.
        mPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(focusable);
        mPop.setOutsideTouchable(outsideTouchable);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        init();
    }

    /**
     * With the default branch, an unknown type fills the audience data but leaves the three
     * controls visible or hidden as the previous type set them.
     */
    private void create(){
        switch (mType){
            case TYPE_FANS_STAR:
                initStarData();
                break;
            case TYPE_FANS_FANS:
                // Plain viewers see no moderation controls at all: the second ban button, the
                // control row and the divider are all hidden.
                aud_ban1.setVisibility(View.GONE);
                aud_control.setVisibility(View.GONE);
                aud_divider.setVisibility(View.GONE);
                initAudData();
                break;
            case TYPE_STAR_FANS:
                // The anchor gets the control row (set-control, ban, control list), and the
                // standalone ban button stays hidden.
                aud_ban1.setVisibility(View.GONE);
                aud_control.setVisibility(View.VISIBLE);
                aud_divider.setVisibility(View.VISIBLE);
                initAudData();
                break;
            case TYPE_CONTROL_FANS:
                // A controller gets only the standalone ban button, not the control row, so a
                // controller cannot appoint other controllers.
                aud_ban1.setVisibility(View.VISIBLE);
                aud_control.setVisibility(View.GONE);
                aud_divider.setVisibility(View.VISIBLE);
                initAudData();
                break;
            default:
                initAudData();
                break;
        }
    }

    /**
     * Values up to and including 100000 print as plain digits, for example 100000 gives "100000";
     * only 100001 and above go through FormatUtil.transfor.
     */
    private String formatNum(int num){
      return num > 100000 ? FormatUtil.transfor(num) : String.valueOf(num);
    }

    /**
     * Colors everything from index 3 to the end, so str must be at least 3 characters. For "粉丝 12"
     * the two-character label and the space stay plain and only "12" is colored.
     */
    private SpannableString getColorSpan(String str){
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f0b017")), 3, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void init(){
        // The mask is created once and reused on every showing.
        mask = new View(mContext);
        mask.setBackgroundResource(R.color.mask);
        rootViewStar = inflater.inflate(R.layout.window_control_fans_star,null);
        rootViewAudience = inflater.inflate(R.layout.window_control_audience, null);
        initRootViewStar();
        initRootViewAudience();
    }

    /**
     * Does nothing when no audience has been set, which leaves the views with their layout
     * defaults or the values from the last audience shown.
     */
    private void initAudData() {
        if(mAudience != null){
            aud_avator.setPortrait(mAudience.portrait);
            aud_nickname.setText(mAudience.name);
            aud_gender.setGender(mAudience.sex);
            aud_plate.setPlate(mAudience.vipTitleImg);
            // The VIP level badge is shown only when userType is 3 and is hidden for every other
            // user type.
            if(mAudience.userType == 3){
                aud_vip.setVisibility(View.VISIBLE);
                aud_vip.setVipLevel(mAudience.vipLevel);
            }else{
                aud_vip.setVisibility(View.GONE);
            }
            aud_sign.setSignature(mAudience.signature);
            // The control label is written before changeControlText runs, which then overrides it
            // for a banned controller: with isControl true and hasBanned true, the label ends as
            // "设为场控" and the button is greyed out.
            aud_setControl.setText(mAudience.isControl ? "取消场控" : "设为场控");
            changeControlText(mAudience.hasBanned);
            aud_ban.setText(mAudience.hasBanned ? "解禁" : "禁言");
            aud_ban1.setText(mAudience.hasBanned ? "解禁" : "禁言");
        }
    }

    /**
     * Both ban buttons, the set-control button, the control-list entry, the close button, the
     * avatar and the nickname all route into onClick on this object.
     */
    private void initRootViewAudience() {
        aud_avator = (UserLogo)rootViewAudience.findViewById(R.id.portrait);
        aud_nickname = (TextView)rootViewAudience.findViewById(R.id.nickname);
        aud_gender = (UserGender)rootViewAudience.findViewById(R.id.iv_user_gender);
        aud_vip = (UserVipLevel)rootViewAudience.findViewById(R.id.iv_user_vip);
        aud_year = (UserYearVip)rootViewAudience.findViewById(R.id.iv_user_vip_year);
        aud_plate = (UserPlateView)rootViewAudience.findViewById(R.id.iv_user_plate);
        aud_sign = (UserSignature)rootViewAudience.findViewById(R.id.tv_sign);
        aud_setControl = (TextView)rootViewAudience.findViewById(R.id.tv_set_control);
        aud_ban = (TextView)rootViewAudience.findViewById(R.id.tv_user_ban);
        aud_ban1 = (TextView)rootViewAudience.findViewById(R.id.tv_user_ban1);
        aud_divider = rootViewAudience.findViewById(R.id.divider);
        aud_control = (LinearLayout)rootViewAudience.findViewById(R.id.ll_control);
        rootViewAudience.findViewById(R.id.close).setOnClickListener(this);
        aud_avator.setOnClickListener(this);
        aud_nickname.setOnClickListener(this);
        aud_ban.setOnClickListener(this);
        aud_ban1.setOnClickListener(this);
        rootViewAudience.findViewById(R.id.tv_control_list).setOnClickListener(this);
        aud_setControl.setOnClickListener(this);
    }

    /**
     * The star card reuses the same ids (portrait, nickname, close) as the audience card, so
     * onClick tells the two apart by mType and not by the view id.
     */
    private void initRootViewStar() {
        star_avator = (UserLogo)rootViewStar.findViewById(R.id.portrait);
        star_nickname = (TextView)rootViewStar.findViewById(R.id.nickname);
        star_id = (TextView)rootViewStar.findViewById(R.id.tv_user_id);
        star_district = (TextView)rootViewStar.findViewById(R.id.tv_user_district);
        star_fans_count = (TextView)rootViewStar.findViewById(R.id.tv_user_fans_count);
        star_gift_count = (TextView)rootViewStar.findViewById(R.id.tv_user_gift_count);
        star_follow_count = (TextView)rootViewStar.findViewById(R.id.tv_user_follow_count);
        star_priseCount = (TextView)rootViewStar.findViewById(R.id.tv_user_prise_count);
        star_follow = (TextView)rootViewStar.findViewById(R.id.tv_user_follow);
        star_gender = (UserGender)rootViewStar.findViewById(R.id.iv_user_gender);
        star_sign = (UserSignature)rootViewStar.findViewById(R.id.tv_sign);
        star_chat = (TextView)rootViewStar.findViewById(R.id.tv_user_chat);
        rootViewStar.findViewById(R.id.close).setOnClickListener(this);
        star_avator.setOnClickListener(this);
        star_nickname.setOnClickListener(this);
        rootViewStar.findViewById(R.id.tv_user_home).setOnClickListener(this);
        star_follow.setOnClickListener(this);
        star_chat.setOnClickListener(this);
    }

    /**
     * Region code parsed for the anchor district. It is reset to 0 on every initStarData call, so
     * an earlier anchor's value cannot leak through.
     */
    int cityId = 0;

    /**
     * Does nothing if no anchor is set, leaving the star card as it was.
     */
    private void initStarData() {
        if(mAnchor != null){
            star_avator.setPortrait(mAnchor.portrait, 4);
              star_nickname.setText(mAnchor.name);
            star_gender.setGender(mAnchor.sex);
            star_id.setText("ID:  " + mAnchor.id);


            // An empty region shows 0. A region that is not an integer also falls back
            // to 0, and ProvinceUtil is given the "secret" string as its default label.
            cityId = 0;
            if (!TextUtils.isEmpty(mAnchor.region)){
                try {
                    cityId = Integer.valueOf(mAnchor.region);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    cityId = 0;
                }
            }

            star_district.setText(ProvinceUtil.getAreaWithDefault(cityId,
                    mContext.getString(R.string.this_is_secret)));
            star_sign.setSignature(mAnchor.signature);
            // Each count is built as a two-character label, a space and the formatted number,
            // which matches the index-3 start that getColorSpan expects.
            star_fans_count.setText(getColorSpan("粉丝 " + formatNum(mAnchor.fansCount)));
            star_gift_count.setText(getColorSpan("礼物 " + formatNum(mAnchor.giftCount)));
            star_follow_count.setText(getColorSpan("关注 " + formatNum(mAnchor.followCount)));
            star_priseCount.setText(getColorSpan("点赞 " + formatNum(mAnchor.priseCount)));
            star_follow.setText(mAnchor.hasFollowed ? "已关注" : "+ 关注");
            // A followed anchor gets a non-clickable button in the highlight color, so a second
            // follow tap is ignored; updateWindow applies the same two states.
            if(mAnchor.hasFollowed){
                star_follow.setClickable(false);
                star_follow.setTextColor(Color.parseColor("#f0b017"));
            }else{
                star_follow.setClickable(true);
                star_follow.setTextColor(mContext.getResources().getColor(R.color.control_window_text_selector));
            }
            // The chat button is hidden while the anchor is banned.
            if(mAnchor.isBanned){
                star_chat.setVisibility(View.GONE);
            }else{
                star_chat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one.
     */
    public void addControlListener(IControlWindowListener listener){
        mListener = listener;
    }

    /**
     * Reads and may change mAudience, so an audience must already be set. When banned, the
     * set-control button is disabled and greyed, and a current controller is changed locally to a
     * non-controller with its label refreshed; unbanning re-enables the button but does not
     * restore control.
     */
    public void changeControlText(boolean hasBanned) {
        if(hasBanned){
            aud_setControl.setClickable(false);
            aud_setControl.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            if(mAudience.isControl){
                mAudience.isControl = false;
                aud_setControl.setText(mAudience.isControl ? "取消场控" : "设为场控");
            }
        }else{
            aud_setControl.setClickable(true);
            aud_setControl.setTextColor(mContext.getResources().getColor(R.color.control_window_text_selector));
        }
    }

    @Override
    public void onClick(View v) {
        // This method only reports taps; it changes no shown state except dismissing the popup.
        // Results come back later through updateWindow.
        switch (v.getId()){
            case R.id.portrait:
            case R.id.nickname:
            case R.id.tv_user_home:
                if(mListener != null){
                    if(mType == TYPE_FANS_STAR){
                        // Home taps on the anchor card always report user type 4 together with the
                        // anchor id; on the audience card they report the member's own userType.
                        mListener.onHomeclick(4, mAnchor.id);
                    }else{
                        mListener.onHomeclick(mAudience.userType, mAudience.id);
                    }
                }
                break;
            case R.id.tv_user_ban:
            case R.id.tv_user_ban1:
                if(mListener != null){
                    // The last argument is the requested new state, so tapping while the member is
                    // unbanned asks for a ban, and the other way round.
                    mListener.onBanClick(mAudience.id, mAudience.isControl, !mAudience.hasBanned);
                }
                break;
            case R.id.tv_set_control:
                if(mListener != null){
                    // Passes the current control flag rather than its inverse, so the listener
                    // decides the toggle direction.
                    mListener.onSetControlClick(mAudience.id, mAudience.isControl);
                }
                break;
            case R.id.tv_control_list:
                if(mListener != null){
                    // The listener is notified first, then the popup closes.
                    mListener.onControlListClick();
                }
                if(mPop != null){
                    mPop.dismiss();
                }
                break;
            case R.id.tv_user_follow:
                if(mListener != null){
                    // Asks for the opposite of the current follow state. The button is not
                    // clickable once followed, so in practice this is a follow request.
                    mListener.onFollowClick(mAnchor.id, !mAnchor.hasFollowed);
                }
                break;
            case R.id.tv_user_chat:
                if(mListener != null){
                    mListener.onChatClick(mAnchor.id);
                }
                break;
            case R.id.close:
                if(mPop != null) {
                    mPop.dismiss();
                }
                break;
        }
    }

    public void setData(int type , Anchor anchor) {
        mType = type;
        mAnchor = anchor;
        create();
    }

    /**
     * Like the anchor overload, this fills the views at once, even before showInCenter.
     */
    public void setData(int type , Audience audience) {
        mType = type;
        mAudience = audience;
        create();
    }


    /**
     * root must be a FrameLayout, because the mask is added to it and removed in the dismiss
     * listener. A new dismiss listener replaces the old one on each call.
     */
    public void showInCenter(View root) {
        View contentView = mType == TYPE_FANS_STAR ? rootViewStar : rootViewAudience;
        mPop.setContentView(contentView);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((FrameLayout)root).removeView(mask);
            }
        });
        // The popup is shown first and the mask is added to root afterwards, so the mask sits in
        // the root's own layout and not inside the popup.
        mPop.showAtLocation(root, Gravity.CENTER,0 , 0);
        ((FrameLayout)root).addView(mask);
    }

    /**
     * Ignored unless the popup is currently showing and the id matches the member (ban, set
     * control) or the anchor (follow) held by this window. value is the new state after the host
     * finished the operation.
     */
    public void updateWindow(int type, long id, boolean value){
        if(mPop.isShowing()){
            if(type == TYPE_OP_BAN && mAudience.id == id){
                // The two ban labels are refreshed here, and the set-control button follows
                // the ban state.
                mAudience.hasBanned = value;
                changeControlText(mAudience.hasBanned);
                aud_ban.setText(mAudience.hasBanned ? "解禁" : "禁言");
                aud_ban1.setText(mAudience.hasBanned ? "解禁" : "禁言");
            }else if(type == TYPE_OP_SET_CONTROL && mAudience.id == id){
                // Only the label changes here; the button's enabled state still follows the ban
                // state as changeControlText set it.
                mAudience.isControl = value;
                aud_setControl.setText(mAudience.isControl ? "取消场控" : "设为场控");
            }else if(type == TYPE_OP_FOLLOW && mAnchor.id == id){
                mAnchor.hasFollowed = value;
                star_follow.setText(mAnchor.hasFollowed ? "已关注" : "+ 关注");
                if(value){
                    star_follow.setClickable(false);
                    star_follow.setTextColor(Color.parseColor("#f0b017"));
                }else{
                    star_follow.setClickable(true);
                    star_follow.setTextColor(mContext.getResources().getColor(R.color.control_window_text_selector));
                }
            }
        }

    }

    /**
     * Contract for a host that opens the control window from a window type, a user id and a user
     * type.
     */
    public interface IControlWindow {
        void showControlWindow(int type, long id, int userType);
    }

    /**
     * Receives the user actions from onClick; each boolean argument carries either the current or
     * the requested state, as noted at each call site.
     */
    public interface IControlWindowListener{
        void onHomeclick(int userType, long id);
        void onBanClick(long id, boolean isControl, boolean isBan);
        void onSetControlClick(long id, boolean isControl);
        void onControlListClick();
        void onFollowClick(long id, boolean isFollow);
        void onChatClick(long id);
    }
}
