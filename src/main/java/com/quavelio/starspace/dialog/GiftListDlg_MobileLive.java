/*
 * Bottom-anchored, dimmed gift-picking dialog that works like GiftListDlg but adds a combo state.
 * In that state a countdown frame with its own click listener takes the confirm button's place,
 * and setTime writes the countdown text. onCreate looks up the views, builds the adapter and dots,
 * then attaches the listeners stored by the setters, so those setters must be called before the
 * first show. The balance is rewritten on every onStart. Dismissing resets the adapter, disables
 * the confirm button and leaves combo state.
 */
package com.quavelio.starspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.GiftViewPagerAdapter;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ThreadUtils;

import java.util.List;

import utils.ui.XCTextView;

public class GiftListDlg_MobileLive extends Dialog implements ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, GiftViewPagerAdapter.OnGiftSelectedListener,GiftListDigHelper.DownLoadListener{


    XCTextView btnOk;
    TextView btnTopup;
    View root;
    TextView tv_diamond;
    private Rect rect = new Rect();
    private Context context;
    private List<Gift> gList;
    private LayoutInflater mInflater;

    private TextView tvCountDown;
    /**
     * Mirrors the last value passed to setCountDownState and is read back through isComboState.
     */
    private boolean isComboState = false;
    private FrameLayout llCountDown;

    private ViewPager pager;
    private GiftViewPagerAdapter adapter;
    private LinearLayout navigateContainer;

    private View.OnClickListener mOkListener;
    private View.OnClickListener mTopupListener;
    /**
     * Attached to the countdown frame in setListener, so it applies only if set before the first
     * show.
     */
    private View.OnClickListener mCountDownListener;

    private GiftViewPagerAdapter.OnGiftSelectedListener gListener;

    /**
     * Same window setup as GiftListDlg: full width, wrap-content height, pinned to the bottom, 50%
     * dim and the dialogTB animation.
     */
    public GiftListDlg_MobileLive(Context context, List<Gift> gList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.gList = gList;
        mInflater = LayoutInflater.from(context);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogTB);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Pairs the enabled flag with darker yellow and black text when enabled, lighter yellow and
     * grey text when disabled.
     */
    private void btnClickState(TextView textView, boolean clickable) {
        textView.setEnabled(clickable);
        if (clickable) {
            textView.setBackgroundResource(R.drawable.round_corner_yellow_dark);
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            textView.setBackgroundResource(R.drawable.round_corner_yellow);
            textView.setTextColor(getContext().getResources().getColor(R.color.black_666666));
        }
    }

    private void fillContent() {
        if (adapter == null) {
            // Built once, with this dialog as the gift-selection and download listener.
            adapter = new GiftViewPagerAdapter(context, gList, this, 1);
        }

        // Four gifts, for example, shrink the pager to 110dp; a null list or five or more keep the
        // layout height.
        if (null != gList &&  gList.size() < 5) {
            pager.getLayoutParams().height = DisplayUtil.dip2px(110.0f);
        }

        pager.setAdapter(adapter);
        fillNavigateContainer();
        // tv_diamond is already assigned by findViews, which runs before fillContent.
        initBalance();
    }

    private void fillNavigateContainer() {
        // No dots are added unless there are at least two pages.
        if (navigateContainer != null && adapter != null && adapter.getCount() >= 2) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView imageView = new ImageView(context);
                // Added first so the LinearLayout provides the LinearLayout.LayoutParams cast
                // below.
                navigateContainer.addView(imageView);
                imageView.setImageResource(R.drawable.navigate_point_selector);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Each dot is 10dp square with a 5dp margin on every side.
                params.width = params.height = DisplayUtil.dip2px(10f);
                int margin = DisplayUtil.dip2px(5f);
                params.setMargins(margin, margin, margin, margin);
            }
            setNavigationPosition(0);
        }
    }

    private void findViews() {
        root = findViewById(R.id.root);
        tv_diamond = (TextView) findViewById(R.id.tv_diamond);
        pager = (ViewPager) findViewById(R.id.pager);
        btnTopup = (TextView) findViewById(R.id.btnTopup);
        btnOk = (XCTextView) findViewById(R.id.btnOk);
        llCountDown = (FrameLayout) findViewById(R.id.fl_sequence_click);
        tvCountDown = (TextView) findViewById(R.id.tv_rest_time);
        navigateContainer = (LinearLayout) findViewById(R.id.ll_navigate_point_container);

        // The button stays disabled until a gift is selected.
        btnClickState(btnOk, false);
    }

    private void setListener() {
        // Runs after fillContent here; it still needs the views findViews assigned.
        btnOk.setOnClickListener(mOkListener);
        llCountDown.setOnClickListener(mCountDownListener);
        btnTopup.setOnClickListener(mTopupListener);
        setOnDismissListener(this);
        pager.addOnPageChangeListener(this);
    }

    private void setNavigationPosition(int current) {
        // Only the child at index current is selected; any other index, including one out of
        // range, deselects that dot.
        if (navigateContainer != null) {
            for (int i = 0; i < navigateContainer.getChildCount(); i++) {
                View childView = navigateContainer.getChildAt(i);
                if (childView != null) {
                    if (i == current) {
                        childView.setSelected(true);
                    } else {
                        childView.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // root's bounds in its parent's coordinates are compared with the event's x and y. An
        // outside touch is consumed by returning true after dismiss.
        rect.set(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // a touch outside the content area dismisses the dialog
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            dismiss();
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    /**
     * Requires onCreate to have run, since tv_diamond has no null check here.
     */
    public void initBalance() {
        tv_diamond.setText(Global.getUser().balance + "");
    }

    public boolean isComboState() {
        return isComboState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_gift_list_mobilelive_view_pager);

        // Views first, then content, then listeners; each later step uses the views found in the
        // first.
        findViews();
        fillContent();
        setListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each dismiss, including outside touches, resets the adapter, disables the confirm button
        // and returns to the normal button state.
        if (adapter != null) {
            adapter.reset();
            btnClickState(btnOk, false);
            setCountDownState(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setNavigationPosition(position);
        if (adapter != null) {
            // Refreshes the newly selected page by its position, and keeps the dots in step.
            adapter.refresh(position);
        }
    }

    @Override
    public void onGiftSelected(Gift gift) {
        // Each selection enables the confirm button and passes the gift on to gListener when one
        // is set.
        btnClickState(btnOk, true);
        if (gListener != null) {
            gListener.onGiftSelected(gift);
        }
    }

    @Override
    public void onProgress(String message, int value) {
        // Posted through ThreadUtils.runOnUiThread. The adapter is checked when the runnable runs,
        // and the page refreshed is whichever is current at that moment.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.refresh(pager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onFinish(String message) {
        // Does the same deferred refresh as onProgress when a download finishes.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.refresh(pager.getCurrentItem());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show after the first onCreate, so a reopened dialog shows the current
        // balance without calling updateUserBalance.
        initBalance();
    }

    /**
     * true hides btnOk and shows the countdown frame; false does the reverse. INVISIBLE keeps each
     * hidden view's space, so the layout does not shift when switching.
     */
    public void setCountDownState(boolean isSequenceClick) {
        this.isComboState = isSequenceClick;
        if (isSequenceClick) {
            btnOk.setVisibility(View.INVISIBLE);
            llCountDown.setVisibility(View.VISIBLE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
            llCountDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * tvCountDown is assigned in onCreate, so call this only after the dialog has been shown.
     */
    public void setTime(String time) {
        tvCountDown.setText(time);
    }

    public void setgListener(GiftViewPagerAdapter.OnGiftSelectedListener listener) {
        gListener = listener;
    }


    public void setmOkListener(View.OnClickListener mOkListener) {
        this.mOkListener = mOkListener;
    }

    public void setmTopupListener(View.OnClickListener mTopupListener) {
        this.mTopupListener = mTopupListener;
    }

    public void updateUserBalance() {
        // Does nothing until onCreate has assigned tv_diamond.
        if (tv_diamond != null) {
            tv_diamond.setText(String.valueOf(Global.getUser().balance));
        }
    }

    /**
     * Read only once, when onCreate attaches listeners; a later call does not reach the countdown
     * frame.
     */
    public void setmCountDownListener(View.OnClickListener mCountDownListener) {
        this.mCountDownListener = mCountDownListener;
    }

}
