/*
 * Shows a title bar and a btn_be_vip button that opens ComboSelectActivity and reports a stat
 * event, and closes itself when a PayVipEvent is delivered. The fragment stays registered on the
 * default EventBus from onCreate to onDestroy, and it also posts BACK_PRESSED on that bus when
 * back is pressed.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 
 * 非vip页面
 *
 */
public class NoVipFm extends BaseFragment implements PublicFmActivity.OnBackListener{

	@Bind(R.id.title)
    TitleView mTitleView;
	public static final String BACK_PRESSED = "back pressed";
    private long mStarId;
	
    @OnClick(R.id.btn_be_vip)
    public void beVip(){
    	// Opens the activity first, then reports the stat event with fixed labels.
    	startActivity(new Intent(getActivity(), ComboSelectActivity.class));
    	StatApi.reportPayVipEvent(getActivity(),"home", "dtxq_myhy", "6", null);
    }
    
    @Override
    public boolean onBackPressed() {
        // Every subscriber for String events on the default bus receives this, and false is handed
        // back to the activity's back listener.
        EventBus.getDefault().post(BACK_PRESSED);
        
        return false;
    }
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fm_no_vip, container, false);
		
		ButterKnife.bind(this, view);
		
		// getArguments() must be non-null here, so the fragment needs an arguments bundle; a
		// missing starId reads as 0.
		mStarId = getArguments().getLong("starId", 0);
		
		mTitleView.setTitle("");
		mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
		
		return view;
	}
	
	@Override
	public void onDestroy() {
	    // Mirrors the register in onCreate; without it the bus would keep a reference and deliver
	    // events after destruction.
	    EventBus.getDefault().unregister(this);
	    super.onDestroy();
	}

	/**
	 * 支付会员成功，直接关闭此页面
	 * @param event
	 */
	public void onEventMainThread(PayVipEvent event) {
        // EventBus delivers this on the main thread, so the screen can be closed directly.
        finish();
    }
}
