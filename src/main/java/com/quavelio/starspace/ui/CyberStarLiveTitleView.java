/*
 * Header strip for a live video room: it shows the streamer portrait and nickname, the audience
 * and like counters, a follow button and a horizontal row of fan contributors. Counts of 100000 or
 * more are shown through FormatUtil.transfor, and smaller ones through formatFansNum or as given.
 * Likes are also kept as a running total in tempLikesNum, which setLikesNum resets, setAddLikesNum
 * grows and isStop compares against. The follow button only reports the requested state to
 * OnFocusChangeListener, so the host must call setFocusState to change its look. Tapping a
 * contributor either opens the control window, if one is set, or opens that user's page.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.ui.liveview.FansContributionListAdapter;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播标题头
 */
public class CyberStarLiveTitleView extends RelativeLayout {

    ImageView civ_star_pic;
    EmojiTextView tv_live_title;
    TextView tv_audience_nums;
    TextView tv_like_nums;
    ImageView iv_pep;
    Button btn_Focus;
    RecyclerView rv_fans_contribution;
    /**
     * Backing list handed to the adapter; setFansList refills it in place and then notifies the
     * adapter.
     */
    List<TypeFansItem> mFansList;
    FansContributionListAdapter mAdapter;

    /**
     * When set, tapping a contributor opens this window instead of opening a profile page.
     */
    private MobileLiveControlWindow.IControlWindow controlWindow;

    private Context context;

    /**
     * Last state passed to setFocusState; the click handler sends its negation to the listener.
     */
    private boolean isFocusd;
    private OnFocusChangeListener onFocusChangeListener;

    /**
     * Last audience count set through either setAudienceNum, or 0 if neither has run.
     */
    private int audience;

    private long maxPN;

    public CyberStarLiveTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CyberStarLiveTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CyberStarLiveTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children to this view, so the
        // lookups below find them.
        View rootView = View.inflate(context, R.layout.cyber_star_live_title_view, this);
        civ_star_pic = (ImageView) rootView.findViewById(R.id.civ_star_pic);
        tv_live_title = (EmojiTextView) rootView.findViewById(R.id.tv_live_title);
        tv_audience_nums = (TextView) rootView.findViewById(R.id.tv_audience_nums);
        tv_like_nums = (TextView) rootView.findViewById(R.id.tv_like_nums);
        iv_pep = (ImageView) rootView.findViewById(R.id.iv_pep);
        rv_fans_contribution = (RecyclerView) rootView.findViewById(R.id.rv_fans_contribution);
        btn_Focus = (Button) rootView.findViewById(R.id.tv_focus);
        btn_Focus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does not flip isFocusd itself; the state and button look change only
                // when the host calls setFocusState.
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFoucusChanged(!isFocusd);
                }
            }
        });
        mFansList = new ArrayList<>();
        // mItemListener is already set here because field initializers run after super() and
        // before the constructor body calls initView.
        mAdapter = new FansContributionListAdapter(context, mFansList, mItemListener);
        rv_fans_contribution.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_fans_contribution.setAdapter(mAdapter);
        rv_fans_contribution.setItemAnimator(new DefaultItemAnimator());
    }

    public int getAudienceNum() {
        return audience;
    }

    /**
     * 获取点赞人数
     *
     * @return
     */
    public String getLikesNum() {
        // Returns the displayed text, which may be a formatted form rather than a plain number.
        return tv_like_nums.getText().toString();
    }

    public long getTempLikesNum() {
        return tempLikesNum;
    }

    /**
     * True once num is not above the running total, e.g. with tempLikesNum 50, isStop(50) is true
     * and isStop(51) is false.
     */
    public boolean isStop(long num) {
        if (num > tempLikesNum) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Running like total read and written by setLikesNum, setAddLikesNum, isStop and
     * getTempLikesNum; setLikes and setPriseCount change only the text.
     */
    long tempLikesNum;

    /**
     * 添加点赞人数
     *
     * @param num
     */
    public void setAddLikesNum(long num) {
        // Added on the caller's thread right away, so getTempLikesNum and isStop see the new total
        // before the text changes.
        tempLikesNum += num;
        // Posting moves the TextView update onto the UI thread; the runnable reads tempLikesNum
        // when it runs, so with 99990 and an add of 20 it shows transfor(100010).
        post(new Runnable() {
            @Override
            public void run() {
                String result = "0";
                if (tempLikesNum >= 100000) {
                    result = FormatUtil.transfor(tempLikesNum);
                    tv_like_nums.setText(result);
                } else {
                    tv_like_nums.setText(FormatUtil.formatFansNum(tempLikesNum));
                }

            }
        });
    }

    /**
     * 设置观众人数
     *
     * @param num
     */
    public void setAudienceNum(long num) {
        // The cast keeps only the low 32 bits, so a count above Integer.MAX_VALUE is stored and
        // shown as a wrapped int.
        audience = (int) num;
        if (num >= 100000) {
            String text = FormatUtil.transfor((int) num);
            tv_audience_nums.setText(text);
        } else {
            tv_audience_nums.setText(FormatUtil.formatFansNum(num));
        }
    }

    public void setAudienceNum(String audienceStr) {
        // TextUtils.isEmpty also covers null; this branch shows "0" but leaves audience at its
        // last value.
        if (TextUtils.isEmpty(audienceStr)) {
            tv_audience_nums.setText("0");
        } else {
            // Commas are removed before parsing, so "123,456" becomes 123456; any other non-digit
            // makes parseInt throw NumberFormatException.
            audience = Integer.parseInt(audienceStr.replace(",", ""));
            if (audience >= 100000) {
                String text = FormatUtil.transfor(audience);
                tv_audience_nums.setText(text);
            } else {
                // Below the threshold the input string is shown as given, commas included, e.g.
                // "12,345".
                tv_audience_nums.setText(audienceStr);
            }
        }
    }

    /**
     * 设置粉丝贡榜
     *
     * @param dataList
     */
    public void setFansList(List<TypeFansItem> dataList) {
        // A null dataList leaves the current list and display unchanged.
        if (mFansList != null && dataList != null) {
            mFansList.clear();
            mFansList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置关注状态
     *
     * @param isFocusd
     */
    public void setFocusState(boolean isFocusd) {
        this.isFocusd = isFocusd;
        // A followed state also hides the button, and an unfollowed state shows it again.
        if (this.isFocusd) {
            btn_Focus.setTextColor(Color.rgb(229, 229, 229));
            btn_Focus.setBackgroundResource(R.drawable.yellow_corner_focus);
            btn_Focus.setText("已关注");
            setFocusVisibility(GONE);
        } else {
            btn_Focus.setTextColor(Color.rgb(51, 51, 51));
            btn_Focus.setBackgroundResource(R.drawable.yellow_corner);
            btn_Focus.setText("关注");
            setFocusVisibility(VISIBLE);
        }
    }

    /**
     * 设置关注栏的是否显示
     *
     * @param visibility
     */
    public void setFocusVisibility(int visibility) {
        // setFocusState calls this too, so its next call overrides any visibility set here.
        btn_Focus.setVisibility(visibility);
    }

    /**
     * 设置操作窗口
     *
     * @param controlWindow
     */
    public void setIControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        this.controlWindow = controlWindow;
    }

    public void setIconClickListener(OnClickListener listener) {
        if (civ_star_pic != null) {
            civ_star_pic.setOnClickListener(listener);
        }
    }

    /**
     * 设置点赞人数
     *
     * @param num
     */
    public void setLikes(String num) {
        // Sets the text only; tempLikesNum keeps its value.
        tv_like_nums.setText(num);
    }

    public void setLikesNum(long likes) {
        // Replaces the running total, so later setAddLikesNum calls add onto this value.
        this.tempLikesNum = likes;
        if (tempLikesNum >= 100000) {
            String text = FormatUtil.transfor(tempLikesNum);
            tv_like_nums.setText(text);
        } else {
            tv_like_nums.setText(FormatUtil.formatFansNum(tempLikesNum));
        }
    }

    /**
     * 设置直播间模式
     *
     * @param visibility
     */
    public void setLiveMode(int visibility) {
        // The audience count and its icon are always shown or hidden together.
        tv_audience_nums.setVisibility(visibility);
        iv_pep.setVisibility(visibility);
    }

    public void setMaxPN(long maxPN) {
        this.maxPN = maxPN;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    /**
     * 设置icon和昵称
     *
     * @param iconUrl
     * @param nickName
     */
    public void setPicAndNickName(String iconUrl, String nickName) {
        ImageLoader.display(civ_star_pic, iconUrl, DisplayConfig.getStarPortraitOptions());
        tv_live_title.setEText(nickName);
    }

    /**
     * 设置点赞人数
     *
     * @param prisecCount
     */
    public void setPriseCount(String prisecCount) {
        // Like setAudienceNum(String), but tempLikesNum is not updated here.
        if (TextUtils.isEmpty(prisecCount)) {
            if (tv_like_nums != null) {
                tv_like_nums.setText("0");
            }
        } else {
            String str = prisecCount;
            // Commas are stripped before parsing, and a non-numeric string throws
            // NumberFormatException.
            int count = Integer.parseInt(str.replace(",", ""));
            if (count >= 100000) {
                str = FormatUtil.transfor(count);
            }
            if (tv_like_nums != null) {
                tv_like_nums.setText(str);
            }
        }
    }


    /**
     * 关注观察者，由UI界面去统一处理
     */
    public interface OnFocusChangeListener {
        /**
         * Receives the requested new state, the opposite of the current isFocusd.
         */
        void onFoucusChanged(boolean isFocusd);
    }

    /**
     * Field initializer, so it exists before initView passes it to the adapter.
     */
    FansContributionListAdapter.FansContributionItemListener mItemListener = new FansContributionListAdapter.FansContributionItemListener() {
        @Override
        public void onItemClick(TypeFansItem item) {
            if (item == null) {
                return;
            }
            if (controlWindow != null) {
                // Taps on the current user's own entry do nothing while a control window is set.
                if (item.ui != Global.getUser().getUid()) {
                    controlWindow.showControlWindow(1, item.ui, item.ut);
                }
            } else {
                // 跳转主播或粉丝页
                int userType = item.ut;
                long userId = item.ui;
                // ut 4 opens CStarHomeActivity, ut 1 opens StarHomeAct, and any other value opens
                // UserHomeFm inside PublicFmActivity.
                if (userType == 4) {
                    Intent intent = new Intent(context, CStarHomeActivity.class);
                    intent.putExtra("starIdLong", userId);
                    context.startActivity(intent);
                } else if (userType == 1) {
                    StarHomeAct.openStarHomeAct(context, userId);
                } else {
                    Bundle args = new Bundle();
                    args.putLong("userId", userId);
                    PublicFmActivity.openFragment(context, UserHomeFm.class, args);
                }
            }
        }
    };
}
