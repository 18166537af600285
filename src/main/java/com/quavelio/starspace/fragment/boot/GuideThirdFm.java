/*
 * Third page of the boot guide: inflates the shared card layout, sets the third guide image and
 * hides the button, so the page has no action of its own.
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

public class GuideThirdFm extends Fragment {

    private TextView  btnGo;
	private ImageView mImg;
	private GuideThirdFm mFm;
	
	private void findViews(View view) {
		mImg = (ImageView)view.findViewById(R.id.imgVCenter);
		btnGo = (TextView)view.findViewById(R.id.btnGo);
	}

    private void init() {
		mImg.setImageResource(R.mipmap.guide_img_3);
		// Hidden here because only GuideFourFm, the last page, shows and wires this button.
		btnGo.setVisibility(View.GONE);
	}
	
    /**
     * Built without arguments by GuideFragment, which keeps the instance and adds it third.
     */
    public static GuideThirdFm newInstance() {
    	GuideThirdFm fm = new GuideThirdFm();
		return fm;
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	View layView = inflater.inflate(R.layout.fm_guide_card, container, false);
    	
    	findViews(layView);
    	init();
    	
    	return layView;
    }	
}
