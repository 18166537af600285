/*
 * Last page of the boot guide: shows the fourth image and turns the card's button into a start
 * button. Tapping it opens StarCardFm through PublicFmActivity and closes the activity hosting the
 * guide. onCreateView finds the views, styles them, then attaches the listener, and each step
 * needs the views found before it.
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
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.fragment.star.StarCardFm;

public class GuideFourFm extends Fragment implements View.OnClickListener {

    private TextView btnGo;
	private ImageView mImg;
	private GuideFourFm mFm;
	
	private void findViews(View view) {
		mImg = (ImageView)view.findViewById(R.id.imgVCenter);
		btnGo = (TextView)view.findViewById(R.id.btnGo);
	}

    /**
     * Finishing the host activity right after opening the next screen removes the guide from the
     * back stack, so Back from StarCardFm does not return here.
     */
    private void goHome() {
        PublicFmActivity.openFragment(this, StarCardFm.class, null);
        getActivity().finish();
    }

    private void init() {
		mImg.setImageResource(R.mipmap.guide_img_4);
		btnGo.setVisibility(View.VISIBLE);
		btnGo.setBackgroundResource(R.drawable.btn_boot_start);
	}
	
    public static GuideFourFm newInstance() {
    	GuideFourFm fm = new GuideFourFm();
		return fm;
	}
    
    private void setListeners() {
		btnGo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btnGo gets this listener, so the default branch is never reached by the shown code.
		switch (v.getId()) {
		case R.id.btnGo:
			goHome();
			break;
		default:
			break;
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View layView = inflater.inflate(R.layout.fm_guide_card, container, false);
    	
    	findViews(layView);
    	init();
    	setListeners();
    	return layView;
    }
}
