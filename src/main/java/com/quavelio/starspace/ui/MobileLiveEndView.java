/*
 * Shows the end-of-broadcast summary screen. It inflates its layout into itself, keeps references
 * to the counter, streamer-info and tip views, and lets the host fill them through the setData
 * overloads, setStarInfo and setIllegalDeleteInfo. queryVideoDetail fetches the video's detail and
 * shows the violation text when the detail carries a ban attribute. Deleting goes through
 * deleteVideoRequest, which uses the id stored by setVedioId, so setVedioId must be called before
 * the delete button is tapped. The default back action and a successful delete both finish the
 * host, which must be a BasicActivity because getContext() is cast to it.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoInfoAttr;
import com.quavelio.starspace.event.DeleteLiveEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FormatUtil;

import de.greenrobot.event.EventBus;

import utils.ui.ToastUtil;

/**
 * 移动直播结束视图
 */
public class MobileLiveEndView extends RelativeLayout {


    TextView btn_back;

    TextView live_time;
    TextView audience_nums;
    TextView diamond_num;
    TextView like_nums;
    UserLogo user_avatar;
    TextView nick_name;
    TextView star_id;
    ImageView live_logo;

    RelativeLayout rl_back_pic;

    LinearLayout ll_star_info;

    LinearLayout ll_usermode;

    LinearLayout ll_videolen;

    private TextView mobile_end_live_tip;
    private TextView liveIllegalTv;
    private TextView deleteVideoTv;
    /**
     * Id of the video to delete. It is set only through setVedioId, is read by deleteVideoRequest
     * and the DeleteLiveEvent it posts, and stays null until set.
     */
    private String vedioId;

    public MobileLiveEndView(Context context) {
        super(context);
        initView(context);
    }

    public MobileLiveEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileLiveEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void deleteVideoRequest() {
        // The button is disabled before the request goes out, so repeated taps cannot send a
        // second request while one is pending.
        deleteVideoTv.setClickable(false);
        LiveManager.deleteCyberLiveRadio(vedioId, new RespCallback<Object>() {

            @Override
            public void onError(Exception e) {
                // On failure a centred toast is shown and the button is enabled again, so the user
                // can retry.
                super.onError(e);
                ToastUtil.showWithGravity(R.string.toast_delete_fail, Gravity.CENTER);
                deleteVideoTv.setClickable(true);
            }

            @Override
            public void onBusiness(int rtn) {
                // A business-level reply only re-enables the button and shows no toast.
                deleteVideoTv.setClickable(true);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showWithGravity(R.string.live_vedio_delete_success, Gravity.CENTER);
                // After success the button stays disabled because the video no longer exists. The
                // event carries the deleted id to EventBus subscribers, and then the host activity
                // is closed.
                deleteVideoTv.setClickable(false);
                EventBus.getDefault().post(new DeleteLiveEvent(vedioId));
                ((BasicActivity) getContext()).finish();
            }
        });
    }

    private void initView(Context context) {
        // With this view passed as root, the layout is attached as its child and the returned view
        // is this view itself. findViewById on view and on this therefore reach the same views.
        View view = View.inflate(context, R.layout.mobile_live_end, this);
        live_time = (TextView) view.findViewById(R.id.tv_live_time);
        mobile_end_live_tip = (TextView) findViewById(R.id.mobile_end_live_tip);

        audience_nums = (TextView) view.findViewById(R.id.tv_audience_nums);
        diamond_num = (TextView) view.findViewById(R.id.tv_live_diamond_num);
        like_nums = (TextView) view.findViewById(R.id.tv_live_like_nums);
        btn_back = (TextView) view.findViewById(R.id.btn_back);
        ll_usermode = (LinearLayout) findViewById(R.id.ll_usermode);
        ll_videolen = (LinearLayout) findViewById(R.id.ll_videolen);
        rl_back_pic = (RelativeLayout) view.findViewById(R.id.rl_back_pic);
        ll_star_info = (LinearLayout) view.findViewById(R.id.ll_star_info);
        user_avatar = (UserLogo) view.findViewById(R.id.star_avatar);
        nick_name = (TextView) view.findViewById(R.id.tv_star_nickName);
        star_id = (TextView) view.findViewById(R.id.tv_star_id);
        live_logo = (ImageView) view.findViewById(R.id.iv_live_logo);

        liveIllegalTv = (TextView) view.findViewById(R.id.live_illegal_tv);
        deleteVideoTv = (TextView) view.findViewById(R.id.delete_video_tv);
        // This default listener finishes the host; setOnBackPressed replaces it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) getContext()).finish();
            }
        });

        deleteVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideoRequest();
            }
        });
    }

    /**
     * 根据VedioId查询video详情
     */
    public void queryVideoDetail(String vedioId) {
        // On a network error only a toast is shown. A null detail, or a detail without a ban
        // attribute, leaves the violation text untouched.
        LiveManager.queryVideoDetail(vedioId, new RespCallback<VideoDetail>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.showWithGravity(R.string.net_error_mobile_live, Gravity.CENTER);
            }

            @Override
            public void onSuccess(VideoDetail videoDetail) {
                if (videoDetail == null) {
                    return;
                }
                VideoInfoAttr videoInfoAttr = videoDetail.getWhAttr();
                if (videoInfoAttr != null) {
                    // Any non-null ban attribute makes the text visible. It shows the server's
                    // banned text when that is non-empty, and the built-in tip string otherwise.
                    liveIllegalTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(videoInfoAttr.getBannedStr())) {
                        liveIllegalTv.setText(videoInfoAttr.getBannedStr());
                    } else {
                        liveIllegalTv.setText(getResources().getString(R.string.live_illegal_tips));
                    }
                }
            }
        });
    }

    /**
     * Audience-only variant. It hides both the user-mode row and the video-length row and shows
     * the count exactly as given, without formatting.
     */
    public void setData(String audience_num) {
        audience_nums.setText(audience_num);
        ll_usermode.setVisibility(View.GONE);
        ll_videolen.setVisibility(View.GONE);
    }

    /**
     * Time-and-audience variant. It hides only the user-mode row and shows both strings
     * unformatted.
     */
    public void setData(String live_time, String audience_num) {
        this.live_time.setText(live_time);
        this.audience_nums.setText(audience_num);
        ll_usermode.setVisibility(View.GONE);
    }

    /**
     * Full variant. Every argument must be non-null, because contains is called on each. A count
     * that already contains a comma is shown as is; otherwise it is parsed as a long and passed
     * through FormatUtil.formatFansNum. If parsing fails, the raw text is shown instead. For
     * example, "1234" is formatted, while "1,234" and "12k" are shown verbatim.
     */
    public void setData(String live_time, String audience_num, String wallet_num, String like_num) {
        // The tip is hidden only for a duration of exactly "00:00". setIllegalDeleteInfo also sets
        // this view's visibility, so whichever of the two runs last wins.
        mobile_end_live_tip.setVisibility("00:00".equals(live_time) ? View.GONE : View.VISIBLE);
        ll_usermode.setVisibility(View.VISIBLE);
        this.live_time.setText(live_time);
        if (audience_num.contains(",")) {
            this.audience_nums.setText(audience_num);
        } else {
            try {
                this.audience_nums.setText(FormatUtil.formatFansNum(Long.parseLong(audience_num)));
            } catch (NumberFormatException e) {
                this.audience_nums.setText(audience_num);
                e.printStackTrace();
            }
        }

        if (wallet_num.contains(",")) {
            diamond_num.setText(wallet_num);
        } else {
            try {
                this.diamond_num.setText(FormatUtil.formatFansNum(Long.parseLong(wallet_num)));
            } catch (NumberFormatException e) {
                this.diamond_num.setText(wallet_num);
                e.printStackTrace();
            }
        }

        if (like_num.contains(",")) {
            this.like_nums.setText(like_num);
        } else {
            try {
                this.like_nums.setText(FormatUtil.formatFansNum(Long.parseLong(like_num)));
            } catch (NumberFormatException e) {
                this.like_nums.setText(like_num);
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置违规删除信息显示与隐藏
     */
    public void setIllegalDeleteInfo(int isLiveIllegal, boolean hasEdit) {

        // A value of 0 hides the violation text and any other value shows it. The tip is shown
        // only when isLiveIllegal is not 1 and hasEdit is true. For example, (0, true) shows the
        // tip and the delete button, and (1, true) shows the violation text and the delete button
        // but hides the tip.
        liveIllegalTv.setVisibility(isLiveIllegal == 0 ? View.GONE : View.VISIBLE);
        deleteVideoTv.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
        mobile_end_live_tip.setVisibility(isLiveIllegal == 1 ? View.GONE : hasEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the finishing listener installed in initView.
     */
    public void setOnBackPressed(OnClickListener listener) {
        btn_back.setOnClickListener(listener);
    }


    /**
     * Swaps the live logo for the streamer block, and prefixes the shown id with "ID: ".
     */
    public void setStarInfo(String head, String name, String uuid) {
        live_logo.setVisibility(View.GONE);
        ll_star_info.setVisibility(View.VISIBLE);
        user_avatar.setPortrait(head);
        nick_name.setText(name);
        star_id.setText("ID: " + uuid);
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

}
