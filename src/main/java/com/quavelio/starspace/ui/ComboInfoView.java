/*
 * Shows one price package: a description line, an optional extra-info line, a recommended badge,
 * the current price and, when it differs, the original price. The constructors inflate the layout
 * into this view and bind the annotated fields, so the fields are ready once a constructor
 * returns. setComboInfo(Price) turns a Price into strings and hands them to the five-argument
 * overload, which fills the views and toggles their visibility.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Price;

public class ComboInfoView extends RelativeLayout {
    @Bind(R.id.tv_combo_info)
    TextView tv_combo_info;
    @Bind(R.id.tv_other_info)
    TextView tv_other_info;
    @Bind(R.id.iv_is_recomm)
    ImageView iv_is_recomm;
    @Bind(R.id.tv_now_price)
    TextView tv_now_price;
    @Bind(R.id.tv_old_price)
    TextView tv_old_price;
    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.rl_cost_price)
    RelativeLayout rl_cost_price;
    public ComboInfoView(Context context) {
        super(context);
        init(context);
    }

    public ComboInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ComboInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as root attaches the layout's views as children and returns this.
        // Binding against v therefore fills this view's own fields.
        RelativeLayout v = (RelativeLayout) View.inflate(context, R.layout.combo_info_view, this);
        ButterKnife.bind(this,v);
    }

    public void setComboInfo(Price price){
        // Each amount is divided by 100 before the currency sign is prepended. The original price
        // is passed as null when it equals the current price, which hides the whole original-price
        // row.
        setComboInfo(price.slogan,price.giveRuleDesc,price.recommend==1,"￥"+(price.price/100),
                price.price==price.originalPrice?null:("￥"+price.originalPrice/100));
    }
    public void setComboInfo(String comboInfo ,String otherInfo,boolean isRecomm,String nowPrice,String oldPrice){
        tv_combo_info.setText(comboInfo);
        // Null or empty otherInfo hides the line. A non-empty value sets the text and shows the
        // line.
        if (TextUtils.isEmpty(otherInfo)){
            tv_other_info.setVisibility(GONE);
        }else
        {
            tv_other_info.setText(otherInfo);
            tv_other_info.setVisibility(VISIBLE);
        }
        // The badge is set to GONE rather than INVISIBLE, so it takes no space when isRecomm is
        // false.
        iv_is_recomm.setVisibility(isRecomm?VISIBLE:GONE);
        tv_now_price.setText(nowPrice);
        // The row container is hidden, not just the text, so the row and everything inside it take
        // no space.
        if (TextUtils.isEmpty(oldPrice)){
            rl_cost_price.setVisibility(GONE);
        }else {
            tv_old_price.setText(oldPrice);
            rl_cost_price.setVisibility(VISIBLE);
        }
    }

}
