/*
 * Dialog that lets the user pick one of three live resolutions, numbered 1 to 3, and reports the
 * pick to a listener. The constructor sets up dimming. onCreate inflates the layout, finds the
 * views, wires the clicks and highlights the starting index. Tapping a resolution highlights it,
 * calls the listener at once and closes the dialog 300 ms later. The close view, or a touch
 * outside the root view, closes it without calling the listener.
 */
package com.quavelio.starspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;

import utils.Logger2;

/**
 * Description: 直播分辨率选择对话框 <br/>
 */
public class ResolutionDlg extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tv_md, tv_sd, tv_hd;
    private ImageView tv_close;
    /**
     * Index highlighted when the dialog opens: 1, 2 and 3 map to md, sd and hd, and any other
     * value highlights none of them.
     */
    private int indexSelect;
    private OnSelectBtnListener selectBtnListener;
    private View root;
    /**
     * Reused on every touch to hold root's bounds, so no new Rect is made per event.
     */
    private Rect rect = new Rect();
    private static Logger2 log = new Logger2("ResolutionDlg");

    public ResolutionDlg(Context context, int indexSelect, OnSelectBtnListener selectBtnListener) {
        super(context, R.style.dialog_style);

        this.context = context;
        this.indexSelect = indexSelect;
        this.selectBtnListener = selectBtnListener;

        // Runs in the constructor, before onCreate, so the popup animation and the 0.5 dim apply
        // from the first show; FLAG_DIM_BEHIND is what makes dimAmount take effect.
        Window window = getWindow();
        window.setWindowAnimations(R.style.popupAnim);
        WindowManager.LayoutParams p = window.getAttributes();
        p.dimAmount = 0.5f;
        window.setAttributes(p);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_resolution);
        findViews();
        setListener();
        fillContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Needs root, which findViews sets in onCreate. A touch point outside root's left, top,
        // right and bottom closes the dialog and returns true, so the touch reaches no view.
        rect.set(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        if (!rect.contains((int) event.getX(), (int) event.getY())) {
            dismiss();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Ids map to the same 1 to 3 indices that updateBtn uses; the close view closes the dialog
        // without notifying the listener.
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_md:
                    selectIndex(1);
                    break;
                case R.id.tv_sd:
                    selectIndex(2);
                    break;
                case R.id.tv_hd:
                    selectIndex(3);
                    break;
                case R.id.tv_close:
                    dismiss();
                    break;
            }
        }
    }

    private void findViews() {

        root = findViewById(R.id.root);
        tv_close = (ImageView) findViewById(R.id.tv_close);
        tv_md = (TextView) findViewById(R.id.tv_md);
        tv_sd = (TextView) findViewById(R.id.tv_sd);
        tv_hd = (TextView) findViewById(R.id.tv_hd);
    }

    private void setListener() {
        tv_md.setOnClickListener(this);
        tv_sd.setOnClickListener(this);
        tv_hd.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    private void fillContent() {
        updateBtn(indexSelect);
    }

    private void selectIndex(int index) {
        updateBtn(index);
        selectBtnListener.onSelectBtn(index);
        // The listener has already been called before this delay starts, so the pick is reported
        // even if the dialog is closed another way within the 300 ms. The delay leaves the pressed
        // background visible before the dialog goes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    public interface OnSelectBtnListener {
        void onSelectBtn(int index);
    }

    /**
     * Sets all three backgrounds so exactly one shows its press image; for example, 2 leaves md
     * and hd plain and shows sd pressed. Any other index changes nothing.
     */
    private void updateBtn(int index) {
        switch (index) {
            case 1:
                tv_md.setBackgroundResource(R.mipmap.live_def_md_press);
                tv_sd.setBackgroundResource(R.mipmap.live_def_sd);
                tv_hd.setBackgroundResource(R.mipmap.live_def_hd);
                break;
            case 2:
                tv_md.setBackgroundResource(R.mipmap.live_def_md);
                tv_sd.setBackgroundResource(R.mipmap.live_def_sd_press);
                tv_hd.setBackgroundResource(R.mipmap.live_def_hd);
                break;
            case 3:
                tv_md.setBackgroundResource(R.mipmap.live_def_md);
                tv_sd.setBackgroundResource(R.mipmap.live_def_sd);
                tv_hd.setBackgroundResource(R.mipmap.live_def_hd_press);
                break;
        }
    }
}
