/*
 * Previews a user's avatar, name, gender, role, VIP level and title plate in an inflated layout.
 * init caches the children and setData fills them; setPlate can later replace or hide only the
 * plate.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.star.VipPlateBean;
import com.quavelio.starspace.ui.user.UserGender;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.ui.user.UserRoleView;
import com.quavelio.starspace.ui.user.UserVipLevel;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipPlateShowView extends RelativeLayout {

	CircleImageView civ;

	TextView tv_name;

	UserVipLevel uvl_vip;

	/** 用户性别 */
	UserGender iv_male;

	UserRoleView iv_role;

	UserPlateView iv_plate;

	public VipPlateShowView(Context context) {
		super(context);
		init(context);
	}

	public VipPlateShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VipPlateShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflates into this view; each cast must match the view type the layout uses for that id.
		View convertView = View.inflate(context, R.layout.vip_palte_show_view, this);
		civ = (CircleImageView) convertView.findViewById(R.id.civ_vip_center);
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		uvl_vip = (UserVipLevel) convertView.findViewById(R.id.vip_level);
		iv_male = (UserGender) convertView.findViewById(R.id.iv_male);
		iv_role = (UserRoleView) convertView.findViewById(R.id.iv_role);
		iv_plate = (UserPlateView) convertView.findViewById(R.id.vip_plate);
	}

	public void setData(String portrait, String nickname, int gender, int roleType, String vipIcon, int vipLevel) {
		ImageLoader.display(civ, portrait, DisplayConfig.getUserIconOptions());
		tv_name.setText(nickname);

		iv_male.setGender(gender);

		iv_role.setRole(roleType);

		// The level badge depends on the user returned by Global.getUser(), not on the arguments;
		// vipLevel is applied only when that user is a member.
		if (Global.getUser().isVip()) {
			uvl_vip.setVipLevel(vipLevel);
			uvl_vip.setVisibility(View.VISIBLE);
		} else {
			uvl_vip.setVisibility(View.GONE);
		}

		// Unlike setPlate, this leaves the plate's visibility unchanged.
		iv_plate.setPlate(vipIcon);
	}

	/**
	 * Shows the plate only when a plate is given with a non-zero titleId and a non-empty icon;
	 * otherwise it hides the plate view.
	 */
	public void setPlate(VipPlateBean.PlateBean mPlate) {
		if (mPlate != null && mPlate.titleId != 0 && !TextUtils.isEmpty(mPlate.icon)) {
			iv_plate.setVisibility(View.VISIBLE);
			iv_plate.setPlate(mPlate.icon);
		} else {
			iv_plate.setVisibility(View.GONE);
		}
	}

}
