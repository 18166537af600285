/*
 * Shows one membership benefit as an image with two description lines, filled either from XML
 * attributes or through setData.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class VipIntroduceView extends RelativeLayout {

	@Bind(R.id.iv_vip_intro)
	ImageView iv_vip_intro;

	@Bind(R.id.tv_vip_des1)
	TextView tv_vip_des1;

	@Bind(R.id.tv_vip_des2)
	TextView tv_vip_des2;

	public VipIntroduceView(Context context) {
		super(context);
		init(context);
	}

	public VipIntroduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		resolveAttr(context, attrs);
	}

	public VipIntroduceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		resolveAttr(context, attrs);
	}

	private void init(Context context) {
		// The layout is inflated into this view, so binding convertView fills the @Bind fields
		// from its own children.
		View convertView = View.inflate(context, R.layout.vip_introducd_view, this);
		ButterKnife.bind(convertView);
	}

	/**
	 * Called only from the constructors that take attributes; when attrs is null nothing is set,
	 * and the views keep the layout's content.
	 */
	private void resolveAttr(Context context, AttributeSet attrs) {
		TypedArray ta = null;
		if (attrs != null) {
			ta = context.obtainStyledAttributes(attrs, R.styleable.VipIntroduceView);
		}

		// Indexes 0 to 2 follow the declared order of R.styleable.VipIntroduceView. An unset
		// attribute yields null, which clears the image or the text.
		if (ta != null) {
			// 图片、第一行描述、第二行描述
			setData(ta.getDrawable(0),
					ta.getString(1),
					ta.getString(2));
			ta.recycle();
		}
	}

	/**
	 * Takes resource ids rather than values; each view resolves its own id.
	 */
	public void setData(int imgSrcId, int title1, int title2) {
		iv_vip_intro.setImageResource(imgSrcId);
		tv_vip_des1.setText(title1);
		tv_vip_des2.setText(title2);
	}

	public void setData(Drawable imgSrcId, String title1, String title2) {
		iv_vip_intro.setImageDrawable(imgSrcId);
		tv_vip_des1.setText(title1);
		tv_vip_des2.setText(title2);
	}
}
