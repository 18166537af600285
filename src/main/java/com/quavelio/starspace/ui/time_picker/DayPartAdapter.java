/*
 * Backs a list of time slots for one day and keeps at most one picked slot, shown by an orange
 * label and a visible check icon. pick() moves the picked mark and refreshes. getView marks the
 * first bound slot within ten minutes of the current time as "now". Tapping a row's check icon
 * reports that row's date and now flag to OnPickDoneListener.
 */
package com.quavelio.starspace.ui.time_picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.time_picker.DayPartModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayPartAdapter extends BaseAdapter {
    private final List<DayPartModel> datas = new ArrayList<>();
    /**
     * The single picked slot. Its isPicked flag is set, and the previous one's flag is cleared by
     * pick().
     */
    private DayPartModel pickedItem;
    /**
     * Becomes true once any bound slot is found to be near the current time. After that no more
     * slots are checked, and setDatas does not reset it.
     */
    private boolean currentFlag;
    private Context context;
    private OnPickDoneListener onPickDoneListener;

    public DayPartAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DayPartModel getItem(int position) {
        // Positions past the end give null, which pick() uses to ignore bad indexes. Negative
        // positions still reach the list.
        if (position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Date getPickedDate() {
        return pickedItem == null ? null : pickedItem.getDate();
    }

    /**
     * Falls back to 0 when nothing is picked, so callers can scroll to the top.
     */
    public int getPickedPosition() {
        return pickedItem == null ? 0 : datas.indexOf(pickedItem);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_day_part, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.ivCheck.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DayPartModel item = getItem(position);
        holder.data = item;
        if (!currentFlag) {
            // 1000 * 60 * 10 = 600000 ms, so a slot within ten minutes before or after now gets
            // the "now" label and flag.
            currentFlag = Math.abs(System.currentTimeMillis() - item.getDate().getTime()) < 1000 * 60 * 10;
            if (currentFlag) {
                item.setDateString("现在");
                item.setNow(true);
            }
        }

        holder.tvContent.setText(item.getDateString());
        holder.tvContent.setTextColor(item.isPicked() ?
                context.getResources().getColor(R.color.light_orange) : context.getResources().getColor(R.color.light_black));
        // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or not
        // a row is picked.
        holder.ivCheck.setVisibility(item.isPicked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Sets the new slot's flag first, then clears the old one only if it is a different object.
     * Picking the already picked slot causes no refresh.
     */
    public void pick(int position) {
        DayPartModel part = getItem(position);
        if (part != null) {
            part.setPicked(true);
            if (pickedItem == null) {
                pickedItem = part;
                notifyDataSetChanged();
            } else {
                if (pickedItem != part) {
                    pickedItem.setPicked(false);//let's unpick the last item;
                    pickedItem = part;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setDatas(List<DayPartModel> datas) {
        setDatas(datas, false);
    }

    /**
     * Null or empty lists are ignored and the current rows stay. Otherwise the rows are replaced
     * and the slot at the given index is picked.
     */
    public void setDatas(List<DayPartModel> datas, int middle) {
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
            pick(middle);
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<DayPartModel> datas, boolean middle) {
        if (datas != null && datas.size() != 0) {
            if (middle) {
                // Picks the middle slot: with 5 slots the index is 5 / 2 = 2, and with 4 it is
                // also 2.
                setDatas(datas, datas.size() / 2);
            } else {
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    public void setOnPickDoneListener(OnPickDoneListener onPickDoneListener) {
        this.onPickDoneListener = onPickDoneListener;
    }

    public interface OnPickDoneListener {
        void onPickDone(Date date, boolean now);
    }

    /**
     * Each recycled row holds one instance. data is rebound in getView, so a click always reports
     * the row's current slot.
     */
    private class ViewHolder implements View.OnClickListener {
        public TextView tvContent;
        public DayPartModel data;
        public ImageView ivCheck;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_check:
                    if (onPickDoneListener != null) {
                        onPickDoneListener.onPickDone(data.getDate(), data.isNow());
                    }
                    break;
            }
        }
    }
}
