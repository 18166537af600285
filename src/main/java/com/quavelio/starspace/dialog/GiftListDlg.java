/*
 * Bottom-anchored, dimmed dialog that pages through gifts in a ViewPager and shows the user's
 * balance, with confirm and top-up buttons. onCreate looks up the views, attaches the click
 * listeners stored earlier by the setters, then builds the pager adapter and one indicator dot per
 * page. The adapter reports a chosen gift through onGiftSelected, which enables the confirm button
 * and passes the gift on to gListener. Download callbacks refresh the visible page. Dismissing
 * resets the adapter and disables the button again. Touches outside root close the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.GiftRecycleViewAdapter;
import com.quavelio.starspace.adapter.GiftViewPagerAdapter;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import utils.ui.XCTextView;

public class GiftListDlg extends Dialog implements ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, GiftViewPagerAdapter.OnGiftSelectedListener, GiftListDigHelper.DownLoadListener{
    XCTextView btnOk;
    TextView btnTopup;
    View root;
    TextView tv_diamond;
    private Rect rect = new Rect();
    private final HashMap<String, GiftRecycleViewAdapter.ViewHolder> holders = new HashMap<>();
    private Context context;
    private List<Gift> gList;
    private LayoutInflater mInflater;
    private int giftPos;

    private ViewPager pager;
    private GiftViewPagerAdapter adapter;
    private LinearLayout navigateContainer;

    /**
     * These listeners are only attached in onCreate, so setmOkListener and setmTopupListener take
     * effect only if called before the dialog is first shown.
     */
    private View.OnClickListener mOkListener;
    private View.OnClickListener mTopupListener;
    private Gift choosenGift;
    private GiftViewPagerAdapter.OnGiftSelectedListener gListener;

    /**
     * The window is set up before show: translucent no-title theme, full width, wrap-content
     * height, pinned to the bottom, with 50% dim behind and the dialogTB animation.
     */
    public GiftListDlg(Context context, List<Gift> gList) {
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
     * Ties the enabled flag to matching looks: enabled gives black text on the darker yellow
     * background, disabled gives grey text on the lighter yellow one.
     */
    private void btnClickState(TextView textView, boolean clickable) {
        textView.setEnabled(clickable);
        if (clickable) {
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
            textView.setBackgroundResource(R.drawable.round_corner_yellow_dark);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.black_666666));
            textView.setBackgroundResource(R.drawable.round_corner_yellow);
        }
    }

    private void fillContent() {
        if (adapter == null) {
            // The adapter is built once and gets this dialog as its gift-selection and download
            // listener.
            adapter = new GiftViewPagerAdapter(context, gList, this, 2);
        }

        // With fewer than five gifts, four for example, the pager shrinks to 110dp. A null list,
        // or five or more gifts, keeps the layout height.
        if (null != gList &&  gList.size() < 5) {
            pager.getLayoutParams().height = DisplayUtil.dip2px(110.0f);
        }

        // The balance is read once here; updateUserBalance refreshes it later.
        tv_diamond.setText(Global.getUser().balance + "");
        pager.setAdapter(adapter);
        fillNavigateContainer();
    }

    private void fillNavigateContainer() {
        // Dots appear only when the adapter has two or more pages, so a single page shows no
        // indicator.
        if (navigateContainer != null && adapter != null && adapter.getCount() >= 2) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView imageView = new ImageView(context);
                // addView comes before the params are read because the LinearLayout supplies the
                // LinearLayout.LayoutParams the cast below relies on.
                navigateContainer.addView(imageView);
                imageView.setImageResource(R.drawable.navigate_point_selector);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Each dot is 10dp square with a 5dp margin on every side, converted to pixels by
                // DisplayUtil.dip2px.
                params.width = params.height = DisplayUtil.dip2px(10f);
                int margin = DisplayUtil.dip2px(5f);
                params.setMargins(margin, margin, margin, margin);
            }
            // Matches the pager's starting page, 0.
            setNavigatePosition(0);
        }
    }

    private void findViews() {
        root = findViewById(R.id.root);
        tv_diamond = (TextView) findViewById(R.id.tv_diamond);

        pager = (ViewPager) findViewById(R.id.pager);
        btnTopup = (TextView) findViewById(R.id.btnTopup);
        btnOk = (XCTextView) findViewById(R.id.btnOk);
        navigateContainer = (LinearLayout) findViewById(R.id.ll_navigate_point_container);
        // The confirm button starts disabled until onGiftSelected enables it.
        btnClickState(btnOk, false);
    }

    private void setListener() {
        btnOk.setOnClickListener(mOkListener);
        btnTopup.setOnClickListener(mTopupListener);
        setOnDismissListener(this);
        pager.addOnPageChangeListener(this);
    }

    private void setNavigatePosition(int current) {
        // Selects the child at index current and deselects the rest. An index outside the children
        // leaves every dot deselected.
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
        rect.set(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // a touch outside the content area dismisses the dialog
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            dismiss();
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_gift_list);

        // findViews must come first, since setListener and fillContent both use the views it
        // assigns.
        findViews();
        setListener();
        fillContent();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adapter != null) {
            adapter.reset();
            btnClickState(btnOk, false);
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
        // Keeps the dots in step with the pager and refreshes the adapter for the page now shown.
        setNavigatePosition(position);
        if (adapter != null) {
            adapter.refresh(pager.getCurrentItem());
        }
    }

    @Override
    public void onGiftSelected(Gift gift) {
        // Every selection re-enables the button; gListener is optional and may be set at any time
        // before a selection.
        btnClickState(btnOk, true);
        if (gListener != null) {
            gListener.onGiftSelected(gift);
        }
    }

    @Override
    public void onProgress(String message, int value) {
        // The message and value are ignored. The adapter is checked before posting, and the redraw
        // of the current page is handed to ThreadUtils.runOnUiThread.
        if (adapter != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refresh(pager.getCurrentItem());
                }
            });
        }
    }

    @Override
    public void onFinish(String message) {
        // Does the same redraw as onProgress when a download finishes.
        if (adapter != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refresh(pager.getCurrentItem());
                }
            });
        }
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
        // tv_diamond is only assigned in onCreate, so before the first show this does nothing.
        if (tv_diamond != null) {
            tv_diamond.setText(String.valueOf(Global.getUser().balance));
        }
    }

    public void setConfirmBtnClickAble(boolean clickable) {
        if(btnOk != null) {
            // Changes only the clickable flag; the enabled state and colors set by btnClickState
            // stay as they are.
            btnOk.setClickable(clickable);
        }
    }
}
