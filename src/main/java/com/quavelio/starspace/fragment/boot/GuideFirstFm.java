/*
 * First page of the boot guide: inflates the shared guide card layout, shows the first guide image
 * and hides the card's button, because only the last page offers a start action.
 */
package com.quavelio.starspace.fragment.boot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;

public class GuideFirstFm extends Fragment {

    private TextView  btnGo;
	private ImageView mImg;
	
	private void findViews(View view) {
		mImg = (ImageView)view.findViewById(R.id.imgVCenter);
		btnGo = (TextView)view.findViewById(R.id.btnGo);
	}

    private void init() {
		mImg.setImageResource(R.mipmap.guide_img_1);
		btnGo.setVisibility(View.GONE);
	}

	/**
	 * Takes no arguments; GuideFragment creates one and adds it first to its pager.
	 */
	public static GuideFirstFm newInstance() {
		GuideFirstFm fm = new GuideFirstFm();
		return fm;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	View layView = inflater.inflate(R.layout.fm_guide_card, container, false);
    	
    	// The views must be looked up before init, which writes to both of them.
    	findViews(layView);
    	init();
    	
    	return layView;
    }	
}
