/*
 * A four-column grid of menu entries, each an icon above a small label. registerMenuItem appends a
 * model to itemModels and refreshes the adapter, which builds or reuses a vertical LinearLayout
 * per cell. A tap looks up the model by its grid position and passes the model's id and the tapped
 * view to that entry's listener. Entries appear in registration order, and they can't be removed.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框下方的扩展菜单（图片、拍照等），四列的网格，每项一个图标和名字
 */
public class EaseChatExtendMenu extends GridView {
    private Context context;
    /**
     * List order is grid order: the adapter and the click handler both index this list by
     * position.
     */
    private List<ChatMenuItemModel> itemModels = new ArrayList<ChatMenuItemModel>();
    private ItemAdapter adapter;

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setNumColumns(4);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        // 10dp of top and bottom padding, reused as the vertical gap between rows.
        int padding = dp(10);
        setPadding(0, padding, 0, padding);
        setVerticalSpacing(padding);
        adapter = new ItemAdapter();
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A model registered with a null listener is shown but ignores taps.
                ChatMenuItemModel model = itemModels.get(position);
                if (model.clickListener != null) {
                    model.clickListener.onClick(model.id, view);
                }
            }
        });
    }

    /**
     * Truncates toward zero. For example, 10dp is 20px at density 2.0, and 10dp at density 1.33
     * gives 13.3, which becomes 13.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 注册菜单项
     *
     * @param nameRes     item名字
     * @param drawableRes item背景
     * @param itemId      id
     * @param listener    item点击事件
     */
    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        // The label is resolved from the context right away, so it won't follow a later locale
        // change. Nothing checks for duplicate ids; two entries with the same id both show and
        // both report that id.
        ChatMenuItemModel item = new ChatMenuItemModel();
        item.name = context.getString(nameRes);
        item.image = drawableRes;
        item.id = itemId;
        item.clickListener = listener;
        itemModels.add(item);
        adapter.notifyDataSetChanged();
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    class ChatMenuItemModel {
        String name;
        int image;
        int id;
        EaseChatExtendMenuItemClickListener clickListener;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemModels.size();
        }

        @Override
        public Object getItem(int position) {
            return itemModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the caller's item id rather than the position, so duplicate ids give
            // duplicate results here.
            return itemModels.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused views are always ones this method built, so child 0 is the ImageView and
            // child 1 is the TextView. The casts below rely on that order.
            LinearLayout itemView = (LinearLayout) convertView;
            if (itemView == null) {
                itemView = new LinearLayout(context);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView image = new ImageView(context);
                // Icons are forced to 56dp square whatever the drawable's own size.
                itemView.addView(image, new LinearLayout.LayoutParams(dp(56), dp(56)));
                TextView name = new TextView(context);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                name.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = dp(4);
                itemView.addView(name, params);
            }
            // Both children are rebound on every call, because a recycled cell still shows the
            // item it held before.
            ChatMenuItemModel model = itemModels.get(position);
            ((ImageView) itemView.getChildAt(0)).setImageResource(model.image);
            ((TextView) itemView.getChildAt(1)).setText(model.name);
            return itemView;
        }
    }
}
