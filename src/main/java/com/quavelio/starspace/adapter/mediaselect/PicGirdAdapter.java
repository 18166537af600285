/*
 * Backs a grid of picture paths in which the user toggles selections, optionally capped by max and
 * optionally led by a camera cell. The select list of chosen paths is the single shared state:
 * addSelectData, removeSelectData and the per-cell click handler built in getView all change it.
 * Each change that goes through is reported to the listener with that same live list. getCount and
 * getView shift every position by hasBtn, so data index pos equals position minus hasBtn.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

public class PicGirdAdapter extends BaseAdapter {
    /**
     * Chosen paths in the order they were picked. getSelectList and the listener hand out this
     * live list, not a copy.
     */
    ArrayList<String> select;
    List<String> picDatas;
    /**
     * Selection cap. Every check requires max > 0, so the default -1, or any value of 0 or below,
     * means no limit.
     */
    int max = -1;
    /**
     * Number of leading non-picture cells. getView draws the camera cell only when this is exactly
     * 1, but getCount and the pos offset add it as given.
     */
    int hasBtn = 0;
    OnSelectChangedListener listener;

    public PicGirdAdapter(List<String> data, int hasBtn) {
        this.picDatas = data;
        select = new ArrayList<>();
        this.hasBtn = hasBtn;
    }

    /**
     * Returns true only when the path is newly added. A path already selected returns false with
     * no toast. A full selection, such as max 9 with 9 chosen, shows the limit toast and returns
     * false.
     */
    public boolean addSelectData(String data) {
        boolean flag = false;
        if (!select.contains(data)) {
            if (max > 0 && max <= select.size()) {
                // The literal "%d" in the pic_select text is replaced by the cap, so the message
                // shows the actual limit.
                ToastUtil.show(SZApp.getAppContext().getString(R.string.pic_select).replace("%d", "" + max));
            } else {
                int position = picDatas.indexOf(data);
                select.add(data);
                // Redraws the cells so the added path's icon switches to selected.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.change(select);
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Does nothing, and does not call the listener, when the path is not selected.
     */
    public void removeSelectData(String data) {
        if (select.contains(data)) {
            select.remove(data);
            notifyDataSetChanged();
            if (listener != null) {
                listener.change(select);
            }
        }
    }

    public boolean containPath(String path) {
        return select.contains(path);
    }

    public ArrayList<String> getSelectList() {
        return select;
    }

    /**
     * Swaps in the new list reference, blocks the calling thread for 100 ms, then redraws.
     */
    public void setData(List<String> picDatas) {
        this.picDatas = picDatas;
        SystemClock.sleep(100);
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView pic;
        public ImageView is_select;

    }

    @Override
    public int getCount() {
        // For example, 20 paths with hasBtn 1 give 21 cells.
        return picDatas.size() + hasBtn;
    }

    @Override
    public Object getItem(int position) {
        return picDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        // With hasBtn == 1 the first cell is the camera button
        if (hasBtn==1 && position == 0) {
            // The camera cell is built anew on every call and is never recycled: a 113 dp square
            // with a centered icon on a yellow background.
            ImageView v = new ImageView(viewGroup.getContext());
            view = v;
            v.setImageResource(R.mipmap.pic_select_camera);
            v.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dip2px(113), DisplayUtil.dip2px(113)));
            v.setScaleType(ImageView.ScaleType.CENTER);
            v.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.yellow_ffd00c));
        } else {
            // For example, position 5 with hasBtn 1 reads picDatas index 4.
            int pos = position - hasBtn;
            ViewHolder viewHolder = null;
            // Only a RelativeLayout is reused. A recycled camera cell is a plain ImageView, so it
            // fails this check and a fresh row is inflated.
            if (convertView != null && convertView instanceof RelativeLayout) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutUtils.getLayout(R.layout.item_media_select_pic);
                viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.is_select = (ImageView) convertView.findViewById(R.id.is_true);
                convertView.setTag(viewHolder);
            }
            view = convertView;


            final ViewHolder holder = viewHolder;
            final String path = picDatas.get(pos);

            ImageLoader.display(holder.pic, path, DisplayConfig.getDefImgCoverOptions());
            // A recycled row still shows the previous path's icon, so the icon is reset from the
            // current membership.
            if (select.contains(path)) {
                holder.is_select.setImageResource(R.mipmap.icon_choice_selected);
            } else {
                holder.is_select.setImageResource(R.mipmap.icon_choice_nor);
            }
            // The listener is set again on every bind, so the path it captures is always this
            // row's current path.
            holder.is_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView image = (ImageView) view;
                    // Removal is always allowed. Only adding is checked against the cap.
                    if (select.contains(path)) {
                        select.remove(path);
                        // The click updates the icon directly instead of calling
                        // notifyDataSetChanged.
                        image.setImageResource(R.mipmap.icon_choice_nor);
                    } else if (max > 0 && max <= select.size()) {
                        ToastUtil.show(SZApp.getAppContext().getString(R.string.pic_select).replace("%d", "" + max));
                        return;
                    } else {
                        select.add(path);
                        image.setImageResource(R.mipmap.icon_choice_selected);
                    }
                    // Reached after an add or a remove, never after the limit toast's early
                    // return.
                    if (listener != null) {
                        listener.change(select);
                    }
                }
            });
        }
        return view;
    }


    /**
     * Only later additions are checked against the new cap.
     */
    public void setMaxSelect(int max) {
        this.max = max;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter's live select list.
     */
    public interface OnSelectChangedListener {
        public void change(List<String> datas);
    }
}
