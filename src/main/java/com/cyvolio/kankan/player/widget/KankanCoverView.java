/*
 * RelativeLayout that groups a pause image, a top controller bar, a banner with back area and
 * title, and wait, complete, error and network-replay layers. Each tappable element forwards to
 * one method of the nested Callback, which the host sets with setCallback. Taps made before that
 * are ignored. The changeCover2 methods adjust the pause image and action area, updateBuyVipState
 * picks between the normal-replay and VIP panels, and show and hide toggle the whole view, with a
 * flag deciding the top bar.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.a.R;

public class KankanCoverView extends RelativeLayout {
  private RelativeLayout mLyCover;
	private RelativeLayout mLyBanner;
	private RelativeLayout mLyBannerBack;
	private TextView mTvBannerTitle;
	private RelativeLayout mLyWait;
	private RelativeLayout mLyComplete;
	private LinearLayout mLyCompleteNormalReplay;
	private LinearLayout mLyCompleteVip;
	private LinearLayout mLyCompleteVipBuy;
	private LinearLayout mLyCompleteVipLogin;
	private LinearLayout mLyError;
	private TextView mTvErrorTip;
	private LinearLayout mLyNetDisconnect;

	/**
	 * Set by setCallback; every click listener checks it for null first.
	 */
	Callback mCallback;
	/**
	 * Read only by show(), to choose the visibility of layout_controller_top; set by
	 * needShowBackWhenComplete.
	 */
	private boolean need;
  private RelativeLayout layout_controller_top;
  /**
   * Hidden by every changeCover2 method; no method here makes it visible again.
   */
  private RelativeLayout layout_action;
  public ImageView imgPause;

	/**
	 * XML constructor; children are bound later, in onFinishInflate.
	 */
	public KankanCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Programmatic constructor: inflates kankan_player_cover_view into this view and binds the
	 * children right away, instead of waiting for onFinishInflate.
	 */
	public KankanCoverView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
		    R.layout.kankan_player_cover_view, this);
		initViews();
	}

	public KankanCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

	/**
	 * Runs after XML inflation of this view and its children, once findViewById can reach them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}

	/**
	 * Every view that gets a listener, and tvThirdTitle, must exist in the layout, or a
	 * NullPointerException is thrown here.
	 */
	private void initViews() {
	  layout_controller_top=(RelativeLayout)findViewById(R.id.layout_controller_top);
	  imgPause=(ImageView)findViewById(R.id.imgPause);
	  layout_action=(RelativeLayout)findViewById(R.id.layout_action);
		mLyCover = (RelativeLayout) findViewById(R.id.layout_cover);
		mLyBanner = (RelativeLayout) findViewById(R.id.layout_banner);
		mLyBannerBack = (RelativeLayout) findViewById(R.id.layout_back);
		mTvBannerTitle = (TextView) findViewById(R.id.tv_title);
		mLyWait = (RelativeLayout) findViewById(R.id.layout_wait);

		mLyComplete = (RelativeLayout) findViewById(R.id.layout_complete);
		mLyCompleteNormalReplay = (LinearLayout) findViewById(R.id.layout_complete_normal_replay);
		mLyCompleteVip = (LinearLayout) findViewById(R.id.layout_complete_vip);
		mLyCompleteVipBuy = (LinearLayout) findViewById(R.id.layout_complete_vip_buy);
		mLyCompleteVipLogin = (LinearLayout) findViewById(R.id.layout_complete_vip_login);
		TextView tvThirdTitle = (TextView) findViewById(R.id.tv_complete_vip_info_third_title);
		SpannableString ssThirdTitle = new SpannableString(tvThirdTitle.getText());
        // Underlines characters 3 to 6 (end index 7 is exclusive), so the text needs at least 7
        // characters or setSpan throws IndexOutOfBoundsException; text typed at either edge joins
        // the underline.
        ssThirdTitle.setSpan(new UnderlineSpan(), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvThirdTitle.setText(ssThirdTitle);

		mLyError = (LinearLayout) findViewById(R.id.layout_error);
		mTvErrorTip = (TextView) findViewById(R.id.tv_error_replay);

		mLyNetDisconnect = (LinearLayout) findViewById(R.id.layout_network_replay);
		
		
	    mLyNetDisconnect.setOnClickListener(new NetworkReplayClickListener(this));
		mLyBannerBack.setOnClickListener(new BannerBackClickListener(this));
		mTvBannerTitle.setOnClickListener(new BannerTitleClickListener(this));
		mLyWait.setOnClickListener(new WaitClickListener(this));
		mLyCompleteNormalReplay.setOnClickListener(new NormalReplayClickListener(this));
		mLyCompleteVipBuy.setOnClickListener(new VipBuyClickListener(this));
		mLyCompleteVipLogin.setOnClickListener(new VipLoginClickListener(this));
		mLyError.setOnClickListener(new ErrorClickListener(this));
		
		
		imgPause.setOnClickListener(new PauseClickListener(this));
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * All four changeCover2 methods make the same two changes, and none of them shows the
	 * complete, error, wait or network layers.
	 */
	public void changeCover2CompleteMode() {
    imgPause.setVisibility(View.VISIBLE);//显示播放控制按钮
	    layout_action.setVisibility(View.GONE);
	}

	public void changeCover2ErrorMode(String tip) {
    imgPause.setVisibility(View.VISIBLE);//显示播放控制按钮
	    layout_action.setVisibility(View.GONE);
	}
	
	public void changeCover2NetMode() {
	    imgPause.setVisibility(View.VISIBLE);//显示播放控制按钮
	    layout_action.setVisibility(View.GONE);
	}
	
	public void changeCover2WaitMode() {
	    imgPause.setVisibility(View.VISIBLE);//显示播放控制按钮
	    layout_action.setVisibility(View.GONE);
	}

	public void updateVideoTitle(String tvTitle) {
	}

	/**
	 * For isxlvip true the VIP panel replaces normal replay, and its login row shows only when
	 * isLogin is false: (true, false) shows the row and (true, true) hides it. For false, the
	 * login row keeps whatever visibility it had.
	 */
	public void updateBuyVipState(boolean isxlvip, boolean isLogin) {
		if (isxlvip) {
			mLyCompleteNormalReplay.setVisibility(View.GONE);
			mLyCompleteVip.setVisibility(View.VISIBLE);
			if (isLogin) {
				mLyCompleteVipLogin.setVisibility(View.GONE);
			} else {
				mLyCompleteVipLogin.setVisibility(View.VISIBLE);
			}
		} else {
			mLyCompleteNormalReplay.setVisibility(View.VISIBLE);
			mLyCompleteVip.setVisibility(View.GONE);
		}
	}


	/**
	 * Looks only at this view's own visibility, not at its parents'.
	 */
	public boolean isShowing() {
		return (getVisibility() == View.VISIBLE);
	}
	/**
	 * Works only on a hidden view, so changing need while the view is visible has no effect until
	 * hide() and show() run again.
	 */
	public void show() {
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
			if (need) {
			    layout_controller_top.setVisibility(View.VISIBLE);
			} else {
			    layout_controller_top.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * GONE also frees the layout space; layout_controller_top keeps the visibility that show()
	 * last gave it.
	 */
	public void hide() {
		if (isShowing()) {
			setVisibility(View.GONE);
		}
	}
	 
	/**
	 * Only stores the flag for the next show(); it changes no view.
	 */
	public void needShowBackWhenComplete(boolean b){
	  need=b;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
	}

    /**
     * Network-replay layer and wait layer both lead to onActionPlay.
     */
    static class NetworkReplayClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        NetworkReplayClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionPlay();
            }
        }
    }

    /**
     * The back area and the banner title both lead to onActionBack.
     */
    static class BannerBackClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        BannerBackClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionBack();
            }
        }
    }

    static class BannerTitleClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        BannerTitleClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionBack();
            }
        }
    }

    static class WaitClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        WaitClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionPlay();
            }
        }
    }

    static class NormalReplayClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        NormalReplayClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionReplay();
            }
        }
    }

    static class VipBuyClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        VipBuyClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionBuyVIP();
            }
        }
    }

    static class VipLoginClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        VipLoginClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionLogin();
            }
        }
    }

    static class ErrorClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        ErrorClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {
            if (coverView.mCallback != null) {
              coverView.mCallback.onActionError();
            }
        }
    }

    static class PauseClickListener implements View.OnClickListener {
      final KankanCoverView coverView;

        PauseClickListener(KankanCoverView coverView) {
            this.coverView = coverView;
        }

        public void onClick(View v) {

            if (coverView.mCallback != null) {

              coverView.mCallback.onPlayOrPause();
            }
        }
    }

    /**
     * One handler per kind of action; several areas share a method, so the call alone does not
     * show which of them was tapped.
     */
    public interface Callback {
        public void onActionPlay();
        public void onActionBack();
        public void onActionReplay();
        public void onActionBuyVIP();
        public void onActionLogin();
        public void onActionError();
        public void onPlayOrPause();
      }
}
