package com.quavelio.starspace.ui.giftshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.MyAnimationDrawable;

/**
 * Compound row that inflates item_cyber_star_live_gift into itself and lets callers fill its
 * avatar, gift image, nickname, gift name and count through setters, plus a scale pulse on the
 * count text. Each setter writes to a child view that initView looked up during construction.
 */
public class CyberStarLiveGiftItem extends LinearLayout{

    UserLogo userAvater;
    ImageView giftIV;
    TextView nickNameTV;
    TextView giftNameTV;
    TextView clickNumTV;

    View root;

    public CyberStarLiveGiftItem(Context context) {
        this(context, null);
    }

    public CyberStarLiveGiftItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CyberStarLiveGiftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        // With this as root the layout's children are attached to this LinearLayout, so the
        // lookups below search them.
        root = View.inflate(context, R.layout.item_cyber_star_live_gift, this);

        userAvater = (UserLogo)root.findViewById(R.id.user_avatar);
        giftIV = (ImageView)root.findViewById(R.id.iv_gift_anim);
        nickNameTV = (TextView)root.findViewById(R.id.tv_nickname);
        giftNameTV = (TextView)root.findViewById(R.id.tv_gift_name);
        clickNumTV = (TextView)root.findViewById(R.id.tv_click_num);
    }

    /**
     * fromX and toX scale both axes about the text's center; with fill-after, (1, 1.5, 800) leaves
     * the count at 150% after 800 ms.
     */
    public void animateClickNum(float fromX, float toX, long times, Animation.AnimationListener animationListener){
        ScaleAnimation scaleAnim = new ScaleAnimation(fromX, toX, fromX, toX,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(times);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(animationListener);
        clickNumTV.startAnimation(scaleAnim);
    }

    public void setClickNumTV(int clickNum) {
        // String.valueOf keeps setText from reading the int as a string resource id.
        clickNumTV.setText(String.valueOf(clickNum));
    }

    public void setGiftNameTV(String giftName) {
        giftNameTV.setText(giftName);
    }

    public void setGiftView(Gift gift){
        // The callback given to MyAnimationDrawable clears giftIV's drawable and makes it visible.
        MyAnimationDrawable.animateFileManually(gift, giftIV, new Runnable() {
            @Override
            public void run() {
                giftIV.setImageResource(0);
                giftIV.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    public void setNickName(String nickName) {
        nickNameTV.setText(nickName);
    }

    public void setUserAvater(String avaterUrl) {
        userAvater.setPortrait(avaterUrl);
    }
}
