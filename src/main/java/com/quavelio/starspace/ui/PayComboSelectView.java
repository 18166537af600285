/*
 * Shows one purchase option, with a price, a label and a recommend badge, filled from either a
 * Diamond or a Price bean after the item layout is inflated into this view.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.Price;

public class PayComboSelectView extends RelativeLayout {
	@Bind(R.id.tv_price) TextView tv_price;
	@Bind(R.id.tv_diamond) TextView tv_diamond;
	@Bind(R.id.tv_recommend) TextView tv_recommend;
	@Bind(R.id.ll_value) LinearLayout ll_value;
	public PayComboSelectView(Context context) {
		super(context);
		initView(context);
	}

	public PayComboSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PayComboSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root returns this view, so the bind call fills the annotated
		// fields; binding must happen before ll_value is touched below.
		View view = View.inflate(context, R.layout.dlg_diamond_item, this);
		ButterKnife.bind(view);
		ll_value.setBackgroundResource(R.drawable.combo_view_bg);
	}

	public void setData(Diamond diamond) {
		// The price field is divided by 100 before it is shown after the currency sign.
		tv_price.setText("￥"+diamond.price/100);
		tv_diamond.setText(diamond.name);
		// Only a flag of 1 shows the badge; INVISIBLE keeps the badge's space, so the layout does
		// not shift between items.
		tv_recommend.setVisibility(1 ==diamond.recommand ? VISIBLE:INVISIBLE);
	}

	public void setData(Price price){
		tv_price.setText("￥"+price.price/100);
		tv_diamond.setText(price.slogan);
		tv_recommend.setVisibility(1 ==price.recommend ? VISIBLE:INVISIBLE);
	}

}
