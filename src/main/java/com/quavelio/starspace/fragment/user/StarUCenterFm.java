/*
 * Shows a star's personal center. The signed-in user's nickname, portrait and zero counts appear
 * once the view exists. Each resume then fetches the star's info and replaces them with the cover,
 * the name and the moment, fan and topic counts. The fetched Star is kept in mStar; the moment,
 * fans and topic handlers do nothing until it is set, while the other rows open screens without
 * it.
 */
package com.quavelio.starspace.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MaterialActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.UserTopicActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.fandom.FandomHomeFm;
import com.quavelio.starspace.fragment.star.StarFansListFm;
import com.quavelio.starspace.fragment.star.StarMomentFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.user.UserPortrait;

import okhttp3.Request;
import utils.ui.FilterUtils;

/**
 * 明星个人中心
 * 
 */
public class StarUCenterFm extends BaseFragment {
	
	@Bind(R.id.iv_cover)
	ImageView ivCover;
	@Bind(R.id.iv_portrait)
	UserPortrait mPortrait;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.tv_moment)
	TextView tvMoment;
	@Bind(R.id.tv_fans)
	TextView tvFans;
	@Bind(R.id.tv_topic)
	TextView tvTopic;
	
	/**
	 * Read from Global in onCreate and used afterwards without a null check, both for the uid in
	 * the request and for the portrait.
	 */
	private User mUser;
	
	/**
	 * Null until the first successful fetch; the counter click handlers check it before
	 * navigating.
	 */
	Star mStar;
	
	/**
	 * Runs on every onResume, so returning to this screen fetches and redraws the counts again,
	 * with showLoading and endLoading around the request. Only onSuccess is overridden here.
	 */
	private void init() {
		StarManager.getStarInfo(mUser.getUid(), new RespCallback<Star>() {

			@Override
			public void onBefore(Request request) {
				showLoading("");
			}

			@Override
			public void onAfter() {
				endLoading();
			}
			
			@Override
			public void onSuccess(Star t) {
				mStar = t;
				setData(t);
			}
		});
	}

	final void setData(Star t) {
		ImageLoader.getInstance().displayImage(t.getBackgroundImg(), ivCover); //封面
		// Darkens the cover by setting a colour filter built from the FilterUtils matrix over the
		// loaded image.
		ColorMatrix cm = new ColorMatrix();
		cm.set(FilterUtils.getDarkMatrix());
		ColorMatrixColorFilter lmf = new ColorMatrixColorFilter(
				cm);
		ivCover.setColorFilter(lmf);
		// The portrait still comes from the signed-in user, not the fetched star, while the title
		// uses the star's nickname.
		mPortrait.setPortrait(mUser.portrait,1);
		tvTitle.setText(t.getNickName());
		
		setSpecialSpan(tvMoment, getString(R.string.star_moment_tip, t.getDynamicCount()));
		setSpecialSpan(tvFans, getString(R.string.star_fans_tip, t.getFansCount()));
		setSpecialSpan(tvTopic, getString(R.string.star_topic_tip, t.getFanTopicsCount()));
	}
	
	/**
	 * Tints the text from its first newline through the end in one fixed colour. For a formatted
	 * string "Fans\n120" the span covers "\n120", and "Fans" keeps the view's own colour.
	 */
	private void setSpecialSpan(TextView tv, String source) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(source);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#F0B017"));
		ssb.setSpan(fcs, source.indexOf("\n"), source.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}

	@OnClick(R.id.tv_topic)
	void fandomHome() {
		if(mStar != null) {
			Bundle data = new Bundle();
			// Each target fragment gets its id in a Bundle: the fandom home gets groupId from the
			// star's fandom id, while fans and moments get starId from the star's uid.
			data.putLong("groupId", mStar.getFandomId());
			PublicFmActivity.openFragment(this, FandomHomeFm.class, data);
		}
	}
	
	@OnClick(R.id.tv_fans)
	void fans() {
		if(mStar != null) {
			Bundle data = new Bundle();
			data.putLong("starId", mStar.getUid());
			PublicFmActivity.openFragment(this, StarFansListFm.class, data);
		}
	}
	
	@OnClick(R.id.tv_moment)
	void moment() {
		if(mStar != null) {
			Bundle data = new Bundle();
			data.putLong("starId", mStar.getUid());
			PublicFmActivity.openFragment(this, StarMomentFm.class, data);
		}
	}
	
	@OnClick(R.id.layout_my_material)
	void myMaterial(){
		Intent intent = new Intent(getContext(), MaterialActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.layout_my_ticket)
	void myTicket(){
		Intent intent = new Intent(getActivity(), WebPageActivity.class);
		// The ticket list is opened as a web page, with its address passed under the url extra.
		intent.putExtra("url", "http://tickets.example/app/ticketslist.html");
		startActivity(intent);
	}
	
	@OnClick(R.id.layout_my_topic)
	void myTopic(){
		Intent intent = new Intent(getContext(), UserTopicActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onViewCreated and onResume run, both of which use it.
		mUser = Global.getUser();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							@Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fm_ucenter, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields when the view is torn down; mUser and mStar stay on the
		// fragment.
		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		init();
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvTitle.setText(mUser.nickname);
		mPortrait.setPortrait(mUser.portrait,1);
		// Placeholders with a count of 0 until the fetch started in onResume calls setData.
		setSpecialSpan(tvMoment, getString(R.string.star_moment_tip, 0));
		setSpecialSpan(tvFans, getString(R.string.star_fans_tip, 0));
		setSpecialSpan(tvTopic, getString(R.string.star_topic_tip, 0));
	}

}
