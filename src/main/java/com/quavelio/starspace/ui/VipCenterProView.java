/*
 * Shows a user's avatar, name, gender, role, title plate and membership state inside an inflated
 * layout. init inflates the layout into this view and caches its children. Either setData overload
 * then fills them, switching between a member block (level, expiry, growth) and a tip line for
 * non-members.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.ui.user.UserGender;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.ui.user.UserRoleView;
import com.quavelio.starspace.ui.user.UserVipLevel;
import com.quavelio.starspace.ui.user.UserYearVip;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipCenterProView extends RelativeLayout {

	CircleImageView civ;
	TextView tv_name;

	/** 会员到期时间 */
	TextView tv_deadLine;

	/** 是否年费vip */
	UserYearVip iv_vip_year;

	/** 用户性别 */
	UserGender iv_male;

	/** 用户角色类型 */
	UserRoleView iv_role;

	/** 用户头衔iamge */
	UserPlateView iv_plate;

	/** vip等级 */
	UserVipLevel uvl_vip_two;

	/** 成长值 */
	TextView tv_grath;

	LinearLayout vip_info;

	TextView vip_tips;

	ImageView img_arrow;

	public VipCenterProView(Context context) {
		super(context);
		init(context);
	}

	public VipCenterProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VipCenterProView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as root attaches the layout to this view, so every lookup below
		// searches its own children; each cast must match the layout's view type.
		View convertView = View.inflate(context, R.layout.vip_center_pro_view, this);
		civ = (CircleImageView) convertView.findViewById(R.id.civ_vip_center);
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_grath = (TextView) convertView.findViewById(R.id.tv_grath);
		tv_deadLine = (TextView) convertView.findViewById(R.id.tv_dl_date);
		uvl_vip_two = (UserVipLevel) convertView.findViewById(R.id.uvl_vip_two);
		iv_male = (UserGender) convertView.findViewById(R.id.iv_male);
		iv_vip_year = (UserYearVip) convertView.findViewById(R.id.iv_vip_year);
		iv_role = (UserRoleView) convertView.findViewById(R.id.iv_role);
		iv_plate = (UserPlateView) convertView.findViewById(R.id.iv_plate);
		vip_tips = (TextView) convertView.findViewById(R.id.tips_vips);
		vip_info = (LinearLayout) convertView.findViewById(R.id.vip_info);
		img_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
	}

	/**
	 * 
	 * @Title: setData
	 * @Description: vip中心通过user类
	 * @param user
	 * @return: void
	 */
	public void setData(User user) {
		// A null user leaves every child unchanged.
		if (user != null) {

			ImageLoader.display(civ, user.portrait, DisplayConfig.getUserIconOptions());
			tv_name.setText(user.getNickname());

			iv_male.setGender(user.sex);

			iv_role.setRole(user.roleType);

			iv_plate.setPlate(user.vipTitleImg);
			if (user.isVip()) {
				uvl_vip_two.setVisibility(View.VISIBLE);
				uvl_vip_two.setVipLevel(user.vipLevel);
				// A null or empty expiry date is shown as a dashed placeholder.
				if (!TextUtils.isEmpty(user.expireDate)) {

					tv_deadLine.setText("会员到期：" + user.expireDate);
				} else {
					tv_deadLine.setText("会员到期：--------");
				}
				tv_grath.setText("成长值：" + user.growth);
				vip_info.setVisibility(View.VISIBLE);
				vip_tips.setVisibility(View.GONE);
				img_arrow.setVisibility(View.VISIBLE);
			} else {
				uvl_vip_two.setVisibility(View.GONE);
				// A non-member with positive growth sees it in the tip, with the arrow; zero or
				// less shows an invitation and hides the arrow.
				if (user.growth > 0) {
					vip_tips.setText("成长值：" + user.growth);
					img_arrow.setVisibility(View.VISIBLE);
				} else {
					vip_tips.setText("开通会员即可获得成长值哦~");
					img_arrow.setVisibility(View.GONE);
				}
				vip_info.setVisibility(View.GONE);
				vip_tips.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the same views from separate values. Unlike the User overload, expireDate is printed
	 * as given, and the non-member branch keeps the tip's current text and always hides the arrow.
	 */
	public void setData(boolean isVip, String portrait, String nickname, int vipLevel, int growth, int vipRank,
			int gender, String expireDate, int roleType, String vipIcon) {
		ImageLoader.display(civ, portrait, DisplayConfig.getUserIconOptions());
		tv_name.setText(nickname);

		iv_male.setGender(gender);

		iv_role.setRole(roleType);

		iv_plate.setPlate(vipIcon);
		if (isVip) {
			uvl_vip_two.setVisibility(View.VISIBLE);
			uvl_vip_two.setVipLevel(vipLevel);
			tv_deadLine.setText("会员到期：" + expireDate);
			tv_grath.setText("成长值：" + growth);
			vip_info.setVisibility(View.VISIBLE);
			vip_tips.setVisibility(View.GONE);
			img_arrow.setVisibility(View.VISIBLE);
		} else {
			uvl_vip_two.setVisibility(View.GONE);
			vip_info.setVisibility(View.GONE);
			vip_tips.setVisibility(View.VISIBLE);
			img_arrow.setVisibility(View.GONE);
		}
	}

}
