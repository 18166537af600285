/*
 * Bottom-anchored, dimmed dialog that shows Diamond packages in a grid and lets the user pick one.
 * onCreate inflates the layout, binds gridView and btnOk through ButterKnife, wires the grid's
 * click handler and then fills the adapter, preselecting the first recommended package. Each tap
 * updates diamondPos, the adapter's highlighted position and the confirm button's price text, and
 * forwards the Diamond to the DiamondSelectListener. Touches outside root close the dialog.
 * setdListener must be called before any tap, and setOnOkClickListener only after the button has
 * been bound.
 */
package com.quavelio.starspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Diamond;

import java.util.List;

public class DiamondListDlg extends Dialog {

    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.btnOk)
    TextView btnOk;

    private int diamondPos;
    private List<Diamond> dList;
    private View root;
    /**
     * Reused on every touch event to hold root's bounds.
     */
    private Rect rect = new Rect();
    private LayoutInflater mInflater;
    private Context context;
    private GridAdapter mAdapter;
    private DiamondSelectListener dListener;

    /**
     * The window is set up here, before show: translucent no-title theme, full width, wrap-content
     * height, pinned to the bottom, with the dialogTB animation.
     */
    public DiamondListDlg(Context context, List<Diamond> dList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.dList = dList;
        mInflater = LayoutInflater.from(context);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogTB);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // dimAmount only darkens the content behind the dialog while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void fillContent() {
        // The adapter is created once and shares the dialog's list, so the grid shows dList as it
        // stands when the dialog is created.
        if (mAdapter == null) {
            mAdapter = new GridAdapter(context, dList);
        }
        gridView.setAdapter(mAdapter);
        int len = dList.size();
        // preselect the first recommended entry
        for (int i = 0; i < len; i++) {
            Diamond diamond = dList.get(i);
            // A recommand value of 1 marks a recommended item. If none has it, selectPos stays -1,
            // so nothing is highlighted, diamondPos stays 0 and btnOk keeps its layout text.
            if (1 == diamond.recommand) {
                diamondPos = i;
                mAdapter.setSelectPos(i);
                mAdapter.notifyDataSetChanged();
                // Fills the {0} placeholder of txt_ensure_topup with a currency sign and the price
                // divided by 100, so a price of 600 gives an amount of 6.
                btnOk.setText(context.getString(R.string.txt_ensure_topup).replace("{0}", "\uffe5" + (diamond.price / 100)));
                break;
            }
        }
    }

    private void findViews() {
        // root is looked up by hand rather than bound, and dispatchTouchEvent reads it on every
        // touch.
        root = findViewById(R.id.root);
    }

    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                diamondPos = position;
                mAdapter.setSelectPos(position);
                mAdapter.notifyDataSetChanged();

                // Fires on every tap, including a repeat tap on the item already selected. The
                // call has no null check, so setdListener must have been called first.
                dListener.onDiamondSelected(mAdapter.getItem(position), position);
                btnOk.setText(context.getString(R.string.txt_ensure_topup).replace("{0}", "\uffe5" + (mAdapter.getItem(position).price / 100)));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // root's left, top, right and bottom are in its parent's coordinates and are compared
        // directly with the event's x and y.
        rect.set(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // a touch outside the content area dismisses the dialog
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            dismiss();
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        // Returning true after dismiss consumes the outside touch, so it is not passed on to the
        // dialog's views.
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_diamond_list);

        // Binding must follow setContentView, because it looks gridView and btnOk up in the
        // inflated layout. setListener and fillContent then rely on both being non-null.
        ButterKnife.bind(this);

        findViews();
        setListener();
        fillContent();
    }

    /**
     * btnOk is only bound in onCreate, so call this once the dialog has been shown. Each call
     * replaces the button's previous click listener.
     */
    public void setOnOkClickListener(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    public void setdListener(DiamondSelectListener dListener) {
        this.dListener = dListener;
    }

    /**
     * Non-static so getView can use the dialog's mInflater. It remembers a single highlighted
     * position for the whole grid.
     */
    public class GridAdapter extends BaseAdapter {
        private List<Diamond> mList;
        /**
         * -1 matches no grid position, so nothing is highlighted until setSelectPos is called.
         */
        private int selectPos = -1;

        public GridAdapter(Context context, List<Diamond> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid rather than failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Diamond getItem(int position) {
            return mList != null ? mList.get(position) :
                    null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated and its child views are cached in a Holder kept as the tag. A
            // recycled row takes its Holder back from the tag, so the child lookups run once per
            // row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dlg_diamond_item, null);
                holder = new Holder();
                findViews(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            fill(holder, getItem(position), position);
            return convertView;
        }

        private void fill(Holder holder, Diamond diamond, int position) {
            // A null item leaves the recycled row showing what it held before. Both branches of
            // each check set a value, so reused rows don't keep a stale badge or highlight.
            if (diamond != null) {
                if (1 == diamond.recommand) {
                    holder.tv_recommend.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_recommend.setVisibility(View.GONE);
                }

                // Red background for the item at selectPos and gray for the rest.
                if (position == selectPos) {
                    holder.ll_value.setBackgroundResource(R.drawable.round_corner_red);
                } else {
                    holder.ll_value.setBackgroundResource(R.drawable.round_corner_gray);
                }
                holder.tv_price.setText("\uffe5" + (diamond.price / 100));
                holder.tv_diamond.setText(diamond.name);
            }
        }

        private void findViews(Holder holder, View root) {
            holder.ll_value = (LinearLayout) root.findViewById(R.id.ll_value);
            holder.tv_recommend = (TextView) root.findViewById(R.id.tv_recommend);
            holder.tv_price = (TextView) root.findViewById(R.id.tv_price);
            holder.tv_diamond = (TextView) root.findViewById(R.id.tv_diamond);
        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged for the grid to redraw
         * the highlight.
         */
        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        class Holder {
            LinearLayout ll_value;
            TextView tv_recommend;
            TextView tv_price;
            TextView tv_diamond;
        }
    }

    /**
     * Receives the tapped Diamond and its grid position on every item click.
     */
    public interface DiamondSelectListener {
        void onDiamondSelected(Diamond diamond, int position);
    }
}
