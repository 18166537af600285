/*
 * Binds gift-ranking rows for a list. Each GiftRank becomes a row with a rank badge or number, a
 * portrait, a nickname, a star-sign icon and a formatted count. Taps on the portrait and the
 * send-gift area are forwarded to listeners that the caller registers before rows are bound and
 * tapped. setGiftState redraws all rows only when the flag really changes, and convert reads that
 * flag together with the current user's type to style the send-gift area.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.GiftRank;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import utils.NumberFormatter;

public class RankAdapter extends BaseListAdapter<GiftRank> {

    /**
     * Row views are looked up again on every convert call and stored in these fields, so they
     * always refer to the row bound most recently.
     */
    private TextView tv_rank;
    private CircleImageView img;
    private TextView tv_nickname;
    private TextView tv_diamonds;
    private TextView icon_star;
    private int status;

    private boolean giftState;

    private LinearLayout ll_sendGift;

    private OnImgClickListener onImgClickListener;

    private OnSendGiftListener mOnSendGiftListener;

    private Context mContext;

    private List<GiftRank> mList = null;

    public RankAdapter(Context context, int layoutId, List<GiftRank> datas) {
        super(context, layoutId, datas);
        mContext = context;
        if (datas != null) {
            mList = datas;
        } else {
            mList = new ArrayList<>();
        }
    }


    @Override
    protected void convert(final AdapterViewHolder holder, final GiftRank item) {
        ll_sendGift = (LinearLayout) holder.getView(R.id.ll_sendGift);
        tv_rank = (TextView) holder.getView(R.id.tv_rank);
        img = (CircleImageView) holder.getView(R.id.img);
        tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
        tv_diamonds = (TextView) holder.getView(R.id.tv_diamonds);
        icon_star = (TextView) holder.getView(R.id.icon_star);

        // The gray rounded background appears only while gift state is on and the current user's
        // type is not 1; otherwise the background is cleared by passing resource 0.
        if(giftState&&1!=Global.getUser().getType()) {
            ll_sendGift.setBackgroundResource(R.drawable.round_corner_gray_20_radius);
        }else{
            ll_sendGift.setBackgroundResource(0);
        }

        // The position is captured at bind time, so the send callback reports the row index this
        // view held when it was last bound.
        final int pos = holder.getPosition();

        ll_sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSendGiftListener.onSend(item,pos);
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClickListener.onImgClick(item.starId);
            }
        });




        // Ranks "1" to "3" show a medal image with empty text; any other rankNo, for example "4",
        // is shown as text with the background cleared.
        if("1".equals(item.rankNo)){
            tv_rank.setText("");
            tv_rank.setBackgroundResource(R.mipmap.live_top1);
        }else if("2".equals(item.rankNo)){
            tv_rank.setText("");
            tv_rank.setBackgroundResource(R.mipmap.live_top2);
        }else if("3".equals(item.rankNo)){
            tv_rank.setText("");
            tv_rank.setBackgroundResource(R.mipmap.live_top3);
        }else{
            tv_rank.setText(item.rankNo);
            tv_rank.setBackgroundResource(0);
        }

        //img
        ImageLoader.display(img,item.starImg, DisplayConfig.getUserIconOptions());

        //昵称
        tv_nickname.setText(item.starName);

        // An isActiveStarPage value of 0 picks the ic_star_sign_f icon; every other value picks
        // ic_star_sign_t.
        if(0==item.isActiveStarPage){
            icon_star.setBackgroundResource(R.mipmap.ic_star_sign_f);
        }else{
            icon_star.setBackgroundResource(R.mipmap.ic_star_sign_t);
        }

        String formatGift = NumberFormatter.formatInteger(Long.valueOf(item.giftStarDiamonds));
        //钻石数量
        tv_diamonds.setText(formatGift);

        // The highlight color lasts for one bind only: the flag is cleared right after, so the
        // next rebind of the same item draws the count in gray.
        if(item.myGiftFlag){
            tv_diamonds.setTextColor(mContext.getResources().getColor(R.color.red_d97474));
        }else{
            tv_diamonds.setTextColor(mContext.getResources().getColor(R.color.gray_7f_00));
        }

        item.myGiftFlag = false;
    }

    public boolean isGiftState() {
        return giftState;
    }

    public void setGiftState(boolean giftState) {
        // XOR is true only when the new value differs from the current one, so setting the same
        // value twice causes no refresh.
        if(this.giftState^giftState) {
            this.giftState = giftState;
            notifyDataSetChanged();
        }
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public void setVideoStatus(int status) {
        this.status = status;
    }

    public void setmOnSendGiftListener(OnSendGiftListener mOnSendGiftListener) {
        this.mOnSendGiftListener = mOnSendGiftListener;
    }

    public interface OnImgClickListener{
        void onImgClick(String id);
    }

    public interface OnSendGiftListener{
        void onSend(GiftRank rank, int position);
    }

}
